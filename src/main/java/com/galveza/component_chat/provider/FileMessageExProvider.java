/*
 * Displays FileMessage items as file cards showing the name, formatted size, type icon and upload
 * state. Binding decides from the sent status and progress whether the progress bar and cancel
 * button or the "canceled" label are shown. The cancel button disposes the upload task registered
 * in SendMediaMsgUtils, then marks the message CANCELED 200 ms later. A tap on the card goes
 * through onFileRootClick to onItemClick. onItemClick asks ResourceServiceImpl.getFilePreview for
 * the previewable types, then opens either an H5 preview or the file detail page.
 */
package com.galveza.component_chat.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altano.appresource.proce.interfImpl.ResourceServiceImpl;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.UrlUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.R;
import com.galveza.component_chat.utils.MessageActionUtils;
import com.galveza.component_chat.utils.SendMediaMsgUtils;
import com.galveza.db.entity.AyFile;
import com.galveza.export.fileimage.FileImageServiceUtil;

import io.reactivex.disposables.Disposable;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.picture.tools.ScreenUtils;
import com.altano.appresource.util.FileTypeUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;

import java.util.List;

public class FileMessageExProvider extends BaseMessageItemProvider<FileMessage> {

    /**
     * Read receipts are shown. The default bubble and progress are hidden because this item draws
     * its own background and progress bar.
     */
    public FileMessageExProvider() {
        super();
        this.mConfig.showReadState = true;
        this.mConfig.showContentBubble = false;
        this.mConfig.showProgress = false;
    }

