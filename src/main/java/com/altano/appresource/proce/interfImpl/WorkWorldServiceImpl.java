/*
 * Runs the work-feed network calls through WorkWorldService: message and post listing, unread
 * counts, posting with picture and file uploads, likes, comments and deletions. Every request uses
 * the enterprise id stored in Cache under "CacheKey_USER_ENT_ID", is wrapped by Rx.req and is
 * subscribed straight to the caller's AyResponseCallback. Write calls treat a status of 1200 as
 * success and otherwise raise an ApiException. deletePost puts a local status check ahead of the
 * server call, and sendPost builds a multipart upload on an OkHttp client with longer timeouts.
 */
package com.altano.appresource.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.R;
import com.altano.appresource.entity.MessageList;
import com.altano.appresource.entity.PostList;
import com.altano.appresource.entity.User;
import com.altano.appresource.http.AyResponse;
import com.altano.appresource.proce.interf.WorkWorldService;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.FileCacheUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.db.entity.Comment;
import com.galveza.db.entity.PictureEntity;
import com.galveza.db.entity.PostItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class WorkWorldServiceImpl {

    /**
     * Builds the paging parameters as string values and maps the body to MessageList without
     * checking its status.
     */
    public static void getMessageList(String userId, int perpage, int start, AyResponseCallback<MessageList> callback) {
        Map<String, String> json = new HashMap<>();
        json.put("perpage", String.valueOf(perpage));
        json.put("start", String.valueOf(start));
        // The status filter is fixed at "0" and cannot be set by the caller.
        json.put("status", "0");
        Rx.req(RetrofitManager.create(WorkWorldService.class).getMessageList((String) Cache.get("CacheKey_USER_ENT_ID"), json), new Function<String, MessageList>() {
            @Override
            public MessageList apply(String s) {
                return JSON.parseObject(s, MessageList.class);
            }
        }).subscribe(callback);
    }

    /*获取未读数目*/
    public static void getUnreadNoticeCount(int type, AyResponseCallback<String> callback) {
        // The identity mapper hands the raw response body to the callback, so the caller parses
        // the count.
        Rx.req(RetrofitManager.create(WorkWorldService.class).getUnreadNoticeCount((String) Cache.get("CacheKey_USER_ENT_ID"), type), new Function<String, String>() {
            @Override
            public String apply(String s) {
                return s;
            }
        }).subscribe(callback);
    }

    //删除说说
    public static void deletePost(final PostItem postItem, AyResponseCallback<String> callback) {
        // Local pre-check. Status "1" emits "FAIL", status "2" fails with the "post sending"
        // message, and any other status emits an empty string.
        Observable<Map<String, String>> beforeRequest = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws ApiException {
                if (!e.isDisposed()) {
                    /*状态1只回传FAIL，状态2为发送中，不能删除*/
                    if ("1".equals(postItem.getStatus())) {
                        e.onNext("FAIL");
                        e.onComplete();
                    } else if ("2".equals(postItem.getStatus())) {
                        // Thrown inside subscribe, this becomes an error for the whole concat, so
                        // the server request is never reached.
                        throw new ApiException(AppResourceUtils.getResourceString(AppManager.getAppManager().getGlobalContext(), R.string.qy_resource_post_sending));
                    } else {
                        e.onNext("");
                        e.onComplete();
                    }
                }
            }
        }).subscribeOn(Rx.createIOScheduler())
                .map(new Function<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(String s) {
                        // An empty string becomes an empty map, which the filter below drops. This
                        // is how the "go ahead" signal is marked.
                        Map<String, String> map = new HashMap<>();
                        if (!TextUtils.isEmpty(s)) {
                            map.put("key", s);
                        }
                        return map;
                    }
                });

        // concat runs the pre-check to completion before subscribing to the delete request, so the
        // server call happens only after an empty pre-check result.
        Observable.concat(beforeRequest, Rx.req(RetrofitManager.create(WorkWorldService.class).deletePost((String) Cache.get("CacheKey_USER_ENT_ID"), postItem.getId()), new Function<String, String>() {
            @Override
            public String apply(String s) throws ApiException {
                JSONObject rs = JSON.parseObject(s);
                // Success for this endpoint is status 1200, and the server's msg is emitted as the
                // result.
                if (rs.getIntValue("status") != 1200) {
                    throw new ApiException(rs.getString("msg"));
                }
                return rs.getString("msg");
            }
        }).map(new Function<String, Map<String, String>>() {
            @Override
            public Map<String, String> apply(String s) {
                Map<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(s)) {
                    map.put("key", s);
                }
                return map;
            }
        })).filter(new Predicate<Map<String, String>>() {
            @Override
            public boolean test(Map<String, String> item) {
                return !item.isEmpty();
            }
        }).firstElement().toObservable().map(new Function<Map<String, String>, String>() {
            @Override
            public String apply(Map<String, String> item) {
                return item.get("key");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }


    public static void getPost(PostItem postItem, AyResponseCallback<PostList> callback) {
        String postId = "";
        if (postItem != null) {
            // The id is converted to a string. A null postItem sends an empty postId.
            postId += postItem.getId();
        }
        Map<String, String> json = new HashMap<>();
        json.put("postId", postId);
        json.put("start", "0");
        json.put("perpage", "1");
        // Asks for a single entry (start 0, perpage 1) and maps the body to PostList without
        // checking its status.
        Rx.req(RetrofitManager.create(WorkWorldService.class).getPost((String) Cache.get("CacheKey_USER_ENT_ID"), json), new Function<String, PostList>() {
            @Override
            public PostList apply(String s) {
                return JSON.parseObject(s, PostList.class);
            }
        }).subscribe(callback);
    }

    public static void getPostList(int start, int end, String userid, PostItem resPostItem, AyResponseCallback<PostList> callback) {
        String postId = "";
        if (resPostItem != null) {
            postId += resPostItem.getId();
        }
        Map<String, String> json = new HashMap<>();
        json.put("userId", userid);
        json.put("postId", postId);
        // start and end are sent as the "start" and "perpage" parameters without change.
        json.put("start", start + "");
        json.put("perpage", end + "");
        Rx.req(RetrofitManager.create(WorkWorldService.class).getPostList((String) Cache.get("CacheKey_USER_ENT_ID"), json), new Function<String, PostList>() {
            @Override
            public PostList apply(String s) {
                return JSON.parseObject(s, PostList.class);
            }
        }).subscribe(callback);

    }

    public static void sendPost(PostItem postItem, AyResponseCallback<PostItem> callback) {
        JSONObject json = new JSONObject();
        json.put("userId", postItem.getUserid());
        json.put("content", postItem.getContent());
        json.put("status", "0");
        // location, linkIcon and linkDesc fall back to an empty string when missing. The remaining
        // link fields are put as they are, even if null.
        json.put("location", postItem.getLocation() != null ? postItem.getLocation() : "");
        json.put("linkUrl", postItem.getLinkUrl());
        json.put("linkTitle", postItem.getLinkTitle());
        json.put("linkIcon", TextUtils.isEmpty(postItem.getLinkIcon()) ? "" : postItem.getLinkIcon());
        json.put("linkDesc", !TextUtils.isEmpty(postItem.getLinkDesc()) ? postItem.getLinkDesc() : "");
        json.put("latitude", postItem.getLatitude());
        json.put("longitude", postItem.getLongitude());
        LinkedHashMap<String, RequestBody> picsMap = new LinkedHashMap<>();
        String key = "";
        List<PictureEntity> pics = postItem.getPics();
        // getPics must not return null, because its size is read directly. Each picture becomes
        // one multipart entry, kept in insertion order by the LinkedHashMap.
        for (int i = 0; i < pics.size(); i++) {
            String pic = pics.get(i).getOriginal();
            if (pic.startsWith("file://")) {
                pic = pic.substring(7);
            }
            File img = new File(pic);
            // The key embeds the index, the byte length and a quoted, URL-encoded filename. For
            // example, the third picture, a.jpg of 2048 bytes, gives image2_2048";
            // filename="a.jpg.
            key = "image" + i + "_" + img.length() + "\"; filename=\"" + URLEncoder.encode(img.getName());
            RequestBody fbody = RequestBody.create(MediaType.parse("image/*"),
                    img);
            picsMap.put(key, fbody);
        }
        // A file URL starting with "http" is sent only as metadata. Any other value is treated as
        // a local path and uploaded in the multipart map.
        if (!TextUtils.isEmpty(postItem.getFileUrl())) {
            if (postItem.getFileUrl().startsWith("http")) {
                json.put("fileUrl", postItem.getFileUrl());
                json.put("fileName", postItem.getFileName());
                json.put("fileSize", postItem.getFileSize());
            } else {
                /*本地文件随请求一起上传*/
                json.put("fileName", postItem.getFileName());
                json.put("fileSize", postItem.getFileSize());
                File file = new File(postItem.getFileUrl());
                // A missing local file fails the callback straight away and returns before any
                // request is made.
                if (!file.exists()) {
                    callback.onFail(new ApiException(AppResourceUtils.getResourceString(AppManager.getAppManager().getGlobalContext(), R.string.qy_resource_file_no_find)));
                    return;
                }
                // Same key scheme as the pictures: "file_" plus the declared size and the encoded
                // file name.
                key = "file_" + postItem.getFileSize() + "\"; filename=\"" + URLEncoder.encode(postItem.getFileName());
                RequestBody fbody = RequestBody.create(MediaType.parse("*/*"),
                        file);
                picsMap.put(key, fbody);
            }
        }
        // The JSON body is serialized only now, after the file fields have been added.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"),
                json.toJSONString());

        // newBuilder starts from the shared client's settings, so the 120-second connect, read and
        // write timeouts apply only to this upload client.
        OkHttpClient.Builder builder = RetrofitManager
                .getRetrofitBuilder()
                .getOkHttpClient()
                .newBuilder();
        builder
                .connectTimeout(120L, TimeUnit.SECONDS)
                .readTimeout(120L, TimeUnit.SECONDS)
                .writeTimeout(120L, TimeUnit.SECONDS);
        Rx.req(RetrofitManager.create(WorkWorldService.class, builder.build()).sendPost((String) Cache.get("CacheKey_USER_ENT_ID"),
                body, picsMap), new Function<String, PostItem>() {
            @Override
            public PostItem apply(String s) throws ApiException {
                AyResponse rs = JSON.parseObject(s, AyResponse.class);
                // Success is status 1200, and result must be a JSON object that maps onto
                // PostItem.
                if (rs.status != 1200) {
                    throw new ApiException();
                }
                PostItem item = ((JSONObject) rs.result).toJavaObject(PostItem.class);
                // When the original URL does not start with "http:", the local path is recorded in
                // the file cache against the URL returned by the server.
                if (!TextUtils.isEmpty(postItem.getFileUrl())) {
                    if (!postItem.getFileUrl().startsWith("http:")) {
                        FileCacheUtils.cacheFile(postItem.getFileUrl(), item.getFileUrl());
                    }
                }
                return item;
            }
        }).subscribe(callback);
    }


    /**
     * Likes the post as the given user and emits the server's msg when the status is 1200.
     */
    public static void praise(PostItem postItem, User user, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(WorkWorldService.class).praise((String) Cache.get("CacheKey_USER_ENT_ID"), postItem.getId(), user.getUserid()), new Function<String, String>() {
            @Override
            public String apply(String s) throws ApiException {
                JSONObject rs = JSONObject.parseObject(s);
                if (rs.getIntValue("status") != 1200) {
                    throw new ApiException(rs.getString("msg"));
                }
                return rs.getString("msg");
            }
        }).subscribe(callback);
    }

    /**
     * Mirror of praise against the cancel endpoint, with the same 1200 check and msg result.
     */
    public static void cancelPraise(PostItem postItem, User user, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(WorkWorldService.class).cancelPraise((String) Cache.get("CacheKey_USER_ENT_ID"), postItem.getId(), user.getUserid()), new Function<String, String>() {
            @Override
            public String apply(String s) throws ApiException {
                JSONObject rs = JSONObject.parseObject(s);
                if (rs.getIntValue("status") != 1200) {
                    throw new ApiException(rs.getString("msg"));
                }
                return rs.getString("msg");
            }
        }).subscribe(callback);

    }

    public static void comment(PostItem postItem, Comment comment, String content, User user, AyResponseCallback<String> callback) {
        Map<String, String> json = new HashMap<>();
        String postId = "", commentId = "", replyUser = "";
        postId += postItem.getId();
        json.put("postId", postId);
        json.put("userId", user.getUserid());
        // A null comment replies to the post itself, sending empty commentId and replyUser.
        // Otherwise the reply targets that comment and its author.
        if (comment == null) {/*@说说用户*/
            json.put("commentId", commentId);
            replyUser = "";
        } else {/*@评论用户*/
            commentId += comment.getId();
            json.put("commentId", commentId);
            replyUser = comment.getUserId();
        }
        json.put("replyUser", replyUser);
        json.put("content", content);
        Rx.req(RetrofitManager.create(WorkWorldService.class).comment((String) Cache.get("CacheKey_USER_ENT_ID"), json), new Function<String, String>() {
            @Override
            public String apply(String s) throws ApiException {
                JSONObject rs = JSONObject.parseObject(s);
                if (rs.getIntValue("status") != 1200) {
                    throw new ApiException();
                }
                // On status 1200 the callback receives the literal string "true" instead of any
                // server text.
                return "true";
            }
        }).subscribe(callback);
    }

    /**
     * Deletes by the comment's id and emits true on status 1200. Any other status throws an
     * ApiException with no message.
     */
    public static void deleteComment(Comment comment, AyResponseCallback<Boolean> callback) {
        Rx.req(RetrofitManager.create(WorkWorldService.class).deleteComment((String) Cache.get("CacheKey_USER_ENT_ID"), comment.getId()), new Function<String, Boolean>() {
            @Override
            public Boolean apply(String s) throws ApiException {
                JSONObject rs = JSONObject.parseObject(s);
                if (rs.getIntValue("status") != 1200) {
                    throw new ApiException();
                }
                return true;
            }
        }).subscribe(callback);
    }

}
