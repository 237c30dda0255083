/*
 * Shows video ("sight") messages as a thumbnail with a duration label and a progress or status
 * indicator. The inflated views are cached in ViewHolderEx, stored as a view tag keyed by the
 * layout id and fetched back on every bind. A tap on the thumbnail goes through onThumbClick and
 * onItemClick. onItemClick first checks write-storage permission and then opens the video player
 * on a local file or on the media URL. A long press offers the shared message actions.
 */
package com.galveza.component_chat.provider;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altano.base.utils.FileUtil;
import com.altano.permission.PermissionXUtil;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.component_chat.utils.MessageActionUtils;
import com.galveza.component_chat.view.RoundedView;
import com.galveza.component_chat.view.ThumbnailView;
import com.galveza.export.recordvideo.RecordVideoServiceUtil;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.PermissionCheckUtil;
import com.galveza.component_chat.view.CircleProgressView;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class QYSightMessageProvider extends BaseMessageItemProvider<QYSightMessage> {

    private static final String TAG = "Sight-SightMessageItemProvider";

    public QYSightMessageProvider() {
        mConfig.showReadState = true;
        mConfig.showContentBubble = false;
    }

    /**
     * Holds the item views looked up once at inflation, so bind does not repeat findViewById.
     */
    public static class ViewHolderEx {
        public View root;
        public RoundedView roundedBg;
        public RelativeLayout operationButton;
        public ImageView operationIcon;
        public  ProgressBar compressProgress;
        public CircleProgressView loadingProgress;
        public ThumbnailView thumbImg;
        public ImageView tagImg;
        public TextView duration;

        private ViewHolderEx(View view) {
            root = view.findViewById(R.id.rc_item_root);
            roundedBg = (RoundedView) view.findViewById(R.id.rc_message);
            operationButton = view.findViewById(R.id.rc_sight_operation);
            operationIcon = view.findViewById(R.id.rc_sight_operation_icon);
            compressProgress = view.findViewById(R.id.compressVideoBar);
            loadingProgress = view.findViewById(R.id.rc_sight_progress);
            thumbImg = (ThumbnailView) view.findViewById(R.id.rc_sight_thumb);
            tagImg = (ImageView) view.findViewById(R.id.rc_sight_tag);
            duration = (TextView) view.findViewById(R.id.rc_sight_duration);
        }
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qy_chat_item_sight_message, parent, false);
        ViewHolderEx holderEx = new ViewHolderEx(view);
        // The layout id serves as the tag key. Bind reads the tag with that same key, so the two
        // must stay identical.
        view.setTag(R.layout.qy_chat_item_sight_message,holderEx);
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, QYSightMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        ViewHolderEx holderEx = (ViewHolderEx) holder.getConvertView().getTag(R.layout.qy_chat_item_sight_message);
        // Corners next to a neighbouring message from the same sender use smallCorner.
        // Right-aligned rows vary the second and third radius arguments, left-aligned rows the
        // first and fourth.
        if (isShowRight) {
            holderEx.roundedBg.setRadius(bigCorner, isSamePerson ? smallCorner : bigCorner, isNextSamePerson ? smallCorner : bigCorner, bigCorner);
        } else {
            holderEx.roundedBg.setRadius(isSamePerson ? smallCorner : bigCorner, bigCorner, bigCorner, isNextSamePerson ? smallCorner : bigCorner);
        }
        int progress = message.getProgress();
        Message.SentStatus sentStatus = message.getSentStatus();

        holderEx.thumbImg.setResource(content.getThumbUri());
        holderEx.duration.setText(getSightDuration(content.getDuration()));

        // Progress from 1 to 99 shows the circular loading view. Otherwise a SENDING status shows
        // the compress bar, and any other state shows the tag image.
        if (progress > 0 && progress < 100) {
            holderEx.loadingProgress.setProgress(progress);
            holderEx.tagImg.setVisibility(View.GONE);
            holderEx.loadingProgress.setVisibility(View.VISIBLE);
            holderEx.compressProgress.setVisibility(View.GONE);
        } else if (sentStatus.equals(Message.SentStatus.SENDING)) {
            holderEx.tagImg.setVisibility(View.GONE);
            holderEx.loadingProgress.setVisibility(View.GONE);
            holderEx.compressProgress.setVisibility(View.VISIBLE);
        } else {
            holderEx.tagImg.setVisibility(View.VISIBLE);
            holderEx.loadingProgress.setVisibility(View.GONE);
            holderEx.compressProgress.setVisibility(View.GONE);
        }

        holderEx.thumbImg.setOnClickListener(v -> {
            onThumbClick(holder, content, message, position, list, listener, v);
        });

        SelectBind selectBind = new SelectBind(holderEx.thumbImg,message);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(message.getMessage());
            }

            @Override
            public void onOperate(SelectOption operate) {
                MessageActionUtils.dealMessageAction(operate,holder.getContext(),message.getMessage());
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if(null != selectHelp){
                    selectHelp.clearSelect();
                }
            }
        });
        selectBind.bind();
    }

    private void onThumbClick(ViewHolder holder, QYSightMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener listener, View v) {
        onItemClick(holder,content,message,position,list,listener);
    }

    @Override
    public Spannable getSummarySpannable(Context context, QYSightMessage content) {
        return new SpannableString(context.getResources().getString(R.string.rc_message_content_sight));
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof QYSightMessage;
    }

    @Override
    public boolean onItemClick(ViewHolder holder, QYSightMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Context context = holder.getContext();
        // A null content does nothing, and true is still returned.
        if (null != content) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Without permission the request is made with code 100 and the click ends. Playback
            // needs a second tap after permission has been granted.
            if (!PermissionXUtil.hasPermissions(context, permissions)) {
                PermissionCheckUtil.requestPermissions((Activity) context, permissions, 100);
                return true;
            }
            String path = (content.getLocalPath() != null && content.getLocalPath().toString().length() > 7 && FileUtil.isFileExists(content.getLocalPath().toString().substring(7))) ? content.getLocalPath().toString() : content.getMediaUrl().toString();
            RecordVideoServiceUtil.navigateVideoPlayerPage(path, "", true);
        }
        return true;
    }

    /**
     * Turns seconds into "mm:ss" below an hour and "hh:mm:ss" from an hour on: 75 gives "01:15"
     * and 3725 gives "01:02:05". Zero or a negative value gives "00:00", and 100 hours or more is
     * capped at "99:59:59".
     */
    private String getSightDuration(int duration) {
        if (duration <= 0) {
            return "00:00";
        }
        int minutePart = duration / 60;
        if (minutePart < 60) {
            int secondPart = duration % 60;
            return unitFormat(minutePart) + ":" + unitFormat(secondPart);
        } else {
            int hourPart = minutePart / 60;
            if (hourPart > 99) {
                return "99:59:59";
            }
            minutePart = minutePart % 60;
            // Seconds are whatever remains after whole hours and minutes are removed, for example
            // 3725 - 3600 - 120 = 5.
            int secondPart = duration - hourPart * 3600 - minutePart * 60;
            return unitFormat(hourPart) + ":" + unitFormat(minutePart) + ":" + unitFormat(secondPart);
        }
    }

    /**
     * 补齐时间值
     *
     * @param i 需要补齐的时间值
     */
    private String unitFormat(int i) {
        // Pads only 0 to 9. Negative values and values of 10 or more are returned unchanged.
        return ((i >= 0 && i < 10) ? "0" : "") + i;
    }

}
