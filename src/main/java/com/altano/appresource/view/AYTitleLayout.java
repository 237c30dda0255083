/*
 * Builds a page header from a TitleConfig and reports button taps by name. renderingLayout clears
 * both side containers, then addItems inflates one button per option, or one "门户+" button per
 * "multiple" entry. While doing so it records the avatar, unread and share views that later update
 * methods act on. Every button, and the fixed close button, goes through bindClick, which passes
 * the button's icon name to the current OnViewClickListener. The avatar and unread count can be
 * refreshed at any time after rendering; before rendering, or with no "mysetting" option, those
 * calls do nothing.
 */
package com.altano.appresource.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altano.appresource.R;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.util.LoadAvatarUtils;
import com.altano.base.cache.Cache;
import com.bumptech.glide.Glide;
import com.galveza.fontlib.IconTextView;

import java.util.ArrayList;
import java.util.List;

import app.icon.IconManager;

/**
 * The page header drawn from a TitleConfig: a title and, on each side, one button per option of a
 * "single" entry or one "门户+" button for a "multiple" entry. A click reports the button's icon
 * name ("个人", "返回", "扫码", ...) to the OnViewClickListener.
 */
public class AYTitleLayout extends RelativeLayout {

    public interface OnViewClickListener {
        void onClick(View view, String text);
    }

    /**
     * Left-side buttons; emptied and refilled on each render.
     */
    private final LinearLayout leftLayout;
    /**
     * Holds the close button; updateView toggles it, and renders never clear it.
     */
    private final LinearLayout mLeftRightLayout;
    private final LinearLayout rightLayout;
    private final TextView titleView;
    /**
     * Right-side buttons in display order; only the right side is recorded here.
     */
    private final List<View> rightViews = new ArrayList<>();
    private TitleConfig titleConfig;
    private OnViewClickListener onViewClickListener;
    /**
     * Set only when a "mysetting" option is rendered; null otherwise, so the avatar and unread
     * updates become no-ops.
     */
    private ImageView avatarView;
    private TextView unreadView;
    /**
     * The last rendered "share" button, if any; showShareIcon acts only on this view.
     */
    private View shareView;

    public AYTitleLayout(Context context) {
        this(context, null);
    }

