/*
 * Base activity for the app's screens. It can wrap a screen's layout in a frame made of a header
 * bar and a body. It registers the activity with AppManager between onCreate and finish or
 * onDestroy, and binds a ResumeListener that runs on each resume. It sends Handler messages to the
 * subclass's doMessage, and applies locale and string wrapping through attachBaseContext and
 * getDelegate. The header fields (headLeft, headRight, backView, titleView, doingView) are filled
 * only when createHeadView runs, so the header setters and click wiring depend on a titled
 * setContentView having been called first.
 */
package com.altano.appresource;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.ViewPumpAppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.altano.appresource.color.BaseColorManager;
import com.altano.appresource.resume.ResumeListener;
import com.altano.appresource.resume.ResumeManager;
import com.altano.appresource.util.BuildConfigManager;
import com.altano.appresource.util.ToastUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.CustomProgressDialog;

import app.icon.IconManager;
import app.fold.ids.LayoutIds;
import app.fold.ids.StyleIds;
import app.fold.ids.ViewIds;
import com.hjq.language.MultiLanguages;

import dev.b3nedikt.restring.Restring;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CoreActivity extends AppCompatActivity {
    /**
     * Hidden Activity field and ActivityInfo method names, reached by reflection for the Android
     * 8.0 translucent-orientation workaround.
     */
    private static final String FIELD_ACTIVITY_INFO = "mActivityInfo";
    private static final String METHOD_IS_TRANSLUCENT_OR_FLOATING = "isTranslucentOrFloating";
    /**
     * Minimum gap in milliseconds between two clicks that checkDoubleClick accepts.
     */
    private static final int THROTTLE_CLICK_GAP_TIME = 300;

    public View backView;
    /**
     * Created during construction, so it binds to the looper of the thread that builds the
     * activity; every message goes to the subclass's doMessage, and post() queues runnables on it.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            doMessage(msg);
        }
    };
    public CustomProgressDialog mProgressDialog = null;
    public ImageView doingView;
    public TextView titleView;

    public ResumeListener resumeListener;
    public Display display;
    private long preClickTime;
    /**
     * One LayoutParams instance shared by the header view and the body view added in the titled
     * setContentView.
     */
    private final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
    private LinearLayout headLeft;
    private LinearLayout headRight;
    private LinearLayout headParent;
    private LinearLayout bodyParent;
    public boolean isShowHeadView = true;
    private AppCompatDelegate appCompatDelegate = null;

    private void onBackClicked(View view) {
        Back();
    }

    private void onDoingClicked(View view) {
        doing();
    }

    /**
     * The header ends up visible only when createHeadView returns a view, hideHeadView() is false
     * and isShowHeadView is true. The isShowHeadView check runs last, so it hides the header even
     * after the view was added.
     */
    private void buildHeadView(LinearLayout headLayout, String title) {
        View headView = createHeadView(title);
        if (headView != null && !hideHeadView()) {
            headLayout.setVisibility(View.VISIBLE);
            headLayout.addView(headView, params);
        } else {
            headLayout.setVisibility(View.GONE);
        }
        if (!isShowHeadView) {
            headLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("DiscouragedPrivateApi")
    private boolean fixOrientationUnspecified(Activity activity) {
        boolean fixSuccess = false;
        try {
            Field declaredField = Activity.class.getDeclaredField(FIELD_ACTIVITY_INFO);
            declaredField.setAccessible(true);
            Object object = declaredField.get(activity);
            if (object instanceof ActivityInfo) {
                ActivityInfo activityInfo = (ActivityInfo) object;
                activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                fixSuccess = true;
            }
            declaredField.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fixSuccess;
    }


    public void Back() {
        finish();
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(MultiLanguages.attach(context));
    }

    /**
     * Accepts a click only if more than 300 ms of uptime have passed since the last accepted one.
     * Example: last accepted at 1000, a call at 1250 gives a gap of 250 and returns false without
     * moving preClickTime; a call at 1301 gives 301, returns true and stores 1301.
     */
    public boolean checkDoubleClick() {

        long time = SystemClock.uptimeMillis();

        if (time - preClickTime > THROTTLE_CLICK_GAP_TIME) {

            preClickTime = time;
            return true;

        }

        return false;
    }

    public void closeSoftKeyboard() {
        // peekDecorView returns null before the window's decor exists, in which case nothing is
        // hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Inflates the header and stores its parts in the shared fields used by setHeadLeftView,
     * setHeadRightView, getTitleView and onAfterSetContentView. The doing view is made visible
     * only when hasShowDoingView() is true. Subclasses may return null to get no header.
     */
    public View createHeadView(String titleString) {
        View headView = View.inflate(this, LayoutIds.headView, null);
        headLeft = headView.findViewById(ViewIds.headLeft);
        headRight = headView.findViewById(ViewIds.headRight);
        backView = headView.findViewById(ViewIds.back);
        titleView = headView.findViewById(ViewIds.title);
        doingView = headView.findViewById(ViewIds.doing);
        titleView.setText(titleString);
        if (hasShowDoingView()) {
            doingView.setVisibility(View.VISIBLE);
        }
        // Only an IconTextView back view gets the icon glyph, looked up by name from the icon
        // loader.
        if (backView instanceof IconTextView) {
            ((IconTextView) backView).setText(IconManager.resetLoader().getIcon("返回"));
            ((IconTextView) backView).setTextColor(BaseColorManager.getIconTextColor());
        }
        titleView.setTextColor(BaseColorManager.getIconTextColor());
        return headView;
    }

    @Override
    public void finish() {
        closeSoftKeyboard();
        // Each finish variant closes the keyboard and unregisters from AppManager before the
        // platform finish.
        if (AppManager.getAppManager() != null) {
            AppManager.getAppManager().removeActivity(this);
        }
        super.finish();
    }

    public void finishWithNoAnim() {
        closeSoftKeyboard();
        if (AppManager.getAppManager() != null) {
            AppManager.getAppManager().removeActivity(this);
        }
        super.finish();
    }

    public void finishWithTopToButtom() {
        closeSoftKeyboard();
        if (AppManager.getAppManager() != null) {
            AppManager.getAppManager().removeActivity(this);
        }
        super.finish();
    }

    public View getBackView() {
        return backView;
    }

    public LinearLayout getBodyParent() {
        return bodyParent;
    }

    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        // Built lazily and cached, so every caller gets the same delegate; Restring::wrapContext
        // wraps each context it inflates with so that replaced strings are used.
        if (appCompatDelegate == null) {
            appCompatDelegate = new ViewPumpAppCompatDelegate(super.getDelegate(), this,
                    Restring::wrapContext
            );
        }
        return appCompatDelegate;
    }

    public View getDoingView() {
        return doingView;
    }

    public LinearLayout getHeadParent() {
        return headParent;
    }

    public View getHeadParentView() {
        return headParent;
    }

    public int getStatusBarHeight() {
        int statusbarHeight = 0;
        // Reads the system's status_bar_height dimension; returns 0 when the identifier is not
        // found.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            statusbarHeight = getResources().getDimensionPixelSize(identifier);
        }
        return statusbarHeight;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void headViewToHide() {
        if (headParent != null)
            headParent.setVisibility(View.GONE);
    }

    public boolean hideHeadView() {
        return false;
    }

    public boolean hasShowDoingView() {
        return false;
    }

    /**
     * Clearing the field makes the next showProgress build a new dialog; exceptions from dismiss
     * are swallowed.
     */
    public void hideProgress() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception ex) {
        }
    }

    public boolean isHost() {
        return true;
    }

    @SuppressLint("PrivateApi")
    public boolean isTranslucentOrFloating(Activity activity) {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = activity.obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod(METHOD_IS_TRANSLUCENT_OR_FLOATING, TypedArray.class);
            m.setAccessible(true);
            if (ta != null)
                isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            else
                isTranslucentOrFloating = false;
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Runs after every setContentView variant, attaching click handlers only to header views that
     * createHeadView has already set; back calls Back() and doing calls doing().
     */
    public void onAfterSetContentView() {
        if (backView != null) {
            backView.setOnClickListener(this::onBackClicked);
        }

        if (doingView != null) {
            doingView.setOnClickListener(this::onDoingClicked);
        }
    }

    @Override
    public void onBackPressed() {
        Back();
    }

    @Override
    public void onCreate(Bundle arg0) {
        // On Android 8.0 only, the platform rejects a fixed orientation for translucent or
        // floating activities. The orientation is reset before super.onCreate, where that check
        // happens. If the reset fails, the activity finishes.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating(this)) {
                boolean result = fixOrientationUnspecified(this);
                if (!result) {
                    finishWithNoAnim();
                }
            }
        }
        super.onCreate(arg0);

        if (AppManager.getAppManager() != null) {
            AppManager.getAppManager().addActivity(this);
        }
        display = getWindowManager().getDefaultDisplay();

        // The listener class comes from ResumeManager under "default" and is built by reflection.
        // Any failure, including a missing class, leaves resumeListener null, which onResume
        // tolerates.
        Class listenerClass = ResumeManager.getInstance().get("default");
        try {
            resumeListener = (ResumeListener) listenerClass.newInstance();
            resumeListener.bindActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (BuildConfigManager.getInstance().isUseNoActionBarTheme())
            setTheme(StyleIds.dashboardStyle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal runs here as well as in finish, so activities destroyed without finish are also
        // unregistered.
        if (AppManager.getAppManager() != null) {
            AppManager.getAppManager().removeActivity(this);
        }

        CustomProgressDialog.clearWhenActivityDestory(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.gc();
        // Subclasses return false from isNeedLoadUserInfo to skip the resume listener.
        if (isNeedLoadUserInfo()) {
            if (resumeListener != null) {
                resumeListener.onResume();
            }
        }
    }

    public boolean isNeedLoadUserInfo() {
        return true;
    }

    public void pluginOverridePendingTransition(String in, String out) {
    }

    public void post(Runnable r) {
        mHandler.post(r);
    }

    public void setBackground(int resid) {
        // bodyParent is set only by the titled setContentView, so both background setters need
        // that call first.
        bodyParent.setBackgroundResource(resid);
    }

    public void setBackgroundColor(int color) {
        bodyParent.setBackgroundColor(color);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onAfterSetContentView();
    }

    public void setHeadLeftView(View headLeft) {
        setHeadLeftView(headLeft, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setHeadLeftView(View headLeft, android.widget.LinearLayout.LayoutParams params) {
        // headLeft and headRight are null until createHeadView has run. Each setter replaces
        // whatever the slot held.
        this.headLeft.removeAllViews();
        this.headLeft.addView(headLeft, params);
    }

    public void setHeadRightView(View headRight) {
        setHeadRightView(headRight, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setHeadRightView(View headRight, android.widget.LinearLayout.LayoutParams params) {
        this.headRight.removeAllViews();
        this.headRight.addView(headRight, params);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On Android 8.0 a translucent or floating activity silently ignores orientation requests,
        // matching the reset done in onCreate.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating(this)) {
                return;
            }
            super.setRequestedOrientation(requestedOrientation);
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void showProgress() {
        showProgress(true);
    }

    /**
     * Builds the dialog once and reuses it. cancelable only controls touch-outside dismissal, and
     * a dialog already showing is left as is.
     */
    public void showProgress(boolean cancelable) {
        try {
            if (mProgressDialog == null)
                mProgressDialog = CustomProgressDialog.createDialog(this);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.setCanceledOnTouchOutside(cancelable);
                mProgressDialog.show();
            }
        } catch (Exception ex) {

        }
    }

    public void showSoftKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public void showToast(int resid) {
        ToastUtil.getInstance().showShortToast(resid);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    public void startActivityForResultWithNoAnim(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    public void startActivityWithNoAnim(Intent intent) {
        super.startActivity(intent);
    }

    public void submit(Runnable r) {

        // Each call builds a separate pool for its single task, so tasks from different calls run
        // on different threads.
        ExecutorService es = Executors.newFixedThreadPool(4);
        es.submit(r);
        // let the pool's threads end once the task is done
        es.shutdown();
    }

    public void showToast(String toast) {
        ToastUtil.getInstance().showShortToast(toast);
    }

    @Override
    public void setContentView(View contentView,
                               ViewGroup.LayoutParams params) {
        super.setContentView(contentView, params);
        onAfterSetContentView();
    }

    public void showToast(String toast, int duration) {
        ToastUtil.getInstance().showShortToast(toast);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onAfterSetContentView();
    }

    public void setContentView(int layoutResID, String titleString) {

        View contentView = View.inflate(this, layoutResID, null);
        setContentView(contentView, titleString);
    }

    public void setContentView(int layoutResID, String titleString, boolean isShow) {
        // The flag stays set for later titled setContentView calls on this activity.
        isShowHeadView = isShow;
        View contentView = View.inflate(this, layoutResID, null);
        setContentView(contentView, titleString);
    }

    /**
     * Builds the base frame, fills the header slot, and adds the caller's view to the body. It
     * calls super.setContentView directly so this class's one-argument override does not run
     * onAfterSetContentView a second time. The explicit call afterwards then wires the new
     * header's clicks once.
     */
    public void setContentView(View view, String titleString) {
        View contentView = View.inflate(this, LayoutIds.baseContent, null);
        headParent = contentView.findViewById(ViewIds.headParent);
        bodyParent = contentView.findViewById(ViewIds.bodyParent);
        buildHeadView(headParent, titleString);
        bodyParent.addView(view, params);
        super.setContentView(contentView);
        onAfterSetContentView();
    }

    public void doing() {

    }

    /**
     * Receives every message sent to mHandler.
     */
    public abstract void doMessage(Message msg);

}
