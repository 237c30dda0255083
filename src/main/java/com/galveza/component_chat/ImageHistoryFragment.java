/*
 * Lists the image and GIF messages of one conversation as a four-column grid grouped under date
 * headers, fetched page by page from the server. getFileHistory fills fileList with date String
 * headers mixed with ImMessageItem entries. The span lookup, the click handler and the long-click
 * handler all branch on that String-or-item split. A tap opens a full-screen viewer over the
 * images that share the tapped item's date. A long press offers forward, share, collect and save
 * actions on the item's Rong message.
 */
package com.galveza.component_chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.OptionsPopupDialog;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FileUtil;
import com.altano.base.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.shimmer.Shimmer;
import com.orhanobut.hawk.Hawk;
import com.galveza.component_chat.adapter.ChatMediaAdapter;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.imagecheck.ImagePreviewCallback;
import com.galveza.component_chat.imagecheck.ViewerItemHandler;
import com.galveza.component_chat.medialoader.ConversationListLoader;
import com.galveza.component_chat.models.ImMessageItem;
import com.galveza.component_chat.utils.MessageUtils;
import com.galveza.export.workworld.WorkWorldServiceUtil;
import com.galveza.view.ShimmerLoadLayout;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import com.github.iielse.imageviewer.ImageViewerBuilder;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ImageHistoryFragment extends BaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener {

    /**
     * Swipe list that hosts the grid and shows the empty state; it calls loadFirst and loadNext
     * for refresh and paging.
     */
    private AYSwipeRecyclerView groupPlacardListView;

    /**
     * Display-order entries: a String date header comes before the first item of each day,
     * followed by that day's ImMessageItem entries.
     */
    private List fileList;

    private ChatMediaAdapter adapter;

    private GridLayoutManager manager;

    private boolean isGroup = false;

    private String entId;

    private String targetId;

    private ShimmerLoadLayout shimmerLoadLayout;

    /**
     * Used by ImageHistoryActivity: the fields are usable at once, and onActivityCreated later
     * reads the same values back from the bundle.
     */
    public ImageHistoryFragment(String entId, boolean isGroup, String targetId) {
        super();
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
     * After the system recreates the fragment through this constructor, entId, isGroup and
     * targetId are read back from the arguments in onActivityCreated.
     */
    public ImageHistoryFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so the root layout params from the layout file
        // are not resolved against the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.qy_chat_fragment_img_history, null);
        groupPlacardListView = view.findViewById(R.id.group_placard_list_view);
        shimmerLoadLayout = view.findViewById(R.id.shimmerLoadLayout);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When arguments are present, they overwrite the fields set by the constructor.
        if (getArguments() != null) {
            entId = getArguments().getString("entId");
            isGroup = getArguments().getBoolean("isGroup");
            targetId = getArguments().getString("targetId");
        }
        initView();
        // initView must run first, because it creates fileList and registers this fragment as the
        // load listener before startLoadFirst triggers loadFirst.
        groupPlacardListView.startLoadFirst();
    }


    private void initView() {
        fileList = new ArrayList();

        adapter = new ChatMediaAdapter(getActivity(), fileList);
        groupPlacardListView.setOnRefreshLoadLister(this);
        // An image entry takes one span, so a day with 6 images shows a header row, then a row of
        // 4 images and a row of 2.
        manager = new GridLayoutManager(getActivity(), 4);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The footer and the date headers take the whole row
                if (position == groupPlacardListView.getParentAdapter().getItemCount() - 1 || fileList.get(position) instanceof String) {
                    return 4;
                } else {
                    return 1;
                }
            }
        };
        manager.setSpanSizeLookup(spanSizeLookup);
        groupPlacardListView.setLayoutManager(manager);
        groupPlacardListView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        groupPlacardListView.setAdapter(adapter);
        groupPlacardListView.setEmptyType(R.drawable.no_pictures, AppResourceUtils.getResourceString(getActivity(), R.string.qy_chat_no_pic));


        // Both listeners receive the adapter position, which they use directly as an index into
        // fileList.
        groupPlacardListView.setOnItemClickListener((itemView, position, holder) -> onItemClick(itemView, position, holder));

        groupPlacardListView.setOnItemLongClickListener((itemView, position) -> onItemLongClick(itemView, position));

        // The shimmer placeholder sweeps between the two loading colours every 1.5 seconds until a
        // request ends and stop is called.
        Shimmer.ColorHighlightBuilder shimmerBuilder = new Shimmer.ColorHighlightBuilder();
        shimmerBuilder.setBaseColor(getResources().getColor(R.color.loading_base));
        shimmerBuilder.setHighlightColor(getResources().getColor(R.color.loading_light));
        Shimmer shimmer = shimmerBuilder.setDuration(1500L).build();
        shimmerLoadLayout.setShimmer(shimmer);
    }

    private boolean onItemLongClick(View itemView, int position) {
        // Date headers consume the long press without opening any menu.
        if (fileList.get(position) instanceof String) {
            return true;
        }
        ImMessageItem item = (ImMessageItem) fileList.get(position);
        showActionDialog(item);
        return true;
    }

    /**
     * Builds the long-press menu for one item; every action works on the item's Rong message
     * captured here.
     */
    private void showActionDialog(ImMessageItem imMessageItem) {
        String turn = AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_turn);
        String share = AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_share);
        String collection = AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_collection);
        String save = AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_save);
        Message message = imMessageItem.getRongMessage();
        // GIFs get three options without share, and so does every item when the "hasWorkWorld"
        // flag is false or absent, since the flag defaults to false here.
        String[] options = (!(boolean) Hawk.get("hasWorkWorld", false) || imMessageItem.message instanceof GIFMessage) ? new String[]{turn, collection, save} :
                new String[]{turn, share, collection, save};
        OptionsPopupDialog dialog = new OptionsPopupDialog(getBaseActivity(), options);
        dialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // Options are matched by label text rather than by index, because the share entry
                // may be absent and shift the positions.
                if (options[which].equals(turn)) {
                    String targetId = message.getTargetId();
                    final Conversation.ConversationType mConversationType = message.getConversationType();
                    // Forwarding acts only on ImageMessage content; for any other content this
                    // branch does nothing.
                    if (message.getContent() instanceof ImageMessage) {
                        final Intent intent = new Intent(getActivity(), ChatAddressListActivity.class);
                        if (targetId != null)
                            intent.putExtra("target_id", targetId);
                        // An image the current user sent that still has a local uri is forwarded
                        // from that file at once. Otherwise Glide downloads the remote media url
                        // to a file, and the picker starts once that file is ready.
                        if (message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) && ((ImageMessage) message.getContent()).getLocalUri() != null) {
                            ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                            shareMsgEntity.setmType(0);
                            shareMsgEntity.setmImageUri(((ImageMessage) message.getContent()).getLocalUri());
                            intent.putExtra("entity", shareMsgEntity);
                            getActivity().startActivity(intent);
                        } else {
                            Glide.with(getActivity()).asFile().load(((ImageMessage) message.getContent()).getMediaUrl()).into(
                                    new SimpleTarget<File>() {
                                        @Override
                                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                            ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                                            shareMsgEntity.setmImageUri(Uri.parse("file://" + resource.getAbsolutePath()));
                                            shareMsgEntity.setmType(0);
                                            intent.putExtra("entity", shareMsgEntity);
                                            if (mConversationType != null) {
                                                intent.putExtra("conversation_type", mConversationType);
                                            }
                                            startActivity(intent);
                                        }
                                    });
                        }
                    }

                } else if (options[which].equals(save)) {
                    // 保存
                    // Images and GIFs are both saved from their local file or their remote url; a
                    // GIF keeps its .gif name.
                    MediaMessageContent imageMessage = (MediaMessageContent) message.getContent();
                    String suffix = imageMessage instanceof GIFMessage ? ".gif" : ".jpg";
                    // Without a local path, the isEmpty check below sends the save to the download
                    // branch, which uses the media url.
                    String filepath = imageMessage.getLocalPath() != null ? imageMessage.getLocalPath().getPath()
                            : "";
                    File file = new File(filepath);
                    if (!TextUtils.isEmpty(filepath) && file.exists()) {
                        String fileName = System.currentTimeMillis() + suffix;
                        if (FileUtil.copyToPictures(getContext(), file, fileName)) {
                            //存在于相册
                            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_save_success), ToastUtil.TOAST_TYPE.SUCCESS);
                        }

                    } else {
                        Glide.with(getActivity()).asFile().load(imageMessage.getMediaUrl()).into(
                                new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                        // Only an existing downloaded file is copied; otherwise a
                                        // file-not-found toast is shown.
                                        if (resource != null && resource.exists()) {
                                            String fileName = System.currentTimeMillis() + suffix;
                                            if (FileUtil.copyToPictures(getContext(), resource, fileName)) {
                                                //存在于相册
                                                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_save_success), ToastUtil.TOAST_TYPE.SUCCESS);
                                            }
                                        } else {
                                            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(R.string.qy_resource_file_no_find));
                                        }
                                    }
                                });
                    }
                } else if (options[which].equals(collection)) {
                    // The collect call takes a list, so the single message is wrapped in one.
                    ArrayList<Message> list = new ArrayList<>();
                    list.add(message);
                    ImApi.collectMessages(list, getBaseActivity());
                } else if (options[which].equals(share)) {
                    //转发到工作圈
                    ImageMessage imageMessage = (ImageMessage) message.getContent();
                    // An image with a local uri is shared straight from it; otherwise it is
                    // downloaded first.
                    if (imageMessage.getLocalUri() != null) {
                        WorkWorldServiceUtil.navigateSharePostPage(getBaseActivity(), "", "", imageMessage.getLocalUri().toString(), "", "", "", "", 0L, info -> {
                        });
                    } else {
                        // The progress indicator shown here is hidden in the ready and failed callbacks.
                        getBaseActivity().showProgress();
                        Glide.with(getActivity()).asFile().load(((ImageMessage) message.getContent()).getMediaUrl()).into(
                                new SimpleTarget<File>() {

                                    @Override
                                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                        getBaseActivity().hideProgress();
                                        WorkWorldServiceUtil.navigateSharePostPage(getBaseActivity(), "", "", resource.getPath(), "", "", "", "", 0L, info -> {
                                        });
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        getBaseActivity().hideProgress();
                                    }
                                });
                    }
                }
            }
        });
        dialog.show();

    }

    public final void onItemClick(View itemView, int position, RecyclerView.ViewHolder holder) {
        // Tapping a date header does nothing.
        if (fileList.get(position) instanceof String) {
            return;
        }
        ImMessageItem item = (ImMessageItem) fileList.get(position);
        // The viewer receives only the images from the tapped item's day, found by comparing dates
        // normalised with Utils.resetDataTime.
        ArrayList<ImMessageItem> dateList = filterImage(Utils.resetDataTime(item.getDateTime()));
        // currentIndex is the value filterImage has just stored on the matching item, which is
        // that item's position in fileList.
        final int currentIndex = getCurrentIndex(item, dateList);
        final ImagePreviewCallback callback = new ImagePreviewCallback();
        ConversationListLoader loader = new ConversationListLoader(dateList);
        final com.github.iielse.imageviewer.SimpleStartViewTransformer sourceView = new com.github.iielse.imageviewer.SimpleStartViewTransformer(itemView);
        ImageViewerBuilder view = new ImageViewerBuilder(
                itemView.getContext(),
                callback,
                loader,
                sourceView,
                currentIndex);

        view.setVHCustomizer(new ViewerItemHandler(false));
        view.show();
    }

    /**
     * Items are matched by message UID, not by reference; when no item matches, the result is 0.
     */
    private int getCurrentIndex(ImMessageItem imMessageItem, ArrayList<ImMessageItem> dateList) {
        for (ImMessageItem messageItem : dateList) {
            if (imMessageItem.getMsgUID().equals(messageItem.getMsgUID())) {
                return messageItem.getIndex();
            }
        }
        return 0;
    }

    /**
     * The counter advances for every fileList entry, headers included, so each matching item
     * records its position in fileList rather than in the returned list. For example, with ["d1",
     * A, B, "d2", C], filtering on d1 gives A index 1 and B index 2, and filtering on d2 gives C
     * index 4.
     */
    private ArrayList<ImMessageItem> filterImage(String resetDataTime) {
        int index = 0;
        ArrayList<ImMessageItem> messageItemArrayList = new ArrayList<>();
        for (Object item : fileList) {
            if (item instanceof ImMessageItem) {
                ImMessageItem messageItem = (ImMessageItem) item;
                if (resetDataTime.equals(Utils.resetDataTime(messageItem.getDateTime()))) {
                    messageItem.setIndex(index);
                    messageItemArrayList.add(messageItem);
                }
            }
            index++;
        }
        return messageItemArrayList;
    }

    @Override
    public void loadFirst() {
        // Called by the swipe list for the initial load and for refresh; it restarts paging with a
        // zero time cursor.
        getFileHistory(true);
    }


    @Override
    public void loadNext() {
        // Continues paging from the time of the last loaded item.
        getFileHistory(false);
    }

    /**
     * Date of the most recent header added to fileList. It persists between pages, so a page that
     * continues the same day adds no second header; a first load clears it.
     */
    private String dateStr = "";

    private void getFileHistory(final boolean isFirst) {
        long lastTime = 0;
        // The last entry is always an ImMessageItem, because each header is added just before an
        // item, so its time serves as the paging cursor.
        if (fileList.size() > 0) {
            lastTime = ((ImMessageItem) fileList.get(fileList.size() - 1)).getDateTime();
        }
        // A first load ignores the cursor and resets the header date, while the old entries stay
        // until a successful response clears them.
        if (isFirst) {
            dateStr = "";
            lastTime = 0;
        }
        // Requests a page of 50 messages of the classes "RC:ImgMsg" and "RC:GIFMsg" for the group
        // or single conversation, with lastTime as the time cursor.
        ImApi.postEntityData(entId,
                isGroup ? "group" : "single", targetId, lastTime + "", "", 50, "RC:ImgMsg", "RC:GIFMsg",
                new AyResponseCallback<JSONObject>() {
                    @Override
                    public void onFail(ApiException exception) {
                        super.onFail(exception);
                        // The exception's message is shown as a toast, and the shimmer stops just
                        // as it does on success.
                        showToast(exception.message);
                        groupPlacardListView.onFinishRequest(true, false);
                        shimmerLoadLayout.stop();
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);
                        if (isFirst) {
                            // Clearing happens only here, after a successful first load, so a
                            // failed refresh keeps the old grid.
                            fileList.clear();
                        }
                        JSONArray jsonList = jsonObject.getJSONArray("lists");
                        for (int i = 0; i < jsonList.size(); i++) {
                            ImMessageItem imMessageItem = JSON.parseObject(jsonList.getString(i), ImMessageItem.class);
                            // The classname picks the Rong message type, decoded from the bytes of
                            // the item's content string; other classnames are not decoded.
                            if ("RC:GIFMsg".equals(imMessageItem.getClassname())) {
                                GIFMessage gifMessage = new GIFMessage(imMessageItem.getContent().getBytes());
                                imMessageItem.message = gifMessage;
                            } else if ("RC:ImgMsg".equals(imMessageItem.getClassname())) {
                                ImageMessage imageMessage = new ImageMessage(imMessageItem.getContent().getBytes());
                                // Image messages also get a thumbnail uri derived by MessageUtils
                                // from their remote uri.
                                imageMessage.setThumUri(Uri.parse(MessageUtils.getImageMessageThumb(imageMessage.getRemoteUri().toString())));
                                imMessageItem.message = imageMessage;
                            }
                            // Headers compare dates normalised by Utils.resetDataTime, the same
                            // key filterImage uses to group items for the viewer.
                            String dateTime = Utils.resetDataTime(imMessageItem.getDateTime());
                            // A new date starts a new header entry
                            if (!dateStr.equals(dateTime)) {
                                dateStr = dateTime;
                                fileList.add(dateStr);
                            }
                            fileList.add(imMessageItem);
                        }
                        int pageSize = jsonObject.getIntValue("count");
                        // The second argument is true when the server's "count" is at least 40,
                        // against a requested page size of 50.
                        groupPlacardListView.onFinishRequest(false, pageSize >= 40);
                        shimmerLoadLayout.stop();
                    }
                });

    }
}
