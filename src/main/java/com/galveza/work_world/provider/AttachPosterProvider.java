/*
 * Builds the feed row for a post carrying a file attachment: an expandable text block for the post
 * content plus a card showing the file name, formatted size and a type icon. createView casts the
 * IProvider to PostItem, inflates a fresh layout, binds the views held in the public fields and
 * wires listeners. Tapping the card hands off to FileClickListener; a long press opens a menu
 * whose entries depend on the "hasChat" and "hasWorkWorld" flags read from Hawk. The expand state
 * is kept on the item's action value, so a rebuilt row restores it.
 */
package com.galveza.work_world.provider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altano.appresource.entity.event.ChatActionEvent;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.FileTypeUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.ExpandableTextView;
import com.altano.appresource.view.OptionsPopupDialog;
import com.orhanobut.hawk.Hawk;
import com.galveza.db.entity.AyFile;
import com.galveza.db.entity.PostItem;
import com.galveza.db.provider.IProvider;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.workworld.WorkWorldServiceUtil;
import com.galveza.work_world.R;
import com.galveza.work_world.view.WorkworldBasicInfoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 附件类型帖子的创建器
 */
public class AttachPosterProvider implements ItemViewProvider {

    /**
     * These fields hold the views of the most recently created row; each createView call
     * overwrites them.
     */
    public ExpandableTextView textView;
    public RelativeLayout descLayout;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;


    @Override
    public <T extends View> T createView(Activity context, View convertView, IProvider provider) {
        View view = null;
        final PostItem item = (PostItem) provider;
        if (view == null) {
            view = View.inflate(context, R.layout.qy_work_world_item_attach_poster_ui, null);
            textView = view.findViewById(R.id.tv);
            descLayout = view.findViewById(R.id.shareDescLayout);
            iconView = view.findViewById(R.id.typeIcon);
            titleView = view.findViewById(R.id.shareTitle);
            descView = view.findViewById(R.id.shareDesc);
        }
        textView = view.findViewById(R.id.tv);
        // Empty or null content becomes "" and the text block is set to GONE, so no blank gap is
        // left above the card.
        textView.setText(TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());
        textView.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);

        // Records the new expand state on the item through updateExpandState.
        textView.setOnExpandStateChangeListener((textView, isExpanded) ->
                updateExpandState(item, textView, isExpanded));

        // 点击全文的布局内容，直接调用单帖子跳转
        textView.getTextContentView().setOnClickListener(v -> {
            // getCall is looked up once for the null check and again for the call; without a
            // listener the tap does nothing.
            if(provider.getCall(WorkworldBasicInfoView.BasicInfoListener.class) != null) {
                provider.getCall(WorkworldBasicInfoView.BasicInfoListener.class).onItemClick((PostItem) provider);
            }
        });

        // Action 1 means expanded; any other value, including an unset one, shows the text
        // collapsed.
        textView.setCollapsed(item.getAction() != 1);

        // 附件信息
        titleView.setText(item.getFileName());
        descView.setText(FileTypeUtils.formatFileSize(item.getFileSize()));
        // Only names ending exactly in ".txt" get the generic file icon; every other name,
        // including ".TXT", is mapped by FileTypeUtils.fileTypeImageId.
        iconView.setImageResource(item.getFileName().endsWith(".txt") ? R.drawable.rc_file_icon_file
                : FileTypeUtils.fileTypeImageId(context,item.getFileName()));

        // Plain taps go to FileClickListener, which checks the URL and then asks for the list of
        // previewable types.
        descLayout.setOnClickListener(new FileClickListener(this,item,context));
        descLayout.setOnLongClickListener(v -> {
            // Without a file URL no menu is shown, only a toast.
            if (TextUtils.isEmpty(item.getFileUrl())) {
                ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(context,R.string.qy_work_world_file_path_empty));
            } else {
                    List<String> optionList = new ArrayList<>();
                    optionList.add(AppResourceUtils.getResourceString(context,R.string.qy_resource_download));
                    // Download is always first; forwarding and sharing are added only when their
                    // Hawk flag is true, so positions shift. Example: hasChat false and
                    // hasWorkWorld true gives [download, share], and position 1 is share.
                    boolean hasChat = Hawk.get("hasChat", false);
                    if (hasChat) {
                        optionList.add(AppResourceUtils.getResourceString(context,R.string.qy_resource_turn));
                    }
                    boolean hasWorkWorld = Hawk.get("hasWorkWorld", false);
                    if (hasWorkWorld) {
                        optionList.add(AppResourceUtils.getResourceString(context,R.string.qy_resource_share));
                    }
                    OptionsPopupDialog mOptionsPopupDialog = new OptionsPopupDialog(context,
                            optionList.toArray(new String[optionList.size()]));
                    mOptionsPopupDialog.setOptionsPopupDialogListener(position -> {
                        // The chosen entry is matched by its label text rather than its position,
                        // because the positions vary with the flags.
                        if (optionList.get(position).equals(AppResourceUtils.getResourceString(context,R.string.qy_resource_download))) {
                            String url = item.getFileUrl();
                            String name = item.getFileName();
                            long size = item.getFileSize();
                            AyFile ayFile = new AyFile(name, url, size);
                            // Download opens the file detail page with an AyFile built from the
                            // item's name, URL and size.
                            FileImageServiceUtil.getFileImageJumpService().openFileDetail(context,false, ayFile, 0);

                        } else if (optionList.get(position).equals(AppResourceUtils.getResourceString(context,R.string.qy_resource_turn))) {
                            // Forwarding posts a ChatActionEvent carrying the whole item on the
                            // default EventBus, for whatever subscribes to it.
                            EventBus.getDefault().post(new ChatActionEvent(context, ChatActionEvent.CHAT_ACTION_SHARE_FILE,item));
                        } else if (optionList.get(position).equals(AppResourceUtils.getResourceString(context,R.string.qy_resource_share))) {
                            // Sharing passes empty strings for the leading arguments and only the
                            // file URL, name and size; the result callback does nothing.
                            WorkWorldServiceUtil.navigateSharePostPage(context, "", "", "",
                                    "", "", item.getFileUrl(), item.getFileName(),
                                    item.getFileSize(), info -> {});

                        }
                    });
                    mOptionsPopupDialog.show();

            }
            // Returning true consumes the long click, so the click listener does not also run.
            return true;
        });

        return (T) view;
    }

    /**
     * Stores 1 on the item when expanded and 0 when collapsed, then sets the collapse state on the
     * textView field, which belongs to the last row this provider created rather than the
     * parameter.
     */
    private void updateExpandState(PostItem item, TextView textView, boolean isExpanded) {
        if (!isExpanded) {
            item.setAction(0);
            this.textView.setCollapsed(true);
        } else {
            item.setAction(1);
            this.textView.setCollapsed(false);
        }
    }

}
