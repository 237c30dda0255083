/*
 * Searches the user's favorited messages by keyword and shows them page by page, either to manage
 * them or, in pick mode, to return chosen message content to the caller. Each edit of the search
 * box bumps a sequence counter and restarts the query from page one; later pages are loaded on
 * demand, and responses tied to an older counter value are dropped. A long press opens a menu
 * built from the message type and the "hasChat" flag, offering pin, copy, download, save, forward,
 * delete and multi-select. Multi-select mode shares mList's isSelect flags with the adapter and
 * the bottom share/delete bar; Back, a CloseEvent or a successful delete leaves it.
 */
package com.galveza.component_chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.OptionsPopupDialog;
import com.altano.appresource.view.SearchSuperView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ClipboardUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.ThemeUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.hawk.Hawk;
import com.galveza.component_chat.adapter.FavMessageAdapter;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.models.CloseEvent;
import com.galveza.component_chat.models.FavMessageItem;
import com.galveza.component_chat.models.QYCombineMessage;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.component_chat.models.QuoteTextMessage;
import com.galveza.component_chat.notice.FavMessageDialog;
import com.galveza.db.entity.AyFile;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import com.bumptech.glide.request.target.SimpleTarget;
import org.greenrobot.eventbus.EventBus;

/**
 * The activity is the listener for both bottom actions and the cancel button, for paging requests
 * from the list, and for item clicks and long presses, except in pick mode, where a lambda takes
 * item clicks.
 */
public class FavoriteMsgSearchActivity extends BaseActivity implements View.OnClickListener, AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemLongClickListener {

    private SearchSuperView search;
    private AYSwipeRecyclerView recycler;
    private FavMessageAdapter adapter;
    /**
     * Pick mode, read from the "getMsg" intent extra: item clicks open FavMessageDialog, and the
     * messages it hands back are returned as the activity result.
     */
    public boolean getMsg = false;
    /**
     * Backing list shared with the adapter and with every selection loop below, so it must be
     * changed in place and never replaced.
     */
    private List<FavMessageItem> mList;
    private LinearLayout actionLayout, shareAction, deleteAction;
    private boolean isGroup = false;
    /**
     * Chat target passed on to FavMessageDialog in pick mode, together with isGroup.
     */
    private String targetId = "";

    //可转发的消息类型白名单
    private static String whiteShareMessages = "RC:TxtMsg|RC:ImgTextMsg|RC:ImgMsg|RC:FileMsg|AY:QuoteMsg|RC:LBSMsg|RC:GIFMsg|QY:SightMsg|QY:CombineMsg";
    public boolean multiMode = false;//点击左侧返回键时，判断多选模式，做出不同效果

    /**
     * Message type filter passed unchanged to each search request; onCreate sets it to an empty
     * list when the extra is absent.
     */
    private ArrayList<String> typeList;
    private String searchKey = "";
    /**
     * Number of the next page to request; getFavoriteMsg sets it to 2 after a first-page result
     * and adds one after each later page.
     */
    public int page = 1;
    /**
     * Incremented on every text change; each request captures it and discards its result if it has
     * changed since, so only the latest keyword reaches the list.
     */
    private int searchSeq = 0;

