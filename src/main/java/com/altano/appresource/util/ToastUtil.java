/*
 * Process-wide singleton that shows top-of-screen custom Toasts from string resource ids or text,
 * each with an icon chosen by TOAST_TYPE. getInstance(Context) creates the single instance and
 * keeps the context from that first call, and getInstance() returns null until then. Every show
 * goes through finalShowToast, which runs finalShow on the main thread. finalShow asks getToast
 * for a brand-new Toast each time; getToast first prunes parentless window entries with
 * clearDying, then stores the new text and icon views in fields that finalShow fills right after.
 * The static clearDying also serves other classes and works by reflection on the window manager's
 * internal view lists.
 */
package com.altano.appresource.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.altano.appresource.AppManager;
import com.altano.base.utils.CollectionUtil;
import com.galveza.view.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * ToastUtil
 * 具备自定义ToastText背景颜色能力
 */
public class ToastUtil {
    /**
     * Display types. Each maps to one icon drawable in the showToast switches, with NORMAL giving
     * the base icon.
     */
    public enum TOAST_TYPE {
        NORMAL,
        //错误
        ERROR,
        //警告
        WARNING,
        //成功
        SUCCESS,
        DOWN
    }

    /**
     * Context used for inflating views and reading resources. The constructor sets it, and
     * getToast fills it in lazily when it is null.
     */
    private Context context = null;

    /**
     * Point into the view most recently inflated by getToast. finalShow writes to them right after
     * getToast returns, so they refer to the toast being shown.
     */
    private TextView     toastText;
    private ImageView    toastIcon;

    /**
     * The single instance, created by getInstance(Context) and never reset.
     */
    private static ToastUtil toastUtil;

