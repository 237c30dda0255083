/*
 * Implements the organization-structure service that other modules reach through a router path. It
 * turns selection JSON into display lists of OrganizationStructureEntity and OrgColleaguesEntity
 * objects, builds display text from those lists, and parses white lists and black lists into
 * entities. It also loads users through a memory, file and network chain, and runs search and tree
 * requests whose responses become lists mixing section titles with entity objects. State is shared
 * through CacheOrg.cacheOrgUserList and the "cache_user" file: getAllUserWithOrg reads and writes
 * both, and cleanCacheOrg deletes the file. Most parsing methods swallow exceptions and return an
 * empty or partly filled result instead of throwing.
 */
package com.galveza.organizationstructure.api;

import android.content.Context;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.ORGUser;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.FileUtil;
import com.galveza.db.entity.AyGroup;
import com.galveza.export.org.IOrgStructureService;
import com.galveza.export.org.OrgDataChangeListener;
import com.galveza.export.org.cache.CacheOrg;
import com.galveza.organizationstructure.OrgStrings;
import com.galveza.organizationstructure.models.FunctionItem;
import com.galveza.organizationstructure.models.NewOrgTreeEntity;
import com.galveza.organizationstructure.proce.interf.OrgGroupApi;
import com.galveza.organizationstructure.proce.interf.OrgSearchApi;
import com.galveza.organizationstructure.proce.interfImpl.OrgStructureHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Registered under this path so callers can obtain the implementation through ARouter's path
 * lookup rather than constructing it.
 */
@Route(path = "/organizationstructure/api/orgstructure")
public class OrgStructureServiceImpl implements IOrgStructureService {

    /**
     * Does nothing, so no method here depends on init having been called.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public List<Object> getDisplayList(String orgData) {
        // Expects input shaped like {"real":{"orgs":{...}}} and passes the "orgs" object to
        // OrgStructureHelper.parseEntities. Malformed JSON or a missing "real" key (null, then a
        // NullPointerException) is swallowed, and the initial empty list is returned.
        List<Object> displayList = new ArrayList<>();
        try {
            JSONObject orgJson = JSON.parseObject(orgData);
            JSONObject orgS = orgJson.getJSONObject("real");
            displayList = OrgStructureHelper.parseEntities(orgS.getJSONObject("orgs"));
        } catch (Exception e) {
        }
        return displayList;
    }

    /**
     * 得到显示值
     */
    @Override
    public String getDisplayValue(List displayList) {
        // Stays "" for a null or empty list.
        String res = "";
        if (displayList != null && displayList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            try {
                // Each recognised element adds its label followed by a space. Elements of any
                // other type add nothing.
                for (Object element : displayList) {
                    if (element instanceof OrgColleaguesEntity) {
                        List<String> names = ((OrgColleaguesEntity) element).getName();
                        if (names != null && names.size() > 0) {
                            // Only the last entry of a colleague's name list is shown, e.g. names
                            // ["A","B"] gives "B ".
                            sb.append(names.get(names.size() - 1));
                            sb.append(" ");
                        }
                    } else if (element instanceof OrganizationStructureEntity) {
                        // An organization adds its name and, when it has excluded items, the
                        // exclude label, each excluded name and a closing "] ". For example,
                        // "Sales" excluding a member named ["Li"] gives "Sales " + label + "Li ]
                        // ".
                        OrganizationStructureEntity orga = ((OrganizationStructureEntity) element);
                        sb.append(orga.getName());
                        sb.append(" ");
                        List<Object> blackList = orga.getBlackList();
                        if (blackList != null && blackList.size() > 0) {
                            sb.append(AppResourceUtils.getResourceString(OrgStrings.excludeLabel));
                            for (Object ele : blackList) {
                                String resName;
                                if (ele instanceof OrgColleaguesEntity) {
                                    List<String> names = ((OrgColleaguesEntity) ele).getName();
                                    // Members without names are skipped inside the excluded list,
                                    // so no empty entry is written.
                                    if (names == null || names.size() <= 0) {
                                        continue;
                                    }
                                    resName = names.get(names.size() - 1);
                                } else if (ele instanceof OrganizationStructureEntity) {
                                    resName = ((OrganizationStructureEntity) ele).getName();
                                } else {
                                    continue;
                                }
                                sb.append(resName).append(" ");
                            }
                            // The bracket is appended only inside the non-empty check, so it
                            // always pairs with the exclude label.
                            sb.append("] ");
                        }
                    }
                }
            } catch (Exception e) {
                // The text is read from sb after the catch, so an exception partway through keeps
                // whatever was appended before it.
                e.printStackTrace();
            }
            res = sb.toString();
        }

        return res;
    }

