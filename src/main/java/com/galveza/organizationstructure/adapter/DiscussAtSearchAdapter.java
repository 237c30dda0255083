/*
 * Turns the mention picker's flat list into rows and keeps each row's check state in step with the
 * picker activity. getItemViewType maps an item's class to a number, and onCreateViewHolder turns
 * that number into a layout and a hand-built binding. The BaseHolder bind fills the row and stores
 * the item as its tag. Users, chat groups, role groups and all participants share one holder. Its
 * row click flips the item's flag and schedules a redraw, then edits the activity's selectedItems
 * and selected bar, or returns the result at once for all participants. The caller sets items,
 * checkedItems, keyword and listener, and every bind reads them.
 */
package com.galveza.organizationstructure.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.icon.IconManager;

import com.altano.appresource.entity.BaseDiscusAtSearchItem;
import com.altano.appresource.entity.DiscussAtAllParticipantsItem;
import com.altano.appresource.entity.DiscussAtChatGroupItem;
import com.altano.appresource.entity.DiscussAtRoleGroupItem;
import com.altano.appresource.entity.DiscussAtUserItem;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.utils.ScreenUtils;
import com.altano.base.utils.StringUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.organizationstructure.ColorIds;
import com.galveza.organizationstructure.DrawableIds;
import com.galveza.organizationstructure.LayoutIds;
import com.galveza.organizationstructure.OrgStrings;
import com.galveza.organizationstructure.QuickSelectMember2Activity;
import com.galveza.organizationstructure.ViewIds;
import com.galveza.organizationstructure.databinding.StructureFrameBinding;
import com.galveza.organizationstructure.databinding.StructureHeaderBinding;
import com.galveza.organizationstructure.databinding.StructureItemExtBinding;
import com.galveza.organizationstructure.databinding.StructureTitleBinding;
import com.galveza.organizationstructure.models.search.DiscussAtMoreItem;
import com.galveza.organizationstructure.models.search.DiscussAtTitleItem;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a mixed list of search results (titles, "more" rows, users, chat groups, role groups, all
 * participants, dividers) and toggles their selection on the picker activity that is set as the
 * listener.
 */
public class DiscussAtSearchAdapter extends BaseRecyclerAdapter {

    /**
     * Shared with the caller, not copied; positions passed to notifyItemChanged index into this
     * list, so edits to it must be followed by a notify call.
     */
    public final List<BaseDiscusAtSearchItem> items;
    /**
     * Rows whose item is contained here are drawn as checked, so the check mark depends on the
     * items' equals.
     */
    public final List<BaseDiscusAtSearchItem> checkedItems;
    /**
     * Used on every bind for resource colors, Glide requests and dp conversion.
     */
    public final Context                      context;
    /**
     * Read in onBindViewHolder for highlighting and contains checks, so it has to be set before
     * the first bind; a null keyword would throw in the contains call for user rows.
     */
    public String                             keyword;

    /**
     * Declares no methods; it only lets the picker activity be stored in listener.
     */
    public interface SelectListener {
    }

    /**
     * The click handler casts this to QuickSelectMember2Activity, so only that activity may be
     * assigned here; any other implementation throws ClassCastException on the first click.
     */
    public SelectListener listener;

    /**
     * Holds the title row, view type 17, which only shows its text.
     */
    public static class TitleHolder extends BaseHolder {

        public final StructureTitleBinding binding;

        public TitleHolder(StructureTitleBinding binding) {
            super(binding.getContainer());
            this.binding = binding;
        }
    }

    /**
     * Built for every view type other than 17, 18 and 24, so users, chat groups, role groups and
     * all participants share one layout. The bind step chooses what each one shows.
     */
    public static class UserHolder extends BaseHolder {

        public final StructureItemExtBinding binding;

        public UserHolder(StructureItemExtBinding binding) {
            super(binding.getContainer());
            this.binding = binding;
        }
    }

    public static class MoreHolder extends BaseHolder {

        public final StructureHeaderBinding binding;

        public MoreHolder(StructureHeaderBinding binding) {
            super(binding.getContainer());
            this.binding = binding;
        }
    }

