/*
 * Stores one operational-analysis report row keyed by currentDate, entId and eld, and can be
 * passed between Android components as a Parcelable. Callers check for or load a row with
 * hasReported and query, which share the same three-key lookup. They persist with saveOrUpdate,
 * which runs that lookup again and copies the stored id before updating. The id is kept out of the
 * parcel, so a parceled copy carries id 0 and must go through saveOrUpdate to reach its existing
 * row.
 */
package com.galveza.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import lombok.Getter;
import lombok.Setter;

/**

 * 运营分析上报实体类

 */
public class OperationalAnalysisReport extends BaseModel implements Parcelable{

    /**
     * Public because the table adapter and saveOrUpdate write it directly; it stays 0 until an
     * insert assigns the auto-increment value.
     */
    @Getter @Setter
    public long id;

    @Setter @Getter
    private String currentDate;

    @Setter @Getter
    private String userId;

    @Setter @Getter
    private String entId;

    @Setter @Getter
    private String eld;

    @Setter @Getter
    private String info;

    /**
     * The no-arg and six-argument constructors keep this REPORT_CLIENT default, but the Parcel
     * constructor replaces it with whatever string was written.
     */
    @Setter @Getter
    private String client = REPORT_CLIENT;

    @Setter @Getter
    private String domain;

    public OperationalAnalysisReport() {
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them, with entId before userId
     * unlike the six-argument constructor; changing either order alone puts values into the wrong
     * fields.
     */
    public OperationalAnalysisReport(Parcel in) {
        currentDate = in.readString();
        entId = in.readString();
        userId = in.readString();
        eld = in.readString();
        info = in.readString();
        client = in.readString();
        domain = in.readString();
    }

    /**
     * id stays 0 and client keeps REPORT_CLIENT, so the object is only usable for saveOrUpdate or
     * an insert.
     */
    public OperationalAnalysisReport(String currentDate, String userId, String entId, String eld, String info, String domain) {
        this.currentDate = currentDate;
        this.userId = userId;
        this.entId = entId;
        this.eld = eld;
        this.info = info;
        this.domain = domain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(currentDate);
        parcel.writeString(entId);
        parcel.writeString(userId);
        parcel.writeString(eld);
        parcel.writeString(info);
        parcel.writeString(client);
        parcel.writeString(domain);
    }

    public static final Creator<OperationalAnalysisReport> CREATOR
            = new Creator<OperationalAnalysisReport>() {
        @Override
        public OperationalAnalysisReport createFromParcel(Parcel parcel) {
            return new OperationalAnalysisReport(parcel);
        }

        @Override
        public OperationalAnalysisReport[] newArray(int i) {
            return new OperationalAnalysisReport[i];
        }
    };

    @Override
    public String toString() {
        // id is not printed, so a stored and an unsaved object with the same fields print the
        // same.
        return "OperationalAnalysisReport{" +
                "currentDate='" + currentDate + '\'' +
                ", userId='" + userId + '\'' +
                ", entId='" + entId + '\'' +
                ", eld='" + eld + '\'' +
                ", info='" + info + '\'' +
                ", client='" + client + '\'' +
                ", domain='" + domain + '\'' +
                '}';
    }


    public static final String REPORT_CLIENT = "android";
    public static final String EVENT_ID_DAILY_ACTIVITY = "1";  //日活动
    public static final String REPORT_DEFAULT_INFO = "{}";

    /**
     * 根据日期、企业ID、eld查询是否存在
     * @param currentDate
     * @param entId
     * @param eld
     */
    public static boolean hasReported(String currentDate, String entId, String eld) {
        // Also false when any key is null or empty, because query then returns null without
        // reading the database.
        return (query(currentDate, entId, eld) != null);
    }

    /**
     * 根据日期、企业ID、eld，查询上报实体
     * @param currentDate
     * @param entId
     * @param eld
     */
    public static OperationalAnalysisReport query(String currentDate, String entId, String eld) {
        // All three keys must be non-empty or no query runs; querySingle yields the first matching
        // row, or null when none matches.
        if (!TextUtils.isEmpty(currentDate) &&
                !TextUtils.isEmpty(entId) &&
                !TextUtils.isEmpty(eld)) {
            return new Select().from(OperationalAnalysisReport.class).where(OperationalAnalysisReport_Table.currentDate.is(currentDate))
                    .and(OperationalAnalysisReport_Table.entId.is(entId))
                    .and(OperationalAnalysisReport_Table.eld.is(eld))
                    .querySingle();
        }
        return null;
    }

    /**
     * 保存或更新对象
     *
     * @param oar
     */
    public static void saveOrUpdate(OperationalAnalysisReport oar) {
        // A null argument is ignored without any database work.
        if (oar == null) return;
        // The lookup decides between save and update; the found row's id is copied into oar so
        // update() targets the existing row.
        OperationalAnalysisReport findOar = OperationalAnalysisReport.query(oar.getCurrentDate(), oar.getEntId(), oar.getEld());
        try {
            // When a key is empty the lookup returns null, so this branch always inserts: with eld
            // "" each call adds a new row rather than updating one.
            if (findOar == null) {
                oar.save();
            } else {
                oar.id = findOar.id;
                oar.update();
            }
        } catch (Exception e) {
            // On a failed insert the row with oar.id is deleted and a second failure is ignored, so
            // saveOrUpdate never throws; a failed update keeps the stored row.
            e.printStackTrace();
            try {
                if (findOar == null) oar.delete();
            } catch (Exception e1) {
            }
        }
    }
}
