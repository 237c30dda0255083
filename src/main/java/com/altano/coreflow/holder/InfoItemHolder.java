/*
 * Holds the seven text views of one grid item, taken once from a TextGridBinding so an adapter can
 * fill them without further view lookups.
 */
package com.altano.coreflow.holder;

import android.widget.TextView;

import com.altano.coreflow.databinding.TextGridBinding;
import com.evdetro.recyclebundle.BaseHolder;

public class InfoItemHolder extends BaseHolder {

    public TextView tvValue1;
    public TextView tvValue2;

    public TextView tvValue3;

    public TextView tvSubtitle;
    public TextView tvTitle;
    public TextView tvValue4;
    public TextView tvValue5;

    /**
     * Field numbers do not follow label numbers (tvValue2 is labelSix, tvValue4 is labelTwo), so
     * any layout edit must keep this mapping in step.
     */
    public InfoItemHolder(TextGridBinding binding) {
        super(binding.getRoot());
        tvTitle = binding.labelFive;
        tvSubtitle = binding.labelSeven;
        tvValue1 = binding.labelOne;
        tvValue2 = binding.labelSix;
        tvValue3 = binding.labelThree;
        tvValue4 = binding.labelTwo;
        tvValue5 = binding.labelFour;

    }
}
