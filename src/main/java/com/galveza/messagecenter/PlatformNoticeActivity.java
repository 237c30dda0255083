/*
 * Shows a paged list of service notices from one sender, identified by the "targetId" extra, with
 * filter chips, an on/off read-state toggle, a long-press menu to mark a notice read or delete it,
 * and a popup to mark all read or open settings. onCreate fills the header from a locally cached
 * user row or from intent extras, then init wires the views and starts the first load. The list's
 * refresh and load-more callbacks (loadFirst, loadNext) both go through loadNotices, which
 * requests 20 rows at a time using currentFilter and onlyReadState. Results go into the notices
 * list that the adapter shares. Changing a chip or the toggle resets to the first page through
 * startLoadFirst.
 */
package com.galveza.messagecenter;

import app.icon.IconManager;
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
import com.altano.base.cache.Cache;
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
import com.galveza.messagecenter.adapter.PlatformNoticeAdapter;
import com.galveza.messagecenter.api.MessageApi;
import com.galveza.messagecenter.callback.PlatformNoticeDeleteCallback;
import com.galveza.messagecenter.callback.PlatformNoticeMarkAllReadCallback;
import com.galveza.messagecenter.callback.PlatformNoticeSubscribeCallback;
import com.galveza.messagecenter.mapper.MessageRequests;
import com.galveza.messagecenter.model.MessageInfo;
import com.galveza.messagecenter.models.NoticeType;
import com.galveza.view.AlertDialog;
import com.galveza.view.ShimmerLoadLayout;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.facebook.shimmer.Shimmer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

/**
 * Registered as a router destination; callers pass "targetId" and "from", and optionally
 * "systemName" and "entName" for when no cached user row exists.
 */
@Route(path = "/messagecenter/PlatformNoticeActivity")
public class PlatformNoticeActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener, View.OnClickListener {

    /**
     * pageIndex counts the pages received since the last first-page load, and the next offset is
     * pageIndex * 20. For example, after one successful load pageIndex is 1, so loadNext asks for
     * offset 20.
     */
    public static final int DEFAULT_PAGE = 0;

    public int pageIndex = DEFAULT_PAGE;
    /**
     * Sent to the server as-is: -1 while the toggle is off and 0 while it is on; onClick flips
     * between the two.
     */
    public int onlyReadState = -1;

    public TextView tx_onlyRead;
    public RecyclerView filterRecycler;
    public IconTextView ic_onlyRead;
    public LinearLayout actionOnlyRead;

    /**
     * Built lazily on the first tap of the more button and reused after that, along with its menu
     * items and adapter.
     */
    public QuickPopup popup;


    public AYSwipeRecyclerView listView;
    public PlatformNoticeAdapter adapter;
    /**
     * The adapter is given this same list instance, so additions, clears and status changes made
     * here show up once the list view is told to refresh.
     */
    public List<ServiceNoticeMessage> notices;
    public List<NoticeType> filterTypes;
    public ShimmerLoadLayout shimmerLayout;

    /**
     * Its getValue() is the filter parameter of every notice query; it is kept in step with the
     * selected chip in selectFilter.
     */
    public NoticeType currentFilter = NoticeType.ALL;

    public String targetId = "";
    /**
     * Overwritten in onCreate by the "from" extra, which is null when the intent does not carry
     * it.
     */
    public String from = "qChat";
    public AyUserInfo userInfo;

