/*
 * Parses the card configuration reply into the CardFieldState singleton and then shows the card
 * fragment. The JSON has a schema, an optional workflow field, list, board and calendar sections
 * and a key column. CardUtil or UIEngineUtil parses each one, and each result goes into its own
 * singleton field before the activity sets list mode and shows the fragment. Any exception during
 * parsing is printed and swallowed. In that case the fragment is not shown, and the fields already
 * written stay in the singleton.
 */
package com.altano.coreflow.info;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.info.util.CardFieldState;
import com.galveza.flowbase.model.card.CardFieldBean;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.flowbase.util.CardUtil;
import com.galveza.flowbase.util.UIEngineUtil;

import java.util.List;

/**
 * 卡片设置callback
 */
public class CardConfigureCallback extends AyResponseCallback {
    public final CardConfigureActivity activity;

    public CardConfigureCallback(CardConfigureActivity activity,
                                 ProgressDialogCallBack callBack) {
        super(callBack);
        this.activity = activity;
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        activity.showToast(e.message);
    }

    @Override
    public void onSuccess(Object o) {
        String result = (String) o;
        try {
            JSONObject resultJson = JSON.parseObject(result);
            JSONObject schemaJson = resultJson.getJSONObject("schema");

            List<CardFieldBean> cardFieldsTmp = CardUtil.parseCardSchema(schemaJson);
            CardFieldBean flowField = CardUtil.parseFlowField(resultJson.getString("workflow_field"));
            // The workflow field is added after the schema fields only when parseFlowField returns
            // a field. Otherwise the card field list holds only the schema fields.
            if (null != flowField) {
                cardFieldsTmp.add(flowField);
            }
            CardFieldState.getInstance().cardFields = cardFieldsTmp;

            JSONObject listJson = resultJson.getJSONObject("list");
            List<CardFieldSelectBean> selectFieldsTmp = CardUtil.parseCardList(listJson);
            CardFieldState.getInstance().selectFields = selectFieldsTmp;
            CardFieldState.getInstance().cardConfig = UIEngineUtil.parseCardConfig(listJson);

            JSONObject boardJson = resultJson.getJSONObject("board");
            List<CardFieldSelectBean> selectedFieldsTmp = CardUtil.parseCardBoard(boardJson);
            CardFieldState.getInstance().selectedFields = selectedFieldsTmp;

            JSONObject calendarJson = resultJson.getJSONObject("calendar");
            List<CardFieldSelectBean> sortFieldsTmp = CardUtil.parseCardCalendar(calendarJson);
            CardFieldState.getInstance().sortFields = sortFieldsTmp;

            CardFieldSelectBean selectedFieldTmp = CardUtil.parseCardFieldSelectBean(resultJson.getString("keyColumn"));
            CardFieldState.getInstance().selectedField = selectedFieldTmp;

            // List mode is on only when the list section has a picField object with a non-empty
            // field value. For example, {"picField":{"field":"f1"}} gives true, and
            // {"picField":{"field":""}} or no picField key gives false.
            CardConfigureActivity.setListMode(activity, listJson.containsKey("picField") && !TextUtils.isEmpty(listJson.getJSONObject("picField").getString("field")));
            CardConfigureActivity.showCardFragment(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
