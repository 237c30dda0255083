/*
 * Converts a workflow node's executor data, held as loosely keyed maps and JSON, into typed
 * selection entities, and writes the result back again. parseNextNodeUser calls parseToList, which
 * sends each AssignedTo or latestExecutorList entry by its type value to a member, role, group or
 * org-structure parser. Those parsers fill the NextNodeUser's white, black, range and display
 * lists; parseNextNodeUser then sets the add and delete flags from the draft state, node type and
 * defaultExecutor. updateNextNodeUser recomputes only those flags, and rebuildAssignTo writes the
 * display list back into AssignedTo maps under key spellings that getType and getParentId accept.
 * Parse failures are printed and swallowed per entry, so a malformed entry stops only its own
 * processing.
 */
package com.altano.coreflow.workflow.core.utils;

import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.appresource.entity.RGChildItem;
import com.altano.appresource.entity.RGGroupItem;
import com.altano.appresource.entity.RGRoleItem;
import com.altano.appresource.entity.RGUnGroupItem;
import com.altano.appresource.entity.RoleBean;
import com.altano.base.utils.CollectionUtil;
import com.galveza.flowbase.model.node.NodeType;
import com.galveza.flowbase.model.node.next.NextNodeUser;
import com.galveza.flowbase.model.node.next.NextStep;
import com.galveza.flowbase.util.FieldFilterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers and keeps no state of its own; every list and flag it changes belongs
 * to the NextNodeUser passed in.
 */
public class NextUserUtil {

