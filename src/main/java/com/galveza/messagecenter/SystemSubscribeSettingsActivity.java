/*
 * Shows the details of one subscribed system and lets the user subscribe to it or unsubscribe. The
 * system info comes from the launch intent, or is fetched with MessageRequests when the intent
 * lacks it, and updateViews and updateSubscribeButton render it. When opened from "qChat", two
 * switches (pin to top and do-not-disturb) also appear; they talk to the rest of the app only
 * through EventBus. The screen posts MsgCenterEvent requests and receives MsgCenterSysEvent
 * replies on the main thread. The screen registers with EventBus in onCreate and unregisters in
 * onDestroy, so it hears replies only while it is alive.
 */
package com.galveza.messagecenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.StatusBarParams;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.utils.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.export.messagecenter.bean.MsgCenterEvent;
import com.galveza.export.messagecenter.bean.MsgCenterSysEvent;
import com.galveza.messagecenter.api.MessageApi;
import com.galveza.messagecenter.binding.SystemSubscribeSettingsViews;
import com.galveza.messagecenter.callback.SystemSubscribeInfoCallback;
import com.galveza.messagecenter.callback.SystemSubscribeLayoutListener;
import com.galveza.messagecenter.callback.SystemSubscribeToggleCallback;
import com.galveza.messagecenter.mapper.JsonResultMapper;
import com.galveza.messagecenter.mapper.MessageRequests;
import com.galveza.messagecenter.models.SubscribeSystemInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SystemSubscribeSettingsActivity extends BaseActivity {
    public SystemSubscribeSettingsViews viewBinding;
    /**
     * 会话id
     */
    public String targetId = "";
    /**
     * 系统订阅来源，若为qChat则显示消息免打扰、会话置顶，否则不显示
     */
    public String from = "";
    /**
     * 系统订阅元信息
     */
    public SubscribeSystemInfo subscribeSystemInfo;
    /**
     * 来自启动参数的系统信息
     */
    public String systemName = "";
    /**
     * Fallback enterprise name, shown when the fetched info has an empty enterprise name or no
     * info exists.
     */
    public String entName = "";
    /**
     * Avatar URL, loaded only in the "qChat" branch of onCreate.
     */
    public String systemAvatar = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is posted, so replies to GET_TARGET_STATUS can reach
        // onUpdateUI.
        EventBus.getDefault().register(this);
        viewBinding = SystemSubscribeSettingsViews.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        ImmersionBar.with(this)
                .titleBar(viewBinding.toolbar)
                .transparentStatusBar()
                .init();
        // getStringExtra returns null for a missing extra, which replaces the "" defaults above.
        targetId = getIntent().getStringExtra("targetId");
        from = getIntent().getStringExtra("from");
        systemName = getIntent().getStringExtra("systemName");
        entName = getIntent().getStringExtra("entName");
        systemAvatar = getIntent().getStringExtra("systemAvatar");
        // Null here means the info is fetched from the server at the end of onCreate.
        subscribeSystemInfo = (SubscribeSystemInfo) getIntent().getSerializableExtra("subscribeSystemInfo");
        boolean hideTopAndNoDisturb = getIntent().getBooleanExtra("hideTopAndNoDisturb", false);
        // Top padding equals the status bar height, so content clears the transparent status bar
        // set up above.
        viewBinding.bgView.setPadding(ScreenUtils.dp2px(this, 40.0F), StatusBarParams.statusBarHeight, ScreenUtils.dp2px(this, 40.0F), 0);
        if ("qChat".equals(from)) {
            viewBinding.subscribeSystemHeadPhotoFiv.setVisibility(View.VISIBLE);
            viewBinding.subscribeSystemHeadPhotoIv.setVisibility(View.GONE);
            // Glide crops the avatar to a circle and shows the default system icon until the image
            // loads.
            com.bumptech.glide.Glide.with(this).load(systemAvatar)
                    .circleCrop()
                    .placeholder(R.drawable.qy_messagecenter_icon_subscribe_system)
                    .into(viewBinding.subscribeSystemHeadPhotoFiv);
            viewBinding.conversationTopLayout.setVisibility(View.VISIBLE);
            viewBinding.noDisturbLayout.setVisibility(View.VISIBLE);
            // The listeners are attached before the current state arrives; onUpdateUI later sets
            // the switches through setCheckedNoEvent.
            viewBinding.conversationTop.setOnCheckedChangeListener(this::setTopStatus);
            viewBinding.noDisturb.setOnCheckedChangeListener(this::setDisturbStatus);
            // Posting through a Handler defers the status request to a later main-looper message,
            // after onCreate has finished.
            new Handler().post(this::requestTargetStatus);
        } else {
            viewBinding.subscribeSystemHeadPhotoFiv.setVisibility(View.GONE);
            viewBinding.subscribeSystemHeadPhotoIv.setVisibility(View.VISIBLE);
            viewBinding.conversationTopLayout.setVisibility(View.GONE);
            viewBinding.noDisturbLayout.setVisibility(View.GONE);
        }
        // Checked after the "qChat" branch, so it hides both rows even for "qChat". The listeners
        // and the status request set up there still exist.
        if (hideTopAndNoDisturb) {
            viewBinding.conversationTopLayout.setVisibility(View.GONE);
            viewBinding.noDisturbLayout.setVisibility(View.GONE);
        }
        viewBinding.headBack.setOnClickListener(this::onBackClick);
        viewBinding.subscribeTypeSettingsLayout.setOnClickListener(this::openTypeSettings);
        viewBinding.subscribeAppSettingsLayout.setOnClickListener(this::openAppManager);
        viewBinding.subscribeSystemTv.setOnClickListener(this::onSubscribeClick);
        // Renders whatever is known now; with null info it falls back to the launch extras and the
        // default icon.
        updateViews();
        if (subscribeSystemInfo == null) {
            showProgress();
            // The enterprise id is read from the shared Cache and cast to String; the result goes
            // to SystemSubscribeInfoCallback.
            MessageRequests.fetchSystemInfo((String) Cache.get("CacheKey_USER_ENT_ID"), targetId, "", new SystemSubscribeInfoCallback(this));
        }
    }

    /**
     * The switch value is inverted before posting. Turning do-not-disturb on (status true) sends
     * "bool" = false.
     */
    private void setDisturbStatus(CompoundButton compoundButton, boolean status) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bool", !status);
        bundle.putString("targetId", targetId);
        EventBus.getDefault().post(new MsgCenterEvent(this, MsgCenterEvent.SET_DIS_STATUS, bundle));
    }

    /**
     * Unlike setDisturbStatus, the switch value is passed through unchanged.
     */
    private void setTopStatus(CompoundButton button, boolean status) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bool", status);
        bundle.putString("targetId", targetId);
        EventBus.getDefault().post(new MsgCenterEvent(this, MsgCenterEvent.SET_TOP_STATUS, bundle));
    }

    private void requestTargetStatus() {
        EventBus.getDefault().post(new MsgCenterEvent(this, MsgCenterEvent.GET_TARGET_STATUS, targetId));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void openTypeSettings(View view) {
        Intent intent = new Intent(SystemSubscribeSettingsActivity.this, SubscribeTypeSettingsActivity.class);
        intent.putExtra("targetId", targetId);
        startActivity(intent);
    }

    private void openAppManager(View view) {
        Intent intent = new Intent(SystemSubscribeSettingsActivity.this, SubscribeAppManagerActivity.class);
        intent.putExtra("targetId", targetId);
        // The enterprise id is added only when system info is present; otherwise the target screen
        // gets only targetId.
        if (subscribeSystemInfo != null) {
            intent.putExtra("entId", subscribeSystemInfo.getSystemEntId());
        }
        startActivity(intent);
    }

    public final void updateViews() {
        if (subscribeSystemInfo != null) {
            viewBinding.subscribeSystemDescInfoTv.getViewTreeObserver().addOnGlobalLayoutListener(new SystemSubscribeLayoutListener(this));
            // Server values win; the launch-extra names are used only when the server field is
            // empty.
            viewBinding.subscribeSystemNameTv.setText(TextUtils.isEmpty(subscribeSystemInfo.getSystemName()) ? systemName : subscribeSystemInfo.getSystemName());
            viewBinding.subscribeEntNameTv.setText(TextUtils.isEmpty(subscribeSystemInfo.getSystemEntName()) ? entName : subscribeSystemInfo.getSystemEntName());
            // The description row is hidden for an empty description, so the overflow check below
            // has nothing to show.
            viewBinding.subscribeSystemDescLayout.setVisibility(TextUtils.isEmpty(subscribeSystemInfo.getSystemDesc()) ? View.GONE : View.VISIBLE);
            viewBinding.subscribeSystemDescInfoTv.setText(subscribeSystemInfo.getSystemDesc());
            String iconCode = subscribeSystemInfo.getSystemIcon();
            String iconColor = subscribeSystemInfo.getSystemIconColor();
            GradientDrawable drawable = (GradientDrawable) viewBinding.subscribeSystemHeadPhotoIv.getBackground();
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; an
            // empty color falls back to "#62b7ed".
            drawable.setColor(Color.parseColor(TextUtils.isEmpty(iconColor) ? "#62b7ed" : iconColor));
            viewBinding.subscribeSystemHeadPhotoIv.setBackground(drawable);
            // Icons are drawn from a code string at size 29, with "qy-xitong" as the default code.
            if (!TextUtils.isEmpty(iconCode)) {
                viewBinding.subscribeSystemHeadPhotoIv.setIcon(iconCode, 29.0F);
            } else {
                viewBinding.subscribeSystemHeadPhotoIv.setIcon("qy-xitong", 29.0F);
            }
            updateSubscribeButton(subscribeSystemInfo.isSubscribeStatus());
        } else {
            viewBinding.subscribeSystemNameTv.setText(systemName);
            viewBinding.subscribeEntNameTv.setText(entName);
            viewBinding.subscribeSystemHeadPhotoIv.setIcon("qy-xitong", 29.0F);
            viewBinding.subscribeSystemDescLayout.setVisibility(View.GONE);
        }
    }

    /**
     * true shows the green "subscribed" badge and a red unsubscribe action; false shows a grey
     * badge and a theme-coloured subscribe action. A background that is not a GradientDrawable
     * keeps its colour.
     */
    public final void updateSubscribeButton(boolean status) {
        Drawable drawable = viewBinding.subscribeStatusTv.getBackground();
        if (status) {
            viewBinding.subscribeStatusTv.setText(R.string.qy_resource_subscribed);
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(getResources().getColor(R.color.color_40bf54));
            }
            viewBinding.subscribeSystemTv.setTextColor(getResources().getColor(R.color.color_ff4c4c));
            viewBinding.subscribeSystemTv.setText(R.string.qy_messagecenter_unsubscribe);
        } else {
            viewBinding.subscribeStatusTv.setText(R.string.qy_resource_not_subscribed);
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(getResources().getColor(R.color.color_a1a1a1));
            }
            viewBinding.subscribeSystemTv.setTextColor(getResources().getColor(R.color.qy_messagecenter_theme_value));
            viewBinding.subscribeSystemTv.setText(R.string.qy_messagecenter_subscribe_now);
        }
    }

    /**
     * Does nothing until system info exists. It requests the opposite of the current state: if the
     * user is currently subscribed, "action" is false.
     */
    private void onSubscribeClick(View view) {
        if (subscribeSystemInfo != null) {
            boolean status = !subscribeSystemInfo.isSubscribeStatus();
            showProgress();
            String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
            // The callback is given the requested status, not the current one.
            SystemSubscribeToggleCallback callback = new SystemSubscribeToggleCallback(this, status);
            JSONObject params = new JSONObject();
            params.put("sysId", targetId);
            params.put("action", Boolean.valueOf(status));
            // Sent as a JSON body such as {"sysId": targetId, "action": true}.
            RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), params.toJSONString());
            Rx.req(RetrofitManager.create(MessageApi.class).updateSystemInfo(entId, body)).map(new JsonResultMapper()).subscribe(callback);
        }
    }

    @Override
    public void configStatusBar() {
        // This screen turns off system-window fitting and all navigation bar handling, so its
        // layout draws under the bars.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .navigationBarEnable(false)
                .navigationBarWithKitkatEnable(false)
                .navigationBarWithEMUI3Enable(false)
                .init();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * Decides whether the description arrow appears and whether tapping the row opens the full
     * text. width is the text area inside the padding; allWidth is the text measured as one
     * unbroken line. A single-line text always hides the arrow.
     */
    public void isOverFlowed(TextView textView) {
        int line = textView.getLineCount();
        int width = textView.getWidth() - (textView.getPaddingLeft() + textView.getPaddingRight());
        float allWidth = textView.getPaint().measureText(textView.getText().toString());
        if (line > 1) {
            // Example with 2 lines and width 300: text measuring 750 is at least 600, so the else
            // branch shows the arrow directly. Text measuring 500 passes only if the last line
            // (index 1) is ellipsized.
            if (allWidth < (line * width)) {
                if (textView.getLayout().getEllipsisCount(line - 1) > 0) {
                    viewBinding.subscribeSystemDescArrow.setVisibility(View.VISIBLE);
                    viewBinding.subscribeSystemDescLayout.setOnClickListener((View v) -> openDescription(textView, v));
                    return;
                }
            } else {
                viewBinding.subscribeSystemDescArrow.setVisibility(View.VISIBLE);
                viewBinding.subscribeSystemDescLayout.setOnClickListener((View v) -> openFullDescription(textView, v));
                return;
            }
        }
        // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift.
        viewBinding.subscribeSystemDescArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * Passes the TextView's full text, not the ellipsized display, to the description screen.
     */
    private void openDescription(TextView view, View systemName) {
        Intent intent = new Intent(SystemSubscribeSettingsActivity.this, SubscribeSystemDescActivity.class);
        intent.putExtra("systemDesc", view.getText().toString());
        startActivity(intent);
    }

    /**
     * Starts the same screen with the same extra as openDescription; only the overflow branch that
     * attaches it differs.
     */
    private void openFullDescription(TextView view, View systemName) {
        Intent intent = new Intent(SystemSubscribeSettingsActivity.this, SubscribeSystemDescActivity.class);
        intent.putExtra("systemDesc", view.getText().toString());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed screen's
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so the switches can be touched directly. Actions other than the two
     * handled here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUI(MsgCenterSysEvent event) {
        if (event.getAction() == MsgCenterSysEvent.EVENT_TARGET_DIS_STATUS) {
            // The payload is cast straight to Boolean, which is the current do-not-disturb state
            // for this conversation.
            viewBinding.noDisturb.setCheckedNoEvent((Boolean) event.getBundle());
        } else if (event.getAction() == MsgCenterSysEvent.EVENT_TARGET_TOP_STATUS) {
            viewBinding.conversationTop.setCheckedNoEvent((Boolean) event.getBundle());
        }
    }
}
