/*
 * Base screen on CoreActivity that tracks attached BaseFragments in a stack and routes handler
 * messages to them. It also applies a cached font scale to every Resources lookup, can mark the
 * window secure, and styles the status and navigation bars once the content view is set. onCreate
 * registers fragment lifecycle callbacks that fill the stack. doMessage then picks a fragment by
 * the "tag" string in the message data, falling back to the most recently attached fragment.
 */
package com.altano.appresource;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.altano.appresource.color.BaseColorManager;
import com.altano.base.cache.Cache;
import com.altano.base.utils.ThemeUtil;
import com.gyf.immersionbar.ImmersionBar;

import app.fold.ids.ColorIds;

import java.util.Stack;

public class BaseActivity extends CoreActivity {

    public static final String SAVE_FINGER_STATE = "finger_is_open";

    private String currentPortalTag;
    private Fragment currentFragment;
    /**
     * Holds attached BaseFragments in attach order, so the top is the latest one; only the
     * lifecycle callbacks in onCreate change it.
     */
    private Stack<BaseFragment> fragmentStack = new Stack<>();

    public void configStatusBar() {
        int color;

        // A header color set through BaseColorManager takes priority over the theme's dark primary
        // color.
        if (BaseColorManager.isHasSetHeadColor()) {
            color = BaseColorManager.getHeadColor();
        } else {
            color = ThemeUtil.getDarkColorPrimary(this);
        }

        ImmersionBar.with(BaseActivity.this)
                .fitsSystemWindows(true)
                .statusBarColorInt(color)
                .keyboardEnable(true)
                .navigationBarColor(ColorIds.primaryColor)
                .navigationBarEnable(true)
                .navigationBarWithKitkatEnable(false)
                .navigationBarWithEMUI3Enable(false)
                .init();
    }

    /**
     * 按tag向对应的Fragment分发消息，找不到时交给最上层的Fragment
     */
    @Override
    public void doMessage(Message msg) {
        // Messages are dropped when no BaseFragment is attached.
        if (!fragmentStack.isEmpty()) {
            String tag = msg.getData().getString("tag");
            if (!TextUtils.isEmpty(tag)) {
                BaseFragment fragment = getFragmentWithTag(tag);
                if (fragment != null) {
                    fragment.doMessage(msg);
                    return;
                }
            }

            // This fallback is used when the tag is missing or empty, or when no fragment matches
            // it.
            BaseFragment fragment = fragmentStack.peek();
            fragment.doMessage(msg);
        }
    }

    public Fragment getActivityCurrentFragment() {
        return currentFragment;
    }

    public String getCurrentPortalTag() {
        return currentPortalTag;
    }

    public BaseFragment getFragmentWithTag(String tag) {
        for (int i = 0; i < fragmentStack.size(); i++) {
            BaseFragment fmt = fragmentStack.get(i);
            // A null entry ends the search with null, even if a later entry would match.
            if (fmt == null) {
                return null;
            }
            // A fragment without arguments has no tag and matches none.
            String fTag = fmt.getArguments() == null ? null : fmt.getArguments().getString("tag");
            // BaseFragment.sendMessageWithTag puts a class name in the tag, so such a message
            // reaches a fragment here only when that fragment's "tag" argument holds the same
            // class name.
            if (tag.equals(fTag)) {
                return fmt;
            }
        }
        return null;
    }

    public boolean hasGesturePwd() {
        return true;
    }

    @Override
    public boolean hasShowDoingView() {
        return false;
    }

    @Override
    public Resources getResources() {
        // Each call reads "appFontScale" from Cache (default 1.0) and writes it into the
        // configuration, so a changed value applies on the next call; for example, 1.2 makes
        // sp-sized text 20% larger.
        Resources resources = super.getResources();
        float fontScale = Cache.get("appFontScale", Float.valueOf(1.0f));
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = fontScale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 是否禁止截屏或录屏
     */
    public boolean isSecure() {
        return false;
    }

    @Override
    public void onAfterSetContentView() {
        super.onAfterSetContentView();
        if (titleView != null) {
            titleView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
        if (doingView != null) {
            doingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDoingClicked(view);
                }
            });
        }
        // Runs after super.onAfterSetContentView, once the title and doing views exist.
        configStatusBar();
    }

    private void onDoingClicked(View v) {
        doing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isSecure()) {
            // FLAG_SECURE stops screenshots and screen recording of this window while isSecure
            // returns true.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Keeps each BaseFragment on the stack while it is attached, so that doMessage reaches it.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
                if (f instanceof BaseFragment) {
                    fragmentStack.push((BaseFragment) f);
                }
            }

            @Override
            public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // Uses equality, so detaching a fragment that is not on the stack changes nothing.
                fragmentStack.remove(f);
            }
        }, true);
        // The callbacks are registered before super.onCreate so that fragments restored during it
        // are pushed too; the true argument also records child fragments.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgress();
        System.gc();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Runs before the superclass restores the saved state.
        StatusBarParams.init(BaseActivity.this);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentView(layoutResId, "");
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    public void setCurrentPortalTag(String currentPortalTag) {
        this.currentPortalTag = currentPortalTag;
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, "");
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }
}
