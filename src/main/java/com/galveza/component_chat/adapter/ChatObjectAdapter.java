/*
 * Shows a mixed list of chat targets in an address-picking fragment: String section titles,
 * organization entries, groups, function items, and any other object as an ORGUser.
 * getItemViewType maps each item's class to a type, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder dispatches on the holder's class. Items are converted
 * with SocialObject.turnObject, and the fragment is asked whether multi-select mode is on and
 * whether each item is selected. Binding here attaches click listeners only to the fallback user
 * rows, which forward to the base adapter's item listener. Inside CreateGroupActivity, users
 * already in the group get an invisible checkbox and no click.
 */
package com.galveza.component_chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.ORGUser;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.galveza.component_chat.CreateGroupActivity;
import com.galveza.component_chat.R;
import com.galveza.component_chat.core.BaseAddressFragment;
import com.galveza.component_chat.models.SocialObject;
import com.galveza.db.entity.AyGroup;
import com.galveza.organizationstructure.models.FunctionItem;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ChatObjectAdapter extends BaseRecyclerAdapter {

    /**
     * These view-type values only need to be distinct from one another.
     */
    private static final int TYPE_ORG_USER = 16;
    private static final int TYPE_OTHER = 17;
    private static final int TYPE_TITLE = 18;
    private static final int TYPE_GROUP = 19;
    private static final int TYPE_FUNCTION = 20;

    /**
     * A raw list of mixed item types; the adapter stores the caller's reference, and position
     * order drives typing and binding.
     */
    public final List items;
    public final BaseAddressFragment fragment;
    public final Context context;

    public ChatObjectAdapter(BaseAddressFragment fragment, List items) {
        this.fragment = fragment;
        // The host activity is used for inflation, Glide loads and the CreateGroupActivity check.
        this.context = fragment.getActivity();
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof String) {
            return TYPE_TITLE;
        } else if (item instanceof OrganizationStructureEntity) {
            return TYPE_ORG_USER;
        } else if (item instanceof AyGroup) {
            return TYPE_GROUP;
        } else if (item instanceof FunctionItem) {
            return TYPE_FUNCTION;
        } else {
            return TYPE_OTHER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder;
        switch (viewType) {
            // The default branch is listed first, but the switch still picks it only for
            // TYPE_OTHER or an unknown type.
            default:
                View otherView = LayoutInflater.from(context).inflate(R.layout.qy_chat_item_chat_object_with_extra, parent, false);
                holder = new ExtraHolder(otherView);
                break;
            case TYPE_TITLE:
                View titleView = LayoutInflater.from(context).inflate(R.layout.qy_chat_item_colleague_search_title, parent, false);
                holder = new TitleHolder(titleView);
                break;
            case TYPE_ORG_USER:
                // Three types share one layout; separate holder classes exist because binding
                // tells the rows apart by holder class.
                View userView = LayoutInflater.from(context).inflate(R.layout.qy_chat_item_chat_object, parent, false);
                holder = new OrgUserHolder(userView);
                break;
            case TYPE_FUNCTION:
                View functionView = LayoutInflater.from(context).inflate(R.layout.qy_chat_item_chat_object, parent, false);
                holder = new FunctionItemHolder(functionView);
                break;
            case TYPE_GROUP:
                View groupView = LayoutInflater.from(context).inflate(R.layout.qy_chat_item_chat_object, parent, false);
                holder = new GroupHolder(groupView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).title.setText((String) items.get(position));
        } else if (holder instanceof OrgUserHolder) {
            OrganizationStructureEntity entity = (OrganizationStructureEntity) items.get(position);
            // SocialObject gives every row kind the same name and avatar fields.
            SocialObject socialObject = SocialObject.turnObject(entity);
            ((OrgUserHolder) holder).name.setText(socialObject.name);
            ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(socialObject.avatar).circleCrop())
                    .placeholder(R.drawable.user_circle))
                    .into(((OrgUserHolder) holder).avatar);
        } else if (holder instanceof GroupHolder) {
            AyGroup group = (AyGroup) items.get(position);
            // Selection state is looked up with the converted SocialObject, the same form the
            // fragment's selection check takes.
            SocialObject socialObject = SocialObject.turnObject(group);
            ((GroupHolder) holder).selector.setVisibility(fragment.isMultiMode() ? View.VISIBLE : View.GONE);
            ((GroupHolder) holder).selector.setChecked(fragment.isItemSelect(socialObject));
            ((GroupHolder) holder).selector.setClickable(false);
            ((GroupHolder) holder).name.setText(TextUtils.isEmpty(socialObject.name) ? "" : socialObject.name);
            ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(socialObject.avatar).circleCrop())
                    .placeholder(R.drawable.user_circle))
                    .into(((GroupHolder) holder).avatar);

        } else if (holder instanceof FunctionItemHolder) {
            FunctionItem functionItem = (FunctionItem) items.get(position);
            String itemName = functionItem.getName();
            if (!TextUtils.isEmpty(itemName)) {
                // Lazily strips anything from "<" to the next ">", so "<b>Sales</b> desk" becomes
                // "Sales desk".
                itemName = itemName.replaceAll("\\<.*?>", "");
            }
            ((FunctionItemHolder) holder).selector.setVisibility(fragment.isMultiMode() ? View.VISIBLE : View.GONE);
            ((FunctionItemHolder) holder).selector.setChecked(fragment.isItemSelect(SocialObject.turnObject(functionItem)));
            ((FunctionItemHolder) holder).selector.setClickable(false);
            ((FunctionItemHolder) holder).name.setText(TextUtils.isEmpty(itemName) ? "" : itemName);
            ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(functionItem.getAvatar()).circleCrop())
                    .placeholder(R.drawable.user_circle))
                    .into(((FunctionItemHolder) holder).avatar);
        } else {
            ORGUser user = (ORGUser) items.get(position);
            SocialObject socialObject = SocialObject.turnObject(user);
            // The checkbox is gone outside multi mode. In CreateGroupActivity's multi mode, users
            // listed in inGroupUserIds get INVISIBLE, which keeps the row aligned, and everyone
            // else gets VISIBLE; other hosts show it in multi mode.
            int visible = View.GONE;
            if (context instanceof CreateGroupActivity) {
                if (fragment.isMultiMode()) {
                    if (((CreateGroupActivity) context).inGroupUserIds != null
                            && ((CreateGroupActivity) context).inGroupUserIds.contains(socialObject.userId)) {
                        visible = View.INVISIBLE;
                    } else {
                        visible = View.VISIBLE;
                    }
                }
            } else {
                if (fragment.isMultiMode()) {
                    visible = View.VISIBLE;
                }
            }

            // Members already in the group cannot be picked. The listener is set again in the
            // other case because a recycled holder may still carry the null listener from an
            // earlier row.
            if (fragment.isMultiMode() && visible == View.INVISIBLE) {
                holder.getMainView().setOnClickListener(null);
            } else {
                // The lambda captures the position at bind time.
                holder.getMainView().setOnClickListener(v -> dispatchItemClick(position, holder, v));
            }

            ((ExtraHolder) holder).selector.setVisibility(visible);
            ((ExtraHolder) holder).selector.setChecked(fragment.isItemSelect(socialObject));
            ((ExtraHolder) holder).selector.setClickable(false);
            ((ExtraHolder) holder).name.setText(TextUtils.isEmpty(socialObject.name) ? "" : socialObject.name);
            ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(socialObject.avatar).circleCrop())
                    .placeholder(R.drawable.user_circle))
                    .into(((ExtraHolder) holder).avatar);

            ((ExtraHolder) holder).extra.setVisibility(TextUtils.isEmpty(socialObject.extra) ? View.GONE : View.VISIBLE);
            ((ExtraHolder) holder).extra.setText(socialObject.extra);
        }
    }

    private void dispatchItemClick(int position, BaseHolder holder, View v) {
        // Calls the listener inherited from BaseRecyclerAdapter with the bound position and
        // holder.
        onItemClickListener.onItemClick(v, position, holder);
    }

    /**
     * Holder for fallback user rows, including the checkbox and the secondary extra line.
     */
    public class ExtraHolder extends BaseHolder {
        public CheckBox selector;
        public ImageView avatar;
        public TextView name;
        public TextView extra;

        public ExtraHolder(View view) {
            super(view);
            selector = view.findViewById(R.id.item_selector);
            avatar = view.findViewById(R.id.item_avatar);
            name = view.findViewById(R.id.item_name);
            extra = view.findViewById(R.id.item_extra);
        }
    }

    public static class TitleHolder extends BaseHolder {
        public TextView title;

        public TitleHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }
    }

    /**
     * Holder for organization rows; binding fills only the avatar and name.
     */
    public class OrgUserHolder extends BaseHolder {
        public ImageView avatar;
        public TextView name;

        public OrgUserHolder(View view) {
            super(view);

            CheckBox selector = view.findViewById(R.id.item_selector);
            avatar = view.findViewById(R.id.item_avatar);
            name = view.findViewById(R.id.item_name);
        }
    }

    /**
     * Holds the same views as FunctionItemHolder on the shared layout; the separate class lets
     * binding tell group rows apart.
     */
    public class GroupHolder extends BaseHolder {
        public CheckBox selector;
        public ImageView avatar;
        public TextView name;

        public GroupHolder(View view) {
            super(view);
            selector = view.findViewById(R.id.item_selector);
            avatar = view.findViewById(R.id.item_avatar);
            name = view.findViewById(R.id.item_name);
        }
    }

    /**
     * Holder for function item rows, using the same layout as group rows.
     */
    public static class FunctionItemHolder extends BaseHolder {
        public CheckBox selector;
        public ImageView avatar;
        public TextView name;

        public FunctionItemHolder(View view) {
            super(view);
            selector = view.findViewById(R.id.item_selector);
            avatar = view.findViewById(R.id.item_avatar);
            name = view.findViewById(R.id.item_name);
        }
    }
}
