/*
 * Binds a free-text filter row and keeps its HistoryFilterBean in step with typing. One
 * TextWatcherDelegate is attached in the constructor and forwards events to the watcher field.
 * onBind replaces that field with a watcher that writes into the newly bound bean.
 */
package com.altano.coreflow.history.filter.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altano.coreflow.ViewIds;
import com.altano.coreflow.entity.HistoryFilterBean;
import com.altano.coreflow.history.filter.HistoryFilterListener;
import com.evdetro.recyclebundle.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class TextInputHolder extends BaseHolder implements FilterHolder {
    public TextView titleView;
    public EditText inputView;

    public TextWatcher watcher;

    public TextInputHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(ViewIds.filterTitle);
        inputView = itemView.findViewById(ViewIds.filterInput);
        List<TextWatcher> watcherList = new ArrayList<>();
        // Attached once for the holder's lifetime, so rebinding never stacks extra watchers on the
        // EditText.
        inputView.addTextChangedListener(new TextWatcherDelegate(this));
    }

    @Override
    public void setListener2(HistoryFilterListener listener2) {
    }


    @Override
    public void onBind(List map, Object o, int p) {
        HistoryFilterBean filterBean = (HistoryFilterBean) o;
        titleView.setText(filterBean.getTitle());
        // Replaced before the setText below, so text loaded for a new bean is not written into the
        // bean this row showed before.
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterBean.setValue(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // setText fires onTextChanged, which writes the same value back into this bean.
        inputView.setText(filterBean.getValue());
    }

    @Override
    public void bindTexts(String startText, String endText, String resetTxt, String searchTxt, String value) {

    }
}
