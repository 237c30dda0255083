/*
 * Shows the user's favorited chat messages as a paged list with pinning, copy, save, forward,
 * delete and multi-select actions. Each page request merges parsed items into mList, and a long
 * press builds an option menu that handleOptionAction matches by label text. The multiMode flag is
 * shared state: resetViews, the click handlers, Back and the CloseEvent subscriber all read or
 * flip it, and resetViews must run after each flip to keep the bottom bar, search header and
 * selection flags consistent. When started with getMsg, an item tap or an OK result from the
 * search screen returns the chosen messages to the caller and closes this screen.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ClipboardUtil;
import com.altano.base.utils.FastClickUtil;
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
import com.galveza.view.AlertDialog;
import com.galveza.view.ShimmerLoadLayout;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class FavoriteMsgColumnActivity extends BaseActivity implements View.OnClickListener, AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemLongClickListener {
    private ImageView back;

    private AYSwipeRecyclerView recycler;
    /**
     * The same list instance is handed to FavMessageAdapter in initView, so paging and the
     * isSelect flags set here are what the adapter draws.
     */
    private List<FavMessageItem> mList;
    private FavMessageAdapter adapter;
    /**
     * Message type filter sent with every favorites query and forwarded to the search screen;
     * onCreate replaces a missing extra with an empty list, so it is never null afterwards.
     */
    private ArrayList<String> typeList;
    private TextView action;
    private String title;

    /**
     * When true, a tap outside multi-select opens FavMessageDialog to pick content for the caller
     * instead of only browsing.
     */
    public boolean getMsg = false; //是否获取消息
    private boolean isGroup = false; //是否群聊
    /**
     * Passed through unchanged to FavMessageDialog and the search screen; this class never reads
     * it otherwise.
     */
    private String targetId = "";

    private LinearLayout actionLayout,shareAction,deleteAction;

    /**
     * True while multi-select is active; item taps then toggle selection and Back leaves the mode
     * instead of closing the screen.
     */
    public boolean multiMode = false;

    /**
     * Checked with String.contains against the whole string, so a selected item can be forwarded
     * only if its class name appears somewhere in this pipe-joined text.
     */
    private static String whiteShareMessages = "RC:TxtMsg|RC:ImgTextMsg|RC:ImgMsg|RC:FileMsg|AY:QuoteMsg|RC:LBSMsg|RC:GIFMsg|QY:SightMsg|QY:CombineMsg" ;

    /**
     * Page number the next loadNext request asks for; a first load resets it to 1 and each
     * successful response advances it by one.
     */
    public int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_favorite_msg);
        title = getIntent().getStringExtra("title");
        typeList = getIntent().getStringArrayListExtra("typeList");
        getMsg = getIntent().getBooleanExtra("getMsg",false);
        isGroup = getIntent().getBooleanExtra("isGroup",false);
        targetId = getIntent().getStringExtra("targetId");
        // A missing extra becomes an empty list so the API call and the search intent always
        // receive a list.
        if (typeList == null) {
            typeList = new ArrayList();
        }

        // Registration here pairs with the unregister in onDestroy; without it CloseEvent would
        // never reach hideMoreActionState.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A CloseEvent posted anywhere leaves multi-select on the main thread, so the view updates in
     * resetViews run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideMoreActionState(CloseEvent event) {
        multiMode = false;
        resetViews();
    }

    /**
     * Brings every view in line with multiMode: the bottom action bar and the action view show
     * only in multi-select, and the adapter's selectMode follows the same flag.
     */
    private void resetViews(){

        actionLayout.setVisibility(multiMode ? View.VISIBLE : View.GONE);

        action.setVisibility(multiMode ? View.VISIBLE : View.GONE);

        adapter.selectMode = multiMode ;
        adapter.notifyDataSetChanged();

        if (multiMode) {
            // The search header is taken out during multi-select and restored by the else branch
            // below.
            recycler.removeHeadView();
            // Share and delete, with their icons, are enabled as soon as one selected item is
            // found; the loop returns early, so the disabling lines below run only when nothing is
            // selected.
            for (Object obj : mList) {
                if (obj instanceof FavMessageItem) {
                    if (((FavMessageItem) obj).isSelect) {
                        shareAction.setEnabled(true);
                        deleteAction.setEnabled(true);
                        this.findViewById(R.id.share_action_icon).setEnabled(true);
                        this.findViewById(R.id.delete_action_icon).setEnabled(true);
                        return;
                    }
                }
            }
            shareAction.setEnabled(false);
            deleteAction.setEnabled(false);
            this.findViewById(R.id.share_action_icon).setEnabled(false);
            this.findViewById(R.id.delete_action_icon).setEnabled(false);
        } else {
            // Leaving multi-select clears every selection, so the next session starts empty.
            for (FavMessageItem item: mList) {
                item.isSelect = false ;
            }

            recycler.setHeadView(initHeadView());
        }
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }
    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any branch runs, which stops a double tap from
        // toggling multiMode twice or opening two share screens.
        if (FastClickUtil.isFastDoubleClick()){
            return;
        }
       if (view.getId()==R.id.back){
           Back();
        } else if (view.getId()== R.id.action) {
            // The mode flips first and resetViews then redraws from the new value.
            multiMode = !multiMode ;
            resetViews();

        } else if (view.getId()== R.id.share_action) {
            ArrayList<Object> entityArrayList = new ArrayList<>();

            for (FavMessageItem item:mList) {

                // One selected item whose type is not forwardable cancels the whole share with a
                // warning; nothing is sent for the other items.
                if (item.isSelect && !whiteShareMessages.contains(item.getClassName())) {
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_chat_turn_type_tips), ToastUtil.TOAST_TYPE.WARNING);
                    return;
                }

                if (item.isSelect) {
                    entityArrayList.add(item.getMessage());
                }
            }

            // The limit is checked after collecting, so 21 selected forwardable items show the
            // limit toast and no share screen opens.
            if(entityArrayList.size()>20){
                showToast(AppResourceUtils.getResourceString(R.string.qy_chat_turn_max_tips));
            }else if (entityArrayList.size() > 0) {
                Intent intent = new Intent(this, ChatAddressListActivity.class);
                ShareMsgEntity entity = new ShareMsgEntity();
                // Type 7 carries the whole list of selected message objects as one chat-history
                // share.
                entity.setmType(7);
                entity.setMulitObject(entityArrayList);
                entity.setmTitle(AppResourceUtils.getResourceString(this,R.string.qy_chat_type_chat_history));
                intent.putExtra("entity", entity);
                startActivity(intent);
            } else {
                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_no_can_turn_msg), ToastUtil.TOAST_TYPE.WARNING);
            }
        } else if (view.getId() == R.id.delete_action) {
            // Collects the msgUID of every selected item; the confirmation dialog in
            // deleteFavoriteMsg runs even when the list is empty.
            ArrayList<String> entityArrayList = new ArrayList<>();
            for (FavMessageItem item:mList) {
                if (item.isSelect) {
                    entityArrayList.add(item.getMsgUID());
                }
            }
            deleteFavoriteMsg(entityArrayList);
        }
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        // Outside multi-select a plain tap does nothing on this path; the getMsg path installs its
        // own listener in initView.
        if (multiMode) {
            onItemClickMultiMode(position);
        }
    }

    /**
     * Flips the tapped item's selection, then enables share and delete if any item is selected.
     * For example, deselecting the only selected item leaves none, so both actions and their icons
     * are disabled.
     */
    private void onItemClickMultiMode(int position) {
        mList.get(position).isSelect = !mList.get(position).isSelect;
        recycler.notifyDataSetChanged();


        for (FavMessageItem item:mList) {
            if (item.isSelect) {
                shareAction.setEnabled(true);
                deleteAction.setEnabled(true);
                this.findViewById(R.id.share_action_icon).setEnabled(true);
                this.findViewById(R.id.delete_action_icon).setEnabled(true);
                return;
            }
        }
        shareAction.setEnabled(false);
        deleteAction.setEnabled(false);
        this.findViewById(R.id.share_action_icon).setEnabled(false);
        this.findViewById(R.id.delete_action_icon).setEnabled(false);
    }


    @Override
    public boolean onItemLongClick(View view, int position) {
        // A long press opens the menu only outside multi-select, and then it consumes the event.
        if (!multiMode) {
            showActionDialog(view,position);
        }
        return !multiMode;
    }

    private void initView(){
        back=findViewById(R.id.back);
        action = findViewById(R.id.action);

        recycler=findViewById(R.id.recycler);
        actionLayout=findViewById(R.id.action_layout);
        shareAction=findViewById(R.id.share_action);
        deleteAction=findViewById(R.id.delete_action);
        TextView titleText=findViewById(R.id.title);
        titleText.setText(title);
        back.setOnClickListener(this);
        action.setOnClickListener(this);

        shareAction.setOnClickListener(this);
        deleteAction.setOnClickListener(this);


        // The list starts empty and is filled only by getFavoriteMsg responses.
        mList = new ArrayList<>();
        recycler.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        adapter = new FavMessageAdapter(this,mList,getMsg);
        recycler.setOnRefreshLoadLister(this);

        recycler.setAdapter(adapter);
        // In pick mode the anonymous listener replaces this activity's onItemClick, handling
        // multi-select the same way but opening FavMessageDialog otherwise.
        if (getMsg){
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
                    if (multiMode) {
                        onItemClickMultiMode(position);
                    } else {
                        FavMessageDialog dialog =  new FavMessageDialog(FavoriteMsgColumnActivity.this, mList.get(position), targetId, isGroup, new FavMessageDialog.MsgListCallback() {
                            @Override
                            public void getMsgList(ArrayList<MessageContent> msgList) {
                                Intent intent = new Intent();
                                // The picked contents go back under the extra msgList with
                                // RESULT_OK, then the screen finishes.
                                intent.putExtra("msgList", msgList);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        });
                        dialog.show();
                    }

                }
            });
        } else {
            // Outside pick mode the activity's own onItemClick handles taps, which only act in
            // multi-select.
            adapter.setOnItemClickListener(this);
        }
        adapter.setOnItemLongClickListener(this);
        View nothingView= LayoutInflater.from(this).inflate(R.layout.qy_chat_favorite_nothing_bg,null);
        recycler.setEmptyView(nothingView);
        recycler.setHeadView(initHeadView());
        // Without the hasChat flag in Hawk the forward action is hidden here, and showActionDialog
        // leaves forward out of the menu as well.
        if (!(boolean) Hawk.get("hasChat",false)) {
            shareAction.setVisibility(View.GONE);
        }
        shimmerLoadLayout = findViewById(R.id.shimmerLoadLayout);
        // Placeholder animation shown while loading, with a 1500 ms sweep; both request callbacks
        // stop it.
        Shimmer.ColorHighlightBuilder builder = new Shimmer.ColorHighlightBuilder();
        builder.setBaseColor(getResources().getColor(R.color.loading_base));
        builder.setHighlightColor(getResources().getColor(R.color.loading_light));
        Shimmer shimmer = builder.setDuration(1500L).build();
        shimmerLoadLayout.setShimmer(shimmer);
        // Starts the first page request once the adapter, listeners, empty view and header are in
        // place.
        recycler.startLoadFirst();
    }

    private ShimmerLoadLayout shimmerLoadLayout;


    /**
     * Builds the search header. Its tap opens FavoriteMsgSearchActivity with the same filter and
     * pick-mode extras, using request code 241, which onActivityResult watches.
     */
    private View initHeadView(){
        View view= View.inflate(this, R.layout.qy_chat_head_common_search,null);
        view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(FavoriteMsgColumnActivity.this, FavoriteMsgSearchActivity.class);
                intent.putExtra("typeList",typeList);
                intent.putExtra("getMsg",getMsg);
                intent.putExtra("isGroup",isGroup);
                intent.putExtra("targetId",targetId);
                startActivityForResultWithNoAnim(intent,241);
                overridePendingTransition(R.anim.search_in,0);
            }
        });
        return view;
    }

    /**
     * Requests one page of 20 favorites with an empty keyword and the typeList filter. A first
     * load asks for page 1 no matter what page holds.
     */
    private void getFavoriteMsg(boolean isFirst) {
        ImApi.searchUsers("",isFirst?1:page,20,typeList, new AyResponseCallback<JSONObject>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                recycler.onFinishRequest(false,false);
                shimmerLoadLayout.stop();
            }
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                ArrayList<FavMessageItem> msgList = new ArrayList<>();
                JSONArray favLists = response.getJSONArray("lists");

                for (int i = 0; i < favLists.size(); i++) {
                    String oneDate = favLists.getString(i);
                    // Entries that FavMessageItem.getItem cannot turn into an item (null) are
                    // skipped and never reach mList.
                    FavMessageItem item = FavMessageItem.getItem(FavoriteMsgColumnActivity.this, oneDate);
                    if (item != null) {
                        msgList.add(item);
                    }
                }

                // On a first load the list is cleared only after a successful response, so a
                // failed refresh keeps the old rows.
                if (isFirst){
                    page=1;
                    mList.clear();
                }
                // Trace: a first load sets page to 1 then 2; the next loadNext requests page 2 and
                // leaves page at 3.
                page++;
                mList.addAll(msgList);
                int count = response.getIntValue("count");
                // More pages are reported while mList holds fewer items than the server count;
                // with count 45, lists of 20 and 40 allow another load, and 45 stops paging.
                recycler.onFinishRequest(false, mList.size()>=count? false:true);
                shimmerLoadLayout.stop();
            }
        });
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
     * data 转换成 position
     */
    private int getPosition(FavMessageItem item){
        int itemCount =adapter.getItemCount();
        int position =0;
        for (int index =0;index< itemCount;index++){
            FavMessageItem listItem = adapter.getItem(index);
            // A pinned item stops at the first unpinned row or any row not newer than itself. An
            // unpinned item passes all pinned rows and stops at the first unpinned row not newer.
            // Example: rows [pinned, unpinned at time 50, unpinned at time 30] and an unpinned
            // item at time 40 give index 2.
            if((item.getSetTop()==1 && (listItem.getSetTop()==0 || listItem.getOperateTime()<=item.getOperateTime())) ||
                    (item.getSetTop()!=1 && listItem.getSetTop()==0 && listItem.getOperateTime()<=item.getOperateTime())){
                //找到目标位置break
                break;
            } else {
                position++;
            }
        }
        return position;
    }

    /**
     * Applies a successful pin change locally without reloading: the row moves to the top when
     * pinned, or back into time order when unpinned.
     */
    private void favMsgTop(FavMessageItem item, int type) {
        int position = adapter.findPosition(item.getMsgUID());
        if (position >= 0) {
            FavMessageItem updateItem = adapter.getItem(position);
            // Nothing happens if the item is no longer in the adapter or already has the requested
            // state.
            if (updateItem != null && updateItem.getSetTop() != type) {
                // The flag is toggled before getPosition runs, so an unpinned item is placed by
                // the unpinned rule.
                updateItem.setSetTop(updateItem.getSetTop()==0?1:0);
                adapter.items.remove(position);
                // The item is removed before inserting, so getPosition scans the list without it.
                adapter.items.add(type==1 ? 0 : getPosition(updateItem),updateItem);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends the pin (1) or unpin (0) request for the collect id under the enterprise id from
     * Cache, and reorders the list only after the server accepts it.
     */
    private void setTopFavMsg(FavMessageItem item, int type) {
        ImApi.operateCollect((String) Cache.get("CacheKey_USER_ENT_ID"), item.getCollectId(), type, new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                favMsgTop(item, type);
            }
        });
    }


    /**
     * Builds the long-press menu from the item's content type and the hasChat flag. Every menu
     * starts with pin or unpin and ends with delete and multi-select; forward appears only with
     * hasChat. Files add download, images and GIFs add save, and text and quote messages add copy.
     */
    private void showActionDialog(View view, int position) {
        String delete = AppResourceUtils.getResourceString(this, R.string.qy_resource_delete);
        String copy = AppResourceUtils.getResourceString(this, R.string.qy_resource_copy);
        String setTop = AppResourceUtils.getResourceString(this, R.string.qy_chat_pin);
        String cancelTop = AppResourceUtils.getResourceString(this, R.string.qy_chat_unpin);

        String more = AppResourceUtils.getResourceString(this, R.string.qy_chat_multi_select);
        String save = AppResourceUtils.getResourceString(this, R.string.qy_resource_download);
        String turn = AppResourceUtils.getResourceString(this, R.string.qy_resource_turn);
        String saveAs = AppResourceUtils.getResourceString(this, R.string.qy_resource_save);
        String[] options;

        FavMessageItem item = mList.get(position);
        final Message message = mList.get(position).getRongMessage();
        // The view tag is cleared for every item and set to LongClick only for text and quote
        // messages.
        view.setTag(null);
        if (item.message instanceof FileMessage) {
            if ((boolean) Hawk.get("hasChat", false)) {
                options = item.getSetTop() == 0 ?
                        new String[]{setTop,save,turn, delete, more}
                        : new String[]{cancelTop,save, turn, delete, more};
            } else {
                options = item.getSetTop() == 0 ?
                        new String[]{setTop, save, delete, more}
                        : new String[]{cancelTop, save, delete, more};
            }
        } else if (item.message instanceof ImageMessage || item.message instanceof GIFMessage) {
            if ((boolean) Hawk.get("hasChat", false)) {
            options = item.getSetTop() == 0 ?
                    new String[]{setTop,turn,saveAs,delete, more}
                    : new String[]{cancelTop,turn,saveAs,delete, more};
            } else {
                options = item.getSetTop() == 0 ?
                        new String[]{setTop,saveAs,delete, more}
                        : new String[]{cancelTop,saveAs,delete, more};
            }
        } else if (item.message instanceof TextMessage || item.message instanceof QuoteTextMessage) {
            view.setTag("LongClick");
            if ((boolean) Hawk.get("hasChat", false)) {
                options = item.getSetTop() == 0 ?
                        new String[]{setTop,copy,turn, delete, more}
                        : new String[]{cancelTop,copy,turn, delete, more};
            } else {
                options = item.getSetTop() == 0 ?
                        new String[]{setTop,copy,delete, more}
                        : new String[]{cancelTop,copy,delete, more};
            }
        } else {
            if ((boolean) Hawk.get("hasChat", false)) {
                options = item.getSetTop() == 0 ?
                        new String[]{setTop,turn, delete, more}
                        : new String[]{cancelTop,turn, delete, more};
            } else {
                options = item.getSetTop() == 0 ?
                        new String[]{setTop,delete, more}
                        : new String[]{cancelTop,delete, more};
            }
        }
        OptionsPopupDialog popupDialog = new OptionsPopupDialog(this, options);
        // The chosen index is resolved against this same options array, so menu order does not
        // matter to the handler.
        popupDialog.setOptionsPopupDialogListener(which -> {
            handleOptionAction(copy,options,message,save,more,position,delete,item,setTop,cancelTop,which);
        });
        popupDialog.show();
    }

    /**
     * Dispatches the picked option by comparing its label with each action label, not by position.
     */
    private void handleOptionAction(String copy,String[] options,
                                    Message message, String save,
                                    String more, int position, String delete,
                                    FavMessageItem item, String setTop,
                                    String cancelTop,
                                    int which) {
        if (copy.equals(options[which])) {
            String copyStr = "";
            // Copy only acts on text and quote content; any other type returns without touching
            // the clipboard.
            if (message.getContent() instanceof TextMessage) {
                copyStr = ((TextMessage) message.getContent()).getContent();
            } else if (message.getContent() instanceof QuoteTextMessage) {
                copyStr = ((QuoteTextMessage) message.getContent()).getContent();
                // A quote is copied as reply, a dashed separator line, then sender: quoted text.
                // For example, reply ok quoting a sender's hi yields ok, a new line of dashes,
                // then the sender's name, a colon and hi.
                copyStr = copyStr + "\n" + "----------" + "\n";
                copyStr = copyStr + ((QuoteTextMessage) message.getContent()).getQuoteMsgSenderName()
                        + ":" + ((QuoteTextMessage) message.getContent()).getQuoteMsg();
            } else {
                return;
            }
            ClipboardUtil.copyToClipboard(this, copyStr);
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(this, R.string.qy_resource_is_copy), ToastUtil.TOAST_TYPE.SUCCESS);
        } else if (save.equals(options[which])) {
            // Download is offered only for FileMessage items, so the cast matches the menu built
            // in showActionDialog.
            FileMessage msg = (FileMessage) message.getContent();
            // The file record gets name, URL and size from the message and keeps the favorited
            // Message attached before the detail screen opens.
            AyFile file = new AyFile(msg.getName(), msg.getFileUrl().toString(), msg.getSize());
            file.setFavMsg(message);
            FileImageServiceUtil.getFileImageJumpService().openFileDetail(this, false,file,0);
        } else if (AppResourceUtils.getResourceString(this, R.string.qy_resource_turn).equals(options[which])) {
            String rongyunTargetId = message.getTargetId();
            Conversation.ConversationType conversationType = message.getConversationType();
            if (message.getContent() instanceof TextMessage) {
                String msgTxt = ((TextMessage) message.getContent()).getContent();
                Intent intent = new Intent(this, ChatAddressListActivity.class);
                if (rongyunTargetId != null) {
                    intent.putExtra("target_id", rongyunTargetId);
                }
                ShareMsgEntity entity = new ShareMsgEntity();
                entity.setmType(1);
                entity.setmText(msgTxt);
                intent.putExtra("entity", entity);
                startActivity(intent);
            } else if (message.getContent() instanceof ImageMessage) {
                Intent intent = new Intent(this, ChatAddressListActivity.class);

                if (rongyunTargetId!=null){
                    intent.putExtra("target_id",rongyunTargetId);
                }
                // An image sent by the current user that still has a local URI is shared from that
                // URI directly, and nothing is downloaded.
                if (message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) && ((ImageMessage) message.getContent()).getLocalUri() != null) {
                    ShareMsgEntity entity = new ShareMsgEntity();
                    entity.setmType(0);
                    entity.setmImageUri(((ImageMessage) message.getContent()).getLocalUri());
                    intent.putExtra("entity", entity);
                    startActivity(intent);
                    return;
                }
                // Download the remote image to a local file before sharing it
                Glide.with(this).asFile()
                        .load(((ImageMessage) message.getContent()).getMediaUrl()).into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        ShareMsgEntity entity = new ShareMsgEntity();
                        entity.setmImageUri(Uri.parse("file://" + resource.getAbsolutePath()));
                        entity.setmType(0);
                        intent.putExtra("entity", entity);
                        if (conversationType != null) {
                            intent.putExtra("conversation_type", conversationType);
                        }
                        startActivity(intent);
                    }
                });
            } else if (message.getContent() instanceof QuoteTextMessage) {
                Intent intent = new Intent(this, ChatAddressListActivity.class);
                if (rongyunTargetId != null) {
                    intent.putExtra("target_id", rongyunTargetId);
                }
                // Quote forwarding also puts the type 5 as a separate intent extra besides the
                // entity.
                intent.putExtra("type", 5);
                ShareMsgEntity entity = new ShareMsgEntity();
                entity.setmType(5);
                entity.setShareObject((QuoteTextMessage) message.getContent());
                intent.putExtra("entity", entity);
                startActivity(intent);
            } else if (message.getContent() instanceof FileMessage) {
                FileMessage msg = (FileMessage) message.getContent();
                Intent intent = new Intent(this, ChatAddressListActivity.class);
                if (rongyunTargetId != null) {
                    intent.putExtra("target_id", rongyunTargetId);
                }
                ShareMsgEntity entity = new ShareMsgEntity();
                entity.setmType(4);
                entity.setmTitle(msg.getName());
                entity.setShareObject(msg);
                intent.putExtra("entity", entity);
                startActivity(intent);
            } else if (message.getContent() instanceof QYSightMessage) {
                QYSightMessage msg = (QYSightMessage) message.getContent();
                Intent intent = new Intent(this, ChatAddressListActivity.class);
                if (rongyunTargetId != null) {
                    intent.putExtra("target_id", rongyunTargetId);
                }
                ShareMsgEntity entity = new ShareMsgEntity();
                entity.setmType(10);
                entity.setmTitle(msg.getName());
                entity.setShareObject(msg);
                intent.putExtra("entity", entity);
                startActivity(intent);
            } else if (message.getContent() instanceof RichContentMessage) {
                RichContentMessage msg = (RichContentMessage) message.getContent();
                Intent intent = new Intent(this, ChatAddressListActivity.class);
                if (rongyunTargetId != null) {
                    intent.putExtra("target_id", rongyunTargetId);
                }
                ShareMsgEntity entity = new ShareMsgEntity();
                entity.setmType(6);
                entity.setmTitle(msg.getTitle());
                entity.setmText(msg.getUrl());
                intent.putExtra("entity", entity);
                startActivity(intent);
            } else if (message.getContent() instanceof QYCombineMessage) {
                // Combined history is shared without a target id, titled with the chat-history
                // string.
                QYCombineMessage msg = (QYCombineMessage) message.getContent();
                Intent intent = new Intent(this, ChatAddressListActivity.class);
                ShareMsgEntity entity = new ShareMsgEntity();
                entity.setmType(15);
                entity.setShareObject(msg);
                entity.setmTitle(AppResourceUtils.getResourceString(this,R.string.qy_chat_type_chat_history));
                intent.putExtra("entity", entity);
                startActivity(intent);
            }
        } else if (more.equals(options[which])) {
            // Entering multi-select from the menu also selects the pressed item, so resetViews
            // finds a selection and enables share and delete at once.
            multiMode = !multiMode ;

            mList.get(position).isSelect = !mList.get(position).isSelect;

            resetViews();
            recycler.notifyDataSetChanged();
        } else if (delete.equals(options[which])) {
            // A single-item delete goes through the same confirmation dialog as a multi-select
            // delete.
            ArrayList<String> entityArrayList = new ArrayList<>();
            entityArrayList.add(item.getMsgUID());
            deleteFavoriteMsg(entityArrayList);
        } else if (setTop.equals(options[which])) {
            // Pin and unpin only send the request; the list moves in favMsgTop after success.
            setTopFavMsg(item,1);
        } else if (cancelTop.equals(options[which])) {
            setTopFavMsg(item,0);
        }
    }

    /**
     * Asks for confirmation before deleting the given msgUIDs. Cancel only dismisses, and Delete
     * dismisses, shows progress and calls the API.
     */
    private void deleteFavoriteMsg(List<String> entityArrayList) {
        AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setMessage(AppResourceUtils.getResourceString(this,R.string.qy_chat_dialog_delete_fav));
        alertDialog.getMessageView().setGravity(Gravity.CENTER);
        alertDialog.setMessageExtra(AppResourceUtils.getResourceString(this,R.string.qy_chat_delete_fav_tips));
        alertDialog.setNegativeButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_cancel),v -> alertDialog.dismiss());
        alertDialog.setPositiveButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                showProgress();
                // On failure the progress is hidden and the server message shown; the list and the
                // selections are left as they were.
                ImApi.deleteMessages(entityArrayList, new AyResponseCallback<String>() {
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
                        showToast(AppResourceUtils.getResourceString(FavoriteMsgColumnActivity.this, R.string.qy_resource_delete_success));
                        // On success the list reloads from page 1 and multi-select is left, which
                        // also clears selections and restores the search header.
                        recycler.startLoadFirst();
                        multiMode = false;
                        resetViews();
                    }
                });
            }
        });
        alertDialog.show();
    }

    @Override
    public void Back() {
        if (multiMode) {
            multiMode = !multiMode ;
            resetViews();
        } else {
            super.Back();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the search screen (code 241) is passed on unchanged to this screen's
        // caller, and this screen then closes.
        if (requestCode == 241 && resultCode == RESULT_OK) {
            setResult(RESULT_OK,data);
            finish();
        }
    }

}
