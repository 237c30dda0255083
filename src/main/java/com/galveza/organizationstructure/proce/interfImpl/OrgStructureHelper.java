/*
 * Static helpers for the organization picker. They convert between JSON maps of selected items and
 * the two entity types, link departments into a tree, and attach excluded items to selected
 * departments. Other helpers issue group, colleague and search requests whose parsed responses
 * reach an AyResponseCallback, so they return before any result exists. The entries
 * buildSelectionJson writes under real.orgs use the same id, parent_id and Type keys that
 * parseEntity reads, so that map can go back through parseEntities. buildSelectionJson reads each
 * department's blackList, which fillBlackList fills, so exclusions appear only if fillBlackList
 * ran first.
 */
package com.galveza.organizationstructure.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.StringUtil;
import com.galveza.export.org.OrgDataChangeListener;
import com.galveza.organizationstructure.OrgStrings;
import com.galveza.organizationstructure.models.UserGroup;
import com.galveza.organizationstructure.proce.interf.OrgGroupApi;
import com.galveza.organizationstructure.proce.interf.OrgSearchApi;
import com.galveza.organizationstructure.utils.OrgColleaguesComparator;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;

public class OrgStructureHelper {

    /**
     * The type comes from the capitalised Type key. "member" yields a colleague whose id and
     * parent id stay strings and whose name list starts empty. Anything else, including a missing
     * Type, yields a department whose ids go through StringUtil.toLong with 0L as the fallback
     * argument.
     */
    public static Object parseEntity(JSONObject object) {
        if ("member".equals(object.getString("Type"))) {
            OrgColleaguesEntity orgColleaguesEntity = new OrgColleaguesEntity();
            orgColleaguesEntity.setId(object.getString("id"));
            orgColleaguesEntity.setType("member");
            orgColleaguesEntity.setParentId(object.getString("parent_id"));
            orgColleaguesEntity.setName(new ArrayList<>());
            return orgColleaguesEntity;
        } else {
            OrganizationStructureEntity entity = new OrganizationStructureEntity();
            entity.setType(object.getString("Type"));
            entity.setId(StringUtil.toLong(object.getString("id"), 0L));
            entity.setParent(StringUtil.toLong(object.getString("parent_id"), 0L));
            return entity;
        }
    }

    /**
     * The ids inside each value become the entity ids; the map keys themselves are not used.
     */
    public static List<Object> parseEntities(JSONObject jsonObject) {
        List<Object> entities = new ArrayList<>();
        try {
            Set<String> set = jsonObject.keySet();
            for (String key : set) {
                // A null value makes parseEntity throw, which ends the loop and returns the
                // entities gathered so far.
                JSONObject object = jsonObject.getJSONObject(key);
                Object entity = parseEntity(object);
                entities.add(entity);
            }
        } catch (Exception e) {
            // 解析失败时返回已解析的部分
        }

        return entities;
    }

    /**
     * Links each department to its parent when the parent id is also in the list, appending to the
     * parent's data list and the child's parentData list. The result holds every entity, not only
     * roots, in HashMap order. Because links are appended, passing the same entities in twice
     * duplicates children.
     */
    public static List<OrganizationStructureEntity> buildTree(List<OrganizationStructureEntity> dataList) {
        HashMap<Long, OrganizationStructureEntity> dataMap = new HashMap<>();
        for (OrganizationStructureEntity entity : dataList) {
            // With duplicate ids the later entity takes the map slot, yet both are still linked to
            // their parent in the next loop.
            dataMap.put(entity.getId(), entity);
        }
        for (OrganizationStructureEntity entity : dataList) {
            // Example: ids 1 (parent 0) and 2 (parent 1) give 1.data=[2] and 2.parentData=[1],
            // while 1 stays unlinked because 0 is not a key.
            if (dataMap.containsKey(entity.getParent())) {
                dataMap.get(entity.getParent()).getData().add(entity);
                entity.getParentData().add(dataMap.get(entity.getParent()));
            }
        }

        List<OrganizationStructureEntity> resultList = new ArrayList<>();
        for (Map.Entry<Long, OrganizationStructureEntity> entry : dataMap.entrySet()) {
            resultList.add(entry.getValue());
        }

        return resultList;
    }

    /**
     * Builds {real: {orgs, blacklist}, displayValue, appointId}. orgs maps each id to {id,
     * parent_id, Type}, and blacklist maps a department id to entries of the same shape for its
     * excluded items. displayValue joins names with spaces: a colleague contributes the last
     * element of its name list, and a department contributes its name. A department with
     * exclusions adds the blacklist label, the excluded names and "] ". A null or empty list
     * returns an object with none of these keys, and any exception is printed with the partly
     * filled object still returned.
     */
    public static org.json.JSONObject buildSelectionJson(List<?> entities, String defaultName, String appointId) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        if (entities == null || entities.size() <= 0) {
            return jsonObject;
        }

