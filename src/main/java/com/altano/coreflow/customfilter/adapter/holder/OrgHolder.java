/*
 * Binds a free-text filter rule row: a title plus one EditText whose contents are stored as the
 * rule value with symbol "like". A single forwarding TextWatcher is attached in the constructor
 * and delegates to the watcher field. onBind replaces that field with a watcher bound to the
 * current bean and then sets the text, so edits always reach the rule that is currently shown.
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

public class OrgHolder extends BaseHolder implements BaseHolderCall<FilterAdapterBean> {

    private TextView titleTv;
    private EditText inputEdt;
    /**
     * Null until the first onBind; the forwarding listener skips it while it is null.
     */
    private TextWatcher watcher;

    public static int getLayoutId() {
        return CoreFlowResourceIds.filterOrgLayout;
    }

    public static int getItemType() {
        return 7;
    }



    public OrgHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(ViewIds.filterTitle);
        inputEdt = itemView.findViewById(ViewIds.filterOrgInput);
        inputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (watcher != null)
                    watcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (watcher != null)
                    watcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (watcher != null)
                    watcher.afterTextChanged(s);
            }
        });
    }

    @Override
    public void onBind(List<FilterAdapterBean> beans, FilterAdapterBean data, int position) {
        titleTv.setText(data.getFilterRule().getTitle());

        // This watcher is installed before the setText below, so the bind itself fires
        // afterTextChanged. That call writes the shown text back as the value with symbol "like",
        // even when nothing changed. A null value is shown as empty text and stored back as an
        // empty string.
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                data.getFilterRule().setValue(s.toString());
                data.getFilterRule().setSymbol("like");
            }
        };

        inputEdt.setText(data.getFilterRule().getValue());
    }

    /**
     * Free-text rows offer no "more" action, so the callback is ignored.
     */
    @Override
    public void bindFilterMore(FilterMoreCallback callback) {

    }

    public EditText getInputEdt() {
        return inputEdt;
    }

    public TextView getTitleTv() {
        return titleTv;
    }
}
