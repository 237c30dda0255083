/*
 * Renders a mixed settings list in which each item's getViewType picks one of four row kinds: 0
 * tips text, 1 group title, 2 a titled switch, and 3 a plain divider. onCreateViewHolder inflates
 * the matching layout and wraps it in a holder with its binding. onBindViewHolder then fills that
 * holder according to its runtime class. Toggling a switch writes the new state into the item's
 * common item before the optional switchListener is told, so the items list always holds the
 * current switch states. The RecyclerView bind entry point casts to BaseHolder and delegates to
 * that method.
 */
package com.galveza.messagecenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.galveza.messagecenter.R;
import com.galveza.messagecenter.binding.CommonSettingBinding;
import com.galveza.messagecenter.binding.DividerBinding;
import com.galveza.messagecenter.binding.GroupBinding;
import com.galveza.messagecenter.binding.TipsBinding;
import com.galveza.messagecenter.models.SubscribeType;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;
import java.util.Objects;

public class SubscribeSettingsAdapter extends BaseRecyclerAdapter {

    /**
     * Read by reference for the count, the view type and binding; every element's getViewType must
     * return 0 to 3.
     */
    public final List<SubscribeType.BaseSubscribeType> items;

    /**
     * Optional and may be null at any time; it is checked before each call.
     */
    public ItemSwitchListener switchListener;

