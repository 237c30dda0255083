/*
 * Handles the reply to a calendar-view card field request. On success it parses the JSON string
 * into calendar sort fields, stores them in the shared CardFieldState singleton, passes them to
 * the fragment and hides the activity's progress indicator. On failure it runs the base failure
 * handling and then only hides the progress.
 */
package com.altano.coreflow.info;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.info.util.CardFieldState;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.flowbase.util.CardUtil;

import java.util.List;

/**
 * 日历视图-使用卡片-卡片字段
 */
public class CardCalendarCallback extends AyResponseCallback {
    public final SelectFieldFragment slaveView;

    public CardCalendarCallback(SelectFieldFragment fragment) {
        this.slaveView = fragment;
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        slaveView.getBaseActivity().hideProgress();
    }

    @Override
    public void onSuccess(Object o) {
        String result = (String) o;
        JSONObject jsonObject = JSON.parseObject(result);
        List<CardFieldSelectBean> sortFieldsTmp = CardUtil.parseCardCalendar(jsonObject);
        // The list is stored in the singleton first, so the fragment gets the same list that any
        // later reader of CardFieldState.sortFields sees.
        CardFieldState.getInstance().sortFields = sortFieldsTmp;
        slaveView.refreshSortFields(CardFieldState.getInstance().sortFields);
        slaveView.getBaseActivity().hideProgress();
    }
}
