/*
 * Static entry points for the chat module's server calls. Each method builds a ChatApi request
 * through RetrofitManager and wraps it with Rx.req or Rx.reqInBack. The JSON envelope of status,
 * code, msg and result is then mapped to a typed value or an ApiException and handed to an
 * AyResponseCallback. State shared between calls lives in Cache (enterprise id, IM token), in
 * AppManager.imToken, and in the public static fields isConnecting and fetchingUserIds. connectIm
 * chains a token request into the Rong IM connection, and most other methods are independent
 * request-and-map pairs.
 */
package com.galveza.component_chat.api2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.threadpool.ThreadPoolConfig;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.rx.RxHttpManager;
import com.altano.base.utils.FileUtil;
import com.galveza.component_chat.R;
import com.galveza.component_chat.api.ChatApi;
import com.galveza.component_chat.models.AppUrlCardMessage;
import com.galveza.component_chat.models.CloseEvent;
import com.galveza.component_chat.models.FavMessageItem;
import com.galveza.component_chat.models.GroupPlacardMessage;
import com.galveza.component_chat.models.TitleEvent;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.IMToken;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.rong.imkit.RongIM;
import io.rong.imkit.notification.RongNotificationManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;

/**
 * 与聊天有关的线上接口
 */
public class ImApi {

    /**
     * Raised at the start of connectIm and lowered on each path that ends the attempt: connect
     * success, connect error, a null token, and a token failure with no cached token.
     */
    public static boolean isConnecting;

    /**
     * Two-stage login: fetch the IM token from the server, then connect to Rong IM with it, and on
     * success callback receives the IM user id. If the token request fails, the token cached by an
     * earlier successful request is used instead, so a connection can still be attempted.
     */
    public static void connectIm(String userId, AyResponseCallback<String> callback) {
        isConnecting = true;
        RongIMClient.ConnectCallback connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                isConnecting = false;
                callback.onSuccess(s);
                // 登录成功后，获取后台免打扰状态
                if (!TextUtils.isEmpty(s)) {
                    RongNotificationManager.getInstance().getNotificationQuietHours(null);
                }

            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode error) {
                isConnecting = false;
                // An already-existing connection is reported as success, using the user id the
                // client currently holds. Callers therefore need no special case when connect runs
                // twice.
                if (error.getValue() == RongIMClient.ConnectionErrorCode.RC_CONNECTION_EXIST.getValue()) {
                    final String currentUserId = RongIMClient.getInstance().getCurrentUserId();
                    callback.onSuccess(currentUserId);
                } else {
                    // Any other connection error is wrapped with code 1001 and the message of the
                    // RongIMClient.ErrorCode that has the same numeric value.
                    callback.onFail(new ApiException(1001, RongIMClient.ErrorCode.valueOf(error.getValue()).getMessage()));
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
            }
        };
        AyResponseCallback<IMToken> tokenCallback = new AyResponseCallback<IMToken>() {
            @Override
            public void onSuccess(IMToken t) {
                if (t != null) {
                    // The token is cached so that the failure branch below can reuse it when a
                    // later token request fails.
                    Cache.put("CacheKey_IM_TOKEN", t.token);
                    // fault mended: nothing set the "hasChat" flag that chat entries (group links, colleague page) read
                    Cache.put("hasChat", true);
                    AppManager.imToken = t.token;
                    RongIMClient.connect(t.token, connectCallback);
                } else {
                    // A null token body counts as a failed request and is reported with the
                    // generic request-failure string. isConnecting is lowered first because no
                    // connect call follows.
                    isConnecting = false;
                    callback.onFail(new Throwable(AppResourceUtils.getResourceString(R.string.qy_resource_request_fail)));
                }
            }

            @Override
            public void onFail(ApiException e) {
                // AppManager.imToken is overwritten with whatever the cache returns. It is only
                // used if it is non-empty.
                super.onFail(e);
                AppManager.imToken = (String) Cache.get("CacheKey_IM_TOKEN");
                if (!TextUtils.isEmpty(AppManager.imToken)) {
                    // Shares connectCallback with the success path, so isConnecting is lowered and
                    // callback is invoked there rather than here.
                    RongIM.connect(AppManager.imToken, connectCallback);
                } else {
                    isConnecting = false;
                    callback.onFail(e);
                }
            }
        };