    public SubscribeSettingsAdapter(List<SubscribeType.BaseSubscribeType> items) {
        this.items = items;
    }


    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // The base adapter's binding runs before the row-specific views are filled.
        super.onBindViewHolder(holder, position);
        SubscribeType.BaseSubscribeType item = items.get(position);
        if (holder instanceof TipsHolder) {
            TipsHolder tipsHolder = (TipsHolder) holder;
            tipsHolder.binding.titleText.setText(item.getName());
        } else if (holder instanceof GroupHolder) {
            GroupHolder groupHolder = (GroupHolder) holder;
            groupHolder.binding.titleText.setText(item.getName());
        } else if (holder instanceof SwitchHolder) {
            // An item reporting view type 2 must be a SubscribeTypeCommon, or this cast throws
            // ClassCastException.
            SubscribeType.SubscribeTypeCommon subscribeTypeCommon = (SubscribeType.SubscribeTypeCommon) item;
            SwitchHolder switchHolder = (SwitchHolder) holder;
            switchHolder.binding.titleText.setText(subscribeTypeCommon.getCommonItem().getName());
            // The listener from an earlier bind is still attached at this point. Setting the state
            // without an event keeps it from firing for a different item.
            switchHolder.binding.switchButton.setCheckedImmediatelyNoEvent(subscribeTypeCommon.getCommonItem().isStatus());
            // The lambda captures this bind's item, so a toggle updates the item the row currently
            // shows.
            switchHolder.binding.switchButton.setOnCheckedChangeListener((view, isChecked) -> {
                onCommonSwitchChanged(subscribeTypeCommon, holder, view, isChecked);
            });
        } else if (holder instanceof DividerHolder) {
            // Divider rows carry no data, so nothing is written to them.
            DividerHolder _holder = (DividerHolder) holder;
        }
    }


    /**
     * Stores isChecked in the model first, so the listener sees the new status. The holder cast is
     * valid because only the SwitchHolder branch registers this callback.
     */
    private void onCommonSwitchChanged(SubscribeType.SubscribeTypeCommon subscribeTypeCommon,
                                       BaseHolder holder, CompoundButton view, boolean isChecked) {
        subscribeTypeCommon.getCommonItem().setStatus(isChecked);
        if (switchListener != null) {
            switchListener.onSwitchToggled(((SwitchHolder) holder).binding.switchButton,
                    subscribeTypeCommon.getCommonItem());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType must yield 0 to 3; any other value matches no case and leaves this null.
        BaseHolder holder = null;
        switch (viewType) {
            // Type 0, tips: the root must be a LinearLayout holding the tips TextView.
            case 0: {
                View tipsView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.qy_messagecenter_item_subscribe_type_settings_tips, parent, false);
                TextView tipsText = tipsView.findViewById(R.id.subscribe_type_settings_tips_tv);
                if (tipsText == null) {
                    String resourceName = tipsView.getResources().getResourceName(R.id.subscribe_type_settings_tips_tv);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                TipsBinding tipsBinding = new TipsBinding((LinearLayout) tipsView, tipsText);
                holder = new TipsHolder(tipsView, tipsBinding);
                break;
            }
            // Type 1, group title: same checks as tips, but with its own layout and TextView.
            case 1: {
                View groupView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.qy_messagecenter_item_subscribe_type_settings_group, parent, false);
                TextView groupText = groupView.findViewById(R.id.subscribe_type_settings_group_tv);
                if (groupText == null) {
                    String resourceName = groupView.getResources().getResourceName(R.id.subscribe_type_settings_group_tv);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                GroupBinding groupBinding = new GroupBinding((LinearLayout) groupView, groupText);
                holder = new GroupHolder(groupView, groupBinding);
                break;
            }
            // Type 2, switch row: three views are looked up in turn, and missingId tracks the one
            // being checked.
            case 2: {
                View commonView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.qy_messagecenter_item_subscribe_type_settings_common, parent, false);
                int missingId = R.id.subscribe_type_settings_common_divider;
                View divider = commonView.findViewById(missingId);
                if (divider != null) {
                    missingId = R.id.subscribe_type_settings_common_swb;
                    SwitchButton switchButton = commonView.findViewById(missingId);
                    if (switchButton != null) {
                        missingId = R.id.subscribe_type_settings_common_tv;
                        TextView titleText = commonView.findViewById(missingId);
                        if (titleText != null) {
                            CommonSettingBinding commonSettingBinding = new CommonSettingBinding(
                                    (RelativeLayout) commonView, divider, switchButton, titleText);
                            holder = new SwitchHolder(commonView, commonSettingBinding);
                            // This break, which leaves the switch, runs only when all three views
                            // were found; any failed lookup falls through to the throw below.
                            break;
                        }
                    }
                }
                // Reached only when a lookup failed; missingId then holds that view's ID.
                String resourceName = commonView.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            // Type 3, divider: the inflated root is the whole row and has no children to look up.
            case 3: {
                View dividerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.qy_messagecenter_item_subscribe_type_settings_divider, parent, false);
                Objects.requireNonNull(dividerView, "rootView");
                // The same root view fills both constructor arguments.
                DividerBinding dividerBinding = new DividerBinding(dividerView, dividerView);
                holder = new DividerHolder(dividerView, dividerBinding);
                break;
            }
        }
        return holder;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Delegates the row kind to the item, which ties each item to the case it gets in
        // onCreateViewHolder.
        SubscribeType.BaseSubscribeType item = items.get(position);
        return item.getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseHolder) holder, position);
    }

    /**
     * Holds a tips row; its binding's titleText receives the item name.
     */
    public static class TipsHolder extends BaseHolder {
        public final TipsBinding binding;

        public TipsHolder(View view, TipsBinding binding) {
            super(view);
            this.binding = binding;
        }
    }

    /**
     * Holds a group title row; its binding's titleText receives the item name.
     */
    public static class GroupHolder extends BaseHolder {
        public final GroupBinding binding;

        public GroupHolder(View view, GroupBinding binding) {
            super(view);
            this.binding = binding;
        }
    }

    /**
     * Holds a switch row; onCommonSwitchChanged reaches the switch through this binding.
     */
    public static class SwitchHolder extends BaseHolder {
        public final CommonSettingBinding binding;

        public SwitchHolder(View view, CommonSettingBinding binding) {
            super(view);
            this.binding = binding;
        }
    }

    /**
     * Holds a divider row; it keeps no binding because there is nothing to bind.
     */
    public static class DividerHolder extends BaseHolder {

        public DividerHolder(View view, DividerBinding binding) {
            super(view);
        }
    }

    /**
     * Called after a toggle, once the item's status has already been updated to the new checked
     * state.
     */
    public interface ItemSwitchListener {
        void onSwitchToggled(SwitchButton switchButton, SubscribeType.SubscribeTypeItem subscribeTypeItem);
    }
}
