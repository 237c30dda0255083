/*
 * Shows the paged list of service-reminder notices for the fixed id "galveza_service_remind",
 * fetched 20 at a time through MessageRequests and shown in a swipe list that supports refresh and
 * load-more. A row of type chips and an unread toggle set currentType and readFilter, which
 * loadData sends with every request; each change restarts from the first page. The messages list
 * is filled by loadData and read by the click, long-press and mark-read paths, which change a
 * notice's status in place and refresh the list. A top-right popup offers mark-all-read, and a
 * long-press bottom sheet offers mark-read and delete, each sent as a JSON POST body.
 */
package com.galveza.messagecenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.component.portal.api.entity.ServiceNoticeMessage;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.export.messagecenter.bean.MsgCenterEvent;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.messagecenter.adapter.ServiceNoticeActionAdapter;
import com.galveza.messagecenter.api.MessageApi;
import com.galveza.messagecenter.callback.ServiceNoticeDeleteCallback;
import com.galveza.messagecenter.callback.ServiceNoticeMarkAllReadCallback;
import com.galveza.messagecenter.mapper.MessageRequests;
import com.galveza.messagecenter.model.MessageInfo;
import com.galveza.messagecenter.models.NoticeType;
import com.galveza.view.AlertDialog;
import com.galveza.view.ShimmerLoadLayout;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import app.icon.IconManager;
import com.facebook.shimmer.Shimmer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

