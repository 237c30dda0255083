/*
 * Shows an enterprise's colleagues grouped by first letter, with an index bar, pull-to-refresh,
 * per-letter "load more" and a popup for switching enterprise. On start, init builds the views and
 * adapter and register wires the header actions. Then onActivityCreated shows the cached list and
 * queues a network load. Each load goes through dealData, which rebuilds the shared fields
 * mIndexList and mMemberBeanList into a flat row list. configViews then copies those rows into the
 * adapter and index bar. "Load more" goes from the adapter to loadMoreData and dealMoreData, which
 * appends members to one existing row.
 */
package com.galveza.component_chat;

import app.icon.IconManager;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altano.appresource.StatusBarParams;
import com.altano.appresource.adapter.SwitchEntAdapter;
import com.altano.appresource.entity.EntListBean;
import com.altano.appresource.entity.SwitchUserAndEntData;
import com.altano.appresource.user.UsersAndEntServieImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.adapter.ColleagueChatAdapter;
import com.galveza.component_chat.core.BaseAddressFragment;
import com.galveza.component_chat.model.BoolOptions;
import com.galveza.component_chat.model.StringPair;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.listener.MemberClickListener;
import com.galveza.component_chat.listener.LoadMoreListener;
import com.galveza.component_chat.models.ColleagueBean;
import com.galveza.component_chat.models.SocialObject;
import com.galveza.component_chat.view.AyIndexBar;
import com.galveza.organizationstructure.models.AtMemberBean;
import com.galveza.view.ShimmerLoadLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;
import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;
import razerdp.widget.QuickPopup;
import com.facebook.shimmer.Shimmer;

/**
 * Fragment whose contact rows come from ImApi.loadContacts and the local Cache, and whose row
 * clicks and enterprise choice are reported through fragmentChangeListener and EventBus.
 */
