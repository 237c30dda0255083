/*
 * Lists one organization node's members page by page, followed by its sub-departments, inside a
 * parent address fragment. The factory fills the node id, level and enterprise id, then
 * onViewCreated wires the list and starts the first load, which runs getNewOrgData with start at
 * 1. Each successful response grows orgUsers, rebuilds the mixed entities list the adapter shows,
 * advances start and posts the member count on EventBus. Taps on a department or member go to
 * OnListItemClickListener, while a tap on the "Load" row fetches the next page.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.ORGUser;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.adapter.OrgMemberAdapter;
import com.galveza.component_chat.core.BaseAddressFragment;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.organizationstructure.models.NewOrgTreeEntity;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrgAddressDetailFragment extends BaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener {

    private AYSwipeRecyclerView orgListView;

    /**
     * A raw list mixing ORGUser rows, an optional "Load" string row and
     * OrganizationStructureEntity rows, in that order; the click handler tells them apart by type.
     */
    private List entities = new ArrayList<>();

    private OrgMemberAdapter adapter;

    private long orgNodeId;

    private int level;

    private String entId;

    private OnListItemClickListener onListItemClickListener;

    private List<OrganizationStructureEntity> orgTreeEntities = new ArrayList<>();

    private List<ORGUser> orgUsers = new ArrayList<>();

    /**
     * start is the 1-based page to request next and page is the page size. Each success increments
     * start, and loadFirst resets it to 1.
     */
    private int start = 1;
    private int page = 50;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.qy_org_fr_new_org_list);
    }


    private void init() {
        orgListView = (AYSwipeRecyclerView) findViewById(R.id.org_list);
        // The parent fragment must be a BaseAddressFragment, or this cast throws.
        adapter = new OrgMemberAdapter((BaseAddressFragment) getParentFragment(), entities);
        orgListView.setAdapter(adapter);
        orgListView.setOnRefreshLoadLister(this);
        orgListView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
    }

    /**
     * level is not used in the request; it is only handed back with each click.
     */
    public static OrgAddressDetailFragment instance(long orgNodeId, int level, String entId) {
        OrgAddressDetailFragment orgAddressFragment = new OrgAddressDetailFragment();
        orgAddressFragment.orgNodeId = orgNodeId;
        orgAddressFragment.level = level;
        orgAddressFragment.entId = entId;
        return orgAddressFragment;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        register();
        orgListView.startLoadFirst();
    }

    private void register() {
        orgListView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
                if (onListItemClickListener == null) {
                    return;
                }

                Object object = entities.get(position);
                if (object instanceof OrganizationStructureEntity) {
                    OrganizationStructureEntity entity = (OrganizationStructureEntity) object;
                    onListItemClickListener.onOrgItemClick(level, entity.getName(), entity.getId());
                } else if (object instanceof ORGUser) {
                    ORGUser orguser = (ORGUser) object;
                    onListItemClickListener.onMemberItemClick(level, orguser);
                } else if (object instanceof String) {
                    getBaseActivity().showProgress();
                    loadNext();
                }

                orgListView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    public void getNewOrgData() {
        OrgServiceUtil.getOrgStructureService().getContactNewOrgData(entId, orgNodeId, start, page)
                .subscribe(new AyResponseCallback<NewOrgTreeEntity>() {
                    @Override
                    public void onSuccess(NewOrgTreeEntity newOrgTreeEntity) {
                        // Only the first page resets state and takes the department list. Later
                        // pages reuse those departments and only close the progress opened by the
                        // load-more tap.
                        if (start == 1) {
                            orgTreeEntities.clear();
                            entities.clear();
                            orgUsers.clear();
                            orgTreeEntities.addAll(newOrgTreeEntity.getDpt());
                        } else {
                            getBaseActivity().hideProgress();
                        }
                        NewOrgTreeEntity.NewOrgTreeUser user = newOrgTreeEntity.getUsers();
                        int total = user.getCount();
                        List<ORGUser> orgUsersLists = new ArrayList<>();

                        // Rows without a user id are skipped. The job name comes from name, or
                        // else from role_name cut to its last dash segment, e.g. "Sales-Team Lead"
                        // becomes "Team Lead".
                        if (!user.getUserData().isEmpty() && user.getUserData().size() > 0) {
                            for (int i = 0; i < user.getUserData().size(); i++) {
                                if (!TextUtils.isEmpty(user.getUserData().get(i).getUser_id())) {
                                    ORGUser orgUser = new ORGUser();
                                    orgUser.setUserId(user.getUserData().get(i).getUser_id());
                                    orgUser.setUserName(user.getUserData().get(i).getReal_name());
                                    String role_name = "";
                                    if (!TextUtils.isEmpty(user.getUserData().get(i).getName())) {
                                        role_name = user.getUserData().get(i).getName();
                                    } else {
                                        role_name = user.getUserData().get(i).getRole_name();
                                        if (role_name.contains("-")) {
                                            String[] newRole = role_name.split("-");
                                            role_name = newRole[newRole.length - 1];
                                        }
                                    }

                                    orgUser.setMainJobName(role_name);
                                    orgUser.setAvatar(user.getUserData().get(i).getAvatar());
                                    orgUsersLists.add(orgUser);
                                }
                            }
                        }
                        orgUsers.addAll(orgUsersLists);
                        // Paging continues while some but not all members are loaded. With a total
                        // of 120 and pages of 50, the first two pages end with the "Load" row, and
                        // the third, reaching 120, removes it. If orgUsers is still empty, no
                        // "Load" row is shown.
                        if (orgUsers.size() > 0 && orgUsers.size() < total) { // 如果数据 大于0 并且小于总数 加载更多

                            if (entities.contains("Load")) {
                                int position = entities.indexOf("Load");
                                if (entities.get(position) instanceof OrganizationStructureEntity) {
                                    entities.remove(position);
                                }
                                entities.remove("Load");
                            }

                            // Departments are removed before the new users are appended and
                            // re-added afterwards, so they always trail the members.
                            entities.removeAll(orgTreeEntities);
                            entities.addAll(orgUsersLists);
                            entities.add("Load");// 显示加载更多

                        } else { //否则 不加载更多
                            if (entities.contains("Load")) {
                                entities.remove("Load");
                            }
                            entities.removeAll(orgTreeEntities);
                            entities.addAll(orgUsersLists);
                        }
                        entities.addAll(orgTreeEntities);
                        // start advances only on success, so a failed page is requested again with
                        // the same index on the next tap.
                        start++;
                        // Reports the server's total count for the node, not the number of rows
                        // loaded so far; a failure posts -1 for both node and count.
                        EventBus.getDefault().post(new OrgAddressListFragment.OrgNumEvent(orgNodeId, newOrgTreeEntity.getUsers().getCount()));
                        orgListView.onFinishRequest(false, false);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // start is above 1 only after a successful page, so this closes the
                        // progress opened by a load-more tap.
                        if (start != 1) {
                            getBaseActivity().hideProgress();
                        }
                        EventBus.getDefault().post(new OrgAddressListFragment.OrgNumEvent(-1, -1));
                        orgListView.onFinishRequest(true, false);
                    }
                });
    }

    @Override
    public void loadFirst() {
        start = 1;
        getNewOrgData();
    }

    @Override
    public void loadNext() {
        getNewOrgData();
    }

    /**
     * Hidden-state changes, like view destruction below, are forwarded to the list view.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        orgListView.onFragmentHiddenChanged(hidden);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        orgListView.onDestroyView();
    }

    public void setOnListItemClick(OnListItemClickListener listener) {
        this.onListItemClickListener = listener;
    }

    /**
     * Implemented by the host to open a sub-department or act on a member; each callback receives
     * this fragment's level.
     */
    public interface OnListItemClickListener {
        void onOrgItemClick(int level, String name, long orgNodeId);

        void onMemberItemClick(int level, ORGUser orguser);
    }


}
