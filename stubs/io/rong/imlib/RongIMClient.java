// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served, needs its native library): an
// in-process IM client. connect() takes the token's part before "@" as the signed-in IM user id; a token
// "<userId>@<host:port>" (the platform's, see stubs/platform/server/ImSocket) also names the IM server the
// client opens a web socket to, which hands it the messages received for the user (decoded by their
// registered types and handed to the receive listeners on the main thread). Sending stores the message
// locally, hands it to that server for its receiver and reports success; conversations, history, unread
// counts and searches are computed from what is stored. Callbacks run on the caller's thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;

public class RongIMClient {

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public interface GetNotificationQuietHoursCallback {
        void onSuccess(String startTime, int spanMinutes);

        void onError(ErrorCode errorCode);
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public enum PushLanguage {
        EN_US("en_us"), ZH_CN("zh_cn"), AR_SA("ar_sa");

        private final String msg;

        PushLanguage(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        PARAMETER_ERROR(33003, "parameter error"),
        RC_MSG_SIZE_OUT_OF_LIMIT(30016, "message size out of limit"),
        NOT_IN_GROUP(22406, "not in group"),
        RC_CONNECTION_EXIST(34001, "connection exists"),
        RC_MSG_NOT_FOUND(26002, "message not found"),
        IPC_DISCONNECT(-2, "not connected");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }

        public static ErrorCode valueOf(int code) {
            for (ErrorCode e : values()) {
                if (e.code == code) {
                    return e;
                }
            }
            return UNKNOWN;
        }
    }

    public enum ConnectionErrorCode {
        UNKNOWN(-1), RC_CONN_TOKEN_INCORRECT(31004), RC_CONNECTION_EXIST(34001);

        private final int code;

        ConnectionErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1), CONNECTED(0), CONNECTING(1), UNCONNECTED(2),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3), TOKEN_INCORRECT(4), CONN_USER_BLOCKED(6), SIGN_OUT(12),
            SUSPEND(13), TIMEOUT(14);

            private final int code;

            ConnectionStatus(int code) {
                this.code = code;
            }

