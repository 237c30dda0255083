/*
 * Keeps local tables of enterprise organisation records and call users in step with the server.
 * checkOrgChangeCode stores a timestamp in Cache, fetches the change record and rewrites the
 * AyEntOrgAction rows. When any row is reported as changed, it passes the enterprise ids to
 * getCallUserByEntIds. That method posts the ids as a JSON array string and replaces the
 * AyCallUser table with the reply; on failure it clears AyEntOrgAction.
 */
package com.altano.appresource.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.proce.interf.CallRemindService;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.db.entity.AyCallUser;
import com.galveza.db.entity.AyEntOrgAction;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallRemindServiceImpl {

    /**
     * Runs only when noticeCode equals userName; a null noticeCode throws NullPointerException
     * before any work is done.
     */
    public static void checkOrgChangeCode(String userName, String noticeCode) {
        if (!noticeCode.equals(userName)) {
            return;
        }
        // The key embeds noticeCode and stores the current time in milliseconds; it is written
        // before the request, so it is set even when the request fails.
        Cache.put("call_remind_update_" + noticeCode, System.currentTimeMillis());
        Rx.req(
                RetrofitManager.create(CallRemindService.class).checkOrgChangeCode("api2/user/contacts/GetOrgchangeRecord"),
                response -> {
                    ArrayList<String> entIdList;
                    JSONObject jsonObject = JSON.parseObject(response);
                    JSONObject resultData = jsonObject.getJSONObject("result");
                    int status = jsonObject.getIntValue("status");
                    int code = resultData.getIntValue("code");
                    // Both the outer status 200 and the inner result.code 1200 are required;
                    // otherwise an ApiException is thrown from the mapping.
                    if (status == 200 && code == 1200) {
                        List<AyEntOrgAction> reducedDataList = JSON.parseArray(resultData.getString("data"),AyEntOrgAction.class);
                        entIdList = new ArrayList<>();
                        boolean isUpdate = false;

                         List<AyEntOrgAction> list = SQLite.select().from(AyEntOrgAction.class).queryList();
                        // When the stored row count differs from the server's, the table is wiped
                        // so stale organisations do not remain; for example, 3 stored rows against
                        // 2 returned clears all rows before the 2 are saved.
                        if (list == null || list.size() != reducedDataList.size()) {
                            //重新拉取全部的机构列表，清空AyEntOrgAction表
                            Delete.table(AyEntOrgAction.class);
                        }

                        for (AyEntOrgAction ayEntOrgAction : reducedDataList) {
                            entIdList.add(ayEntOrgAction.entId);
                            // Every id is collected, but the list is returned only if at least one
                            // saveOrUpData call reported true.
                            if(AyEntOrgAction.saveOrUpData(ayEntOrgAction)) {
                                isUpdate = true;
                            }
                        }
                        if (isUpdate) {
                            return entIdList;
                        }
                    } else {
                        throw new ApiException();
                    }
                    // No change yields an empty list, which getCallUserByEntIds ignores.
                    return new ArrayList<String>();
                }
        ).subscribe(new AyResponseCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> list) {
                super.onSuccess(list);
                // Also runs for the empty list; the guard in getCallUserByEntIds turns that into a
                // no-op.
                getCallUserByEntIds(list);
            }
        });
    }

    /**
     * 根据已有的机构id获取各个机构联系人数
     *
     * @param entIdList
     */
    public static void getCallUserByEntIds(ArrayList<String> entIdList) {
        // Null or empty input returns without a request.
        if (entIdList == null || entIdList.size() == 0) {
            return;
        }

        JSONArray entIdsJSONArray = new JSONArray();
        entIdsJSONArray.addAll(entIdList);

        HashMap<String, String> params = new HashMap<>();
        // Sent as one form field holding a JSON array string; for example, ids a and b give
        // ["a","b"].
        params.put("entIds", entIdsJSONArray.toJSONString());

        Rx.reqInBack(RetrofitManager.create(CallRemindService.class).getCallUserByEntIds(params))
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        // Clearing the organisation table means the next check's size comparison
                        // finds a mismatch, unless the server list is empty.
                        Delete.table(AyEntOrgAction.class);
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            JSONObject resultData = jsonObject.getJSONObject("result");
                            int status = jsonObject.getIntValue("status");
                            int code = resultData.getIntValue("code");
                            if (status == 200 && code == 1200) {

                                List<AyCallUser> userList = JSON.parseArray(resultData.getString("data"),AyCallUser.class);
                                // The whole AyCallUser table is cleared before the new users are
                                // saved, so users missing from the reply are dropped.
                                Delete.table(AyCallUser.class);
                                for (AyCallUser user : userList) {
                                    AyCallUser.saveOrUpData(user);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse or save error clears AyEntOrgAction too, matching onFail.
                            Delete.table(AyEntOrgAction.class);
                        }
                    }
                });
    }
}
