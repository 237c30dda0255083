/*
 * Shows an organization tree as a row of breadcrumb tabs over a stack of detail pages: opening a
 * node adds a tab entry and a detail fragment on top, while tapping an earlier tab or going back
 * removes every level above it. The tab list, the child fragment manager and currentNodeId are
 * updated together, and the current node id is copied into the host activity each time it changes.
 * In a detail page, member clicks reach fragmentChangeListener as selection changes, and org
 * clicks call addContent again to go one level deeper. init must run before register and
 * addContent, because both use the list, adapter and manager it creates. Member counts arrive on
 * the main thread as OrgNumEvent and are written into the matching tab.
 */
package com.galveza.component_chat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.StatusBarParams;
import com.altano.appresource.entity.ORGUser;
import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.core.BaseAddressFragment;
import com.galveza.component_chat.api2.ChatGroupApi;
import com.galveza.component_chat.models.SocialObject;
import com.galveza.export.org.NewOrgTipsAdapter;
import com.galveza.organizationstructure.models.NewOrgTabEntity;
import com.galveza.view.ShimmerLoadLayout;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.facebook.shimmer.Shimmer;

/**
 * 组织对应的组件类
 */

public class OrgAddressListFragment extends BaseAddressFragment {

    /**
     * One entry per open level, root first, each holding the node id, name, count and its detail
     * fragment; the tips adapter renders this same list, so the list is changed first and the
     * adapter notified after.
     */
    private List<NewOrgTabEntity> newOrgTabEntities;
    private NewOrgTipsAdapter orgTipsAdapter;
    private RecyclerView tips;
    /**
     * Node opened as the first level when the view is ready.
     */
    private long nodeId;

    /**
     * Node of the topmost open level; used by the select-all request and to filter OrgNumEvent.
     */
    private long currentNodeId = 0;

    //fragment管理
    private FragmentManager manager;

    //组织名称
    private String nodeName;
    private TextView titleName, allSelect;
    /**
     * Enterprise id handed to every detail page and to the select-all request.
     */
    private String entId;
    /**
     * Stopped on every OrgNumEvent, including events that are then ignored.
     */
    private ShimmerLoadLayout shimmerLoadLayout;

    //初始化组织结构
    public OrgAddressListFragment() {
        // Starts at node 1, labelled with the cached user's enterprise name, so the user and
        // enterprise id must already be in the cache when this runs.
        super();
        nodeId = 1L;
        nodeName = ((User) Cache.get("CacheKey_USER")).getEntName();
        entId = Cache.get("CacheKey_USER_ENT_ID");
    }

    /**
     * These values are held only in fields, so when the system recreates the fragment through the
     * no-arg constructor it starts again from node 1.
     */
    @SuppressLint("ValidFragment")
    public OrgAddressListFragment(long nodeId, String nodeName, String entId) {
        this.nodeId = nodeId;
        this.nodeName = nodeName;
        this.entId = entId;
    }