    public AYTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view is what lets the findViewById calls below find the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.qy_resource_ay_title_layout, this, true);
        leftLayout = findViewById(R.id.title_left_layout);
        mLeftRightLayout = findViewById(R.id.title_left_right_layout);
        rightLayout = findViewById(R.id.title_right_layout);
        titleView = findViewById(R.id.title_text);
        View closeView = findViewById(R.id.title_close);
        // Bound once here; the button lives outside the side containers, so it survives
        // re-rendering.
        bindClick(closeView, "关闭");
    }

    /** The icon name a header option stands for; it is also the tag reported on click. */
    public static String iconName(String option) {
        // An unknown option passes through unchanged and is used as its own icon name. The option
        // must not be null, since switching on a null String throws.
        switch (option) {
            case "mysetting": return "个人";
            case "appmarket": return "应用市场";
            case "appcenter": return "页头应用中心";
            case "globalsearch": return "门户搜索";
            case "scan": return "扫码";
            case "search": return "蓝牙";
            case "shiftportal": return "切换门户";
            case "chatcontact": return "通讯录";
            case "chatgroup": return "添加评论";
            case "share": return "分享";
            case "back": return "返回";
            case "more": return "更多";
            case "close": return "关闭";
            case "date": return "日期";
            case "shaixuan": return "筛选";
            default: return option;
        }
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.onViewClickListener = listener;
    }

    public TitleConfig getTitleConfig() {
        return titleConfig;
    }

    /** The second button on the right, or the only one; null when the right side is empty. */
    public View getRightSecondView() {
        if (rightViews.isEmpty()) {
            return null;
        }
        // Example: with buttons [a, b, c] it returns b; with [a] it returns a.
        return rightViews.size() > 1 ? rightViews.get(1) : rightViews.get(0);
    }

    public LinearLayout getmLeftRightLayout() {
        return mLeftRightLayout;
    }

    /**
     * Replaces the whole header. All recorded views are dropped first so none of them points at a
     * removed button.
     */
    public void renderingLayout(TitleConfig config) {
        this.titleConfig = config;
        leftLayout.removeAllViews();
        rightLayout.removeAllViews();
        rightViews.clear();
        avatarView = null;
        unreadView = null;
        shareView = null;
        if (config == null) {
            // A null config leaves both sides empty but keeps the previous title text.
            return;
        }
        titleView.setText(config.getTitle());
        addItems(leftLayout, config.getLeft_head(), null);
        addItems(rightLayout, config.getRight_head(), rightViews);
    }

    /**
     * Inflates buttons for each entry into parent and, when into is not null, also appends them to
     * it in order.
     */
    private void addItems(LinearLayout parent, List<TitleConfig.LayoutConfig> configs, List<View> into) {
        if (configs == null) {
            return;
        }
        for (TitleConfig.LayoutConfig config : configs) {
            if ("multiple".equals(config.getType())) {
                // A "multiple" entry becomes a single "门户+" button and its options are ignored.
                View item = iconItem(parent, "门户+");
                if (into != null) into.add(item);
                continue;
            }
            if (config.getOptions() == null) {
                continue;
            }
            for (String option : config.getOptions()) {
                // "mysetting" gets the avatar button instead of an icon. If several occur, the
                // fields keep the last one.
                View item = "mysetting".equals(option) ? avatarItem(parent) : iconItem(parent, iconName(option));
                if ("share".equals(option)) {
                    shareView = item;
                }
                if (into != null) into.add(item);
            }
        }
    }

    private View iconItem(LinearLayout parent, String name) {
        // Inflated without attaching so the item takes the parent's layout params; it is added to
        // the parent just below.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.qy_resource_title_icon_item, parent, false);
        IconTextView icon = item.findViewById(R.id.title_item_icon);
        // The icon glyph is looked up by the same name that is reported on click.
        icon.setText(IconManager.resetLoader().getIcon(name));
        bindClick(item, name);
        parent.addView(item);
        return item;
    }

    private View avatarItem(LinearLayout parent) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.qy_resource_title_avatar_item, parent, false);
        avatarView = item.findViewById(R.id.title_item_avatar);
        unreadView = item.findViewById(R.id.title_item_unread);
        bindClick(item, "个人");
        parent.addView(item);
        // Runs after avatarView is assigned, because updataAvatar returns early while it is null.
        updataAvatar();
        return item;
    }

    private void bindClick(View view, String name) {
        // The listener is read when the click happens, so a listener set after rendering still
        // receives clicks.
        view.setOnClickListener(v -> {
            if (onViewClickListener != null) {
                onViewClickListener.onClick(v, name);
            }
        });
    }

    /**
     * type 1 shows just the title; type 4 (web pages) also shows the close button beside back
     * while the page has history to go back through.
     */
    public void updateView(int type, String title, boolean hasHistory) {
        titleView.setText(title);
        // Any other type changes only the title.
        if (type == 4) {
            mLeftRightLayout.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        }
    }

    /** Reloads the signed-in user's avatar into the "个人" button. */
    public void updataAvatar() {
        if (avatarView == null) {
            return;
        }
        // The user id comes from the shared cache; an empty or missing id shows the default
        // circle.
        String userId = (String) Cache.get("CacheKey_USER_ID");
        if (TextUtils.isEmpty(userId)) {
            avatarView.setImageResource(R.drawable.user_circle);
            return;
        }
        // The same default drawable serves as placeholder and error image, so a failed load still
        // shows a circle.
        Glide.with(getContext()).load(LoadAvatarUtils.getAvatarUrlWithTime(userId)).circleCrop()
                .placeholder(R.drawable.user_circle).error(R.drawable.user_circle).into(avatarView);
    }

    /** Shows the unread count on the avatar; 0 or less hides it, more than 99 shows "99+". */
    public void updateUnReadMsgCount(int count) {
        if (unreadView == null) {
            return;
        }
        if (count <= 0) {
            unreadView.setVisibility(View.GONE);
        } else {
            unreadView.setVisibility(View.VISIBLE);
            // Example: 7 shows "7"; 150 shows "99+".
            unreadView.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }

    public void showShareIcon(boolean show) {
        // Does nothing until a render containing "share" has happened; each render resets it, so
        // call again afterwards.
        if (shareView != null) {
            shareView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
