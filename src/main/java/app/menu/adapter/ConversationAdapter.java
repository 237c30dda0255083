/*
 * Shows chat conversations as rows with a round avatar and a name. For each bound row,
 * onBindViewHolder looks up the local database by the conversation's target id: the user table for
 * private chats and the group table for every other type. It then loads the avatar with Glide and
 * writes the chosen avatar URL and title back onto the Conversation object. The list is kept by
 * reference, so binding changes the caller's own Conversation objects.
 */
package app.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.altano.appresource.config.BaseInfo;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.iot.R;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class ConversationAdapter extends BaseRecyclerAdapter<ConversationAdapter.ConversationHolder> {

    public Context context;

    /**
     * Shared with the caller, not copied: getItemCount and binding read it directly, and binding
     * writes into its elements.
     */
    public List<Conversation> conversations;

    public ConversationAdapter(Context context, List<Conversation> conversations) {
        this.context = context;
        this.conversations = conversations;
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Conversation conversation = conversations.get(position);
        if (conversation != null) {
            // Empty strings are the fallback when no database row matches. An unmatched row then
            // loads an empty avatar source and shows an empty name.
            String avatarUrl = "";
            String title = "";
            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                // The user lookup runs for every private row on the calling thread, before the
                // special-id check, so it also runs when the assistant branch below ignores its
                // result.
                AyUserInfo ayUserInfo = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(conversation.getTargetId())).querySingle();
                // One fixed target id gets an avatar built from BaseInfo.URL and keeps the
                // conversation's own title instead of a database name.
                if (conversation.getTargetId().equals("qy_single_transfer_assistant")) {
                    avatarUrl = BaseInfo.URL + "/application/user/image/chat_transfer_assistant.png";
                    title = conversation.getConversationTitle();
                } else {
                    if (ayUserInfo != null) {
                        avatarUrl = ayUserInfo.portrait;
                        title = ayUserInfo.username;
                    }
                }
                Glide.with(context)
                        .load(avatarUrl)
                        .circleCrop()
                        .placeholder(R.drawable.user_circle)
                        .into(holder.avatarView);
            } else {
                // Every non-private conversation type, not only groups, is looked up in the group
                // table by target id.
                AyGroup ayGroup = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(conversation.getTargetId())).querySingle();
                if (ayGroup != null) {
                    avatarUrl = ayGroup.getGroupAvatar();
                    title = ayGroup.getGroupName();
                }
                Glide.with(context)
                        .load(avatarUrl)
                        .circleCrop()
                        .placeholder(R.drawable.chat_group)
                        .into(holder.avatarView);
            }
            // After a row has been bound once, its Conversation in the shared list carries the
            // resolved avatar and title. Rows that have never been bound keep whatever values they
            // had before.
            conversation.setPortraitUrl(avatarUrl);
            conversation.setConversationTitle(title);
            holder.nameView.setText(title);
        }
    }

    @NonNull
    @Override
    public ConversationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves it to the RecyclerView, not the inflater, to
        // add the view to the parent.
        View view = LayoutInflater.from(context).inflate(com.android.ayplatform.wulian.R.layout.qy_view_item_conversation_circle, parent, false);
        return new ConversationHolder(view);
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    /**
     * Finds the avatar and name views once per inflated row, so each later bind reuses them
     * without searching the view tree.
     */
    public class ConversationHolder extends BaseHolder {

        public ImageView avatarView;
        public TextView nameView;

        public ConversationHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
        }
    }

}
