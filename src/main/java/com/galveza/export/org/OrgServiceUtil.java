/*
 * Static helpers that look up the organization service and open its pages through ARouter. Each
 * page helper builds a Postcard from a route constant and attaches the arguments as extras under
 * fixed keys. It then starts the Postcard through RxResult on the given context, so the page's
 * result reaches the callback. Renaming a key changes what the target page receives.
 */
package com.galveza.export.org;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

/**
 * 快捷访问SDK模块化服务
 */
public class OrgServiceUtil {

    /**
     * The lookup runs on every call; nothing is stored in this class.
     */
    public static IOrgStructureService getOrgStructureService() {
        return (IOrgStructureService) ARouter.getInstance().build(OrgRouterTable.PATH_SERVICE_ORG_STRUCTURE).navigation();
    }

    public static void navigateQuickSelectMemberPage(Context context, String appId, boolean has_user, boolean has_group, boolean has_role, String entryId, RxResultCallback rxResultCallback) {
        // has_user is sent under the key hasOrg and entryId under entId, so callers and the page
        // must agree on these renamed keys.
        Postcard postcard = ARouter.getInstance().build(OrgRouterTable.PATH_PAGE_QUICK_SELECT_MEMBER)
                .withString("appId", appId)
                .withBoolean("hasOrg", has_user)
                .withBoolean("hasGroup", has_group)
                .withBoolean("hasRole", has_role)
                .withString("entId", entryId);
        // The context is cast to FragmentActivity; any other Context type throws
        // ClassCastException here.
        RxResult.in((FragmentActivity) context).start(postcard, rxResultCallback);
    }

    public static void navigateRoleGroupPage(Context context, ArrayList<? extends Parcelable> displayScrollData, ArrayList<String> roleGroupIds, boolean isSelectMode, boolean isWhiteListMode, String enterId, RxResultCallback rxResultCallback) {
        // Unlike the org page, entId is attached even when enterId is null or empty.
        Postcard postcard = ARouter.getInstance().build(OrgRouterTable.PATH_PAGE_ROLE_GROUP)
                .withParcelableArrayList("displayScrollData", displayScrollData)
                .withStringArrayList("roleGroupIds", roleGroupIds)
                .withBoolean("isSelectMode", isSelectMode)
                .withBoolean("isWhiteListMode", isWhiteListMode)
                .withString("entId", enterId);
        RxResult.in((FragmentActivity) context).start(postcard, rxResultCallback);
    }

    public static void navigateOrgPage(Context context, ArrayList<? extends Parcelable> whiteList, ArrayList<? extends Parcelable> blackList, ArrayList<? extends Parcelable> whiteRangeList, ArrayList<? extends Parcelable> blackRangeList, boolean isNeedAssign, boolean isFilter, boolean canCheck, boolean canCheckRole, boolean canJumpColleagues, boolean orgIsRadio, boolean isRadio, String entryId, RxResultCallback rxResultCallback) {
        // Delegates with showUserGroup set to false, so the user-group option is off unless the
        // longer overload is used.
        navigateOrgPage(context, whiteList, blackList, whiteRangeList, blackRangeList, isNeedAssign, isFilter, canCheck, canCheckRole, canJumpColleagues, orgIsRadio, isRadio, false, entryId, rxResultCallback);
    }

    public static void navigateOrgPage(Context context, ArrayList<? extends Parcelable> whiteList, ArrayList<? extends Parcelable> blackList, ArrayList<? extends Parcelable> whiteRangeList, ArrayList<? extends Parcelable> blackRangeList, boolean isNeedAssign, boolean isFilter, boolean canCheck, boolean canCheckRole, boolean canJumpColleagues, boolean orgIsRadio, boolean isRadio, boolean showUserGroup, String entryId, RxResultCallback rxResultCallback) {
        // The two range lists go out under the keys rangeWhiteList and rangeBlackList, not their
        // parameter names.
        Postcard postcard = ARouter.getInstance().build(OrgRouterTable.PATH_PAGE_ORG).withBoolean("isFilter", isFilter)
                .withBoolean("isNeedAssign", isNeedAssign)
                .withBoolean("canCheck", canCheck)
                .withBoolean("canCheckRole", canCheckRole)
                .withBoolean("canJumpColleagues", canJumpColleagues)
                .withBoolean("orgIsRadio", orgIsRadio)
                .withBoolean("isRadio", isRadio)
                .withParcelableArrayList("whiteList", whiteList)
                .withParcelableArrayList("blackList", blackList)
                .withParcelableArrayList("rangeWhiteList", whiteRangeList)
                .withParcelableArrayList("rangeBlackList", blackRangeList)
                .withBoolean("showUserGroup", showUserGroup);
        // entId is attached only when non-empty, so a null or empty id leaves the extra absent
        // rather than sending an empty string.
        if (!TextUtils.isEmpty(entryId)) {
            postcard.withString("entId", entryId);
        }
        RxResult.in((FragmentActivity) context).start(postcard, rxResultCallback);
    }
}
