/*
 * Describes one board lane: its title, the BoardLaneValueBean values it holds, and the table id,
 * field id and field title used for matching. It is Parcelable so it can be handed between Android
 * components. The Parcel constructor and writeToParcel must keep the same order: title, then the
 * value list, then the three match strings.
 */
package com.altano.coreflow.info.model.board;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BoardLaneBean implements Parcelable {

    private String title;
    /**
     * Written with writeTypedList and rebuilt with BoardLaneValueBean.CREATOR, so a null list
     * written out comes back as null rather than empty.
     */
    private List<BoardLaneValueBean> value;
    private String matchTableId;
    private String matchFieldId;
    private String matchFieldTitle;

    public BoardLaneBean() {
    }

    /**
     * Reads the list second, between title and matchTableId, mirroring writeToParcel; a new field
     * has to be added at the same position in both methods.
     */
    public BoardLaneBean(Parcel in) {
        title = in.readString();
        value = in.createTypedArrayList(BoardLaneValueBean.CREATOR);
        matchTableId = in.readString();
        matchFieldId = in.readString();
        matchFieldTitle = in.readString();
    }

    public static final Creator<BoardLaneBean> CREATOR = new Creator<BoardLaneBean>() {
        @Override
        public BoardLaneBean createFromParcel(Parcel in) {
            return new BoardLaneBean(in);
        }

        @Override
        public BoardLaneBean[] newArray(int size) {
            return new BoardLaneBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMatchFieldId() {
        return matchFieldId;
    }

    public String getMatchFieldTitle() {
        return matchFieldTitle;
    }

    public String getMatchTableId() {
        return matchTableId;
    }

    public String getTitle() {
        return title;
    }

    public List<BoardLaneValueBean> getValue() {
        return value;
    }

    public void setMatchFieldId(String matchFieldId) {
        this.matchFieldId = matchFieldId;
    }

    public void setMatchFieldTitle(String matchFieldTitle) {
        this.matchFieldTitle = matchFieldTitle;
    }

    public void setMatchTableId(String matchTableId) {
        this.matchTableId = matchTableId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(List<BoardLaneValueBean> value) {
        this.value = value;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(value);
        dest.writeString(matchTableId);
        dest.writeString(matchFieldId);
        dest.writeString(matchFieldTitle);
    }
}
