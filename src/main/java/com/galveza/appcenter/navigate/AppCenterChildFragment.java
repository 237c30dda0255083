/*
 * Lists one menu group's apps in a vertical RecyclerView. The caller assigns the public menuEntity
 * before the view is built. onViewCreated then picks the data source: a saved entity after
 * recreation, an empty list when none was assigned, or the entity's children with a synthetic
 * header item prepended. The entity is written to the saved state so that the list can be rebuilt,
 * and the scrollbar shows only while the list moves.
 */
package com.galveza.appcenter.navigate;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseFragment;
import com.galveza.appcenter.R;
import com.galveza.appcenter.adapter.ChildAppAdapter;
import com.galveza.appcenter.models.AppCenterAppItemEntity;
import com.galveza.appcenter.models.AppCenterMenuEntity;

import java.util.ArrayList;
import java.util.List;

public class AppCenterChildFragment extends BaseFragment {
    public ChildAppAdapter adapter;
    public AppCenterMenuEntity menuEntity;
    /**
     * Remembers the header this fragment inserted into the children list, so a later onViewCreated
     * on the same entity does not insert a second one.
     */
    private AppCenterAppItemEntity headerItem;


    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.qy_appcenter_fragment_app_center_child);
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // When no entity was set, nothing is saved. On recreation the menuEntity == null branch
        // then builds an empty adapter.
        if (menuEntity != null) {
            outState.putParcelable("AppCenterMenuEntity", menuEntity);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rcvChildren = (RecyclerView) findViewById(R.id.app_center_child_rcv);
        rcvChildren.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rcvChildren.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        if (savedInstanceState != null && savedInstanceState.containsKey("AppCenterMenuEntity")) {
            // Restored path runs only when the entity was saved. The header item is not re-added.
            menuEntity = savedInstanceState.getParcelable("AppCenterMenuEntity");
            String title = menuEntity.getName();
            String id = menuEntity.getId();
            // A null name or id becomes an empty string before it reaches the adapter.
            title = title == null ? "" : title;
            id = id == null ? "" : id;
            adapter = new ChildAppAdapter(getBaseActivity(), id, title, menuEntity.getChildren());
        } else if (menuEntity == null) {
            // With no entity, the adapter gets an empty id, an empty title and a fresh empty list.
            adapter = new ChildAppAdapter(getBaseActivity(), "", "", new ArrayList<>());
        } else {
            String title = menuEntity.getName();
            String id = menuEntity.getId();
            title = title == null ? "" : title;
            id = id == null ? "" : id;
            List<AppCenterAppItemEntity> list = menuEntity.getChildren();
            // A null or empty children list gets no header; null is replaced by a new empty list.
            if (list == null || list.isEmpty()) {
                list = list == null ? new ArrayList<>() : list;
            } else if (headerItem == null || list.get(0) != headerItem) {
                AppCenterAppItemEntity appItemEntity = new AppCenterAppItemEntity();
                appItemEntity.setName(title);
                // Only the id "-1003" gives the header edit status 1; every other id gives 0.
                if ("-1003".equals(id)) {
                    appItemEntity.setEditStatus(1);
                } else {
                    appItemEntity.setEditStatus(0);
                }
                list.add(0, appItemEntity);
                headerItem = appItemEntity;
            }
            adapter = new ChildAppAdapter(getBaseActivity(), id, title, list);
        }
        rcvChildren.setAdapter(adapter);
        rcvChildren.setVerticalScrollBarEnabled(false);
        rcvChildren.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The scrollbar is visible while dragging or settling and is hidden again once
                // scrolling is idle.
                recyclerView.setVerticalScrollBarEnabled(newState != RecyclerView.SCROLL_STATE_IDLE);
            }
        });
    }
}
