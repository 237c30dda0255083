/*
 * Shows the user's favourited chat messages in a four-column grid, grouped under month header
 * strings and loaded page by page from ImApi, with single-item actions and a multi-select mode.
 * mList is the shared model: it mixes String month headers with FavMessageItem entries, and the
 * span lookup, click handlers, share code and delete code all index into it by adapter position.
 * Loading runs from loadFirst or loadNext into getFavoriteMsg, which rebuilds or extends mList and
 * tells the recycler whether more pages exist. Taps, the long-press menu and the bottom action bar
 * lead to preview, save, forward, delete or selection toggling; deletion and EventBus events
 * reload from page 1, and every change to multiMode is followed by resetViews so flags, counters
 * and the action bar stay in step. When started with getMsg, a tap opens a FavMessageDialog
 * instead, and the chosen messages are returned to the caller as the activity result.
 */
package com.galveza.component_chat;

import android.Manifest;
import android.app.Activity;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.OptionsPopupDialog;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.FileUtil;
import com.altano.base.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.shimmer.Shimmer;
import com.orhanobut.hawk.Hawk;
import com.galveza.component_chat.adapter.PicGridAdapter;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.api2.MessageViewerLauncher;
import com.galveza.component_chat.models.CloseEvent;
import com.galveza.component_chat.models.FavMessageItem;
import com.galveza.component_chat.models.ImMessageItem;
import com.galveza.component_chat.models.QYCombineMessage;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.component_chat.models.QuoteTextMessage;
import com.galveza.component_chat.notice.FavMessageDialog;
import com.galveza.export.recordvideo.RecordVideoServiceUtil;
import com.galveza.view.AlertDialog;
import com.galveza.view.ShimmerLoadLayout;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.PermissionCheckUtil;
import io.rong.imkit.utils.RongOperationPermissionUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click, refresh/load, item-click and long-click listener, so recycler and
 * adapter callbacks arrive in the methods below. The exception is item taps when getMsg is set,
 * which go to an inline listener.
 */
public class FavoriteMsgGridActivity extends BaseActivity implements View.OnClickListener, AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemLongClickListener {

    private AYSwipeRecyclerView recycler;
    private PicGridAdapter adapter;
    /**
     * Raw list holding month header Strings and FavMessageItem objects in display order. Adapter
     * positions index straight into it, so every handler checks instanceof before casting, and
     * header positions are skipped that way.
     */
    private List mList;
    private ImageView back;
    private String title;
    private TextView action;
    /**
     * Read from the launching intent. When true, tapping a favourite opens FavMessageDialog and
     * ends this activity with a result instead of previewing media.
     */
    public boolean getMsg = false;
    /**
     * 是否是群聊
     */
    private boolean isGroup = false;
    /**
     * 转发目标id
     */
    private String targetId = "";

    private LinearLayout actionLayout;
    private LinearLayout shareAction;
    private LinearLayout deleteAction;

    /**
     * True while multi-select is active. Whenever it changes, resetViews has to run so the action
     * bar, adapter.selectMode and the per-item isSelect flags agree with it.
     */
    public boolean multiMode = false;
    /**
     * Number of currently selected favourites. onItemClickMultiMode refuses to go past 9, and
     * resetViews sets it back to 0 when multi-select ends.
     */
    private int selectTotal = 0;
    /**
     * Written by filterImage as a running index over mList while it builds the image list.
     */
    public int position;
    /**
     * Next page number used by loadNext. getFavoriteMsg sets it to 1 on a first load and
     * increments it after every successful page, so after the first page it is 2.
     */
    public int page = 1;
    private ShimmerLoadLayout shimmerLoadLayout;
    /**
     * Month label of the last favourite appended. A header string is inserted only when the month
     * changes, and because the value carries over between pages, a page that continues the same
     * month adds no second header.
     */
    private String dateStr = "";
    /**
     * Message class names allowed in multi-select sharing, joined with "|". The check uses
     * String.contains, so a class name passes when it appears anywhere inside this joined string.
     */
    private static String whiteShareMessages = "RC:TxtMsg" +
            "|RC:ImgTextMsg" +
            "|RC:ImgMsg" +
            "|RC:FileMsg" +
            "|AY:QuoteMsg" +
            "|RC:LBSMsg" +
            "|RC:GIFMsg" +
            "|QY:SightMsg" +
            "|QY:CombineMsg";

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void Back() {
        if (multiMode) {
            multiMode = !multiMode;
            resetViews();
        } else {
            super.Back();
        }
    }

