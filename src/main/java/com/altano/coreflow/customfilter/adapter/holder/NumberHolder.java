/*
 * Binds a numeric filter rule row that switches between a single equal-value input and a min/max
 * range input. The constructor attaches one permanent forwarding TextWatcher to each EditText,
 * which relays to the swappable inputWatch, minWatch and maxWatch fields. setEdit nulls those
 * fields while it copies the rule's values into the inputs, then installs fresh watchers bound to
 * the current bean. As a result, programmatic setText calls do not write back into the rule, and a
 * recycled row never updates a previously bound rule. Typing in the single input sets symbol
 * "equal" and the value. Typing in the range inputs sets min or max on getValueX and recomputes
 * the symbol in setMinMaxSymbol. Tapping the range text toggles the mode.
 */
package com.altano.coreflow.customfilter.adapter.holder;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altano.coreflow.customfilter.model.FilterAdapterBean;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.inter.filter.FilterMoreCallback;
import com.galveza.flowbase.model.filter.FilterRule;
import com.evdetro.recyclebundle.BaseHolder;

import java.util.List;

public class NumberHolder extends BaseHolder implements BaseHolderCall<FilterAdapterBean> {

    private TextView titleTv;
    private View inputLayout, rangeLayout;
    private EditText inputEdt, minEdt, maxEdt;
    private TextView rangeTv;

    /**
     * Targets of the permanent forwarding listeners. While they are null, edits reach the
     * EditTexts but change nothing in the rule.
     */
    private TextWatcher inputWatch, minWatch, maxWatch;


    public static int getLayoutId() {
        return CoreFlowResourceIds.filterNumberLayout;
    }

    public static int getItemType() {
        return 6;
    }



    public NumberHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(ViewIds.filterTitle);
        inputLayout = itemView.findViewById(ViewIds.filterInputLayout);
        inputEdt = itemView.findViewById(ViewIds.filterInputEdit);
        rangeLayout = itemView.findViewById(ViewIds.filterRangeLayout);
        minEdt = itemView.findViewById(ViewIds.filterMinEdit);
        maxEdt = itemView.findViewById(ViewIds.filterMaxEdit);
        rangeTv = itemView.findViewById(ViewIds.filterRangeText);