    /**
     * Built for view type 24, which getItemViewType returns for any item class it does not list.
     */
    public static class DividerHolder extends BaseHolder {

        public final StructureFrameBinding binding;

        public DividerHolder(StructureFrameBinding binding) {
            super(binding.getContainer());
            this.binding = binding;
        }
    }

    /**
     * Called through the RecyclerView overload at the end of the class. The BaseHolder super call
     * runs first, then the branch matching the holder's class fills the row from the item at
     * position.
     */
    @Override
    public void onBindViewHolder(BaseHolder holder, @SuppressLint("RecyclerView") int position) {
        super.onBindViewHolder(holder, position);
        // Final so the row click handler can capture the item it was bound with.
        final BaseDiscusAtSearchItem current = items.get(position);
        // The item is stored as a tag on the row view so code holding only the view can get the
        // item back.
        holder.getMainView().setTag(current);
        // Title rows get only their text; this adapter attaches no click handler to them.
        if (holder instanceof TitleHolder) {
            DiscussAtTitleItem item = (DiscussAtTitleItem) current;
            ((TitleHolder) holder).binding.titleText.setText(item.getTitle());
        } else if (holder instanceof UserHolder) {
            // Accent color used for keyword highlighting in the user and chat group branches.
            int color = this.context.getResources().getColor(ColorIds.stateSelected);
            // The cast needs the divider to sit directly in a ConstraintLayout; a divider in
            // another kind of parent throws here.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((UserHolder) holder).binding.divider.getLayoutParams();
            // The divider is inset by 10dp on each side only when the next item is of the current
            // item's class or a subclass of it; the last row and the row before another kind of
            // item get a full-width divider. For example, a user followed by a user gets 10dp, a
            // user followed by a "more" row gets 0.
            layoutParams.leftMargin = ScreenUtils.dp2px(this.context, position == items.size() - 1 ? 0 : current.getClass().isAssignableFrom(items.get(position + 1).getClass()) ? 10 : 0);
            layoutParams.rightMargin = ScreenUtils.dp2px(this.context, position == items.size() - 1 ? 0 : current.getClass().isAssignableFrom(items.get(position + 1).getClass()) ? 10 : 0);
            ((UserHolder) holder).binding.divider.setLayoutParams(layoutParams);
            // The all-participants row never shows a divider, and its label goes in subText with
            // nameText hidden.
            if (current instanceof DiscussAtAllParticipantsItem) {
                ((UserHolder) holder).binding.divider.setVisibility(View.GONE);
                // Checked or not, the glyph comes from checkedItems and not from the item's own
                // isChecked flag.
                DiscussAtAllParticipantsItem allParticipantsItem = (DiscussAtAllParticipantsItem) current;
                if (this.checkedItems.contains(allParticipantsItem)) {
                    ((UserHolder) holder).binding.iconView.setText(IconManager.resetLoader().getIcon("已接受"));
                    ((UserHolder) holder).binding.iconView.setTextColor(this.context.getResources().getColor(ColorIds.stateSelected));
                } else {
                    ((UserHolder) holder).binding.iconView.setText(IconManager.resetLoader().getIcon("未选中"));
                    ((UserHolder) holder).binding.iconView.setTextColor(this.context.getResources().getColor(ColorIds.stateUnselected));
                }
                ((UserHolder) holder).binding.avatarImage.setImageResource(DrawableIds.allParticipantsIcon);
                ((UserHolder) holder).binding.subText.setText(allParticipantsItem.getName());
                ((UserHolder) holder).binding.nameText.setVisibility(View.GONE);
            } else if (current instanceof DiscussAtUserItem) {
                ((UserHolder) holder).binding.divider.setVisibility(View.VISIBLE);
                // With an empty avatar string the user gets the placeholder drawable; otherwise
                // the URL loads with that placeholder while loading. Both paths crop to a circle.
                DiscussAtUserItem userItem = (DiscussAtUserItem) current;
                if (this.checkedItems.contains(userItem)) {
                    ((UserHolder) holder).binding.iconView.setText(IconManager.resetLoader().getIcon("已接受"));
                    ((UserHolder) holder).binding.iconView.setTextColor(this.context.getResources().getColor(ColorIds.stateSelected));
                } else {
                    ((UserHolder) holder).binding.iconView.setText(IconManager.resetLoader().getIcon("未选中"));
                    ((UserHolder) holder).binding.iconView.setTextColor(this.context.getResources().getColor(ColorIds.stateUnselected));
                }
                (TextUtils.isEmpty(userItem.getAvatar())
                        ? Glide.with(this.context).load(Integer.valueOf(DrawableIds.avatarPlaceholder))
                        : Glide.with(this.context).load(userItem.getAvatar()).placeholder(DrawableIds.avatarPlaceholder)).circleCrop()
                        .into(((UserHolder) holder).binding.avatarImage);
                ((UserHolder) holder).binding.subText.setText(StringUtil.keyHighlight(userItem.getRealName(), this.keyword, color));
                ((UserHolder) holder).binding.nameText.setVisibility(TextUtils.isEmpty(userItem.getMainJob()) ? View.GONE : View.VISIBLE);
                // When both the name and the job contain the keyword, the job is shown
                // unhighlighted so only the name is marked; otherwise the job gets the highlight.
                // getMainJob must not be null here even when the row is hidden.
                if (userItem.getRealName().contains(this.keyword) && userItem.getMainJob().contains(this.keyword)) {
                    ((UserHolder) holder).binding.nameText.setText(userItem.getMainJob());
                } else {
                    ((UserHolder) holder).binding.nameText.setText(StringUtil.keyHighlight(userItem.getMainJob(), this.keyword, color));
                }
            } else if (current instanceof DiscussAtChatGroupItem) {
                ((UserHolder) holder).binding.divider.setVisibility(View.VISIBLE);
                // A chat group with no avatar gets the default group drawable instead of the user
                // placeholder.
                DiscussAtChatGroupItem chatGroupItem = (DiscussAtChatGroupItem) current;
                if (this.checkedItems.contains(chatGroupItem)) {
                    ((UserHolder) holder).binding.iconView.setText(IconManager.resetLoader().getIcon("已接受"));
                    ((UserHolder) holder).binding.iconView.setTextColor(this.context.getResources().getColor(ColorIds.stateSelected));
                } else {
                    ((UserHolder) holder).binding.iconView.setText(IconManager.resetLoader().getIcon("未选中"));
                    ((UserHolder) holder).binding.iconView.setTextColor(this.context.getResources().getColor(ColorIds.stateUnselected));
                }
                (TextUtils.isEmpty(chatGroupItem.getGroupAvatar())
                        ? Glide.with(this.context).load(Integer.valueOf(DrawableIds.defaultGroupAvatar)).circleCrop()
                        : Glide.with(this.context).load(chatGroupItem.getGroupAvatar()).circleCrop().placeholder(DrawableIds.avatarPlaceholder))
                        .into(((UserHolder) holder).binding.avatarImage);
                ((UserHolder) holder).binding.subText.setText(StringUtil.keyHighlight(chatGroupItem.getGroupName(), this.keyword, color));
                // The enterprise name is appended after the highlighted group name at 0.9 size in
                // the secondary text color; the spans cover the whole suffix, including the
                // leading space and brackets.
                SpannableString groupNameDescription = new SpannableString(" （" + chatGroupItem.getEntName() + "）");
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.9f);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.context.getResources().getColor(ColorIds.secondaryText));
                groupNameDescription.setSpan(relativeSizeSpan, 0, groupNameDescription.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                groupNameDescription.setSpan(foregroundColorSpan, 0, groupNameDescription.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ((UserHolder) holder).binding.subText.append(groupNameDescription);
                ((UserHolder) holder).binding.nameText.setVisibility(View.GONE);
            } else if (current instanceof DiscussAtRoleGroupItem) {
                ((UserHolder) holder).binding.divider.setVisibility(View.VISIBLE);
                // Role groups use a fixed icon and an unhighlighted name, so the keyword is not
                // marked on these rows.
                DiscussAtRoleGroupItem roleGroupItem = (DiscussAtRoleGroupItem) current;
                if (this.checkedItems.contains(roleGroupItem)) {
                    ((UserHolder) holder).binding.iconView.setText(IconManager.resetLoader().getIcon("已接受"));
                    ((UserHolder) holder).binding.iconView.setTextColor(this.context.getResources().getColor(ColorIds.stateSelected));
                } else {
                    ((UserHolder) holder).binding.iconView.setText(IconManager.resetLoader().getIcon("未选中"));
                    ((UserHolder) holder).binding.iconView.setTextColor(this.context.getResources().getColor(ColorIds.stateUnselected));
                }
                ((UserHolder) holder).binding.avatarImage.setImageResource(DrawableIds.roleGroupIcon);
                ((UserHolder) holder).binding.subText.setText(roleGroupItem.getGroupName());
                ((UserHolder) holder).binding.nameText.setVisibility(View.GONE);
            }

            ((UserHolder) holder).binding.innerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the item's own flag first; the add or remove below follows that new
                    // state.
                    current.setChecked(!current.isChecked());
                    // Captures the position from bind time; if the list shifts before the click, a
                    // different row is refreshed.
                    notifyItemChanged(position);
                    // notifyItemChanged only schedules a rebind, so the selection edits below
                    // happen before the row is redrawn. With no listener, the flag flip and the
                    // redraw are all that happen.
                    if (listener != null) {
                        QuickSelectMember2Activity activity = (QuickSelectMember2Activity) listener;
                        // Choosing all participants ends the picker at once: it is added to the
                        // selection, the whole selection goes back in the "whiteList" extra, and
                        // the result code is RESULT_OK.
                        if (current instanceof DiscussAtAllParticipantsItem) {
                            // Picking all participants returns the selection at once
                            if (!activity.selectedItems.contains(current)) {
                                // Added only if absent, so a repeated tap does not duplicate the
                                // item in the result.
                                activity.selectedItems.add(current);
                            }
                            // The result is the launching intent itself, so its extras, such as
                            // entId, appId, hasGroup and hasRole, go back alongside whiteList.
                            Intent intent = activity.getIntent();
                            // The cast holds because the activity creates selectedItems as an
                            // ArrayList; the raw type lets the list pass as a list of Parcelable.
                            intent.putParcelableArrayListExtra("whiteList", (ArrayList) activity.selectedItems);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            // Keeps the activity selection free of duplicates on check and drops
                            // the item on uncheck, matching on equals.
                            if (current.isChecked()) {
                                if (!activity.selectedItems.contains(current)) {
                                    activity.selectedItems.add(current);
                                }
                            } else {
                                activity.selectedItems.remove(current);
                            }
                            // The selected bar is shown with an updated count while anything is
                            // selected and hidden once the selection is empty.
                            if (!activity.selectedItems.isEmpty()) {
                                List<BaseDiscusAtSearchItem> selectedItems = activity.selectedItems;
                                if (selectedItems != null && !selectedItems.isEmpty()) {
                                    activity.selectedLayout.setVisibility(View.VISIBLE);
                                    // The selection size fills the format string's number; for
                                    // example, three selected items show 3.
                                    activity.selectedCountText.setText(String.format(AppResourceUtils.getResourceString(activity,
                                            OrgStrings.selectedCountFormat), Integer.valueOf(activity.selectedItems.size())));
                                }
                            } else {
                                activity.selectedLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        } else if (holder instanceof MoreHolder) {
            // Only the title is set here. A click on this row reaches the activity's onItemClick,
            // which reads the row tag set above to find the category and its tab.
            DiscussAtMoreItem moreItem = (DiscussAtMoreItem) current;
            ((MoreHolder) holder).binding.titleText.setText(moreItem.getTitle());
        } else if (holder instanceof DividerHolder) {
            // The divider under the last row is hidden so the list does not end with a line.
            if (position == items.size() - 1) {
                ((DividerHolder) holder).binding.divider.setVisibility(View.GONE);
            } else {
                ((DividerHolder) holder).binding.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds each binding by hand. The layout is inflated without attaching to the parent, since
     * RecyclerView attaches rows itself, and every required child is looked up by its ViewIds id.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View types 17, 18 and 24 match the values from getItemViewType; all other types (19 to
        // 22) share the item layout and UserHolder.
        if (viewType == 17) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.structureTitle, parent, false);
            int id = ViewIds.titleText;
            TextView titleText = (TextView) view.findViewById(id);
            if (titleText == null) {
                // getResourceName returns the full package:type/entry name of the missing id, and
                // that name goes into the exception message.
                String resourceName = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            // The title layout's root must be a LinearLayout, or this cast throws.
            holder = new TitleHolder(new StructureTitleBinding((LinearLayout) view, titleText));
        } else if (viewType == 18) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.structureHeader, parent, false);
            // Each required child is looked up in turn; on the first one missing, id still holds
            // its ID, so the exception names that view.
            int id = ViewIds.arrowImage;
            ImageView arrowImage = (ImageView) view.findViewById(id);
            if (arrowImage != null) {
                id = ViewIds.moreIcon;
                IconTextView moreIcon = (IconTextView) view.findViewById(id);
                if (moreIcon != null) {
                    id = ViewIds.moreText;
                    TextView moreText = (TextView) view.findViewById(id);
                    if (moreText != null) {
                        return new MoreHolder(new StructureHeaderBinding((LinearLayout) view, arrowImage, moreIcon, moreText));
                    }
                }
            }
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else if (viewType == 24) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.structureFrame, parent, false);
            // The divider row needs only this one child.
            int id = ViewIds.divider;
            View divider = view.findViewById(id);
            if (divider == null) {
                String resourceName = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            holder = new DividerHolder(new StructureFrameBinding((FrameLayout) view, divider));
        } else {
            // The item layout serves every view type not matched above, including 19 to 22.
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.structureItemExt, parent, false);
            int id = ViewIds.nameText;
            AppCompatTextView nameText = (AppCompatTextView) view.findViewById(id);
            if (nameText != null) {
                id = ViewIds.avatarImage;
                ImageView avatarImage = (ImageView) view.findViewById(id);
                if (avatarImage != null) {
                    id = ViewIds.subText;
                    AppCompatTextView subText = (AppCompatTextView) view.findViewById(id);
                    if (subText != null) {
                        // The root view doubles as the container and the inner layout that takes
                        // the row click listener.
                        ConstraintLayout innerLayout = (ConstraintLayout) view;
                        id = ViewIds.divider;
                        View divider = view.findViewById(id);
                        if (divider != null) {
                            id = ViewIds.iconView;
                            IconTextView iconView = (IconTextView) view.findViewById(id);
                            if (iconView != null) {
                                return new UserHolder(new StructureItemExtBinding(innerLayout,
                                        nameText, avatarImage, subText, innerLayout, divider, iconView));
                            }
                        }
                    }
                }
            }
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Only the title and divider branches reach this line; the other two return or throw
        // inside their branch.
        return holder;
    }

    /**
     * Stores both lists by reference. keyword and listener stay null until the caller sets them.
     */
    public DiscussAtSearchAdapter(Context context, List<BaseDiscusAtSearchItem> list, List<BaseDiscusAtSearchItem> checkedItems) {
        this.context = context;
        items = list;
        this.checkedItems = checkedItems;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters only for items that match more than one check; anything not matched falls
        // back to the divider type 24.
        Object item = this.items.get(position);
        if (item instanceof DiscussAtTitleItem) {
            return 17;
        }
        if (item instanceof DiscussAtMoreItem) {
            return 18;
        }
        if (item instanceof DiscussAtUserItem) {
            return 19;
        }
        if (item instanceof DiscussAtChatGroupItem) {
            return 20;
        }
        if (item instanceof DiscussAtRoleGroupItem) {
            return 21;
        }
        // All-participants items also get a UserHolder, since 22 falls into the item-layout
        // branch.
        if (item instanceof DiscussAtAllParticipantsItem) {
            return 22;
        }
        return 24;
    }

    /**
     * Every holder built here extends BaseHolder, so the cast holds for all holders this adapter
     * creates.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        onBindViewHolder((BaseHolder) holder, position);
    }
}
