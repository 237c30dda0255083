/*
 * Shows a conversation's file and short-video messages as a list that loads from the server in
 * pages of up to 20, using the dateTime of the last loaded item as the cursor for the next page.
 * onCreateView finds the list and shimmer views. onActivityCreated then restores the conversation
 * from the arguments, builds the list, adapter and listeners in initView, and starts the first
 * load. loadFirst and loadNext both call getFileHistory, which fills fileList, the list handed to
 * the adapter. A tap previews a file or plays a video. A long press opens a menu, and
 * handleActionChoice turns the choice into a download, a forward to another chat or a collect
 * request.
 */
package com.galveza.component_chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.proce.interfImpl.ResourceServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.UrlUtil;
import com.altano.appresource.view.OptionsPopupDialog;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.adapter.FileMessageAdapter;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.models.ImMessageItem;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.db.entity.AyFile;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.recordvideo.RecordVideoServiceUtil;
import com.galveza.view.ShimmerLoadLayout;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import com.facebook.shimmer.Shimmer;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.MediaMessageContent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FileHistoryFragment extends BaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener {
    /**
     * Swipe list that displays fileList. Every request ends with onFinishRequest: the first
     * argument is true only after a failure, and the second says whether more pages can be loaded.
     */
    private AYSwipeRecyclerView groupPlacardListView;

    /**
     * Picks the conversation type sent with each request: "group" when true, "single" otherwise.
     */
    private boolean isGroup = false;
    private String entId;
    private String targetId;
    /**
     * Items loaded so far, in the order the server returned them. The dateTime of the last one is
     * the cursor for the next page, and this same object is given to the adapter in initView.
     */
    private List<ImMessageItem> fileList;
    private FileMessageAdapter adapter;
    /**
     * Loading placeholder. It is stopped when a request ends, whether it failed or succeeded.
     */
    private ShimmerLoadLayout shimmerLoadLayout;

    public FileHistoryFragment() {
    }

    /**
     * entId, isGroup and targetId are kept in the arguments too, so a fragment rebuilt through the
     * empty constructor still queries the same conversation.
     */
    public FileHistoryFragment(String entId, boolean isGroup, String targetId) {
        this.entId = entId;
        this.isGroup = isGroup;
        this.targetId = targetId;
        Bundle args = new Bundle();
        args.putString("entId", entId);
        args.putBoolean("isGroup", isGroup);
        args.putString("targetId", targetId);
        setArguments(args);
    }

    /**
     * Chooses the action from the decoded content of the tapped item. A FileMessage goes through
     * turnToActivity with the item's Rong message, and a QYSightMessage opens the video player on
     * its media url. Any other content, including none, does nothing.
     */
    private void onFileItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        ImMessageItem imMessageItem = fileList.get(position);
        MessageContent messageContent = imMessageItem.message;
        if (messageContent instanceof FileMessage) {
            turnToActivity(((FileMessage) imMessageItem.getMessage()), imMessageItem.getRongMessage());
        } else if (messageContent instanceof QYSightMessage) {
            RecordVideoServiceUtil.navigateVideoPlayerPage(((QYSightMessage) messageContent).getMediaUrl().toString(), "", true);
        }
    }

    private boolean onFileItemLongClick(View view, int position) {
        showActionDialog(position);
        return true;
    }

    /**
     * Requests one page of up to 20 file ("RC:FileMsg") and video ("QY:SightMsg") messages with no
     * search key. The cursor is the last item's dateTime sent as a decimal string, or 0 on a first
     * load or an empty list. For example, a last item with dateTime 5000 sends "5000".
     */
    private void getFileHistory(boolean isFirstLoad) {

        long startTime = fileList.size() > 0 ? fileList.get(fileList.size() - 1).getDateTime() : 0;
        if (isFirstLoad) {
            startTime = 0;
        }
        ImApi.postEntityData(entId, isGroup ? "group" : "single", targetId, startTime + "", "", 20, "RC:FileMsg", "QY:SightMsg",
                new AyResponseCallback<JSONObject>() {
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        // On failure the current items stay, the server's message is shown, and
                        // paging is closed as failed with no further pages offered.
                        showToast(e.message);
                        groupPlacardListView.onFinishRequest(true, false);
                        shimmerLoadLayout.stop();
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);
                        // A first load clears the old items only when the reply arrives, so they
                        // stay on screen during the request and are kept if it fails.
                        if (isFirstLoad) {
                            fileList.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("lists");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Each entry is parsed into an ImMessageItem, and its content string
                            // is decoded by class name into the matching message object. An entry
                            // with any other class name is still added, but no message is set
                            // here.
                            ImMessageItem item = JSON.parseObject(jsonArray.getString(i), ImMessageItem.class);
                            if (item.getClassname().equals("RC:FileMsg")) {
                                FileMessage message = new FileMessage(item.getContent().getBytes());
                                item.message = message;
                            } else if (item.getClassname().equals("QY:SightMsg")) {
                                item.message = new QYSightMessage(item.getContent().getBytes());
                            }
                            fileList.add(item);
                        }
                        // More pages stay enabled only when the server's count field is 20 or
                        // more. For example, 20 keeps load-more on, while 19 turns it off.
                        int count = jsonObject.getIntValue("count");
                        groupPlacardListView.onFinishRequest(false, count < 20 ? false : true);
                        shimmerLoadLayout.stop();
                    }
                });
    }

    /**
     * Runs the option at index which of actions, matched by label text. Forward opens
     * ChatAddressListActivity with a ShareMsgEntity of type 4 for a file or 10 for a video, titled
     * with the media name and carrying the content, plus target_id when the message has one; other
     * content returns without acting. Download builds an AyFile from the name, media url and size,
     * then opens its detail page. Collect sends a one-item list to ImApi.collectMessages.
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
                intent = new Intent(getBaseActivity(), ChatAddressListActivity.class);
                if (targetId != null)
                    intent.putExtra("target_id", targetId);
                entity = new ShareMsgEntity();
                entity.setmType(4);
            } else if (message.getContent() instanceof QYSightMessage) {
                messageContent = (QYSightMessage) message.getContent();
                intent = new Intent(getBaseActivity(), ChatAddressListActivity.class);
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
                    fileContent instanceof QYSightMessage ? ((QYSightMessage) fileContent).getSize() : ((FileMessage) fileContent).getSize()
            );
            file.setFavMsg(message);
            FileImageServiceUtil.getFileImageJumpService().openFileDetail(requireActivity(), true, file, 0);
        } else if (actions[which].equals(ACTION_COLLECT)) {//收藏
            ArrayList<Message> messages = new ArrayList<>();
            messages.add(message);
            ImApi.collectMessages(messages, getBaseActivity());
        }

    }

    /**
     * Must run before the first load: it creates fileList, which getFileHistory reads and fills,
     * and it registers this fragment as the list's refresh and load listener. An empty list shows
     * the no-files image and text.
     */
    private void initView() {
        fileList = new ArrayList<ImMessageItem>();
        adapter = new FileMessageAdapter(getActivity(), this.fileList);// 适配器
        groupPlacardListView.setOnRefreshLoadLister(this);
        groupPlacardListView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        groupPlacardListView.setEmptyType(R.drawable.no_files, AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_no_file));
        groupPlacardListView.setAdapter(adapter);

        groupPlacardListView.setOnItemClickListener((view, position, holder) -> onFileItemClick(view, position, holder));
        groupPlacardListView.setOnItemLongClickListener((view, position) -> onFileItemLongClick(view, position));


        // Shimmer sweep from the loading base color to the highlight color, taking 1500 ms per
        // pass.
        Shimmer.ColorHighlightBuilder shimmerbBuilder = new Shimmer.ColorHighlightBuilder();
        shimmerbBuilder.setBaseColor(getResources().getColor(R.color.loading_base));
        shimmerbBuilder.setHighlightColor(getResources().getColor(R.color.loading_light));
        Shimmer shimmer = shimmerbBuilder.setDuration(1500).build();
        shimmerLoadLayout.setShimmer(shimmer);
    }

    /**
     * Labels come from string resources, in the order download, forward, collect. The dialog's
     * index which is resolved against this same array, so handleActionChoice works in any order as
     * long as the three labels differ.
     */
    private void showActionDialog(int position) {
        String ACTION_DOWNLOAD = AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_download);
        final String ACTION_SEND = AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_turn);
        final String ACTION_COLLECT = AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_collection);

        // The Rong message behind the row is captured when the menu opens, not when an option is
        // picked.
        final Message message = fileList.get(position).getRongMessage();
        String[] typeList = new String[]{ACTION_DOWNLOAD, ACTION_SEND, ACTION_COLLECT};

        OptionsPopupDialog dialog = new OptionsPopupDialog(getBaseActivity(), typeList);
        String finalAppDownload = ACTION_DOWNLOAD;
        dialog.setOptionsPopupDialogListener((int which) -> handleActionChoice(typeList, ACTION_SEND, message, finalAppDownload, ACTION_COLLECT, which));
        dialog.show();
    }


    /**
     * Opens a file either in a web preview or on its detail page. The AyFile comes from the
     * content of message, while the extension test and the preview url use fileMessage. The text
     * after the name's last dot is lowercased and searched for in the string returned by
     * getFilePreview, so "Report.PDF" is checked as "pdf". A name with no dot is searched whole,
     * because lastIndexOf gives -1 and the substring then starts at 0.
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
                // On failure only a toast is shown; nothing is opened.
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
                    FileImageServiceUtil.getFileImageJumpService().previewH5(getBaseActivity(), true, previewUrl, file, 2233, null);
                } else {
                    FileImageServiceUtil.getFileImageJumpService().openFileDetail(requireActivity(), true, file, 0);
                }
            }
        });
    }


    @Override
    public void loadFirst() {
        // Restarts from cursor 0; the old items are replaced when the reply arrives.
        getFileHistory(true);
    }

    @Override
    public void loadNext() {
        // Continues from the last loaded item's dateTime.
        getFileHistory(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            entId = getArguments().getString("entId");
            isGroup = getArguments().getBoolean("isGroup");
            targetId = getArguments().getString("targetId");
        }
        // initView must precede startLoadFirst, since loading needs fileList and the listener set
        // there. The views it uses were already found in onCreateView.
        initView();
        groupPlacardListView.startLoadFirst();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container's layout parameters are applied to the
        // root. The list and shimmer views found here are the ones the rest of the class uses.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.qy_chat_fragment_file_history, null);
        groupPlacardListView = (AYSwipeRecyclerView) view.findViewById(R.id.group_placard_list_view);
        shimmerLoadLayout = (ShimmerLoadLayout) view.findViewById(R.id.shimmerLoadLayout);
        return view;
    }
}
