/*
 * Shows a paged list of service notices for the user or system named by the "targetId" intent
 * extra, and lets the user mark notices read or delete them. onCreate reads the extras, sets the
 * title from a local database lookup, then init wires the swipe list, the filter strip, the "only
 * read" toggle and the options popup, and starts the first load. The swipe list calls loadFirst or
 * loadNext, and both funnel into loadNotices. loadNotices fills the shared notices list that the
 * adapter displays and advances pageIndex. Item clicks, the long-press menu and the popup send
 * JSON bodies to MessageApi, and these requests change the status or membership of items in that
 * same list.
 */
package com.galveza.messagecenter;

import android.annotation.SuppressLint;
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
import com.facebook.shimmer.Shimmer;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.component.portal.api.entity.ServiceNoticeMessage;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.export.messagecenter.bean.MsgCenterEvent;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.messagecenter.adapter.ServiceNoticeAdapter;
import com.galveza.messagecenter.api.MessageApi;
import com.galveza.messagecenter.callback.ExtraNoticeDeleteCallback;
import com.galveza.messagecenter.callback.ExtraNoticeMarkAllReadCallback;
import com.galveza.messagecenter.mapper.MessageRequests;
import com.galveza.messagecenter.model.MessageInfo;
import com.galveza.messagecenter.models.NoticeType;
import com.galveza.view.AlertDialog;
import com.galveza.view.ShimmerLoadLayout;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.icon.IconManager;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

@Route(path = "/messagecenter/ExtraNoticeActivity")
public class ExtraNoticeActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener, View.OnClickListener {
    /**
     * Used as the query target, the adapter's id and the "systemId" of the mark-all-read body;
     * onCreate replaces it with the intent extra before init runs.
     */
    public String targetId = "";
    public String source = "qChat";

    /**
     * The single list instance handed to the adapter in init; loads mutate it in place so the
     * adapter keeps seeing the current data.
     */
    public List<ServiceNoticeMessage> notices;

    /**
     * Labels for the filter strip; init adds only NoticeType.ALL.
     */
    public List<NoticeType> noticeTypes;

    public AYSwipeRecyclerView listView;
    public QuickPopup popup;

    public RecyclerView filterRecycler;

    public TextView onlyReadText;
    public IconTextView onlyReadIcon;

    public LinearLayout onlyReadAction;

    public ServiceNoticeAdapter adapter;
    /**
     * Number of pages already loaded; each page is 20 items, so the next offset is pageIndex * 20.
     */
    public int pageIndex = 0;

    /**
     * Toggled between -1 (the initial state) and 0 by the "only read" action, and passed unchanged
     * to every query.
     */
    public int readFilter = -1;

    public AyUserInfo currentUser;
    public ShimmerLoadLayout shimmerLayout;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void loadNext() {
        loadNotices(false);
    }

    /**
     * Posts a CLEAR_NOTICE event for this target before reloading from offset 0, so other
     * listeners see the reset before new data arrives.
     */
    @Override
    public void loadFirst() {
        MsgCenterEvent event = new MsgCenterEvent(this, MsgCenterEvent.CLEAR_NOTICE, targetId);
        EventBus.getDefault().post(event);
        loadNotices(true);
    }


    public static class FilterViewHolder extends BaseHolder {
        public TextView label;

        public FilterViewHolder(View itemView) {
            super(itemView);

            label = itemView.findViewById(R.id.item);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qy_messagecenter_activity_platform_notice);
        findViewById(R.id.back).setOnClickListener(this);

        targetId = getIntent().getStringExtra("targetId");
        // Local DBFlow lookup of the cached user whose imuserid equals targetId; it may return
        // null, and then the title falls back to a fixed string.
        currentUser = new Select().from(AyUserInfo.class)
                .where(AyUserInfo_Table.imuserid.is(targetId))
                .querySingle();
        source = getIntent().getStringExtra("from");

        if (currentUser != null) {
            ((TextView) findViewById(R.id.title)).setText(currentUser.username);
        } else {
            ((TextView) findViewById(R.id.title)).setText(R.string.qy_messagecenter_business_notice);
        }

