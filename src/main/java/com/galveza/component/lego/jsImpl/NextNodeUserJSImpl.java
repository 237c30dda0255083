/*
 * Acts as the JS plugin "showNextNodeUser", which lets the user pick who handles the next workflow
 * node and sends that choice back to the page. jsToNative parses the node JSON in `data` twice:
 * parseNextNodeUser reads the candidate executors and parseSelectedUser reads the ones already
 * chosen. NextUserUtil.parseToList expands both into shared lists, and resetOperate may empty
 * those lists between the two passes. nextNodeUserClickEvent then opens either the role-group
 * picker or the org picker. The picker's result comes back through one of three callbacks into
 * choseWhiteListCallback, which registers the white and black lists with the org structure service
 * and sends the white list to `callBack` as a JSON array.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.appresource.entity.RGBaseItem;
import com.altano.appresource.entity.RGChildItem;
import com.altano.appresource.entity.RGGroupItem;
import com.altano.appresource.entity.RGRoleItem;
import com.altano.appresource.entity.RGUnGroupItem;
import com.altano.appresource.entity.RoleBean;
import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.workflow.core.utils.NextUserUtil;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.flowbase.model.node.NodeType;
import com.galveza.flowbase.model.node.next.NextNodeConfig;
import com.galveza.flowbase.model.node.next.NextNodeUser;
import com.galveza.flowbase.model.node.next.NextStep;
import com.galveza.flowbase.util.JsonUtil;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * name : NextNodeUserJSImpl <br>
 * description : 下一节点处理人选择插件 <br>
 */
public class NextNodeUserJSImpl extends JsTemplateAbsImpl {

