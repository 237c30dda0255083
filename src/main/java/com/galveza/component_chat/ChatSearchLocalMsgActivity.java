/*
 * Lists the individual messages in one conversation that match a keyword. The activity is opened
 * with a ChatItem extra "item" and a keyword extra "key". Results come 20 at a time from
 * RongIMClient.searchMessages, and the time field holds the sent time of the last loaded message
 * as the cursor for the next page. A first load clears the list and puts a TitleItem holding the
 * item's description first. Tapping a message row opens that conversation at the message's time
 * and closes this screen.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;
import com.galveza.component_chat.models.AppUrlCardMessage;
import com.galveza.component_chat.models.GroupPlacardMessage;
import com.galveza.component_chat.models.QuoteTextMessage;
import com.galveza.component_chat.models.search.ChatItem;
import com.galveza.component_chat.models.search.TitleItem;
import com.galveza.component_chat.search.MessageSearchAdapter;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatSearchLocalMsgActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener{
    private AYSwipeRecyclerView listView;
    private MessageSearchAdapter adapter;
    private List<Object> data = new ArrayList<>();
    /**
     * Paging cursor. It is 0 for a first load and afterwards the sent time of the oldest message
     * shown so far.
     */
    private long time = 0;

    private String key;
    private ChatItem object;

    /**
     * Needs object from readIntent, since its item name sets the title. BOTH mode enables
     * pull-to-refresh, which leads to loadFirst, and load-more, which leads to loadNext.
     */
    private void init(){
        getTitleView().setText(object.getItemName());
        listView = findViewById(R.id.recycler);
        adapter = new MessageSearchAdapter(this, data);
        adapter.keyword = key;
        listView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        listView.setAdapter(adapter);
        listView.setShowEmpty(true);
        listView.setOnRefreshLoadLister(this);
        listView.setOnItemClickListener((v, pos, h) -> openChatResult(v, pos, h));
        listView.startLoadFirst();
    }

    /**
     * Only ChatItem tags are handled, so tapping the TitleItem row does nothing. The activity
     * finishes for any ChatItem, but it routes only for private and group types.
     */
    private void openChatResult(View view, int position, RecyclerView.ViewHolder holder) {
        Object object = view.getTag();

        if (object instanceof ChatItem) {
            ChatItem chatItem = (ChatItem)object;
            if (chatItem.getType() == Conversation.ConversationType.PRIVATE || chatItem.getType() == Conversation.ConversationType.GROUP) {
                Bundle bundle = new Bundle();
                // indexTime carries the message's sent time to the conversation screen, along with
                // needAction=false.
                bundle.putLong("indexTime", chatItem.getTime());
                bundle.putBoolean("needAction", false);
                RouteUtils.routeToConversationActivity(ChatSearchLocalMsgActivity.this, chatItem.getType(), chatItem.getTargetId(), bundle);
            }
            finish();
        }
    }

    /**
     * Always returns true, so onCreate always calls init whatever extras arrived.
     */
    private boolean readIntent(){
        Intent intent = getIntent();
        this.object = intent.getParcelableExtra("item");
        this.key = intent.getStringExtra("key");
        return true;
    }

    @Override
    public void loadFirst() {
        // Resets the cursor so a refresh starts again from the newest matches.
        this.time = 0;
        searchIMClientMessage(true, 0);
    }
    @Override
    public void loadNext() {
        searchIMClientMessage(false, this.time);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_chat_search_local_msg);
        if (readIntent()){
            init();
        }
    }

    public void searchIMClientMessage(boolean isFirst, long time){
        // Asks for up to 20 matches in this one conversation, starting from the given time cursor.
        RongIMClient.getInstance().searchMessages(object.getType(), object.getTargetId(),key, 20, time, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // Only a first load rebuilds the list. Later pages are appended under the existing
                // rows.
                if (isFirst){
                    data.clear();
                    data.add(new TitleItem(object.getDesc()));
                }
                for (int i = 0, size = messages.size(); i < size; i++) {
                    Message message = messages.get(i);
                    ChatItem item = new ChatItem();
                    item.setTargetId(message.getTargetId());
                    item.setType(message.getConversationType());
                    if (item.getType() == Conversation.ConversationType.GROUP) {
                        // The name and avatar come from the local tables, as in the fragment. They
                        // stay unset when no cached row exists.
                        AyGroup group = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(item.getTargetId())).querySingle();
                        if (group != null) {
                            item.setItemName(group.getGroupName());
                            item.setAvatar(group.getGroupAvatar());
                        }
                    } else if (item.getType() == Conversation.ConversationType.PRIVATE) {
                        AyUserInfo userInfo = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(item.getTargetId())).querySingle();
                        if (userInfo != null) {
                            item.setItemName(userInfo.username);
                            item.setAvatar(userInfo.portrait);
                        }
                    }
                    item.setTime(message.getSentTime());

                    // The checks are separate ifs, not else-if, so if a content matched more than
                    // one type the last matching check would set desc. Other content types leave
                    // desc unset.
                    if (message.getContent() instanceof TextMessage) {
                        item.setDesc(((TextMessage)message.getContent()).getContent());
                    }
                    if (message.getContent() instanceof RichContentMessage){
                        item.setDesc(((RichContentMessage)message.getContent()).getContent());
                    }
                    if (message.getContent() instanceof AppUrlCardMessage){
                        item.setDesc(((AppUrlCardMessage)message.getContent()).getNewRouteUrl());
                    }
                    if (message.getContent() instanceof FileMessage){
                        item.setDesc(((FileMessage)message.getContent()).getName());
                    }
                    if (message.getContent() instanceof QuoteTextMessage){
                        item.setDesc(((QuoteTextMessage)message.getContent()).getContent());
                    }
                    if (message.getContent() instanceof GroupPlacardMessage){
                        item.setDesc(((GroupPlacardMessage)message.getContent()).getContent());
                    }
                    data.add(item);
                }
                // Moves the cursor forward. If the last message of this page was sent at T, the
                // next loadNext searches from T.
                if (messages.size() > 0){
                    ChatSearchLocalMsgActivity.this.time = messages.get(messages.size() - 1).getSentTime();
                }
                // Passes true as the second argument only when a full page of 20 came back. Here
                // that means more matches may remain, and fewer than 20 ends paging.
                listView.onFinishRequest(false, messages.size() == 20);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

    }
}
