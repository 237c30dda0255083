/*
 * Shows AtMemberBean members as RecyclerView rows with avatar, name and a selection checkbox, plus
 * an optional trailing load-more row. Selection state is not kept here: each row asks the owning
 * BaseAddressFragment whether multi-select mode is on and whether its SocialObject is selected. A
 * row tap goes to clickListener and then re-reads the checkbox state from the fragment. The
 * load-more row calls loadMoreListener with page. The public fields members, hasLoadMore, page and
 * the listeners are set from outside before the adapter is notified.
 */
package com.galveza.component_chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveza.component_chat.CreateGroupActivity;
import com.galveza.component_chat.R;
import com.galveza.component_chat.core.BaseAddressFragment;
import com.galveza.component_chat.listener.LoadMoreListener;
import com.galveza.component_chat.listener.MemberClickListener;
import com.galveza.component_chat.models.SocialObject;
import com.galveza.organizationstructure.models.AtMemberBean;
import com.evdetro.recyclebundle.BaseHolder;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list: positions 0 to size-1 map straight onto it, and the load-more row, when
     * present, sits at index size.
     */
    public final List<AtMemberBean.MemberBean> members = new ArrayList<>();
    public final Context context;
    public final BaseAddressFragment fragment;
    public final LayoutInflater inflater;
    /**
     * When true and members is non-empty, getItemCount adds one extra last row that is bound as a
     * LoadMoreHolder.
     */
    public boolean hasLoadMore;
    public LoadMoreListener loadMoreListener;
    public MemberClickListener clickListener;
    /**
     * Forwarded unchanged to loadMoreListener.loadMore; nothing in this adapter changes it.
     */
    public int page;

    /**
     * The context comes from fragment.getActivity(), so the fragment must be attached when the
     * adapter is built, because LayoutInflater.from needs a non-null context.
     */
    public AddressListAdapter(BaseAddressFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The listener runs first, then the checkbox is re-read from the fragment, so a selection
     * change made by the listener shows at once without rebinding the row.
     */
    private void onMemberClicked(AtMemberBean.MemberBean member, RecyclerView.ViewHolder holder, SocialObject object, View v) {
        if (null != clickListener) {
            clickListener.onClick(member);
        }
        ((MemberHolder) holder).selector.setChecked(fragment.isItemSelect(object));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MemberHolder) {
            final AtMemberBean.MemberBean model = members.get(position);
            // Selection lookup, the shown name and the avatar URL all come from this converted
            // object, not from the raw bean.
            final SocialObject object = SocialObject.turnObject(model);
            // Example: in CreateGroupActivity in multi mode, a member whose userId is in
            // inGroupUserIds gets INVISIBLE and everyone else VISIBLE; single mode always gives
            // GONE; outside CreateGroupActivity multi mode gives VISIBLE.
            int visible = View.VISIBLE;
            /*创建群组 防止重复选择*/
            if (context instanceof CreateGroupActivity) {
                if (fragment.isMultiMode()) {
                    List<String> ownerCode = ((CreateGroupActivity) context).inGroupUserIds;    //已经存在的人
                    if (null != ownerCode && ownerCode.contains(model.getUserId())) {   //判断是否已经存在
                        visible = View.INVISIBLE;
                    } else {
                        visible = View.VISIBLE;
                    }
                } else {
                    visible = View.GONE;
                }
            } else {
                if (fragment.isMultiMode()) {
                    visible = View.VISIBLE;
                } else {
                    visible = View.GONE;
                }
            }
            ((MemberHolder) holder).selector.setVisibility(visible);
            // INVISIBLE only arises for existing group members in multi mode, so those rows stop
            // reacting to taps. The listener is cleared explicitly because a recycled holder would
            // otherwise keep the previous row's listener.
            if (fragment.isMultiMode() && visible == View.INVISIBLE) {
                ((MemberHolder) holder).getMainView().setOnClickListener(null);
            } else {
                ((MemberHolder) holder).getMainView().setOnClickListener(v -> onMemberClicked(model, holder, object, v));
            }
            ((MemberHolder) holder).selector.setChecked(fragment.isItemSelect(object));
            ((MemberHolder) holder).selector.setClickable(false);
            ((MemberHolder) holder).name.setText(TextUtils.isEmpty(object.name) ? "" : object.name);
            ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(object.avatar).circleCrop()).placeholder(R.drawable.user_circle)).into(((MemberHolder) holder).avatar);
        } else {
            ((RelativeLayout) ((LoadMoreHolder) holder).loadMoreText.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != loadMoreListener) {
                        // Sends the stored page and a fixed -1 as the second argument.
                        loadMoreListener.loadMore(page,-1);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // An empty list gives zero rows even with hasLoadMore set, so the load-more row never
        // appears on its own.
        if (hasLoadMore) {
            return members.isEmpty() ? 0 : members.size() + 1;
        } else {
            return members.isEmpty() ? 0 : members.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (hasLoadMore) {
            // Type 0 is the load-more row and type 1 is a member row; with 3 members and
            // hasLoadMore the count is 4, so position 3 gets type 0.
            return position == getItemCount() - 1 ? 0 : 1;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The case values mirror those returned by getItemViewType.
        switch (viewType) {
            case 0:
                final View v_more = inflater.inflate(R.layout.qy_chat_item_load_more_layout, parent, false);
                holder = new LoadMoreHolder(v_more);
                break;
            case 1:
                final View v_item = inflater.inflate(R.layout.qy_chat_item_chat_object, parent, false);
                holder = new MemberHolder(v_item);
                break;
        }
        return holder;
    }

    /**
     * Looks up the checkbox, avatar and name once per inflated row so rebinding only sets their
     * content.
     */
    public static class MemberHolder extends BaseHolder {
        public CheckBox selector;
        public ImageView avatar;
        public TextView name;

        public MemberHolder(View itemView) {
            super(itemView);
            selector = itemView.findViewById(R.id.item_selector);
            avatar = itemView.findViewById(R.id.item_avatar);
            name = itemView.findViewById(R.id.item_name);
        }
    }

    /**
     * onBindViewHolder casts the parent of loadMoreText to RelativeLayout and puts the click
     * listener on it, so the layout must keep that parent type.
     */
    public static class LoadMoreHolder extends RecyclerView.ViewHolder {
        public final TextView loadMoreText;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            loadMoreText = itemView.findViewById(R.id.load_more_tv);
        }
    }

}
