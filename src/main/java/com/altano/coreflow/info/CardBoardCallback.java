/*
 * Handles the response of the card board settings request. On success it parses the JSON into
 * selected card fields, stores them in the shared CardFieldState and tells the fragment to
 * refresh. On either outcome it hides the host activity's progress.
 */
package com.altano.coreflow.info;

import com.alibaba.fastjson.JSON;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.info.util.CardFieldState;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.flowbase.util.CardUtil;

import java.util.List;

/**
 * 卡片看板配置的请求回调
 */
public class CardBoardCallback extends AyResponseCallback<String> {
    public final InfoCardFieldFragment activity;

    public CardBoardCallback(InfoCardFieldFragment activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(String o) {
        List<CardFieldSelectBean> selectBeans = CardUtil.parseCardBoard(JSON.parseObject(o));
        // Replaces the whole selection held by the singleton rather than merging into it.
        CardFieldState.getInstance().selectedFields = selectBeans;
        activity.refreshSelectedFields();
        activity.getBaseActivity().hideProgress();
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        activity.getBaseActivity().hideProgress();
    }
}
