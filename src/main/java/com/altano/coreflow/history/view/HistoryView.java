/*
 * Shows one entry of a history timeline. bindData fills in the time, node, modifier, avatar,
 * title, channel and tag from a HistoryBean, and sets the connector lines by the entry's position.
 * When the entry has field history, tapping the expand row requests its records through
 * CoreFlowApi.getHistoryRecord, parsed by HistoryRecordParser. HistoryRecordCallback then fills
 * recordContainer and turns the icon, and a second tap collapses it. The identifier fields and
 * realHandler are read at tap time, so they need to be set before the user expands.
 */
package com.altano.coreflow.history.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.altano.appresource.util.LoadAvatarUtils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.utils.TimeUtils;
import com.altano.coreflow.databinding.HistoryViewBinding;
import com.altano.coreflow.entity.HistoryBean;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.proce.CoreFlowApi;
import com.altano.coreflow.proce.HistoryRecordParser;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.galveza.view.AlertDialog;

import app.icon.IconManager;

import java.util.HashMap;
import java.util.Map;

public class HistoryView extends RelativeLayout {
    /**
     * These are request parameters for getHistoryRecord. They are public and assigned by the
     * owner, not by this class.
     */
    public String tableId;
    public String appType;
    public String appId;
    public String instanceId;
    public HistoryViewBinding binding;
    public Context context;
    public String entId;
    public String realHandler;

    public HistoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    public HistoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public HistoryView(Context context) {
        super(context);
        this.context = context;
        bindViews();
    }

    /**
     * Inflates the layout into this view and keeps the binding that every other method uses. All
     * three constructors call it.
     */
    public final void bindViews() {
        View root = View.inflate(getContext(), CoreFlowResourceIds.historyViewLayout, this);
        binding = HistoryViewBinding.bind(root);
    }

    public void bindData(HistoryBean history, boolean isFirst, boolean isBottom) {

        // The first entry keeps its top line's space but hides the line. The last entry drops its
        // bottom line entirely.
        if (isFirst) {
            binding.topLine.setVisibility(INVISIBLE);
        } else {
            binding.topLine.setVisibility(VISIBLE);
        }

        if (isBottom) {
            binding.bottomLine.setVisibility(GONE);
        } else {
            binding.bottomLine.setVisibility(VISIBLE);
        }

        binding.timeText.setText(TimeUtils.getShowTime(history.getDate()));

        if (!TextUtils.isEmpty(history.getNode_name())) {
            binding.nodeNameText.setVisibility(VISIBLE);
            binding.nodeNameText.setText(history.getNode_name());
        } else {
            binding.nodeNameText.setVisibility(GONE);
        }

        // The modifier name and tag title are joined with no separator. Tapping this text shows it
        // in a dialog.
        binding.modifierText.setText(history.getModifier_name() + history.getTag_title());


        // The modifier id "system" uses a bundled drawable, and any other id is turned into an
        // avatar URL. Both are cropped to a circle.
        if ("system".equals(history.getModifier_id())) {
            Glide.with(this).load(DrawableIds.systemAvatar)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(binding.avatarImage);
        } else {
            String url = LoadAvatarUtils.getLoadAvatarUrl(history.getModifier_id());
            Glide.with(this)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(binding.avatarImage);
        }

        String title = history.getTitle();
        binding.titleText.setText(title);

        String channel = history.getChannel();
        if (!TextUtils.isEmpty(channel)) {
            binding.channelText.setText(channel);
        }

        String is_history_field = history.getIs_history_field();

        // The expand icon shows only when is_history_field is "1", the same check that
        // onExpandClick makes.
        binding.expandIcon.setVisibility(GONE);
        if ("1".equals(is_history_field)) {
            binding.expandIcon.setVisibility(VISIBLE);
            binding.expandIcon.setText(IconManager.resetLoader().getIcon("向下展开"));
        } else {
            binding.expandIcon.setVisibility(GONE);
        }


        if (!TextUtils.isEmpty(history.getTag_title())) {
            binding.tagText.setVisibility(VISIBLE);
            String str = getContext().getString(CoreFlowStringResourceIds.tagTitleFormat, history.getTag_title());
            binding.tagText.setText(str);
        }

        // Resets to an empty, hidden container so that a reused view starts collapsed with no
        // stale rows.
        binding.recordContainer.removeAllViews();
        binding.recordContainer.setVisibility(GONE);

        binding.expandLayout.setOnClickListener(v -> {
            onExpandClick(history,v);
        });

        binding.modifierText.setOnClickListener(v -> showDetailDialog(v));
    }

    public final void onExpandClick(HistoryBean history, View v) {
        // A visible container or a 180 rotation counts as expanded. The rotation covers a loaded
        // response that had nothing to show and left the container hidden, so that tap collapses
        // rather than refetching.
        if ("1".equals(history.getIs_history_field())) {
            if (binding.recordContainer.getVisibility() == VISIBLE || binding.expandIcon.getRotation() == 180) {
                //收起
                binding.recordContainer.setVisibility(GONE);
                // 360 clears the expanded marker that the callback set.
                binding.expandIcon.setRotation(360);
                binding.expandIcon.setText(IconManager.resetLoader().getIcon("向下展开"));
            } else {

                String history_id = history.getHistory_id();
                // The status, not getChannel, is what the callback receives as its channel.
                String channel = history.getStatus();
                HistoryRecordCallback callback = new HistoryRecordCallback(HistoryView.this, channel);
                Rx.req(RetrofitManager.create(CoreFlowApi.class)
                                .getHistoryRecord(entId, appType, appId, instanceId, history_id, tableId, getParam()),
                        new HistoryRecordParser()).subscribe(callback);
            }
        }
    }

    /**
     * Adds params[realHandler] only when realHandler is non-empty. Otherwise the request gets an
     * empty map.
     */
    private Map<String, String> getParam() {
        Map<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(realHandler)) {
            map.put("params[realHandler]", realHandler);
        }

        return map;
    }

    private void showDetailDialog(View v) {

        // Shows the modifier text centered in a dialog with its buttons hidden.
        AlertDialog ad = new AlertDialog(context);
        ad.setMessage(binding.modifierText.getText().toString());
        ad.getMessageView().setGravity(Gravity.CENTER);
        ad.setButtonVisible(false);
        ad.show();
    }
}
