// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the app's hook around sending and receiving.
package io.rong.imkit;

import io.rong.imlib.model.Message;

public interface MessageInterceptor {

    boolean interceptReceivedMessage(Message message, int left, boolean hasPackage, boolean offline);

    boolean interceptOnSendMessage(Message message);

    boolean interceptOnSentMessage(Message message);
}
