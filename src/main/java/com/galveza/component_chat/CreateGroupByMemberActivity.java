/*
 * Lets the user pick colleagues from a letter-indexed contact list and returns the chosen user ids
 * to the caller as the activity result. onCreate runs init to read extras and bind views, then
 * register to install listeners, then posts the first loadData. Each loaded page goes through
 * dealData, which rebuilds mIndexList and mMemberBeanList into flat rows: a search row, then
 * header rows and member-block rows. configViews then pushes those rows into the adapter and the
 * index bar. The selection is kept in two parallel lists, selectMemberIds and selectMembers, which
 * the listeners and onActivityResult update together before refreshing both adapters and the
 * bottom selector bar.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.icon.IconManager;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.adapter.CreateGroupByMemberAdapter;
import com.galveza.component_chat.adapter.ContactMemberAdapter;
import com.galveza.component_chat.adapter.SelectedMemberAdapter;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.listener.LoadMoreListener;
import com.galveza.component_chat.models.ColleagueBean;
import com.galveza.component_chat.view.AyIndexBar;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.organizationstructure.models.AtMemberBean;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupByMemberActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ProgressDialogCallBack {
  /**
   * Request code for the search screen opened from row 0; onActivityResult matches it to take back
   * the search selection.
   */
  public static int REQ_CODE_SEARCH = 409;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView;
  private RelativeLayout selectMemberRelativeLayout;
  private RecyclerView selectMemberRecyclerView;
  private TextView selectMemberConfirmTextView;
  private CreateGroupByMemberAdapter mColleagueListNewAdapter;
  private SelectedMemberAdapter mCreateGroupByMemberSelectorAdapter;
  private AyIndexBar indexBar;
  private String entId;
  /**
   * Slot 0 holds the search icon label and later slots hold group letters in server order; a
   * slot's position is the type passed to loadMoreData, which sends that letter as search text.
   */
  private List<String> mIndexList = new ArrayList<>();
  /**
   * Flat row list shown by the list adapter and the index bar; the dataPosition in loadMoreData
   * and dealMoreData indexes into it.
   */
  private List<AtMemberBean> mMemberBeanList = new ArrayList<>();
  private View changeSpace;
  /**
   * Kept parallel to selectMembers; its contains checks stop the same user being added twice.
   */
  private List<String> selectMemberIds = new ArrayList<>();


  /**
   * Handed to SelectedMemberAdapter in init, and each change here is followed by
   * notifyDataSetChanged on that adapter.
   */
  private ArrayList<AtMemberBean.MemberBean> selectMembers = new ArrayList<>();
  /**
   * Filled from the caller's joinedMemberIds extra and passed to the list adapter and to the
   * search screen.
   */
  private List<String> joinedMemberIds = new ArrayList<>();
  /**
   * Chooses which extras the confirm button puts in the result.
   */
  private int actionType = MemberListActivity.ACTION_CREATE;
  private LinearLayoutManager mLinearLayoutManager;

  /**
   * An offset of 0 puts the chosen row at the top of the list; the index bar calls this with the
   * row position it reports.
   */
  private void scrollToSelectedPosition (int index ){
    if(mLinearLayoutManager!=null){
      mLinearLayoutManager.scrollToPositionWithOffset(index,0);

    }

  }

  private void onBackClick(View view) {
    Back();
  }

    /**
     * Only RESULT_OK with a non-null intent reloads, so a cancelled switch keeps the current
     * enterprise and selection.
     */
    private void handleRxResult(RxResultInfo resultInfo){
        if(resultInfo!=null && RESULT_OK == resultInfo.getResultCode()){
            if(resultInfo.getData() != null){
                //切换企业后更新数据
                refreshData(resultInfo.getData());
            }
        }
    }

  /**
   * The enterprise picker reports back through a callback, which handleRxResult checks before
   * reloading.
   */
  private void switchSpace(View view) {
    AyPrivateServiceUtil.navigateSwitchEntPage(this,true,entId,rxResultInfo -> {
        handleRxResult(rxResultInfo);
    });
  }


  /**
   * Runs after each successful loadData and replaces the adapter's items with the rows dealData
   * just built.
   */
  private void configViews() {
    swipeRefreshLayout.setRefreshing(false);
    mColleagueListNewAdapter.items.clear();
    mColleagueListNewAdapter.items.addAll(mMemberBeanList);
    recyclerView.setAdapter(mColleagueListNewAdapter);
    // The cast holds because mMemberBeanList is created as an ArrayList and only cleared or
    // filled, never reassigned.
    indexBar.setDatas((ArrayList<AtMemberBean>) mMemberBeanList);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The index bar highlights the group of the top visible row.
        int firstVisibleItem = mLinearLayoutManager != null ? mLinearLayoutManager.findFirstVisibleItemPosition() : 0;
        indexBar.setSelection(firstVisibleItem);
        // Pull-to-refresh works only while row 0 is fully visible, so a downward scroll in
        // mid-list does not start a reload.
        int firstCompleteVisibleItem = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
        swipeRefreshLayout.setEnabled(firstCompleteVisibleItem == 0);
      }
    });

    // The one-argument loadMore does nothing; the two-argument form gets the mIndexList slot and
    // the mMemberBeanList row of the block to extend.
    mColleagueListNewAdapter.loadMoreListener = new LoadMoreListener() {
      public void loadMore(int position) {

      }

      @Override
      public void loadMore(int type, int position) {
        loadMoreData(type, position);
      }
    };

    indexBar.setOnIndexSelectListener(position -> {
      scrollToSelectedPosition(position);
    });

  }

  private void register() {
    mColleagueListNewAdapter.itemClickListener = new CreateGroupByMemberAdapter.ItemClickListener() {
      @Override
      public void onClick(View view, int position) {
        Intent intent = new Intent();
        // Position 0 is the search row that dealData always puts first; the search screen gets the
        // enterprise, the joined ids and the current selection, and answers through
        // onActivityResult.
        if(position == 0){
          intent.setClass(CreateGroupByMemberActivity.this, CreateGroupSearchUserActivity.class);
          intent.putExtra("entId",entId);
          intent.putStringArrayListExtra("joinUsers",(ArrayList<String>) joinedMemberIds);
          intent.putParcelableArrayListExtra("selectUsers",selectMembers);
          startActivityForResultWithNoAnim(intent, REQ_CODE_SEARCH);
          overridePendingTransition(R.anim.search_in,0);
        }

      }
    };

    mColleagueListNewAdapter.memberSelectListener = new ContactMemberAdapter.MemberSelectListener() {
      @Override
      public void onSelected(AtMemberBean.MemberBean memberBean) {
        // Selecting adds to both lists only when the id is new, keeping them aligned.
        if (memberBean.isSelect()) {
          if (!selectMemberIds.contains(memberBean.getUserId())) {
            selectMemberIds.add(memberBean.getUserId());
            selectMembers.add(memberBean);
          }
        } else {
          // Walks a snapshot so that removing from selectMembers does not change the list being
          // iterated; entries are matched by userId, not by object.
          ArrayList<AtMemberBean.MemberBean> tempList = new ArrayList<>();
          tempList.addAll(selectMembers);
          for (AtMemberBean.MemberBean temp : tempList) {
            if (temp.getUserId().equals(memberBean.getUserId())) {
              int index = tempList.indexOf(temp);
              selectMembers.remove(index);
            }
          }
          // A second pass drops the id and also removes by object equality.
          if (selectMemberIds.size() > 0 && selectMemberIds.contains(memberBean.getUserId())) {
            selectMemberIds.remove(memberBean.getUserId());
            selectMembers.remove(memberBean);
          }
        }
        mColleagueListNewAdapter.selectedUserIds = selectMemberIds;
        mColleagueListNewAdapter.notifyDataSetChanged();
        mCreateGroupByMemberSelectorAdapter.notifyDataSetChanged();
        // The selector bar shows only while both lists are non-empty.
        selectMemberRelativeLayout.setVisibility(!selectMembers.isEmpty() && !selectMemberIds.isEmpty() ? View.VISIBLE : View.GONE);
      }
    };

    // Removal from the selector bar matches the id by value and the member by equals, then
    // refreshes the same views as selection does.
    mCreateGroupByMemberSelectorAdapter.deleteListener = new SelectedMemberAdapter.MemberDeleteListener() {
      @Override
      public void onDel(AtMemberBean.MemberBean memberBean) {
        if (selectMemberIds.size() > 0 && selectMemberIds.contains(memberBean.getUserId())) {
          selectMemberIds.remove(memberBean.getUserId());
        }
        if (selectMembers.size() > 0 && selectMembers.contains(memberBean)) {
          selectMembers.remove(memberBean);
        }
        mColleagueListNewAdapter.selectedUserIds = selectMemberIds;
        mColleagueListNewAdapter.notifyDataSetChanged();
        mCreateGroupByMemberSelectorAdapter.notifyDataSetChanged();
        selectMemberRelativeLayout.setVisibility(!selectMembers.isEmpty() && !selectMemberIds.isEmpty() ? View.VISIBLE : View.GONE);
      }
    };

    selectMemberConfirmTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An empty selection shows a toast and keeps the screen open.
        if (selectMemberIds.isEmpty()) {
          ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(R.string.qy_resource_select_collector_tips));
          return;
        }

        Intent intent;
        // In create mode a default group name is built. Example for current user A: picking B and
        // C gives "A、B、C"; picking B, C, D and E gives "A、B、C..." because entries after the third
        // add nothing.
        if (actionType == MemberListActivity.ACTION_CREATE) {
          String prefix = "";
          // The current user comes from the cache under "CacheKey_USER", and their name always
          // leads the group name.
          User user = (User) Cache.get("CacheKey_USER");
          prefix +=user.getRealName()+"、";
          for (int i = 0; i < selectMembers.size(); i++) {
            AtMemberBean.MemberBean memberBean = selectMembers.get(i);
            memberBean.setSelect(true);
            String realName = memberBean.getRealName();
            // Members without a name are skipped, but they still count in i and in the size
            // checks.
            if (TextUtils.isEmpty(realName)) {
              continue;
            }
            // If the only pick is the current user, the name is just that user's name, without the
            // separator.
            if(selectMembers.size()==1 && user.getUserId().equals(memberBean.getUserId())){
              prefix = realName;

            }else{
              if (selectMembers.size() <= 2) {
                if (i == selectMembers.size() - 1) {
                  prefix = prefix + realName;
                } else {
                  prefix = prefix + realName + "、";
                }
              } else {
                if (i < 1) {
                  prefix=prefix+realName+"、";
                } else if (i == 1) {
                  prefix=prefix+realName;
                } else if (i == 2) {
                  prefix=prefix+"...";
                }
              }

            }




          }
          // The launching intent is reused as the result, so the caller also gets back its own
          // extras beside these.
          intent = getIntent();
          intent.putExtra("groupName", prefix);
          intent.putExtra("entId",entId);
          intent.putStringArrayListExtra("selectedMembers", (ArrayList<String>) selectMemberIds);
        } else {
          // Other action types return only the selected ids, under "targets".
          intent = getIntent();
          intent.putStringArrayListExtra("targets", (ArrayList<String>) selectMemberIds);
        }
        setResult(RESULT_OK, intent);
        finishWithNoAnim();
      }
    });

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The search screen returns the whole new selection, so both lists are cleared and refilled
    // from "userIdTargets" and "targets".
    if(requestCode == REQ_CODE_SEARCH && resultCode == RESULT_OK){
      if(data != null){
        selectMemberIds.clear();
        selectMembers.clear();
        List<String> user = data.getStringArrayListExtra("userIdTargets");
        ArrayList<AtMemberBean.MemberBean> members = data.getParcelableArrayListExtra("targets");
        // An empty id list leaves both lists cleared, which hides the selector bar below.
        if(!user.isEmpty()){
          selectMemberIds.addAll(user);
          selectMembers.addAll(members);
        }
        mColleagueListNewAdapter.selectedUserIds = selectMemberIds;
        mColleagueListNewAdapter.notifyDataSetChanged();
        mCreateGroupByMemberSelectorAdapter.notifyDataSetChanged();
        selectMemberRelativeLayout.setVisibility(!selectMembers.isEmpty() && !selectMemberIds.isEmpty() ? View.VISIBLE : View.GONE);
      }
    }else if(requestCode == 17 && resultCode == RESULT_OK){
      //切换企业后更新数据
      refreshData(data);
    }
  }

  /**
   * Example: groups [recent, A, B] give mIndexList [icon, A, B] and rows search, recent header,
   * recent block, A header, A block, B header, B block. Group rows come from data.get(i) when a
   * recent group exists and from data.get(i - 1) when not, so a recent group is expected first.
   */
  private List<AtMemberBean> dealData(ColleagueBean colleagueBean) {
    List<ColleagueBean.AllUserBean> data = new ArrayList<>();
    List<AtMemberBean> datas = new ArrayList<>();
    boolean hasNearContact = false;
    data.addAll(colleagueBean.getAllUsers());
    // An empty response returns early without clearing the shared lists, so configViews shows the
    // previous rows again.
    if (data.isEmpty()) {
      return datas;
    }
    if (!mIndexList.isEmpty()) {
      mIndexList.clear();
    }
    if (!mMemberBeanList.isEmpty()) {
      mMemberBeanList.clear();
    }

    //下标
    mIndexList.add(IconManager.resetLoader().getIcon("search_bold"));
    // Row 0 is the search entry, view type 0, labelled with the icon text.
    AtMemberBean atMemberBeanTag = new AtMemberBean();
    atMemberBeanTag.setGroupName(mIndexList.get(0));
    atMemberBeanTag.setIndex(mIndexList.get(0));
    atMemberBeanTag.setViewType(0);
    atMemberBeanTag.setMemberTitleIndex(0);
    datas.add(atMemberBeanTag);

    for (ColleagueBean.AllUserBean allUserBean : data) {
      // A group with a null letter, or a letter containing the recent-contacts text, is treated as
      // the recent group and adds no index slot.
      if (allUserBean != null && allUserBean.getLetter() != null && !allUserBean.getLetter().contains(AppResourceUtils.getResourceString(this, R.string.qy_chat_nearly_contact))) {
        mIndexList.add(allUserBean.getLetter());
      } else {
        hasNearContact = true;
        // 添加近期联系人
        AtMemberBean nearBean = new AtMemberBean();
        nearBean.setGroupName(AppResourceUtils.getResourceString(this, R.string.qy_chat_nearly_contact));
        nearBean.setIndex("");
        nearBean.setViewType(1);
        nearBean.setMemberTitleIndex(1);
        datas.add(nearBean);
        ColleagueBean.AllUserBean thisNearBean = data.get(0);
        AtMemberBean membersBean = new AtMemberBean();
        // The count arrives as a string; more than 50 members marks the block as able to load
        // more.
        int count = Integer.valueOf(thisNearBean.getCount());
        membersBean.setMemberTitleIndex(1);
        membersBean.setIndex("");
        membersBean.setGroupName("");
        membersBean.setViewType(2);
        membersBean.setMembers(thisNearBean.getList());
        membersBean.setTotal(thisNearBean.getCount() + "");
        membersBean.setHasMore(count > 50);
        datas.add(membersBean);
      }
    }

    // Starts at 1 because slot 0 is the search row; each letter adds a header row (type 1) then a
    // member block (type 2) sharing memberTitleIndex i.
    for (int i = 1; i < mIndexList.size(); i++) {
      AtMemberBean henderBean = new AtMemberBean();
      henderBean.setGroupName(mIndexList.get(i));
      henderBean.setIndex(mIndexList.get(i));
      henderBean.setViewType(1);
      henderBean.setMemberTitleIndex(i);
      datas.add(henderBean);
      ColleagueBean.AllUserBean thisData = hasNearContact ? data.get(i) : data.get(i - 1);
      AtMemberBean membersBean = new AtMemberBean();
      int count = Integer.valueOf(thisData.getCount());
      membersBean.setMemberTitleIndex(i);
      membersBean.setIndex(mIndexList.get(i));
      membersBean.setGroupName(mIndexList.get(i));
      membersBean.setViewType(2);
      membersBean.setMembers(thisData.getList());
      membersBean.setTotal(thisData.getCount() + "");
      membersBean.setHasMore(count > 50);
      datas.add(membersBean);
    }
    // The rows are also kept in mMemberBeanList so that configViews and load-more can reach them.
    mMemberBeanList.addAll(datas);
    return datas;
  }

  /**
   * Appends each returned group's members to the block at dataPosition and sets hasMore to total >
   * loaded count. Example: total 120 with 50 loaded, plus 50 gives 100 and stays true; plus 20
   * more gives 120 and turns false.
   */
  private void dealMoreData(ColleagueBean colleagueBean, int dataPosition) {
    List<ColleagueBean.AllUserBean> data = new ArrayList<>();
    data.addAll(colleagueBean.getAllUsers());
    for (ColleagueBean.AllUserBean allUserBean : data) {
      mMemberBeanList.get(dataPosition).getMembers().addAll(allUserBean.getList());
      mMemberBeanList.get(dataPosition).setHasMore(Integer.valueOf(mMemberBeanList.get(dataPosition).getTotal()) > mMemberBeanList.get(dataPosition).getMembers().size());
      mColleagueListNewAdapter.notifyDataSetChanged();
    }
  }

  /**
   * The enterprise id comes from the "entId" extra, or from the cache when that extra is empty.
   */
  private void init() {

      entId = getIntent().getStringExtra("entId");
    if(TextUtils.isEmpty(entId)){
        entId = (String) Cache.get("CacheKey_USER_ENT_ID");
    }
    findViewById(R.id.back).setOnClickListener(this::onBackClick);
    swipeRefreshLayout = findViewById(R.id.swipe);
    recyclerView = findViewById(R.id.fragment_colleague_rcv);
    indexBar = findViewById(R.id.fragment_colleague_index_bar);

    selectMemberRelativeLayout = findViewById(R.id.create_group_member_selector_rl);
    selectMemberRecyclerView = findViewById(R.id.create_group_member_selector_rcv);
    selectMemberConfirmTextView = findViewById(R.id.create_group_member_selector_confirm_tv);
    changeSpace = findViewById(R.id.change_space);
    // The switch-space view keeps its layout space but is hidden, although its click listener is
    // still set.
    changeSpace.setVisibility(View.INVISIBLE);
    changeSpace.setOnClickListener(this::switchSpace);

    swipeRefreshLayout.setOnRefreshListener(this);
    // Refresh spinner colours given as packed ARGB ints.
    swipeRefreshLayout.setColorSchemeColors(-9585445, -14305555, -1001904, -44210, -4270275, -16465985, -44275, -10372026);
    mLinearLayoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(mLinearLayoutManager);

    recyclerView.setHasFixedSize(true);


    if(getIntent().getStringArrayListExtra("joinedMemberIds")!=null) {
      joinedMemberIds.addAll(getIntent().getStringArrayListExtra("joinedMemberIds"));
    }

    mColleagueListNewAdapter = new CreateGroupByMemberAdapter(this,joinedMemberIds);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    selectMemberRecyclerView.setLayoutManager(layoutManager);
    mCreateGroupByMemberSelectorAdapter = new SelectedMemberAdapter(this, selectMembers);
    selectMemberRecyclerView.setAdapter(mCreateGroupByMemberSelectorAdapter);
    // Defaults to create mode when the caller sends no actionType.
    actionType = getIntent().getIntExtra("actionType", MemberListActivity.ACTION_CREATE);

  }

  /**
   * Loads contacts for entId with the given search text and page. On success the rows are rebuilt
   * and the views rebound; on failure the spinner stops and the adapter is rebound with whatever
   * items it already holds.
   */
  private void loadData(List<String> targets, String searchText, int page) {
    getApplicationContext();
    ImApi.loadContacts(entId,true, false,new ArrayList<>() ,searchText, page, new AyResponseCallback<ColleagueBean>() {
      @Override
      public void onSuccess(ColleagueBean colleagueBean) {
        dealData(colleagueBean);
        configViews();
      }
      @Override
      public void onFail(ApiException e) {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setAdapter(mColleagueListNewAdapter);
      }
    });
  }


  /**
   * Requests more of one group: the letter at slot type is the search text and the block's current
   * member count is the offset. The callback gets this activity as its ProgressDialogCallBack.
   */
  private void loadMoreData(int type, int dataPosition) {
    getApplicationContext();
    ImApi.loadContacts(entId,false, true, new ArrayList<>(),mIndexList.get(type), mMemberBeanList.get(dataPosition).getMembers().size(), new AyResponseCallback<ColleagueBean>(this) {
      @Override
      public void onSuccess(ColleagueBean colleagueBean) {
        hideProgress();
        dealMoreData(colleagueBean, dataPosition);
      }
      @Override
      public void onFail(ApiException e) {
        super.onFail(e);
        ToastUtil.getInstance().showToast(TextUtils.isEmpty(e.message) ? AppResourceUtils.getResourceString(R.string.qy_resource_load_error) : e.message, ToastUtil.TOAST_TYPE.ERROR);
      }
    });
  }

  /**
   * Expects an intent carrying the new "entId"; reloads from page 0 and drops the selection, since
   * it belonged to the previous enterprise.
   */
  private void refreshData(Intent data){
    entId = data.getStringExtra("entId");
    loadData(null, "", 0);
    selectMemberIds.clear();
    selectMembers.clear();
    mCreateGroupByMemberSelectorAdapter.notifyDataSetChanged();
  }

  /**
   * Tells BaseActivity to hide its default header; the layout supplies its own back button.
   */
  @Override
  public boolean hideHeadView() {
    return true;
  }

  /**
   * ProgressDialogCallBack hooks, used by the load-more callback, forward to the base class
   * progress UI.
   */
  @Override
  public void showProgressDialog() {
    showProgress();
  }

  @Override
  public void hideProgressDialog() {
    hideProgress();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.qy_chat_activity_create_group_by_member);
    init();
    register();
    // Posted so that the refreshing indicator is set after the layout is attached, then the first
    // page loads.
    swipeRefreshLayout.post(new Runnable() {
      @Override
      public void run() {
        swipeRefreshLayout.setRefreshing(true);
        loadData(null, "", 0);
      }
    });
  }

  /**
   * Pull-to-refresh reloads page 0 without search text; the current selection is kept.
   */
  @Override
  public void onRefresh() {
    loadData(null, "", 0);
  }

}