        // The forwarder is added once per view here rather than in onBind, because
        // addTextChangedListener accumulates listeners and rebinding would otherwise stack them.
        inputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (inputWatch != null)
                    inputWatch.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (inputWatch != null)
                    inputWatch.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputWatch != null)
                    inputWatch.afterTextChanged(s);
            }
        });

        minEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (minWatch != null)
                    minWatch.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (minWatch != null)
                    minWatch.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (minWatch != null)
                    minWatch.afterTextChanged(s);
            }
        });

        maxEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (maxWatch != null)
                    maxWatch.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (maxWatch != null)
                    maxWatch.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (maxWatch != null)
                    maxWatch.afterTextChanged(s);
            }
        });

        // TYPE_CLASS_NUMBER without the signed or decimal flags asks the soft keyboard for plain
        // digits only.
        inputEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        minEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        maxEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void onBind(List<FilterAdapterBean> beans, FilterAdapterBean data, int position) {
        titleTv.setText(data.getFilterRule().getTitle());

        // A plain bind renders without requesting focus. The false argument also clears focus from
        // all three inputs, so a recycled row does not keep a cursor.
        setEdit(data, false);

        // The click listener is replaced on each bind so that the toggle acts on the bean
        // currently shown.
        rangeTv.setOnClickListener(v -> toggleRangeMode(data, v));
    }

    /**
     * An empty symbol counts as equal mode, so the first tap switches to "scope" and clears the
     * single value. Any other symbol, such as "scope", "gequal" or "lequal", switches back to
     * "equal" and clears both min and max. The row is then re-rendered with showKeyboard true,
     * which focuses the newly shown input.
     */
    private void toggleRangeMode(FilterAdapterBean data, View v) {
        if (TextUtils.isEmpty(data.getFilterRule().getSymbol())
                || "equal".equals(data.getFilterRule().getSymbol())) {
            data.getFilterRule().setSymbol("scope");
            data.getFilterRule().setValue("");
        } else {
            data.getFilterRule().setSymbol("equal");
            data.getFilterRule().getValueX().setMin("");
            data.getFilterRule().getValueX().setMax("");
        }

        setEdit(data, true);
    }

    private void setEdit(FilterAdapterBean data, boolean showKeyboard) {
        // The watchers must be off during the setText calls below. Otherwise each call would fire
        // afterTextChanged and rewrite the rule; for example, filling the single input while in
        // range mode would force the symbol back to "equal".
        setWatch(true, data);
        FilterRule rule = data.getFilterRule();

        inputEdt.setText(rule.getValue());
        minEdt.setText(data.getFilterRule().getValueX().getMin());
        maxEdt.setText(data.getFilterRule().getValueX().getMax());

        // The watchers go live only after all three texts are in place, and they capture this data
        // so later edits update the right rule.
        setWatch(false, data);

        // 无筛选符号时按等值筛选显示
        if (TextUtils.isEmpty(rule.getSymbol())) {
            inputLayout.setVisibility(View.VISIBLE);
            rangeLayout.setVisibility(View.GONE);
            rangeTv.setSelected(false);
            if (showKeyboard)
                inputEdt.requestFocus();

        } else if (!"equal".equals(rule.getSymbol())) { // 区间筛选

            inputLayout.setVisibility(View.GONE);
            rangeLayout.setVisibility(View.VISIBLE);
            rangeTv.setSelected(true);
            if (showKeyboard)
                minEdt.requestFocus();
        } else { // 等值筛选

            inputLayout.setVisibility(View.VISIBLE);
            rangeLayout.setVisibility(View.GONE);
            rangeTv.setSelected(false);
            if (showKeyboard)
                inputEdt.requestFocus();
        }

        // On a plain bind no input should hold focus. When focus is requested, only the chosen
        // input receives it and the others are left as they are.
        if (!showKeyboard) {
            inputEdt.clearFocus();
            minEdt.clearFocus();
            maxEdt.clearFocus();
        }
    }

    /**
     * Both bounds empty and both bounds filled map to "scope"; only a minimum gives "gequal", and
     * only a maximum gives "lequal". For example, min "10" with an empty max gives "gequal", and
     * then typing max "20" changes it to "scope".
     */
    private void setMinMaxSymbol(FilterAdapterBean data) {
        if (TextUtils.isEmpty(data.getFilterRule().getValueX().getMax())) { // 无最大值
            if (TextUtils.isEmpty(data.getFilterRule().getValueX().getMin())) { // 无最小值
                data.getFilterRule().setSymbol("scope");
            } else { // 有最小值
                data.getFilterRule().setSymbol("gequal");
            }
        } else { // 有最大值
            if (TextUtils.isEmpty(data.getFilterRule().getValueX().getMin())) { // 无最小值
                data.getFilterRule().setSymbol("lequal");
            } else { // 有最小值
                data.getFilterRule().setSymbol("scope");
            }
        }
    }

    /**
     * With shouldClose true, all three watchers are dropped. With false, three new watchers are
     * created that close over the given bean, replacing any earlier ones.
     */
    private void setWatch(boolean shouldClose, FilterAdapterBean data) {
        if (shouldClose) {
            inputWatch = null;
            minWatch = null;
            maxWatch = null;
        } else {
            inputWatch = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit to the single input, including clearing it, sets symbol "equal" and
                    // stores the text, possibly as an empty string.
                    data.getFilterRule().setSymbol("equal");
                    data.getFilterRule().setValue(s.toString());
                }
            };

            minWatch = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The new bound is stored before the symbol is recomputed, because
                    // setMinMaxSymbol reads both bounds from the rule.
                    data.getFilterRule().getValueX().setMin(s.toString());
                    setMinMaxSymbol(data);
                }
            };

            maxWatch = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    data.getFilterRule().getValueX().setMax(s.toString());
                    setMinMaxSymbol(data);
                }
            };
        }
    }

    /**
     * Number rows have no "more" action, so the callback is ignored.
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
