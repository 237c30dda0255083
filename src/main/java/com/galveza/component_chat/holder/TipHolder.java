/*
 * Item holder that uses a TipBinding's root as the item view and keeps the binding to reach the
 * tip text.
 */
package com.galveza.component_chat.holder;

import com.galveza.component_chat.binding.TipBinding;
import com.evdetro.recyclebundle.BaseHolder;

public class TipHolder extends BaseHolder {
    public TipBinding binding;

    public TipHolder(TipBinding binding) {
        super(binding.getLayout());
        this.binding = binding;
    }
}
