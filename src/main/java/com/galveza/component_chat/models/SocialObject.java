package com.galveza.component_chat.models;

import android.text.TextUtils;

import com.altano.appresource.AppManager;
import com.altano.appresource.entity.DptGroup;
import com.altano.appresource.entity.ORGUser;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.galveza.component_chat.R;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.organizationstructure.models.AtMemberBean;
import com.galveza.organizationstructure.models.FunctionItem;
import com.raizlabs.android.dbflow.sql.language.Select;

import com.blankj.utilcode.util.Utils;

import io.rong.imlib.model.Conversation;

public class SocialObject {

    /**
     * Shows which id field carries identity: USER and IMUSER use userId or imUserId, ORG uses
     * orgId, GROUP and DISCUSSION use groupId, and FUNCTION puts the same id in userId and
     * imUserId.
     */
    public enum ObjectType {
        USER,
        IMUSER,
        ORG,
        GROUP,
        DISCUSSION,
        FUNCTION
    }

    public ObjectType type;
    public String userId;
    public String imUserId;
    /**
     * Zero means no organization; getKey skips this field when it is 0.
     */
    public long orgId = 0;
    /**
     * Holds the group id for GROUP objects and the conversation target id for DISCUSSION objects.
     */
    public String groupId;

    public String name;
    public String avatar;

    /**
     * Only the ORG mapper sets this; every other kind keeps 0 and relies on avatar.
     */
    public int avatarId = 0;

    /**
     * Last value computed by getKey; it starts empty and is returned unchanged when no id field is
     * set.
     */
    private String key = "";

    /**
     * Holds the main job name for USER objects built from an org user, and the org type for ORG
     * objects.
     */
    public String extra;


    /**
     * Used for unrecognized input: every string starts as "" rather than null, and type stays
     * null.
     */
    public SocialObject() {
        userId = "";
        imUserId = "";
        orgId = 0;
        groupId = "";
        name = "";
        avatar = "";
        extra = "";
    }

    /**
     * Leaves the string fields null; each mapper then sets only the ones its kind needs.
     */
    public SocialObject(ObjectType type) {
        this.type = type;

    }

    private static SocialObject getObj(ORGUser mUser) {
        SocialObject socialObject = new SocialObject(ObjectType.USER);
        if (!TextUtils.isEmpty(mUser.getUserName())) {
            socialObject.name = mUser.getUserName();
        } else {
            socialObject.name = "";
        }
        socialObject.userId = mUser.getUserId();
        socialObject.avatar = !TextUtils.isEmpty(mUser.getAvatar()) ? mUser.getAvatar() : "res://" + getPackageName() + "/" + R.drawable.user_photo;

        socialObject.extra = !TextUtils.isEmpty(mUser.getMainJobName()) ? mUser.getMainJobName() : "";


        return socialObject;
    }

    private static SocialObject getObj(OrganizationStructureEntity mOrg) {
        SocialObject socialObject = new SocialObject(ObjectType.ORG);
        // An org without a name shows its numeric id instead, so an org with id 42 is shown as
        // "42".
        socialObject.name = !TextUtils.isEmpty(mOrg.getName()) ? mOrg.getName() : "" + mOrg.getId();
        socialObject.orgId = mOrg.getId();
        socialObject.extra = mOrg.getType();
        // Only an org type of exactly "role" gets the role icon; any other type, including null or
        // empty, gets the department icon.
        socialObject.avatarId = (!TextUtils.isEmpty(mOrg.getType()) && mOrg.getType().equals("role")) ? R.drawable.org_role : R.drawable.org_department;

        return socialObject;
    }

    private static SocialObject getObj(DptGroup mData) {
        SocialObject socialObject = new SocialObject(ObjectType.GROUP);
        socialObject.name = !TextUtils.isEmpty(mData.getDepartmentName()) ? mData.getDepartmentName() : "";
        // The department group must carry a nested group object, because the id is read from it.
        socialObject.groupId = mData.getGroup().getGroupId();
        socialObject.avatar = "res://" + getPackageName() + "/" + R.drawable.rc_default_group_portrait;

        return socialObject;
    }


    private static SocialObject getObj(AyUserInfo ui) {
        SocialObject socialObject = new SocialObject(ObjectType.IMUSER);
        socialObject.name = !TextUtils.isEmpty(ui.username) ? ui.username : "";
        socialObject.imUserId = ui.imuserid;
        socialObject.userId = ui.userid;
        socialObject.avatar = !TextUtils.isEmpty(ui.portrait) ? ui.portrait : "res://" + getPackageName() + "/" + R.drawable.user_photo;
        return socialObject;
    }