    @Override
    public String toORGString(List displayList, String appId, String dataKey) {
        // An object with no keys becomes "" rather than "{}", so callers can test the string for
        // emptiness.
        org.json.JSONObject orgJSON = OrgStructureHelper.buildSelectionJson(displayList, appId, dataKey);
        if (orgJSON.length() == 0) return "";
        return orgJSON.toString();
    }

    @Override
    public org.json.JSONObject toORGJSON(List displayList, String appId, String dataKey) {
        // Returns the same helper object as toORGString, unchanged, even when it has no keys.
        return OrgStructureHelper.buildSelectionJson(displayList, appId, dataKey);
    }

    @Override
    public String parseDefValueForCustom(String defaultValue) {
        String res = "";
        try {
            // Wraps the input as {"real": input, "appointId": ..., "displayValue": ""}. "real" is
            // the key getDisplayList reads, so this output can be passed straight to it. On any
            // failure the result is "".
            JSONObject originJson = JSON.parseObject(defaultValue);
            JSONObject orgJson = originJson.getJSONObject("orgs");
            // appointId is computed by getParentId2 over the entities parsed from "orgs", the same
            // helper getAppointId uses.
            String appointId = OrgStructureHelper.getParentId2(OrgStructureHelper.parseEntities(orgJson));
            JSONObject js = new JSONObject();
            js.put("real", originJson);
            js.put("appointId", appointId);
            js.put("displayValue", "");
            res = js.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public List<Parcelable> parseBlackList(String orgBlackJson) {
        List<Parcelable> list = new ArrayList<>();
        try {
            // Expects two levels: outer key, then a group object, then child key, then an item
            // with "Type", "id" and "parent_id". Outer keys are dropped and all items are
            // flattened into one list.
            JSONObject json = JSON.parseObject(orgBlackJson);

            Set<String> kk = json.keySet();
            for (String key : kk) {
                JSONObject groupJson = json.getJSONObject(key);

                Set<String> sonKeys = groupJson.keySet();
                for (String k : sonKeys) {
                    JSONObject sonJson = groupJson.getJSONObject(k);
                    String type = sonJson.getString("Type");

                    Parcelable data;
                    // "member".equals is null-safe, so an item with no "Type" goes to the
                    // organization branch.
                    if ("member".equals(type)) {
                        OrgColleaguesEntity element = new OrgColleaguesEntity();
                        data = element;
                        element.setId(sonJson.getString("id"));
                        element.setParentId(sonJson.getString("parent_id"));
                        element.setType(type);

                        // The name list is left empty, so getDisplayValue and
                        // addBlackToDisplayList show no name for these members until names are
                        // filled elsewhere.
                        List<String> names = new ArrayList<String>();
                        element.setName(names);
                    } else {
                        OrganizationStructureEntity element = new OrganizationStructureEntity();
                        data = element;
                        element.setType(type);
                        // getLongValue yields 0 when "id" or "parent_id" is absent, so such
                        // organizations get id 0 instead of failing.
                        element.setId(sonJson.getLongValue("id"));
                        element.setParent(sonJson.getLongValue("parent_id"));
                        element.setName("");
                    }
                    list.add(data);
                }
            }
        } catch (Exception e) {
            // Clearing makes the result all or nothing: one bad item discards the items already
            // parsed.
            list.clear();
        }
        return list;
    }

    @Override
    public List<Parcelable> parseWhiteList(String whiteListJson) {
        List<Parcelable> list = new ArrayList<>();
        try {
            // Uses the same per-item mapping as the black-list version, but on one level: each
            // top-level value is itself an item.
            JSONObject json = JSON.parseObject(whiteListJson);
            Set<String> kk = json.keySet();
            for (String key : kk) {
                JSONObject sonJson = json.getJSONObject(key);
                String type = sonJson.getString("Type");

                Parcelable data;
                if ("member".equals(type)) {
                    OrgColleaguesEntity element = new OrgColleaguesEntity();
                    data = element;
                    element.setId(sonJson.getString("id"));
                    element.setParentId(sonJson.getString("parent_id"));
                    element.setType(type);

                    List<String> names = new ArrayList<String>();
                    element.setName(names);
                } else {
                    OrganizationStructureEntity element = new OrganizationStructureEntity();
                    data = element;
                    element.setType(type);
                    element.setId(sonJson.getLongValue("id"));
                    element.setParent(sonJson.getLongValue("parent_id"));
                    element.setName("");
                }
                list.add(data);
            }
        } catch (Exception e) {
            // As in parseBlackList, any failure returns an empty list rather than a partial one.
            list.clear();
        }
        return list;
    }

    @Override
    public List<Object> parseWhiteList(JSONObject whiteListJson) {
        // Unlike the String overload, this one uses OrgStructureHelper.parseEntities, the same
        // path as getDisplayList.
        List<Object> list = OrgStructureHelper.parseEntities(whiteListJson);
        return list;
    }

    @Override
    public List<Object> parseBlackList(JSONObject orgJson) {
        List<Object> list = new ArrayList<>();
        try {
            // Same two-level shape as the String overload, but each item goes through parseEntity.
            // Exceptions are swallowed without clearing, so items parsed before a failure are
            // still returned.
            Set<String> kk = orgJson.keySet();
            for (String key : kk) {
                JSONObject json = orgJson.getJSONObject(key);

                Set<String> sonKeys = json.keySet();
                for (String k : sonKeys) {
                    list.add(OrgStructureHelper.parseEntity(json.getJSONObject(k)));
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    @Override
    public Map<String, List<Object>> parseBlackListToMap(JSONObject orgJson) {
        // Keeps the outer keys, each mapped to its own list. addBlackToDisplayList matches these
        // keys against organization ids in string form. A group that throws is never put, and
        // groups already stored stay in the map.
        Map<String, List<Object>> blackList = new HashMap<>();
        try {
            Set<String> kk = orgJson.keySet();
            for (String key : kk) {
                List<Object> list = new ArrayList<>();
                JSONObject json = orgJson.getJSONObject(key);

                Set<String> sonKeys = json.keySet();
                for (String k : sonKeys) {
                    list.add(OrgStructureHelper.parseEntity(json.getJSONObject(k)));
                }
                blackList.put(key, list);
            }
        } catch (Exception e) {
        }
        return blackList;
    }

    @Override
    public void addBlackToDisplayList(List<Object> displayList, Map<String, List<Object>> blackMap) {
        // Returns early when CollectionUtil reports either argument empty, leaving the display
        // list untouched.
        if (CollectionUtil.isEmpty(displayList) || CollectionUtil.isEmpty(blackMap))
            return;

        for (Object display : displayList) {
            if (display instanceof OrganizationStructureEntity) {
                OrganizationStructureEntity org = (OrganizationStructureEntity) display;
                // The lookup key is the id in decimal form, e.g. id 42 gives "42", so blackMap
                // keys must use that form.
                String uniqKey = String.valueOf(org.getId());
                if (blackMap.containsKey(uniqKey)) {
                    List<Object> blacks = blackMap.get(uniqKey);
                    // Entries are appended to the organization's existing blackList and blackNames
                    // with no duplicate check, so a second call with the same map adds them again.
                    for (Object black : blacks) {
                        if (black instanceof OrganizationStructureEntity) {
                            OrganizationStructureEntity org2 = (OrganizationStructureEntity) black;
                            org.getBlackList().add(org2);
                            org.getBlackNames().add(org2.getName());
                        } else if (black instanceof OrgColleaguesEntity) {
                            OrgColleaguesEntity org2 = (OrgColleaguesEntity) black;
                            org.getBlackList().add(org2);
                            List<String> names = org2.getName();
                            // A member without names is still added to blackList but not to
                            // blackNames, so the two lists can differ in length.
                            if (CollectionUtil.isEmpty(names))
                                continue;
                            org.getBlackNames().add(names.get(names.size() - 1));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void putIntoWhiteList(OrgDataChangeListener listener, List whiteList, List blackList) {
        // Passes the listener and both lists unchanged to OrgStructureHelper.fillBlackList.
        OrgStructureHelper.fillBlackList(listener, whiteList, blackList);
    }

    @Override
    public Object parseElement(JSONObject jsonObject) {
        // Parses a single item with the same parseEntity call the JSONObject black-list parsers
        // use for each item.
        return OrgStructureHelper.parseEntity(jsonObject);
    }

    @Override
    public Observable<List<ORGUser>> getAllUserWithOrg(String spaceId) {
        //1、使用内存数据:通过该接口将数据缓存从内存中访问，数据结构是List<ORGUser>
        Observable<HashMap<String, List<ORGUser>>> memoryFlow = Observable.create(new ObservableOnSubscribe<HashMap<String, List<ORGUser>>>() {
            @Override
            public void subscribe(ObservableEmitter<HashMap<String, List<ORGUser>>> emitter) {
                // Each source emits a map that is empty when it has no data and otherwise holds
                // the list under "key". The filter below relies on this emptiness to move on to
                // the next source.
                HashMap<String, List<ORGUser>> result = new HashMap<>();
                List<ORGUser> userList = CacheOrg.cacheOrgUserList;
                if (userList != null && !userList.isEmpty()) result.put("key", CacheOrg.cacheOrgUserList);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Rx.createIOScheduler());

        //2、使用本地数据，从cache_user文件读取数据，数据结构是List<ORGUser>
        Observable<HashMap<String, List<ORGUser>>> localFlow = Observable.create(new ObservableOnSubscribe<HashMap<String, List<ORGUser>>>() {
            @Override
            public void subscribe(ObservableEmitter<HashMap<String, List<ORGUser>>> emitter) {
                HashMap<String, List<ORGUser>> result = new HashMap<>();
                try {
                    // Reads the "cache_user" file and uses it only when its status equals 1200. A
                    // missing file, an unparseable body or any other exception leaves the map
                    // empty, so the chain moves on to the network.
                    if (FileUtil.isFileExists("cache_user")) {
                        String localCache = FileUtil.get("cache_user");
                        JSONObject jsonObject = JSON.parseObject(localCache);
                        if (jsonObject.getIntValue("status") == 1200) {
                            String users = jsonObject.getString("users");
                            List<ORGUser> list = JSON.parseArray(users, ORGUser.class);
                            // Copies the file data into memory so the next call is served by
                            // memoryFlow without touching the file.
                            CacheOrg.cacheOrgUserList = list;
                            result.put("key", list);
                        }
                    }
                } catch (Exception e) {
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Rx.createIOScheduler());

        //3、远程接口加载数据，数据结构是List<ORGUser>
        Observable<HashMap<String, List<ORGUser>>> netFlow = RetrofitManager.create(OrgSearchApi.class)
                .getAllUserWithOrg("space-" + spaceId + "/sapi/user/organization/webchat/getAppUserOrg")
                .map(new Function<String, List<ORGUser>>() {
                    @Override
                    public List<ORGUser> apply(String response) throws ApiException {
                        JSONObject jsonObject = JSON.parseObject(response);
                        int status = jsonObject.getIntValue("status");
                        // A status other than 1200 raises ApiException. This step has no empty-map
                        // fallback, so the error reaches the subscriber through the concatenated
                        // stream.
                        if (status != 1200) {
                            throw new ApiException();
                        }
                        List<ORGUser> list = JSON.parseArray(jsonObject.getString("users"), ORGUser.class);
                        // The whole raw response is saved, not just the users, so localFlow can
                        // apply its status and "users" parsing to the file later.
                        FileUtil.save(response, "cache_user");
                        CacheOrg.cacheOrgUserList = list;
                        return list;
                    }
                }).map(new Function<List<ORGUser>, HashMap<String, List<ORGUser>>>() {
                    @Override
                    public HashMap<String, List<ORGUser>> apply(List<ORGUser> orgUsers) {
                        HashMap<String, List<ORGUser>> result = new HashMap<>();
                        result.put("key", orgUsers);
                        return result;
                    }
                });

        // concat subscribes to each source only after the one before it completes. Because
        // firstElement stops at the first non-empty map, the file is read only when memory had
        // nothing, and the network is called only when both had nothing.
        return Observable.concat(memoryFlow, localFlow, netFlow).filter(new Predicate<HashMap<String, List<ORGUser>>>() {
            @Override
            public boolean test(HashMap<String, List<ORGUser>> result) {
                // Drops the empty maps that memoryFlow and localFlow emit when they have no data.
                return !result.isEmpty();
            }
        }).firstElement().toObservable().map(new Function<HashMap<String, List<ORGUser>>, List<ORGUser>>() {
            @Override
            public List<ORGUser> apply(HashMap<String, List<ORGUser>> stringListHashMap) {
                // Unwraps the list stored under "key". observeOn delivers it on the Android main
                // thread.
                return stringListHashMap.get("key");
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void cleanCacheOrg() {
        // Clears CacheOrg and deletes three cache files. After "cache_user" is deleted, localFlow
        // in getAllUserWithOrg finds no file on its next run.
        CacheOrg.clear();
        FileUtil.deleteFile("cache_department");
        FileUtil.deleteFile("cache_user");
        FileUtil.deleteFile("cache_dpt_user");
    }

    @Override
    public String getAppointId(List<Object> displayList) {
        // Uses the same getParentId2 computation that parseDefValueForCustom stores as
        // "appointId".
        return OrgStructureHelper.getParentId2(displayList);
    }

    @Override
    public Observable<List> getColleagueSearchDataWithGroup(String spaceId, String filter, boolean showPersonDepartment, boolean onlyShowSearchCardGroup, boolean showFunction) {
        // Indexed option keys select the result kinds: only "group" when onlyShowSearchCardGroup
        // is set, otherwise four kinds. showPersonDepartment does not change the request; it only
        // decides whether departments are kept from the response.
        HashMap<String, Object> option = new HashMap<>();
        if (onlyShowSearchCardGroup) {
            option.put("option[0]", "group");
        } else {
            option.put("option[0]", "user");
            option.put("option[1]", "group");
            option.put("option[2]", "functionality");
            option.put("option[3]", "department");
        }
        return Rx.req(RetrofitManager.create(OrgSearchApi.class).searchColleaguesWithGroup(spaceId, filter, option, showFunction),
                new Function<String, List>() {
                    @Override
                    public List apply(String response) throws ApiException {
                        JSONObject jsonObject = JSON.parseObject(response);
                        // This endpoint is checked against status 200, not the 1200 that
                        // getAllUserWithOrg expects.
                        if (jsonObject.getIntValue("status") != 200) {
                            throw new ApiException();
                        }
                        JSONObject resultObj = jsonObject.getJSONObject("result");
                        // The result mixes title strings and objects, with each non-empty
                        // section's title placed before its items, in the order users, groups,
                        // departments, functions. For example, 2 users and 1 group give
                        // [colleagueTitle, user, user, groupTitle, group].
                        List result = new ArrayList();
                        JSONArray usersObj = new JSONArray();
                        JSONArray departmentsObj = new JSONArray();
                        JSONArray groupObj = new JSONArray();
                        if (resultObj.containsKey("user")) {
                            usersObj = resultObj.getJSONArray("user");
                            if (!usersObj.isEmpty() && usersObj.size() > 0) {
                                result.add(AppResourceUtils.getResourceString(OrgStrings.colleagueTitle));
                                for (int i = 0; i < usersObj.size(); i++) {
                                    ORGUser fancyUser = new ORGUser();
                                    JSONObject temp = usersObj.getJSONObject(i);
                                    fancyUser.setUserId(temp.getString("user_id"));
                                    fancyUser.setUserName(temp.getString("real_name"));
                                    fancyUser.setMainJobName(temp.getString("role_name"));
                                    fancyUser.setAvatar(temp.getString("avatar"));
                                    result.add(fancyUser);
                                }
                            }
                        }
                        if (resultObj.containsKey("group")) {
                            groupObj = resultObj.getJSONArray("group");
                            if (!groupObj.isEmpty() && groupObj.size() > 0) {
                                result.add(AppResourceUtils.getResourceString(OrgStrings.groupTitle));
                                for (int i = 0; i < groupObj.size(); i++) {
                                    AyGroup fancyGroup = new AyGroup();
                                    JSONObject temp = groupObj.getJSONObject(i);
                                    fancyGroup.setGroupId(temp.getString("Id"));
                                    fancyGroup.setGroupName(temp.getString("name"));
                                    fancyGroup.setGroupAvatar(temp.getString("avatar"));
                                    fancyGroup.setGroupType(temp.getIntValue("groupType"));
                                    // Each returned group is also stored through
                                    // AyGroup.saveOrUpData while the response is being mapped.
                                    AyGroup.saveOrUpData(fancyGroup);
                                    result.add(fancyGroup);
                                }
                            }
                        }
                        if (showPersonDepartment) {
                            if (resultObj.containsKey("department")) {
                                departmentsObj = resultObj.getJSONArray("department");
                                if (!departmentsObj.isEmpty() && departmentsObj.size() > 0) {
                                    result.add(AppResourceUtils.getResourceString(OrgStrings.departmentTitle));
                                    // Departments are bound directly onto
                                    // OrganizationStructureEntity by fastjson, not built through
                                    // OrgStructureHelper.
                                    result.addAll(JSON.parseArray(departmentsObj.toString(), OrganizationStructureEntity.class));
                                }
                            }
                        }
                        if(resultObj.containsKey("functionality")) {
                            List<FunctionItem> data = new ArrayList<>();
                            // A malformed "functionality" value is logged and its section skipped,
                            // so the rest of the search still returns. The null check below covers
                            // parseArray returning null.
                            try {
                                data = JSON.parseArray(resultObj.getString("functionality"), FunctionItem.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (data != null && !data.isEmpty()) {
                                result.add(AppResourceUtils.getResourceString(OrgStrings.functionTitle));
                                result.addAll(data);
                            }
                        }
                        return result;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List> getColleagueNewSearchData(String spaceId, String name, long pid, boolean getNode, int start, int pageSize) {
        // All values are sent as strings in a JSON body: "roleId" carries pid and "page" carries
        // pageSize.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("text", name);
        paramsMap.put("roleId", pid + "");
        paramsMap.put("start", start + "");
        paramsMap.put("page", pageSize + "");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(paramsMap));
        return Rx.req(RetrofitManager.create(OrgSearchApi.class).searchColleagues(spaceId, requestBody), new Function<String, List>() {
            @Override
            public List apply(String response) throws ApiException {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getIntValue("status") != 200) {
                    throw new ApiException();
                }
                JSONObject result = jsonObject.getJSONObject("result");
                List listData = new ArrayList();
                JSONArray usersObj = new JSONArray();
                JSONArray departmentsObj = new JSONArray();
                if (result.containsKey("user")) {
                    usersObj = result.getJSONArray("user");
                    if (!usersObj.isEmpty() && usersObj.size() > 0) {
                        // Only the first page (start 1) adds the colleague title, so later pages
                        // can be appended under the title already shown. The department title
                        // below has no such check and is added on every page.
                        if (start == 1) { //加载第一页的时候添加标题
                            listData.add(AppResourceUtils.getResourceString(OrgStrings.colleagueTitle));
                        }
                        for (int i = 0; i < usersObj.size(); i++) {
                            ORGUser fancyUser = new ORGUser();
                            JSONObject temp = usersObj.getJSONObject(i);
                            fancyUser.setUserId(temp.getString("user_id"));
                            fancyUser.setUserName(temp.getString("real_name"));
                            fancyUser.setMainJobName(temp.getString("role_name"));
                            fancyUser.setAvatar(temp.getString("avatar"));
                            listData.add(fancyUser);
                        }
                    }
                }

                // getNode decides whether the department section is read from the response at all.
                if (getNode) {
                    if (result.containsKey("department")) {
                        departmentsObj = result.getJSONArray("department");
                        if (!departmentsObj.isEmpty() && departmentsObj.size() > 0) {
                            listData.add(AppResourceUtils.getResourceString(OrgStrings.departmentTitle));
                            listData.addAll(JSON.parseArray(departmentsObj.toString(), OrganizationStructureEntity.class));
                        }
                    }
                }
                return listData;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NewOrgTreeEntity> getContactNewOrgData(String spaceId, long orgId, int start, int pageSize) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // Sends node, start and page as a string map. The "result" object is bound directly onto
        // NewOrgTreeEntity.
        paramsMap.put("node", orgId + "");
        paramsMap.put("start", start + "");
        paramsMap.put("page", pageSize + "");
        return Rx.req(RetrofitManager.create(OrgSearchApi.class).getContactNewOrgData(spaceId, paramsMap), new Function<String, NewOrgTreeEntity>() {
            @Override
            public NewOrgTreeEntity apply(String response) throws ApiException {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getIntValue("status") != 200) {
                    throw new ApiException();
                }
                return jsonObject.getObject("result", NewOrgTreeEntity.class);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getDepartMentName(String spaceId, String id, String type) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("nodeId", id);
        paramsMap.put("type", type);
        // Uses Rx.reqInBack rather than Rx.req, then maps the response here. A missing "result"
        // object raises a NullPointerException inside map, and that reaches the subscriber as an
        // error.
        return Rx.reqInBack(RetrofitManager.create(OrgGroupApi.class).getDepartmentName("space-" + spaceId + "/sapi/user/organization/webchat/getOrgOrGroupName", paramsMap)).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws ApiException {
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject.getIntValue("status") != 200) {
                    throw new ApiException();
                }

                // Returns the "name" field of "result", which is null if that field is absent.
                return jsonObject.getJSONObject("result").getString("name");
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
