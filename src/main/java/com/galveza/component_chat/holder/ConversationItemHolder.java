/*
 * Item holder that wraps a ConversationItemBinding, using its ConstraintLayout root as the item
 * view and keeping the binding so the row's child views stay reachable.
 */
package com.galveza.component_chat.holder;

import com.galveza.component_chat.binding.ConversationItemBinding;
import com.evdetro.recyclebundle.BaseHolder;

public class ConversationItemHolder extends BaseHolder {
    public ConversationItemBinding binding;

    public ConversationItemHolder(ConversationItemBinding binding) {
        // getLayout returns the same root as getRoot, so the holder's item view is the row's
        // top-level layout.
        super(binding.getLayout());
        this.binding = binding;
    }
}