    private void addContent(long nodeId, String nodeName) {


        // The level index is the count of levels already open minus one, so the first call passes
        // -1 and the next passes 0.
        OrgAddressDetailFragment orgAddressDetailFragment =
                OrgAddressDetailFragment.instance(nodeId, newOrgTabEntities.size() - 1, entId);
        orgAddressDetailFragment.setOnListItemClick(new OrgAddressDetailFragment.OnListItemClickListener() {
                                                        @Override
                                                        public void onMemberItemClick(int position, ORGUser user) {
                                                            SocialObject socialObject = SocialObject.turnObject(user);
                                                            if (fragmentChangeListener != null) {
                                                                // In multi mode a click toggles the member in the
                                                                // selection; otherwise it is reported as the single
                                                                // chosen item.
                                                                if (isMultiMode()) {
                                                                    if (isItemSelect(socialObject)) {
                                                                        fragmentChangeListener.removeParmsToSelectList(socialObject);
                                                                    } else {
                                                                        fragmentChangeListener.addParmsToSelectList(socialObject);
                                                                    }
                                                                } else {
                                                                    fragmentChangeListener.checkItem(socialObject);
                                                                }
                                                            }
                                                        }


                                                        @Override
                                                        public void onOrgItemClick(int position, String name, long nodeId) {

                                                            // Drills one level deeper, adding another tab and
                                                            // detail page on top of this one.
                                                            addContent(nodeId, name);
                                                        }


                                                    }
        );

        //1、设置tabId
        currentNodeId = nodeId;
        // Each host activity type keeps its own copy of the current org in a different field.
        if (getActivity() != null && getActivity() instanceof ChatAddressListActivity) {
            ((ChatAddressListActivity) getActivity()).currentOrgId = currentNodeId;
        }
        if (getActivity() != null && getActivity() instanceof CreateGroupActivity) {
            ((CreateGroupActivity) getActivity()).orgId = currentNodeId;
        }

        //2、添加tab
        NewOrgTabEntity orgTabEntity = new NewOrgTabEntity();
        orgTabEntity.setName(nodeName);
        orgTabEntity.setOrgNodeId(currentNodeId);
        orgTabEntity.setOrgDetailListFragment(orgAddressDetailFragment);
        newOrgTabEntities.add(orgTabEntity);

        // Pages are added, not replaced, so lower levels stay in the container beneath and show
        // again once the levels above are removed.
        FragmentTransaction transaction = manager.beginTransaction(); //开启一个事务
        transaction.add(R.id.content, orgAddressDetailFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
        orgTipsAdapter.notifyDataSetChanged();
        // Keeps the newest tab in view.
        tips.scrollToPosition(orgTipsAdapter.getItemCount() - 1);
    }

    private void onSelectAllClick(View v) {
        getAllSelectUser();
    }

    /**
     * Fetches every user of the current node and adds the whole list to the selection; the
     * progress indicator is shown first and the failure callback hides it.
     */
    private void getAllSelectUser() {
        getBaseActivity().showProgress();
        ChatGroupApi.getNodeUsers(entId, currentNodeId, new AyResponseCallback<List<SocialObject>>() {
            @Override
            public void onSuccess(List<SocialObject> socialObjectList) {
                super.onSuccess(socialObjectList);
                if (fragmentChangeListener != null) {
                    fragmentChangeListener.addListToSelectList(socialObjectList);
                }
            }

            @Override
            public void onFail(ApiException e) {
                getBaseActivity().hideProgress();
            }
        });
    }

    //相关初始化
    private void init() {
        titleName = (TextView) findViewById(R.id.title_name);
        allSelect = (TextView) findViewById(R.id.all_select);
        // The select-all button is shown only inside CreateGroupActivity.
        if (getActivity() instanceof CreateGroupActivity) {
            allSelect.setVisibility(View.VISIBLE);
            allSelect.setOnClickListener(v -> onSelectAllClick(v));
        }

        // Uses the "exTitle" intent extra when it is present and non-empty, otherwise the default
        // organization title.
        titleName.setText(TextUtils.isEmpty(getActivity().getIntent().getStringExtra("exTitle"))
                ? getString(R.string.qy_resource_ent_org)
                : getActivity().getIntent().getStringExtra("exTitle"));
        // The child manager ties the detail pages to this fragment's own view and lifecycle.
        manager = getChildFragmentManager();
        newOrgTabEntities = new ArrayList<>();
        tips = (RecyclerView) findViewById(R.id.tips);
        orgTipsAdapter = new NewOrgTipsAdapter(getActivity(), newOrgTabEntities);

        tips.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        tips.setItemAnimator(new DefaultItemAnimator());
        tips.setAdapter(orgTipsAdapter);

        //加载中的闪光效果
        shimmerLoadLayout = (ShimmerLoadLayout) findViewById(R.id.shimmerLoadLayout);
        Shimmer.ColorHighlightBuilder shimmerBuilder = new Shimmer.ColorHighlightBuilder();
        shimmerBuilder.setBaseColor(getResources().getColor(R.color.loading_base));
        shimmerBuilder.setHighlightColor(getResources().getColor(R.color.loading_light));
        // One shimmer sweep every 1.5 seconds while loading.
        Shimmer shimmer = shimmerBuilder.setDuration(1500L).build();
        shimmerLoadLayout.setShimmer(shimmer);
    }

    private void register() {
        findViewById(R.id.orgstructure_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backAction();
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentChangeListener != null) {
                    fragmentChangeListener.loadNewFragment(FRAG_TAG_ORG_SEARCH);
                }
            }
        });

        orgTipsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
                // Tapping the last tab, which is the current level, does nothing; with three tabs,
                // taps on 0 or 1 go back to that level and a tap on 2 is ignored.
                if (position == newOrgTabEntities.size() - 1) {
                    return;
                }
                removeContent(position);
            }
        });
    }

    //点击后删除Content
    private void removeContent(int position) {
        // Collects every tab after position and makes the tab at position current; for tabs [A, B,
        // C, D] and position 1, C and D are collected and B's node becomes current.
        List<NewOrgTabEntity> removeList = new ArrayList<>();
        for (int i = 0; i < newOrgTabEntities.size(); i++) {
            if (i > position) {
                removeList.add(newOrgTabEntities.get(i));
            } else {
                if (i == position) {
                    currentNodeId = newOrgTabEntities.get(i).getOrgNodeId();
                    if (getActivity() != null && getActivity() instanceof ChatAddressListActivity) {
                        ((ChatAddressListActivity) getActivity()).currentOrgId = currentNodeId;
                    }
                    if (getActivity() != null && getActivity() instanceof CreateGroupActivity) {
                        ((CreateGroupActivity) getActivity()).orgId = currentNodeId;
                    }
                }
            }
        }
        // Removing the collected entries after the loop avoids shifting indexes while the loop is
        // still reading the list.
        newOrgTabEntities.removeAll(removeList);

        FragmentTransaction transaction = manager.beginTransaction(); //开启一个事务
        // Only the collected levels' fragments leave the container, which uncovers the page of the
        // level that is now current.
        for (NewOrgTabEntity newOrgTabEntity : removeList) {
            transaction.remove(newOrgTabEntity.getOrgDetailListFragment());
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Allowing state loss lets the removal run even after the activity has saved its state.
        transaction.commitAllowingStateLoss();
        orgTipsAdapter.notifyDataSetChanged();
        // Makes the detail page now on top redraw its list.
        updateObjectEvent();
    }

    /**
     * 返回上一级组织，已在顶层时关闭页面
     */
    public void backAction() {
        // With more than one level, back keeps everything up to the second-to-last tab (for three
        // tabs, removeContent(1)); at the root it asks the listener to close this fragment.
        if (newOrgTabEntities.size() > 1) {
            removeContent(newOrgTabEntities.size() - 2);
        } else {
            if (fragmentChangeListener != null) {
                fragmentChangeListener.closeFragment();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init builds the list, adapter and manager, register attaches click handlers to them, and
        // addContent then opens the starting node.
        init();
        register();
        addContent(nodeId, nodeName);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.qy_chat_fragment_org_address);
        // Top padding equals the status bar height so the header sits below it.
        findViewById(R.id.top).setPadding(0, StatusBarParams.statusBarHeight, 0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedEvent(OrgAddressListFragment.OrgNumEvent event) {
        shimmerLoadLayout.stop();
        // Skips events whose nodeId or count is -1, and events for any node other than the current
        // one, so a level gets its count only while it is on top.
        if (event.nodeId == -1 || event.count == -1 || event.nodeId != currentNodeId) {
            return;
        }
        // Every tab with that node id receives the count.
        for (NewOrgTabEntity entity : newOrgTabEntities) {
            if (entity.getOrgNodeId() == event.nodeId) {
                entity.setCount(event.count);
            }
        }
        orgTipsAdapter.notifyDataSetChanged();
        tips.scrollToPosition(orgTipsAdapter.getItemCount() - 1);
    }

    /**
     * Forwards the refresh to the topmost detail page, so at least one level must be open when
     * this is called.
     */
    @Override
    public void updateObjectEvent() {
        //调用当前子页面通知数据更新方法
        ((OrgAddressDetailFragment) newOrgTabEntities
                .get(newOrgTabEntities.size() - 1).getOrgDetailListFragment()).notifyDataSetChanged();
    }

    /**
     * Carries a node id and its member count through the event bus to onReceivedEvent.
     */
    public static class OrgNumEvent {
        public OrgNumEvent(long nodeId, int count) {
            this.nodeId = nodeId;
            this.count = count;
        }

        public long nodeId = 0;
        public int count = 0;
    }
}
