/*
 * Item holder that uses a LinearTextBinding's root as the item view and keeps the binding for
 * access to its text view.
 */
package com.galveza.component_chat.holder;

import com.galveza.component_chat.binding.LinearTextBinding;
import com.evdetro.recyclebundle.BaseHolder;

public class LinearTextHolder extends BaseHolder {
    public LinearTextBinding binding;

    public LinearTextHolder(LinearTextBinding binding) {
        super(binding.getLayout());
        this.binding = binding;
    }
}