@Route(path = "/messagecenter/ServiceNoticeActivity")
public class ServiceNoticeActivity extends BaseActivity
    implements AYSwipeRecyclerView.OnRefreshLoadListener, View.OnClickListener {

  /**
   * Swipe list created in init with this activity as its refresh/load listener, so its first-page
   * and next-page loads arrive at loadFirst and loadNext.
   */
  public AYSwipeRecyclerView listView;
  public ServiceNoticeActionAdapter adapter;

  /**
   * Notices in display order; handed to the adapter in init, then cleared and appended by
   * loadData, and indexed by position in showMenu and onItemClick.
   */
  public List<ServiceNoticeMessage> messages;
  /**
   * Number of pages received since the last first load; loadNext asks for offset pageIndex*20.
   */
  public int pageIndex = 0;
  public String from = "qChat";

  public TextView onlyReadText;
  public IconTextView onlyReadIcon;
  public LinearLayout onlyReadAction;
  /**
   * Read-status filter passed unchanged to the query; onClick toggles it between -1 (no filter)
   * and 0.
   */
  public int readFilter = -1;

  /**
   * Options popup, built on the first showPopup call and reused afterwards.
   */
  public QuickPopup popup;

  public RecyclerView filterRecycler;
  public List<NoticeType> noticeTypes;

  public ShimmerLoadLayout shimmerLayout;

  public String userName = "";

  /**
   * Type filter whose value goes into each query; starts as ALL to match the first chip, which is
   * selected by default.
   */
  public NoticeType currentType = NoticeType.ALL;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.qy_messagecenter_activity_service_notice);
    // Replaces the "qChat" default with the launch extra; if the intent has no "from" extra this
    // yields null.
    from = getIntent().getStringExtra("from");

    findViewById(R.id.back).setOnClickListener(this);
    init();

    // Looks up the local user record for the service id and uses its username as the title; if no
    // row matches or the query throws, the layout's own title stays.
    try {
      AyUserInfo ayUserInfo = new Select().from(AyUserInfo.class)
          .where(AyUserInfo_Table.imuserid.is("galveza_service_remind"))
          .querySingle();
      if (ayUserInfo != null) {
        userName = ayUserInfo.username;
        ((TextView) findViewById(R.id.title)).setText(userName);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean hideHeadView() {
    return true;
  }

  /**
   * Binds views, the list adapter and the filter chips, configures the shimmer, then starts the
   * first load. The shimmer must be assigned before startLoadFirst, because both loadData
   * callbacks call shimmerLayout.stop().
   */
  public final void init() {
    messages = new ArrayList<>();
    noticeTypes = new ArrayList<>();
    listView = (AYSwipeRecyclerView) findViewById(R.id.notice_list_view);
    onlyReadText = findViewById(R.id.tx_only_read);
    filterRecycler = findViewById(R.id.filter_recycler);
    onlyReadIcon = findViewById(R.id.ic_only_read);
    onlyReadAction = findViewById(R.id.action_only_read);
    onlyReadAction.setOnClickListener(this);

    findViewById(R.id.subscribe).setVisibility(View.VISIBLE);
    ((IconTextView) findViewById(R.id.subscribe))
        .setText(IconManager.resetLoader().getIcon("更多横"));
    findViewById(R.id.subscribe).setOnClickListener(v -> onSubscribeClick(v));

    adapter = new ServiceNoticeActionAdapter(this, "galveza_service_remind",
        messages);

    // BOTH enables pull-to-refresh and load-more at the bottom.
    listView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
    listView.setOnRefreshLoadLister(this);
    listView.setAdapter(adapter);
    listView.setEmptyView(View.inflate(this, R.layout.qy_messagecenter_notice_nothing_bg, null));

    listView.setOnItemClickListener((v, position, holder) -> onItemClick(v, position, holder));
    listView.setOnItemLongClickListener((v, position) -> onItemLongClick(v, position));

    // Chip order here is the order shown and the index used by selectFilter; index 0 (ALL) matches
    // the adapter's initial selectedIndex and the initial currentType.
    noticeTypes.add(NoticeType.ALL);
    noticeTypes.add(NoticeType.SYSTEM);
    noticeTypes.add(NoticeType.ACCOUNT);
    noticeTypes.add(NoticeType.I_COMMENT);
    filterRecycler.setAdapter(new BaseRecyclerAdapter() {

      // Index of the highlighted chip; kept in the adapter so every rebind can compare against it.
      public int selectedIndex = 0;

      @Override
      public int getItemCount() {
        return noticeTypes.size();
      }

      @NonNull
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new FilterViewHolder(LayoutInflater
            .from(ServiceNoticeActivity.this)
            .inflate(R.layout.qy_messagecenter_platform_notice_filter_view, viewGroup, false));
      }

      @SuppressLint("RecyclerView")
      public void onBindViewHolder(@NonNull FilterViewHolder holder, int i) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.label.getLayoutParams();

        // The first chip gets 10dp on its left and the last 10dp on its right, while each inner
        // edge gets 4dp, so neighbouring chips end up 8dp apart (4 + 4).
        if (i == 0) {
          params.leftMargin = ScreenUtils.dp2px(ServiceNoticeActivity.this, 10);
          params.rightMargin = ScreenUtils.dp2px(ServiceNoticeActivity.this, 4);
        } else if ( i == noticeTypes.size() - 1) {
          params.leftMargin = ScreenUtils.dp2px(ServiceNoticeActivity.this, 4);
          params.rightMargin = ScreenUtils.dp2px(ServiceNoticeActivity.this, 10);
        }else {
          params.leftMargin = ScreenUtils.dp2px(ServiceNoticeActivity.this, 4);
          params.rightMargin = ScreenUtils.dp2px(ServiceNoticeActivity.this, 4);
        }

        holder.label.setLayoutParams(params);
        // The selected chip is drawn disabled and every other chip enabled, so the disabled state
        // is the selection highlight.
        holder.label.setEnabled(selectedIndex != i);
        holder.label.setText(noticeTypes.get(i).getName());
        holder.label.setOnClickListener(view -> selectFilter(i,view));
      }

      @SuppressLint("RecyclerView")
      @Override
      public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        onBindViewHolder((FilterViewHolder) holder, i);
      }

      @SuppressLint("RecyclerView")
      @Override
      public void onBindViewHolder(@NonNull BaseHolder holder, int i) {
        onBindViewHolder((FilterViewHolder) holder, i);
      }

      // Records the new chip, rebinds all chips so only it shows as disabled, hides item actions
      // while the comment type is chosen, and reloads from the first page so old pages of another
      // type are dropped.
      private void selectFilter(int index, View view) {
        this.selectedIndex = index;
        currentType = noticeTypes.get(index);
        filterRecycler.getAdapter().notifyDataSetChanged();
        adapter.actionVisible = currentType != NoticeType.I_COMMENT;
        listView.startLoadFirst();
      }
    });

    shimmerLayout = findViewById(R.id.shimmerLoadLayout);
    Shimmer shimmer = new Shimmer.ColorHighlightBuilder()
        .setBaseColor(getResources().getColor(R.color.loading_base))
        .setHighlightColor(getResources().getColor(R.color.loading_light))
        .setDuration(1500L)
        .build();
    shimmerLayout.setShimmer(shimmer);

    listView.startLoadFirst();
  }

  public static class FilterViewHolder extends BaseHolder {

    public TextView label;

    public FilterViewHolder(View itemView) {
      super(itemView);
      label = itemView.findViewById(R.id.item);
    }
  }

  /**
   * Ignores rapid repeat taps so the popup is not opened twice.
   */
  private void onSubscribeClick(View view) {

    if (FastClickUtil.isFastDoubleClick()) {
      return;
    }
    showPopup(view);

  }

  /**
   * Dismisses the popup, then dispatches on the chosen item's url, which carries the action key
   * rather than a link. For "all_read" it shows progress and posts a mark-all-read request scoped
   * by systemId to the service id; ServiceNoticeMarkAllReadCallback receives the response.
   */
  private void onPopupItemClick(List<MessageInfo> items,AdapterView<?> parent, View view, int position, long id) {

    popup.dismiss();
    MessageInfo messageInfo = items.get(position);
    String action = messageInfo.url;

    if (action.equals("all_read")) {
      showProgress();
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("from", "serviceRemind");
      jsonObject.put("systemId", "galveza_service_remind");
      RequestBody requestBody = RequestBody.create(
          MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
      Rx.req(RetrofitManager.create(MessageApi.class).updateMessageLists(requestBody))
          .subscribe(new ServiceNoticeMarkAllReadCallback(this));

    }
  }

  /**
   * Returning false leaves the long press unconsumed after the menu is opened.
   */
  private boolean onItemLongClick(View view, int position) {
    showMenu(position);
    return false;
  }

  /**
   * Builds a bottom sheet for the notice at position. The "mark read" entry and its divider show
   * only for status "0", the status markAsRead replaces with "1"; the subscribe entries are always
   * hidden here.
   */
  public final void showMenu(int position) {
    ServiceNoticeMessage message = messages.get(position);
    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
    View viewContent = View.inflate(this, R.layout.qy_messagecenter_dialog_notice_menu, null);
    viewContent.findViewById(R.id.menu_read)
        .setVisibility(message.getStatus().equals("0") ? View.VISIBLE : View.GONE);
    viewContent.findViewById(R.id.menu_read_divider)
        .setVisibility(message.getStatus().equals("0") ? View.VISIBLE : View.GONE);
    viewContent.findViewById(R.id.menu_subscribe).setVisibility(View.GONE);
    viewContent.findViewById(R.id.menu_subscribe_divider).setVisibility(View.GONE);
    viewContent.findViewById(R.id.menu_read).setOnClickListener(v -> markReadFromMenu(message, bottomSheetDialog, v));
    viewContent.findViewById(R.id.menu_delete).setOnClickListener(v -> confirmDelete(bottomSheetDialog, message, v));
    viewContent.findViewById(R.id.menu_cancel).setOnClickListener(v -> bottomSheetDialog.dismiss());
    bottomSheetDialog.setContentView(viewContent);
    bottomSheetDialog.show();
  }

  /**
   * Passes toast=true so a successful mark from the menu is confirmed to the user, unlike the
   * silent mark on item click.
   */
  private void markReadFromMenu(ServiceNoticeMessage message, BottomSheetDialog bottomSheetDialog, View v) {
    markAsRead(message, true);
    bottomSheetDialog.dismiss();
  }

  /**
   * Closes the sheet, then sets up a confirmation dialog. The positive button carries the cancel
   * label and only dismisses; the negative button carries the confirm label and runs deleteNotice.
   */
  private void confirmDelete(BottomSheetDialog bottomSheetDialog, ServiceNoticeMessage message, View v) {
    bottomSheetDialog.dismiss();
    AlertDialog alertDialog = new AlertDialog(this);
    alertDialog.setMessage(AppResourceUtils.getResourceString(this, R.string.qy_messagecenter_delete_message_title));
    alertDialog.getMessageView().setGravity(Gravity.CENTER);
    alertDialog.setMessageExtra(AppResourceUtils.getResourceString(this, R.string.qy_messagecenter_delete_message_tips));
    alertDialog.setPositiveButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_cancel),
        (view) -> alertDialog.dismiss()
    );
    alertDialog.setNegativeButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_sure),
        (ui) -> deleteNotice(alertDialog, message, ui)
    );
  }

  /**
   * Posts a delete request for this single notice, with a body of the form
   * {"from":"serviceRemind","noticeIds":[id]}; the callback is given the message so it can act on
   * that entry once the server answers.
   */
  private void deleteNotice(AlertDialog alertDialog, ServiceNoticeMessage message, View v) {
    alertDialog.dismiss();
    JSONObject object = new JSONObject();
    object.put("from", "serviceRemind");
    JSONArray ids = new JSONArray();
    ids.add(message.getId());
    object.put("noticeIds", ids);

    RequestBody requestBody = RequestBody.create(
        MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
    Rx.req(RetrofitManager.create(MessageApi.class).deleteMessages(requestBody))
        .subscribe(new ServiceNoticeDeleteCallback(this, message));
  }


  /**
   * Opening a notice first marks it read without a toast when its status is "0", then hands its
   * newcontent to the app-center jump service. Any exception, including an out-of-range position,
   * is logged and the click is dropped.
   */
  private void onItemClick(View view, int pos, RecyclerView.ViewHolder viewHolder) {
    try {
      ServiceNoticeMessage message = messages.get(pos);
      if (message.getStatus().equals("0")) {
        markAsRead(message, false);
      }
      RouterServiceUtil.getAppCenterJumpService().noticeClick(message.getNewcontent());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Sends the same body shape as deleteNotice to updateMessageLists. Only after a response whose
   * status and code are both 200 is the local copy set to "1" and the list refreshed, so a failed
   * request leaves the notice unread on screen.
   */
  public final void markAsRead(ServiceNoticeMessage message, boolean toast) {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("from", "serviceRemind");
    JSONArray ids = new JSONArray();
    ids.add(message.getId());
    jsonObject.put("noticeIds", ids);

    RequestBody requestBody = RequestBody.create(
        MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
    Rx.req(RetrofitManager.create(MessageApi.class).updateMessageLists(requestBody))
        .subscribe(new AyResponseCallback(){

          @Override
          public void onSuccess(Object result) {
            // The response arrives here as a JSON string and is parsed before the two codes are
            // read.
            JSONObject resp = JSON.parseObject((String) result);

            int status = resp.getIntValue("status");
            int code = resp.getIntValue("code");
            if (status == 200 && code == 200) {
              message.setStatus("1");
              listView.notifyDataSetChanged();
              if (toast) {
                showToast(R.string.qy_messagecenter_set_as_readed);
              }
            }
            else {
              ToastUtil.getInstance().showShortToast(R.string.qy_messagecenter_set_as_read_fail);
            }
          }

          @Override
          public void onFail(ApiException e) {
            // Network and API errors go to the base callback's handling; local state is left
            // unchanged.
            super.onFail(e);
          }
        });

  }


  /**
   * Requests one page of 20: offset 0 for a first load, otherwise pageIndex*20, together with the
   * current type and read filter. For example, after two pages pageIndex is 2, so load-more asks
   * for offset 40.
   */
  public final void loadData(boolean isFirst) {
    MessageRequests.queryMessageTabs(
        from,
        "galveza_service_remind",
        20,
        isFirst?0:pageIndex*20,
        currentType.getValue(),
        readFilter,
        new AyResponseCallback(){

          @Override
          public void onFail(ApiException e) {
            // On failure the list is told the request failed and that there is no more to load,
            // and the shimmer is stopped so the screen does not stay in its loading state.
            super.onFail(e);
            showToast(e.message);
            listView.onFinishRequest(true, false);
            shimmerLayout.stop();
          }

          @Override
          public void onSuccess(Object result) {
            // Unlike markAsRead, this callback receives the response already parsed as a
            // JSONObject.
            JSONObject resp = (JSONObject)result;

            super.onSuccess(resp);
            if (isFirst) {
              // A first load resets paging here, then the increment below leaves pageIndex at 1,
              // so the next request asks for offset 20 (pageIndex*20); the offset depends on both
              // steps together.
              pageIndex = 0;
              messages.clear();
            }
            JSONArray array = resp.getJSONArray("data");
            if (array != null) {
              // Each entry is parsed on its own, so a malformed notice is logged and skipped while
              // the rest of the page is still added.
              for (int i = 0; i < array.size(); i++) {
                try {
                  ServiceNoticeMessage message = JSON
                      .parseObject(array.getString(i), ServiceNoticeMessage.class);
                  messages.add(message);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
            // Incremented even when "data" is missing, so the next load-more still moves on by one
            // page.
            pageIndex++;
            // With a count of 45, the flag is true after the first two pages (40 loaded) and false
            // after the third (45).
            int total = resp.getIntValue("count");
            // more pages remain while the server reports more items than loaded
            listView.onFinishRequest(false, total > messages.size());
            shimmerLayout.stop();
          }
        });

  }

  /**
   * Builds the popup on first use, anchored below the tapped view. The Y offset is computed once
   * from that first anchor: windowHeight is 0, so a 48px anchor gives -(48 + 0) / 4 = -12px. The
   * width is 50dp plus 100sp.
   */
  public final void showPopup(View view) {
    if (view == null) {
      return;
    }
    if (popup == null) {
      int windowHeight = 0;
      popup = QuickPopupBuilder
          .with(this)
          .contentView(R.layout.popup_options_content)
          .config(new QuickPopupConfig()
              .outSideTouchable(false)
              .outSideDismiss(true)
              .backgroundColor(Color.TRANSPARENT)
              .gravity(Gravity.BOTTOM)
              .withShowAnimation(AnimationUtils.loadAnimation(this,
                  R.anim.qy_view_pop_bottom_in))
              .withDismissAnimation(AnimationUtils.loadAnimation(this,
                  R.anim.qy_view_pop_bottom_out))
              .offsetY((int) (-(view.getHeight() + windowHeight) / 4.0f)))
          .width(ScreenUtils.dp2px(this, 50) + ScreenUtils.sp2px(this, 100))
          .build();

      View contentView = popup.getContentView();
      ListView listView = contentView
          .findViewById(R.id.rc_list_dialog_popup_options);
      // The popup holds one entry: content is its label, url is the action key read by
      // onPopupItemClick, and createdAt is the icon name passed to IconManager.
      List<MessageInfo> items = new ArrayList<>();
      MessageInfo messageInfo = new MessageInfo();
      messageInfo.content = AppResourceUtils.getResourceString(this,R.string.qy_resource_all_read);
      messageInfo.url = "all_read";
      messageInfo.createdAt = "check";
      items.add(messageInfo);

      listView.setAdapter(new BaseAdapter() {
        @Override
        public int getCount() {
          return items.size();
        }

        @Override
        public Object getItem(int position) {
          return items.get(position);
        }

        @Override
        public long getItemId(int position) {
          return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
          // Recycles row views when the list supplies one and inflates a new row only when it does
          // not.
          if (convertView == null) {
            convertView = LayoutInflater.from(ServiceNoticeActivity.this)
                .inflate(R.layout.popup_options_with_icon_item, null, false);
          }
          MessageInfo item = items.get(position);
          IconTextView icon = convertView.findViewById(R.id.icon_name);
          icon.setText(IconManager.resetLoader().getIcon(item.createdAt));
          TextView action = convertView.findViewById(R.id.rc_dialog_popup_item_name);
          action.setText(item.content);
          return convertView;
        }
      });
      listView.setOnItemClickListener((parent, itemView, position, id) -> onPopupItemClick(items,parent,itemView,position,id));
    }
    popup.showPopupWindow(view);
  }

  /**
   * Handles the back button and the unread toggle; the other clickable views use their own
   * listeners set in init and showMenu.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.back) {
      Back();
    } else if (v.getId() == R.id.action_only_read) {
      // The toggle does nothing while its icon is disabled.
      if (!onlyReadIcon.isEnabled()) {
        return;
      }
      // Flips readFilter between -1 and 0 and recolours the label and icon to match, then restarts
      // from the first page so the list reflects the new filter.
      if (readFilter == -1) {
        readFilter = 0;
        onlyReadText.setTextColor(getResources().getColor(R.color.qy_messagecenter_theme_value));
        onlyReadIcon.setTextColor(getResources().getColor(R.color.qy_messagecenter_theme_value));
        onlyReadIcon.setText(R.string.icon_round_select);
      }
      else {
        readFilter = -1;
        onlyReadText.setTextColor(getResources().getColor(R.color.text_content_level1));
        onlyReadIcon.setTextColor(getResources().getColor(R.color.text_content_level1));
        onlyReadIcon.setText(R.string.icon_round_unselect);
      }
      listView.startLoadFirst();
    }
  }

  /**
   * Posts a CLEAR_NOTICE event for the service id on each first-page load, including
   * pull-to-refresh and every filter change, before fetching page one.
   */
  @Override
  public void loadFirst() {
    EventBus.getDefault().post(new MsgCenterEvent(this, MsgCenterEvent.CLEAR_NOTICE, "galveza_service_remind"));
    loadData(true);
  }

  @Override
  public void loadNext() {
    loadData(false);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