    private ArrayList<String> typeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_favorite_img);
        // typeList filters the server query in getFavoriteMsg, while targetId and isGroup are
        // handed on to FavMessageDialog in getMsg mode.
        title = getIntent().getStringExtra("title");
        typeList = getIntent().getStringArrayListExtra("typeList");
        getMsg = getIntent().getBooleanExtra("getMsg", false);
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        targetId = getIntent().getStringExtra("targetId");
        // Registration here pairs with the unregister in onDestroy and makes the CloseEvent and
        // "removeSuccess" subscribers below receive events.
        EventBus.getDefault().register(this);
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideMoreActionState(CloseEvent event) {
        multiMode = false;
        resetViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAction(String event) {
        if (event.equals("removeSuccess")) {
            recycler.startLoadFirst();
        }
    }

    private void initView() {
        back = findViewById(R.id.back);
        action = findViewById(R.id.action);
        recycler = findViewById(R.id.recycler);
        actionLayout = findViewById(R.id.action_layout);
        shareAction = findViewById(R.id.share_action);
        deleteAction = findViewById(R.id.delete_action);
        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText(title);
        back.setOnClickListener(this);
        action.setOnClickListener(this);
        shareAction.setOnClickListener(this);
        deleteAction.setOnClickListener(this);
        mList = new ArrayList();

        // Four columns: a favourite fills one cell, and full-width rows take all four.
        GridLayoutManager grid = new GridLayoutManager(this, 4);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Month headers and the recycler's last position span all four columns. The
                // last-position test comes first and short-circuits, so mList.get is not called
                // for that position, which counts against the parent adapter rather than mList.
                if (position == recycler.getParentAdapter().getItemCount() - 1 || mList.get(position) instanceof String) {
                    return 4;
                }
                return 1;
            }
        });
        recycler.setLayoutManager(grid);
        recycler.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        adapter = new PicGridAdapter(this, mList);
        recycler.setOnRefreshLoadLister(this);
        recycler.setAdapter(adapter);
        // In getMsg mode taps go to this inline listener. Multi-select taps still toggle
        // selection, and taps on header strings do nothing.
        if (getMsg) {
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position, RecyclerView.ViewHolder holder) {
                    if (multiMode) {
                        onItemClickMultiMode(position);
                    } else if (mList.get(position) instanceof FavMessageItem) {
                        // The dialog receives the tapped favourite plus the conversation target.
                        // Its callback puts the chosen MessageContent list under "msgList", sets
                        // RESULT_OK and finishes this activity.
                        new FavMessageDialog(FavoriteMsgGridActivity.this, (FavMessageItem) mList.get(position), targetId, isGroup, new FavMessageDialog.MsgListCallback() {
                            @Override
                            public void getMsgList(ArrayList<MessageContent> msgContents) {
                                Intent intent = new Intent();
                                intent.putExtra("msgList", msgContents);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }).show();
                    }
                }
            });
        } else {
            adapter.setOnItemClickListener(this);
        }
        adapter.setOnItemLongClickListener(this);
        // The recycler shows this inflated view when the list holds no items.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.qy_chat_favorite_nothing_bg, null);
        recycler.setEmptyView(emptyView);
        // The "hasChat" flag is read from Hawk storage and defaults to false. When it is false,
        // the share button is hidden here, and showActionDialog also leaves out the forward
        // option.
        if (!Hawk.get("hasChat", false)) {
            shareAction.setVisibility(View.GONE);
        }
        shimmerLoadLayout = findViewById(R.id.shimmerLoadLayout);
        Shimmer.ColorHighlightBuilder builder = new Shimmer.ColorHighlightBuilder();
        // Shimmer colours come from the loading_base and loading_light resources, with 1500 ms
        // as the duration.
        builder.setBaseColor(getResources().getColor(R.color.loading_base)).setHighlightColor(getResources().getColor(R.color.loading_light)).setDuration(1500L);
        Shimmer shimmer = builder.build();
        shimmerLoadLayout.setShimmer(shimmer);
        // Starts the first request, which reaches loadFirst and then getFavoriteMsg(true); the
        // shimmer is stopped once that request ends.
        recycler.startLoadFirst();
    }

    /**
     * 多选模式下 item点击处理
     *
     * @param position
     */
    private void onItemClickMultiMode(final int position) {
        if (mList.get(position) instanceof FavMessageItem) {
            if (!((FavMessageItem) mList.get(position)).isSelect) {
                if (selectTotal == 9) {
                    final AlertDialog dialog = new AlertDialog(this);
                    dialog.setTipTextGravity(Gravity.CENTER);
                    dialog.setMessage(AppResourceUtils.getResourceString(this, R.string.qy_chat_max_pic_tips));
                    dialog.setPositiveButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_sure), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return;
                } else {
                    selectTotal++;
                }
            } else {
                selectTotal--;
            }
            ((FavMessageItem) mList.get(position)).isSelect = !((FavMessageItem) mList.get(position)).isSelect;
        }
        recycler.notifyDataSetChanged();
        //查看选中的图片个数
        boolean isSelect = false;
        for (Object obj : mList) {
            if (obj instanceof FavMessageItem && ((FavMessageItem) obj).isSelect) {
                isSelect = true;
                break;
            }
        }
        if (isSelect) {
            shareAction.setEnabled(true);
            deleteAction.setEnabled(true);
            findViewById(R.id.share_action_icon).setEnabled(true);
            findViewById(R.id.delete_action_icon).setEnabled(true);
        } else {
            shareAction.setEnabled(false);
            deleteAction.setEnabled(false);
            findViewById(R.id.share_action_icon).setEnabled(false);
            findViewById(R.id.delete_action_icon).setEnabled(false);
        }
    }

    /**
     * Brings the views in line with multiMode. Leaving multi-select hides the bar and action view,
     * clears every isSelect flag and sets selectTotal to 0. Entering it enables the buttons only
     * if something is already selected, such as the item pre-selected from the long-press menu.
     */
    private void resetViews() {
        actionLayout.setVisibility(multiMode ? View.VISIBLE : View.GONE);
        action.setVisibility(multiMode ? View.VISIBLE : View.GONE);
        adapter.selectMode = multiMode;
        adapter.notifyDataSetChanged();
        if (!multiMode) {
            for (Object obj : mList) {
                if (obj instanceof FavMessageItem) {
                    ((FavMessageItem) obj).isSelect = false;
                }
            }
            selectTotal = 0;
        } else {
            //查看选中的图片个数
            for (Object obj : mList) {
                if (obj instanceof FavMessageItem && ((FavMessageItem) obj).isSelect) {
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

    @Override
    public void onClick(View v) {
        // Clicks arriving in rapid succession are dropped before any handling.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.back) {
            Back();

        } else if (i == R.id.action) {
            multiMode = !multiMode;
            resetViews();

        } else if (i == R.id.share_action) {
            // Gathers the selected messages in list order for a multi-message share.
            ArrayList<Object> mulitList = new ArrayList<>();
            for (Object obj : mList) {
                if (obj instanceof FavMessageItem) {
                    // This check runs over the selected favourites only. A single selected
                    // favourite whose class name is outside whiteShareMessages shows the warning
                    // and stops the whole share before any intent is built.
                    if (((FavMessageItem) obj).isSelect && !FavoriteMsgGridActivity.whiteShareMessages.contains(((FavMessageItem) obj).getClassName())) {
                        ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_chat_turn_type_tips), ToastUtil.TOAST_TYPE.WARNING);
                        return;
                    }
                    if (((FavMessageItem) obj).isSelect) {
                        MessageContent messageContent = ((FavMessageItem) obj).getMessage();
                        if (messageContent instanceof QYSightMessage) {
                            String path = ((QYSightMessage) messageContent).getThumbUri().toString();
                            if (!path.startsWith("file://")) {
                                path = "file://" + path;
                            }
                            ((QYSightMessage) messageContent).setThumbUri(Uri.parse(path));
                        }
                        mulitList.add(messageContent);
                    }
                }
            }
            // The collected contents go to ChatAddressListActivity as a ShareMsgEntity of type 7,
            // titled with the chat-history string. If nothing was collected, a warning toast is
            // shown instead.
            if (mulitList.size() > 0) {
                final Intent intent = new Intent(this, ChatAddressListActivity.class);
                ShareMsgEntity entity = new ShareMsgEntity();
                entity.setmType(7);
                entity.setMulitObject(mulitList);
                entity.setmTitle(AppResourceUtils.getResourceString(this, R.string.qy_chat_type_chat_history));
                intent.putExtra("entity", entity);
                startActivity(intent);
            } else {
                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_no_can_turn_msg), ToastUtil.TOAST_TYPE.WARNING);
            }

        } else if (i == R.id.delete_action) {
            // Collects the UIDs of all selected favourites and passes them to the confirmation
            // flow; nothing is deleted until the user confirms.
            List<String> msgUidList = new ArrayList<>();
            for (Object obj : mList) {
                if (obj instanceof FavMessageItem) {
                    if (((FavMessageItem) obj).isSelect) {
                        msgUidList.add(((FavMessageItem) obj).getMsgUID());
                    }
                }
            }
            deleteFavoriteMsg(msgUidList);
        }
    }

    /**
     * Shows a confirmation dialog, and only its positive button calls ImApi.deleteMessages, with a
     * progress indicator. On failure the progress is hidden and the server's message is shown. On
     * success a toast appears, the list reloads from page 1 and multi-select is closed.
     */
    private void deleteFavoriteMsg(final List<String> uidList) {
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setMessage(AppResourceUtils.getResourceString(this, R.string.qy_chat_dialog_delete_fav));
        dialog.getMessageView().setGravity(Gravity.CENTER);
        dialog.setMessageExtra(AppResourceUtils.getResourceString(this, R.string.qy_chat_delete_fav_tips));
        dialog.setNegativeButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_cancel), v -> dialog.dismiss());
        dialog.setPositiveButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProgress();
                ImApi.deleteMessages(uidList, new AyResponseCallback<String>() {
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        hideProgress();
                        showToast(e.message);
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        hideProgress();
                        showToast(AppResourceUtils.getResourceString(R.string.qy_resource_delete_success));
                        recycler.startLoadFirst();
                        //刷新预览列表
                        multiMode = false;
                        resetViews();
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void loadFirst() {
        getFavoriteMsg(true);
    }

    @Override
    public void loadNext() {
        getFavoriteMsg(false);
    }

    /**
     * Requests 50 favourites per page, filtered by typeList: page 1 on a first load, otherwise the
     * stored page. On failure the recycler is told the request ended with no further pages, and
     * the shimmer stops.
     */
    private void getFavoriteMsg(final boolean isFirst) {
        ImApi.searchUsers("", isFirst ? 1 : page, 50, typeList, new AyResponseCallback<JSONObject>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                recycler.onFinishRequest(false, false);
                shimmerLoadLayout.stop();
            }

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                if (isFirst) {
                    // Clearing dateStr on a first load makes sure the first item of the new list
                    // always gets a month header.
                    dateStr = "";
                }
                // The page is built in a temporary list first; mList changes only after every
                // entry has been parsed. Each string becomes a FavMessageItem, and its operate
                // time is turned into a month label by Utils.resetMonthData.
                List<Object> listTmp = new ArrayList<>();
                JSONArray jsonArray = result.getJSONArray("lists");
                for (int i = 0; i < jsonArray.size(); i++) {
                    String str = jsonArray.getString(i);
                    FavMessageItem messageItem = FavMessageItem.getItem(FavoriteMsgGridActivity.this, str);
                    String tmp = Utils.resetMonthData(messageItem.getOperateTime());
                    if (!dateStr.equals(tmp)) {
                        dateStr = tmp;
                        listTmp.add(dateStr);
                    }
                    listTmp.add(messageItem);
                }
                // The clear and page reset come after parsing, and page is then incremented. A
                // first load therefore leaves page at 2, and later loadNext calls request 2, then
                // 3, and so on.
                if (isFirst) {
                    page = 1;
                    mList.clear();
                }
                page++;
                mList.addAll(listTmp);
                int totoalCount = result.getIntValue("count");
                // More pages are offered while the list holds fewer favourites than the server's
                // "count". The month header strings in mList are not counted.
                int itemCount = 0;
                for (Object o : mList) {
                    if (o instanceof FavMessageItem) {
                        itemCount++;
                    }
                }
                recycler.onFinishRequest(false, itemCount < totoalCount);
                shimmerLoadLayout.stop();
            }
        });
    }

    @Override
    public void onItemClick(View itemView, int position, RecyclerView.ViewHolder holder) {
        if (multiMode) {
            onItemClickMultiMode(position);
        } else {
            if (mList.get(position) instanceof FavMessageItem) {
                MessageContent content = ((FavMessageItem) mList.get(position)).getMessage();
                // A favourite tapped outside multi-select mode is cast to MediaMessageContent only
                // when it is one; other types leave mediaContent null.
                MediaMessageContent mediaContent = content instanceof MediaMessageContent ? (MediaMessageContent) content : null;
                // Playing a sight video needs the media-operation permit and write access to
                // external storage. If the permission is missing, it is requested with code 100
                // and the tap returns, so the user has to tap again after granting it.
                if (mediaContent instanceof QYSightMessage) {
                    if (!RongOperationPermissionUtils.isMediaOperationPermit(itemView.getContext())) {
                        return;
                    }
                    String[] permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (!PermissionCheckUtil.checkPermissions(itemView.getContext(), permissions)) {
                        PermissionCheckUtil.requestPermissions((Activity) itemView.getContext(), permissions, 100);
                        return;
                    }
                    RecordVideoServiceUtil.navigateVideoPlayerPage(mediaContent.getMediaUrl().toString(), "", true);
                } else if (mediaContent instanceof ImageMessage || mediaContent instanceof GIFMessage) {
                    ArrayList<ImMessageItem> msgList = filterImage(Utils.resetMonthData(((FavMessageItem) mList.get(position)).getOperateTime()));
                    MessageViewerLauncher.showImageList(itemView, position, msgList);
                }
            }
        }
    }

    /**
     * Walks the whole of mList, advancing the position field for every entry, headers included,
     * and passes that index to getImMessageItem for each favourite whose month label equals month.
     * When it finishes, position equals mList.size().
     */
    private ArrayList<ImMessageItem> filterImage(String month) {
        ArrayList<ImMessageItem> list = new ArrayList<>();
        position = 0;
        for (Object o : mList) {
            if (o instanceof FavMessageItem) {
                String tmp = Utils.resetMonthData(((FavMessageItem) o).getOperateTime());
                if (month.equals(tmp)) {
                    list.add(((FavMessageItem) o).getImMessageItem(position));
                }
            }
            position++;
        }
        return list;
    }

    @Override
    public boolean onItemLongClick(View itemView, int position) {
        if (!multiMode && mList.get(position) instanceof FavMessageItem) {
            showActionDialog(position);
            // The long press is consumed once the menu is shown.
            return true;
        }
        return false;
    }

    /**
     * 展示 action dialog
     *
     * @param position
     */
    private void showActionDialog(final int position) {
        final String deleteTitle = AppResourceUtils.getResourceString(this, R.string.qy_resource_delete);
        final String forwardTitle = AppResourceUtils.getResourceString(this, R.string.qy_resource_copy);
        final String pinTitle = AppResourceUtils.getResourceString(this, R.string.qy_chat_pin);
        final String unPinTitle = AppResourceUtils.getResourceString(this, R.string.qy_chat_unpin);
        final String multiSelectTitle = AppResourceUtils.getResourceString(this, R.string.qy_chat_multi_select);
        final String saveTitle = AppResourceUtils.getResourceString(this, R.string.qy_resource_download);
        final String turnTitle = AppResourceUtils.getResourceString(this, R.string.qy_resource_turn);
        final String saveOption = AppResourceUtils.getResourceString(this, R.string.qy_resource_save);
        final String cancelTitle = AppResourceUtils.getResourceString(this, R.string.qy_resource_cancel);
        FavMessageItem item = (FavMessageItem) mList.get(position);
        final Message rongMessage = item.getRongMessage();
        final MessageContent content = item.message;
        String[] options;
        if (content instanceof ImageMessage || content instanceof GIFMessage) {
            options = !Hawk.get("hasChat", false) ? new String[] {
                    saveOption,
                    deleteTitle,
                    multiSelectTitle
            } : new String[] {
                    turnTitle,
                    saveOption,
                    deleteTitle,
                    multiSelectTitle
            };
        } else {
            options = !Hawk.get("hasChat", false) ? new String[] {
                    deleteTitle,
                    multiSelectTitle,
                    cancelTitle
            } : new String[] {
                    turnTitle,
                    deleteTitle,
                    multiSelectTitle,
                    cancelTitle
            };
        }
        final OptionsPopupDialog dialog = new OptionsPopupDialog(this, options);
        // The listener only reports an index, and handleOptionAction compares options[index]
        // against the labels. Matching by text keeps actions correct whether or not the forward
        // entry shifts the positions.
        dialog.setOptionsPopupDialogListener((index) -> handleOptionAction(saveOption, options, rongMessage, turnTitle, multiSelectTitle, position, deleteTitle, item, index));
        dialog.show();
    }

    /**
     * 操作相应操作
     *
     * @param saveOption
     * @param options
     * @param rongMessage
     * @param turnTitle
     * @param multiSelectTitle
     * @param position
     * @param deleteTitle
     * @param item
     * @param index
     */
    private void handleOptionAction(String saveOption, String[] options, Message rongMessage,
                                    String turnTitle, String multiSelectTitle, int position,
                                    String deleteTitle, FavMessageItem item, int index) {
        if (saveOption.equals(options[index])) {
            SimpleTarget<File> fileTarget = null;
            // Saving an image copies the local file to Pictures under a millisecond-timestamp
            // ".jpg" name when that file exists. Otherwise Glide downloads the remote URI to a
            // file, and the copy happens in its callback, with a toast for success or for a
            // missing file.
            if (rongMessage.getContent() instanceof ImageMessage) {
                ImageMessage imgMsg = ((ImageMessage) rongMessage.getContent());
                // A null local URI gives an empty path, which sends the save down the download
                // branch.
                String path = imgMsg.getLocalUri() != null ? imgMsg.getLocalUri().getPath() : "";
                File imgFile = new File(path);
                if (TextUtils.isEmpty(path) || !imgFile.exists()) {
                    fileTarget = new SimpleTarget<File>() {

                        @Override
                        public void onResourceReady(
                                @NonNull File file,
                                @Nullable Transition<? super File> transition) {
                            if (file != null && file.exists()) {
                                String fileName = System.currentTimeMillis() + ".jpg";
                                if (FileUtil.copyToPictures(FavoriteMsgGridActivity.this, file, fileName)) {
                                    ToastUtil.getInstance().showToast(
                                            AppResourceUtils.getResourceString(R.string.qy_resource_save_success),
                                            ToastUtil.TOAST_TYPE.SUCCESS);
                                }
                            } else {
                                ToastUtil.getInstance().showShortToast(
                                        AppResourceUtils.getResourceString(R.string.qy_resource_file_no_find));
                            }
                        }
                    };
                    Glide.with(FavoriteMsgGridActivity.this).asFile()
                            .load(imgMsg.getRemoteUri()).into(fileTarget);
                    return;
                } else {
                    if (FileUtil.copyToPictures(FavoriteMsgGridActivity.this, imgFile,
                            System.currentTimeMillis() + ".jpg")) {
                        ToastUtil.getInstance().showToast(
                                AppResourceUtils.getResourceString(R.string.qy_resource_save_success),
                                ToastUtil.TOAST_TYPE.SUCCESS);
                    }
                    return;
                }
            } else if (rongMessage.getContent() instanceof GIFMessage) {
                GIFMessage gifMsg = ((GIFMessage) rongMessage.getContent());
                fileTarget = new SimpleTarget<File>() {

                    @Override
                    public void onResourceReady(
                            @NonNull File file,
                            @Nullable Transition<? super File> transition) {
                        if (file != null && file.exists()) {
                            String fileName = System.currentTimeMillis() + ".gif";
                            if (FileUtil.copyToPictures(FavoriteMsgGridActivity.this, file, fileName)) {
                                ToastUtil.getInstance().showToast(
                                        AppResourceUtils.getResourceString(R.string.qy_resource_save_success),
                                        ToastUtil.TOAST_TYPE.SUCCESS);
                            }
                        } else {
                            ToastUtil.getInstance().showShortToast(
                                    AppResourceUtils.getResourceString(R.string.qy_resource_file_no_find));
                        }
                    }
                };
                Glide.with(FavoriteMsgGridActivity.this).asFile().load(gifMsg.getRemoteUri()).into(fileTarget);
                return;
            }
        } else if (turnTitle.equals(options[index])) {
            // Forwarding builds a ShareMsgEntity with a type code for each content type and opens
            // ChatAddressListActivity. The message's target id is added as "target_id" when it is
            // non-null.
            final String targetId = rongMessage.getTargetId();
            final Conversation.ConversationType conversationType = rongMessage.getConversationType();
            if (rongMessage.getContent() instanceof TextMessage) {
                String text = ((TextMessage) rongMessage.getContent()).getContent();
                final Intent intent = new Intent(FavoriteMsgGridActivity.this, ChatAddressListActivity.class);
                if (targetId != null) {
                    intent.putExtra("target_id", targetId);
                }
                ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                shareMsgEntity.setmType(1);
                shareMsgEntity.setmText(text);
                intent.putExtra("entity", shareMsgEntity);
                startActivity(intent);
                return;
            } else if (rongMessage.getContent() instanceof GIFMessage) {
                GIFMessage gifMessage = (GIFMessage) rongMessage.getContent();
                SimpleTarget<File> fileTarget = new SimpleTarget<File>() {

                    @Override
                    public void onResourceReady(
                            @NonNull File file,
                            @Nullable Transition<? super File> transition) {
                        final Intent intent = new Intent(
                                FavoriteMsgGridActivity.this,
                                ChatAddressListActivity.class);
                        if (targetId != null) {
                            intent.putExtra("target_id", targetId);
                        }
                        ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                        shareMsgEntity.setmImageUri(Uri.parse("file://" + file.getAbsolutePath()));
                        shareMsgEntity.setmType(9);
                        intent.putExtra("entity", shareMsgEntity);
                        startActivity(intent);
                    }
                };
                Glide.with(FavoriteMsgGridActivity.this).asFile().load(gifMessage.getRemoteUri()).into(fileTarget);
                return;
            } else if (rongMessage.getContent() instanceof ImageMessage) {
                final Intent intent = new Intent(FavoriteMsgGridActivity.this, ChatAddressListActivity.class);
                if (targetId != null) {
                    intent.putExtra("target_id", targetId);
                }
                // When the current user sent the image and a local URI exists, that URI is shared
                // at once. Otherwise the media URL is downloaded first, and the downloaded file is
                // shared along with the conversation type when one is known.
                if (rongMessage.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())
                        && ((ImageMessage) rongMessage.getContent()).getLocalUri() != null) {
                    ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                    shareMsgEntity.setmType(0);
                    shareMsgEntity.setmImageUri(((ImageMessage) rongMessage.getContent()).getLocalUri());
                    intent.putExtra("entity", shareMsgEntity);
                    startActivity(intent);
                    return;
                }
                Glide.with(FavoriteMsgGridActivity.this).asFile().load(((ImageMessage) rongMessage.getContent()).getMediaUrl())
                        .into(new SimpleTarget<File>() {

                            @Override
                            public void onResourceReady(
                                    @NonNull File file,
                                    @Nullable Transition<? super File> transition) {
                                ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                                shareMsgEntity.setmImageUri(Uri.parse("file://" + file.getAbsolutePath()));
                                shareMsgEntity.setmType(0);
                                intent.putExtra("entity", shareMsgEntity);
                                if (conversationType != null) {
                                    intent.putExtra("conversation_type", conversationType);
                                }
                                startActivity(intent);
                            }
                        });
                return;
            } else if (rongMessage.getContent() instanceof QuoteTextMessage) {
                final Intent intent = new Intent(FavoriteMsgGridActivity.this, ChatAddressListActivity.class);
                if (targetId != null) {
                    intent.putExtra("target_id", targetId);
                }
                // Quote messages carry type 5 both as a plain "type" extra and in the entity, and
                // the message object itself travels as the share object.
                intent.putExtra("type", 5);
                ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                shareMsgEntity.setmType(5);
                shareMsgEntity.setShareObject((QuoteTextMessage) rongMessage.getContent());
                intent.putExtra("entity", shareMsgEntity);
                startActivity(intent);
                return;
            } else if (rongMessage.getContent() instanceof FileMessage) {
                FileMessage fileMessage = (FileMessage) rongMessage.getContent();
                final Intent intent = new Intent(FavoriteMsgGridActivity.this, ChatAddressListActivity.class);
                if (targetId != null) {
                    intent.putExtra("target_id", targetId);
                }
                ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                // File messages travel whole as the share object, with the file name as the entity
                // title.
                shareMsgEntity.setmType(4);
                shareMsgEntity.setmTitle(fileMessage.getName());
                shareMsgEntity.setShareObject(fileMessage);
                intent.putExtra("entity", shareMsgEntity);
                startActivity(intent);
                return;
            } else if (rongMessage.getContent() instanceof QYSightMessage) {
                QYSightMessage shareContent = (QYSightMessage) rongMessage.getContent();
                final Intent intent = new Intent(FavoriteMsgGridActivity.this, ChatAddressListActivity.class);
                if (targetId != null) {
                    intent.putExtra("target_id", targetId);
                }
                ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                shareMsgEntity.setmType(10);
                shareMsgEntity.setmTitle(shareContent.getName());
                String path = shareContent.getThumbUri().toString();
                if (!path.startsWith("file://")) {
                    path = "file://" + path;
                }
                shareContent.setThumbUri(Uri.parse(path));
                shareMsgEntity.setShareObject(shareContent);
                intent.putExtra("entity", shareMsgEntity);
                startActivity(intent);
                return;
            } else if (rongMessage.getContent() instanceof RichContentMessage) {
                RichContentMessage richMessage = (RichContentMessage) rongMessage.getContent();
                final Intent intent = new Intent(FavoriteMsgGridActivity.this, ChatAddressListActivity.class);
                if (targetId != null) {
                    intent.putExtra("target_id", targetId);
                }
                ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                // Rich content is forwarded as its title and URL text rather than as the message
                // object.
                shareMsgEntity.setmType(6);
                shareMsgEntity.setmTitle(richMessage.getTitle());
                shareMsgEntity.setmText(richMessage.getUrl());
                intent.putExtra("entity", shareMsgEntity);
                startActivity(intent);
                return;
            } else if (rongMessage.getContent() instanceof QYCombineMessage) {
                QYCombineMessage qyCombineMessage = (QYCombineMessage) rongMessage.getContent();
                // Combine messages are sent without a "target_id" extra and are titled with the
                // chat-history string.
                final Intent intent = new Intent(FavoriteMsgGridActivity.this, ChatAddressListActivity.class);
                ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                shareMsgEntity.setmType(15);
                shareMsgEntity.setShareObject(qyCombineMessage);
                shareMsgEntity.setmTitle(AppResourceUtils.getResourceString(this, R.string.qy_chat_type_chat_history));
                intent.putExtra("entity", shareMsgEntity);
                startActivity(intent);
                return;
            }
        } else if (multiSelectTitle.equals(options[index])) {
            // The menu is only shown when multiMode is false, so this toggle turns multi-select on
            // and pre-selects the long-pressed item. selectTotal counts that item, and resetViews
            // then enables the buttons because a selection exists.
            multiMode = !multiMode;
            ((FavMessageItem) mList.get(position)).isSelect = !((FavMessageItem) mList.get(position)).isSelect;
            selectTotal += 1;
            resetViews();
            recycler.notifyDataSetChanged();
        } else if (deleteTitle.equals(options[index])) {
            // A single-UID list goes through the same confirmation and deletion flow as the
            // multi-select delete.
            ArrayList<String> msgUids = new ArrayList<>();
            msgUids.add(item.getMsgUID());
            deleteFavoriteMsg(msgUids);
        }
    }

    /**
     * 定位当前点击是第几张图片
     *
     * @param item msg item
     * @return 定位
     */
    private int getCurrentIndex(FavMessageItem item, ArrayList<ImMessageItem> list) {
        // Returns the index in list of the first entry whose message UID equals item's. When
        // nothing matches it returns 0, the same value as a match at the first entry.
        int tmp = 0;
        for (ImMessageItem imItem : list) {
            if (item.getMsgUID().equals(imItem.getMsgUID())) {
                tmp = list.indexOf(imItem);
                break;
            }
        }
        return tmp;
    }
}