    /**
     * Runs on the main thread from a posted message, then drops anything else the per-call handler
     * still holds.
     */
    private void finalShowAndClear(CharSequence text, final int icon, int duration, final Handler handler) {
        finalShow(text, icon, duration);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 通过反射移除WindowManagerGlobal中已没有父布局的view及其root
     */
    public static void clearDying(Context context) {
        // A null context does nothing. Every reflection failure below is caught and printed,
        // leaving the window manager's lists as they were.
        if (context == null) return;
        try {

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            Object mGlobal = null;
            // Reads the window manager's private mGlobal object. The four fields below are looked
            // up on that field's declared type.
            Field mGlobalField = windowManager.getClass().getDeclaredField("mGlobal");

            mGlobalField.setAccessible(true);
            mGlobal = mGlobalField.get(windowManager);

            Field mListField = mGlobalField.getType().getDeclaredField("mViews");
            Field mRoots = mGlobalField.getType().getDeclaredField("mRoots");
            mListField.setAccessible(true);
            mRoots.setAccessible(true);
            Field mParamsField = mGlobalField.getType().getDeclaredField("mParams");
            Field mLockField = mGlobalField.getType().getDeclaredField("mLock");
            mParamsField.setAccessible(true);
            mLockField.setAccessible(true);

            // Holds the lock object stored in the global's mLock field while the lists are read
            // and replaced.
            synchronized (mLockField.get(mGlobal)) {
            ArrayList<View> mViews = (ArrayList<View>) mListField.get(mGlobal);
            ArrayList<Object> mRootsViews = (ArrayList<Object>) mRoots.get(mGlobal);
            ArrayList<Object> mParams = (ArrayList<Object>) mParamsField.get(mGlobal);
            // mViews, mRoots and mParams are parallel lists, where index i in each describes the
            // same window, so they are filtered together.
            if (!CollectionUtil.isEmpty(mViews)) {
                ArrayList<View> hookViews = new ArrayList<>(mViews.size());
                ArrayList<Object> hookRoots = new ArrayList<>(mViews.size());
                ArrayList<Object> hookParams = new ArrayList<>(mViews.size());
                // Keeps only entries whose view still has a parent. For example, with 3 views
                // where the middle one has a null parent, the new lists hold entries 0 and 2.
                for (int i = 0; i < mViews.size(); i++) {
                    if (mViews.get(i).getParent() != null) {
                        hookViews.add(mViews.get(i));
                        hookRoots.add(mRootsViews.get(i));
                        hookParams.add(mParams.get(i));
                    }
                }
                // Equal sizes mean nothing was dropped, so the original lists stay in place and
                // nothing is written back.
                boolean change = mViews.size() == hookViews.size() ? false : true;
                if (!change) return;
                // Swaps in the filtered copies rather than editing the existing lists in place.
                mListField.set(mGlobal, hookViews);
                mRoots.set(mGlobal, hookRoots);
                mParamsField.set(mGlobal, hookParams);
            }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Private, so instances come only from getInstance(Context).
     */
    private ToastUtil(Context context) {
        this.context=context;
    }

    private void finalShow(CharSequence text, int icon, int duration) {
        // Null when no context can be found, in which case nothing is shown.
        Toast   toast = getToast();
        if(toast == null){
            return;
        }
        
        // Filled by the getToast call just above. Reading them before that call would give the
        // previous toast's views, or null.
        TextView   textView = toastText;
        ImageView imageView = toastIcon;

        textView.setText(text);
        imageView.setImageResource(icon);
        toast.setDuration(duration);
        toast.show();
        // Slides the content up 25 pixels into place over 200 ms once the toast is shown.
        View toastLayout = toast.getView().findViewById(R.id.toast_content_layout);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 25, 0);
        translateAnimation.setDuration(200);
        toastLayout.startAnimation(translateAnimation);
    }

    /**
     * Main-thread callers show immediately. Other callers post to the main looper through a new
     * Handler, which is cleared once the post runs.
     */
    private void finalShowToast(final CharSequence text, final int icon, final int duration) {
        if (isMainThread()) {
            finalShow(text, icon, duration);
        } else {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> finalShowAndClear(text, icon, duration, handler));
        }
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static ToastUtil getInstance() {
        return toastUtil;
    }

    /**
     * Creates the instance on the first call. Later calls return it unchanged and ignore the
     * context they pass.
     */
    public static ToastUtil getInstance(Context context) {
        if(toastUtil == null){
            toastUtil = new ToastUtil(context);
        }
        return toastUtil;
    }

    private Toast  getToast(){
        // Falls back first to AppManager's current activity, then to its global context. The
        // result is stored in the field and reused by later calls.
        if (context == null) {
            if((context = AppManager.getAppManager().currentActivity()) ==null){
               context = AppManager.getAppManager().getGlobalContext();
            }
        }
       
        if(context == null){
            return null;
        }
        // Prunes stale window entries before a new toast window is added.
        clearDying(context);
        // A fresh view and Toast are built on every show. Only the text and icon view references
        // are kept between calls.
        View toastView = View.inflate(context, R.layout.view_custom_toast, null);
        this.toastText = toastView.findViewById(R.id.toast_text_top);
        this.toastIcon = toastView.findViewById(R.id.toast_icon);
        updateToastViewBackground(toastView);
        Toast toast = new Toast(context);
        toast.setView(toastView);
        // Full width, anchored to the top edge, no offset.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        return toast;
    }

    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Duration 1 is the value of Toast.LENGTH_LONG and 0 that of LENGTH_SHORT. The resource id is
     * resolved later with the stored context.
     */
    public void showLongToast(int message) {
        showToast(message, 1);
    }

    public void showLongToast(CharSequence message) {
        showToast(message, 1);
    }

    public void showShortToast(int message) {
        showToast(message, 0);
    }

    public void showShortToast(CharSequence message) {
        showToast(message, 0);
    }

    /**
     * 在屏幕顶部显示Toast
     *
     * @param text
     *            资源文本
     * @param duration
     */
    private void showToast(final int text, final int duration) {
    	showToast(text, duration, TOAST_TYPE.NORMAL);
    }

    private void showToast(final int text, final int duration, TOAST_TYPE type) {
        try {
            int iconID = R.drawable.ic_toast_base;
            switch (type) {
                default:
                case NORMAL:
                    iconID = R.drawable.ic_toast_base;
                    break;
                case ERROR:
                    iconID = R.drawable.ic_toast_error;
                    break;
                case WARNING:
                    iconID = R.drawable.ic_toast_warn;
                    break;
                case SUCCESS:
                    iconID = R.drawable.ic_toast_success;
                    break;
                case DOWN:
                    iconID = R.drawable.ic_toast_down;
                    break;
            }
            final int finalIconID = iconID;
            // Resolves the resource id with the stored context. A null context throws here and is
            // caught below, so nothing is shown.
            finalShowToast(context.getResources().getText(text), finalIconID, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	/**
     * 在屏幕顶部显示Toast  默认duration 2300
     * @param text  资源文本
     * @param type  显示类型
     */
    public void showToast(final int text, TOAST_TYPE type) {
    	// Resource text with the default duration of 2300.
    	showToast(text, 2300, type);
    }
    
    /**
     * 在屏幕顶部显示Toast  默认duration 2300
     * @param text  文本
     * @param type  显示类型
     */
    public void showToast(final CharSequence text, TOAST_TYPE type) {
    	showToast(text, 2300, type);
    }
    
    /**
     * 在屏幕顶部显示Toast  默认duration 2300  
     * @param text        文本
     * @param type        显示类型
     * @param isCanDelete 未使用
     */
    public void showToast(final CharSequence text, TOAST_TYPE type, boolean isCanDelete) {
    	showToast(text, 2300, type, isCanDelete);
    }

    @SuppressLint("WrongConstant")
	private void showToast(final CharSequence text, final int duration) {
    	showToast(text, duration, TOAST_TYPE.NORMAL);
    }
    
    @SuppressLint("WrongConstant")
    private void showToast(final CharSequence text, final int duration, TOAST_TYPE type) {
        // Null or empty text, and a null context, both return without showing anything.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            if (context == null) {
                return;
            }
            int iconID = R.drawable.ic_toast_base;
            // Maps type to icon. For example, WARNING gives ic_toast_warn and DOWN gives
            // ic_toast_down, while NORMAL and default give ic_toast_base.
            switch (type) {
                default:
                case NORMAL:
                    iconID = R.drawable.ic_toast_base;
                    break;
                case ERROR:
                    iconID = R.drawable.ic_toast_error;
                    break;
                case WARNING:
                    iconID = R.drawable.ic_toast_warn;
                    break;
                case SUCCESS:
                    iconID = R.drawable.ic_toast_success;
                    break;
                case DOWN:
                    iconID = R.drawable.ic_toast_down;
                    break;
            }
            final int finalIconID = iconID;
            finalShowToast(text, finalIconID, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @SuppressWarnings("unused")
    private void showToast(final CharSequence text, final int duration, TOAST_TYPE type, boolean isCanDelete) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            if (context == null) {
                return;
            }
            int iconID = R.drawable.ic_toast_base;
            switch (type) {
                default:
                case NORMAL:
                    iconID = R.drawable.ic_toast_base;
                    break;
                case ERROR:
                    iconID = R.drawable.ic_toast_error;
                    break;
                case WARNING:
                    iconID = R.drawable.ic_toast_warn;
                    break;
                case SUCCESS:
                    iconID = R.drawable.ic_toast_success;
                    break;
                case DOWN:
                    iconID = R.drawable.ic_toast_down;
                    break;
            }
            final int finalIconID = iconID;
            finalShowToast(text, finalIconID, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 渐变Drawable设置
     */
    private void updateToastViewBackground(View toastView) {
        // Tints the inflated layout's background with bg_dialog from the stored context.
        if (context == null || toastView == null) {
            return;
        }
        final View    toastLayout   = toastView.findViewById(R.id.toast_content_layout);
    	final int     bgColor       = context.getResources().getColor(R.color.bg_dialog );
    	// 设置背景
    	if (toastLayout.getBackground() instanceof GradientDrawable) {
    		// mutate keeps the recolor from reaching other drawables that share the same resource
    		// state. Backgrounds that are not a GradientDrawable are left unchanged.
    		GradientDrawable drawable = (GradientDrawable) toastLayout.getBackground().mutate();
    		drawable.setColor(bgColor);
    		toastLayout.setBackground(drawable);
    	}
    }
}