    /**
     * Receives the org picker result when the node has a config whose assembly is absent or "1".
     * Any result code other than RESULT_OK, such as a cancel, sends nothing back to JS.
     */
    private void onAssemblyOrgResult(RxResultInfo result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent resultIntent = result.getData();
            choseWhiteListCallback(resultIntent, false);
        }
    }

    /**
     * Receives the role-group picker result, used only for assembly "2", so the intent is read in
     * the grouped "displayScrollData" format.
     */
    private void onRoleGroupResult(RxResultInfo result) {
        if (result == null) {
            return;
        }
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent resultIntent = result.getData();
            choseWhiteListCallback(resultIntent, true);
        }
    }

    /**
     * Reads one of two intent layouts. The role-group picker returns "displayScrollData" items,
     * each carrying its own blacklist. The org picker returns separate "whiteList" and "blackList"
     * extras. With a null intent nothing is registered and the JS callback is never called.
     */
    private void choseWhiteListCallback(Intent resultIntent, boolean avgAssembly) {
        ArrayList<Parcelable> allWhiteList = new ArrayList<>(); //选择的人员列表
        ArrayList<Parcelable> whiteList = new ArrayList<>(); //传递给原生的白名单
        ArrayList<Parcelable> blackList = new ArrayList<>(); //传递给原生的黑名单
        if (resultIntent != null) {
            if (avgAssembly) {
                ArrayList<RGBaseItem> displayScrollData = resultIntent.getParcelableArrayListExtra("displayScrollData");
                if (displayScrollData != null) {
                    allWhiteList.addAll(displayScrollData);
                    whiteList.addAll(displayScrollData);
                }
                blackList.clear();
                if (displayScrollData != null) {
                    // Flattens the per-item blacklists into one list; for example, two groups
                    // excluding 1 and 2 members give a blackList of 3 entries.
                    for (int i = 0; i < displayScrollData.size(); i++) {
                        RGBaseItem baseItem = displayScrollData.get(i);
                        List<RoleBean> temp = baseItem.getBlackList();
                        blackList.addAll(temp);
                    }
                }
            } else {
                ArrayList<Parcelable> temp = resultIntent.getParcelableArrayListExtra("whiteList");
                if (temp != null) {
                    ArrayList<Parcelable> displayScrollData = resultIntent.getParcelableArrayListExtra("whiteList");
                    if (displayScrollData != null) {
                        whiteList.addAll(displayScrollData);
                    }
                }

                temp = resultIntent.getParcelableArrayListExtra("blackList");
                if (temp != null) {
                    // When the extra is absent, blackList stays as the empty list created above,
                    // so the service call below always receives a non-null list.
                    blackList = resultIntent.getParcelableArrayListExtra("blackList");
                }
            }
            // Registers the final selection with the org structure service before the reply to JS
            // is built.
            OrgServiceUtil.getOrgStructureService().putIntoWhiteList(null, whiteList, blackList);

            // Only the white list is reported to JS; the black list reaches JS only as the
            // "blacklist" entry inside each converted item.
            List<Map> whiteListData = parseToNativeStruct(whiteList);
            // Round-tripping through a JSON string turns the maps, including nested values such as
            // entity blacklists, into a fastjson JSONArray of plain JSON values for the JS
            // callback.
            String jsonString = JSON.toJSONString(whiteListData);
            JSONArray jsonArray = JSON.parseArray(jsonString);
            callBack.onCallback(jsonArray);
        }
    }

    /**
     * 选择人员的回调。返回选择人的数据。
     *
     * @param result 选择人员界面返回的结果。
     */
    private void onOrgResult(RxResultInfo result) {
        // Receives the org picker result when the node has no config at all.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent resultIntent = result.getData();
            choseWhiteListCallback(resultIntent, false);
        }
    }

    /**
     * 选择人员
     *
     * @param params 点击事件的参数
     * @param whiteList 白名单：所有展示的人
     */
    private void nextNodeUserClickEvent(NextNodeUser params, ArrayList<Parcelable> ayResultBeans,
                                        ArrayList<Parcelable> blackList, ArrayList<Parcelable> whiteList,
                                        ArrayList<Parcelable> adviseList) {
        // Chooses the picker from the config's assembly value. "2" opens the role-group page with
        // the current groups preselected. Any other non-null value except "1" returns without
        // opening anything, so JS gets no reply. A null or "1" value, or a missing config, opens
        // the org page.
        String entId = params.getEntId();
        if (params.getNextNodeConfig() != null) {
            String assembly = params.getNextNodeConfig().getAssembly();
            //1为平级模块(只能选择人员)
            if (assembly != null && !"1".equals(assembly)) {
                //2为多级模块(可指定岗位选人)
                if ("2".equals(assembly)) {
                    // Only RGGroupItem entries add an id; for example, whiteList [group g1,
                    // colleague c1] preselects ["g1"].
                    ArrayList<String> originGroupIds = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(whiteList)) {
                        for (Parcelable select : whiteList) {
                            if (select instanceof RGGroupItem) {
                                String groupId = ((RGGroupItem) select).getGroupId();
                                originGroupIds.add(groupId);
                            }
                        }
                    }
                    OrgServiceUtil.navigateRoleGroupPage(this.context, ayResultBeans, originGroupIds, false, true, entId, this::onRoleGroupResult);
                }
                // Also reached for unrecognised assembly values, which therefore open no page.
                return;
            }
            // 子流程节点的选择受限
            boolean notsubFlow = !NodeType.SUB_FLOW.equals(params.getNextNodeType());
            // The same sub-flow flag fills two boolean arguments and its negation fills a third,
            // so a sub-flow node flips all three settings together.
            OrgServiceUtil.navigateOrgPage(this.context, ayResultBeans, blackList, whiteList, adviseList,
                    false, true, notsubFlow, notsubFlow, true, false, !notsubFlow, entId, this::onAssemblyOrgResult);
        } else {
            // 子流程节点的选择受限
            boolean notsubFlow = !NodeType.SUB_FLOW.equals(params.getNextNodeType());
            // Identical to the call above except for the result callback, which is onOrgResult
            // here.
            OrgServiceUtil.navigateOrgPage(this.context, ayResultBeans, blackList, whiteList, adviseList,
                    false, true, notsubFlow, notsubFlow, true, false, !notsubFlow, entId, this::onOrgResult);
        }
    }

    /**
     * 将下一节点处理人数据解析为实体类
     */
    private NextNodeUser parseNextNodeUser(String data) {
        // Builds the candidate executors. It copies the node's metadata, then appends, in order,
        // the assignto lists "draft", "fixed", "specific", "form", "back" and then "appgroup" or
        // "appGroupShow". For example, with both draft and fixed present, AssignedTo holds both
        // lists and isDraft ends false.
        JSONObject dataObject = JSON.parseObject(data);
        NextNodeUser nextNodeUser = new NextNodeUser();
        // A missing "config" gives a null config, which is then handled like the flat ("1") case.
        NextNodeConfig config = JSON.parseObject(dataObject.getString("config"), NextNodeConfig.class);
        nextNodeUser.setNextNodeConfig(config);
        nextNodeUser.node_id = dataObject.getString("key");
        nextNodeUser.node_name = dataObject.getString("node_name");
        nextNodeUser.assignedMethodTwo = dataObject.getString("assigned_method");
        nextNodeUser.setNextNodeType(dataObject.getString("type"));
        if (config != null) {
            config.getAssembly();
        }
        nextNodeUser.setEntId(dataObject.getString("entId"));
        // 接收到的下一节点人员是空的
        JSONObject assignToObject = JsonUtil.toObject(dataObject.get("assignto"));
        // With no assignto object the node counts as a draft and AssignedTo stays empty.
        if (assignToObject == null) {
            nextNodeUser.isDraft = true;
            return nextNodeUser;
        }
        //草稿
        String draft = assignToObject.getString("draft");
        // TextUtils.isEmpty treats both a missing key (null) and an empty string as absent.
        if (!TextUtils.isEmpty(draft)) {
            // 草稿节点描述中，包括了草稿中的节点执行人。
            nextNodeUser.AssignedTo.addAll(JSON.parseArray(draft, Map.class));
            // isDraft stays true only if none of the later categories is present, because each of
            // them resets it to false.
            nextNodeUser.isDraft = true;
        }
        //固定
        String fixed = assignToObject.getString("fixed");
        if (!TextUtils.isEmpty(fixed)) {
            nextNodeUser.AssignedTo.addAll(JSON.parseArray(fixed, Map.class));
            nextNodeUser.isDraft = false;
        }
        //具体
        String specific = assignToObject.getString("specific");
        if (!TextUtils.isEmpty(specific)) {
            nextNodeUser.AssignedTo.addAll(JSON.parseArray(specific, Map.class));
            nextNodeUser.isDraft = false;
        }
        //基于表单选择
        String form = assignToObject.getString("form");
        if (!TextUtils.isEmpty(form)) {
            nextNodeUser.AssignedTo.addAll(JSON.parseArray(form, Map.class));
            nextNodeUser.isDraft = false;
        }
        //被退回的节点
        String back = assignToObject.getString("back");
        if (!TextUtils.isEmpty(back)) {
            nextNodeUser.AssignedTo.addAll(JSON.parseArray(back, Map.class));
            nextNodeUser.isDraft = false;
        }
        // Flat nodes (no config, or assembly "1") read "appgroup" and all other nodes read
        // "appGroupShow". An empty value returns early and leaves isDraft as the earlier
        // categories set it.
        String  appGroups;
        //为平级
        if (config == null || "1".equals(config.getAssembly())) {
            appGroups = assignToObject.getString("appgroup");
            if (TextUtils.isEmpty(appGroups)) {
                return nextNodeUser;
            }
        } else {
            appGroups = assignToObject.getString("appGroupShow");
            if (TextUtils.isEmpty(appGroups)) {
                return nextNodeUser;
            }
        }
        nextNodeUser.AssignedTo.addAll(JSON.parseArray(appGroups, Map.class));
        nextNodeUser.isDraft = false;
        return nextNodeUser;
    }

    /**
     * 将下一节点处理人数据解析为实体类
     */
    private NextNodeUser parseSelectedUser(String data) {
        // Reads the same metadata as parseNextNodeUser but takes only the assignto "selected"
        // list, which holds the executors already chosen. An empty "selected" value returns
        // without setting isDraft.
        JSONObject dataObject = JSON.parseObject(data);
        NextNodeUser nextNodeUser = new NextNodeUser();
        nextNodeUser.setNextNodeConfig(JSON.parseObject(dataObject.getString("config"), NextNodeConfig.class));
        nextNodeUser.node_id = dataObject.getString("key");
        nextNodeUser.node_name = dataObject.getString("node_name");
        nextNodeUser.assignedMethodTwo = dataObject.getString("assigned_method");
        nextNodeUser.setNextNodeType(dataObject.getString("type"));
        nextNodeUser.setEntId(dataObject.getString("entId"));
        // 接收到的下一节点人员是空的
        JSONObject assignToObject = JsonUtil.toObject(dataObject.get("assignto"));
        if (assignToObject == null) {
            nextNodeUser.isDraft = true;
            return nextNodeUser;
        }
        String selected = assignToObject.getString("selected");
        if (TextUtils.isEmpty(selected)) {
            return nextNodeUser;
        }
        nextNodeUser.AssignedTo.addAll(JSON.parseArray(selected, Map.class));
        nextNodeUser.isDraft = false;
        return nextNodeUser;
    }

    /**
     * 为前端js数据类型解析数据。
     */
    private List<Map> parseToNativeStruct(ArrayList<Parcelable> originScrollData) {
        // Produces exactly one map per input element: an element matching none of the checked
        // types still adds an empty map. The first matching instanceof branch decides the shape.
        // Type and parent values are written under several key spellings with the same value.
        List<Map> result = new ArrayList<>();
        for (Object ayResultBean : originScrollData) {
            Map<String, Object> map = new HashMap<>();
            if (ayResultBean instanceof OrganizationStructureEntity) {
                OrganizationStructureEntity organizationStructureModel = (OrganizationStructureEntity) ayResultBean;
                // Concatenation with "" turns the id and parent values into strings, so a numeric
                // id 12 becomes "12".
                map.put("id", organizationStructureModel.getId() + "");
                map.put("name", organizationStructureModel.getName());
                map.put("type", organizationStructureModel.getType());
                map.put("Type", organizationStructureModel.getType());
                map.put("parent_id", organizationStructureModel.getParent() + "");
                map.put("parent", organizationStructureModel.getParent() + "");
                map.put("Parent", organizationStructureModel.getParent() + "");
                map.put("blacklist", organizationStructureModel.getBlackList());
            } else if (ayResultBean instanceof OrgColleaguesEntity) {
                OrgColleaguesEntity orgColleaguesModel = (OrgColleaguesEntity) ayResultBean;
                map.put("id", orgColleaguesModel.getId());
                map.put("name", orgColleaguesModel.getName());
                map.put("type", "member");
                map.put("Type", "member");
                map.put("parent_id", orgColleaguesModel.getParentId());
                map.put("parent", orgColleaguesModel.getParentId());
                map.put("Parent", orgColleaguesModel.getParentId());
            } else if (ayResultBean instanceof RGRoleItem) {
                // Role items expose the user under both id/userId and name/userName, plus the
                // group it came from.
                RGRoleItem rgRoleItem = (RGRoleItem) ayResultBean;
                map.put("id", rgRoleItem.getUserId());
                map.put("name", rgRoleItem.getUserName());
                map.put("userId", rgRoleItem.getUserId());
                map.put("userName", rgRoleItem.getUserName());
                map.put("type", "member");
                map.put("Type", "member");
                map.put("group_id", rgRoleItem.getGroupId());
                map.put("avatar", rgRoleItem.getAvatar());
            } else if (ayResultBean instanceof RGGroupItem) {
                RGGroupItem rgItem = (RGGroupItem) ayResultBean;
                map.put("group_id", rgItem.getGroupId());
                map.put("group_name", rgItem.getTitle());
                map.put("type", "group");
                map.put("Type", "group");
                String roleStr = rgItem.getRoles();
                // Roles are stored as parsed JSON when possible; a null parse result or a thrown
                // exception keeps the raw string instead.
                try {
                    Object object = JSON.parse(roleStr);
                    if (object != null) {
                        map.put("roles", object);
                    } else {
                        map.put("roles", roleStr);
                    }
                } catch (Exception e) {
                    map.put("roles", roleStr);
                }
                // Each excluded RoleBean becomes a member map with duplicated id/userId and
                // name/userName keys.
                List<Map> temp = new ArrayList<>();
                for (int i = 0; i < rgItem.getBlackList().size(); i++) {
                    RoleBean roleBean = rgItem.getBlackList().get(i);
                    Map<String, Object> blackMap = new HashMap<>();
                    blackMap.put("id", roleBean.getUserId());
                    blackMap.put("name", roleBean.getUserName());
                    blackMap.put("userId", roleBean.getUserId());
                    blackMap.put("userName", roleBean.getUserName());
                    blackMap.put("currentCategoryId", roleBean.getCurrentCategoryId());
                    blackMap.put("avatar", roleBean.getAvatar());
                    blackMap.put("mainJobName", roleBean.getMainJobName());
                    blackMap.put("type", "member");
                    blackMap.put("Type", "member");
                    temp.add(blackMap);
                }
                map.put("blacklist", temp);
            } else if (ayResultBean instanceof RGUnGroupItem) {
                // Ungrouped items are reported exactly like RGGroupItem, with type "group", parsed
                // roles and a member blacklist.
                RGUnGroupItem rgItem = (RGUnGroupItem) ayResultBean;
                map.put("group_id", rgItem.getGroupId());
                map.put("group_name", rgItem.getTitle());
                map.put("type", "group");
                map.put("Type", "group");
                String roleStr = rgItem.getRoles();
                try {
                    Object object = JSON.parse(roleStr);
                    if (object != null) {
                        map.put("roles", object);
                    } else {
                        map.put("roles", roleStr);
                    }
                } catch (Exception e) {
                    map.put("roles", roleStr);
                }
                List<Map> temp = new ArrayList<>();
                for (int i = 0; i < rgItem.getBlackList().size(); i++) {
                    RoleBean roleBean = rgItem.getBlackList().get(i);
                    Map<String, Object> blackMap = new HashMap<>();
                    blackMap.put("id", roleBean.getUserId());
                    blackMap.put("name", roleBean.getUserName());
                    blackMap.put("userId", roleBean.getUserId());
                    blackMap.put("userName", roleBean.getUserName());
                    blackMap.put("currentCategoryId", roleBean.getCurrentCategoryId());
                    blackMap.put("avatar", roleBean.getAvatar());
                    blackMap.put("mainJobName", roleBean.getMainJobName());
                    blackMap.put("type", "member");
                    blackMap.put("Type", "member");
                    temp.add(blackMap);
                }
                map.put("blacklist", temp);
            } else if (ayResultBean instanceof RGChildItem) {
                // Child items take the group shape but carry no "roles" key.
                RGChildItem rgItem = (RGChildItem) ayResultBean;
                map.put("group_id", rgItem.getGroupId());
                map.put("group_name", rgItem.getTitle());
                map.put("type", "group");
                map.put("Type", "group");
                List<Map> temp = new ArrayList<>();
                for (int i = 0; i < rgItem.getBlackList().size(); i++) {
                    RoleBean roleBean = rgItem.getBlackList().get(i);
                    Map<String, Object> blackMap = new HashMap<>();
                    blackMap.put("id", roleBean.getUserId());
                    blackMap.put("name", roleBean.getUserName());
                    blackMap.put("userId", roleBean.getUserId());
                    blackMap.put("userName", roleBean.getUserName());
                    blackMap.put("currentCategoryId", roleBean.getCurrentCategoryId());
                    blackMap.put("avatar", roleBean.getAvatar());
                    blackMap.put("mainJobName", roleBean.getMainJobName());
                    blackMap.put("type", "member");
                    blackMap.put("Type", "member");
                    temp.add(blackMap);
                }
                map.put("blacklist", temp);
            }
            // Added even when no branch matched, which keeps the output aligned with the input
            // order.
            result.add(map);
        }
        return result;
    }

    /**
     * 如果有子流程节点，且子流程节点中只能选择自己
     *
     * @param params 下一节点的数据
     * @param originScrollData 滚动组件中的数据
     * @param blackList 黑名单
     * @param allExecutor 同一节点中的所有执行人
     */
    private void resetOperate(NextNodeUser params,
                              ArrayList<Parcelable> originScrollData,
                              ArrayList<Parcelable> blackList,
                              List<Object> allExecutor) {
        // Decides whether the prefilled candidate lists survive; whiteList and adviseList are
        // never touched. When the default executor is "1", the lists are kept unless the node is a
        // sub-flow whose executors are not exactly one colleague. In every other case, including a
        // null nextStep, which compares "1" with "", all three lists are cleared. Example: a
        // sub-flow with one executor whose first scroll item is an OrgColleaguesEntity is kept;
        // the same node with two executors is cleared.
        NextStep nextStep = params.nextStep;
        if ("1".equals(nextStep != null ? NextUserUtil.getDefaultExecutor(nextStep.getExecutor()) : "")) {
            // Because || short-circuits, originScrollData.get(0) is evaluated only when
            // allExecutor holds exactly one entry.
            if (NodeType.SUB_FLOW.equals(params.getNextNodeType())
                    && (allExecutor.size() != 1 || !(originScrollData.get(0) instanceof OrgColleaguesEntity))) {
                // 如果有子流程节点，且子流程节点中只能选择自己，将其余的数据清空。
                blackList.clear();
                allExecutor.clear();
                originScrollData.clear();
            }
        } else {
            blackList.clear();
            allExecutor.clear();
            originScrollData.clear();
        }
    }

    @Override
    public String getJSName() {
        // JS calls this plugin by this name.
        return "showNextNodeUser";
    }

    @Override
    public void jsToNative() {
        // These lists are shared by parsing, the reset and the picker, which receives them as its
        // initial state.
        ArrayList<Parcelable> originScrollData = new ArrayList<>();
        ArrayList<Parcelable> blackList = new ArrayList<>();
        ArrayList<Parcelable> whiteList = new ArrayList<>();
        ArrayList<Parcelable> adviseList = new ArrayList<>();
        ArrayList<Object> allExecutor = new ArrayList<>();
        // Data without a "key" (null or empty) does nothing, and JS gets no callback.
        if (!TextUtils.isEmpty(data.optString("key"))) {
            //组装滚动列表的目标为Item实体类的集合、黑名单的实体类集合、白名单转成string的集合、意见列表
            NextNodeUser nextNodeUser = parseNextNodeUser(data.toString());
            NextUserUtil.parseToList(nextNodeUser, originScrollData, blackList, whiteList, adviseList, allExecutor);
            // The reset runs after the candidates are loaded and before the selected users are
            // added, so already-selected entries are never cleared by it.
            resetOperate(nextNodeUser, originScrollData, blackList, allExecutor);
            NextNodeUser selectedNodeUser = parseSelectedUser(data.toString());
            // Selected users are appended only to the scroll and black lists; throwaway lists
            // absorb their white, advise and executor output so the candidate white list stays as
            // parsed.
            NextUserUtil.parseToList(selectedNodeUser, originScrollData, blackList, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
            nextNodeUserClickEvent(nextNodeUser, originScrollData, blackList, whiteList, adviseList);
        }
    }
}
