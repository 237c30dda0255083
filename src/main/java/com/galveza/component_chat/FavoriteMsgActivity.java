/*
 * Shows the user's saved chat messages as a paged list and lets them pin, copy, save, download,
 * forward or delete them. Pages of 20 are fetched from the server, parsed into FavMessageItem
 * objects and appended to mList, the same list handed to the adapter. The recycler asks for data
 * through loadFirst and loadNext, which call getFavoriteMsg. A multi-select mode, toggled from the
 * long-press menu and left through back, the action button, a CloseEvent or a finished delete,
 * swaps the search header for a share/delete bar. When opened with getMsg set, picking an item, or
 * an OK result from any sub-screen started with REQ_CHOOSE_MSG, is passed back to the caller and
 * this screen finishes.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.OptionsPopupDialog;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ClipboardUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.FileUtil;
import com.orhanobut.hawk.Hawk;
import com.galveza.component_chat.adapter.FavMessageAdapter;
import com.galveza.component_chat.api.ChatApi;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.api2.CodeCheckedResultObject;
import com.galveza.component_chat.models.CloseEvent;
import com.galveza.component_chat.models.FavMessageItem;
import com.galveza.component_chat.models.QYCombineMessage;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.component_chat.models.QuoteTextMessage;
import com.galveza.component_chat.notice.FavMessageDialog;
import com.galveza.db.entity.AyFile;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.view.AlertDialog;
import com.galveza.view.ShimmerLoadLayout;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.shimmer.Shimmer;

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
import com.bumptech.glide.Glide;
import org.greenrobot.eventbus.EventBus;

/**
 * ARouter registers this screen under the path string, so other modules can open it without a
 * compile-time reference. As the refresh/load listener and item click listeners, the activity
 * receives every list callback itself.
 */
