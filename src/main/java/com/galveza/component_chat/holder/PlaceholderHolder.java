/*
 * Item holder for a placeholder row that uses a FrameBinding's FrameLayout as the item view and
 * keeps the binding.
 */
package com.galveza.component_chat.holder;

import com.galveza.component_chat.binding.FrameBinding;
import com.evdetro.recyclebundle.BaseHolder;

public class PlaceholderHolder extends BaseHolder {
    public FrameBinding binding;

    public PlaceholderHolder(FrameBinding binding) {
        super(binding.getLayout());
        this.binding = binding;
    }
}