    public String systemName = "";
    public String entName = "";
    public String portrait = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qy_messagecenter_activity_platform_notice);
        findViewById(R.id.back).setOnClickListener(this);
        // targetId is used three ways: as the imuserid key for the local lookup, as the sender
        // parameter of queries, and as systemId when marking all read.
        targetId = getIntent().getStringExtra("targetId");
        // Local database lookup; querySingle yields null when no row matches, which selects the
        // extras fallback below.
        userInfo = new Select()
                .from(AyUserInfo.class)
                .where(AyUserInfo_Table.imuserid.is(targetId))
                .querySingle();
        from = getIntent().getStringExtra("from");
        // A cached row takes precedence over the extras, and portrait is only filled from that
        // row.
        if (userInfo != null) {
            systemName = userInfo.username;
            entName = userInfo.entName;
            portrait = userInfo.portrait;
        }else {
            systemName = getIntent().getStringExtra("systemName");
            entName = getIntent().getStringExtra("entName");
        }
        ((TextView) findViewById(R.id.title)).setText(systemName);
        ((TextView) findViewById(R.id.ent_name)).setText(entName);
        // Must run after targetId and from are set, because init builds the adapter with targetId
        // and starts the first query.
        init();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    public final void init() {
        // Both lists are created before the adapter and chip adapter are built, since those keep
        // references to them.
        notices = new ArrayList<>();
        filterTypes = new ArrayList<>();
        listView = (AYSwipeRecyclerView) findViewById(R.id.notice_list_view);
        tx_onlyRead = findViewById(R.id.tx_only_read);
        filterRecycler = findViewById(R.id.filter_recycler);
        ic_onlyRead = (IconTextView) findViewById(R.id.ic_only_read);
        actionOnlyRead = findViewById(R.id.action_only_read);
        actionOnlyRead.setOnClickListener(this);
        adapter = new PlatformNoticeAdapter(this, targetId, notices);
        // BOTH turns on pull-to-refresh and load-more, which the listener registered next routes
        // to loadFirst and loadNext.
        listView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        listView.setOnRefreshLoadLister(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.qy_messagecenter_notice_nothing_bg, null));
        listView.setOnItemClickListener(this::onNoticeClick);
        listView.setOnItemLongClickListener(this::onNoticeLongClick);
        ((IconTextView) findViewById(R.id.subscribe)).setText(IconManager.resetLoader().getIcon("更多横"));
        findViewById(R.id.subscribe).setOnClickListener(this::onMoreClick);
        // The order here is the chip order, and index 0 must be ALL so that it matches the initial
        // selectedIndex of 0 and the initial currentFilter.
        filterTypes.add(NoticeType.ALL);
        filterTypes.add(NoticeType.TO_DEAL);
        filterTypes.add(NoticeType.NOTIFY);
        filterTypes.add(NoticeType.NO_SUBSCRIBE);
        filterRecycler.setAdapter(new BaseRecyclerAdapter<PlatformNoticeActivity.NoticeFilterHolder>() {

            // The index of the highlighted chip; it starts at 0 so that it matches currentFilter =
            // ALL.
            public int selectedIndex = 0;

            // Updates both the index and the filter, rebinds every chip so that enabled states are
            // redrawn, then reloads from page one with the new filter.
            private void selectFilter(int i, View view){
                selectedIndex = i;
                currentFilter = filterTypes.get(i);
                filterRecycler.getAdapter().notifyDataSetChanged();
                listView.startLoadFirst();
            }

            @Override
            public int getItemCount() {
                return filterTypes.size();
            }

            @NonNull
            @Override
            public NoticeFilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new NoticeFilterHolder(LayoutInflater.from(PlatformNoticeActivity.this).inflate(R.layout.qy_messagecenter_platform_notice_filter_view, parent, false));
            }

            @SuppressLint("RecyclerView")
            @Override
            public void onBindViewHolder(NoticeFilterHolder holder, int position) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.filterItem.getLayoutParams();
                // Outer chips get a 10dp outside edge and 4dp on the inner side, so neighbouring
                // chips end up 8dp apart. With a single chip, only the position 0 branch would
                // apply.
                if (position == 0){
                    layoutParams.leftMargin = ScreenUtils.dp2px(PlatformNoticeActivity.this, 10);
                    layoutParams.rightMargin = ScreenUtils.dp2px(PlatformNoticeActivity.this, 4);
                }else if (position == filterTypes.size() - 1){
                    layoutParams.leftMargin = ScreenUtils.dp2px(PlatformNoticeActivity.this, 4);
                    layoutParams.rightMargin = ScreenUtils.dp2px(PlatformNoticeActivity.this, 10);
                }else {
                    layoutParams.leftMargin = ScreenUtils.dp2px(PlatformNoticeActivity.this, 4);
                    layoutParams.rightMargin = ScreenUtils.dp2px(PlatformNoticeActivity.this, 4);
                }
                holder.filterItem.setLayoutParams(layoutParams);
                // The selected chip is disabled, so tapping it again does not reload.
                holder.filterItem.setEnabled(selectedIndex != position);
                holder.filterItem.setText(filterTypes.get(position).getName());
                // The position captured at bind time is used directly; the shown code adds to
                // filterTypes only in init, so positions do not shift.
                holder.filterItem.setOnClickListener(v -> selectFilter(position, v));
            }
        });

        shimmerLayout = findViewById(R.id.shimmerLoadLayout);
        // The shimmer cycle is 1500 ms. Both the success and failure paths of loadNotices call
        // stop().
        Shimmer shimmer =  new Shimmer.ColorHighlightBuilder()
                .setBaseColor(getResources().getColor(R.color.loading_base))
                .setHighlightColor(getResources().getColor(R.color.loading_light))
                .setDuration(1500)
                .build();
        shimmerLayout.setShimmer(shimmer);
        // Goes through the refresh listener to loadFirst, which fetches page one.
        listView.startLoadFirst();


        // Fetches sender details from the server while the first page loads. On a non-null result
        // it broadcasts UPDATE_NOTICE_APP, replaces userInfo and rewrites the header.
        MessageRequests.getUserInfo(targetId, new AyResponseCallback<AyUserInfo>() {
            @Override
            public void onSuccess(AyUserInfo value) {
                super.onSuccess(value);
                if (value != null){
                    EventBus.getDefault().post(new MsgCenterEvent(PlatformNoticeActivity.this, MsgCenterEvent.UPDATE_NOTICE_APP, value));
                    userInfo = value;
                    ((TextView) findViewById(R.id.title)).setText(userInfo.username);
                    ((TextView) findViewById(R.id.ent_name)).setText(userInfo.entName);
                }
            }
        });

    }


    @Override
    public void loadFirst() {
        // Posts CLEAR_NOTICE for this sender before every first-page load, including reloads
        // triggered by chip or toggle changes.
        EventBus.getDefault().post(new MsgCenterEvent(PlatformNoticeActivity.this, MsgCenterEvent.CLEAR_NOTICE, targetId));
        loadNotices(true);
    }

    @Override
    public void loadNext() {
        loadNotices(false);
    }

    public final void loadNotices(boolean first) {
        // The page size is 20 and the offset is 0 for a first load, otherwise pageIndex * 20. For
        // example, with pageIndex 2 the request asks for rows starting at 40.
        MessageRequests.queryMessageTabs(from, targetId, 20, first ? 0 : pageIndex * 20, currentFilter.getValue(), onlyReadState, new AyResponseCallback() {
            @Override
            public void onFail(ApiException exception) {
                super.onFail(exception);
                PlatformNoticeActivity.this.showToast(exception.message);
                // On failure the list is left untouched and pageIndex is not advanced, so the next
                // load-more retries the same offset.
                listView.onFinishRequest(true, false);
                shimmerLayout.stop();
            }

            @Override
            public void onSuccess(Object value) {
                // The response is cast to a JSONObject; any other type throws before the list is
                // touched.
                JSONObject jsonObject = (JSONObject) value;
                super.onSuccess(jsonObject);
                // The reset happens only on success, so a failed refresh keeps the rows already
                // shown.
                if (first) {
                    pageIndex = DEFAULT_PAGE;
                    notices.clear();
                }
                JSONArray array = jsonObject.getJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        try {
                            // Each element is parsed on its own, so one bad element is skipped and
                            // the rest of the page is still added.
                            ServiceNoticeMessage notice = JSON.parseObject(array.getString(i), ServiceNoticeMessage.class);
                            notices.add(notice);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Advances even when "data" is missing or empty, so the next offset moves on by 20
                // regardless.
                pageIndex++;
                // There is more to load while the server's total count exceeds the rows held. For
                // example, with count 45, after two pages 45 > 40 allows more, and after the third
                // 45 > 45 stops. Skipped bad elements leave the list short, which keeps this true.
                int count = jsonObject.getIntValue("count");
                listView.onFinishRequest(false, count > notices.size());
                shimmerLayout.stop();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back){
            Back();
        }else if (view.getId() == R.id.action_only_read){
            // Taps are ignored while the icon is disabled.
            if (!ic_onlyRead.isEnabled()) {
                return;
            }
            // Off (-1) switches to on (0) with the theme color and the selected icon; any other
            // value switches back to -1 with the default color and the unselected icon.
            if (onlyReadState == -1){
                onlyReadState = 0;
                tx_onlyRead.setTextColor(getResources().getColor(R.color.qy_messagecenter_theme_value));
                ic_onlyRead.setTextColor(getResources().getColor(R.color.qy_messagecenter_theme_value));
                ic_onlyRead.setText(R.string.icon_round_select);
            }else {
                onlyReadState = -1;
                tx_onlyRead.setTextColor(getResources().getColor(R.color.text_content_level1));
                ic_onlyRead.setTextColor(getResources().getColor(R.color.text_content_level1));
                ic_onlyRead.setText(R.string.icon_round_unselect);
            }
            // Reloads from page one with the new state.
            listView.startLoadFirst();
        }
    }

    private void onNoticeClick(@NonNull View itemView, int position, RecyclerView.ViewHolder holder) {
        try {
            ServiceNoticeMessage notice = notices.get(position);
            // An unread notice ("0") is marked read silently. Navigation then proceeds without
            // waiting for that request. A null status or a bad position throws into the catch,
            // which also skips navigation.
            if (notice.getStatus().equals("0")) {
                markAsRead(notice, false);
            }
            // The notice's new content is handed to the app center jump service, which handles the
            // tap.
            RouterServiceUtil.getAppCenterJumpService().noticeClick(notice.getNewcontent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean onNoticeLongClick(@NonNull View itemView, int position) {
        showNoticeMenu(position);
        return false;
    }

    private void onMoreClick(View v) {
        // Rapid repeated taps are dropped so the popup is not toggled twice.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        showFilterPopup(v);
    }

    private void onFilterMenuClick(List<MessageInfo> items, AdapterView<?> parent, View view, int position, long id){
        popup.dismiss();
        // The url field of each menu item holds the action key set in showFilterPopup.
        String flag = items.get(position).url;
        switch (flag) {
            case "all_read": // 全部已读
                showProgress();
                JSONObject obj = new JSONObject();
                // Marks all of this sender's notices read by systemId. The callback receives the
                // activity to handle the outcome after the progress shown above.
                obj.put("from", "serviceRemind");
                obj.put("systemId", targetId);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toJSONString());
                Rx.req(RetrofitManager.create(MessageApi.class).updateMessageLists(body))
                        .subscribe(new PlatformNoticeMarkAllReadCallback(PlatformNoticeActivity.this));
                break;
            case "setting": // 设置
                showProgress();
                // The enterprise id is read from the cache under "CacheKey_USER_ENT_ID" and cast
                // to String; the subscribe callback receives the activity.
                MessageRequests.fetchSystemInfo((String) Cache.get("CacheKey_USER_ENT_ID"), targetId, "", new PlatformNoticeSubscribeCallback(PlatformNoticeActivity.this));
                break;
            default:
                break;
        }
    }

    public final void showFilterPopup(View v) {
        // A null anchor is ignored, since the popup's offset and position both depend on it.
        if (v == null) {
            return;
        }
        // Everything inside is built once, so the offset comes from the height of the first anchor
        // view seen.
        if (popup == null){
            popup = QuickPopupBuilder.with(PlatformNoticeActivity.this)
                    .contentView(R.layout.popup_options_content)
                    .config(new QuickPopupConfig()
                            .outSideTouchable(false)
                            .outSideDismiss(true)
                            .backgroundColor(Color.TRANSPARENT)
                            .gravity(Gravity.BOTTOM)
                            .withShowAnimation(AnimationUtils.loadAnimation(PlatformNoticeActivity.this, R.anim.qy_view_pop_bottom_in))
                            .withDismissAnimation(AnimationUtils.loadAnimation(PlatformNoticeActivity.this, R.anim.qy_view_pop_bottom_out))
                            .offsetY((int) ((+0.0F - v.getHeight()) / 4F)))
                    .width(ScreenUtils.dp2px(PlatformNoticeActivity.this, 50) + ScreenUtils.sp2px(this, 100))
                    .build();
            // Two fixed entries are built: mark all read and settings.
            ListView menuLayout = ((ListView) popup.getContentView().findViewById(R.id.rc_list_dialog_popup_options));
            List<MessageInfo> items = new ArrayList<>();

            MessageInfo info1 = new MessageInfo();
            info1.content = AppResourceUtils.getResourceString(PlatformNoticeActivity.this, R.string.qy_resource_all_read);
            info1.url="all_read";
            // createdAt holds the icon key that getView looks up in IconManager, while url holds
            // the action key read in onFilterMenuClick.
            info1.createdAt = "check";
            MessageInfo info2 = new MessageInfo();
            info2.content = AppResourceUtils.getResourceString(PlatformNoticeActivity.this, R.string.qy_resource_settings);
            info2.url="setting";
            info2.createdAt = "zhanghaoguanli";
            items.add(info1);
            items.add(info2);

            menuLayout.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return items.size();
                }

                @Override
                public Object getItem(int i) {
                    return items.get(i);
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View view, ViewGroup viewGroup) {
                    // A recycled row view is reused; only the icon and label are reset per item.
                    if (view == null) {
                        view = LayoutInflater.from(PlatformNoticeActivity.this).inflate(R.layout.popup_options_with_icon_item, null, false);
                    }
                    MessageInfo item = items.get(i);
                    ((IconTextView)view.findViewById(R.id.icon_name)).setText(IconManager.resetLoader().getIcon(item.createdAt));
                    ((TextView)view.findViewById(R.id.rc_dialog_popup_item_name)).setText(item.content);
                    return view;
                }
            });
            // The click handler is given the same items list the adapter shows, so position maps
            // straight to an action.
            menuLayout.setOnItemClickListener((parent, view, position, id) -> onFilterMenuClick(items, parent, view, position, id));
        }
        popup.showPopupWindow(v);
    }





    public final void showNoticeMenu(int position) {
        // The notice is captured when the menu opens, and the menu lambdas act on that object even
        // if the list changes later.
        ServiceNoticeMessage message = notices.get(position);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View menu = View.inflate(this, R.layout.qy_messagecenter_dialog_notice_menu, null);
        // The mark-read entry and its divider appear only when the notice is unread ("0").
        menu.findViewById(R.id.menu_read).setVisibility(message.getStatus().equals("0") ? View.VISIBLE : View.GONE);
        menu.findViewById(R.id.menu_read_divider).setVisibility(message.getStatus().equals("0") ? View.VISIBLE : View.GONE);
        // The subscribe entry and its divider are always hidden.
        menu.findViewById(R.id.menu_subscribe).setVisibility(View.GONE);
        menu.findViewById(R.id.menu_subscribe_divider).setVisibility(View.GONE);
        menu.findViewById(R.id.menu_read).setOnClickListener(v -> {
            markAsRead(message, true);
            dialog.dismiss();
        });
        menu.findViewById(R.id.menu_delete).setOnClickListener(v -> {
            dialog.dismiss();
            // Deleting needs a second confirmation; the bottom sheet is dismissed first.
            AlertDialog deleteDialog = new AlertDialog(this);
            deleteDialog.setMessage(AppResourceUtils.getResourceString(this, R.string.qy_messagecenter_delete_message_title));
            deleteDialog.getMessageView().setGravity(Gravity.CENTER);
            deleteDialog.setMessageExtra(AppResourceUtils.getResourceString(this, R.string.qy_messagecenter_delete_message_tips));
            // Here the positive button carries the cancel label and only closes the dialog; the
            // negative button carries the confirm label and performs the delete.
            deleteDialog.setPositiveButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_cancel), v1 -> { deleteDialog.dismiss(); });
            deleteDialog.setNegativeButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_sure), v1 -> {
                deleteDialog.dismiss();
                JSONObject obj = new JSONObject();
                obj.put("from", "serviceRemind");
                JSONArray idArray = new JSONArray();
                // Sends a one-element id array; the delete callback receives the notice so the
                // result can be applied to it.
                idArray.add(message.getId());
                obj.put("noticeIds", idArray);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toJSONString());
                Rx.req(RetrofitManager.create(MessageApi.class).deleteMessages(body))
                        .subscribe(new PlatformNoticeDeleteCallback(PlatformNoticeActivity.this, message));
            });
        });
        menu.findViewById(R.id.menu_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(menu);
        dialog.show();
    }

    /**
     * Sends the single notice id to the same update endpoint that mark-all-read uses, but keyed by
     * noticeIds instead of systemId. The local status changes only after the server confirms.
     * showToast chooses whether a confirmation toast appears on success.
     */
    public final void markAsRead(ServiceNoticeMessage message, boolean showToast) {
        JSONObject obj = new JSONObject();
        obj.put("from", "serviceRemind");
        JSONArray idArray = new JSONArray();
        idArray.add(message.getId());
        obj.put("noticeIds", idArray);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toJSONString());
        Rx.req(RetrofitManager.create(MessageApi.class).updateMessageLists(body))
                .subscribe(new AyResponseCallback() {
                    @Override
                    public void onSuccess(Object value) {
                        // The success value is expected as a JSON string. Both status and code
                        // must equal 200; getIntValue yields 0 for a missing field, so a reply
                        // without them counts as a failure.
                        String stringValue = (String) value;
                        JSONObject object = JSON.parseObject(stringValue);
                        int status = object.getIntValue("status");
                        int code = object.getIntValue("code");
                        if (status == 200 && code == 200) {
                            // Setting "1" hides the mark-read entry the next time the long-press
                            // menu opens, and the refresh redraws the row.
                            message.setStatus("1");
                            listView.notifyDataSetChanged();
                            if (showToast) {
                                PlatformNoticeActivity.this.showToast(com.galveza.messagecenter.R.string.qy_messagecenter_set_as_readed);
                            }
                        } else {
                            ToastUtil.getInstance().showShortToast(R.string.qy_messagecenter_set_as_read_fail);
                        }
                    }

                    @Override
                    public void onFail(ApiException exception) {
                        super.onFail(exception);
                    }
                });
    }


    /**
     * The view holder for one filter chip; filterItem is the text view with id "item" that
     * onBindViewHolder styles and labels.
     */
    public static class NoticeFilterHolder extends BaseHolder {

        public TextView filterItem;

        public NoticeFilterHolder(View view) {
            super(view);
            filterItem = view.findViewById(R.id.item);
        }

    }

}
