/*
 * Records an action code per enterprise id as a DBFlow model and upserts it by entId, reporting
 * through a boolean result whether anything was written.
 */
package com.galveza.db.entity;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class AyEntOrgAction extends BaseModel {
    public long id;
    public String entId;
    public int actionCode;

    public AyEntOrgAction() {
    }

    public AyEntOrgAction(long id) {
        this.id = id;
    }

    public AyEntOrgAction(String entId, int actionCode) {
        this.entId = entId;
        this.actionCode = actionCode;
    }

    /**
     * Returns true after an insert or a changed code, and false when the stored code already
     * matches; e.g. with 2 stored, passing 2 gives false, while passing 3 updates the row and
     * gives true. The argument must be non-null.
     */
    public static boolean saveOrUpData(AyEntOrgAction ayEntOrgAction) {
        AyEntOrgAction item = new Select().from(AyEntOrgAction.class).where(AyEntOrgAction_Table.entId.is(ayEntOrgAction.entId)).querySingle();
        if (item != null) {
            if (item.actionCode != ayEntOrgAction.actionCode) {
                item.actionCode = ayEntOrgAction.actionCode;
                item.update();
            } else {
                return false;
            }
        } else {
            ayEntOrgAction.save();
        }
        return true;
    }
}
