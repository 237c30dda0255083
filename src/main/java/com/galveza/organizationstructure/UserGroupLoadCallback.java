/*
 * Response handler for the group's colleague request: it drops range-excluded people, sorts and
 * installs the rest as the screen's rows, refreshes names on matching black-list entries, and sets
 * each row's select state from the white and black keys and department inheritance. Either outcome
 * ends the list's request; failure also shows the error message.
 */
package com.galveza.organizationstructure;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.organizationstructure.proce.interfImpl.OrgStructureHelper;

import java.util.Iterator;
import java.util.List;

public class UserGroupLoadCallback extends AyResponseCallback {
    private final UserGroupActivity activity;

    public UserGroupLoadCallback(UserGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // The response is cast unchecked; its items are taken to be OrgColleaguesEntity.
        List<OrgColleaguesEntity> userList = (List) data;
        if (userList != null && userList.size() != 0) {
            // The confirm button and progress mask are hidden through the handler.
            activity.mHandler.post(new HideProgressRunnable(activity, false));
            // rangeMap is only added to here, so entries from earlier loads stay.
            if (activity.rangeBlackList != null) {
                for (Object obj : activity.rangeBlackList) {
                    if (obj instanceof OrganizationStructureEntity) {
                        activity.rangeMap.put(String.valueOf(((OrganizationStructureEntity) obj).getId()), obj);
                    } else if (obj instanceof OrgColleaguesEntity) {
                        activity.rangeMap.put(((OrgColleaguesEntity) obj).getId(), obj);
                    }
                }
            }
            // Colleagues whose raw id is a key in rangeMap are removed through the iterator, which
            // allows removal while looping; if all are removed, the screen ends up with no rows.
            for (Iterator<OrgColleaguesEntity> it = userList.iterator(); it.hasNext(); ) {
                if (this.activity.rangeMap.containsKey(it.next().getId())) {
                    it.remove();
                }
            }
            OrgStructureHelper.sortColleagues(userList);

            if (!userList.isEmpty()) userList.get(0).getCount();

            // Contents are replaced in place because userAdapter holds this same list.
            activity.colleagues.clear();
            activity.colleagues.addAll(userList);

            // Black-list entries with the same id and parent id as a loaded person take its loaded
            // name, so excluded people passed in by the caller are returned with current names.
            if (activity.colleagues.size() != 0 && activity.blackList.size() != 0) {
                for (OrgColleaguesEntity userItem : activity.colleagues) {
                    int listSize = activity.blackList.size();
                    for (int i = 0; i < listSize; i++) {
                        Object blackObj = activity.blackList.get(i);
                        if (blackObj instanceof OrgColleaguesEntity
                                && (userItem.getId() + "_" + userItem.getParentId()).equals(((OrgColleaguesEntity) blackObj).getId() + "_" + ((OrgColleaguesEntity) blackObj).getParentId())) {
                            ((OrgColleaguesEntity) blackObj).setName(userItem.getName());
                            activity.blackList.set(i, blackObj);
                        }
                    }
                }
            }


            // Keys must reflect the current lists before the select states below are worked out.
            activity.rebuildKeyMaps();//重新获取数据后重新绑定数据，必须执行
            // Single selection: a row is selected only when its exact id and parent key is
            // white-listed.
            if (activity.radioMode) {//单选
                for (OrgColleaguesEntity userItem : activity.colleagues) {
                    if (activity.whiteKeys.containsKey(userItem.getId() + "_" + userItem.getParentId())) {
                        userItem.setSelectState(1);
                    } else {
                        userItem.setSelectState(0);
                    }
                }
            } else {//多选
                // Multi selection: a row is selected when neither its parent nor itself is
                // black-listed and either it or its parent is white-listed, or its parent's
                // nearest listed ancestor is white. Example: person 12 in department 5, where 5 is
                // unlisted, its parent 2 has "2" in whiteKeys and nothing is black-listed, is
                // selected through isSelectedInherited.
                for (OrgColleaguesEntity userItem : activity.colleagues) {

                    //所属部门被选中未被排除或人员被选中或继承选中则选中。（就是选不选中的判断）
                    if ((activity.whiteKeys.containsKey(userItem.getId() + "_" + userItem.getParentId()) || activity.whiteKeys.containsKey(userItem.getParentId()))
                            && !activity.blackKeys.containsKey(userItem.getParentId())
                            && !activity.blackKeys.containsKey(userItem.getId() + "_" + userItem.getParentId())
                            || !activity.blackKeys.containsKey(userItem.getParentId())
                            && !activity.blackKeys.containsKey(userItem.getId() + "_" + userItem.getParentId())
                            && activity.isSelectedInherited(false, (OrganizationStructureEntity) activity.entityById.get(Long.valueOf(userItem.getParentId())))) {
                        userItem.setSelectState(1);
                    } else {
                        userItem.setSelectState(0);
                    }
                }
            }
            activity.userAdapter.notifyDataSetChanged();
        } else {
            activity.mHandler.post(new HideProgressRunnable(activity, true));
        }
        // Runs for both non-empty and empty responses, so the list always leaves its loading
        // state.
        activity.recyclerView.onFinishRequest(false, false);
    }

    @Override
    public void onFail(ApiException e) {
        // The list's request is ended on failure too, and the error message is shown as a toast.
        activity.recyclerView.onFinishRequest(true, false);
        activity.showToast(e.message);
    }
}