    /**
     * 获取defaultExecutor配置
     *
     * @param execotor
     * @return
     */
    public static String getDefaultExecutor(String execotor) {
        // Stays null unless the text parses and has the key, so null, empty or unparsable input
        // and a missing key all return "". Example: {"defaultExecutor":"1"} returns "1", the value
        // parseNextNodeUser tests for.
        String defaultExecutor = null;
        try {
            if (!TextUtils.isEmpty(execotor)) {
                JSONObject jsonObject = JSON.parseObject(execotor);
                defaultExecutor = jsonObject.getString("defaultExecutor");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultExecutor == null ? "" : defaultExecutor;
    }

    /**
     * Maps each top-level key of the JSON object to a NextStep bound from that key's value. A
     * parse or binding failure is caught, so the map keeps the entries put before the failure,
     * possibly none, and is never null.
     */
    public static Map<String, NextStep> getNodeNextStep(String str) {
        Map<String, NextStep> nextStepMap = new HashMap<>();
        try {
            JSONObject map = JSON.parseObject(str);
            for (String key : map.keySet()) {
                NextStep nextStep = map.getObject(key, NextStep.class);
                nextStepMap.put(key, nextStep);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nextStepMap;
    }

    /**
     * 获取parentId
     *
     * @param map
     * @param jsonObject
     * @return
     */
    private static String getParentId(Map map, JSONObject jsonObject) {
        // A non-null map wins and the JSON object is then ignored. Keys are tried in the order
        // parent_id, parent, Parent, parentId. In this branch the first key present is returned
        // even if its value is empty, and a present null value throws NullPointerException to the
        // caller, because this branch has no catch.
        if (map != null) {
            if (map.containsKey("parent_id")) {
                return map.get("parent_id").toString();
            } else if (map.containsKey("parent")) {
                return map.get("parent").toString();
            } else if (map.containsKey("Parent")) {
                return map.get("Parent").toString();
            } else if (map.containsKey("parentId")) {
                return map.get("parentId").toString();
            }
        } else if (jsonObject != null) {
            try {
                // Unlike the map branch, empty values fall through to the next spelling.
                // {"parent":"","parentId":"7"} yields "7" here, while a map with the same keys
                // yields "".
                if (!TextUtils.isEmpty(jsonObject.getString("parent_id"))) {
                    return jsonObject.getString("parent_id");
                } else if (!TextUtils.isEmpty(jsonObject.getString("parent"))) {
                    return jsonObject.getString("parent");
                } else if (!TextUtils.isEmpty(jsonObject.getString("Parent"))) {
                    return jsonObject.getString("Parent");
                } else if (!TextUtils.isEmpty(jsonObject.getString("parentId"))) {
                    return jsonObject.getString("parentId");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Also returned when neither source has a key. Long.valueOf in the org-structure parsers
        // rejects "" with NumberFormatException, and the caller's per-item catch then skips that
        // entry.
        return "";
    }


    /**
     * 获取type
     *
     * @param map
     * @param jsonObject
     * @return
     */
    private static String getType(Map map, JSONObject jsonObject) {
        // Uses the same precedence rules as getParentId, with keys type and then Type. Routing in
        // the executor parsers depends on the result being exactly "member" or "group".
        if (map != null) {
            if (map.containsKey("type")) {
                return map.get("type").toString();
            } else if (map.containsKey("Type")) {
                return map.get("Type").toString();
            }
        } else if (jsonObject != null) {
            try {
                if (!TextUtils.isEmpty(jsonObject.getString("type"))) {
                    return jsonObject.getString("type");
                } else if (!TextUtils.isEmpty(jsonObject.getString("Type"))) {
                    return jsonObject.getString("Type");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * 解析黑名单
     *
     * @param map
     * @return
     */
    private static JSONArray parseBlackListForMap(Map map) {
        // A blackList value is parsed as JSON array text. Failing that, blacklist is accepted
        // either as a JSONArray or as a JSONObject whose values, each an object, become the array
        // in key-set order. Any other shape, or neither key with content, gives null, which
        // callers treat as no blacklist.
        if (map.get("blackList") != null && !FieldFilterUtil.isFieldEmpty(map.get("blackList").toString())) {
            return JSON.parseArray(map.get("blackList").toString());
        } else if (map.get("blacklist") != null && !FieldFilterUtil.isFieldEmpty(map.get("blacklist").toString())) {
            Object obj=map.get("blacklist");
            if(obj instanceof JSONArray){
                return JSON.parseArray(map.get("blacklist").toString());
            }else if(obj instanceof JSONObject){
                JSONObject jsonObject=(JSONObject)obj;
                JSONArray array=new JSONArray();
                for (String key : jsonObject.keySet()) {
                    JSONObject o=jsonObject.getJSONObject(key);
                    array.add(o);
                }
                return array;
            }
        }
        return null;
    }

    /**
     * Builds display entities only, without white, black or range lists; parseToList uses it for
     * latestExecutorList. Members become RGRoleItem under assembly "2" and OrgColleaguesEntity
     * otherwise. Groups become RGGroupItem only under assembly "2". Every other type, including a
     * group without assembly "2", becomes an OrganizationStructureEntity with its blacklist
     * attached.
     */
    private static void parseExecutorList(List<Map> latestExecutorList, boolean is2Assembly, List<Object> displayList) {
        if (CollectionUtil.isEmpty(latestExecutorList))
            return;

        // Keyed by member id and local to this call. Only OrgColleaguesEntity members are
        // de-duplicated, so a repeated id is skipped, while role items and org structures may
        // repeat.
        Map<String, Object> existIds = new HashMap<>();
        for (Map itemJSON : latestExecutorList) {
            try {
                Object item = null;
                String type = getType(itemJSON, null);
                // The member test comes first, so a member never reaches the group or
                // org-structure branches whatever the assembly setting.
                if ("member".equals(type)) {
                    if (is2Assembly) {
                        item = parseRoleItem(itemJSON);
                    } else {
                        item = parseOrgColleagues(itemJSON);
                        if (existIds.get(((OrgColleaguesEntity) item).getId()) != null) {
                            continue;
                        } else {
                            existIds.put(((OrgColleaguesEntity) item).getId(), item);
                        }
                    }
                } else if ("group".equals(type) && is2Assembly) {
                    item = parseGroupItem(itemJSON);
                } else {
                    // Needs a numeric parent, and a numeric id unless the id is contacts or
                    // missing; otherwise the exception skips this entry.
                    item = parseOrgStructure(itemJSON);

                    //黑名单
                    JSONArray blackList = parseBlackListForMap(itemJSON);
                    if (blackList != null) {
                        List blackListAll = new ArrayList<>();
                        List<String> blackListName = new ArrayList<>();
                        int len = blackList.size();
                        for (int j = 0; j < len; j++) {
                            // Each blacklist element is an object. Members become
                            // OrgColleaguesEntity with their name parts; every other type becomes
                            // an OrganizationStructureEntity with a numeric id and parent.
                            JSONObject jsonObject = blackList.getJSONObject(j);
                            String type2 = getType(null, jsonObject);
                            if ("member".equals(type2)) {
                                parseOrgColleagues(jsonObject);
                                OrgColleaguesEntity of = new OrgColleaguesEntity();
                                of.setId(jsonObject.getString("id"));
                                of.setType("member");
                                List<String> names = new ArrayList<>();
                                if (jsonObject.containsKey("name")) {
                                    if (jsonObject.get("name") instanceof String) {
                                        String str = jsonObject.getString("name");
                                        if (!TextUtils.isEmpty(str)) {
                                            // Keeps the text after the last hyphen, so
                                            // "Dept-Team-Li" gives "Li". A name without a hyphen
                                            // is kept whole, because lastIndexOf returns -1 and
                                            // the substring then starts at 0. An empty name leaves
                                            // the entity's name unset.
                                            names.add(str.substring(str.lastIndexOf("-") + 1));
                                            of.setName(names);
                                            blackListName.add(str.substring(str.lastIndexOf("-") + 1));
                                        }
                                    } else if (jsonObject.get("name") instanceof JSONArray) {
                                        JSONArray array = jsonObject.getJSONArray("name");
                                        int jlen = array.size();
                                        for (int k = 0; k < jlen; k++) {
                                            // Array names keep every element on the entity, but
                                            // the blacklist name list takes only the last element.
                                            // An empty array makes get(-1) throw, which drops the
                                            // whole entry.
                                            names.add(array.get(k).toString());
                                        }
                                        of.setName(names);
                                        blackListName.add(array.get(array.size() - 1).toString());
                                    }
                                }

                                of.setParentId(getParentId(null, jsonObject));
                                blackListAll.add(of);
                            } else {
                                OrganizationStructureEntity os = new OrganizationStructureEntity();
                                os.setType(type2);
                                // Non-member elements need numeric id and parent strings;
                                // otherwise Long.valueOf throws and the entry is dropped.
                                os.setId(Long.valueOf(jsonObject.getString("id")));
                                os.setName(jsonObject.getString("name"));
                                os.setParent(Long.valueOf(getParentId(null, jsonObject)));
                                blackListAll.add(os);
                                blackListName.add(jsonObject.getString("name"));
                            }
                            ((OrganizationStructureEntity) item).setBlackList(blackListAll);
                            ((OrganizationStructureEntity) item).setBlackNames(blackListName);
                        }
                    }
                }
                // Successfully parsed entries are appended in input order.
                displayList.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same routing as the three-argument overload, but every parsed entry also goes into
     * whiteList and rangeWhiteList, and every blacklist element into blackList and rangeBlackList.
     * A null displayList fills only those four lists, because each branch continues before
     * displayList.add.
     */
    private static void parseExecutorList(List<Map> latestExecutorList,
                                          boolean is2Assembly,
                                          List<Object> displayList,
                                          ArrayList<Parcelable> whiteList,
                                          ArrayList<Parcelable> blackList,
                                          ArrayList<Parcelable> rangeWhiteList,
                                          ArrayList<Parcelable> rangeBlackList) {
        if (CollectionUtil.isEmpty(latestExecutorList))
            return;

        Map<String, Object> existIds = new HashMap<>();
        for (Map itemJSON : latestExecutorList) {
            try {
                Object item = null;
                String type = getType(itemJSON, null);
                if ("member".equals(type)) {
                    if (is2Assembly) {
                        item = parseRoleItem(itemJSON);
                        // The white and range lists are filled before the display check, so they
                        // receive the item even when displayList is null.
                        whiteList.add((Parcelable) item);
                        rangeWhiteList.add((Parcelable) item);
                        if (displayList == null)
                            continue;
                    } else {
                        item = parseOrgColleagues(itemJSON);
                        // A repeated member id is skipped before any list is touched, so the white
                        // and range lists hold each OrgColleaguesEntity id at most once per call.
                        if (existIds.get(((OrgColleaguesEntity) item).getId()) != null) {
                            continue;
                        } else {
                            existIds.put(((OrgColleaguesEntity) item).getId(), item);
                        }
                        whiteList.add((Parcelable) item);
                        rangeWhiteList.add((Parcelable) item);
                        if (displayList == null)
                            continue;
                    }
                } else if ("group".equals(type) && is2Assembly) {
                    item = parseGroupItem(itemJSON);
                    whiteList.add((Parcelable) item);
                    rangeWhiteList.add((Parcelable) item);
                    if (displayList == null)
                        continue;
                } else {
                    item = parseOrgStructure(itemJSON);
                    // The entry is added here, before its blacklist is parsed. If a blacklist
                    // element then throws, the entry stays in whiteList and rangeWhiteList but
                    // never reaches displayList. Elements already added also stay in blackList and
                    // rangeBlackList.
                    whiteList.add((Parcelable) item);
                    rangeWhiteList.add((Parcelable) item);

                    //黑名单
                    JSONArray blackList2 = parseBlackListForMap(itemJSON);
                    if (blackList2 != null) {
                        List blackListAll = new ArrayList<>();
                        List<String> blackListName = new ArrayList<>();
                        int len = blackList2.size();
                        for (int j = 0; j < len; j++) {
                            JSONObject jsonObject = blackList2.getJSONObject(j);
                            String type2 = getType(null, jsonObject);
                            if ("member".equals(type2)) {
                                parseOrgColleagues(jsonObject);
                                OrgColleaguesEntity of = new OrgColleaguesEntity();
                                of.setId(jsonObject.getString("id"));
                                of.setType("member");
                                List<String> names = new ArrayList<>();
                                boolean b = jsonObject.containsKey("name");
                                if (b) {
                                    if (jsonObject.get("name") instanceof String) {
                                        String str = jsonObject.getString("name");
                                        if (!TextUtils.isEmpty(str)) {
                                            names.add(str.substring(str.lastIndexOf("-") + 1));
                                            of.setName(names);
                                            blackListName.add(str.substring(str.lastIndexOf("-") + 1));
                                        }
                                    } else if (jsonObject.get("name") instanceof JSONArray) {
                                        JSONArray array = jsonObject.getJSONArray("name");
                                        int jlen = array.size();
                                        for (int k = 0; k < jlen; k++) {
                                            names.add(array.get(k).toString());
                                        }
                                        of.setName(names);
                                        blackListName.add(array.get(array.size() - 1).toString());
                                    }
                                }

                                of.setParentId(getParentId(null, jsonObject));
                                // Each member element is shared by three lists: the flat
                                // blackList, the entity's own blackListAll and rangeBlackList.
                                blackList.add(of);
                                blackListAll.add(of);
                                rangeBlackList.add(of);
                            } else {
                                OrganizationStructureEntity os = new OrganizationStructureEntity();
                                os.setType(type2);
                                os.setId(Long.valueOf(jsonObject.getString("id")));
                                os.setName(jsonObject.getString("name"));
                                os.setParent(Long.valueOf(getParentId(null, jsonObject)));
                                blackList.add(os);
                                blackListAll.add(os);
                                blackListName.add(jsonObject.getString("name"));
                                rangeBlackList.add(os);
                            }
                            ((OrganizationStructureEntity) item).setBlackList(blackListAll);
                            ((OrganizationStructureEntity) item).setBlackNames(blackListName);
                        }
                    }
                    // Org structures skip the display list only after their blacklist is attached,
                    // so the copy already in the white lists carries the same blacklist.
                    if (displayList == null)
                        continue;
                }
                displayList.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取 groupItem
     *
     * @param itemJSON
     * @return
     */
    private static RGGroupItem parseGroupItem(Map itemJSON) {
        // group_id is required: a missing value throws NullPointerException and the caller skips
        // the entry. A missing group_name leaves the title unset, and missing roles become "".
        RGGroupItem groupItem = new RGGroupItem();
        groupItem.setGroupId(itemJSON.get("group_id").toString());
        if (itemJSON.get("group_name") != null) {
            groupItem.setTitle(itemJSON.get("group_name").toString());
        }
        Object roles = itemJSON.get("roles");
        groupItem.setRoles(roles != null ? roles.toString() : "");
        return groupItem;
    }


    /**
     * 处理nextNode executor 参数
     *
     * @param nextNodeUser
     */
    public static void parseNextNodeUser(NextNodeUser nextNodeUser) {
        //解析数据到列表
        parseToList(nextNodeUser);
        // For a draft, the range lists are emptied while the white, black and display lists are
        // kept. The final lines then enable add and delete.
        if (nextNodeUser.isDraft) {
            nextNodeUser.getRangeWhiteList().clear();
            nextNodeUser.getRangeBlackList().clear();

        } else if ("1".equals(NextUserUtil.getDefaultExecutor(nextNodeUser.nextStep.getExecutor()))) {
            nextNodeUser.setDeleteUser(false);
            nextNodeUser.setAdd(false);
            // && binds tighter, so this reads as: not a sub-flow, or exactly one display item
            // whose first white entry is an OrgColleaguesEntity. Either case returns with add and
            // delete left false. Any other sub-flow has its white, black and display lists
            // cleared, and the flags are enabled again below.
            if (!NodeType.SUB_FLOW.equals(nextNodeUser.getNextNodeType())
                    || nextNodeUser.getDisplayList().size() == 1
                    && nextNodeUser.getWhiteList().get(0) instanceof OrgColleaguesEntity) {
                return;
            }
            //f范围
            nextNodeUser.getWhiteList().clear();
            nextNodeUser.getBlackList().clear();
            //展示列表
            nextNodeUser.getDisplayList().clear();
        } else if (CollectionUtil.isEmpty(nextNodeUser.latestExecutorList)) {
            //f范围
            nextNodeUser.getWhiteList().clear();
            nextNodeUser.getBlackList().clear();
            //展示列表
            nextNodeUser.getDisplayList().clear();
        }
        // Reached by drafts, by cleared sub-flows with executor "1", and by a non-empty
        // latestExecutorList. It is also reached by an empty latestExecutorList, after the lists
        // built from AssignedTo were cleared, which leaves only the range lists filled.
        nextNodeUser.setDeleteUser(true);
        nextNodeUser.setAdd(true);

    }

    /**
     * 获取实体
     *
     * @param itemJSON
     * @return
     */
    private static OrgColleaguesEntity parseOrgColleagues(Map itemJSON) {
        // id is required and stored as text; the type is fixed to member. For a list name the last
        // element is used, for any other value its string form, and only the text after the last
        // hyphen is stored, as a one-element list. An empty result stores an empty list, while a
        // null name leaves the name unset.
        OrgColleaguesEntity entity = new OrgColleaguesEntity();
        entity.setId(itemJSON.get("id").toString());
        entity.setType("member");
        if (itemJSON.get("name") != null) {
            List<String> names = new ArrayList<>();
            Object nameObject = itemJSON.get("name");
            String name = "";
            //兼容处理
            if (nameObject instanceof List) {
                List tempNames = (List) nameObject;
                if (tempNames.size() > 0) {
                    name = tempNames.get(tempNames.size() - 1).toString();
                }
            } else {
                name = nameObject.toString();
            }

            if (!TextUtils.isEmpty(name)) {
                String str = name.substring(name.lastIndexOf("-") + 1);
                if (!TextUtils.isEmpty(str)) {
                    names.add(str);
                }
            }
            entity.setName(names);
        }
        // Uses the map-branch precedence, so a parent key that is present with a null value throws
        // here.
        entity.setParentId(getParentId(itemJSON, null));
        return entity;
    }

    /**
     * 获取实体
     *
     * @param itemJSON
     * @return
     */
    private static OrganizationStructureEntity parseOrgStructure(Map itemJSON) {
        OrganizationStructureEntity item = new OrganizationStructureEntity();
        item.setType(getType(itemJSON, null));
        // The literal id contacts and a missing id both become -100; any other id must parse as a
        // long. Example: "contacts" gives -100, "42" gives 42, and "x" throws, so the caller skips
        // the entry.
        item.setId(itemJSON.get("id") != null ? (!"contacts".equals(itemJSON.get("id").toString())? Long.valueOf(itemJSON.get("id").toString()): -100) : -100);
        if (itemJSON.get("name") != null) {
            item.setName(itemJSON.get("name").toString());
        }
        // Requires a numeric parent, because "" from getParentId makes Long.valueOf throw.
        item.setParent(Long.valueOf(getParentId(itemJSON, null)));
        return item;
    }

    /**
     * 获取实体
     *
     * @param itemJSON
     * @return
     */
    private static RGRoleItem parseRoleItem(Map itemJSON) {
        // id is required. avatar defaults to "" when its value is null, while group_id and
        // userName default to "" only when the key is absent, so a present null value for either
        // throws.
        RGRoleItem item = new RGRoleItem();
        item.setAvatar(itemJSON.get("avatar") == null ? "" : itemJSON.get("avatar").toString());
        item.setGroupId(itemJSON.containsKey("group_id") ? itemJSON.get("group_id").toString() : "");
        item.setUserId(itemJSON.get("id").toString());
        item.setUserName(itemJSON.containsKey("userName") ? itemJSON.get("userName").toString() : "");
        return item;
    }

    /**
     * 解析数据到列表
     */
    public static void parseToList(NextNodeUser nextNodeUser) {
        ArrayList<Parcelable> whiteList = nextNodeUser.getWhiteList();
        ArrayList<Parcelable> blackList = nextNodeUser.getBlackList();
        ArrayList<Parcelable> rangeWhiteList = nextNodeUser.getRangeWhiteList();
        ArrayList<Parcelable> rangeBlackList = nextNodeUser.getRangeBlackList();
        List<Object> displayList = nextNodeUser.getDisplayList();

        // Assembly "2" turns members into RGRoleItem and groups into RGGroupItem. A null config
        // counts as not assembly "2".
        boolean is2Assembly = nextNodeUser.getNextNodeConfig() != null &&
                "2".equals(nextNodeUser.getNextNodeConfig().getAssembly());

        // With a latest list, the display list comes from latestExecutorList, while AssignedTo,
        // passed with a null display list, feeds only the white, black and range lists. White and
        // black are then reset, so whiteList mirrors the display list and blackList ends empty,
        // while the range lists keep AssignedTo's entries.
        if (!CollectionUtil.isEmpty(nextNodeUser.latestExecutorList)) {
            parseExecutorList(nextNodeUser.latestExecutorList, is2Assembly, displayList);
            parseExecutorList(nextNodeUser.AssignedTo, is2Assembly, null, whiteList, blackList, rangeWhiteList, rangeBlackList);
            whiteList.clear();
            blackList.clear();
            for (Object o : displayList) {
                // The cast assumes every display item is Parcelable.
                whiteList.add((Parcelable) o);
            }

        } else {
            // Without a latest list, AssignedTo alone feeds all five lists.
            parseExecutorList(nextNodeUser.AssignedTo, is2Assembly, displayList, whiteList, blackList, rangeWhiteList, rangeBlackList);
        }
    }

    /**
     * 解析参数
     */
    public static void parseToList(NextNodeUser nextNodeUser, ArrayList<Parcelable> whiteList, ArrayList<Parcelable> blackList,
                                   ArrayList<Parcelable> rangeWhiteList, ArrayList<Parcelable> rangeBlackList, List<Object> displayList) {
        // Parses AssignedTo into the lists the caller supplies. Unlike parseExecutorList, groups
        // here also read their blacklist as RoleBean objects, and org structures reach displayList
        // only after their blacklist is attached. A null or empty AssignedTo leaves every list
        // untouched.
        boolean is2Assembly = nextNodeUser.getNextNodeConfig() != null
                && "2".equals(nextNodeUser.getNextNodeConfig().getAssembly());
        List<Map> list = nextNodeUser.AssignedTo;
        //参数不为空
        if (list != null && list.size() > 0) {
            Map<String, Object> existIds = new HashMap<>();
            for (Map itemJSON : nextNodeUser.AssignedTo) {
                try {
                    String type = getType(itemJSON, null);
                    if ("member".equals(type)) {
                        if (is2Assembly) {
                            RGRoleItem item = new RGRoleItem();
                            item.setAvatar(itemJSON.get("avatar") == null ? "" : itemJSON.get("avatar").toString());
                            item.setGroupId(itemJSON.containsKey("group_id") ? itemJSON.get("group_id").toString() : "");
                            item.setUserId(itemJSON.get("id").toString());
                            item.setUserName(itemJSON.containsKey("userName") ? itemJSON.get("userName").toString() : "");
                            //添加到 私有列表、显示列表、范围列表
                            whiteList.add(item);
                            displayList.add(item);
                            rangeWhiteList.add(item);
                        } else {
                            OrgColleaguesEntity entity = new OrgColleaguesEntity();
                            entity.setId(itemJSON.get("id").toString());
                            entity.setType("member");
                            if (itemJSON.get("name") != null) {
                                List<String> names = new ArrayList<>();
                                Object nameObject = itemJSON.get("name");
                                String name = "";
                                //兼容处理
                                if (nameObject instanceof List) {
                                    List tempNames = (List) nameObject;
                                    if (tempNames.size() > 0) {
                                        name = tempNames.get(tempNames.size() - 1).toString();
                                    }
                                } else {
                                    name = nameObject.toString();
                                }

                                if (!TextUtils.isEmpty(name)) {
                                    String str = name.substring(name.lastIndexOf("-") + 1);
                                    if (!TextUtils.isEmpty(str)) {
                                        names.add(str);
                                    }
                                }
                                entity.setName(names);
                            }
                            entity.setParentId(getParentId(itemJSON, null));
                            // The entity is built first, but a repeated id is dropped before any
                            // list is touched. existIds lives for this call only.
                            if (existIds.get(entity.getId()) != null) {
                                continue;
                            } else {
                                existIds.put(entity.getId(), entity);
                            }
                            //添加到 私有列表、显示列表、范围列表
                            whiteList.add(entity);
                            displayList.add(entity);
                            rangeWhiteList.add(entity);
                        }
                    } else if ("group".equals(type) && is2Assembly) {
                        RGGroupItem item = new RGGroupItem();
                        item.setGroupId(itemJSON.get("group_id").toString());
                        if (itemJSON.get("group_name") != null) {
                            item.setTitle(itemJSON.get("group_name").toString());
                        }
                        Object roles = itemJSON.get("roles");
                        item.setRoles(roles != null ? roles.toString() : "");

                        Object blacklistJsonArrayObject = itemJSON.get("blacklist");

                        if (blacklistJsonArrayObject != null && !FieldFilterUtil.isFieldEmpty(blacklistJsonArrayObject.toString())) {
                            // For groups, the blacklist is parsed as an array of RoleBean, and
                            // only the lower-case key is read; org structures also accept
                            // blackList.
                            List<RoleBean> blackList3 = JSON.parseArray(blacklistJsonArrayObject.toString(), RoleBean.class);
                            if (blackList3 != null) {
                                item.setBlackList((ArrayList<RoleBean>) blackList3);
                            }
                        }
                        //添加到 私有列表、显示列表、范围列表
                        whiteList.add(item);
                        displayList.add(item);
                        rangeWhiteList.add(item);
                    } else {
                        OrganizationStructureEntity os = new OrganizationStructureEntity();
                        os.setType(type);
                        // Uses the same id rule as parseOrgStructure: contacts or a missing id
                        // gives -100.
                        os.setId(itemJSON.get("id") != null ? ("contacts".equals(itemJSON.get("id").toString()) ? -100 : Long.valueOf(itemJSON.get("id").toString())) : -100);
                        if (itemJSON.get("name") != null) {
                            os.setName(itemJSON.get("name").toString());
                        }
                        os.setParent(Long.valueOf(getParentId(itemJSON, null)));
                        //添加到 私有列表、范围列表
                        whiteList.add(os);
                        // The white and range lists get the entry before its blacklist is read, so
                        // a failing blacklist element leaves the entry there but out of
                        // displayList.
                        rangeWhiteList.add(os);

                        //黑名单
                        Object blackListObject = null;
                        JSONArray jsonArray = null;
                        // Follows the order of parseBlackListForMap: blackList text first, then
                        // blacklist as an array or as an object of objects.
                        if (itemJSON.get("blackList") != null && !FieldFilterUtil.isFieldEmpty(itemJSON.get("blackList").toString())) {
                            blackListObject = itemJSON.get("blackList");
                            jsonArray = JSON.parseArray(blackListObject.toString());
                        } else if (itemJSON.get("blacklist") != null && !FieldFilterUtil.isFieldEmpty(itemJSON.get("blacklist").toString())) {
                            Object obj=itemJSON.get("blacklist");
                            if(obj instanceof JSONArray){
                                blackListObject = itemJSON.get("blacklist");
                                jsonArray = JSON.parseArray(blackListObject.toString());
                            }else if(obj instanceof JSONObject){
                                JSONObject jsonObject=(JSONObject)obj;
                                jsonArray=new JSONArray();
                                for (String key : jsonObject.keySet()) {
                                    JSONObject o=jsonObject.getJSONObject(key);
                                    jsonArray.add(o);
                                }
                            }
                        }

                        if (jsonArray != null) {
                            List blackListAll = new ArrayList<>();
                            List<String> blackListName = new ArrayList<>();
                            int len = jsonArray.size();
                            for (int j = 0; j < len; j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                String type2 = getType(null, jsonObject);
                                if ("member".equals(type2)) {
                                    OrgColleaguesEntity of = new OrgColleaguesEntity();
                                    of.setId(jsonObject.getString("id"));
                                    of.setType("member");
                                    List<String> names = new ArrayList<>();
                                    boolean b = jsonObject.containsKey("name");
                                    String str = "";
                                    if (b) {
                                        Object nameObject = jsonObject.get("name");
                                        //兼容处理
                                        if (nameObject instanceof String) {
                                            str = jsonObject.getString("name");
                                            if (!TextUtils.isEmpty(str)) {
                                                names.add(str.substring(str.lastIndexOf("-") + 1));
                                                of.setName(names);
                                                blackListName.add(str.substring(str.lastIndexOf("-") + 1));
                                            }

                                        } else if (nameObject instanceof JSONArray) {
                                            JSONArray array = jsonObject.getJSONArray("name");
                                            int jlen = array.size();
                                            for (int k = 0; k < jlen; k++) {
                                                names.add(array.get(k).toString());
                                            }
                                            of.setName(names);
                                            // Every element of a name array goes onto the entity,
                                            // but only the last goes into blackListName. An empty
                                            // array throws at this point.
                                            blackListName.add(array.get(array.size() - 1).toString());
                                        }
                                    }

                                    of.setParentId(getParentId(null, jsonObject));
                                    blackList.add(of);
                                    blackListAll.add(of);
                                    rangeBlackList.add(of);
                                } else {
                                    OrganizationStructureEntity object = new OrganizationStructureEntity();
                                    object.setType(type2);
                                    object.setId(Long.valueOf(jsonObject.getString("id")));
                                    object.setName(jsonObject.getString("name"));
                                    object.setParent(Long.valueOf(getParentId(null, jsonObject)));
                                    blackList.add(object);
                                    blackListAll.add(object);
                                    blackListName.add(jsonObject.getString("name"));
                                    rangeBlackList.add(object);
                                }
                                // Both setters run on each pass with the same growing lists, so
                                // after the loop os holds every element. With an empty array
                                // neither setter runs.
                                os.setBlackList(blackListAll);
                                os.setBlackNames(blackListName);
                            }
                        }
                        //添加到 显示列表
                        displayList.add(os);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Empties AssignedTo and refills it from the display list, so an item removed from the display
     * list is absent at the next parse. Items get both type and Type, and org items get parent_id,
     * parent and Parent, so getType and getParentId find them under either branch's precedence.
     */
    public static void rebuildAssignTo(NextNodeUser nextNodeUser) {
        nextNodeUser.AssignedTo.clear();
        if (!CollectionUtil.isEmpty(nextNodeUser.getDisplayList())) {
            for (Object itemn : nextNodeUser.getDisplayList()) {
                Map<String, Object> map = new HashMap<>();

                if (itemn instanceof OrganizationStructureEntity) {
                    OrganizationStructureEntity structureEntity = (OrganizationStructureEntity) itemn;
                    // The long id and parent are written as strings and read back through
                    // Long.valueOf. An id of -100 is written as "-100", not as contacts, and
                    // parses back to -100.
                    map.put("id", "" + structureEntity.getId());
                    map.put("name", structureEntity.getName());
                    map.put("type", structureEntity.getType());
                    map.put("Type", structureEntity.getType());
                    map.put("parent_id", "" + structureEntity.getParent());
                    map.put("parent", "" + structureEntity.getParent());
                    map.put("Parent", "" + structureEntity.getParent());
                    // The whole blacklist is serialized with JSON.toJSON under the lower-case key,
                    // which the parsers accept as an array.
                    map.put("blacklist", JSON.toJSON(structureEntity.getBlackList()));
                } else if (itemn instanceof OrgColleaguesEntity) {
                    OrgColleaguesEntity structureEntity = (OrgColleaguesEntity) itemn;
                    map.put("id", structureEntity.getId());
                    // The name goes back as its list of name parts. On the next parse the last
                    // element is taken and cut after its last hyphen.
                    map.put("name", structureEntity.getName());
                    map.put("type", "member");
                    map.put("Type", "member");
                    map.put("parent_id", structureEntity.getParentId());
                    map.put("parent", structureEntity.getParentId());
                    map.put("Parent", structureEntity.getParentId());
                } else if (itemn instanceof RGRoleItem) {
                    RGRoleItem structureEntity = (RGRoleItem) itemn;
                    map.put("id", structureEntity.getUserId());
                    map.put("name", structureEntity.getUserName());
                    map.put("type", "member");
                    map.put("Type", "member");
                    map.put("group_id", structureEntity.getGroupId());
                } else if (itemn instanceof RGUnGroupItem) {
                    RGUnGroupItem structureEntity = (RGUnGroupItem) itemn;
                    map.put("group_id", structureEntity.getGroupId());
                    map.put("group_name", structureEntity.getTitle());
                    map.put("type", "group");
                    String roles = structureEntity.getRoles();
                    try {
                        // roles text that parses as JSON is stored as the parsed value. A null
                        // from JSON.parse or a parse exception keeps the raw string instead.
                        Object jsonObject = JSON.parse(roles);
                        if (jsonObject != null) {
                            map.put("roles", jsonObject);
                        } else {
                            map.put("roles", roles);
                        }
                    } catch (Exception e) {
                        map.put("roles", roles);
                    }

                    ArrayList<Map<String, Object>> blackList = new ArrayList<>();
                    for (int i = 0; i < structureEntity.getBlackList().size(); i++) {
                        Map<String, Object> blackMap = new HashMap<>();
                        // Each blacklist entry is reduced to its user id and the member type.
                        blackMap.put("id", structureEntity.getBlackList().get(i).getUserId());
                        blackMap.put("type", "member");
                        blackList.add(blackMap);
                    }
                    map.put("blacklist", JSON.toJSON(blackList));
                } else if (itemn instanceof RGChildItem) {
                    RGChildItem structureEntity = (RGChildItem) itemn;
                    map.put("group_id", structureEntity.getGroupId());
                    map.put("group_name", structureEntity.getTitle());
                    map.put("type", "group");
                    ArrayList<Map<String, Object>> blackList = new ArrayList<>();
                    for (int i = 0; i < structureEntity.getBlackList().size(); i++) {
                        Map<String, Object> blackMap = new HashMap<>();
                        blackMap.put("id", structureEntity.getBlackList().get(i).getUserId());
                        blackMap.put("type", "member");
                        blackList.add(blackMap);
                    }
                    map.put("blacklist", JSON.toJSON(blackList));
                }
                // Every display item adds a map; an item of a class matched by none of the
                // branches adds an empty one.
                nextNodeUser.AssignedTo.add(map);
            }
        }
    }

    public static void updateNextNodeUser(NextNodeUser sbu) {
        // Recomputes only the add and delete flags of an already parsed NextNodeUser. Drafts clear
        // the range lists, then enable both delete and add.
        if (sbu.isDraft) {
            sbu.getRangeWhiteList().clear();
            sbu.getRangeBlackList().clear();
            sbu.setDeleteUser(true);
        } else {
            // Outside drafts, only sub-flow nodes change a flag; other node types return with both
            // flags as they were. A sub-flow whose single display item is a colleague disables
            // add, and any other sub-flow enables it. Delete is never changed outside drafts.
            if (NodeType.SUB_FLOW.equals(sbu.getNextNodeType())) {
                if (sbu.getDisplayList().size() == 1
                        && sbu.getWhiteList().get(0) instanceof OrgColleaguesEntity) {
                    sbu.setAdd(false);
                    return;
                }
            } else {
                return;
            }
        }
        sbu.setAdd(true);
    }
}