        // The response is parsed by an ImTokenParser built for userId before it reaches
        // tokenCallback, which then decides between connecting and failing.
        Rx.req(RetrofitManager.create(ChatApi.class).getChatToken(), new ImTokenParser(userId))
                .subscribe(tokenCallback);

    }

    /**
     * Yields the raw result string of the group-fold setting when status is 200, and "" for any
     * other status. A bad status therefore reaches callback as a success with an empty value, not
     * as a failure.
     */
    public static void loadRemoteConfig(AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(ChatApi.class).getGroupFold())
                .map(s -> {
                    JSONObject obj = JSON.parseObject(s);
                    return obj.getIntValue("status") == 200 ? obj.getString("result") : "";
                })
                .subscribe(callback);

    }

    /**
     * 搜索用户，可附带一到两个部门条件；多于两个时不发请求
     */
    public static void searchUsers(String search, int start, int perPage, ArrayList<String> parentDepartmentId, AyResponseCallback<JSONObject> callback) {
        Observable<String> observable;
        // Department filters pick the endpoint: none (null or empty list) uses the plain search,
        // one id uses searchCollectionsByFirstType, and two ids use searchCollectionsByType. For
        // example, ["a","b"] sends "a" and "b" as separate arguments. Every branch scopes the
        // search to the enterprise id cached under CacheKey_USER_ENT_ID.
        if (parentDepartmentId == null || parentDepartmentId.size() == 0) {
            observable = RetrofitManager.create(ChatApi.class).searchCollections((String) Cache.get("CacheKey_USER_ENT_ID"), search, start, perPage);
        } else if (parentDepartmentId.size() == 1) {
            observable = RetrofitManager.create(ChatApi.class).searchCollectionsByFirstType((String) Cache.get("CacheKey_USER_ENT_ID"), search, start, perPage, parentDepartmentId.get(0));
        } else if (parentDepartmentId.size() == 2) {
            observable = RetrofitManager.create(ChatApi.class).searchCollectionsByType((String) Cache.get("CacheKey_USER_ENT_ID"), search, start, perPage, parentDepartmentId.get(0), parentDepartmentId.get(1));
        } else {
            // In this case callback is never invoked, so callers waiting on it get no signal.
            return;
        }
        // Only the result object reaches callback. A status or code other than 200 becomes an
        // ApiException with the server msg.
        Rx.req(observable).map(new Function() {
            @Override
            public JSONObject apply(Object s) throws ApiException {
                JSONObject obj = JSON.parseObject((String) s);
                int status = obj.getIntValue("status");
                int code = obj.getIntValue("code");
                if (status != 200 || code != 200) {
                    throw new ApiException(obj.getString("msg"));
                }
                return obj.getJSONObject("result");
            }
        })

                .subscribe(callback);
    }

    /**
     * Posts {targetId, action} as a JSON body to the group-fold endpoint, with relation sent as
     * the action.
     */
    public static void postContactAction(String targetId, String relation) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("targetId", targetId);
        jsonObject.put("action", relation);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // A bare AyResponseCallback is subscribed, so the caller gets neither the result nor any
        // error.
        Rx.req(RetrofitManager.create(ChatApi.class).saveGroupFold(body)).subscribe(new AyResponseCallback<String>());
    }

    /**
     * 按类型搜索联系人、群组、功能或系统
     */
    public static void searchChatTargets(String companyId, String search, int offset, int number, String type, final AyResponseCallback<JSONObject> callback) {
        Observable<String> observable;
        Function jsonFunc;
        // type is compared with localized resource strings, so it must be the exact text from the
        // same resources. An unmatched type returns at the final else without a request or a
        // callback.
        if (type.equals(AppResourceUtils.getResourceString(R.string.qy_resource_type_contact))) {
            // The contact search sends its paging parameters in a JSON body. Each value is turned
            // into a string by concatenation, so a null companyId or search goes out as the text
            // "null".
            HashMap<String, String> params = new HashMap<>();
            params.put("entId", companyId + "");
            params.put("search", search + "");
            params.put("start", offset + "");
            params.put("perPage", number + "");
            RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), JSON.toJSONString(params));
            observable = Rx.req(RetrofitManager.create(ChatApi.class).searchOrganization(companyId, body));

            // This mapper, like every one below it, checks only status (not code) and yields the
            // result object.
            jsonFunc = new Function() {

                @Override
                public JSONObject apply(Object o) throws ApiException {
                    String s = (String) o;
                    JSONObject obj = JSON.parseObject(s);
                    if (obj.getIntValue("status") != 200) {
                        throw new ApiException(JSON.parseObject(s).getString("msg"));
                    } else {
                        return obj.getJSONObject("result");
                    }
                }
            };
        } else if (type.equals(AppResourceUtils.getResourceString(R.string.qy_resource_chat_group))) {
            // Regular and organization groups share searchGroupMessages and differ only in the
            // scope argument, "group" versus "org".
            observable = Rx.req(RetrofitManager.create(ChatApi.class).searchGroupMessages(companyId, "group", search, offset, number));
            jsonFunc = new Function() {
                @Override
                public JSONObject apply(Object o) throws ApiException {
                    String s = (String) o;
                    JSONObject obj = JSON.parseObject(s);
                    if (obj.getIntValue("status") != 200) {
                        throw new ApiException(JSON.parseObject(s).getString("msg"));
                    } else {
                        return obj.getJSONObject("result");
                    }
                }
            };
        } else if (type.equals(AppResourceUtils.getResourceString(R.string.qy_chat_type_org_group))) {
            //organization_group
            observable = Rx.req(RetrofitManager.create(ChatApi.class).searchGroupMessages(companyId, "org", search, offset, number));

            jsonFunc = new Function() {
                @Override
                public JSONObject apply(Object o) throws ApiException {
                    String s = (String) o;
                    JSONObject obj = JSON.parseObject(s);
                    if (obj.getIntValue("status") != 200) {
                        throw new ApiException(JSON.parseObject(s).getString("msg"));
                    } else {
                        return obj.getJSONObject("result");
                    }
                }
            };
        } else if (type.equals(AppResourceUtils.getResourceString(R.string.qy_resource_function))) {
            //功能 搜索接口需要 公司id
            observable = Rx.req(RetrofitManager.create(ChatApi.class).searchFunctionality(companyId, search));
            jsonFunc = new Function() {
                @Override
                public JSONObject apply(Object s) throws ApiException {
                    String str = (String) s;
                    JSONObject obj = JSON.parseObject(str);
                    if (obj.getIntValue("status") != 200) {
                        throw new ApiException(JSON.parseObject(str).getString("msg"));
                    } else {
                        return obj.getJSONObject("result");
                    }
                }
            };
        } else if (type.equals(AppResourceUtils.getResourceString(R.string.qy_chat_type_system))) {
            //系统 搜索接口需要 公司id
            observable = Rx.req(RetrofitManager.create(ChatApi.class).searchSystemMessages(companyId, search, number, offset, companyId));

            jsonFunc = new Function() {
                @Override
                public JSONObject apply(Object o) throws ApiException {
                    String s = (String) o;
                    JSONObject obj = JSON.parseObject(s);
                    if (obj.getIntValue("status") != 200) {
                        throw new ApiException(JSON.parseObject(s).getString("msg"));
                    } else {
                        return obj.getJSONObject("result");
                    }
                }
            };
        } else {
            return;
        }
        // The request and the mapper are only combined here. Adding a type means setting both in a
        // new branch placed before the final else.
        observable.map(jsonFunc).subscribe(callback);
    }

    /**
     * 对某条收藏执行操作
     */

    public static void operateCollect(String type, String collectId, int status, final AyResponseCallback<String> callback) {
        // status becomes the operate field of the JSON body, and type is passed to
        // updateCollection alongside that body.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("collectId", collectId);
        jsonObject.put("operate", status);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // callback receives the result field as a string. A status or code other than 200 fails
        // with msg.
        Rx.req(RetrofitManager.create(ChatApi.class).updateCollection(type, body))
                .map(new Function() {

                    @Override
                    public String apply(Object o) throws ApiException {
                        String s = (String) o;
                        JSONObject obj = JSON.parseObject(s);
                        int status = obj.getIntValue("status");
                        int code = obj.getIntValue("code");
                        if (status != 200 || code != 200) {
                            throw new ApiException(obj.getString("msg"));
                        }
                        return obj.getString("result");
                    }
                })
                .subscribe(callback);
    }

    /**
     * 获取业务数据
     */
    public static void postEntityData(String entId, String appId, String sysId, String showField, String appName, int entityType, String keyColumn, String keyValue, final AyResponseCallback<JSONObject> callback) {
        // entityType is converted to a string and the other arguments pass through unchanged.
        // callback gets the result object once status and code are both 200.
        Rx.req(RetrofitManager.create(ChatApi.class).findStorage(entId, appId, sysId, showField, appName, entityType + "", keyColumn, keyValue))

                .map(new Function() {
                    @Override
                    public JSONObject apply(Object o) throws ApiException {
                        JSONObject obj = JSON.parseObject((String) o);
                        int status = obj.getIntValue("status");
                        int code = obj.getIntValue("code");
                        if (status != 200 || code != 200) {
                            throw new ApiException(obj.getString("msg"));
                        }
                        return obj.getJSONObject("result");
                    }
                })
                .subscribe(callback);
    }

    /**
     * 构建消息中心的转发消息
     * code为200时ShareMsgEntity的mType为13，status为200而code为其他值时mType为1（文本链接）
     */

    public static void buildShareMessage(String type, String url, String keyColumn, String keyValue, String appId, String entId, String sysId, String appName, String appIcon, final AyResponseCallback<ShareMsgEntity> callback) {
        // 去掉链接中的查询参数
        String path = url.contains("?") ? url.split("\\?")[0] : url;
        // The path with its query stripped, not the full url, goes to getAppInfo.
        Rx.req(RetrofitManager.create(ChatApi.class).getAppInfo(entId, path, keyColumn, keyValue, appId, entId, sysId, appName, appIcon),
                new Function() {
                    @Override
                    public ShareMsgEntity apply(Object o) throws ApiException {
                        String s = (String) o;
                        // The Retrofit base URL is prefixed to routeUrl, which turns a relative
                        // route into a full link for the card content and the text fallback.
                        String spaceUrl = RetrofitManager.getRetrofitBuilder().getBaseUrl();
                        ShareMsgEntity result = new ShareMsgEntity();
                        JSONObject jsonObject = JSON.parseObject(s);
                        int status = jsonObject.getInteger("status");
                        int code = jsonObject.getInteger("code");
                        if (status == 200 && code == 200) {
                            JSONObject data = jsonObject.getJSONObject("result");
                            AppUrlCardMessage cardMessage = new AppUrlCardMessage();
                            cardMessage.setAppName(data.getString("appName"));
                            cardMessage.setEntName(data.getString("entName"));
                            cardMessage.setSysName(data.getString("sysName"));
                            cardMessage.setKeyColumnValue(data.getString("keyColumnValue"));
                            cardMessage.setKeyColumn(data.getString("keyColumn"));
                            cardMessage.setSysIconName(data.getString("sysIconName"));
                            cardMessage.setSysIconColor(data.getString("sysIconColor"));
                            cardMessage.setContent(spaceUrl + data.getString("routeUrl"));
                            cardMessage.setNewRouteUrl(data.getString("newRouteUrl"));
                            // extraInfo is a JSON snapshot of the card, so it must be taken after
                            // every other field is set. A setter added below this line would be
                            // missing from the snapshot.
                            cardMessage.setExtraInfo((JSONObject) JSON.toJSON(cardMessage));
                            result.setmType(13);
                            result.setShareObject(cardMessage);
                        } else if (status == 200) {
                            JSONObject data = jsonObject.getJSONObject("result");

                            result.setmType(1);
                            // The text fallback prefers newRouteUrl. Only when that is empty is
                            // the base URL followed by routeUrl used.
                            result.setmText(TextUtils.isEmpty(data.getString("newRouteUrl")) ? (spaceUrl + data.getString("routeUrl")) : data.getString("newRouteUrl"));
                        } else {
                            throw new ApiException(jsonObject.getString("msg"));
                        }
                        return result;
                    }
                })
                .subscribe(callback);
    }

    /**
     * 转发接口
     */
    public static void submitIds(String type, String targetId, String filters, String[] targets, AyResponseCallback<String> callback) {
        // callback receives the result string only when status and code are both 200.
        Rx.req(RetrofitManager.create(ChatApi.class).getGroupInfo(type, targetId, filters, targets))
                .map(s -> {
                    JSONObject obj = JSON.parseObject(s);
                    int status = obj.getIntValue("status");
                    int code = obj.getIntValue("code");
                    if (status == 200 && code == 200) {
                        return obj.getString("result");
                    } else if (status == 200 && (code == 500 || code == 6120004)) {
                        String msg = obj.getString("msg");
                        throw new ApiException(500200, msg);
                    } else {
                        String msg = obj.getString("msg");
                        throw new ApiException(code, msg);
                    }
                })
                .subscribe(callback);
    }

    /**
     * IM ids that have an untracked-free lookup in flight from fetchUserInfo. An id is added
     * before the request and removed on success or failure, so the same id is not requested twice
     * at once.
     */
    public static List<String> fetchingUserIds = new ArrayList<>();

    /**
     * Loads a chat user by IM id, stores it locally and refreshes Rong's user cache. With
     * isNotifyTitle false, a call for an id already in flight is dropped. With isNotifyTitle true,
     * the request always runs, is not tracked, and also posts a TitleEvent with the username.
     */
    public static void fetchUserInfo(String userId, boolean isNotifyTitle) {
        if (TextUtils.isEmpty(userId))
            return;
        // A title refresh passes through even while a plain lookup of the same id is running.
        if (fetchingUserIds.contains(userId) && !isNotifyTitle) {
            return;
        }
        if (!isNotifyTitle)
            fetchingUserIds.add(userId);
        // Subscription and observation both use the IM executor. The local save, the TitleEvent
        // post and the cache refresh therefore run on that pool, not on the caller's thread.
        RetrofitManager.create(ChatApi.class).getChatUserByImId((String) Cache.get("CacheKey_USER_ENT_ID"), userId)
                .subscribeOn(Schedulers.from(ThreadPoolConfig.imExecutor))
                .observeOn(Schedulers.from(ThreadPoolConfig.imExecutor))
                .subscribe(new AyResponseCallback<String>() {

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);

                        try {
                            // Only a status of 1200 counts as a user record. The whole response,
                            // not a result field, is mapped onto AyUserInfo.
                            if (JSON.parseObject(s).getIntValue("status") == 1200) {
                                AyUserInfo userInfo = JSON.parseObject(s, AyUserInfo.class);

                                // A null portrait stays null instead of being passed to Uri.parse,
                                // which rejects null.
                                Uri portrait = userInfo.portrait == null ? null : Uri.parse(userInfo.portrait);
                                UserInfo rongInfo = new UserInfo(userInfo.imuserid, userInfo.username, portrait);

                                AyUserInfo.saveOrUpData(userInfo);
                                if (isNotifyTitle)
                                    EventBus.getDefault().post(new TitleEvent(userId, userInfo.username));

                                // The Rong UserInfo is keyed by imuserid, so IM views that show
                                // this id pick up the new name and portrait.
                                RongUserInfoManager.getInstance().refreshUserInfoCache(rongInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On success delivery, removal runs after the try block so a parse
                        // exception still frees it.
                        if (!isNotifyTitle)
                            fetchingUserIds.remove(userId);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        // Failure also frees the id, so a later call can retry it.
                        if (!isNotifyTitle)
                            fetchingUserIds.remove(userId);
                    }
                });
    }


    /**
     * clearCache deletes the cached department-user file before loading. code must be non-null
     * because equals is called on it.
     */
    public static void loadContacts(String entId, boolean clearCache, boolean noContact, List recent, String code, int loadCount, AyResponseCallback callback) {
        if (clearCache) {
            FileUtil.deleteFile("cache_dpt_user");
        }
        // The letter "#" is sent to the server as "*". Every other letter is sent as given.
        if (code.equals("#")) {
            code = "*";
        }
        com.altano.base.httplib.param.RequestParams params = new com.altano.base.httplib.param.RequestParams();
        params.add("recent", recent);
        params.add("letter", code);
        params.add("loadCount", loadCount + "");

        // The URL is assembled by hand as the base URL, "space-", entId and the contacts path,
        // with params appended. ColleagueBeanMapper, built with noContact, shapes the response
        // before callback.
        Rx.req(RxHttpManager.get(RetrofitManager.getRetrofitBuilder().getBaseUrl() + "space-" + entId + "/api2/contacts/appcontacts?", params), new ColleagueBeanMapper(noContact))
                .subscribe(callback);
    }


    /**
     * Sends the selected messages as one favourites request. An empty list only shows a toast, and
     * a null list is not accepted.
     */
    public static void collectMessages(List<Message> messageList, Context context) {
        if (messageList.size() == 0) {
            ToastUtil.getInstance().showShortToast(R.string.qy_chat_please_select_msg);
            return;
        }
        JSONObject obj = new JSONObject();

        JSONArray array = new JSONArray();
        // targetType comes from the first message only: 3 for a group conversation and 1
        // otherwise. That single value is passed to every item's JSON and to the body.
        int targetType = messageList.get(0).getConversationType() == Conversation.ConversationType.GROUP ? 3 : 1;
        for (Message m : messageList) {
            array.add(FavMessageItem.jsonMessage(targetType, context, m));
        }


        obj.put("data", array);
        obj.put("targetType", targetType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toJSONString());
        Rx.req(RetrofitManager.create(ChatApi.class).createCollection((String) Cache.get("CacheKey_USER_ENT_ID"), body))
                .map(new Function() {
                    @Override
                    public String apply(Object o) throws ApiException {
                        String s = (String) o;
                        JSONObject obj = JSON.parseObject(s);
                        int status = obj.getIntValue("status");
                        int code = obj.getIntValue("code");
                        if (status != 200 || code != 200) {
                            throw new ApiException(obj.getString("msg"));
                        }
                        return obj.getString("result");
                    }
                }).subscribe(new AyResponseCallback<String>() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // On success a CloseEvent is posted before the success toast. On failure the
                // server msg is shown as an error toast instead.
                EventBus.getDefault().post(new CloseEvent());
                ToastUtil.getInstance().showToast(R.string.qy_resource_collection_success, ToastUtil.TOAST_TYPE.SUCCESS);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * 删除选中消息
     */
    public static void deleteMessages(List<String> messages, AyResponseCallback<String> callback) {
        if (messages == null || messages.size() == 0) {
            ToastUtil.getInstance().showShortToast(R.string.qy_chat_please_select_msg);
            return;
        }
        // Ids are sent as indexed keys in list order, which the LinkedHashMap preserves. For
        // example, ["a","b"] becomes msgIds[0]=a and msgIds[1]=b.
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < messages.size(); i++) {
            params.put("msgIds[" + i + "]", messages.get(i));
        }
        // callback receives the result string only when status and code are both 200. Otherwise it
        // gets an ApiException with msg.
        Rx.req(RetrofitManager.create(ChatApi.class).deleteCollection((String) Cache.get("CacheKey_USER_ENT_ID"), params))
                .map(new Function() {
                    @Override
                    public String apply(Object o) throws ApiException {
                        JSONObject obj = JSON.parseObject((String) o);
                        int status = obj.getIntValue("status");
                        int code = obj.getIntValue("code");
                        if (status != 200 || code != 200) {
                            throw new ApiException(obj.getString("msg"));
                        }
                        return obj.getString("result");
                    }
                })
                .subscribe(callback);

    }


    /**
     * The group must be stored locally so that its enterprise id can be read. With no row, the
     * method returns and callback is never invoked.
     */
    public static void getGroupPlacard(String groupId, AyResponseCallback<GroupPlacardMessage> callback) {

        AyGroup ayGroup = new Select()
                .from(AyGroup.class).where(AyGroup_Table.groupId.is(groupId))
                .querySingle();
        if (ayGroup == null) {
            return;
        }
        Rx.req(RetrofitManager.create(ChatApi.class).getAnnouncementRead(ayGroup.getEntId(), groupId))
                .map(new Function() {
                    @Override
                    public GroupPlacardMessage apply(Object o) {
                        JSONObject obj = JSON.parseObject((String) o);
                        if (obj.getIntValue("status") == 200) {
                            // Only the first element of the result array is taken as the
                            // announcement.
                            if (obj.containsKey("result") && obj.getJSONArray("result").size() > 0) {
                                return JSON.parseObject(obj.getJSONArray("result").getString(0), GroupPlacardMessage.class);
                            }
                        }
                        // A status other than 200, a missing result key or an empty array all
                        // reach this null return.
                        return null;
                    }
                }).subscribe(callback);
    }

    /**
     * 保存群公告
     */
    public static void saveGroupPlacard(String groupId, String data) {
        AyGroup ayGroup = new Select()
                .from(AyGroup.class).where(AyGroup_Table.groupId.is(groupId))
                .querySingle();
        // As on the read path, with no local group row the method returns without a request.
        if (ayGroup == null) {
            return;
        }
        // The outcome is reduced to "ok" or "error" from status alone. The subscriber only calls
        // the base callback methods, so nothing reaches the caller.
        Rx.reqInBack(RetrofitManager.create(ChatApi.class).markAnnouncementRead(ayGroup.getEntId(), groupId, data))
                .map(new Function() {

                    @Override
                    public String apply(Object o) {
                        JSONObject obj = JSON.parseObject((String) o);
                        // Code is not checked here, unlike most mappers in this class.
                        if (obj.getIntValue("status") == 200) {
                            return "ok";
                        }
                        return "error";
                    }
                })
                .subscribe(new AyResponseCallback<String>() {

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                    }
                });
    }

    public static void getUserInfo(String userId, AyResponseCallback<AyUserInfo> callback) {
        // Uses the same 1200 status rule as fetchUserInfo but converts the whole parsed object to
        // AyUserInfo. Other statuses become an ApiException with msg, and nothing is saved or
        // cached.
        Rx.req(RetrofitManager.create(ChatApi.class).getChatUserInfoByImId((String) Cache.get("CacheKey_USER_ENT_ID"), userId), new Function() {
            @Override
            public AyUserInfo apply(Object o) throws ApiException {
                JSONObject obj = JSON.parseObject((String) o);
                if (obj.getIntValue("status") == 1200) {
                    return obj.toJavaObject(AyUserInfo.class);
                } else {
                    throw new ApiException(obj.getString("msg"));
                }
            }
        }).subscribe(callback);
    }
}
