/*
 * Reports whether the soft keyboard is showing by comparing the decor view's height with the
 * bottom of its visible window frame, after subtracting any navigation bar height. The constructor
 * registers the helper as a global-layout listener on the activity's content view. On each layout
 * pass, the current keyboard state goes to the listener set through setOnSoftInputListener. Call
 * onStop to unregister.
 */
package io.rong.imkit.widget.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;

/**
 * 软键盘工具
 */
public class SoftInputHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 记录是否在显示
     */
    public boolean visible;

    /**
     * 软键盘显示监听
     */
    public interface OnSoftInputListener {

        /**
         * 软键盘显示
         *
         * @param helper  当前的辅助工具
         * @param visible 是否显示了
         */
        void onSoftInputChanged(SoftInputHelper helper, boolean visible);
    }

    /**
     * 当前的界面
     */
    public FragmentActivity context;

    /**
     * 软键盘监听器
     */
    public OnSoftInputListener onSoftInputListener;


    /**
     * 构造
     *
     * @param context 当前的上下文
     */
    public SoftInputHelper(FragmentActivity context) {
        // Registration happens immediately, so layout passes that run before a listener is set are
        // silently ignored.
        this.context = context;
        this.visible = false;
        ViewTreeObserver observer = getViewTreeObserver(context);
        if (observer != null && observer.isAlive()) {
            observer.addOnGlobalLayoutListener(this);
        }
    }

    /**
     * getRealMetrics exists only from API 17, hence the annotation.
     */
    @TargetApi(value = 17)
    private int getSoftButtonsBarHeight() {
        // The navigation bar height is the full display height minus the usable height. For
        // example, real 2400 minus usable 2268 gives 132; with no bar the heights match and the
        // result is 0.
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //这个方法获取可能不是真实屏幕的高度
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        context.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * Any non-zero remainder counts as the keyboard showing. With a decor height of 2400, a 132
     * bar and the keyboard hidden, the frame bottom is 2268 and 2400-2268-132 is 0. If a keyboard
     * pushes the bottom up to 1400, the result is 868, so it counts as showing.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = context.getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即为activity的顶级view
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //考虑到虚拟导航栏的情况（虚拟导航栏情况下：screenHeight = rect.bottom + 虚拟导航栏高度）
        return screenHeight - rect.bottom - getSoftButtonsBarHeight() != 0;
    }

    /**
     * 获取当前根View（内容）
     *
     * @param activity 根Activity
     * @return 根View
     */
    public View getView(Activity activity) {
        // The content view can be missing before setContentView, which is why callers check for
        // null.
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * 获取当前界面的树观察者
     *
     * @param activity 当前界面
     * @return 树观察者
     */
    public ViewTreeObserver getViewTreeObserver(Activity activity) {
        // Returns null when there is no content view, so callers must skip registration in that
        // case.
        View contentView = getView(activity);
        if (contentView == null) {
            return null;
        }
        return contentView.getViewTreeObserver();
    }

    /**
     * The listener is called on every layout pass with the current state, not only when the state
     * changes, so repeated identical values are normal.
     */
    @Override
    public void onGlobalLayout() {
        View contentView = getView(context);
        if (contentView != null) {
            if (onSoftInputListener != null) {
                onSoftInputListener.onSoftInputChanged(this, isSoftShowing());
            }
        }
    }

    /**
     * 解绑
     */
    public void onStop() {
        // The observer is fetched again rather than kept, and removal is skipped when it is no
        // longer alive.
        ViewTreeObserver observer = getViewTreeObserver(context);
        if (observer != null && observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * 设置软键盘监听器
     *
     * @param onSoftInputListener 软键盘监听器
     */
    public void setOnSoftInputListener(OnSoftInputListener onSoftInputListener) {
        // Replaces any previous listener; passing null stops notifications while staying
        // registered.
        this.onSoftInputListener = onSoftInputListener;
    }
}