    @Override
    public void bindMessageContentViewHolder(final ViewHolder holder, ViewHolder parentHolder, FileMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        final ViewHolderEx viewHolderEx = (ViewHolderEx) holder.getConvertView().getTag(R.layout.qy_chat_item_file_message);
        // 5 dp is converted to pixels for the current density and used as equal padding on all
        // four sides of rc_message.
        int margin = ScreenUtils.dip2px(holder.getContext(), 5);
        boolean isOutgoing = uiMessage.getMessageDirection() == Message.MessageDirection.SEND;
        // The background drawable depends on direction, so outgoing and incoming cards are drawn
        // differently.
        holder.setBackgroundDrawable(R.id.rc_message, getMessageBg(holder.getContext(),isOutgoing,true));
        holder.setPadding(R.id.rc_message, margin, margin, margin, margin);
        viewHolderEx.fileName.setText(content.getName());
        long fileSize = content.getSize();
        viewHolderEx.fileSize.setText(FileTypeUtils.formatFileSize(fileSize));
        // Only names ending in lowercase ".txt" get the fixed text icon. Every other name,
        // including "notes.TXT", is resolved by FileTypeUtils from its name.
        viewHolderEx.fileTypeImage.setImageResource(content.getName().endsWith(".txt") ? R.drawable.rc_file_icon_file : FileTypeUtils.fileTypeImageId(holder.getContext(), content.getName()));
        // The upload counts as in progress only while the status is SENDING and progress is below
        // 100. For example, SENDING at 40 shows the bar at 40, but SENDING at 100 falls to the
        // else branch and hides it.
        if (uiMessage.getSentStatus().equals(Message.SentStatus.SENDING) && uiMessage.getProgress() < 100) {
            viewHolderEx.fileUploadProgress.setVisibility(View.VISIBLE);
            viewHolderEx.cancelButton.setVisibility(View.VISIBLE);
            viewHolderEx.canceledMessage.setVisibility(View.INVISIBLE);
            viewHolderEx.fileUploadProgress.setProgress(uiMessage.getProgress());
        } else {
            // The canceled label shows only for CANCELED. The progress bar goes INVISIBLE, so it
            // keeps its space, while the cancel button goes GONE.
            if (uiMessage.getSentStatus().equals(Message.SentStatus.CANCELED)) {
                viewHolderEx.canceledMessage.setVisibility(View.VISIBLE);
            } else {
                viewHolderEx.canceledMessage.setVisibility(View.INVISIBLE);
            }
            viewHolderEx.fileUploadProgress.setVisibility(View.INVISIBLE);
            viewHolderEx.cancelButton.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind because holders are reused for other messages.
        viewHolderEx.cancelButton.setOnClickListener(v -> {
            // 取消ossAsync任务
            Disposable ossAyncTask = SendMediaMsgUtils.getOssAsyncTask(content);
            // The upload task is disposed only when one is registered for this content and is
            // still active.
            if (ossAyncTask != null && !ossAyncTask.isDisposed()) {
                ossAyncTask.dispose();
            }

            // The status change runs 200 ms later on a Handler tied to the clicking thread's
            // Looper. It updates the UiMessage and then the stored message status, passing a null
            // callback.
            new Handler().postDelayed(() -> {
                uiMessage.setSentStatus(Message.SentStatus.CANCELED);
                RongIM.getInstance().setMessageSentStatus(uiMessage.getMessage(), null);
            }, 200);
        });

        // The clicked view v is passed along but not used further.
        viewHolderEx.root.setOnClickListener(v-> onFileRootClick(holder, content, uiMessage, position, list, iViewProviderListener,v));

        SelectBind selectBind = new SelectBind(viewHolderEx.root,uiMessage);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(uiMessage.getMessage());
            }

            @Override
            public void onOperate(SelectOption option) {
                MessageActionUtils.dealMessageAction(option,holder.getContext(),uiMessage.getMessage());
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp != null){
                    selectHelp.clearSelect();
                }
            }
        });

        selectBind.bind();
    }

    private void onFileRootClick(ViewHolder holder, FileMessage content, UiMessage uiMessage, int position, List list, IViewProviderListener iViewProviderListener,View v) {
        onItemClick(holder, content, uiMessage, position, list, iViewProviderListener);
    }

    @Override
    public Spannable getSummarySpannable(Context context, FileMessage messageContent) {
        // The summary is the localized file label, a space, then the file name, for example
        // "<label> report.pdf".
        StringBuilder sb = new StringBuilder();
        String fileName = messageContent.getName();
        sb.append(context.getString(R.string.rc_message_content_file)).append(" ").append(fileName);

        return new SpannableString(sb);
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent leaves the root's layout params to the list that adds it.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qy_chat_item_file_message, null);
        convertView.setTag(R.layout.qy_chat_item_file_message, new ViewHolderEx(convertView));

        return new ViewHolder(parent.getContext(), convertView);
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return (messageContent instanceof FileMessage);
    }

    @Override
    public boolean onItemClick(ViewHolder ViewHolder, FileMessage content, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {

        // While an upload is in progress the tap is consumed but nothing is opened.
        if (uiMessage.getSentStatus().equals(Message.SentStatus.SENDING) && uiMessage.getProgress() < 100) {
            return true;
        }

        // A missing remote URL shows a toast instead of opening anything.
        if (content.getFileUrl() != null) {
            // The AyFile carries the name, URL string, size and the original message. It also
            // carries a local path when the file is already on disk.
            final AyFile ayFile = new AyFile(content.getName(), content.getFileUrl().toString(), content.getSize());
            ayFile.setFavMsg(uiMessage.getMessage());
            if (content.getLocalPath() != null) {
                ayFile.setFilePath(content.getLocalPath().getPath());
            }

            // The request is asynchronous, and the UI acts only from the callbacks.
            ResourceServiceImpl.getFilePreview(new AyResponseCallback<String>() {
                @Override
                public void onFail(ApiException ayRequestException) {
                    super.onFail(ayRequestException);
                    // Failure surfaces the API error text as a short toast.
                    ToastUtil.getInstance().showShortToast(ayRequestException.message);
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    String nameSuffix = content.getName();
                    // The suffix is the text after the last dot: "report.PDF" gives "PDF". A name
                    // with no dot gives index -1, so substring(0) keeps the whole name. If
                    // extraction throws, the full name stays as the suffix.
                    try {
                        nameSuffix = content.getName().substring(content.getName().lastIndexOf('.') + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The lowercased suffix is checked as a substring of the returned string.
                    // "PDF" becomes "pdf", and because this is contains, "doc" also matches text
                    // containing "docx".
                    if (data.contains(nameSuffix.toLowerCase())) {
                        String fileUrl = UrlUtil.getPreViewUrl(content.getFileUrl().toString(), content.getName());

                        // The holder's context is cast to Activity, so it must be one. 2233 is
                        // passed through to previewH5 as given.
                        FileImageServiceUtil.getFileImageJumpService().previewH5((Activity) ViewHolder.getContext(), true, fileUrl, ayFile, 2233, null);
                    } else {
                        // Types not in the returned string open the file detail page instead.
                        FileImageServiceUtil.getFileImageJumpService().openFileDetail((Activity) ViewHolder.getContext(), true, ayFile, 0);
                    }
                }
            });
        } else {
            ToastUtil.getInstance().showShortToast(R.string.qy_resource_file_link_is_null);
        }
        // Any tap that gets this far counts as handled, whether or not a URL was present.
        return true;
    }

    public static class ViewHolderEx {
        public View root;
        /**
         * 消息容器
         */
        public LinearLayout message;
        /**
         * 文件图标
         */
        public ImageView fileTypeImage;
        /**
         * 文件名
         */
        public TextView fileName;
        /**
         * 文件大小
         */
        public TextView fileSize;
        /**
         * 进度
         */
        public ProgressBar fileUploadProgress;
        /**
         * 取消
         */
        public RelativeLayout cancelButton;

        public TextView canceledMessage;

        /**
         * The maximum of 100 matches the percentage that binding compares against 100 and passes
         * to setProgress.
         */
        private ViewHolderEx(View itemView) {
            root =  itemView.findViewById(R.id.rc_item_root);
            message = (LinearLayout) itemView.findViewById(R.id.rc_message);
            fileTypeImage = (ImageView) itemView.findViewById(R.id.rc_msg_iv_file_type_image);
            fileName = (TextView) itemView.findViewById(R.id.rc_msg_tv_file_name);
            fileSize = (TextView) itemView.findViewById(R.id.rc_msg_tv_file_size);
            fileUploadProgress = (ProgressBar) itemView.findViewById(R.id.rc_msg_pb_file_upload_progress);
            fileUploadProgress.setMax(100);
            cancelButton = (RelativeLayout) itemView.findViewById(R.id.rc_btn_cancel);
            canceledMessage = (TextView) itemView.findViewById(R.id.rc_msg_canceled);
        }
    }
}
