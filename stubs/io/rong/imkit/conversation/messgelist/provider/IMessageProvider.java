// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): a message row provider.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imlib.model.MessageContent;

public interface IMessageProvider<T extends MessageContent> extends IViewProvider<UiMessage> {

    boolean isSummaryType(MessageContent messageContent);

    Spannable getSummarySpannable(Context context, T t);

    boolean showSummaryWithName();
}