@Route(path = "/chat/FavoriteMsgActivity")
public class FavoriteMsgActivity extends BaseActivity implements View.OnClickListener,
        AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener,
        BaseRecyclerAdapter.OnItemLongClickListener {

    private ImageView back;
    private TextView action;
    private AYSwipeRecyclerView recycler;
    /**
     * actionLayout is the bottom bar with shareAction and deleteAction; it is visible only in
     * multi-select mode. Both buttons are enabled only while at least one item is selected,
     * recomputed in resetViews and onItemClickMultiMode.
     */
    private LinearLayout actionLayout, shareAction, deleteAction;

    /**
     * Created in initView and passed to the adapter's constructor. Loading, selection flags,
     * sharing and deletion all read or change this one list.
     */
    private List<FavMessageItem> mList;
    private FavMessageAdapter adapter;
    /**
     * getMsg is picker mode: it picks the item click handler and is passed to the adapter and
     * every sub-screen. isGroup is only passed on, to FavMessageDialog and to sub-screens.
     */
    private boolean getMsg = false, isGroup = false;
    /**
     * The "" default does not survive onCreate: getStringExtra returns null when the caller sent
     * no "targetId" extra.
     */
    private String targetId = "";
    /**
     * Set before opening search and the text, link and file columns. onResume reloads once and
     * clears it, so returning from those screens shows fresh data. The image, video and
     * combined-message shortcuts do not set it.
     */
    private boolean isNeedRefreshData = false;
    public boolean multiMode = false;
    /**
     * Next page number to request. A successful first load resets it to 1 and then increments it,
     * so after the first page arrives it is 2.
     */
    public int page = 1;
    private ShimmerLoadLayout shimmerLoadLayout;
    /**
     * Category shortcuts in the list header. They are bound again every time initHeadView inflates
     * a new header.
     */
    private TextView headItemText, headItemLink, headItemFile, headItemImage, headItemVideo, headItemMsg;

    /**
     * Message type names that may be forwarded in bulk, separated by pipes. The share handler
     * tests membership with String.contains on this whole string, not by splitting it.
     */
    private static final String whiteShareMessages = "RC:TxtMsg|RC:ImgTextMsg|RC:ImgMsg|RC:FileMsg|AY:QuoteMsg|RC:LBSMsg|RC:GIFMsg|QY:SightMsg|QY:CombineMsg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseActivity setup must run before setContentView and the view lookups that follow.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_favorite_msg);
        // Lets onEventAction and hideMoreActionState receive posted events. onDestroy unregisters
        // to match.
        EventBus.getDefault().register(this);
        // The extras are read before initView, because the adapter and the click listener choice
        // both depend on getMsg.
        getMsg = getIntent().getBooleanExtra("getMsg", false);
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        targetId = getIntent().getStringExtra("targetId");
        initView();
    }

    /**
     * Tells BaseActivity to hide its own head view. This layout brings its own back button, title
     * and action views, looked up in initView.
     */
    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * Binds the views, builds the adapter over the empty mList, installs the header and the
     * shimmer, then starts the first load. Starting the load comes last so every field the load
     * callbacks use is already assigned.
     */
    private void initView() {
        back = this.findViewById(R.id.back);
        action = this.findViewById(R.id.action);
        recycler = this.findViewById(R.id.recycler);
        actionLayout = this.findViewById(R.id.action_layout);
        shareAction = this.findViewById(R.id.share_action);
        deleteAction = this.findViewById(R.id.delete_action);

        TextView title = this.findViewById(R.id.title);
        title.setText(R.string.qy_resource_collection);
        back.setOnClickListener(this);
        action.setOnClickListener(this);
        shareAction.setOnClickListener(this);
        deleteAction.setOnClickListener(this);

        mList = new ArrayList<>();
        recycler.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        // The adapter gets the same list instance that getFavoriteMsg later clears and fills.
        adapter = new FavMessageAdapter(this, mList, getMsg);
        recycler.setOnRefreshLoadLister(this);
        recycler.setEmptyType(R.drawable.no_app, AppResourceUtils.getResourceString(this, R.string.qy_chat_no_collection));
        recycler.setAdapter(adapter);
        // In picker mode a tap goes to onAdapterItemClick, which opens FavMessageDialog outside
        // multi-select. Otherwise onItemClick only toggles selection while in multi-select.
        if (getMsg) {
            adapter.setOnItemClickListener((view, position, holder) -> {
                onAdapterItemClick(view, position, holder);
            });
        } else {
            adapter.setOnItemClickListener(this);
        }
        adapter.setOnItemLongClickListener(this);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.qy_chat_favorite_nothing_bg, null);
        recycler.setEmptyView(emptyView);
        // The header is removed when entering multi-select and a new one is inflated and set when
        // leaving it, in resetViews.
        recycler.setHeadView(initHeadView());
        // Without the Hawk "hasChat" flag (default false) the bulk share button is hidden. The
        // same flag drops the forward option from every long-press menu in showActionDialog.
        if (!Hawk.get("hasChat", false)) {
            shareAction.setVisibility(View.GONE);
        }

        shimmerLoadLayout = this.findViewById(R.id.shimmerLoadLayout);
        // Placeholder animation while loading. Both the success and failure callbacks in
        // getFavoriteMsg call stop on it.
        Shimmer.ColorHighlightBuilder shimmerBuilder = new Shimmer.ColorHighlightBuilder();
        shimmerBuilder.setBaseColor(getResources().getColor(R.color.loading_base));
        shimmerBuilder.setHighlightColor(getResources().getColor(R.color.loading_light));
        Shimmer shimmer = shimmerBuilder.setDuration(1500L).build();
        shimmerLoadLayout.setShimmer(shimmer);
        // Must run after shimmerLoadLayout is assigned on the line above, since the load callbacks
        // call stop on it.
        recycler.startLoadFirst();
    }

    /**
     * Inflates a fresh header on each call and rebinds the six shortcut fields and their click
     * listener to it. The old header's views are no longer referenced after that.
     */
    private View initHeadView() {
        View headView = View.inflate(this, R.layout.qy_chat_head_fav_search, null);
        headItemText = headView.findViewById(R.id.head_item_text);
        headItemLink = headView.findViewById(R.id.head_item_link);
        headItemFile = headView.findViewById(R.id.head_item_file);
        headItemImage = headView.findViewById(R.id.head_item_image);
        headItemVideo = headView.findViewById(R.id.head_item_video);
        headItemMsg = headView.findViewById(R.id.head_item_msg);
        headItemText.setOnClickListener(this);
        headItemLink.setOnClickListener(this);
        headItemFile.setOnClickListener(this);
        headItemImage.setOnClickListener(this);
        headItemVideo.setOnClickListener(this);
        headItemMsg.setOnClickListener(this);

        // Search gets the same picker extras and the shared request code. A pick made in search
        // returns RESULT_OK and closes this screen too, through onActivityResult.
        headView.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before leaving, so onResume reloads the list when the user comes back from
                // search.
                configNeedRefreshData(true);
                Intent intent = new Intent(FavoriteMsgActivity.this, FavoriteMsgSearchActivity.class);
                intent.putExtra("getMsg", getMsg);
                intent.putExtra("isGroup", isGroup);
                intent.putExtra("targetId", targetId);
                startActivityForResultWithNoAnim(intent, REQ_CHOOSE_MSG);
                overridePendingTransition(R.anim.search_in, 0);
            }
        });
        return headView;
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps on every button handled here, including the header shortcuts.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.back) {
            Back();
        } else if (v.getId() == R.id.action) {
            // The action button is visible only in multi-select (resetViews hides it otherwise),
            // so tapping it in practice leaves multi-select. resetViews then clears all selections
            // and restores the header.
            multiMode = !multiMode;
            resetViews();
        } else if (v.getId() == R.id.share_action) {

            // Gathers the MessageContent of each selected item, in list order, for one bulk
            // forward.
            ArrayList<Object> list = new ArrayList<>();
            for (FavMessageItem item : mList) {
                // One non-allowed selected item aborts the whole share.
                if (item.isSelect && !whiteShareMessages.contains(item.getClassName())) {
                    ToastUtil.getInstance().showToast(
                            AppResourceUtils.getResourceString(R.string.qy_chat_turn_type_tips),
                            ToastUtil.TOAST_TYPE.WARNING);
                    return;
                }

                if (item.isSelect) {
                    MessageContent message = item.getMessage();

                    if (message instanceof QYSightMessage) {
                        QYSightMessage content = (QYSightMessage) message;
                        String imagePath = content.getThumbUri().toString();
                        if (!imagePath.startsWith("file://")) {
                            imagePath = "file://" + imagePath;
                        }
                        content.setThumbUri(Uri.parse(imagePath));
                    }
                    list.add(message);
                }

            }
            // Sizes 1 to 20 open the forward picker; 21 or more only show the limit toast, and 0
            // shows the nothing-to-forward warning. For example, 21 selected items open nothing.
            if (list.size() > 20) {
                showToast(AppResourceUtils.getResourceString(R.string.qy_chat_turn_max_tips));
            } else if (list.size() > 0) {
                Intent chatAddressList = new Intent(this, ChatAddressListActivity.class);
                ShareMsgEntity bean = new ShareMsgEntity();
                // Bulk forward uses type code 7, with the list of contents and the chat-history
                // title.
                bean.setmType(7);
                bean.setMulitObject(list);
                bean.setmTitle(AppResourceUtils.getResourceString(this, R.string.qy_chat_type_chat_history));
                chatAddressList.putExtra("entity", bean);
                startActivity(chatAddressList);
            } else {
                ToastUtil.getInstance().showToast(
                        AppResourceUtils.getResourceString(R.string.qy_resource_no_can_turn_msg),
                        ToastUtil.TOAST_TYPE.WARNING);
            }

        } else if (v.getId() == R.id.delete_action) {
            // Collects msgUID of each selected item. deleteFavoriteMsg still asks for confirmation
            // before anything is sent.
            List<String> deleteIds = new ArrayList<>();
            for (FavMessageItem message : mList) {
                if (message.isSelect) {
                    deleteIds.add(message.getMsgUID());
                }
            }
            deleteFavoriteMsg(deleteIds);
        } else if (v.getId() == R.id.head_item_text) {
            // The text column covers both plain text and quote messages, matching the two types
            // the copy action handles.
            configNeedRefreshData(true);
            List<String> typeList = new ArrayList<>();
            typeList.add("RC:TxtMsg");
            typeList.add("AY:QuoteMsg");

            Intent intent = new Intent(this, FavoriteMsgColumnActivity.class);
            intent.putExtra("title", AppResourceUtils.getResourceString(this, R.string.qy_chat_text));

            intent.putExtra("getMsg", getMsg);
            intent.putExtra("isGroup", isGroup);
            intent.putExtra("targetId", targetId);
            // The cast makes Java pick the putExtra overload for Serializable, since ArrayList
            // implements it and List does not.
            intent.putExtra("typeList", (ArrayList<String>) typeList);
            startActivityForResult(intent, REQ_CHOOSE_MSG);
        } else if (v.getId() == R.id.head_item_link) {
            configNeedRefreshData(true);
            List<String> typeList = new ArrayList<>();
            typeList.add("RC:ImgTextMsg");

            Intent intent = new Intent(this, FavoriteMsgColumnActivity.class);
            intent.putExtra("title", AppResourceUtils.getResourceString(this, R.string.qy_resource_link));

            intent.putExtra("getMsg", getMsg);
            intent.putExtra("isGroup", isGroup);
            intent.putExtra("targetId", targetId);
            intent.putExtra("typeList", (ArrayList<String>) typeList);
            startActivityForResult(intent, REQ_CHOOSE_MSG);
        } else if (v.getId() == R.id.head_item_file) {
            configNeedRefreshData(true);
            List<String> typeList = new ArrayList<>();
            typeList.add("RC:FileMsg");

            Intent intent = new Intent(this, FavoriteMsgColumnActivity.class);
            intent.putExtra("title", AppResourceUtils.getResourceString(this, R.string.qy_resource_file));

            intent.putExtra("getMsg", getMsg);
            intent.putExtra("isGroup", isGroup);
            intent.putExtra("targetId", targetId);
            intent.putExtra("typeList", (ArrayList<String>) typeList);
            startActivityForResult(intent, REQ_CHOOSE_MSG);
        } else if (v.getId() == R.id.head_item_image) {
            // Images and GIFs open the grid screen, not the column screen. This branch does not
            // set the refresh flag, so coming back does not reload.
            List<String> typeList = new ArrayList<>();
            typeList.add("RC:ImgMsg");
            typeList.add("RC:GIFMsg");

            Intent intent = new Intent(this, FavoriteMsgGridActivity.class);
            intent.putExtra("title", AppResourceUtils.getResourceString(this, R.string.qy_chat_pic));

            intent.putExtra("getMsg", getMsg);
            intent.putExtra("isGroup", isGroup);
            intent.putExtra("targetId", targetId);
            intent.putExtra("typeList", (ArrayList<String>) typeList);
            startActivityForResult(intent, REQ_CHOOSE_MSG);
        } else if (v.getId() == R.id.head_item_video) {
            // Sight messages also use the grid screen, and no reload follows on return.
            List<String> typeList = new ArrayList<>();
            typeList.add("QY:SightMsg");

            Intent intent = new Intent(this, FavoriteMsgGridActivity.class);
            intent.putExtra("title", AppResourceUtils.getResourceString(this, R.string.qy_chat_sight));
            intent.putExtra("getMsg", getMsg);
            intent.putExtra("isGroup", isGroup);
            intent.putExtra("targetId", targetId);
            intent.putExtra("typeList", (ArrayList<String>) typeList);
            startActivityForResult(intent, REQ_CHOOSE_MSG);
        } else if(v.getId() == R.id.head_item_msg) {
            // Combined messages use the column screen, and no reload follows on return.
            List<String> typeList = new ArrayList<>();
            typeList.add("QY:CombineMsg");
            Intent intent = new Intent(this, FavoriteMsgColumnActivity.class);
            intent.putExtra("title", AppResourceUtils.getResourceString(this, R.string.qy_chat_combine_msg));
            intent.putExtra("getMsg", getMsg);
            intent.putExtra("isGroup", isGroup);
            intent.putExtra("targetId", targetId);
            intent.putExtra("typeList", (ArrayList<String>) typeList);
            startActivityForResult(intent, REQ_CHOOSE_MSG);
        }
    }

    private void configNeedRefreshData(boolean isNeedRefreshData) {
        this.isNeedRefreshData = isNeedRefreshData;
    }

    /**
     * One request code shared by search and all category screens, so a result from any of them is
     * handled the same way.
     */
    private static final int REQ_CHOOSE_MSG = 0x0F0;

    /**
     * A RESULT_OK from any sub-screen is passed on unchanged to whoever opened this activity, and
     * this activity finishes. A cancelled result leaves it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CHOOSE_MSG) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reload only once per flagged trip. The flag is cleared right after the reload starts, so
        // later resumes do not refetch.
        if (isNeedRefreshData) {
            recycler.startLoadFirst();
            configNeedRefreshData(false);
        }
    }

    /**
     * Moves one item locally after the server accepted a pin change. It does nothing when the
     * msgUID is not found or the item already has the requested state. Because the state differs
     * from isTop, flipping 0/1 yields isTop. A pinned item goes to index 0. An unpinned one is
     * removed first, so getPosition does not compare it with itself, and then reinserted where
     * getPosition points.
     */
    private void favMsgTop(FavMessageItem item, int isTop) {
        int position = adapter.findPosition(item.getMsgUID());
        if (position >= 0) {
            FavMessageItem favMessageItem = adapter.getItem(position);
            if (favMessageItem == null || favMessageItem.getSetTop() == isTop) {
                return;
            }
            favMessageItem.setSetTop(favMessageItem.getSetTop() == 0 ? 1 : 0);
            adapter.items.remove(position);
            if (isTop == 1) {
                adapter.items.add(0, favMessageItem);
            } else {
                int top = getPosition(favMessageItem);
                adapter.items.add(top, favMessageItem);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the insertion index by counting the leading entries that should stay before the
     * item. For a pinned item the scan stops at the first unpinned entry or pinned entry with
     * operateTime <= its own. For an unpinned item it skips every pinned entry and every newer
     * unpinned one. Example: [P9, U8, U3, U1] with unpinned time 5 gives 2, so the result is [P9,
     * U8, U5, U3, U1]. If nothing stops the scan, the index is the count, meaning the end.
     */
    private int getPosition(FavMessageItem item) {
        int count = adapter.getItemCount();
        int top = 0;
        for (int i = 0; i < count; i++) {
            FavMessageItem od = adapter.getItem(i);
            if (item.getSetTop() == 1) {
                if (od.getSetTop() == 0 || od.getOperateTime() <= item.getOperateTime()) {
                    break;
                }
                top++;
            } else {
                if (od.getSetTop() == 0 && od.getOperateTime() <= item.getOperateTime()) {
                    break;
                }
                top++;
            }
        }
        return top;
    }



    /**
     * Requests one page of 20 saved messages for the enterprise id held in Cache. The result
     * passes through CodeCheckedResultObject before it reaches the callback.
     */
    private void getFavoriteMsg(boolean init) {

        // This local shadows the field. A first load always asks for page 1, whatever the field
        // holds.
        int page = init ? 1 : this.page;
        AyResponseCallback<JSONObject> callback = new AyResponseCallback<JSONObject>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                recycler.onFinishRequest(false, false);
                shimmerLoadLayout.stop();
            }

            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                List<FavMessageItem> list = new ArrayList<>();
                JSONArray lists = json.getJSONArray("lists");
                // Each array entry is handed to FavMessageItem.getItem as a string. Entries it
                // returns null for are skipped.
                for (int i = 0; i < lists.size(); i++) {
                    String data = lists.getString(i);
                    FavMessageItem item = FavMessageItem.getItem(FavoriteMsgActivity.this, data);
                    if (item != null) {
                        list.add(item);
                    }
                }

                // The list is cleared only once a first-page reply has arrived, so a failed
                // refresh keeps the old items on screen.
                if (init) {
                    FavoriteMsgActivity.this.page = 1;
                    FavoriteMsgActivity.this.mList.clear();
                }
                FavoriteMsgActivity.this.page++;
                FavoriteMsgActivity.this.mList.addAll(list);

                // More pages are offered while the list holds fewer items than the server's count.
                // With a count of 45, loads leave 20, 40 and then 45 items, and the third load
                // turns paging off.
                int count = json.getIntValue("count");
                recycler.onFinishRequest(false, FavoriteMsgActivity.this.mList.size() < count);
                shimmerLoadLayout.stop();
            }
        };
        boolean isConnecting = ImApi.isConnecting;
        Rx.req(
                RetrofitManager.create(ChatApi.class).searchCollections((String) Cache.get("CacheKey_USER_ENT_ID"), "", page, 20)
        ).map(new CodeCheckedResultObject()).subscribe(callback);
    }

    /**
     * Applies multiMode to the bottom bar, the action button and the adapter's selectMode. In
     * multi-select it removes the header and enables share/delete only if some item is already
     * selected; the loop returns at the first one it finds. Leaving multi-select clears every
     * isSelect flag and sets a newly inflated header.
     */
    private void resetViews() {
        actionLayout.setVisibility(multiMode ? View.VISIBLE : View.GONE);
        action.setVisibility(multiMode ? View.VISIBLE : View.GONE);
        adapter.selectMode = multiMode;
        adapter.notifyDataSetChanged();
        if (multiMode) {
            recycler.removeHeadView();
            for (Object o : mList) {
                if (o instanceof FavMessageItem && ((FavMessageItem) o).isSelect) {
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
        } else {
            for (FavMessageItem item : mList) {
                item.isSelect = false;
            }
            recycler.setHeadView(initHeadView());
        }
    }

    /**
     * Picker-mode tap. In multi-select it toggles selection. Otherwise FavMessageDialog is shown
     * for the item, and its callback returns the chosen contents as "msgList" with RESULT_OK and
     * closes this screen.
     */
    private void onAdapterItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        if (multiMode) {
            onItemClickMultiMode(position);
        } else {
            new FavMessageDialog(
                    FavoriteMsgActivity.this, mList.get(position),
                    targetId, isGroup, new FavMessageDialog.MsgListCallback() {
                        @Override
                        public void getMsgList(ArrayList<MessageContent> messageContentList) {
                            Intent intent = new Intent();
                            intent.putExtra("msgList", messageContentList);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * Called by the recycler for a fresh load, for example after startLoadFirst.
     */
    @Override
    public void loadFirst() {
        getFavoriteMsg(true);
    }

    /**
     * Called by the recycler when more items are wanted at the end. It requests this.page.
     */
    @Override
    public void loadNext() {
        getFavoriteMsg(false);
    }

    /**
     * Outside picker mode a plain tap does nothing here unless multi-select is on.
     */
    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        if (multiMode) {
            onItemClickMultiMode(position);
        }
    }

    /**
     * Flips one item's selection, then enables the share and delete controls if any item is
     * selected and disables them if none is.
     */
    private void onItemClickMultiMode(int position) {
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
     * Returns true to mark the long press as consumed only when the menu was shown, that is,
     * outside multi-select.
     */
    @Override
    public boolean onItemLongClick(View view, int position) {
        if (!multiMode) {
            showActionDialog(view, position);
        }
        return !multiMode;
    }

    /**
     * Builds the long-press menu from the content type, the pin state and the hasChat flag. The
     * first entry is pin or unpin, depending on getSetTop() == 0. Example: an unpinned image with
     * hasChat gives {pin, forward, save, delete, multi-select}; without hasChat, forward is
     * dropped. The local string named multiMode shadows the field of the same name.
     */
    private void showActionDialog(View view, final int position) {

        String delete = AppResourceUtils.getResourceString(this, R.string.qy_resource_delete);
        String copy = AppResourceUtils.getResourceString(this, R.string.qy_resource_copy);
        String setTop = AppResourceUtils.getResourceString(this, R.string.qy_chat_pin);
        String cancelSetTop = AppResourceUtils.getResourceString(this, R.string.qy_chat_unpin);
        String multiMode = AppResourceUtils.getResourceString(this, R.string.qy_chat_multi_select);
        String download = AppResourceUtils.getResourceString(this, R.string.qy_resource_download);
        String turn = AppResourceUtils.getResourceString(this, R.string.qy_resource_turn);
        String save = AppResourceUtils.getResourceString(this, R.string.qy_resource_save);

        final FavMessageItem item = mList.get(position);
        final Message message = mList.get(position).getRongMessage();
        String[] actions = null;
        // The tag is cleared on every long press and set to "LongClick" only for text and quote
        // items.
        view.setTag(null);
        if (item.message instanceof FileMessage) {
            actions = Hawk.get("hasChat", false)
                    ? (item.getSetTop() == 0
                    ? new String[]{setTop, download, turn, delete, multiMode}
                    : new String[]{cancelSetTop, download, turn, delete, multiMode})
                    : (item.getSetTop() == 0
                    ? new String[]{setTop, download, delete, multiMode}
                    : new String[]{cancelSetTop, download, delete, multiMode});

        } else if (item.message instanceof ImageMessage || item.message instanceof GIFMessage) {
            actions = Hawk.get("hasChat", false)
                    ? (item.getSetTop() == 0
                    ? new String[]{setTop, turn, save, delete, multiMode}
                    : new String[]{cancelSetTop, turn, save, delete, multiMode})
                    : (item.getSetTop() == 0
                    ? new String[]{setTop, save, delete, multiMode}
                    : new String[]{cancelSetTop, save, delete, multiMode});

        } else if (item.message instanceof TextMessage || item.message instanceof QuoteTextMessage) {
            view.setTag("LongClick");

            actions = Hawk.get("hasChat", false)
                    ? (item.getSetTop() == 0
                    ? new String[]{setTop, copy, turn, delete, multiMode}
                    : new String[]{cancelSetTop, copy, turn, delete, multiMode})
                    : (item.getSetTop() == 0
                    ? new String[]{setTop, copy, delete, multiMode}
                    : new String[]{cancelSetTop, copy, delete, multiMode});

        } else {
            actions = Hawk.get("hasChat", false)
                    ? (item.getSetTop() == 0
                    ? new String[]{setTop, turn, delete, multiMode}
                    : new String[]{cancelSetTop, turn, delete, multiMode})
                    : (item.getSetTop() == 0
                    ? new String[]{setTop, delete, multiMode}
                    : new String[]{cancelSetTop, delete, multiMode});
        }
        OptionsPopupDialog dialog = new OptionsPopupDialog(this, actions);
        // actions is assigned more than once, so it is not effectively final. The lambda needs
        // this final copy to capture it.
        final String[] finalActions = actions;
        dialog.setOptionsPopupDialogListener(choice -> handleActionChoice(
                copy, finalActions, message, save, download, turn, multiMode, position, delete, item, setTop, cancelSetTop, choice));

        dialog.show();
    }

    /**
     * Sends the pin change to the server. Only on success is the item moved in the list; on
     * failure the error message is shown and the order stays.
     */
    private void setTopFavMsg(FavMessageItem item, int isTop) {
        ImApi.operateCollect((String) Cache.get("CacheKey_USER_ENT_ID"), item.getCollectId(), isTop, new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                favMsgTop(item, isTop);
            }
        });
    }

    /**
     * Finds which label the chosen index holds by comparing it with each option string in a fixed
     * order; the first match wins. The labels passed in are the ones showActionDialog used to
     * build finalActions.
     */
    private void handleActionChoice(String copy, final String[] finalActions, final Message message, String save, String download, String turn, String multiMode, int position, String delete, FavMessageItem item, String setTop, String cancelSetTop, int choice) {
        if (copy.equals(finalActions[choice])) {
            String copyText;
            if (message.getContent() instanceof TextMessage) {
                copyText = ((TextMessage) message.getContent()).getContent();
            } else if (message.getContent() instanceof QuoteTextMessage) {
                // Quote copies join the reply, a dashed separator line and "sender:quoted text".
                // Example: "ok\n----------\nA:see you".
                copyText = ((QuoteTextMessage) message.getContent()).getContent() + "\n----------\n"
                        + ((QuoteTextMessage) message.getContent()).getQuoteMsgSenderName() + ":"
                        + ((QuoteTextMessage) message.getContent()).getQuoteMsg();
            } else {
                return;
            }
            ClipboardUtil.copyToClipboard(this, copyText);
            ToastUtil.getInstance()
                    .showToast(AppResourceUtils.getResourceString(R.string.qy_resource_is_copy),
                            ToastUtil.TOAST_TYPE.SUCCESS);
        } else if (save.equals(finalActions[choice])) {
            // Saving an image prefers the local file from getLocalUri. image stays null only when
            // filePath is empty, and the || checks that first, so exists() is never called on
            // null. A missing or unset local file falls back to downloading the remote URI with
            // Glide.
            if (message.getContent() instanceof ImageMessage) {
                String filePath = "";
                File image = null;
                if (((ImageMessage) message.getContent()).getLocalUri() != null)
                    filePath = ((ImageMessage) message.getContent()).getLocalUri()
                            .getPath();
                if (!TextUtils.isEmpty(filePath)) {
                    image = new File(filePath);
                }

                if (TextUtils.isEmpty(filePath) || !image.exists()) {
                    Glide.with(this).asFile()
                            .load(((ImageMessage) message.getContent()).getRemoteUri())
                            .into(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(@NonNull File resource,
                                        @Nullable Transition<? super File> transition) {
                                    if (resource == null || !resource.exists()) {
                                        ToastUtil.getInstance().showShortToast(
                                                AppResourceUtils.getResourceString(FavoriteMsgActivity.this,
                                                        R.string.qy_resource_file_no_find));
                                    } else {
                                        // The gallery copy is named by the current time in
                                        // milliseconds. The success toast appears only when
                                        // copyToPictures returns true; otherwise nothing is shown.
                                        String fileName =
                                                System.currentTimeMillis() + ".jpg";
                                        if (FileUtil.copyToPictures(FavoriteMsgActivity.this,
                                                resource, fileName)) {
                                            ToastUtil.getInstance()
                                                    .showToast(AppResourceUtils.getResourceString(FavoriteMsgActivity.this,
                                                            R.string.qy_resource_save_success),
                                                            ToastUtil.TOAST_TYPE.SUCCESS);
                                        }
                                    }
                                }
                            });
                } else {
                    if (FileUtil.copyToPictures(this, image,
                            System.currentTimeMillis() + ".jpg")) {
                        ToastUtil.getInstance()
                                .showToast(
                                        AppResourceUtils.getResourceString(this, R.string.qy_resource_save_success),
                                        ToastUtil.TOAST_TYPE.SUCCESS);
                    }
                }
            } else if (message.getContent() instanceof GIFMessage) {
                // GIFs are always fetched through Glide from the remote URI and saved with a .gif
                // extension. Content types other than image and GIF do nothing on save.
                Glide.with(this).asFile()
                        .load(((GIFMessage) message.getContent()).getRemoteUri())
                        .into(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(@NonNull File resource,
                                    @Nullable Transition<? super File> transition) {
                                if (resource == null || !resource.exists()) {
                                    ToastUtil.getInstance().showShortToast(
                                            AppResourceUtils.getResourceString(FavoriteMsgActivity.this,
                                                    R.string.qy_resource_file_no_find));
                                } else {
                                    String fileName = System.currentTimeMillis() + ".gif";
                                    if (FileUtil.copyToPictures(FavoriteMsgActivity.this,
                                            resource, fileName)) {
                                        ToastUtil.getInstance()
                                                .showToast(AppResourceUtils.getResourceString(FavoriteMsgActivity.this,
                                                        R.string.qy_resource_save_success),
                                                        ToastUtil.TOAST_TYPE.SUCCESS);
                                    }
                                }
                            }
                        });
            }
        } else if (download.equals(finalActions[choice])) {
            // This option is only offered for FileMessage items, so the cast matches what
            // showActionDialog built.
            FileMessage content = (FileMessage) message.getContent();

            // 预览和下载逻辑
            AyFile ayFile = new AyFile(content.getName(), content.getFileUrl().toString(), content.getSize());
            // The saved message is attached to the file record before the shared file-detail
            // screen opens.
            ayFile.setFavMsg(message);
            FileImageServiceUtil.getFileImageJumpService().openFileDetail(this, false, ayFile, 0);
        } else if (turn.equals(finalActions[choice])) {
            // Uses the message's own conversation target, which shadows the field. Each forward
            // branch except combined messages adds "target_id" only when it is non-null.
            String targetId = message.getTargetId();
            Conversation.ConversationType targetType = message.getConversationType();

            if (message.getContent() instanceof TextMessage) {
                String content = ((TextMessage) message.getContent()).getContent();

                Intent chatAddressList = new Intent(this, ChatAddressListActivity.class);
                if (targetId != null) {
                    chatAddressList.putExtra("target_id", targetId);
                }
                ShareMsgEntity bean = new ShareMsgEntity();
                // Each content kind is forwarded with its own ShareMsgEntity type code: text 1,
                // GIF 9, image 0, quote 5, file 4, sight 10, link 6, combined 15.
                bean.setmType(1);
                bean.setmText(content);
                chatAddressList.putExtra("entity", bean);
                startActivity(chatAddressList);
            } else if (message.getContent() instanceof GIFMessage) {
                GIFMessage content = (GIFMessage) message.getContent();
                Glide.with(this).asFile().load(content.getRemoteUri())
                        .into(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(@NonNull File resource,
                                                        @Nullable Transition<? super File> transition) {
                                Intent chatAddressList =
                                        new Intent(FavoriteMsgActivity.this, ChatAddressListActivity.class);
                                if (targetId != null) {
                                    chatAddressList.putExtra("target_id", targetId);
                                }
                                ShareMsgEntity bean = new ShareMsgEntity();
                                bean.setmImageUri(Uri.parse("file://" + resource.getAbsolutePath()));
                                bean.setmType(9);
                                chatAddressList.putExtra("entity", bean);
                                startActivity(chatAddressList);
                            }
                        });
            } else if (message.getContent() instanceof ImageMessage) {
                Intent chatAddressList = new Intent(this, ChatAddressListActivity.class);
                if (targetId != null) {
                    chatAddressList.putExtra("target_id", targetId);
                }
                // The local URI is used only when the current user sent the image and a local URI
                // exists. Otherwise the media URL is downloaded first, and that path also passes
                // the conversation type.
                if (message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())
                        && ((ImageMessage) message.getContent()).getLocalUri() != null) {
                    ShareMsgEntity bean = new ShareMsgEntity();
                    bean.setmType(0);
                    bean.setmImageUri(((ImageMessage) message.getContent()).getLocalUri());
                    chatAddressList.putExtra("entity", bean);
                    startActivity(chatAddressList);
                } else {
                    Glide.with(this).asFile().load(((ImageMessage) message.getContent()).getMediaUrl())
                            .into(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(@NonNull File resource,
                                                            @Nullable Transition<? super File> transition) {
                                    ShareMsgEntity bean = new ShareMsgEntity();
                                    bean.setmImageUri(Uri.parse("file://" + resource.getAbsolutePath()));
                                    bean.setmType(0);
                                    chatAddressList.putExtra("entity", bean);
                                    if (targetType != null) {
                                        chatAddressList.putExtra("conversation_type", targetType);
                                    }
                                    startActivity(chatAddressList);
                                }
                            });
                }
            } else if (message.getContent() instanceof QuoteTextMessage) {
                Intent chatAddressList = new Intent(this, ChatAddressListActivity.class);
                if (targetId != null) {
                    chatAddressList.putExtra("target_id", targetId);
                }
                // Quote forwards also set the type as a top-level "type" extra, besides the
                // entity.
                chatAddressList.putExtra("type", 5);
                ShareMsgEntity bean = new ShareMsgEntity();
                bean.setmType(5);
                bean.setShareObject(message.getContent());
                chatAddressList.putExtra("entity", bean);
                startActivity(chatAddressList);
            } else if (message.getContent() instanceof FileMessage) {

                FileMessage content = (FileMessage) message.getContent();
                Intent chatAddressList = new Intent(this, ChatAddressListActivity.class);
                if (targetId != null) {
                    chatAddressList.putExtra("target_id", targetId);
                }
                ShareMsgEntity bean = new ShareMsgEntity();
                bean.setmType(4);
                bean.setmTitle(content.getName());
                bean.setShareObject(content);
                chatAddressList.putExtra("entity", bean);
                startActivity(chatAddressList);
            } else if (message.getContent() instanceof QYSightMessage) {
                QYSightMessage content = (QYSightMessage) message.getContent();

                Intent chatAddressList = new Intent(this, ChatAddressListActivity.class);
                if (targetId != null) {
                    chatAddressList.putExtra("target_id", targetId);
                }

                ShareMsgEntity bean = new ShareMsgEntity();
                bean.setmType(10);
                bean.setmTitle(content.getName());
                String imagePath = content.getThumbUri().toString();
                if (!imagePath.startsWith("file://")) {
                    imagePath = "file://" + imagePath;
                }
                content.setThumbUri(Uri.parse(imagePath));
                bean.setShareObject(content);
                chatAddressList.putExtra("entity", bean);
                startActivity(chatAddressList);
            } else if (message.getContent() instanceof RichContentMessage) {
                RichContentMessage content = (RichContentMessage) message.getContent();

                Intent chatAddressList = new Intent(this, ChatAddressListActivity.class);
                if (targetId != null) {
                    chatAddressList.putExtra("target_id", targetId);
                }
                ShareMsgEntity bean = new ShareMsgEntity();
                bean.setmType(6);
                bean.setmTitle(content.getTitle());
                // Link messages carry their URL in the text field and their title as the entity
                // title.
                bean.setmText(content.getUrl());
                chatAddressList.putExtra("entity", bean);


                startActivity(chatAddressList);
            } else if(message.getContent() instanceof QYCombineMessage) {
                // Combined-message forwards get the chat-history title and no "target_id" extra.
                Intent chatAddressList = new Intent(this, ChatAddressListActivity.class);
                QYCombineMessage combineMessage = (QYCombineMessage)message.getContent();
                ShareMsgEntity bean = new ShareMsgEntity();
                bean.setmType(15);
                bean.setShareObject(combineMessage);
                bean.setmTitle(AppResourceUtils.getResourceString(this, R.string.qy_chat_type_chat_history));
                chatAddressList.putExtra("entity", bean);
                startActivity(chatAddressList);
            }
        } else if (multiMode.equals(finalActions[choice])) {
            // The menu is only shown outside multi-select, so this always enters it, with the
            // pressed item already selected. resetViews then enables share/delete because that
            // item is selected.
            this.multiMode = !this.multiMode;
            mList.get(position).isSelect = !mList.get(position).isSelect;
            resetViews();
            recycler.notifyDataSetChanged();
        } else if (delete.equals(finalActions[choice])) {
            // Single delete goes through the same confirmation dialog as bulk delete, with a
            // one-element id list.
            List<String> deleteIds = new ArrayList<>();
            deleteIds.add(item.getMsgUID());
            deleteFavoriteMsg(deleteIds);
        } else if (setTop.equals(finalActions[choice])) {
            setTopFavMsg(item, 1);
        } else if (cancelSetTop.equals(finalActions[choice])) {
            setTopFavMsg(item, 0);
        }
    }

    /**
     * Sends nothing until the user confirms. On success it reloads from page 1 and leaves
     * multi-select. On failure the error is shown and the selection and mode stay as they were.
     */
    private void deleteFavoriteMsg(List<String> deleteIds) {
        AlertDialog dialog = new AlertDialog(this);
        dialog.setMessage(AppResourceUtils.getResourceString(this, R.string.qy_chat_dialog_delete_fav));
        dialog.getMessageView().setGravity(Gravity.CENTER);
        dialog.setMessageExtra(AppResourceUtils.getResourceString(this, R.string.qy_chat_delete_fav_tips));
        dialog.setNegativeButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_cancel),
                v -> dialog.dismiss());
        dialog.setPositiveButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_delete),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is closed before the request, and the progress indicator
                        // covers the wait; both callbacks hide it.
                        dialog.dismiss();

                        showProgress();
                        ImApi.deleteMessages(deleteIds, new AyResponseCallback<String>() {
                            @Override
                            public void onFail(ApiException e) {
                                super.onFail(e);
                                hideProgress();
                                showToast(e.message);
                            }

                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                hideProgress();
                                showToast(AppResourceUtils.getResourceString(R.string.qy_resource_delete_success));
                                recycler.startLoadFirst();
                                FavoriteMsgActivity.this.multiMode = false;
                                resetViews();
                            }
                        });
                    }
                });
        dialog.show();
    }

    /**
     * Back first leaves multi-select and restores the normal list. Only outside multi-select does
     * it close the screen.
     */
    @Override
    public void Back() {
        if (multiMode) {
            this.multiMode = !this.multiMode;
            resetViews();
        } else {
            super.Back();
        }
    }

    /**
     * Only the "removeSuccess" string causes a reload from page 1; other posted strings are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAction(String event) {
        if (event.equals("removeSuccess")) {
            recycler.startLoadFirst();
        }
    }

    /**
     * Matches the register call in onCreate, so a destroyed activity gets no more events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A posted CloseEvent forces normal mode whatever the current state, clearing selections and
     * restoring the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideMoreActionState(CloseEvent event) {
        multiMode = false;
        resetViews();
    }
}