@SuppressLint("ValidFragment")
public class ColleagueChatFragment extends BaseAddressFragment
        implements SwipeRefreshLayout.OnRefreshListener, ProgressDialogCallBack {

    /**
     * Enterprise whose contacts are requested; updateEntIdEvent replaces it, and showEntPopup
     * fills it from the cache when it is empty.
     */
    private String entId;

    private TextView titleView;
    private View changeSpace;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ColleagueChatAdapter mColleagueListNewAdapter;
    /**
     * Position 0 holds the search icon and each later position holds one group letter, so letter i
     * matches memberTitleIndex i in the rows.
     */
    private List<String> mIndexList = new ArrayList<>();
    /**
     * Flattened rows: a search row at 0, then for letter i a header at 2i-1 and its member row at
     * 2i, e.g. letters A,B give rows search, A header, A members, B header, B members.
     */
    private List<AtMemberBean> mMemberBeanList = new ArrayList<>();
    /**
     * Filled by getUsersAndEnt only when the user has more than one enterprise; handed to the
     * switch popup.
     */
    private List<EntListBean> entList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;

    private AyIndexBar indexBar;

    private ShimmerLoadLayout shimmerLoadLayout;

    /**
     * Holds the last full contact response (empty index, zero length) so the list can appear
     * before the network answers.
     */
    private static String CACHE_KEY = "colleague_user_cache";

    public String titleName;
    public boolean needGroup = true;

    public ColleagueChatFragment() {
    }

    public ColleagueChatFragment(String entId) {
        this.entId = entId;
    }

    public ColleagueChatFragment(String entId, boolean needGroup, String titleName) {
        this.entId = entId;
        this.needGroup = needGroup;
        this.titleName = titleName;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.qy_chat_fragment_colleague_list);
        // Pads the top bar by the status bar height so its content sits below the status bar.
        findViewById(R.id.top).setPadding(0, StatusBarParams.statusBarHeight, 0, 0);
        // init must run before register because register writes to the adapter that init creates.
        init();
        register();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached rows are shown first; the network load is posted so it runs on the UI thread
        // after this setup finishes.
        loadLocalData();
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // An empty index with zero length is a full load, the only kind whose result is
                // cached.
                loadData("", 0);
                getUsersAndEnt();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the contacts, not the enterprise list.
        loadData("", 0);
    }

    private void register() {
        mColleagueListNewAdapter.actionListener = new ColleagueChatAdapter.HeadClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Header positions 0, 1 and 2 open search, organization and group pages; other
                // positions and a missing listener do nothing.
                switch (position) {
                case 0:
                    if (fragmentChangeListener == null) {
                        return;
                    }
                    fragmentChangeListener.loadNewFragment(FRAG_TAG_GOLLEAGUE_SEARCH);
                    break;
                case 1:
                    if (fragmentChangeListener == null) {
                        return;
                    }
                    fragmentChangeListener.loadNewFragment(FRAG_TAG_ADDRESS_OGR);
                    break;
                case 2:
                    if (fragmentChangeListener == null) {
                        return;
                    }
                    fragmentChangeListener.loadNewFragment(FRAG_TAG_GROUP);
                    break;
                }
            }
        };
    }

    private void configViews() {
        swipeRefreshLayout.setRefreshing(false);
        // The adapter list is emptied first so it ends up holding exactly the rows just built by
        // dealData.
        if (!mColleagueListNewAdapter.members.isEmpty()) {
            mColleagueListNewAdapter.members.clear();
        }
        mColleagueListNewAdapter.members.addAll(mMemberBeanList);
        mColleagueListNewAdapter.notifyDataSetChanged();
        // Setting the adapter again makes it the one attached even when only the cache or a
        // failure path has run before.
        recyclerView.setAdapter(mColleagueListNewAdapter);
        indexBar.setDatas((ArrayList) mMemberBeanList);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition;
                if (mLinearLayoutManager != null) {
                    firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                } else {
                    firstVisibleItemPosition = 0;
                }
                // The index bar highlights the entry for the first visible row position.
                indexBar.setSelection(firstVisibleItemPosition);
                // Pull-to-refresh works only while the first row is fully visible, so pulling down
                // mid-list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        mColleagueListNewAdapter.memberClickListener = new MemberClickListener() {
            @Override
            public void onClick(AtMemberBean.MemberBean memberBean) {
                SocialObject socialObject = SocialObject.turnObject(memberBean);
                if (fragmentChangeListener != null) {
                    // In multi-select mode a tap toggles the member in the selection; otherwise
                    // the single choice goes to checkItem.
                    if (isMultiMode()) {
                        if (isItemSelect(socialObject))
                            fragmentChangeListener.removeParmsToSelectList(socialObject);
                        else
                            fragmentChangeListener.addParmsToSelectList(socialObject);
                    } else {
                        fragmentChangeListener.checkItem(socialObject);
                    }

                }
            }
        };
        // The one-argument loadMore does nothing here; the two-argument form passes a letter index
        // and a row position on to loadMoreData.
        mColleagueListNewAdapter.loadMoreListener = new LoadMoreListener() {
            public void loadMore(int index) {
            }

            @Override
            public void loadMore(int index, int length) {
                loadMoreData(index, length);
            }
        };

        // Choosing an index entry scrolls the list so that row is at the top.
        indexBar.setOnIndexSelectListener(index -> scrollToPosition(index));

    }

    private void init() {
        if (TextUtils.isEmpty(titleName)) {
            // Without a title from the constructor, the contacts string resource is used.
            titleName = AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_contact);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerView = (RecyclerView) findViewById(R.id.fragment_colleague_rcv);
        indexBar = (AyIndexBar) findViewById(R.id.fragment_colleague_index_bar);
        changeSpace = findViewById(R.id.change_space);
        titleView = (TextView) findViewById(R.id.title);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Eight ARGB colors that the refresh spinner cycles through.
        swipeRefreshLayout.setColorSchemeColors(
                -9585445,
                -14305555,
                -1001904,
                -44210,
                -4270275,
                -16465985,
                -44275,
                -10372026
        );
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        titleView.setText(titleName);
        // INVISIBLE keeps the button's space until getUsersAndEnt decides whether switching is
        // possible.
        changeSpace.setVisibility(View.INVISIBLE);
        changeSpace.setOnClickListener(view -> onChangeSpaceClick(view));

        mColleagueListNewAdapter = new ColleagueChatAdapter(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentChangeListener != null)
                    fragmentChangeListener.closeFragment();
            }
        });
        shimmerLoadLayout = (ShimmerLoadLayout) findViewById(R.id.shimmerLoadLayout);
        Shimmer.ColorHighlightBuilder builder = new Shimmer.ColorHighlightBuilder();
        builder.setBaseColor((getResources().getColor(R.color.loading_base)));
        builder.setHighlightColor(getResources().getColor(R.color.loading_light));
        // One shimmer sweep lasts 1500 ms while the first load is pending.
        Shimmer shimmer = builder.setDuration(1500L).build();
        shimmerLoadLayout.setShimmer(shimmer);
    }

    private void scrollToPosition(int position) {
        if (mLinearLayoutManager != null) {
            // Offset 0 puts the target row flush with the top of the list.
            mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    private void onChangeSpaceClick(View view) {
        // The popup opens only when checkDoubleClick returns true.
        if (getBaseActivity().checkDoubleClick()) {
            showEntPopup();
        }
    }

    private void getUsersAndEnt() {
        // The cached value under this key is sent as the user id for the enterprise lookup.
        String userId = (String) Cache.get("CacheKey_USER_ENT_ID");
        UsersAndEntServieImpl.getUsersAndEnt(userId, new AyResponseCallback<SwitchUserAndEntData>(this) {
            @Override
            public void onSuccess(SwitchUserAndEntData data) {
                List<EntListBean> entList = data.getEntList();
                // The switch button appears only for two or more enterprises; a null, empty or
                // single-entry list hides it with GONE, which also frees its space.
                if (entList != null && entList.size() > 1) {
                    changeSpace.setVisibility(View.VISIBLE);
                    // The outer field is named in full because the local entList hides it.
                    ColleagueChatFragment.this.entList.clear();
                    ColleagueChatFragment.this.entList.addAll(entList);
                } else {
                    changeSpace.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(ApiException e) {
                ColleagueChatFragment.this.showToast(e.message);
            }
        });
    }

    private void loadData(final String index, final int length) {
        getBaseActivity();
        ImApi.loadContacts(entId, true, false,
                new ArrayList(),
                index, length, new AyResponseCallback<ColleagueBean>() {
                    @Override
                    public void onSuccess(ColleagueBean colleagueBean) {
                        // Only a full load overwrites the cache, so a partial request never
                        // replaces the cached full list.
                        if (index.equals("") && length == 0) {
                            Cache.put(CACHE_KEY, colleagueBean);
                        }
                        // dealData must fill the shared lists before configViews copies them into
                        // the adapter and index bar.
                        dealData(colleagueBean);
                        configViews();
                        shimmerLoadLayout.stop();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // On failure the spinner and shimmer stop, and reattaching the adapter
                        // keeps any rows already shown, such as cached ones.
                        swipeRefreshLayout.setRefreshing(false);
                        recyclerView.setAdapter(mColleagueListNewAdapter);
                        shimmerLoadLayout.stop();
                    }
                });
    }

    private void loadLocalData() {
        if (Cache.contains(CACHE_KEY)) {
            // The cache is read on a background thread; onPostExecute then touches the views on
            // the UI thread.
            new AsyncTask<Void, Void, ColleagueBean>() {
                @Override
                public ColleagueBean doInBackground(Void... voids) {
                    return Cache.get(CACHE_KEY, null);
                }

                @Override
                public void onPostExecute(ColleagueBean colleagueBean) {
                    super.onPostExecute(colleagueBean);
                    // A null cache result leaves the view as it is and waits for the network load.
                    if (colleagueBean != null) {
                        dealData(colleagueBean);
                        configViews();
                    }
                }
            }.execute();
        } else {
            // With nothing cached the spinner runs until loadData's success or failure stops it.
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void updateEntIdEvent(String entId) {
        this.entId = entId;
        // Switching enterprise triggers a full load, which rebuilds the rows and also replaces the
        // cached copy.
        loadData("", 0);
    }

    @Override
    public void updateObjectEvent() {
        // Rebinds all rows so selection marks reflect the latest selection state.
        mColleagueListNewAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the rows from the response. Example: groups A with count 3 and B with count 60 give
     * mIndexList [icon, A, B] and rows search(0), A header(1), A members(2, no more), B header(3),
     * B members(4, has more since 60 > 50). An empty response clears both shared lists and returns
     * an empty list.
     */
    private List<AtMemberBean> dealData(ColleagueBean colleagueBean) {
        List<AtMemberBean> memberBeanList = new ArrayList<>();
        List<ColleagueBean.AllUserBean> allUsers = new ArrayList<>();
        allUsers.addAll(colleagueBean.getAllUsers());
        if (!mIndexList.isEmpty()) {
            mIndexList.clear();
        }

        if (!mMemberBeanList.isEmpty()) {
            mMemberBeanList.clear();
        }

        if (allUsers.isEmpty()) {
            return memberBeanList;
        }

        // search icon as the first index entry
        mIndexList.add(IconManager.resetLoader().getIcon("search_bold"));

        // View types: 0 is the search row, 1 a letter header and 2 a letter's member block.
        AtMemberBean indexHolder = new AtMemberBean();
        indexHolder.setGroupName(mIndexList.get(0));
        indexHolder.setIndex(mIndexList.get(0));
        indexHolder.setViewType(0);
        indexHolder.setMemberTitleIndex(0);
        memberBeanList.add(indexHolder);

        for (ColleagueBean.AllUserBean allUserBean : allUsers) {
            mIndexList.add(allUserBean.getLetter());
        }

        for (int i = 1; i < mIndexList.size(); i++) {
            AtMemberBean headerBean = new AtMemberBean();
            headerBean.setGroupName(mIndexList.get(i));
            headerBean.setIndex(mIndexList.get(i));
            headerBean.setViewType(1);
            headerBean.setMemberTitleIndex(i);
            memberBeanList.add(headerBean);
            // Letter i in mIndexList comes from response group i-1, because position 0 is the
            // search icon.
            ColleagueBean.AllUserBean userBean = allUsers.get(i - 1);
            AtMemberBean atMemberBean = new AtMemberBean();
            int count = Integer.valueOf(userBean.getCount());
            atMemberBean.setMemberTitleIndex(i);
            atMemberBean.setIndex(mIndexList.get(i));
            atMemberBean.setGroupName(mIndexList.get(i));
            atMemberBean.setViewType(2);
            atMemberBean.setMembers(userBean.getList());
            atMemberBean.setTotal("" + userBean.getCount());
            // Groups with more than 50 members are flagged so the adapter can offer load more.
            atMemberBean.setHasMore(count > 50);
            memberBeanList.add(atMemberBean);
        }

        mMemberBeanList.addAll(memberBeanList);
        return memberBeanList;
    }

    /**
     * Appends every returned group's members to the single row at index, then sets hasMore to
     * total > loaded. Example: total 60, 50 loaded, 10 received gives 60 > 60, so false.
     */
    private void dealMoreData(ColleagueBean colleagueBean, int index) {
        List<ColleagueBean.AllUserBean> allUsers = new ArrayList<>();
        allUsers.addAll(colleagueBean.getAllUsers());
        for (ColleagueBean.AllUserBean allUserBean : allUsers) {
            AtMemberBean atMemberBean = mMemberBeanList.get(index);
            atMemberBean.getMembers().addAll(allUserBean.getList());
            atMemberBean.setHasMore(Integer.valueOf(mMemberBeanList.get(index).getTotal())
                    > mMemberBeanList.get(index).getMembers().size());
            mColleagueListNewAdapter.notifyDataSetChanged();
        }
    }

    private void loadMoreData(final int index, final int position) {
        showProgressDialog();
        getBaseActivity();
        // Requests more for the letter mIndexList[index], passing the count already loaded as the
        // length argument, e.g. 50 when the row holds 50 members.
        ImApi.loadContacts(entId, false, true,
                new ArrayList(),
                mIndexList.get(index), mMemberBeanList.get(position).getMembers().size(),
                new AyResponseCallback<ColleagueBean>(this) {
                    @Override
                    public void onSuccess(ColleagueBean colleagueBean) {
                        // The progress shown by showProgressDialog is hidden before the new
                        // members are merged.
                        ColleagueChatFragment.this.getBaseActivity().hideProgress();
                        dealMoreData(colleagueBean, position);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        // An empty error message falls back to the generic load-error string.
                        ToastUtil.getInstance().showToast((TextUtils.isEmpty(e.message) ?
                                AppResourceUtils.getResourceString(ColleagueChatFragment.this.getActivity(),
                                        R.string.qy_resource_load_error) :
                                e.message), ToastUtil.TOAST_TYPE.ERROR);
                    }
                });
    }

    private void showEntPopup() {
        // The title reads "switch enterprise" while the popup is open; the dismiss listener
        // restores titleName.
        titleView.setText(R.string.qy_resource_switch_ent);

        Animation inAnimation = AnimationHelper.asAnimation()
                .withAlpha(AlphaConfig.IN)
                .withScale(ScaleConfig.TOP_TO_BOTTOM)
                .toShow();
        // Show and dismiss each fade and scale over 250 ms.
        inAnimation.setDuration(250);

        Animation outAnimation = AnimationHelper.asAnimation()
                .withAlpha(AlphaConfig.OUT)
                .withScale(ScaleConfig.BOTTOM_TO_TOP)
                .toDismiss();
        outAnimation.setDuration(250);

        // The popup is anchored to the switch button, and touching outside it dismisses it.
        QuickPopup quickPopup = QuickPopupBuilder.with(getActivity())
                .contentView(R.layout.qy_chat_ent_popup_layout)
                .config(new QuickPopupConfig()
                        .outSideTouchable(false)
                        .outSideDismiss(true)
                        .backgroundColor(Color.TRANSPARENT)
                        .gravity(Gravity.BOTTOM)
                        .withShowAnimation(inAnimation)
                        .withDismissAnimation(outAnimation))
                .show(changeSpace);

        // When no enterprise id was given, the cached one is passed so the adapter receives the
        // current enterprise.
        if (TextUtils.isEmpty(entId))
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        RecyclerView entPopupRcv = (RecyclerView) quickPopup.getContentView().findViewById(R.id.ent_popup_rcv);
        SwitchEntAdapter adapter = new SwitchEntAdapter(getBaseActivity(), entId);
        adapter.setData(entList);
        // The lambda's entId hides the field, so the field is not changed here; the choice only
        // dismisses the popup and posts a StringPair of id and name on EventBus.
        adapter.setOnItemClickListener((entId, entName) -> {
            quickPopup.dismiss();
            EventBus.getDefault().post(new StringPair(entId, entName));
        });
        entPopupRcv.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        entPopupRcv.setAdapter(adapter);
        quickPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, by selection or by outside touch, posts BoolOptions(false) and
                // restores the title.
                EventBus.getDefault().post(new BoolOptions(false));
                titleView.setText(titleName);
            }
        });
    }

    @Override
    public void showProgressDialog() {
        // Called directly by loadMoreData and also available to callbacks built with this
        // fragment; both forward to the activity's progress view.
        getBaseActivity().showProgress();
    }

    @Override
    public void hideProgressDialog() {
        getBaseActivity().hideProgress();
    }
}