    @Override
    public void configStatusBar() {
        // `true ^ isAppNightMode` equals its negation, so dark status bar icons are used in day
        // mode and light icons in night mode.
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.bg_main)
                .statusBarDarkFont(true ^ ThemeUtil.isAppNightMode(this))
                .navigationBarColor(R.color.bg_main)
                .init();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * Ends the screen with no default exit animation and plays the search_out animation instead.
     */
    @Override
    public void finish() {
        finishWithNoAnim();
        overridePendingTransition(0,
                R.anim.search_out);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_favorite_msg_search);
        // Registered here and unregistered in onDestroy, so CloseEvent is delivered only while the
        // activity exists.
        EventBus.getDefault().register(this);
        typeList = getIntent().getStringArrayListExtra("typeList");
        getMsg = getIntent().getBooleanExtra("getMsg", false);
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        targetId = getIntent().getStringExtra("targetId");
        // Guards against a missing "typeList" extra so the search request always gets a list.
        if (typeList == null)
            typeList = new ArrayList<>();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收藏消息置顶/取消置顶
     */
    private void favMsgTop(FavMessageItem item, int isSetTop) {
        // Re-finds the item by message UID in the adapter, because the list may have been reloaded
        // while the pin request was pending; if it is gone or already in the wanted state, nothing
        // changes.
        int position = adapter.findPosition(item.getMsgUID());
        if (position < 0) return;
        FavMessageItem messageItem = adapter.getItem(position);
        if (messageItem == null || messageItem.getSetTop() == isSetTop) return;
        // Flips 0 and 1; since the guard above ensures the current value differs from isSetTop,
        // the item ends with isSetTop when the values are 0 or 1.
        messageItem.setSetTop(messageItem.getSetTop() == 0 ? 1 : 0);
        adapter.items.remove(position);
        // The item is removed before getPosition runs, so the scan does not compare it with
        // itself. Pinning moves it to the top; unpinning puts it where getPosition finds its slot
        // among unpinned items.
        adapter.items.add(isSetTop == 1 ? 0 : getPosition(messageItem), messageItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据多选模式刷新视图
     */
    private void resetViews() {
        // Multi-select shows the bottom action bar, turns on the adapter's check boxes and hides
        // the search box, keeping its space with INVISIBLE.
        actionLayout.setVisibility(multiMode ? View.VISIBLE : View.GONE);
        adapter.selectMode = multiMode;
        adapter.notifyDataSetChanged();
        search.setVisibility(multiMode ? View.INVISIBLE : View.VISIBLE);
        // Leaving multi-select clears every selection, so the next multi-select starts empty.
        if (!multiMode) {
            for (FavMessageItem item : mList) {
                item.isSelect = false;
            }
        } else {
            // Entering multi-select enables share and delete, with their icons, only if at least
            // one item is already selected, for example the item whose long press started the
            // mode.
            for (FavMessageItem item : mList) {
                if (item.isSelect) {
                    shareAction.setEnabled(true);
                    deleteAction.setEnabled(true);
                    findViewById(R.id.share_action_icon).setEnabled(true);
                    findViewById(R.id.delete_action_icon).setEnabled(true);
                    return;
                }
            }
            shareAction.setEnabled(false);
            deleteAction.setEnabled(false);
            findViewById(R.id.share_action_icon).setEnabled(false);
            findViewById(R.id.delete_action_icon).setEnabled(false);
        }
    }

    /**
     * 收藏消息点击监听
     */
    private void onPickItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        if (multiMode) {
            onItemClickMultiMode(position);
        } else {
            // Outside multi-select a tap in pick mode opens FavMessageDialog for that item; when
            // it calls back with messages, they go back to the caller under "msgList" with
            // RESULT_OK and the screen closes.
            new FavMessageDialog(this, mList.get(position), targetId, isGroup, new FavMessageDialog.MsgListCallback() {
                @Override
                public void getMsgList(ArrayList<MessageContent> list) {
                    Intent intent = new Intent();
                    intent.putExtra("msgList", list);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored so one click cannot start two shares or two deletes.
        if (FastClickUtil.isFastDoubleClick()) return;
        if (view.getId() == R.id.cancel) {
            Back();
        } else if (view.getId() == R.id.share_action) {
            // Collects the payload of every selected item in list order.
            ArrayList<Object> msgList = new ArrayList<>();
            for (FavMessageItem item : mList) {
                // One selected item whose class name is outside the share list stops the whole
                // share with a warning. The check is a substring test on the joined list.
                if (item.isSelect) {
                    if (!whiteShareMessages.contains(item.getClassName())) {
                        ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_chat_turn_type_tips), ToastUtil.TOAST_TYPE.WARNING);
                        return;
                    }
                    msgList.add(item.getMessage());
                }
            }
            // At most 20 messages can be forwarded at once; 21 selected shows the limit toast and
            // nothing is sent, and zero shows the "nothing to forward" warning.
            if (msgList.size() > 20) {
                showToast(AppResourceUtils.getResourceString(R.string.qy_chat_turn_max_tips));
            } else if (msgList.size() > 0) {
                Intent intent = new Intent(this, ChatAddressListActivity.class);
                ShareMsgEntity entity = new ShareMsgEntity();
                entity.setmType(7);
                entity.setMulitObject(msgList);
                entity.setmTitle(AppResourceUtils.getResourceString(this, R.string.qy_chat_type_chat_history));
                intent.putExtra("entity", entity);
                startActivity(intent);
            } else {
                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_no_can_turn_msg), ToastUtil.TOAST_TYPE.WARNING);
            }
        } else if (view.getId() == R.id.delete_action) {
            // Deletes every selected item in one request; with none selected the list is sent
            // empty.
            ArrayList<String> uids = new ArrayList<>();
            for (FavMessageItem item : mList) {
                if (item.isSelect) {
                    uids.add(item.getMsgUID());
                }
            }
            deleteFavoriteMsg(uids);
        }
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        if (multiMode) {
            onItemClickMultiMode(position);
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Long presses open the action menu only outside multi-select, and the press counts as
        // handled only then.
        if (!multiMode)
            showActionDialog(view, position);
        return !multiMode;
    }

    /**
     * 删除收藏消息
     *
     * @param uids 删除的收藏消息的 UID
     */
    private void deleteFavoriteMsg(List<String> uids) {
        showProgress();
        // A progress indicator stays up until the delete request reports success or failure.
        ImApi.deleteMessages(uids, new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                showToast(e.message);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                hideProgress();
                showToast(AppResourceUtils.getResourceString(R.string.qy_resource_delete_success));
                // After a delete, the list is reloaded from the first page, because paging offsets
                // no longer match, and multi-select is closed.
                recycler.startLoadFirst();
                multiMode = false;
                resetViews();
            }
        });
    }

