/*
 * Base holder that finds the item view's child with id component and exposes it typed to binding
 * code; the field is null when no such child exists.
 */
package com.galveza.qy_portal.component;

import android.view.View;

import com.galveza.qy_portal.R;
import com.galveza.qy_portal.basecomponent.BaseComponentView;
import com.evdetro.recyclebundle.BaseHolder;

public abstract class ComponentViewHolder<T extends BaseComponentView> extends BaseHolder {
    public T component;

    public ComponentViewHolder(View itemView) {
        super(itemView);
        component = itemView.findViewById(R.id.component);
    }
}
