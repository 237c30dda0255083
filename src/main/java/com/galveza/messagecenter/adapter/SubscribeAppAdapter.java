/*
 * Lists subscribable apps as rows, each with a coloured icon, a name, a "more" button and a
 * subscribe switch. onCreateViewHolder inflates a row and gathers its four views into a
 * SettingsItemBinding, and it fails at once if any of them is missing. Bind then fills those views
 * from a SubscribeAppBean. User actions are reported to the optional SubscribeAppActionListener,
 * and the adapter itself never changes a bean's status.
 */
package com.galveza.messagecenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.galveza.fontlib.DynamicIconTextView;
import com.galveza.fontlib.IconTextView;
import com.galveza.messagecenter.R;
import com.galveza.messagecenter.binding.SettingsItemBinding;
import com.galveza.messagecenter.models.SubscribeAppBean;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import app.icon.IconManager;

import java.util.List;

public class SubscribeAppAdapter extends BaseRecyclerAdapter {

    public final List<SubscribeAppBean> subscribeApps;

    /**
     * May be null, in which case "more" clicks and switch toggles are ignored.
     */
    public SubscribeAppActionListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qy_messagecenter_item_subscribe_app, viewGroup, false);
        // Each lookup updates the id so the error below names the missing view
        int viewId = R.id.cx_subscribe;
        SwitchButton switchButton = (SwitchButton) view.findViewById(viewId);
        if (switchButton != null) {
            viewId = R.id.icon_name;
            DynamicIconTextView iconView = (DynamicIconTextView) view.findViewById(viewId);
            if (iconView != null) {
                viewId = R.id.tv_app_name;
                TextView nameText = (TextView) view.findViewById(viewId);
                if (nameText != null) {
                    viewId = R.id.tv_more;
                    IconTextView iconText = (IconTextView) view.findViewById(viewId);
                    if (iconText != null) {
                        // The root is cast to LinearLayout, so the row layout's root element must
                        // be one.
                        SettingsItemBinding binding = new SettingsItemBinding((LinearLayout) view, switchButton, iconView, nameText, iconText);
                        return new SubscribeAppViewHolder(binding);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; viewId still holds that view's id, so a
        // missing tv_app_name puts its resource name in the message.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void onBindViewHolder(SubscribeAppViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        SubscribeAppBean bean = subscribeApps.get(position);
        // The icon is drawn at size 23 in the bean's own colour.
        holder.binding.iconView.setIconWithColor(bean.getAppIconName(), 23.0F, bean.getAppIconColor());
        holder.binding.nameText.setText(bean.getAppName());
        // Sets the switch without firing its listener, and before the new listener is attached, so
        // binding a recycled row again does not report a toggle.
        holder.binding.switchButton.setCheckedImmediatelyNoEvent(bean.isAppStatus());
        holder.binding.iconText.setOnClickListener(v -> onDetailClick(position, v));
        holder.binding.switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> onSubscribeToggled(bean,position, buttonView, isChecked));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        onBindViewHolder((SubscribeAppViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, @SuppressLint("RecyclerView") int position) {
        onBindViewHolder((SubscribeAppViewHolder) holder, position);
    }

    private void onDetailClick(int position, View v) {
        if (listener != null) {
            listener.onMoreClick(v, position);
        }
    }

    private void onSubscribeToggled(SubscribeAppBean bean, final int position, CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
            // Reports the inverse of the bean's stored status rather than isChecked; the bean is
            // not updated here, so the listener must update it for the next toggle to be reported
            // correctly.
            listener.onSwitchChanged(buttonView, !bean.isAppStatus(), position);
        }
    }

    @Override
    public int getItemCount() {
        return subscribeApps.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public SubscribeAppAdapter(Context context, List<SubscribeAppBean> list) {
        // The context is not kept; views are inflated with the parent view's context instead.
        subscribeApps = list;
    }


    public static class SubscribeAppViewHolder extends BaseHolder {

        public final SettingsItemBinding binding;

        public SubscribeAppViewHolder(SettingsItemBinding binding) {
            super(binding.getRootLayout());
            this.binding = binding;
            // Set once per holder because the "more" icon is the same on every row.
            binding.iconText.setText(IconManager.resetLoader().getIcon("更多横"));
        }

    }

    public interface SubscribeAppActionListener {
        void onMoreClick(View v, int position);

        void onSwitchChanged(CompoundButton buttonView, boolean isChecked, int position);
    }
}