    //获取收藏消息列表 isFirst 是否第一次加载
    private void getFavoriteMsg(boolean isFirst) {
        // Snapshot of the sequence number identifying this request, compared again when the
        // response arrives.
        final int seq = searchSeq;
        // Requests 20 items per page: page 1 for a new search, otherwise the stored next page.
        ImApi.searchUsers(searchKey, isFirst ? 1 : page, 20, typeList, new AyResponseCallback<JSONObject>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // A failure for an outdated keyword is ignored so it cannot end the loading state
                // of the current search.
                if (seq != searchSeq) return;
                recycler.onFinishRequest(false, false);
            }

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                // The "lists" array is turned into FavMessageItem objects on a background thread;
                // the result is applied to mList on the main thread in onPostExecute.
                new AsyncTask<Void, Void, List>() {
                    @Override
                    protected List doInBackground(Void... voids) {
                        List<FavMessageItem> list = new ArrayList<>();
                        JSONArray array = result.getJSONArray("lists");
                        for (int i = 0; i < array.size(); i++) {
                            String obj = array.getString(i);
                            list.add(FavMessageItem.getItem(FavoriteMsgSearchActivity.this, obj));
                        }
                        return list;
                    }

                    @Override
                    protected void onPostExecute(List list) {
                        super.onPostExecute(list);
                        // Staleness is checked only after parsing, so an outdated response is
                        // still parsed, but it never touches mList.
                        if (seq != searchSeq) return;
                        // A first-page result replaces the list and restarts paging; for example,
                        // after it page ends at 2, so the next loadNext asks for page 2.
                        if (isFirst) {
                            page = 1;
                            mList.clear();
                        }
                        page++;
                        mList.addAll(list);
                        search.hideSearching();
                        int count = result.getIntValue("count");
                        // More pages are reported while fewer items are held than the server's
                        // "count"; with count 45 the list has more after 20 and 40 items and stops
                        // after 45.
                        recycler.onFinishRequest(false, !(mList.size() >= count));
                    }
                }.execute();
            }
        });
    }

    /**
     * Finds the index at which a pin-state-changed item is reinserted, scanning the adapter from
     * the top. An unpinned item skips all pinned items and stops at the first unpinned item whose
     * operate time is not later than its own; for example, with [pinned t=50, unpinned t=40,
     * unpinned t=20] and t=30 it returns 2.
     */
    private int getPosition(FavMessageItem item) {
        int position = 0;
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            FavMessageItem messageItem = adapter.getItem(i);
            // For a pinned item the scan stops at the first unpinned item or at the first pinned
            // item not newer than it, keeping pinned items in descending operate time.
            if (item.getSetTop() == 1) {
                if (messageItem.getSetTop() == 0 || messageItem.getOperateTime() <= item.getOperateTime()) {
                    break;
                }
            } else {
                if (messageItem.getSetTop() == 0 && messageItem.getOperateTime() <= item.getOperateTime()) {
                    break;
                }
            }
            position++;
        }
        return position;
    }

    //初始化View
    private void initView() {
        search = findViewById(R.id.search);
        recycler = findViewById(R.id.recycler);
        actionLayout = findViewById(R.id.action_layout);
        shareAction = findViewById(R.id.share_action);
        deleteAction = findViewById(R.id.delete_action);

        shareAction.setOnClickListener(this);
        deleteAction.setOnClickListener(this);
        mList = new ArrayList<>();
        recycler.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        // The adapter holds the same mList instance, so changes to mList take effect on the next
        // notify.
        adapter = new FavMessageAdapter(this, mList, getMsg);
        recycler.setOnRefreshLoadLister(this);
        recycler.setAdapter(adapter);
        recycler.setEmptyType(R.drawable.no_search, AppResourceUtils.getResourceString(this, R.string.qy_resource_no_search_data));
        // In pick mode taps go to onPickItemClick; otherwise the activity's onItemClick handles
        // them, which only acts in multi-select.
        if (getMsg)
            adapter.setOnItemClickListener((view, position, holder) -> onPickItemClick(view, position, holder));
        else adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);

        search.cancel.setOnClickListener(this);
        search.editText.requestFocus();
        search.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                searchKey = editable.toString();
                // Bumping the sequence number here makes any request still in flight for the
                // previous text stale.
                searchSeq++;
                // Clearing the box empties the list and hides the empty-state view, so a blank
                // query shows a blank list rather than "no results".
                if (searchKey.isEmpty()) {
                    mList.clear();
                    search.hideSearching();
                    recycler.setShowEmpty(false);
                    recycler.onFinishRequest(false, false);
                } else {
                    recycler.setShowEmpty(true);
                    search.showSearching();
                    getFavoriteMsg(true);
                }
            }
        });

        // Without the "hasChat" flag the forward action is hidden; showActionDialog also leaves
        // forward out of its menus in that case.
        if (!Hawk.get("hasChat", false)) {
            shareAction.setVisibility(View.GONE);
        }

    }

    @Override
    public void Back() {
        // In multi-select, Back leaves that mode and clears selections instead of closing the
        // screen.
        if (multiMode) {
            multiMode = !multiMode;
            resetViews();
        } else {
            super.Back();
        }
    }

    /**
     * Left empty: first-page searches start from the text watcher, which calls
     * getFavoriteMsg(true).
     */
    @Override
    public void loadFirst() {

    }

    @Override
    public void loadNext() {
        // Asks for the page held in page, using whatever keyword is current.
        getFavoriteMsg(false);
    }

    /**
     * Delivered on the main thread because it changes views; it leaves multi-select from outside
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideMoreActionState(CloseEvent event) {
        multiMode = false;
        resetViews();
    }

    private void onItemClickMultiMode(int position) {
        // Toggles the tapped item, then enables share and delete if any item is selected and
        // disables them if none is.
        mList.get(position).isSelect = !mList.get(position).isSelect;
        recycler.notifyDataSetChanged();
        for (FavMessageItem item : mList) {
            if (item.isSelect) {
                shareAction.setEnabled(true);
                deleteAction.setEnabled(true);
                findViewById(R.id.share_action_icon).setEnabled(true);
                findViewById(R.id.delete_action_icon).setEnabled(true);
                return;
            }
        }
        shareAction.setEnabled(false);
        deleteAction.setEnabled(false);
        findViewById(R.id.share_action_icon).setEnabled(false);
        findViewById(R.id.delete_action_icon).setEnabled(false);
    }

    /**
     * 收藏消息置顶/取消置顶
     */
    private void setTopFavMsg(FavMessageItem item, int isTop) {
        // Sends the pin state with the enterprise id read from Cache; on success the list is
        // reordered locally by favMsgTop instead of being reloaded, and on failure the server
        // message is shown as an error toast.
        ImApi.operateCollect((String) Cache.get("CacheKey_USER_ENT_ID"), item.getCollectId(), isTop, new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                favMsgTop(item, isTop);
            }
        });
    }

    /**
     * Builds the long-press menu for one item and acts on the chosen label. The first entry is pin
     * or unpin based on getSetTop, and forward appears only with the "hasChat" flag. Files add
     * download, images and GIFs add save, and text or quote messages add copy.
     */
    private void showActionDialog(View view, int position) {
        String deleteNo = AppResourceUtils.getResourceString(this, R.string.qy_resource_delete);
        String copyNo = AppResourceUtils.getResourceString(this, R.string.qy_resource_copy);
        String topNo = AppResourceUtils.getResourceString(this, R.string.qy_chat_pin);
        String unTop = AppResourceUtils.getResourceString(this, R.string.qy_chat_unpin);
        String multiNo = AppResourceUtils.getResourceString(this, R.string.qy_chat_multi_select);
        String download_No = AppResourceUtils.getResourceString(this, R.string.qy_resource_download);
        String turnNo = AppResourceUtils.getResourceString(this, R.string.qy_resource_turn);
        String saveNo = AppResourceUtils.getResourceString(this, R.string.qy_resource_save);
        FavMessageItem item = mList.get(position);
        Message message = mList.get(position).getRongMessage();
        String[] items;
        // The view tag is cleared for every item and set to "LongClick" only for text and quote
        // messages below.
        view.setTag(null);
        if (item.message instanceof FileMessage) {
            if (!Hawk.get("hasChat", false)) {
                items = item.getSetTop() == 0 ? new String[]{topNo, download_No, deleteNo, multiNo} : new String[]{unTop, download_No, deleteNo, multiNo};
            } else {
                items = item.getSetTop() == 0 ? new String[]{topNo, download_No, turnNo, deleteNo, multiNo} : new String[]{unTop, download_No, turnNo, deleteNo, multiNo};
            }
        } else if (item.message instanceof ImageMessage || item.message instanceof GIFMessage) {
            if (!Hawk.get("hasChat", false)) {
                items = item.getSetTop() == 0 ? new String[]{topNo, saveNo, deleteNo, multiNo} : new String[]{unTop, saveNo, deleteNo, multiNo};
            } else {
                items = item.getSetTop() == 0 ? new String[]{topNo, turnNo, saveNo, deleteNo, multiNo} : new String[]{unTop, turnNo, saveNo, deleteNo, multiNo};
            }
        } else if (item.message instanceof TextMessage || item.message instanceof QuoteTextMessage) {
            view.setTag("LongClick");
            if (!Hawk.get("hasChat", false)) {
                items = item.getSetTop() == 0 ? new String[]{topNo, copyNo, deleteNo, multiNo} : new String[]{unTop, copyNo, deleteNo, multiNo};
            } else {
                items = item.getSetTop() == 0 ? new String[]{topNo, copyNo, turnNo, deleteNo, multiNo} : new String[]{unTop, copyNo, turnNo, deleteNo, multiNo};
            }
        } else {
            if (!Hawk.get("hasChat", false)) {
                items = item.getSetTop() == 0 ? new String[]{topNo, deleteNo, multiNo} : new String[]{unTop, deleteNo, multiNo};
            } else {
                items = item.getSetTop() == 0 ? new String[]{topNo, turnNo, deleteNo, multiNo} : new String[]{unTop, turnNo, deleteNo, multiNo};
            }
        }
        OptionsPopupDialog dialog = new OptionsPopupDialog(this, items);
        // The choice is matched by comparing items[index] with the label strings, so the labels
        // must differ; if two resources gave the same text, the earlier branch would always win.
        dialog.setOptionsPopupDialogListener(index -> {
            if (copyNo.equals(items[index])) {
                String txt = "";
                if (message.getContent() instanceof TextMessage) {
                    txt = ((TextMessage) message.getContent()).getContent();
                } else if (message.getContent() instanceof QuoteTextMessage) {
                    // A quoted message is copied as its own text, a dashed separator line, then
                    // "sender:quoted text".
                    txt = ((QuoteTextMessage) message.getContent()).getContent() + "\n----------\n";
                    txt += (((QuoteTextMessage) message.getContent()).getQuoteMsgSenderName() + ":" + ((QuoteTextMessage) message.getContent()).getQuoteMsg());
                } else {
                    // Copy does nothing for content that is neither TextMessage nor
                    // QuoteTextMessage.
                    return;
                }
                ClipboardUtil.copyToClipboard(this, txt);
                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_is_copy), ToastUtil.TOAST_TYPE.SUCCESS);
            } else if (download_No.equals(items[index])) {
                // Download appears only in the FileMessage menu, so this cast matches the item's
                // content type; the file detail screen receives the favorited message along with
                // name, URL and size.
                FileMessage fileMessage = (FileMessage) message.getContent();
                AyFile ayFile = new AyFile(fileMessage.getName(), fileMessage.getFileUrl().toString(), fileMessage.getSize());
                ayFile.setFavMsg(message);
                FileImageServiceUtil.getFileImageJumpService().openFileDetail(this, false, ayFile, 0);
            } else if (turnNo.equals(items[index])) {
                // Forwarding takes the original conversation's target id from the message and
                // passes it as "target_id" when present, for every type except QYCombineMessage.
                String targetId = message.getTargetId();
                Conversation.ConversationType conversationType = message.getConversationType();
                Intent intent;
                ShareMsgEntity entity;
                if (message.getContent() instanceof TextMessage) {
                    String content = ((TextMessage) message.getContent()).getContent();
                    intent = new Intent(this, ChatAddressListActivity.class);
                    if (targetId != null) {
                        intent.putExtra("target_id", targetId);
                    }
                    entity = new ShareMsgEntity();
                    entity.setmType(0x1);
                    entity.setmText(content);
                } else if (message.getContent() instanceof GIFMessage) {
                    GIFMessage content = (GIFMessage) message.getContent();
                    intent = new Intent(this, ChatAddressListActivity.class);
                    if (targetId != null) {
                        intent.putExtra("target_id", targetId);
                    }
                    entity = new ShareMsgEntity();
                    entity.setmImageUri(content.getLocalUri().toString().startsWith("file://") ? content.getLocalUri() : Uri.parse("file://" + content.getLocalUri().toString()));
                    entity.setmType(0x09);
                } else if (message.getContent() instanceof ImageMessage) {
                    intent = new Intent(this, ChatAddressListActivity.class);
                    if (targetId != null) {
                        intent.putExtra("target_id", targetId);
                    }
                    //自己发送的图片从本地找
                    if (message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) && ((ImageMessage) message.getContent()).getLocalUri() != null) {
                        // The sender's own image with a local copy is shared from that copy
                        // directly, with no download.
                        entity = new ShareMsgEntity();
                        entity.setmType(0x00);
                        entity.setmImageUri(((ImageMessage) message.getContent()).getLocalUri());
                        intent.putExtra("entity", entity);
                        startActivity(intent);
                        return;
                    }
                    // Other images are downloaded to a file by Glide first, so the activity starts
                    // asynchronously in the callback, and this path is the only one that adds
                    // "conversation_type".
                    Glide.with(this).asFile().load(((ImageMessage) message.getContent()).getMediaUrl()).into(
                            new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                    ShareMsgEntity entity = new ShareMsgEntity();
                                    entity.setmImageUri(Uri.parse("file://" + resource.getAbsolutePath()));
                                    entity.setmType(0x00);
                                    intent.putExtra("entity", entity);
                                    if (conversationType != null) {
                                        intent.putExtra("conversation_type", conversationType);
                                    }
                                    startActivity(intent);
                                }
                            }
                    );
                    return;
                } else if (message.getContent() instanceof QuoteTextMessage) {
                    intent = new Intent(this, ChatAddressListActivity.class);
                    if (targetId != null) {
                        intent.putExtra("target_id", targetId);
                    }
                    // Quote messages also pass the type as a separate "type" extra besides the
                    // entity.
                    intent.putExtra("type", 0x5);
                    entity = new ShareMsgEntity();
                    entity.setmType(0x5);
                    entity.setShareObject((QuoteTextMessage) message.getContent());
                    intent.putExtra("entity", entity);
                    startActivity(intent);
                    return;
                } else if (message.getContent() instanceof FileMessage) {
                    FileMessage content = (FileMessage) message.getContent();
                    intent = new Intent(this, ChatAddressListActivity.class);
                    if (targetId != null) {
                        intent.putExtra("target_id", targetId);
                    }
                    entity = new ShareMsgEntity();
                    entity.setmType(4);
                    entity.setmTitle(content.getName());
                    entity.setShareObject(content);
                } else if (message.getContent() instanceof QYSightMessage) {
                    QYSightMessage content = (QYSightMessage) message.getContent();
                    intent = new Intent(this, ChatAddressListActivity.class);
                    if (targetId != null) {
                        intent.putExtra("target_id", targetId);
                    }
                    entity = new ShareMsgEntity();
                    entity.setmType(10);
                    entity.setmTitle(content.getName());
                    content.setThumbUri(Uri.parse("file://" + content.getThumbUri().toString()));
                    entity.setShareObject(content);
                } else if (message.getContent() instanceof RichContentMessage) {
                    RichContentMessage content = (RichContentMessage) message.getContent();
                    intent = new Intent(this, ChatAddressListActivity.class);
                    if (targetId != null) {
                        intent.putExtra("target_id", targetId);
                    }
                    entity = new ShareMsgEntity();
                    entity.setmType(6);
                    entity.setmTitle(content.getTitle());
                    entity.setmText(content.getUrl());
                } else if (message.getContent() instanceof QYCombineMessage) {
                    QYCombineMessage content = (QYCombineMessage) message.getContent();
                    intent = new Intent(this, ChatAddressListActivity.class);
                    // Combined messages are shared under the chat-history title and get no
                    // "target_id".
                    entity = new ShareMsgEntity();
                    entity.setmType(15);
                    entity.setShareObject(content);
                    entity.setmTitle(AppResourceUtils.getResourceString(this, R.string.qy_chat_type_chat_history));
                    intent.putExtra("entity", entity);
                    startActivity(intent);
                    return;
                } else {
                    // Other content types cannot be forwarded from here, so choosing forward does
                    // nothing.
                    return;
                }
                // Shared end step for text, GIF, file, sight and rich content; the branches that
                // return earlier have already started their own activity.
                intent.putExtra("entity", entity);
                startActivity(intent);
            } else if (multiNo.equals(items[index])) {
                // Enters multi-select with the long-pressed item selected and closes the keyboard
                // so the bottom action bar is visible.
                multiMode = !multiMode;
                closeSoftKeyboard();
                mList.get(position).isSelect = !mList.get(position).isSelect;
                resetViews();
                recycler.notifyDataSetChanged();
            } else if (deleteNo.equals(items[index])) {
                // Single delete reuses the batch delete path with a one-element list.
                List<String> uids = new ArrayList<>();
                uids.add(item.getMsgUID());
                deleteFavoriteMsg(uids);
            } else if (topNo.equals(items[index])) {
                // Pin and unpin send 1 and 0; the list is reordered only after the server
                // confirms.
                setTopFavMsg(item, 1);
            } else if (unTop.equals(items[index])) {
                setTopFavMsg(item, 0);
            }
        });
        dialog.show();
    }
}
