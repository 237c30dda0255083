/*
 * Records the last receive time for one conversation target and saves it with a look-up-then-write
 * step keyed on userTargetId, which the table declares unique.
 */
package com.galveza.db.entity;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class ConversationReadKey extends BaseModel {

    public long id;

    public String userTargetId;

    public long lastReceiverTime;

    public ConversationReadKey(){}

    public ConversationReadKey(String userTargetId, long lastReceiverTime) {
        this.userTargetId = userTargetId;
        this.lastReceiverTime = lastReceiverTime;
    }

    /**
     * A stored row for the same target is looked up first. When one is found, only its time is
     * replaced and the stored row is updated, so it keeps its id; otherwise the argument is
     * inserted as a new row.
     */
    public static void saveOrUpdate(ConversationReadKey conversationReadKey){
        ConversationReadKey results = new Select().from(ConversationReadKey.class)
                .where(ConversationReadKey_Table.userTargetId.is(conversationReadKey.userTargetId))
                .querySingle();
        if (results != null){
            try{
                results.lastReceiverTime = conversationReadKey.lastReceiverTime;
                results.update();
                return;
            }catch (Exception e){
                // After a failed update, the stored row rather than the argument becomes the
                // record deleted below.
                conversationReadKey = results;
            }
        }else{
            try{
                conversationReadKey.save();
                return;
            }catch (Exception e){
            }
        }
        // A record that could not be written is removed
        try {
            conversationReadKey.delete();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
