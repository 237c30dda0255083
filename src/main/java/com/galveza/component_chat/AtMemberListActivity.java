/*
 * Lets the user pick group members to mention in a chat, either one or several, then hands them to
 * RongMentionManager and closes. onCreate sets up the views, looks up the group in the local
 * database and requests its members grouped by index label. dealData turns the response into a
 * flat row list kept in mMemberBeanList. AtMemberAdapter shows that list, and AyIndexBar follows
 * the first visible row. Groups with more members than were loaded fetch further batches through
 * loadMoreData. Multi-select swaps the header buttons and collects choices in the adapter's
 * selection lists, which the search screen receives and can replace.
 */
package com.galveza.component_chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ScreenUtils;
import com.galveza.component_chat.adapter.AtMemberAdapter;
import com.galveza.component_chat.api.ChatApi;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.api2.AtMemberListParser;
import com.galveza.component_chat.api2.AtMemberUsersParser;
import com.galveza.component_chat.listener.LoadMoreListener;
import com.galveza.component_chat.view.AyIndexBar;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.organizationstructure.models.AtMemberBean;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultInfo;

import app.fold.ids.FoldIds;
import app.icon.IconManager;

import io.rong.imkit.RongIM;
import io.rong.imkit.feature.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class AtMemberListActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private AyIndexBar mIndexBar;
    /**
     * Index labels in row order. Entry 0 is the search icon string from IconManager, and entry i
     * (from 1) is the name of the i-th group returned by the server.
     */
    private final List<String> mIndexList = new ArrayList<>();
    /**
     * Every adapter row in display order, filled by dealData. It is shared with the index bar, and
     * loadMoreData uses it to find a group row by position.
     */
    private final List<AtMemberBean> mMemberBeanList = new ArrayList<>();
    private AtMemberAdapter mAtMemberAdapter;
    private String mGroupId;
    private AyGroup ayGroup;
    /**
     * Back button saved by enterMultiSelect while Cancel occupies its slot, so that
     * exitMultiSelect can put it back.
     */
    private View backView;

    /**
     * Cancel button shown on the left in multi-select mode.
     */
    private View getCancelView() {
        TextView textView = new TextView(this);
        textView.setPadding(ScreenUtils.dp2px(this, 10), 0, ScreenUtils.dp2px(this, 10), 0);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.qy_resource_cancel);
        textView.setOnClickListener(this::exitMultiSelect);
        return textView;
    }

    private View getCompleteView() {
        TextView textView = new TextView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        textView.setPadding(ScreenUtils.dp2px(this, 10), 0, ScreenUtils.dp2px(this, 10), 0);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(15);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.qy_resource_finish);
        textView.setOnClickListener(this::confirmMultiSelect);
        return textView;
    }

    /**
     * Button shown on the right outside multi-select mode; tapping it enters multi-select.
     */
    private View getMultiView() {
        TextView tv = new TextView(this);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(15);
        tv.setPadding(ScreenUtils.dp2px(this, 10), 0, ScreenUtils.dp2px(this, 10), 0);
        tv.setGravity(Gravity.CENTER);
        tv.setText(R.string.qy_chat_multi_select);
        tv.setOnClickListener(this::enterMultiSelect);
        return tv;
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.rcv);
        mIndexBar = findViewById(R.id.index_bar);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        setHeadRightView(getMultiView(), layoutParams);
        // The title is re-centered after every header change because its margins depend on the
        // widths of the current buttons.
        updateTitleLayout();
    }

    private void updateTitleLayout() {
        if (getHeadParentView() != null) {
            // Runs after a delay on the header view so the swapped-in buttons have been laid out.
            // A view that has not been laid out yet reports a width of 0.
            getHeadParentView().postDelayed(() -> adjustTitleLayout(), 120);
        }
    }

    // Keeps the title centered by giving it the same margin on both sides.
    private void adjustTitleLayout() {
        int headLeftWidth = getBackView() == null ? 0 : getBackView().getWidth();
        View rightView = getHeadParentView().findViewById(FoldIds.headRightId);
        int headRightWidth = rightView == null ? 0 : rightView.getWidth();
        // Example: a back button of 50 px and a right button of 120 px, plus 10 dp = 20 px at
        // density 2, give a 140 px margin on each side. The title stays centered whichever side is
        // wider.
        int maxWidth = Math.max(headLeftWidth, headRightWidth) + ScreenUtils.dp2px(getHeadParentView().getContext(), 10);
        if (getTitleView() != null && getTitleView().getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) getTitleView().getLayoutParams();
            titleParams.setMarginStart(maxWidth);
            titleParams.setMarginEnd(maxWidth);
            // Removing the sibling anchoring rules leaves the equal margins as the only horizontal
            // bounds of the title.
            titleParams.removeRule(RelativeLayout.START_OF);
            titleParams.removeRule(RelativeLayout.END_OF);
            getTitleView().setMaxWidth(Integer.MAX_VALUE);
            getTitleView().setLayoutParams(titleParams);
        }
    }

    /**
     * Leaves multi-select: rows redraw in single mode and the saved back button returns at 50 dp
     * wide. Selections stay in the adapter until enterMultiSelect clears them on the next entry.
     * backView is set by enterMultiSelect, which also creates the Cancel button that leads here.
     */
    public final void exitMultiSelect(View view) {
        if (mAtMemberAdapter != null) {
            // atAllHidden is the adapter's multi-select flag; openSearch passes it to the search
            // screen as "multiSelect".
            mAtMemberAdapter.atAllHidden = false;
            mAtMemberAdapter.notifyDataSetChanged();
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.dp2px(this, 50), ViewGroup.LayoutParams.MATCH_PARENT
        );
        setHeadLeftView(backView, layoutParams);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        setHeadRightView(getMultiView(), layoutParams1);
        updateTitleLayout();
    }

    /**
     * Clears any pending mention with deleteAt, then mentions every selected member in selection
     * order. RESULT_OK is set only when the launching intent carries a non-empty "from" extra, and
     * the activity finishes either way. With no adapter or no selection it just clears and closes.
     */
    public final void confirmMultiSelect(View view) {
        RongMentionManager
                .getInstance()
                .deleteAt();
        List<AtMemberBean.MemberBean> members = mAtMemberAdapter == null ? new ArrayList<>() : mAtMemberAdapter.selectedMembers;
        for (AtMemberBean.MemberBean member : members) {
            Uri uri = Uri.parse(member.getAvatar());
            UserInfo memberInfo = new UserInfo(member.getImUserId(), member.getRealName(), uri);
            RongMentionManager.getInstance().mentionMember(memberInfo);
        }
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * Enters multi-select: sets the adapter flag, starts from an empty selection, remembers the
     * current back button, and puts Cancel on the left and Finish on the right.
     */
    public final void enterMultiSelect(View v) {
        if (mAtMemberAdapter != null) {
            mAtMemberAdapter.atAllHidden = true;
            mAtMemberAdapter.notifyDataSetChanged();
            mAtMemberAdapter.selectedIds.clear();
            mAtMemberAdapter.selectedMembers.clear();
        }
        // Must run before the left view is replaced, or exitMultiSelect would have no back button
        // to restore.
        backView = getBackView();
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        setHeadLeftView(getCancelView(), layoutParams1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        setHeadRightView(getCompleteView(), layoutParams);
        updateTitleLayout();
    }

    private void initData() {
        // When "group_id" matches no row in the local AyGroup table, nothing is requested, the
        // list stays empty and mAtMemberAdapter stays null. Otherwise the server is asked for the
        // group's members by index label, using ayGroup.getEntId() and the group id.
        mGroupId = getIntent().getStringExtra("group_id");
        ayGroup = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(mGroupId)).querySingle();
        if (ayGroup != null) {
            AyResponseCallback<List<AtMemberBean>> callback = new AyResponseCallback<List<AtMemberBean>>() {
                @Override
                public void onSuccess(List<AtMemberBean> data) {
                    hideProgress();
                    configViews(data);
                }

                @Override
                public void onFail(ApiException ex) {
                    super.onFail(ex);
                    hideProgress();
                    showToast(ex.message);
                    // After the toast, an empty list still goes through configViews, so the screen
                    // gets an adapter with no rows.
                    configViews(new ArrayList<>());
                }
            };
            Rx.req(RetrofitManager.create(ChatApi.class)
                            .getGroupAlphabet(ayGroup.getEntId(), mGroupId),
                    new AtMemberListParser()
            ).subscribe(callback);
        }
    }

    private void configViews(List<AtMemberBean> data) {
        // Installs a new layout manager and an adapter holding the rows from dealData, then hooks
        // up taps, search, batch loading, scroll sync and the index bar. Must run after initViews,
        // since it uses mRecyclerView and mIndexBar.
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAtMemberAdapter = new AtMemberAdapter(this);
        List<AtMemberBean> members = dealData(data);
        if (!mAtMemberAdapter.atMembers.isEmpty()) {
            mAtMemberAdapter.atMembers.clear();
        }
        mAtMemberAdapter.atMembers.addAll(members);
        mAtMemberAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(mAtMemberAdapter);

        mAtMemberAdapter.memberClickListener = this::mentionMember2;
        mAtMemberAdapter.searchListener = this::openSearch;
        mAtMemberAdapter.loadMoreListener = new LoadMoreListener() {
            public void loadMore(int page) {

            }

            @Override
            public void loadMore(int changeCount, int position) {
                loadMoreData(changeCount, position);
            }
        };
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible adapter position selects the matching index bar entry. This
                // lines up because the bar was given mMemberBeanList, the same rows the adapter
                // shows.
                int firstVisibleItemPosition = mLinearLayoutManager != null ? mLinearLayoutManager.findFirstVisibleItemPosition() : 0;
                mIndexBar.setSelection(firstVisibleItemPosition);
            }
        });
        // dealData has already filled mMemberBeanList by this point. The cast holds because the
        // field is created as an ArrayList.
        mIndexBar.setDatas((ArrayList<AtMemberBean>) mMemberBeanList);
        mIndexBar.setOnIndexSelectListener(this::scrollToIndexPosition);
    }

    /**
     * Fetches more members for one group. changeCount picks the label from mIndexList, and
     * position is the group's row in mMemberBeanList. The count of members already loaded is sent
     * as the last argument; for example, group "B" with 20 of 35 members loaded sends "20". On
     * failure only a toast is shown.
     */
    private void loadMoreData(int changeCount, int position) {
        if (ayGroup != null) {
            String indexName = mIndexList.get(changeCount);
            int pageSize = mMemberBeanList.get(position).getMembers().size();
            AyResponseCallback<List<AtMemberBean.MemberBean>> callback = new AyResponseCallback<List<AtMemberBean.MemberBean>>() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onSuccess(List<AtMemberBean.MemberBean> data) {
                    hideProgress();
                    mMemberBeanList.get(position).getMembers().addAll(data);
                    int total = Integer.parseInt(mMemberBeanList.get(position).getTotal());
                    // With total "35" and 20 + 15 members now loaded, 35 > 35 is false, so the row
                    // stops offering more.
                    mMemberBeanList.get(position).setHasMore(total > mMemberBeanList.get(position).getMembers().size());
                    mAtMemberAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(ApiException ex) {
                    super.onFail(ex);
                    hideProgress();
                    showToast(ex.message);
                }
            };
            Rx.req(RetrofitManager.create(ChatApi.class)
                            .getGroupInitials(ayGroup.getEntId(), mGroupId, indexName, String.valueOf(pageSize)),
                    new AtMemberUsersParser()
            ).subscribe(callback);
        }
    }

    private void scrollToIndexPosition(int index) {
        if (mLinearLayoutManager != null) {
            // Takes the index from the bar as an adapter position and puts that row at the top of
            // the list.
            mLinearLayoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    // Builds the rows: a search header, then a title row and a member group row per index.
    private List<AtMemberBean> dealData(List<AtMemberBean> memberBeans) {
        // Empty input returns mMemberBeanList as it is and leaves mIndexList untouched. An empty
        // response therefore yields no rows, not even the search header.
        if (memberBeans.isEmpty()) {
            return mMemberBeanList;
        }
        mIndexList.add(IconManager.resetLoader().getIcon("search_bold"));
        for (AtMemberBean bean : memberBeans) {
            mIndexList.add(bean.getGroupName());
        }
        // Example: groups A (total "5", 3 members) and B (total "2", 2 members) give mIndexList
        // [icon, A, B]. The rows are search header, A title, A members, B title, B members, with
        // hasMore true for A and false for B.
        List<AtMemberBean> tempBeans = new ArrayList<>();
        {
            AtMemberBean atMemberBean = new AtMemberBean();
            atMemberBean.setGroupName(mIndexList.get(0));
            atMemberBean.setIndex(mIndexList.get(0));
            atMemberBean.setViewType(0);
            atMemberBean.setMemberTitleIndex(0);
            tempBeans.add(atMemberBean);
        }

        for (int i = 1; i < mIndexList.size(); i++) {
            AtMemberBean indexMemberBean = new AtMemberBean();
            indexMemberBean.setGroupName(mIndexList.get(i));
            indexMemberBean.setIndex(mIndexList.get(i));
            indexMemberBean.setViewType(1);
            indexMemberBean.setMemberTitleIndex(i);
            tempBeans.add(indexMemberBean);

            // mIndexList entry i came from memberBeans entry i - 1, so each label stays paired
            // with its group. Both the title row and the group row carry i as memberTitleIndex.
            AtMemberBean origMemberBean = memberBeans.get(i - 1);
            // total must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException otherwise.
            int total = Integer.parseInt(origMemberBean.getTotal());
            origMemberBean.setMemberTitleIndex(i);
            origMemberBean.setIndex(mIndexList.get(i));
            origMemberBean.setGroupName(mIndexList.get(i));
            origMemberBean.setViewType(2);
            origMemberBean.setMembers(origMemberBean.getMembers());
            origMemberBean.setHasMore(total > origMemberBean.getMembers().size());
            tempBeans.add(origMemberBean);
        }

        // Keeps the rows for the index bar and loadMoreData. The adapter receives the same row
        // objects through addAll in configViews.
        mMemberBeanList.addAll(tempBeans);

        return tempBeans;
    }

    /**
     * A single tap mentions one member. A member without an IM user id, or the current user, is
     * ignored and the screen stays open. Otherwise any pending mention is replaced with this one,
     * and the activity finishes with the same "from" rule as confirmMultiSelect.
     */
    private void mentionMember2(AtMemberBean.MemberBean member) {
        if (member != null) {
            if (member.getImUserId() == null || member.getImUserId().equals(RongIM.getInstance().getCurrentUserId())) {
                return;
            }
            RongMentionManager
                    .getInstance()
                    .deleteAt();
            Uri uri = Uri.parse(member.getAvatar());
            UserInfo memberInfo = new UserInfo(member.getImUserId(), member.getRealName(), uri);
            RongMentionManager.getInstance().mentionMember(memberInfo);
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    public final void openSearch() {
        // Opens the member search with the group id, the current mode and the current selection,
        // and routes its result to onSelectResult. R.anim.search_in is used as the entering
        // animation.
        Intent intent = new Intent(this, SearchAtMemberActivity.class);
        intent.putExtra("group_id", mGroupId);
        intent.putExtra("multiSelect", mAtMemberAdapter.atAllHidden);
        intent.putStringArrayListExtra("selectUserIds", mAtMemberAdapter.selectedIds);
        intent.putParcelableArrayListExtra("selectUsers", mAtMemberAdapter.selectedMembers);
        RxResult.in(this).start(intent, this::onSelectResult);
        overridePendingTransition(R.anim.search_in, 0);
    }

    public final void onSelectResult(RxResultInfo result) {
        // Acts only on RESULT_OK with a non-empty "selectUsers" list. In multi-select mode the
        // returned ids and members replace the adapter's selection and the list redraws. Otherwise
        // the first returned member is mentioned and the activity finishes, setting RESULT_OK
        // under the same "from" rule.
        if (result != null && result.getResultCode() == Activity.RESULT_OK) {
            List<AtMemberBean.MemberBean> users = result.getData().getParcelableArrayListExtra("selectUsers");
            if (users.size() > 0) {
                if (mAtMemberAdapter.atAllHidden) {
                    ArrayList<String> userIds = result.getData().getStringArrayListExtra("selectUserIds");
                    ArrayList<AtMemberBean.MemberBean> userList = result.getData().getParcelableArrayListExtra("selectUsers");
                    mAtMemberAdapter.selectedIds.clear();
                    mAtMemberAdapter.selectedIds.addAll(userIds);
                    mAtMemberAdapter.selectedMembers.clear();
                    mAtMemberAdapter.selectedMembers.addAll(userList);
                    mAtMemberAdapter.notifyDataSetChanged();
                } else {
                    RongMentionManager
                            .getInstance()
                            .deleteAt();
                    AtMemberBean.MemberBean member = users.get(0);
                    Uri uri = Uri.parse(member.getAvatar());
                    UserInfo memberInfo = new UserInfo(member.getImUserId(), member.getRealName(), uri);
                    RongMentionManager.getInstance().mentionMember(memberInfo);
                    if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout with the select-member title. initViews must come before initData
        // because the request callbacks fill the views it looks up.
        setContentView(R.layout.qy_chat_activity_at_member_list, AppResourceUtils.getResourceString(this, R.string.qy_chat_select_member));
        initViews();
        initData();
    }
}