            public int getValue() {
                return code;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    /** Told of each message received from the IM server (left: how many of this delivery are still to come). */
    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static ConnectionStatusListener connectionStatusListener;
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static final List<OnReceiveMessageWrapperListener> receiveListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    static { // the SDK's own types, known without the app registering them
        registerMessageType(java.util.Arrays.asList(io.rong.message.TextMessage.class, io.rong.message.ImageMessage.class,
                io.rong.message.GIFMessage.class, io.rong.message.VoiceMessage.class, io.rong.message.HQVoiceMessage.class,
                io.rong.message.SightMessage.class, io.rong.message.FileMessage.class, io.rong.message.RichContentMessage.class,
                io.rong.message.CommandMessage.class, io.rong.message.InformationNotificationMessage.class,
                io.rong.message.GroupNotificationMessage.class, io.rong.message.RecallNotificationMessage.class,
                io.rong.imlib.location.message.LocationMessage.class));
    }

    private final Map<String, List<Message>> messagesOf = new HashMap<>();
    private final Map<String, Map<String, Conversation>> conversationsOf = new HashMap<>();
    private List<Message> messages = new ArrayList<>();
    private Map<String, Conversation> conversations = new HashMap<>();
    private final Set<String> pushOff = new HashSet<>();
    private String currentUserId;
    private String currentToken;
    private okhttp3.WebSocket socket;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private int nextMessageId = 1;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The token stands for the IM user id (there is no IM server to resolve it). */
    public static void connect(String token, ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListeners.add(listener);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag != null) {
            messageTypes.put(tag.value(), type);
        }
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) {
            registerMessageType(type);
        }
    }

    private synchronized void doConnect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            if (callback != null) {
                callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            }
            return;
        }
        if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED && token.equals(currentToken)) {
            if (callback != null) {
                callback.onError(ConnectionErrorCode.RC_CONNECTION_EXIST);
            }
            return;
        }
        int at = token.indexOf('@');
        String userId = at < 0 ? token : token.substring(0, at);
        if (!token.equals(currentToken)) { // each user's own local store, as the SDK keeps a database per user of a server
            messages = messagesOf.computeIfAbsent(token, t -> new ArrayList<>());
            conversations = conversationsOf.computeIfAbsent(token, t -> new HashMap<>());
        }
        currentUserId = userId;
        currentToken = token;
        closeSocket();
        if (at >= 0) {
            openSocket(token.substring(at + 1), userId);
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(userId);
        }
    }

    /** Connects to the IM server named in the token; what it sends is received for the user. */
    private void openSocket(String server, String userId) {
        okhttp3.Request request = new okhttp3.Request.Builder().url("ws://" + server + "/im?userId=" + userId).build();
        socket = new okhttp3.OkHttpClient().newWebSocket(request, new okhttp3.WebSocketListener() {
            @Override
            public void onMessage(okhttp3.WebSocket webSocket, String text) {
                receive(text);
            }
        });
    }

    private synchronized void closeSocket() {
        if (socket != null) {
            socket.close(1000, null);
            socket = null;
        }
    }

    /** A frame of the IM server: the message, decoded by its registered type, goes to the receive listeners. */
    private void receive(String text) {
        try {
            org.json.JSONObject f = new org.json.JSONObject(text);
            Class<? extends MessageContent> type = messageTypes.get(f.getString("objectName"));
            if (type == null) {
                return;
            }
            MessageContent content = type.getConstructor(byte[].class).newInstance(f.getString("content").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            Message message = Message.obtain(f.getString("targetId"), Conversation.ConversationType.valueOf(f.optString("conversationType", "PRIVATE")), content);
            message.setObjectName(f.getString("objectName"));
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSenderUserId(f.getString("senderUserId"));
            message.setReceivedStatus(new Message.ReceivedStatus(f.getBoolean("read") ? 1 : 0));
            message.setSentStatus(Message.SentStatus.RECEIVED);
            message.setSentTime(f.getLong("sentTime"));
            message.setReceivedTime(System.currentTimeMillis());
            int left = f.getInt("left");
            boolean offline = f.getBoolean("offline");
            runOnMain(() -> {
                for (OnReceiveMessageWrapperListener l : receiveListeners) {
                    // hasPackage is always false in this stub, while in the SDK it tells whether
                    // more message packages remain to be pulled from the server.
                    l.onReceived(message, left, false, offline);
                }
            });
        } catch (org.json.JSONException | ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(newStatus);
        }
    }

    public synchronized void logout() {
        closeSocket();
        messagesOf.clear(); // the stores are kept in memory for the signed-in session only
        conversationsOf.clear();
        setStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
        currentUserId = null;
        currentToken = null;
    }

    public synchronized void disconnect() {
        closeSocket();
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /**
     * Always 0 in this stub, while the SDK returns the offset between the device clock and the IM
     * server's clock, so times built from it here are plain device times.
     */
    public long getDeltaTime() {
        return 0;
    }

    // ---- the store ----

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private Conversation conversationOf(Conversation.ConversationType type, String targetId, boolean create) {
        Conversation c = conversations.get(key(type, targetId));
        if (c == null && create) {
            c = Conversation.obtain(type, targetId, null);
            conversations.put(key(type, targetId), c);
        }
        return c;
    }

    /** Stores a message (giving it an id, a uid and times) and makes it its conversation's latest. */
    public synchronized Message store(Message message) {
        if (message.getMessageId() <= 0) {
            message.setMessageId(nextMessageId++);
        }
        if (message.getUId() == null) {
            message.setUId(UUID.randomUUID().toString());
        }
        long now = System.currentTimeMillis();
        if (message.getSentTime() == 0) {
            message.setSentTime(now);
        }
        boolean isNew = !messages.contains(message);
        if (isNew) {
            messages.add(message);
        }
        Conversation c = conversationOf(message.getConversationType(), message.getTargetId(), true);
        c.setLatest(message);
        // a message stored again (a status change) is not counted again
        if (isNew && message.getMessageDirection() == Message.MessageDirection.RECEIVE && !message.getReceivedStatus().isRead()) {
            c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
            if (mentionsMe(message)) {
                c.setMentionedCount(c.getMentionedCount() + 1);
            }
        }
        return message;
    }

    /** An @ in a received message counts for the current user when it names everyone or names them. */
    private boolean mentionsMe(Message message) {
        io.rong.imlib.model.MentionedInfo info = message.getContent() == null ? null : message.getContent().getMentionedInfo();
        if (info == null) {
            return false;
        }
        return info.getType() == io.rong.imlib.model.MentionedInfo.MentionedType.ALL
                || (info.getMentionedUserIdList() != null && info.getMentionedUserIdList().contains(currentUserId));
    }

    /** A message received for the current user from another user (stored, unread). */
    public Message insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(senderUserId);
        message.setReceivedStatus(receivedStatus);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setSentTime(sentTime);
        message.setReceivedTime(System.currentTimeMillis());
        return store(message);
    }

    private Message prepareOutgoing(Message message) {
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentStatus(Message.SentStatus.SENDING);
        return store(message);
    }

    /** Sends (stores) a message; fails with IPC_DISCONNECT when nobody is connected. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        prepareOutgoing(message);
        if (callback != null) {
            callback.onAttached(message);
        }
        finishSend(message, callback);
    }

    void finishSend(Message message, IRongCallback.ISendMessageCallback callback) {
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) {
                callback.onError(message, ErrorCode.IPC_DISCONNECT);
            }
            return;
        }
        message.setSentStatus(Message.SentStatus.SENT);
        message.setSentTime(System.currentTimeMillis());
        okhttp3.WebSocket s = socket;
        if (s != null && message.getContent() != null) {
            java.util.Map<String, String> frame = new HashMap<>();
            frame.put("targetId", message.getTargetId());
            frame.put("conversationType", message.getConversationType().name());
            frame.put("objectName", message.getObjectName());
            frame.put("content", new String(message.getContent().encode(), java.nio.charset.StandardCharsets.UTF_8));
            s.send(new org.json.JSONObject(frame).toString());
        }
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /** Media messages: the caller's uploader (if any) is handed the message; sent once it reports success. */
    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        prepareOutgoing(message);
        if (callback != null) {
            callback.onAttached(message);
            callback.onProgress(message, 100);
        }
        finishSend(message, callback);
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        prepareOutgoing(message);
        if (callback == null) {
            finishSend(message, null);
            return;
        }
        callback.onAttached(message, new IRongCallback.MediaMessageUploader(message, callback));
    }
    public synchronized Message insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus, MessageContent content, long sentTime) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentStatus(sentStatus);
        message.setSentTime(sentTime);
        return store(message);
    }

    public synchronized Message getMessage(int messageId) {
        for (Message m : messages) {
            if (m.getMessageId() == messageId) {
                return m;
            }
        }
        return null;
    }

    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        List<Message> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) {
            Message m = messages.get(i);
            if (m.getConversationType() == type && m.getTargetId().equals(targetId)
                    && (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId)) {
                list.add(copyOf(m));
            }
        }
        return list;
    }

    /** A copy of a stored message (the SDK reads a new one from its database each time): a caller's changes stay its own. */
    private static Message copyOf(Message m) {
        Message d = Message.obtain(m.getTargetId(), m.getConversationType(), m.getContent());
        d.setMessageId(m.getMessageId());
        d.setMessageDirection(m.getMessageDirection());
        d.setSenderUserId(m.getSenderUserId());
        d.setReceivedStatus(m.getReceivedStatus() == null ? null : new Message.ReceivedStatus(m.getReceivedStatus().getFlag()));
        d.setSentStatus(m.getSentStatus());
        d.setReceivedTime(m.getReceivedTime());
        d.setSentTime(m.getSentTime());
        d.setObjectName(m.getObjectName());
        d.setExtra(m.getExtra());
        d.setUId(m.getUId());
        d.setExpansion(m.getExpansion() == null ? null : new java.util.HashMap<>(m.getExpansion()));
        d.setMessagePushConfig(m.getMessagePushConfig());
        d.setReadReceiptInfo(m.getReadReceiptInfo());
        return d;
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        callback.onSuccess(getHistoryMessages(type, targetId, oldestMessageId, count));
    }

    /** Messages of the given object names before (front) or after the given message id. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, List<String> objectNames, long baseMessageId, int count, RongCommonDefine.GetMessageDirection direction, ResultCallback callback) {
        List<Message> list = new ArrayList<>();
        synchronized (this) {
            for (Message m : messages) {
                if (m.getConversationType() == type && m.getTargetId().equals(targetId)
                        && (objectNames == null || objectNames.contains(m.getObjectName()))
                        && (direction == RongCommonDefine.GetMessageDirection.FRONT
                        ? baseMessageId <= 0 || m.getMessageId() < baseMessageId : m.getMessageId() > baseMessageId)) {
                    list.add(copyOf(m));
                }
            }
        }
        if (direction == RongCommonDefine.GetMessageDirection.FRONT) {
            Collections.reverse(list);
        }
        callback.onSuccess(list.size() > count ? new ArrayList<>(list.subList(0, count)) : list);
    }

    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (types == null || types.length == 0 || java.util.Arrays.asList(types).contains(c.getConversationType())) {
                list.add(c);
            }
        }
        list.sort((a, b) -> {
            if (a.isTop() != b.isTop()) {
                return a.isTop() ? -1 : 1;
            }
            return Long.compare(b.getSentTime(), a.getSentTime());
        });
        return list;
    }

    /** Conversations older than the timestamp (0: from the newest), top ones first, at most count. */
    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count, Conversation.ConversationType... types) {
        List<Conversation> page = new ArrayList<>();
        for (Conversation c : getConversationList(types)) {
            if ((timeStamp <= 0 || c.getSentTime() < timeStamp) && page.size() < count) {
                page.add(c);
            }
        }
        callback.onSuccess(page);
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return conversationOf(type, targetId, false);
    }

    /** A copy of a stored conversation (the SDK reads a new one from its database each time). */
    public synchronized Conversation copyOf(Conversation c) {
        Conversation d = Conversation.obtain(c.getConversationType(), c.getTargetId(), c.getConversationTitle());
        d.setPortraitUrl(c.getPortraitUrl());
        d.setUnreadMessageCount(c.getUnreadMessageCount());
        d.setMentionedCount(c.getMentionedCount());
        d.setTop(c.isTop());
        d.setNotificationStatus(c.getNotificationStatus());
        Message latest = null;
        for (Message m : messages) {
            if (m.getMessageId() == c.getLatestMessageId()) {
                latest = m;
            }
        }
        if (latest != null) {
            d.setLatest(latest);
        } else {
            d.setLatestMessage(c.getLatestMessage());
        }
        return d;
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        callback.onSuccess(getConversation(type, targetId));
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = conversations.remove(key(type, targetId)) != null;
        }
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        cleanHistoryMessages(type, targetId, 0, true, null);
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /** Deletes the conversation's messages sent before recordTime (0: all). */
    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime, boolean cleanRemote, OperationCallback callback) {
        synchronized (this) {
            messages.removeIf(m -> m.getConversationType() == type && m.getTargetId().equals(targetId)
                    && (recordTime <= 0 || m.getSentTime() <= recordTime));
            Conversation c = conversationOf(type, targetId, false);
            if (c != null) {
                List<Message> left = getHistoryMessages(type, targetId, 0, 1);
                c.setLatest(left.isEmpty() ? null : left.get(0));
                c.setUnreadMessageCount(0);
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * The SDK deletes these messages on the server, while this stub clears only the local store,
     * as cleanHistoryMessages does.
     */
    public void cleanRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime, OperationCallback callback) {
        cleanHistoryMessages(type, targetId, recordTime, true, callback);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        boolean any = false;
        synchronized (this) {
            for (int id : messageIds) {
                Message m = getMessage(id);
                if (m != null) {
                    messages.remove(m);
                    any = true;
                    Conversation c = conversationOf(m.getConversationType(), m.getTargetId(), false);
                    if (c != null && c.getLatestMessageId() == id) {
                        List<Message> left = getHistoryMessages(m.getConversationType(), m.getTargetId(), 0, 1);
                        c.setLatest(left.isEmpty() ? null : left.get(0));
                    }
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(any);
        }
    }

    /**
     * Only the local copies are removed in this stub, while the SDK deletes the messages on the
     * server as well.
     */
    public void deleteRemoteMessages(Conversation.ConversationType type, String targetId, Message[] list, OperationCallback callback) {
        int[] ids = new int[list.length];
        for (int i = 0; i < list.length; i++) {
            ids[i] = list[i].getMessageId();
        }
        deleteMessages(ids, null);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Conversation c = conversationOf(type, targetId, false);
            if (c != null) {
                c.setUnreadMessageCount(0);
                c.setMentionedCount(0);
            }
            for (Message m : messages) {
                if (m.getConversationType() == type && m.getTargetId().equals(targetId)) {
                    m.getReceivedStatus().setRead();
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /** Unread messages over the conversations of these types; with containBlocked false, muted ones are left out. */
    public void getUnreadCount(Conversation.ConversationType[] types, boolean containBlocked, ResultCallback<Integer> callback) {
        int count = 0;
        for (Conversation c : getConversationList(types)) {
            if (containBlocked || c.getNotificationStatus() != Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                count += c.getUnreadMessageCount();
            }
        }
        callback.onSuccess(count);
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus, ResultCallback<Boolean> callback) {
        Message m = getMessage(messageId);
        if (m != null) {
            m.setReceivedStatus(receivedStatus);
        }
        if (callback != null) {
            callback.onSuccess(m != null);
        }
    }

    public void setMessageSentStatus(Message message, ResultCallback<Boolean> callback) {
        Message m = getMessage(message.getMessageId());
        if (m != null) {
            m.setSentStatus(message.getSentStatus());
        }
        if (callback != null) {
            callback.onSuccess(m != null);
        }
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, boolean needCreate, ResultCallback<Boolean> callback) {
        Conversation c;
        synchronized (this) {
            c = conversationOf(type, targetId, needCreate);
            if (c != null) {
                c.setTop(isTop);
            }
        }
        if (callback != null) {
            callback.onSuccess(c != null);
        }
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus notificationStatus, ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            conversationOf(type, targetId, true).setNotificationStatus(notificationStatus);
        }
        if (callback != null) {
            callback.onSuccess(notificationStatus);
        }
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId, ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation c = getConversation(type, targetId);
        callback.onSuccess(c == null ? Conversation.ConversationNotificationStatus.NOTIFY : c.getNotificationStatus());
    }

    /** Messages of one conversation whose searchable words contain the keyword, newest first, sent before beginTime (0: any). */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime, ResultCallback<List<Message>> callback) {
        List<Message> found = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && found.size() < count; i--) {
                Message m = messages.get(i);
                if (m.getConversationType() == type && m.getTargetId().equals(targetId)
                        && (beginTime <= 0 || m.getSentTime() < beginTime) && matches(m, keyword, null)) {
                    found.add(copyOf(m));
                }
            }
        }
        callback.onSuccess(found);
    }

    private static boolean matches(Message m, String keyword, String[] objectNames) {
        if (objectNames != null && !java.util.Arrays.asList(objectNames).contains(m.getObjectName())) {
            return false;
        }
        List<String> words = m.getContent() == null ? null : m.getContent().getSearchableWord();
        if (words == null || keyword == null) {
            return false;
        }
        for (String w : words) {
            if (w != null && w.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public void searchConversations(String keyword, Conversation.ConversationType[] types, String[] objectNames, ResultCallback<List<SearchConversationResult>> callback) {
        List<SearchConversationResult> results = new ArrayList<>();
        for (Conversation c : getConversationList(types)) {
            int n = 0;
            synchronized (this) {
                for (Message m : messages) {
                    if (m.getConversationType() == c.getConversationType() && m.getTargetId().equals(c.getTargetId())
                            && matches(m, keyword, objectNames)) {
                        n++;
                    }
                }
            }
            if (n > 0) {
                results.add(new SearchConversationResult(c, n));
            }
        }
        callback.onSuccess(results);
    }

    /**
     * Does nothing in this stub, while the SDK sends a typing-status message to the other side of
     * the conversation, so no typing indicator ever reaches another user.
     */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
    }

    /** Read receipts go to the sender's device; with no server there is nobody to tell. */
    public void sendReadReceiptMessage(Conversation.ConversationType type, String targetId, long timestamp) {
    }

    /**
     * The language is ignored and success is always reported in this stub, while the SDK sets the
     * language of push notifications on the server.
     */
    public void setPushLanguage(PushLanguage language, OperationCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * The SDK tells the IM server whether to push to this user, while this stub only changes the
     * local pushOff set and reports success.
     */
    public void setPushReceiveStatus(boolean receive, OperationCallback callback) {
        synchronized (this) {
            if (receive) {
                pushOff.remove(currentUserId);
            } else if (currentUserId != null) {
                pushOff.add(currentUserId);
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Runs r on the main thread (the kit's callbacks to views). */
    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
