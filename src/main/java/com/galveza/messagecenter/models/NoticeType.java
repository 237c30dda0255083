/*
 * Message filter categories, each pairing a wire value with a display label. The labels come from
 * string resources, read once when the enum class initializes, so a later change of resources does
 * not update them. setValue turns a wire value back into a constant.
 */
package com.galveza.messagecenter.models;

import com.altano.appresource.util.AppResourceUtils;
import com.galveza.messagecenter.R;

public enum NoticeType {
    /**
     * getResourceString runs during enum initialization, so the resources must be available by the
     * time NoticeType is first touched.
     */
    ALL("all",AppResourceUtils.getResourceString(R.string.qy_resource_all)),
    TO_DEAL("toDeal", AppResourceUtils.getResourceString(R.string.qy_messagecenter_todo_notice)),
    NOTIFY("notify",AppResourceUtils.getResourceString(R.string.qy_messagecenter_notification_notice)),
    SYSTEM("system", AppResourceUtils.getResourceString(R.string.qy_messagecenter_system_notification)),
    ACCOUNT("account", AppResourceUtils.getResourceString(R.string.qy_resource_account_manager)),
    NO_SUBSCRIBE("unSubscribe", AppResourceUtils.getResourceString(R.string.qy_messagecenter_view_unsubscribed_notice)),
    I_COMMENT("iComment", AppResourceUtils.getResourceString(R.string.qy_messagecenter_my_comments));

    private String value;
    private String name;
    NoticeType(String value,String name){
        this.value=value;
        this.name=name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {

        return value;
    }
    /**
     * A lookup by value, despite the name. For example, "notify" gives NOTIFY, while "Notify", an
     * unknown string or null gives ALL, because equals is case-sensitive and false for null.
     */
    public static NoticeType setValue(String value){
        NoticeType[] values = NoticeType.values();
        // The bound 7 matches the seven constants declared above.
        for (int i=0;i<7;i++){
            NoticeType type=values[i];
            if (type.getValue().equals(value)){
                return type;
            }
        }
        return ALL;
    }
}
