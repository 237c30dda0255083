/*
 * Handles one page reply for DiscussAtPagedFragment by parsing each entry of data into the row
 * class for the fragment's category, storing the server's count as totalCount and advancing
 * pageIndex before calling DiscussAtPagedFragment.applyResults. queryText is the search text the
 * request was made for, and applyResults compares it with the search box to drop replies for older
 * text. Because items is cleared when pageIndex is 1, a new search replaces the old list, while
 * later pages are appended to it.
 */
package com.galveza.organizationstructure.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.BaseDiscusAtSearchItem;
import com.altano.appresource.entity.DiscussAtChatGroupItem;
import com.altano.appresource.entity.DiscussAtRoleGroupItem;
import com.altano.appresource.entity.DiscussAtUserItem;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class DiscussAtPageCallback extends AyResponseCallback {
    public final DiscussAtPagedFragment fragment;
    public final String queryText;

    public DiscussAtPageCallback(DiscussAtPagedFragment fragment, String queryText) {
        this.fragment = fragment;
        this.queryText = queryText;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject obj = (JSONObject) result;
        super.onSuccess(obj);
        List<BaseDiscusAtSearchItem> dataList = new ArrayList<>();
        JSONArray dataArray = obj.getJSONArray("data");
        fragment.totalCount = obj.getIntValue("count");
        for (int i=0;i<dataArray.size();i++){
            // A category other than these three strings matches no case, so nothing is parsed and
            // the page counts as the end.
            switch (fragment.category){
                case "联系人":{
                    DiscussAtUserItem item = JSON.parseObject(dataArray.getString(i), DiscussAtUserItem.class);
                    dataList.add(item);
                }break;
                case "群组":{
                    DiscussAtChatGroupItem item = JSON.parseObject(dataArray.getString(i), DiscussAtChatGroupItem.class);
                    dataList.add(item);
                }break;
                case "角色组":{
                    DiscussAtRoleGroupItem item = JSON.parseObject(dataArray.getString(i), DiscussAtRoleGroupItem.class);
                    dataList.add(item);
                }break;
            }
        }
        // filter resets pageIndex to 1, so only the first reply of a new search clears the list.
        if (fragment.pageIndex == 1) {
            fragment.items.clear();
        }
        fragment.pageIndex++;
        // isEnd is true when this page parsed no rows.
        DiscussAtPagedFragment.applyResults(fragment, queryText, dataList, dataList.size() == 0);
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        // A failure on the first page is treated as an end of data, so the list is cleared and
        // load-more turns off; a failed load-more keeps the items already shown.
        DiscussAtPagedFragment.applyResults(fragment, queryText, new ArrayList<BaseDiscusAtSearchItem>(), fragment.pageIndex == 1);
    }
}