    private static SocialObject getObj(AyGroup ui) {
        SocialObject socialObject = new SocialObject(ObjectType.GROUP);
        socialObject.name = !TextUtils.isEmpty(ui.getGroupName()) ? ui.getGroupName() : "";
        socialObject.groupId = ui.getGroupId();
        socialObject.avatar = !TextUtils.isEmpty(ui.getGroupAvatar()) ? ui.getGroupAvatar() : "res://" + getPackageName() + "/" + R.drawable.rc_default_group_portrait;

        return socialObject;
    }


    private static SocialObject getObj(Conversation mData) {
        SocialObject socialObject = new SocialObject(ObjectType.DISCUSSION);
        // An untitled conversation falls back to its target id as the name.
        socialObject.name = !TextUtils.isEmpty(mData.getConversationTitle()) ? mData.getConversationTitle() : mData.getTargetId();
        socialObject.groupId = mData.getTargetId();
        socialObject.avatar = "res://" + getPackageName() + "/" + com.galveza.export.org.R.drawable.qy_org_discussion;

        return socialObject;
    }

    private static SocialObject getObj(AtMemberBean.MemberBean mData) {
        SocialObject socialObject;
        // Looks up the local user table by userId first, on the calling thread, so a stored record
        // takes precedence over the member's own fields and yields an IMUSER.
        AyUserInfo ui = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.userid.is(mData.getUserId())).querySingle();
        if (ui != null) {
            socialObject = getObj(ui);
        } else {
            // The IMUSER type is chosen when the member has an IM id, which is copied; a member
            // without an IM id becomes USER.
            if (!TextUtils.isEmpty(mData.getImUserId())) {
                socialObject = new SocialObject(ObjectType.IMUSER);
                socialObject.imUserId = mData.getImUserId();
                socialObject.userId = mData.getUserId();
            } else {
                socialObject = new SocialObject(ObjectType.USER);
            }
            // This is set in both branches, so getKey returns the member's userId whenever it is
            // non-empty.
            socialObject.userId = mData.getUserId();
            socialObject.name = mData.getRealName();
            socialObject.avatar = !TextUtils.isEmpty(mData.getAvatar()) ? mData.getAvatar() : "res://" + getPackageName() + "/" + R.drawable.user_photo;
        }


        return socialObject;
    }

    private static SocialObject getObj(FunctionItem functionItem) {
        SocialObject socialObject = new SocialObject(ObjectType.FUNCTION);
        socialObject.name = !TextUtils.isEmpty(functionItem.getName()) ? functionItem.getName() : "";
        // The function id fills both ids, so getKey returns it through the userId check.
        socialObject.userId = functionItem.getId();
        socialObject.imUserId = functionItem.getId();
        socialObject.avatar = !TextUtils.isEmpty(functionItem.getAvatar()) ? functionItem.getAvatar() : "res://" + getPackageName() + "/" + R.drawable.user_photo;

        return socialObject;
    }

    /**
     * Prefers the foreground activity's package; otherwise asks Utils.getApp().
     */
    private static String getPackageName() {
        if (AppManager.getAppManager() != null && AppManager.getAppManager().currentActivity() != null) {
            return AppManager.getAppManager().currentActivity().getPackageName();
        }
        return Utils.getApp().getPackageName();
    }

    /**
     * Takes the first id that is set, in this order: non-empty userId, non-empty imUserId,
     * non-zero orgId, non-empty groupId. An ORG with orgId 7 and no user ids gives "7". The result
     * is stored in key, so when nothing is set the previously stored value comes back, initially
     * "".
     */
    public String getKey() {

        if (!TextUtils.isEmpty(userId)) {
            key = userId;
        } else if (!TextUtils.isEmpty(imUserId)) {
            key = imUserId;
        } else if (orgId != 0) {
            key = orgId + "";
        } else if (!TextUtils.isEmpty(groupId)) {
            key = groupId;
        }
        return key;
    }

    /**
     * Chooses the mapper with instanceof, so a null argument or an unknown class falls through to
     * the no-arg object, which has empty strings and a null type.
     */
    public static SocialObject turnObject(Object mObject) {
        SocialObject socialObject;
        if (mObject instanceof AyUserInfo) {
            socialObject = getObj((AyUserInfo) mObject);
        } else if (mObject instanceof AyGroup) {
            socialObject = getObj((AyGroup) mObject);
        } else if (mObject instanceof AtMemberBean.MemberBean) {
            socialObject = getObj((AtMemberBean.MemberBean) mObject);
        } else if (mObject instanceof DptGroup) {
            socialObject = getObj((DptGroup) mObject);
        } else if (mObject instanceof Conversation) {
            socialObject = getObj((Conversation) mObject);
        } else if (mObject instanceof ORGUser) {
            socialObject = getObj((ORGUser) mObject);
        } else if (mObject instanceof OrganizationStructureEntity) {
            socialObject = getObj((OrganizationStructureEntity) mObject);
        } else if (mObject instanceof FunctionItem) {
            socialObject = getObj((FunctionItem) mObject);
        } else {
            socialObject = new SocialObject();
        }
        return socialObject;
    }

}
