/*
 * A DBFlow model for a user, filled both from JSON and from the AyUserInfo table. In JSON,
 * fastjson's JSONField names map keys such as realName onto username and imUserId onto imuserid.
 * saveOrUpData is the upsert path: it matches a stored row by imuserid and copies the incoming
 * profile onto it, or inserts the object as a new row when no row matches.
 */
package com.galveza.db.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class AyUserInfo extends BaseModel {

    public long id;
    @JSONField(name = "userId")
    public String userid;
    @JSONField(name = "realName")
    public String username;
    @JSONField(name = "avatar")
    public String portrait;
    /**
     * Starts as "1" unless JSON or a caller sets it. No name is given, so the JSON key is the
     * field name itself.
     */
    @JSONField
    public String status = "1";
    @JSONField(name = "imUserId")
    public String imuserid;
    @JSONField(name = "updateTime")
    public long updateTime;
    @JSONField(name = "entName")
    public String entName;
    @JSONField(name = "iconName")
    public String iconName;
    @JSONField(name = "iconColor")
    public String iconColor;


    public AyUserInfo(String userid, String username, String portrait, String imuserid) {
        this.userid = userid;
        this.username = username;
        this.portrait = portrait;
        this.imuserid = imuserid;
    }

    public AyUserInfo(long id) {
        this.id = id;
    }

    public AyUserInfo() {
    }

    /**
     * Does nothing when userInfo is null or its imuserid is empty. In both branches updateTime is
     * replaced with the current time, overriding any value from JSON.
     */
    public static void saveOrUpData(AyUserInfo userInfo) {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.imuserid)) {
            AyUserInfo temp = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(userInfo.imuserid)).querySingle();
            if (temp != null) {
                try {
                    // id and imuserid stay as stored. userid is UNIQUE in the schema, so copying a
                    // userid that another row already holds makes update throw, and the catch then
                    // deletes this row.
                    temp.userid = userInfo.userid;
                    temp.username = userInfo.username;
                    temp.portrait = userInfo.portrait;
                    temp.status = userInfo.status;
                    temp.entName = userInfo.entName;
                    temp.iconName = userInfo.iconName;
                    temp.iconColor = userInfo.iconColor;
                    temp.updateTime = System.currentTimeMillis();
                    temp.update();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    try {
                        temp.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    userInfo.updateTime = System.currentTimeMillis();
                    userInfo.save();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    try {
                        userInfo.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
