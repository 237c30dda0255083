/*
 * Renders a message list for a screenshot, repeating the base adapter's header, footer and empty
 * checks before binding. For sticker, GIF and image messages it sets the provider's screenshot
 * flag before binding. It shows the edit view with a click handler that does nothing, and in
 * anonymous mode replaces the sender's portrait and name.
 */
package com.galveza.component_chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galveza.component_chat.R;
import com.galveza.component_chat.provider.GIFMessageProvider;
import com.galveza.component_chat.provider.ImageMessageProvider;
import com.galveza.component_chat.provider.StickerMessageItemProvider;

import io.rong.imkit.conversation.MessageListAdapter;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.sticker.message.StickerMessage;

public class ScreenshotMessageListAdapter extends MessageListAdapter {
    public ScreenshotMessageListAdapter(IViewProviderListener<UiMessage> listener) {
        super(listener);
    }

    /**
     * When true, each bound message shows the default portrait and a fixed anonymous title instead
     * of the sender's.
     */
    public boolean anonymousMode = false;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Header rows, footer rows and the empty state get no message binding here.
        if (isHeaderViewPos(position)) {
            return;
        }

        if (isFooterViewPos(position)) {
            return;
        }

        if (isEmpty()) {
            return;
        }

        // Adapter positions include header rows. For example, with one header, adapter position 3
        // reads mDataList index 2.
        int realPos = position - getHeadersCount();
        UiMessage uiMessage = mDataList.get(realPos);
        IViewProvider<UiMessage> provider = this.mProviderManager.getProvider(uiMessage);
        MessageContent msgContent = uiMessage.getMessage().getContent();
        // The casts require that the provider for each of these content types is the project's own
        // provider class. The screenshot flag is set before bindViewHolder so it applies during
        // that bind.
        if(msgContent instanceof StickerMessage) {
            ((StickerMessageItemProvider)provider).setScreenShot(true);
        } else if (msgContent instanceof GIFMessage) {
            ((GIFMessageProvider)provider).setScreenShot(true);
        } else if (msgContent instanceof ImageMessage) {
            ((ImageMessageProvider)provider).setScreenShot(true);
        }
        provider.bindViewHolder(holder, uiMessage, realPos, mDataList, mListener);
        // The edit view is made visible and given an empty click handler, so taps on it do
        // nothing.
        holder.setVisible(R.id.rc_v_edit, true);
        holder.setOnClickListener(R.id.rc_v_edit, view -> {
        });

        // Hide the sender's portrait and name when shown anonymously
        if(anonymousMode) {
            // Sent messages use the right-hand portrait view and received ones the left-hand one.
            ImageView portraitView = holder.getView(uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND) ? R.id.rc_right_portrait : R.id.rc_left_portrait);
            portraitView.setImageResource(R.drawable.rc_default_portrait);
            TextView titleView = holder.getView(R.id.rc_title);
            titleView.setText(R.string.qy_chat_screenshot_forward_anonymous_text);
        }
    }
}
