/*
 * Binds a filter rule's title and value to a row with an editable field, and stores typed text
 * back into the rule with the symbol "like". A single listener from the constructor forwards every
 * text event to whichever watcher the latest onBind installed, so the row writes only to its
 * current bean.
 */
package com.altano.coreflow.customfilter.adapter.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.customfilter.model.FilterAdapterBean;
import com.altano.coreflow.inter.filter.FilterMoreCallback;
import com.evdetro.recyclebundle.BaseHolder;

import java.util.List;

public class UserHolder extends BaseHolder implements BaseHolderCall<FilterAdapterBean> {


    private TextView titleTv;
    private EditText inputEdt;

    /**
     * Replaced on each bind; null before the first one, which the forwarding callbacks check.
     */
    private TextWatcher watcher;

    public UserHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(ViewIds.filterTitle);
        inputEdt = itemView.findViewById(ViewIds.filterInput);
        // Added once so a reused row never carries several listeners that all write into different
        // beans.
        inputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(watcher!=null)watcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(watcher!=null)watcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(watcher!=null)watcher.afterTextChanged(s);
            }
        });
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public EditText getInputEdt() {
        return inputEdt;
    }

    public static int getItemType() {
        return 11;
    }

    public static int getLayoutId() {
        // Same layout as StringHolder and TextHolder, so it must contain both the filterTitle and
        // filterInput views that the constructor looks up.
        return CoreFlowResourceIds.filterInputLayout;
    }

    @Override
    public void onBind(List<FilterAdapterBean> adapterBeans, FilterAdapterBean adapterBean, int position) {
        titleTv.setText(adapterBean.getFilterRule().getTitle());

        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                adapterBean.getFilterRule().setValue(s.toString());
                adapterBean.getFilterRule().setSymbol("like");
            }
        };
        // Triggers the watcher set just above, so binding alone stores the value back and sets the
        // symbol to "like". A null value ends up stored as an empty string.
        inputEdt.setText(adapterBean.getFilterRule().getValue());
    }

    @Override
    public void bindFilterMore(FilterMoreCallback appointCallback) {

    }

}
