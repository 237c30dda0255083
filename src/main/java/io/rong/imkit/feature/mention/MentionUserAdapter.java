/*
 * Feeds a RecyclerView of users offered as mention candidates, showing each user's avatar and
 * name. The caller replaces the data with setItemList. The adapter does not trigger a refresh
 * itself, so the caller must notify it afterwards.
 */
package io.rong.imkit.feature.mention;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galveza.component_chat.R;
import com.galveza.db.entity.AyUserInfo;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class MentionUserAdapter extends BaseRecyclerAdapter<MentionUserAdapter.ViewHolder> {

    /**
     * Public and mutable, so outside code can change rows directly. Positions passed to getItem
     * must fall within its size.
     */
    public List<AyUserInfo> itemList = new ArrayList<>();

    /**
     * Used both for inflating rows and as the Glide request context.
     */
    private Context context;

    public MentionUserAdapter(Context context) {
        this.context = context;
    }

    public AyUserInfo getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        AyUserInfo userInfo = itemList.get(position);
        // An empty or null portrait shows a fixed local image. Otherwise Glide loads the URL
        // cropped to a circle, with a placeholder shown while it loads.
        if (TextUtils.isEmpty(userInfo.portrait)) {
            holder.avatar.setImageResource(R.drawable.chat_group);
        } else {
            ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(userInfo.portrait).circleCrop()).placeholder(R.drawable.user_circle)).into(holder.avatar);
        }
        holder.userName.setText(userInfo.username);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with false lets layout params come from the parent while RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_mention_user, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The list is cleared and refilled in place rather than replaced, so the same list instance
     * stays referenced. A null argument would throw after the clear.
     */
    public void setItemList(List<AyUserInfo> list) {
        itemList.clear();
        itemList.addAll(list);
    }

    public class ViewHolder extends BaseHolder {
        public ImageView avatar;
        public TextView userName;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.user_name);
        }
    }

}
