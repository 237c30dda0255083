/*
 * Static helpers that call the group endpoints of GroupApi through RetrofitManager, parse the JSON
 * text responses with fastjson and hand results to AyResponseCallback listeners. Most methods pass
 * Rx.req a mapping function that checks the "status" field, and sometimes "code". The function
 * throws ApiException when a check fails and otherwise converts the "result" field.
 * refreshGroupCache works on its own: it subscribes on the IM executor, writes the fetched group
 * to the local AyGroup store and the Rong IM group info cache, or removes the group conversation
 * when the server returns no group. The static groupIds list is shared state that
 * refreshGroupCache reads and prunes.
 */
package com.galveza.component_chat.api2;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.util.threadpool.ThreadPoolConfig;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.R;
import com.galveza.component_chat.api.GroupApi;
import com.galveza.component_chat.models.SocialObject;
import com.galveza.db.entity.AyGroup;
import com.galveza.organizationstructure.models.NewOrgTreeEntity;

import io.rong.imkit.IMCenter;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ChatGroupApi {

    /**
     * Shared across all callers: refreshGroupCache returns early for any id already listed here
     * and removes the id once a response has been handled.
     */
    public static List<String> groupIds = new ArrayList<>();


    public static void getNodeUsers(String token, long node, AyResponseCallback<List<SocialObject>> listener) {
        Map<String, String> param = new HashMap<>();
        param.put("node", node + "");
        param.put("start", "0");
        param.put("page", "100000");

        Rx.req(RetrofitManager.create(GroupApi.class).getUserAndDepts(token, param), result -> {
            JSONObject jsonObject = JSON.parseObject(result);
            int status = jsonObject.getIntValue("status");
            // getIntValue yields 0 when "status" is absent, so a response without it also ends
            // here with an ApiException that carries no message.
            if (status != 200) {
                throw new ApiException();
            }
            List<SocialObject> socialMembers = new ArrayList<>();
            NewOrgTreeEntity newOrgTreeEntity = jsonObject.getObject("result", NewOrgTreeEntity.class);
            NewOrgTreeEntity.NewOrgTreeUser users = newOrgTreeEntity.getUsers();

            // An empty user list gives an empty result list rather than an error.
            if (users.getUserData().isEmpty() || users.getUserData().size() <= 0) {
                return socialMembers;
            }
            for (int i = 0; i < users.getUserData().size(); i++) {
                NewOrgTreeEntity.UserData userData = users.getUserData().get(i);
                if (!TextUtils.isEmpty(userData.getUser_id())) {
                    SocialObject member = new SocialObject(SocialObject.ObjectType.USER);
                    member.name = TextUtils.isEmpty(userData.getReal_name()) ? "" : userData.getReal_name();
                    member.userId = userData.getUser_id();
                    // The default avatar resource is only resolved when the user has no avatar
                    member.avatar = TextUtils.isEmpty(userData.getAvatar())
                            ? "res://" + AppManager.getAppManager().currentActivity().getPackageName() + "/" + R.drawable.user_photo
                            : userData.getAvatar();
                    socialMembers.add(member);
                }
            }
            return socialMembers;
        }).subscribe(listener);
    }

    /**
     * Skips empty ids and ids already in groupIds. Otherwise it fetches the group and syncs the
     * local database and the Rong IM cache; it returns nothing to the caller.
     */
    public static void refreshGroupCache(String token, String groupId) {
        if (TextUtils.isEmpty(groupId) || groupIds.contains(groupId)) {
            return;
        }

        // Both the request and the callback run on ThreadPoolConfig.imExecutor, so the JSON
        // parsing, database write and IM calls below stay off the calling thread.
        RetrofitManager.create(GroupApi.class).getGroupsById(token, groupId)
                .subscribeOn(Schedulers.from(ThreadPoolConfig.imExecutor))
                .observeOn(Schedulers.from(ThreadPoolConfig.imExecutor))
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String r) {
                        super.onSuccess(r);

                        try {
                            JSONObject jsonObject = JSON.parseObject(r);
                            // getInteger returns an Integer that is unboxed here, so a missing
                            // "status" or "code" field throws and lands in the catch below, which
                            // only logs it.
                            int status = jsonObject.getInteger("status");
                            int code = jsonObject.getInteger("code");
                            if (status == 200 && code == 200) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                // A null or empty result array deletes the local GROUP
                                // conversation for this id. Returning here also skips the groupIds
                                // removal at the end of the callback.
                                if (jsonArray == null || jsonArray.size() == 0) {
                                    IMCenter.getInstance()
                                            .removeConversation(Conversation.ConversationType.GROUP,
                                                    groupId, null);
                                    return;
                                }

                                // Only the first entry of the result array is used; any further
                                // groups in the response are ignored.
                                JSONObject object = jsonArray.getJSONObject(0);
                                AyGroup ayGroup = JSON.parseObject(object.toString(), AyGroup.class);
                                if (ayGroup == null) {
                                    return;
                                }
                                // A null avatar string gives a Group with a null portrait Uri
                                // instead of parsing null.
                                Group group = new Group(ayGroup.getGroupId(), ayGroup.getGroupName(),
                                        ayGroup.getGroupAvatar() != null ? Uri
                                                .parse(ayGroup.getGroupAvatar()) : null);
                                // The group is stored locally before the Rong cache is refreshed,
                                // so both hold the same AyGroup data.
                                AyGroup.saveOrUpData(ayGroup);
                                RongUserInfoManager.getInstance().refreshGroupInfoCache(group);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after the success path, after a non-200 status or code, and
                        // after a caught exception.
                        groupIds.remove(groupId);

                    }
                });
    }

    /**
     * Uses the same endpoint as refreshGroupCache but touches no cache. Both "status" and "code"
     * must be 200, and either failure throws ApiException with the server's "msg". The mapped
     * value is the first group in "result", or null when the array is missing or empty.
     */
    public static void getGroupInfo(String token, String groupId,
                                    AyResponseCallback<AyGroup> responseCallback) {

        Rx.req(RetrofitManager.create(GroupApi.class).getGroupsById(token, groupId), new Function<String, AyGroup>() {
            @Override
            public AyGroup apply(String r) throws ApiException {
                JSONObject jsonObject = JSON.parseObject(r);
                int status = jsonObject.getIntValue("status");
                int code = jsonObject.getIntValue("code");
                if (status != 200) {
                    throw new ApiException(jsonObject.getString("msg"));
                }
                if (code != 200) {
                    throw new ApiException(jsonObject.getString("msg"));
                }
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                if (jsonArray == null || jsonArray.size() == 0) {
                    return null;
                }
                JSONObject object = jsonArray.getJSONObject(0);
                AyGroup ayGroup = JSON.parseObject(object.toString(), AyGroup.class);
                if (ayGroup == null) {
                    return null;
                }
                return ayGroup;

            }
        }).subscribe(responseCallback);
    }

    /**
     * Pages through group members using the caller's start and limit strings and returns the raw
     * "result" text unparsed, leaving its format to the caller.
     */
    public static void getGroupMembers(String token, String imgroupId, String start, String limit,
                                       AyResponseCallback<String> responseCallback) {
        // A LinkedHashMap keeps the parameters in insertion order, so fetchInfo[0] to fetchInfo[4]
        // reach GroupApi in index order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("groupId", imgroupId);
        params.put("start", start);
        params.put("limit", limit);
        params.put("fetchInfo[0]", "avatar");
        params.put("fetchInfo[1]", "imUserId");
        params.put("fetchInfo[2]", "mainJob");
        params.put("fetchInfo[3]", "realName");
        params.put("fetchInfo[4]", "userId");

        Rx.req(RetrofitManager.create(GroupApi.class).getGroupUsers(token, params),
                new Function<String, String>() {
                    @Override
                    public String apply(String r) throws ApiException {
                        JSONObject jsonObject = JSON.parseObject(r);
                        int status = jsonObject.getIntValue("status");
                        int code = jsonObject.getIntValue("code");
                        if (status != 200) {
                            throw new ApiException(jsonObject.getString("msg"));
                        }
                        if (code != 200) {
                            throw new ApiException(jsonObject.getString("msg"));
                        }
                        String result = jsonObject.getString("result");
                        return result;

                    }
                }).subscribe(responseCallback);
    }

    /**
     * Sends a JSON body holding the group id and name, the invited user ids and the inviting
     * user's id as inviteId.
     */
    public static void inviteUsers(String token, String groupId, String groupname,
                                   List<String> userIds, String userId,
                                   AyResponseCallback<JSONObject> responseCallback) {
        JSONObject params = new JSONObject();
        params.put("groupId", groupId);
        params.put("groupName", groupname);
        params.put("userIds", userIds);
        params.put("inviteId", userId);

        Rx.req(RetrofitManager.create(GroupApi.class).addGroupUsers(token, params.toJSONString()),
                new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String response) throws ApiException {
                        int status = JSON.parseObject(response).getIntValue("status");
                        int code = JSON.parseObject(response).getIntValue("code");
                        // Success here needs code 1200, not the 200 that the other methods check.
                        // For example, status 200 with code 200 still throws ApiException with the
                        // server's "msg". On success the "result" object is returned.
                        if (status != 200 || code != 1200) {
                            throw new ApiException(JSON.parseObject(response).getString("msg"));
                        } else {
                            return JSON.parseObject(response).getJSONObject("result");
                        }
                    }
                }).subscribe(responseCallback);
    }

    /**
     * Adds or removes members through the same deleteGroupUsers endpoint, with the direction
     * carried in "operation": 1 when isRemove is true and 0 otherwise.
     */
    public static void updateGroupMembers(String token, String groupId, String groupName,
                                          List<String> userIds, boolean isRemove,
                                          AyResponseCallback<String> responseCallback) {
        JSONObject params = new JSONObject();
        params.put("groupId", groupId);
        params.put("groupName", groupName);
        params.put("userIds", userIds);
        params.put("operation", isRemove ? 1 : 0);

        Rx.req(RetrofitManager.create(GroupApi.class).deleteGroupUsers(token, params.toJSONString()),
                new Function<String, String>() {
                    @Override
                    public String apply(String response) throws ApiException {
                        // Only "status" is checked here, and the whole response text is passed on
                        // so the caller can read any other field.
                        int status = JSON.parseObject(response).getIntValue("status");
                        if (status != 200) {
                            throw new ApiException(JSON.parseObject(response).getString("msg"));
                        } else {
                            return response;
                        }
                    }
                }).subscribe(responseCallback);
    }

}
