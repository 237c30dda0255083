/*
 * Binds a list of component data objects to a RecyclerView, mapping each data class to a view type
 * through ComponentTypeRegistry and creating holders through ComponentManager. When binding, the
 * data's state decides whether the view fetches data, shows loaded data or shows a status. Error
 * placeholders get a retry hook that forwards to TryAgainListener.
 */
package com.galveza.qy_portal.component;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveza.qy_portal.ComponentManager;
import com.galveza.qy_portal.componentdata.EmptyOrErrorComponentData;
import com.galveza.qy_portal.componentview.EmptyOrErrorComponentView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class ComponentAdapter<T extends BaseComponentData> extends BaseRecyclerAdapter {
    public List<T> components;
    public Context context;
    public TryAgainListener tryAgainListener;

    @Override
    public int getItemViewType(int position) {
        BaseComponentData data = components.get(position);
        // The view type is keyed by the data's runtime class name, so each subclass must be
        // registered under its own class; an unregistered class falls back to a fixed type and is
        // marked state 5, which later binds as a plain status view.
        Integer itemType = ComponentTypeRegistry.getInstance().typeIdMap.get(data.getClass().getName());
        if (itemType == null) {
            //假设没有注册的数据类型，则统一加载空数据的组件视图
            data.setState(5);
            return 0x0CCCCCCC;
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return ComponentManager.getViewHolder(context, parent, viewType);
    }

    public ComponentAdapter(Context context, RecyclerView recyclerView, List<T> components, TryAgainListener tryAgainListener) {
        this.context = context;
        this.components = components;
        this.tryAgainListener = tryAgainListener;
    }

    /**
     * 应用已删除的重新请求数据
     */
    private void retryLoad() {
        if (tryAgainListener != null) {
            tryAgainListener.tryAgain();
        }
    }

    public void onBindViewHolder(ComponentViewHolder holder, int position) {
        BaseComponentData data = components.get(position);
        holder.component.setTitle(data.getTitle());
        holder.component.setTitleTypeIconShow(false);
        // State 0 starts a fresh load through the view and state 2 shows already loaded data;
        // every other state, such as loading, failed or the unregistered 5, only shows the
        // matching status.
        if (data.getState() == 0) {
            holder.component.refreshData(data);
        } else if (data.getState() == 2) {
            holder.component.setData(data);
        } else {
            holder.component.setViewState(data.getState());
        }
        holder.component.setOnFailedClick(view -> {
            holder.component.refreshData(data);
        });
        // An isHidden of 0 shows the title; any other value hides it.
        holder.component.setTitleShow(data.getIsHidden() == 0);
        if (data instanceof EmptyOrErrorComponentData) {
            // Only error placeholders get the retry hook, and the cast relies on
            // EmptyOrErrorComponentData being mapped to EmptyOrErrorComponentView.
            if ("error".equals(data.getType())) {
                ((EmptyOrErrorComponentView) holder.component).setOnTryAgainListener(this::retryLoad);
            }
        }
    }

    public void destroyComponents() {
        for (int i = 0; i < components.size(); i++) {
            components.get(i).onComponentDestroy();
        }
    }

    @Override
    public int getItemCount() {
        return components.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both base overrides cast to ComponentViewHolder, so any holder that is not of that type
        // makes binding throw ClassCastException.
        onBindViewHolder((ComponentViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        onBindViewHolder((ComponentViewHolder) holder, position);
    }


}
