package com.galveza.db.entity;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class AyCallUser extends BaseModel {
    public long id;
    public String phone;
    public String name;

    public AyCallUser() {
    }

    public AyCallUser(long id) {
        this.id = id;
    }

    public AyCallUser(String phone, String name) {
        this.phone = phone;
        this.name = name;
    }

    public static void saveOrUpData(AyCallUser user) {
        // Null users and empty phones are ignored, since the table requires a non-null, unique
        // phone.
        if (user == null || TextUtils.isEmpty(user.phone)) return;

        AyCallUser item =
                new Select().from(AyCallUser.class).where(AyCallUser_Table.phone.is(user.phone)).querySingle();
        // On failure of an insert, the row that was being written is removed
        AyCallUser target = item != null ? item : user;

        try {
            // For an existing number only the name changes and the stored id is kept; e.g. saving
            // ("555", "B") over a row ("555", "A") leaves one row named B.
            if (item != null) {
                item.name = user.name;
                item.update();
            } else {
                user.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (item == null) target.delete();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
