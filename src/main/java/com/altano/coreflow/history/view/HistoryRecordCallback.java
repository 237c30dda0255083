/*
 * Handles the response of a history-record request for one HistoryView. On success it rebuilds
 * that view's recordContainer with one HistoryRecordView per table, or with a single title-only
 * HistoryRecordView when there are no tables. On failure it shows the error message as a short
 * toast.
 */
package com.altano.coreflow.history.view;

import android.text.TextUtils;
import android.view.View;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.entity.HistoryRecordBean;

import app.icon.IconManager;

public class HistoryRecordCallback extends AyResponseCallback {
    public final HistoryView view;
    public final String channel;

    public HistoryRecordCallback(HistoryView view, String channel) {
        this.view = view;
        this.channel=channel;
    }

    @Override
    public void onSuccess(Object jsonElement) {
        HistoryRecordBean data= (HistoryRecordBean) jsonElement;
        super.onSuccess(data);
        // Rotation 180 marks the entry as expanded. HistoryView.onExpandClick reads it to collapse
        // on the next tap, even when the container ends up hidden below.
        view.binding.expandIcon.setRotation(180);
        view.binding.expandIcon.setText(IconManager.resetLoader().getIcon("向下展开"));

        try {
            // An empty table list with an empty title leaves nothing to show, so the container
            // stays hidden. If reading the table throws, the container is hidden but the rows are
            // still rebuilt below.
            if (data.getTable().size() == 0 && TextUtils.isEmpty(data.getTitle())) {
                view.binding.recordContainer.setVisibility(View.GONE);
                return;
            } else {
                view.binding.recordContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            view.binding.recordContainer.setVisibility(View.GONE);
        }


        HistoryView historyView = this.view;
        String channel = HistoryRecordCallback.this.channel;
        // Clears the rows from an earlier expansion so that repeated loads do not stack.
        historyView.binding.recordContainer.removeAllViews();
        // A null table is treated like an empty one here.
        if (data.getTable() != null && data.getTable().size() > 0) {
            // With exactly one table, the HistoryRecordView hides its table-name heading.
            boolean single = data.getTable().size() == 1;
            for (int i = 0; i < data.getTable().size(); i++) {
                HistoryRecordBean.TableBean tableBean = data.getTable().get(i);
                HistoryRecordView historyRecordView = new HistoryRecordView(historyView.getContext());
                historyRecordView.bind(tableBean,data.getTitle(), channel, single);
                historyView.binding.recordContainer.addView(historyRecordView);
            }

        } else {
            HistoryRecordView historyRecordView = new HistoryRecordView(historyView.getContext());
            historyRecordView.bind(null,data.getTitle(), channel, false);
            historyView.binding.recordContainer.addView(historyRecordView);
        }
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        ToastUtil.getInstance().showShortToast(e.message);
    }
}
