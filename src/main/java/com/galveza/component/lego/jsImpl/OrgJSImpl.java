/*
 * Handles the showOrgSelector bridge call. The display and type fields become a set of flags for
 * the organization picker, and the preselected, allowed and blocked entries are gathered through
 * the org-structure service before the picker opens. When the picker returns RESULT_OK, the chosen
 * entries are read back from the result Intent and stored with putIntoWhiteList. They are then
 * converted with toORGJSON into the JSON sent to the page's callback.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.org.OrgServiceUtil;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrgJSImpl extends JsTemplateAbsImpl {

    @Override
    public String getJSName() {
        return "showOrgSelector";
    }

    @Override
    public void jsToNative() {
        ArrayList whiteList;
        ArrayList blackList;
        ArrayList whiteAll;
        ArrayList blackAll;
        boolean showMember = true;//选择树上的成员
        boolean showTreeOrg = true;// 树上选择部门组织
        boolean showSelectedList = true;//显示已选列表
        boolean showGroup = true;//显示动态分组
        boolean showSearch = true;// 显示搜索模块
        boolean needShowFakeSearchView = false;
        whiteAll = new ArrayList<>();
        blackAll = new ArrayList<>();
        whiteList = new ArrayList<>();
        blackList = new ArrayList<>();
        String spaceId = data.optString("spaceId");
        String display = data.optString("display");
        String type = data.optString("type");
        // A missing or empty display is treated as 'member'.
        if(TextUtils.isEmpty(display)){
            display = "member";
        }
        boolean isAccess = data.optBoolean("isAccess",false);

        boolean multiSelect = true;
        // Every display except 'role', including 'name' and unknown values, gets the same flags.
        // With 'radio' it is single select with the group view and no selected list. Any other
        // type gives multi select with the selected list and no group view. Members are shown and
        // search is off in both cases.
        switch (display){
            case "member":
                showMember = true;
                if ("radio".equals(type)) {
                    showTreeOrg = true;
                    showSelectedList = false;
                    showSearch = false;
                    multiSelect = false;
                    showGroup = true;
                } else {
                    showTreeOrg = true;
                    showSelectedList = true;
                    showSearch = false;
                    multiSelect = true;
                    showGroup = false;
                }
                break;
            case "name":
            default:
                showMember = true;
                if ("radio".equals(type)) {
                    showTreeOrg = true;
                    showSelectedList = false;
                    showSearch = false;
                    multiSelect = false;
                    showGroup = true;
                } else {
                    showTreeOrg = true;
                    showSelectedList = true;
                    showSearch = false;
                    multiSelect = true;
                    showGroup = false;
                }
                break;
            // For 'role', members are hidden and selection stays multiple even for 'radio', which
            // only adds search and keeps the selected list.
            case "role":
                showMember = false;
                if ("radio".equals(type)) {
                    showTreeOrg = true;
                    showSelectedList = true;
                    showSearch = true;
                    multiSelect = true;
                    showGroup = false;
                } else {
                    showTreeOrg = true;
                    showSelectedList = true;
                    showSearch = false;
                    multiSelect = true;
                    showGroup = false;
                }
                break;
        }
        // Only 'name' and 'member' displays check the lists for the fake search view. Because of
        // the default above, that includes an empty display.
        boolean checkWhiteList = true;
        if ("name".equals(display)||"member".equals(display)) {
            checkWhiteList = true;
        }else{
            checkWhiteList = false;
        }
        // selected.real holds the already chosen entries: its orgs string fills whiteAll and its
        // blacklist string fills blackAll. The top-level whiteList and blackList strings become
        // the allowed and blocked lists.
        JSONObject oSelected = data.optJSONObject("selected");
        if (oSelected != null) {
            JSONObject oRealSelected = oSelected.optJSONObject("real");
            if (oRealSelected != null) {
                String userData = oRealSelected.optString("orgs");
                whiteAll.addAll(OrgServiceUtil.getOrgStructureService().parseWhiteList(userData));
                String userDataB = oRealSelected.optString("blacklist");
                blackAll.addAll(OrgServiceUtil.getOrgStructureService().parseBlackList(userDataB));
            }
        }
        String userData = data.optString("whiteList");
        whiteList.addAll(OrgServiceUtil.getOrgStructureService().parseWhiteList(userData));
        String userDataB = data.optString("blackList");
        blackList.addAll(OrgServiceUtil.getOrgStructureService().parseBlackList(userDataB));
        // The fake search view is turned on unless both lists have entries. For example, an empty
        // whiteList turns it on, and so does a non-empty whiteList with an empty blackList.
        if (checkWhiteList) {
            if (whiteList == null || whiteList.isEmpty()) {
                needShowFakeSearchView = true;
            } else if (blackList == null || blackList.isEmpty()) {
                needShowFakeSearchView = true;
            }
        }
        OrgServiceUtil.navigateOrgPage(context,whiteAll,blackAll,whiteList,blackList, isAccess, showTreeOrg, multiSelect, showSelectedList, showMember, showSearch, showGroup,
                needShowFakeSearchView,spaceId, resultInfo -> onOrgSelectResult(resultInfo));
    }

    /**
     * Only RESULT_OK results are passed on, so a cancelled picker sends nothing back to the page.
     */
    private void onOrgSelectResult(RxResultInfo resultInfo) {
        if (resultInfo.getResultCode() == Activity.RESULT_OK) {
            resultCallback(resultInfo);
        }
    }

    private void resultCallback(RxResultInfo resultInfo){
        // -1 is the value of Activity.RESULT_OK, so this repeats the caller's check.
        if (-1 == resultInfo.getResultCode()) {
            Intent data = resultInfo.getData();
            ArrayList indexList = new ArrayList<>();
            ArrayList list = new ArrayList<>();
            ArrayList blackList = new ArrayList<>();
            // Each list falls back to an empty one when the Intent lacks it, so the calls below
            // always receive non-null lists.
            if (data.getParcelableArrayListExtra("whiteList") !=null){
                list =  data.getParcelableArrayListExtra("whiteList");
            }
            if (data.getParcelableArrayListExtra("blackList") !=null){
                blackList =  data.getParcelableArrayListExtra("blackList");
            }
            indexList.addAll(list);
            OrgServiceUtil.getOrgStructureService().putIntoWhiteList(null,indexList,blackList);
            String parent = "";
            // The parent id comes from the first selected entry, read according to its type. With
            // no selection, or an entry of another type, it stays empty.
            if (indexList.size() > 0) {
                Object entity = indexList.get(0);
                if (entity instanceof OrgColleaguesEntity) {
                    parent = ((OrgColleaguesEntity) entity).getParentId();
                } else if (entity instanceof OrganizationStructureEntity) {
                    parent = String.valueOf(((OrganizationStructureEntity) entity).getParent());
                }
            }
            String display = OrgServiceUtil.getOrgStructureService().getDisplayValue(indexList);
            JSONObject object = null;
            // Any exception while building the JSON or calling back is printed, and the page then
            // gets no callback.
            try {
                object = OrgServiceUtil.getOrgStructureService().toORGJSON(indexList,display,parent);
                callBack.onCallback(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
