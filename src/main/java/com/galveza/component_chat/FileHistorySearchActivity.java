/*
 * Searches a conversation's file and short-video messages by keyword and shows the matches in a
 * list that pages by up to 20. onCreate reads the conversation from the intent extras, and
 * initView wires the views. Each text change with a non-empty trimmed key restarts the search
 * through getFileHistory(true), and loadNext fetches further pages with the same key. Results go
 * into fileList, the list handed to the adapter, and the server's count is shown in a tip above
 * the list. Taps preview a file or open a video with an ACTION_VIEW intent, long presses offer
 * download, forward and collect, and closing the search view finishes the activity.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.proce.interfImpl.ResourceServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.UrlUtil;
import com.altano.appresource.view.OptionsPopupDialog;
import com.altano.appresource.view.SearchSuperView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ThemeUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component_chat.adapter.FileMessageAdapter;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.models.ImMessageItem;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.db.entity.AyFile;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.SightMessage;

import java.util.ArrayList;
import java.util.List;

public class FileHistorySearchActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {

    private AYSwipeRecyclerView groupPlacardListView;

    /**
     * Set in onCreate from the "targetId" intent extra. It is sent with each request and used when
     * a tapped file's message is rebuilt.
     */
    private String targetId;
    /**
     * From the "isGroup" extra, false when missing. It selects "group" or "single" in requests and
     * GROUP or PRIVATE when a message is rebuilt.
     */
    private boolean isGroup = false;
    private String entId;
    private List<ImMessageItem> fileList;

    private SearchSuperView searchSuperView;
    /**
     * Trimmed text of the last non-empty query. It goes with every page request, including
     * loadNext, so later pages continue the same search. Clearing the field does not reset it.
     */
    private String searchKey = "";
    /**
     * Shows the server's match count. It is hidden when the count is 0.
     */
    private TextView searchTip;

    /**
     * Same cursor paging as the fragment's history load, plus searchKey as the filter. The
     * searching indicator is shown before the request and hidden on both success and failure.
     */
    private void getFileHistory(boolean isFirstLoad) {
        long startTime = fileList.size() > 0 ? fileList.get(fileList.size() - 1).getDateTime() : 0;
        if (isFirstLoad) {
            startTime = 0;
        }
        searchSuperView.showSearching();
        ImApi.postEntityData(entId, isGroup ? "group" : "single", targetId, startTime + "", searchKey, 20, "RC:FileMsg", "QY:SightMsg",
                new AyResponseCallback<JSONObject>() {
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        showToast(e.message);
                        searchSuperView.hideSearching();
                        groupPlacardListView.onFinishRequest(true, false);
                        // The list is made visible again even on failure, since an emptied search
                        // field may have hidden it.
                        groupPlacardListView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);
                        searchSuperView.hideSearching();
                        // Old results are replaced only when the reply arrives, so a failed search
                        // keeps the previous matches.
                        if (isFirstLoad) {
                            fileList.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("lists");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            ImMessageItem item = JSON.parseObject(jsonArray.getString(i), ImMessageItem.class);
                            if (item.getClassname().equals("RC:FileMsg")) {
                                FileMessage message = new FileMessage(item.getContent().getBytes());
                                item.message = message;
                            } else if (item.getClassname().equals("QY:SightMsg")) {
                                item.message = new QYSightMessage(item.getContent().getBytes());
                            }
                            fileList.add(item);
                        }
                        int count = jsonObject.getIntValue("count");
                        // The tip text is set only on a first load. For example, a count of 7 is
                        // formatted into qy_chat_search_file_count. Later pages only keep the tip
                        // visible, and a count of 0 hides it.
                        if (count > 0) {
                            if (isFirstLoad) {
                                searchTip.setText(String.format(AppResourceUtils.getResourceString(FileHistorySearchActivity.this, R.string.qy_chat_search_file_count), count));
                            }
                            searchTip.setVisibility(View.VISIBLE);
                        } else {
                            searchTip.setVisibility(View.GONE);
                        }
                        groupPlacardListView.setVisibility(View.VISIBLE);
                        // A page of fewer than 20 items means there are no more pages. This matches the
                        // page size of 20 in the request.
                        groupPlacardListView.onFinishRequest(false, jsonArray.size() < 20 ? false : true);
                    }
                });
    }

    /**
     * Runs the chosen menu option for message, matched by label text. Forward opens
     * ChatAddressListActivity with a ShareMsgEntity of type 4 for a file or 10 for a video, titled
     * with the media name, and adds target_id when the message has one; any other content returns.
     * Download reads the size through SightMessage or FileMessage and opens the file's detail
     * page. Collect posts a one-item list.
     */
    private void handleActionChoice(final String[] actions, final String ACTION_SEND, final Message message, final String ACTION_DOWNLOAD, final String ACTION_COLLECT, int which) {
        //选择分享
        if (actions[which].equals(ACTION_SEND)) {
            MessageContent messageContent;
            String targetId = message.getTargetId();
            message.getConversationType();
            ShareMsgEntity entity = null;
            Intent intent = null;
            if (message.getContent() instanceof FileMessage) {
                messageContent = (FileMessage) message.getContent();
                intent = new Intent(this, ChatAddressListActivity.class);
                if (targetId != null)
                    intent.putExtra("target_id", targetId);
                entity = new ShareMsgEntity();
                entity.setmType(4);
            } else if (message.getContent() instanceof QYSightMessage) {
                messageContent = (QYSightMessage) message.getContent();
                intent = new Intent(this, ChatAddressListActivity.class);
                if (targetId != null)
                    intent.putExtra("target_id", targetId);
                entity = new ShareMsgEntity();
                entity.setmType(10);
            } else {
                return;
            }
            entity.setmTitle(((MediaMessageContent) messageContent).getName());
            entity.setShareObject(messageContent);
            intent.putExtra("entity", entity);
            startActivity(intent);
        } else if (actions[which].equals(ACTION_DOWNLOAD)) {//选择下载
            // File and short-video items are both downloaded from their media url.
            MediaMessageContent fileContent = (MediaMessageContent) message.getContent();
            AyFile file = new AyFile(
                    fileContent.getName(),
                    fileContent.getMediaUrl().toString(),
                    fileContent instanceof SightMessage ? ((SightMessage) fileContent).getSize() : ((FileMessage) fileContent).getSize()
            );
            file.setFavMsg(message);
            FileImageServiceUtil.getFileImageJumpService().openFileDetail(this, true, file, 0);
        } else if (actions[which].equals(ACTION_COLLECT)) {//收藏
            ArrayList<Message> messages = new ArrayList<>();
            messages.add(message);
            ImApi.collectMessages(messages, this);
        }

    }

    /**
     * Builds the views in the order they depend on each other: the list object before the adapter
     * that receives it, and the search view and tip before the watcher that drives them. No
     * request is made here. An empty result shows the no-search image and text.
     */
    private void initView() {
        fileList = new ArrayList<ImMessageItem>();
        searchSuperView = (SearchSuperView) findViewById(R.id.search_view);
        searchTip = (TextView) findViewById(R.id.search_tip);
        groupPlacardListView = (AYSwipeRecyclerView) findViewById(R.id.group_placard_list_view);
        groupPlacardListView.setAdapter(new FileMessageAdapter(FileHistorySearchActivity.this, this.fileList));
        groupPlacardListView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        groupPlacardListView.setOnRefreshLoadLister(this);
        groupPlacardListView.setEmptyType(R.drawable.no_search, AppResourceUtils.getResourceString(FileHistorySearchActivity.this, R.string.qy_resource_no_search_data));
        // Closing the search view ends this activity.
        searchSuperView.setOnStatusChangeListener(new SearchSuperView.OnStatusChangeListener() {
            @Override
            public void onChange(boolean isOpen) {
                if (!isOpen) {
                    finish();
                }
            }
        });
        // The search field gets focus at once, so typing can start without a tap.
        searchSuperView.editText.requestFocus();
        searchSuperView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = searchSuperView.editText.getText().toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    searchKey = key;
                    getFileHistory(true);
                } else {
                    fileList.clear();
                    searchSuperView.hideSearching();
                    groupPlacardListView.onFinishRequest(false, false);
                    groupPlacardListView.setVisibility(View.GONE);
                }
            }
        });

        groupPlacardListView.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View v, int position) {
                // Opens the download, forward and collect menu for the pressed row. Returning true
                // reports the long press as handled.
                FileHistorySearchActivity.this.showActionDialog(position);
                return true;
            }
        });

        groupPlacardListView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
                // For a file, a Rong Message is rebuilt around the decoded content with targetId,
                // GROUP or PRIVATE from isGroup, and the item's msgUID as its UID, then passed to
                // turnToActivity. For a SightMessage, the mime type comes from its url's
                // extension, so a url ending in ".mp4" gives "mp4" and then "video/mp4", and the
                // url is handed to other apps with ACTION_VIEW.
                ImMessageItem imMessageItem = fileList.get(position);
                MessageContent messageContent = imMessageItem.message;
                if (messageContent instanceof FileMessage) {
                    FileMessage fileMessage = (FileMessage) messageContent;
                    Message message = Message.obtain(targetId, isGroup ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE, fileMessage);
                    message.setUId(imMessageItem.getMsgUID());
                    turnToActivity(fileMessage, message);
                } else if (messageContent instanceof SightMessage) {
                    Uri uri = ((SightMessage) messageContent).getMediaUrl();
                    String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(uri.toString()), mime);
                    startActivity(intent);
                }
            }

        });
    }

    /**
     * Labels are ordered download, forward, collect, and the dialog's index is resolved against
     * this same array. The row's Rong message is captured when the menu opens.
     */
    private void showActionDialog(int position) {
        String ACTION_DOWNLOAD = AppResourceUtils.getResourceString(FileHistorySearchActivity.this, R.string.qy_resource_download);
        final String ACTION_SEND = AppResourceUtils.getResourceString(FileHistorySearchActivity.this, R.string.qy_resource_turn);
        final String ACTION_COLLECT = AppResourceUtils.getResourceString(FileHistorySearchActivity.this, R.string.qy_resource_collection);

        final Message message = fileList.get(position).getRongMessage();
        String[] typeList = new String[]{ACTION_DOWNLOAD, ACTION_SEND, ACTION_COLLECT};

        OptionsPopupDialog dialog = new OptionsPopupDialog(FileHistorySearchActivity.this, typeList);
        String finalAppDownload = ACTION_DOWNLOAD;
        dialog.setOptionsPopupDialogListener((int which) -> handleActionChoice(typeList, ACTION_SEND, message, finalAppDownload, ACTION_COLLECT, which));
        dialog.show();
    }


    /**
     * Chooses between a web preview and the detail page. The extension after the last dot,
     * lowercased, is searched for in the string returned by getFilePreview: "a.DOCX" is checked as
     * "docx". A name with no dot is checked whole. The AyFile uses the content of message, while
     * the preview url uses fileMessage.
     */
    private void turnToActivity(FileMessage fileMessage, Message message) {
        FileMessage fileContent = (FileMessage) message.getContent();
        final AyFile file = new AyFile(
                fileContent.getName(),
                fileContent.getFileUrl().toString(),
                fileContent.getSize()
        );
        file.setFavMsg(message);

        ResourceServiceImpl.getFilePreview(new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                ToastUtil.getInstance().showShortToast(e.message);
            }

            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                String fileName = fileMessage.getName();
                try {
                    fileName = fileMessage.getName().substring(fileMessage.getName().lastIndexOf(".") + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (str.contains(fileName.toLowerCase())) {
                    String previewUrl = UrlUtil.getPreViewUrl(fileMessage.getFileUrl().toString(), fileMessage.getName());
                    FileImageServiceUtil.getFileImageJumpService().previewH5(FileHistorySearchActivity.this, true, previewUrl, file, 2233, null);
                } else {
                    FileImageServiceUtil.getFileImageJumpService().openFileDetail(FileHistorySearchActivity.this, true, file, 0);
                }
            }
        });
    }

    /**
     * Left empty: first pages are requested only from the search field's text watcher.
     */
    @Override
    public void loadFirst() {

    }

    @Override
    public void loadNext() {
        // Loads the next page for the current searchKey, starting after the last item's dateTime.
        getFileHistory(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before initView, since initView looks its views up. The extras are
        // read before any request can use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_file_history_search);
        targetId = getIntent().getStringExtra("targetId");
        entId = getIntent().getStringExtra("entId");
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        initView();

    }

    @Override
    public void finish() {
        // After finishWithNoAnim, the transition is overridden with no enter animation and
        // search_out as the exit animation.
        finishWithNoAnim();
        overridePendingTransition(0, R.anim.search_out);
    }

    @Override
    public void configStatusBar() {
        // Status and navigation bars take the bg_main color, with dark status-bar icons unless the
        // app is in night mode.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_main)
                .statusBarDarkFont(!ThemeUtil.isAppNightMode(this))
                .navigationBarColor(R.color.bg_main)
                .init();
    }

    @Override
    public boolean hideHeadView() {
        // Returns true for the base activity's head view setting; the search view in this layout
        // provides the top bar.
        return true;
    }
}