        try {
            StringBuffer sb = new StringBuffer();

            org.json.JSONObject real = new org.json.JSONObject();
            jsonObject.put("real", real);

            org.json.JSONObject orgs = new org.json.JSONObject();
            org.json.JSONObject blacklist = new org.json.JSONObject();
            real.put("orgs", orgs);
            // Items of any other class are skipped and add neither an entry nor a name.
            for (Object object : entities) {
                if (object instanceof OrgColleaguesEntity) {
                    OrgColleaguesEntity entity = (OrgColleaguesEntity) object;
                    List<String> list = entity.getName();
                    if (list != null && list.size() > 0) {
                        String name = list.get(list.size() - 1);
                        if (!TextUtils.isEmpty(name)) {
                            sb.append(name).append(" ");
                        }
                    }

                    org.json.JSONObject jsonObject2 = new org.json.JSONObject();
                    // orgs is keyed by id, so a repeated id replaces the earlier entry while its
                    // name is still appended to the display text.
                    orgs.put(entity.getId(), jsonObject2);
                    jsonObject2.put("id", entity.getId());
                    jsonObject2.put("parent_id", entity.getParentId());
                    jsonObject2.put("Type", "member");
                } else if (object instanceof OrganizationStructureEntity) {
                    OrganizationStructureEntity entity = (OrganizationStructureEntity) object;
                    if (!TextUtils.isEmpty(entity.getName())) {
                        sb.append(entity.getName()).append(" ");
                    }
                    org.json.JSONObject jsonObject2 = new org.json.JSONObject();
                    // Department ids are longs; appending "" makes them string keys like the
                    // string ids of colleague entries.
                    orgs.put(entity.getId() + "", jsonObject2);
                    jsonObject2.put("id", entity.getId() + "");
                    jsonObject2.put("parent_id", entity.getParent() + "");
                    jsonObject2.put("Type", entity.getType());

                    // 添加禁选名单
                    List<Object> blackList = entity.getBlackList();
                    if (blackList != null && blackList.size() > 0) {
                        sb.append(AppResourceUtils.getResourceString(OrgStrings.blacklistLabel));

                        org.json.JSONObject blackListChild = new org.json.JSONObject();
                        blacklist.put(entity.getId() + "", blackListChild);

                        for (Object object2 : blackList) {
                            if (object2 instanceof OrgColleaguesEntity) {
                                OrgColleaguesEntity entity2 = (OrgColleaguesEntity) object2;
                                List<String> names = entity2.getName();
                                if (names != null && names.size() > 0) {
                                    String name = names.get(names.size() - 1);
                                    if (!TextUtils.isEmpty(name)) {
                                        sb.append(name).append(" ");
                                    }
                                }

                                org.json.JSONObject jsonObject22 = new org.json.JSONObject();
                                blackListChild.put(entity2.getId(), jsonObject22);

                                jsonObject22.put("id", entity2.getId());
                                jsonObject22.put("parent_id", entity2.getParentId());
                                jsonObject22.put("Type", "member");
                            } else if (object2 instanceof OrganizationStructureEntity) {
                                OrganizationStructureEntity entity2 = (OrganizationStructureEntity) object2;
                                if (!TextUtils.isEmpty(entity2.getName())) {
                                    sb.append(entity2.getName()).append(" ");
                                }
                                org.json.JSONObject jsonObject22 = new org.json.JSONObject();
                                blackListChild.put(entity2.getId() + "", jsonObject22);
                                jsonObject22.put("id", entity2.getId() + "");
                                jsonObject22.put("parent_id", entity2.getParent() + "");
                                jsonObject22.put("Type", entity2.getType());

                            }
                        }

                        sb.append("] ");
                    }
                }
            }
            // With no exclusions, blacklist is sent as an empty JSON array rather than an empty
            // object.
            real.put("blacklist", blacklist.length() > 0 ? blacklist : new JSONArray());

            // Falls back to defaultName when the trimmed text is empty or consists of the
            // blacklist label alone.
            if (TextUtils.isEmpty(sb.toString().trim()) || AppResourceUtils.getResourceString(OrgStrings.blacklistLabel).equals(sb.toString().trim())) {
                jsonObject.put("displayValue", defaultName);
            } else {
                jsonObject.put("displayValue", sb.toString().trim());
            }

            // appointId is written only when it is non-empty.
            if (!TextUtils.isEmpty(appointId)) {
                jsonObject.put("appointId", appointId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * 把禁选名单中的部门和人员挂到其最近的已选部门下，名字为空时交给监听器补齐
     */
    public static void fillBlackList(OrgDataChangeListener listener, List<?> selected, List<?> blackList) {
        // Selected departments are indexed by the string form of their id, so an allParents entry
        // matches only when it equals that string. Selected colleagues are not indexed and receive
        // no exclusions.
        HashMap<String, OrganizationStructureEntity> selectedMap = new HashMap<>();
        for (Object object : selected) {
            if (object instanceof OrganizationStructureEntity) {
                OrganizationStructureEntity entity = (OrganizationStructureEntity) object;
                selectedMap.put(String.valueOf(entity.getId()), entity);
                // Clearing first makes each call rebuild the exclusions from scratch instead of
                // adding to those of an earlier call.
                entity.getBlackList().clear();
                entity.getBlackNames().clear();
            }
        }
        for (Object object : blackList) {
            if (object instanceof OrganizationStructureEntity) {
                OrganizationStructureEntity entity = (OrganizationStructureEntity) object;
                List<?> allParents = entity.getAllParents();
                if (allParents != null && allParents.size() > 0) {
                    // Walks allParents in order and attaches the item to the first selected
                    // department found, then stops. An item under two nested selected departments
                    // is therefore attached once. Items with no selected ancestor, or with null or
                    // empty allParents, are dropped.
                    for (int i = 0; i < allParents.size(); i++) {
                        if (selectedMap.containsKey(allParents.get(i))) {
                            OrganizationStructureEntity parent = selectedMap.get(allParents.get(i));
                            parent.getBlackList().add(entity);
                            // Without a name, the item is in blackList but not in blackNames. The
                            // listener is asked to supply the name, and with no listener it stays
                            // missing.
                            if (TextUtils.isEmpty(entity.getName())) {
                                if (listener != null) {
                                    listener.getDepartmentName(parent, entity);
                                }
                                break;
                            }
                            parent.getBlackNames().add(entity.getName());
                            break;
                        }
                    }
                }
            } else if (object instanceof OrgColleaguesEntity) {
                OrgColleaguesEntity entity = (OrgColleaguesEntity) object;
                List<?> allParents = entity.getAllParents();
                if (allParents != null && allParents.size() > 0) {
                    for (int i = 0; i < allParents.size(); i++) {
                        if (selectedMap.containsKey(allParents.get(i))) {
                            OrganizationStructureEntity parent = selectedMap.get(allParents.get(i));
                            parent.getBlackList().add(entity);
                            List<String> names = entity.getName();
                            // A colleague's display name is the last element of its name list,
                            // matching buildSelectionJson.
                            if (names != null && names.size() > 0) {
                                parent.getBlackNames().add(names.get(names.size() - 1));
                                break;
                            }
                            if (listener != null) {
                                listener.getColleagueName(parent, entity);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the group list for entId; the lambda turns the body, a JSON array, into UserGroup
     * objects handed to callback.
     */
    public static void requestUserGroups(String entId, AyResponseCallback<List<UserGroup>> callback) {
        Rx.req(RetrofitManager.create(OrgGroupApi.class).getGroupLists(entId), responseBody -> {
                    List<UserGroup> userGroups = new ArrayList<>();
                    com.alibaba.fastjson.JSONArray array = JSON.parseArray(responseBody);
                    int len = array.size();
                    for (int i = 0; i < len; i++) {
                        JSONObject object = array.getJSONObject(i);
                        // The entry whose id is "contacts" is left out; every other entry is
                        // re-serialised and bound to UserGroup.
                        if (!"contacts".equals(object.getString("id"))) {
                            userGroups.add(JSON.parseObject(object.toJSONString(), UserGroup.class));
                        }
                    }
                    return userGroups;
                }).subscribe(callback);
    }

    /**
     * Parses the same users-to-departments shape as OrgColleaguesListParser, but wrapped as
     * {status, result}. A status other than 200 yields an empty list rather than an error.
     */
    public static void requestColleagues(String id, String keyword, AyResponseCallback<List<OrgColleaguesEntity>> callback) {
        Rx.req(RetrofitManager.create(OrgGroupApi.class).getUserIdsByGroupId(id, keyword), responseBody -> {
                    List<OrgColleaguesEntity> list = new ArrayList<>();
                    JSONObject object = JSON.parseObject(responseBody);
                    if (object.getIntValue("status") == 200) {
                        JSONObject result = object.getJSONObject("result");
                        // count is the number of user keys in result, so two users spread over
                        // three departments give three entities, each with count 2.
                        int count = result.size();
                        if (count > 0) {
                            Set<String> userIds = result.keySet();
                            for (String userId : userIds) {
                                JSONObject deps = result.getJSONObject(userId);
                                Set<String> deptIds = deps.keySet();
                                for (String deptId : deptIds) {
                                    // Blank department keys are skipped, so a user listed only
                                    // under an empty key contributes nothing.
                                    if (TextUtils.isEmpty(deptId)) {
                                        continue;
                                    }
                                    OrgColleaguesEntity colleaguesEntity = deps.getObject(deptId, OrgColleaguesEntity.class);
                                    colleaguesEntity.setCount(count);
                                    colleaguesEntity.setId(userId);
                                    colleaguesEntity.setParentId(deptId);
                                    list.add(colleaguesEntity);
                                }
                            }
                        }
                    }
                    return list;
                }).subscribe(callback);
    }

    /**
     * 按类型（群组、联系人、角色组）搜索，其他类型不发请求
     */
    public static void requestGroups(String entId, String keyword, int start, int perPage, String type, AyResponseCallback<JSONObject> callback) {
        // Dispatches on type to one of three search endpoints, each paired with a parser that
        // unwraps result. Each parser throws an ApiException carrying msg when status is not 200.
        // Any other type returns without touching callback, which then is never notified. A null
        // type throws NullPointerException at the switch.
        Observable observable;
        Function<String, JSONObject> parser;
        switch (type) {
            case "\u7fa4\u7ec4":
                // The group chat search passes the literal "all" as its second argument.
                observable = Rx.req(RetrofitManager.create(OrgSearchApi.class).searchGroupChats(entId, "all", keyword, start, perPage));
                parser = new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String response) throws ApiException {
                        JSONObject object = JSON.parseObject(response);
                        if (object.getIntValue("status") != 200) {
                            throw new ApiException(JSON.parseObject(response).getString("msg"));
                        }
                        return object.getJSONObject("result");
                    }
                };
                break;
            case "\u8054\u7cfb\u4eba": {
                HashMap<String, String> params = new HashMap<>();
                // Contacts search sends its parameters as a JSON body of strings; concatenating
                // with "" turns a null keyword into the text "null".
                params.put("entId", "" + entId);
                params.put("search", "" + keyword);
                params.put("start", "" + start);
                params.put("perPage", "" + perPage);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(params));
                observable = Rx.req(RetrofitManager.create(OrgSearchApi.class).searchContacts(entId, body));
                parser = new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String response) throws ApiException {
                        JSONObject object = JSON.parseObject(response);
                        if (object.getIntValue("status") != 200) {
                            throw new ApiException(JSON.parseObject(response).getString("msg"));
                        }
                        return object.getJSONObject("result");
                    }
                };
                break;
            }
            case "\u89d2\u8272\u7ec4":
                // searchRoleGroups takes perPage before start, the reverse of the group chat call.
                observable = Rx.req(RetrofitManager.create(OrgSearchApi.class).searchRoleGroups(entId, keyword, perPage, start));
                parser = new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String response) throws ApiException {
                        JSONObject object = JSON.parseObject(response);
                        if (object.getIntValue("status") != 200) {
                            throw new ApiException(JSON.parseObject(response).getString("msg"));
                        }
                        return object.getJSONObject("result");
                    }
                };
                break;
            default:
                return;
        }
        // The parser runs on each emitted body, and an ApiException it throws reaches the callback
        // as an error instead of a result.
        observable.map(parser).subscribe(callback);
    }

    /**
     * Sorts in place, so the caller's list itself is reordered by OrgColleaguesComparator.
     */
    public static void sortColleagues(List<OrgColleaguesEntity> list) {
        Collections.sort(list, new OrgColleaguesComparator());
    }

    /**
     * 返回列表第一项的父级id，列表为空时返回空字符串
     */
    public static String getParentId2(List<Object> list) {
        // Only item 0 is inspected, and a department's long parent id comes back as its decimal
        // string. A first item of any other class also returns "".
        if (!CollectionUtil.isEmpty(list)) {
            Object object = list.get(0);
            if (object instanceof OrgColleaguesEntity) {
                return ((OrgColleaguesEntity) object).getParentId();
            }

            if (object instanceof OrganizationStructureEntity) {
                return String.valueOf(((OrganizationStructureEntity) object).getParent());
            }
        }
        return "";
    }
}
