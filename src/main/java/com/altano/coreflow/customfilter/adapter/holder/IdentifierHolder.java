/*
 * Shows a text-input filter row whose text is stored as the rule's value with the symbol like.
 */
package com.altano.coreflow.customfilter.adapter.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altano.coreflow.customfilter.model.FilterAdapterBean;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.inter.filter.FilterMoreCallback;
import com.evdetro.recyclebundle.BaseHolder;

import java.util.List;

public class IdentifierHolder extends BaseHolder implements BaseHolderCall<FilterAdapterBean> {
    private TextView titleTv;
    private EditText inputEdt;
    /**
     * The watcher for the item currently bound. The one listener added in the constructor forwards
     * to it, so rebinding a recycled row swaps this field instead of adding listeners to the
     * EditText.
     */
    private TextWatcher watcher;

    public IdentifierHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(ViewIds.filterTitle);
        inputEdt = itemView.findViewById(ViewIds.filterInputEdit);
        // Added once per holder; each call checks for null because no watcher exists until the
        // first onBind.
        inputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (watcher != null) {
                    watcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (watcher != null) {
                    watcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (watcher != null) {
                    watcher.afterTextChanged(s);
                }
            }
        });
    }

    public static int getItemType() {
        return 4;
    }

    public static int getLayoutId() {
        return CoreFlowResourceIds.filterIdentifierLayout;
    }

    public EditText getInputEdt() {
        return inputEdt;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    @Override
    public void onBind(List<FilterAdapterBean> datas, FilterAdapterBean itemData, int position) {
        titleTv.setText(itemData.getFilterRule().getTitle());
        // Assigned before the setText below, so text set during binding reaches this item's
        // watcher rather than the previous item's.
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                itemData.getFilterRule().setValue(editable.toString());
                itemData.getFilterRule().setSymbol("like");
            }
        };
        // setText fires afterTextChanged, so binding alone writes the shown text back as the value
        // and sets the symbol to like, even with no typing. A null value shows as empty text and
        // is then stored as an empty string.
        inputEdt.setText(itemData.getFilterRule().getValue());
    }

    @Override
    public void bindFilterMore(FilterMoreCallback filterMoreCallback) {
    }
}