        findViewById(R.id.ent_name).setVisibility(View.GONE);

        // init must run after targetId is read, because the adapter, the popup body and both
        // requests capture it.
        init();
    }

    public final void init() {
        notices = new ArrayList<>();
        noticeTypes = new ArrayList<>();
        listView = findViewById(R.id.notice_list_view);
        onlyReadText = findViewById(R.id.tx_only_read);
        filterRecycler = findViewById(R.id.filter_recycler);
        onlyReadIcon = findViewById(R.id.ic_only_read);
        onlyReadAction = findViewById(R.id.action_only_read);
        onlyReadAction.setOnClickListener(this);

        // The adapter gets the same notices list that the load callbacks fill.
        adapter = new ServiceNoticeAdapter(this, targetId, notices);

        // BOTH enables both pull-to-refresh (loadFirst) and load-more (loadNext) on this list.
        listView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);

        listView.setOnRefreshLoadLister(this);

        listView.setAdapter(adapter);
        listView.setEmptyView(View.inflate(this, R.layout.qy_messagecenter_notice_nothing_bg, null));

        listView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.ViewHolder holder) {
                // Failures in the lookup, the status check or the navigation call are caught and
                // printed, so they do not leave this listener.
                try {
                    ServiceNoticeMessage notice = notices.get(position);

                    // Status "0" is treated as unread; only then is a read request sent, without a
                    // toast, before the notice's content is handed to the jump service.
                    if (notice.getStatus().equals("0")) {
                        markAsRead(notice, false);
                    }

                    RouterServiceUtil.getAppCenterJumpService().noticeClick(notice.getNewcontent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Returning false reports the long press as not consumed after the menu is shown.
        listView.setOnItemLongClickListener((v, position) -> {
            showNoticeMenu(position);
            return false;
        });
        findViewById(R.id.subscribe).setVisibility(View.VISIBLE);
        ((IconTextView) findViewById(R.id.subscribe)).setText(IconManager.resetLoader().getIcon("\u66f4\u591a" + "\u6a2a"));

        findViewById(R.id.subscribe).setOnClickListener(this::onMoreClick);

        noticeTypes.add(NoticeType.ALL);

        filterRecycler.setAdapter(new BaseRecyclerAdapter() {
            // Index of the highlighted filter; starts at 0, the ALL entry.
            public int selectedIndex = 0;

            private void selectFilter(int position, View v) {
                selectedIndex = position;
                // Rebinds every label so the old selection is re-enabled and the new one disabled,
                // then reloads from the first page.
                filterRecycler.getAdapter().notifyDataSetChanged();

                listView.startLoadFirst();
            }

            @Override
            public int getItemCount() {
                return noticeTypes.size();
            }

            @SuppressLint("RecyclerView")
            public void onBindViewHolder(@NonNull FilterViewHolder viewHolder, int position) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.label.getLayoutParams();
                // Outer edges get 10dp and inner gaps 4dp; with only the one ALL entry, position 0
                // wins and that label gets 10dp left and 4dp right.
                if (position == 0) {
                    params.leftMargin = ScreenUtils.dp2px(ExtraNoticeActivity.this, 10);
                    params.rightMargin = ScreenUtils.dp2px(ExtraNoticeActivity.this, 4);
                } else if (position == noticeTypes.size() - 1) {
                    params.leftMargin = ScreenUtils.dp2px(ExtraNoticeActivity.this, 4);
                    params.rightMargin = ScreenUtils.dp2px(ExtraNoticeActivity.this, 10);
                } else {
                    params.leftMargin = ScreenUtils.dp2px(ExtraNoticeActivity.this, 4);
                    params.rightMargin = ScreenUtils.dp2px(ExtraNoticeActivity.this, 4);
                }
                viewHolder.label.setLayoutParams(params);

                // The selected label is disabled, which sets it apart visually and stops it from
                // reloading again on a second tap.
                viewHolder.label.setEnabled(selectedIndex != position);

                viewHolder.label.setText(noticeTypes.get(position).getName());

                viewHolder.label.setOnClickListener((v) -> selectFilter(position, v));
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new FilterViewHolder(LayoutInflater.from(ExtraNoticeActivity.this).inflate(R.layout.qy_messagecenter_platform_notice_filter_view, parent, false));
            }

            @SuppressLint("RecyclerView")
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                BaseHolder baseHolder = (BaseHolder) holder;
                onBindViewHolder((FilterViewHolder) baseHolder, position);
            }

            @SuppressLint("RecyclerView")
            @Override
            public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
                FilterViewHolder baseHolder = (FilterViewHolder) holder;
                onBindViewHolder(baseHolder, position);
            }
        });

        shimmerLayout = this.findViewById(R.id.shimmerLoadLayout);
        // The shimmer placeholder animates in 1500 ms cycles until a load callback calls stop().
        Shimmer shimmer = new Shimmer.ColorHighlightBuilder().setBaseColor(getResources().getColor(R.color.loading_base))
                .setHighlightColor(getResources().getColor(R.color.loading_light))
                .setDuration(1500)
                .build();
        shimmerLayout.setShimmer(shimmer);

        // Starts the first load, which arrives through loadFirst.
        listView.startLoadFirst();

        // Refreshes the user from the server after the local lookup; on a non-null result it posts
        // UPDATE_NOTICE_APP and overwrites the title and enterprise name.
        MessageRequests.getUserInfo(targetId, new AyResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                AyUserInfo user = (AyUserInfo) result;
                super.onSuccess(user);

                if (user != null) {
                    EventBus.getDefault().post(new MsgCenterEvent(ExtraNoticeActivity.this, MsgCenterEvent.UPDATE_NOTICE_APP, user));

                    currentUser = user;
                    ((TextView) findViewById(R.id.title)).setText(currentUser.username);
                    ((TextView) findViewById(R.id.ent_name)).setText(currentUser.entName);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            Back();
        } else if (view.getId() == R.id.action_only_read) {
            // The toggle is ignored while its icon is disabled.
            if (!onlyReadIcon.isEnabled()) {
                return;
            }

            // Flips readFilter between -1 and 0 and swaps the text colour and icon to match, then
            // reloads from page 0 so the list reflects the new filter.
            if (readFilter == -1) {
                readFilter = 0;
                onlyReadText.setTextColor(getResources().getColor(R.color.qy_messagecenter_theme_value));
                onlyReadIcon.setTextColor(getResources().getColor(R.color.qy_messagecenter_theme_value));
                onlyReadIcon.setText(R.string.icon_round_select);
            } else {
                readFilter = -1;
                onlyReadText.setTextColor(getResources().getColor(R.color.text_content_level1));
                onlyReadIcon.setTextColor(getResources().getColor(R.color.text_content_level1));
                onlyReadIcon.setText(R.string.icon_round_unselect);
            }

            listView.startLoadFirst();
        }
    }


    private void onMoreClick(View view) {
        // Drops rapid repeat taps so the popup is not shown twice.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }

        showOptionsPopup(view);
    }

    private void onPopupItemClick(List<MessageInfo> infoEntities, AdapterView<?> parent, View view, int position, long id) {
        // Dismisses the popup first, then dispatches on the chosen item's url key.
        popup.dismiss();
        MessageInfo menu = infoEntities.get(position);

        switch (menu.url) {
            case "all_read":
                // The progress indicator shown here is left to ExtraNoticeMarkAllReadCallback,
                // which receives the response.
                showProgress();
                JSONObject body = new JSONObject();
                // Marks every notice of this system as read, with targetId sent as systemId and no
                // notice ids listed.
                body.put("from", "serviceRemind");
                body.put("systemId", targetId);

                RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString());

                Rx.req(RetrofitManager.create(MessageApi.class)
                        .updateMessageLists(reqBody))
                        .subscribe(new ExtraNoticeMarkAllReadCallback(this));
                break;
        }
    }

    public final void showOptionsPopup(View anchor) {
        if (anchor == null) {
            return;
        }

        // The popup is built only once and then reused, so its vertical offset uses the anchor
        // height at first use: a 48px anchor gives offsetY -12.
        if (popup == null) {
            popup = QuickPopupBuilder.with(this).contentView(R.layout.popup_options_content).config(
                    new QuickPopupConfig().outSideTouchable(false).outSideDismiss(true).backgroundColor(0x00000000).gravity(Gravity.BOTTOM)
                            .withShowAnimation(AnimationUtils.loadAnimation(this, R.anim.qy_view_pop_bottom_in))
                            .withDismissAnimation(AnimationUtils.loadAnimation(this, R.anim.qy_view_pop_bottom_out))
                            .offsetY((int) (-(anchor.getHeight() + 0f) / 4))).width(ScreenUtils.dp2px(this, 50) + ScreenUtils.sp2px(this, 100)).build();

            ListView listView = popup.getContentView().findViewById(R.id.rc_list_dialog_popup_options);

            final List<MessageInfo> items = new ArrayList<>();
            MessageInfo item = new MessageInfo();
            item.content = AppResourceUtils.getResourceString(this, R.string.qy_resource_all_read);
            item.url = "all_read";
            // createdAt is reused to hold the icon key that getView passes to IconManager, not a
            // time.
            item.createdAt = "check";

            items.add(item);

            listView.setAdapter(new BaseAdapter() {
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
                public View getView(int i, View converView, ViewGroup viewGroup) {
                    // Inflates a row only when no recycled view is offered; a recycled view is
                    // reused and only its icon and text are rebound.
                    if (converView == null) {
                        converView = LayoutInflater.from(ExtraNoticeActivity.this).inflate(R.layout.popup_options_with_icon_item, null, false);
                    }

                    MessageInfo entity = items.get(i);

                    ((IconTextView) converView.findViewById(R.id.icon_name)).setText(IconManager.resetLoader().getIcon(entity.createdAt));
                    ((TextView) converView.findViewById(R.id.rc_dialog_popup_item_name)).setText(entity.content);

                    return converView;
                }
            });

            // Passes the same items list into onPopupItemClick, which indexes it by the clicked
            // position.
            listView.setOnItemClickListener((adapterView, view, position, l) -> onPopupItemClick(items, adapterView, view, position, l));
        }

        popup.showPopupWindow(anchor);
    }

    public final void loadNotices(boolean isClearCache) {
        // A refresh asks for offset 0 whatever pageIndex holds; otherwise, for example, pageIndex
        // 2 gives offset 40 and a page of 20 items.
        MessageRequests.queryMessageTabs(source, targetId, 20, isClearCache ? 0 : pageIndex * 20, NoticeType.ALL.getValue(), readFilter, (new AyResponseCallback() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);

                // On failure the list stops its loading state, reports that an error occurred and
                // shows no more-data footer, and the shimmer is stopped.
                showToast(e.message);
                listView.onFinishRequest(true, false);
                shimmerLayout.stop();
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject response = (JSONObject) result;
                super.onSuccess(response);

                // The reset happens only once the response arrives, so old items stay visible
                // during the refresh; pageIndex is then set to 0 and incremented to 1 below.
                if (isClearCache) {
                    pageIndex = 0;
                    notices.clear();
                }

                JSONArray array = response.getJSONArray("data");

                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        try {
                            // Each element is parsed on its own, and a bad element is printed and
                            // skipped instead of failing the whole page.
                            ServiceNoticeMessage message = JSON.parseObject(array.getString(i), ServiceNoticeMessage.class);
                            notices.add(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                pageIndex++;

                int totalCount = response.getIntValue("count");
                // More data is reported while the server total exceeds what is held: a count of 45
                // with 40 loaded allows another page, and at 45 of 45 it stops.
                listView.onFinishRequest(false, totalCount > notices.size());


                shimmerLayout.stop();
            }
        }));

    }

    public final void markAsRead(ServiceNoticeMessage item, boolean needToast) {
        JSONObject body = new JSONObject();
        body.put("from", "serviceRemind");


        // Wraps the single id in an array, the format the update endpoint takes for noticeIds.
        JSONArray noticeIds = new JSONArray();
        noticeIds.add(item.getId());
        body.put("noticeIds", noticeIds);

        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString());

        Rx.req(RetrofitManager.create(MessageApi.class).updateMessageLists(reqBody))
                .subscribe((new AyResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // This callback expects the raw response as a String and parses it itself.
                        String responseString = (String) result;

                        JSONObject response = JSON.parseObject(responseString);
                        int status = response.getIntValue("status");
                        int code = response.getIntValue("code");
                        // Only when both status and code are 200 is the local item set to "1" and
                        // the list redrawn, so the change shows without a reload.
                        if (status == 200 && code == 200) {
                            item.setStatus("1");

                            listView.notifyDataSetChanged();
                            // needToast is true from the long-press menu and false from an item
                            // click.
                            if (needToast) {
                                showToast(R.string.qy_messagecenter_set_as_readed);
                            }
                        } else {
                            ToastUtil.getInstance().showShortToast(R.string.qy_messagecenter_set_as_read_fail);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                    }
                }));
    }

    public final void showNoticeMenu(int position) {
        final ServiceNoticeMessage notice = notices.get(position);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.qy_messagecenter_dialog_notice_menu, null);
        // The "mark read" entry and its divider appear only for unread ("0") notices.
        view.findViewById(R.id.menu_read).setVisibility(notice.getStatus().equals("0") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.menu_read_divider).setVisibility(notice.getStatus().equals("0") ? View.VISIBLE : View.GONE);

        // Subscription actions are always hidden in this menu.
        view.findViewById(R.id.menu_subscribe).setVisibility(View.GONE);
        view.findViewById(R.id.menu_subscribe_divider).setVisibility(View.GONE);

        view.findViewById(R.id.menu_read).setOnClickListener((v) -> markReadFromMenu(notice, dialog, v));
        view.findViewById(R.id.menu_delete).setOnClickListener((v) -> showDeleteConfirm(dialog, notice, v));
        view.findViewById(R.id.menu_cancel).setOnClickListener((v -> {
            dialog.dismiss();
        }));
        dialog.setContentView(view);
        dialog.show();
    }

    private void showDeleteConfirm(BottomSheetDialog dialog, ServiceNoticeMessage notice, View v) {
        // Closes the bottom sheet before building the confirmation dialog.
        dialog.dismiss();

        final AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setMessage(AppResourceUtils.getResourceString(this, R.string.qy_messagecenter_delete_message_title));
        alertDialog.getMessageView().setGravity(Gravity.CENTER);
        alertDialog.setMessageExtra(AppResourceUtils.getResourceString(this, R.string.qy_messagecenter_delete_message_tips));
        // Here the positive button is labelled cancel and only dismisses, while the negative
        // button, labelled sure, runs deleteNotice.
        alertDialog.setPositiveButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_cancel), (_v) -> alertDialog.dismiss());
        alertDialog.setNegativeButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_sure), (_v) -> ExtraNoticeActivity.this.deleteNotice(alertDialog, notice, _v));
    }

    private void markReadFromMenu(ServiceNoticeMessage notice, BottomSheetDialog dialog, View view) {
        markAsRead(notice, true);
        dialog.dismiss();
    }

    private void deleteNotice(AlertDialog alertDialog, ServiceNoticeMessage notice, View view) {
        // The dialog is dismissed before the request is sent; ExtraNoticeDeleteCallback gets the
        // notice so it can act on that item once the response arrives.
        alertDialog.dismiss();

        JSONObject body = new JSONObject();
        body.put("from", "serviceRemind");

        JSONArray noticeIds = new JSONArray();
        noticeIds.add(notice.getId());

        body.put("noticeIds", noticeIds);

        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString());

        Rx.req(RetrofitManager.create(MessageApi.class).deleteMessages(reqBody))
                .subscribe(new ExtraNoticeDeleteCallback(this, notice));
    }
}
