/*
 * Keeps a process-wide stack of live Activities and a handle to the Application behind a singleton
 * that init creates once. Callers push activities with addActivity, read the top with
 * currentActivity, and finish them one at a time, by class name, all at once, or all but the
 * bottom one. AppExit finishes everything and then either ends the process or asks ActivityManager
 * to kill the package's background processes. All state is static: destroy clears the instance and
 * the init flag so a later init builds a new one, but the stack survives because the constructor
 * creates it only when it is null.
 */
package com.altano.appresource;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

    /**
     * Created lazily here or in addActivity and never cleared by destroy, so its entries outlive a
     * destroy/init cycle.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;
    private static Application globalContext;
    /**
     * Makes repeated init calls keep the first instance; only destroy resets it.
     */
    private static boolean hasInit = false;
    private static boolean mainInit;

    public static String imToken = "";
    public static boolean needLoadOfflineData = true;

    /**
     * Private, so init is the only way to build an instance; each construction replaces
     * globalContext.
     */
    private AppManager(Application app) {
        globalContext = app;
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
    }

    public static void destroy() {
        globalContext = null;
        instance = null;
        hasInit = false;
    }

    /**
     * Returns null before init and after destroy.
     */
    public static AppManager getAppManager() {
        return instance;
    }

    public static void init(Application application) {
        if (!hasInit) {
            instance = new AppManager(application);
            hasInit = true;
        }
    }

    public static boolean isMainInit() {
        return mainInit;
    }

    public static void setMainInit(boolean mainInit) {
        AppManager.mainInit = mainInit;
    }

    /**
     * 退出应用程序
     */
    @SuppressLint("MissingPermission")
    public void AppExit(Context context, Boolean isBackground) {
        // The finally block runs the exit step even when finishing the activities throws.
        try {
            finishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // isBackground must be non-null because it is unboxed here.
            if (!isBackground) {
                System.exit(0);
            } else {
                // Android guards killBackgroundProcesses with the KILL_BACKGROUND_PROCESSES
                // permission, which the annotation above silences the lint check for.
                ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                activityMgr.killBackgroundProcesses(context.getPackageName());
            }
        }
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // Duplicates are ignored, so each activity appears at most once and its position reflects
        // when it was first added.
        if (!activityStack.contains(activity)) {
            activityStack.addElement(activity);
        }
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        Activity activity = null;
        if (!activityStack.isEmpty())
            activity = activityStack.lastElement();
        return activity;
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        Activity activity = null;
        if (!activityStack.isEmpty()) {
            activity = activityStack.lastElement();
            finishActivity(activity);
        }
    }

    /**
     * 从堆栈中移除指定的Activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // finish() does not touch this stack, so the entry has to be removed explicitly.
            activityStack.remove(activity);
        }
    }

    /**
     * 结束所有Activity
     */
    public synchronized void finishAllActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }
        // Pops from the top, so activities finish in reverse order of adding: for [A, B, C] the
        // order is C, B, A.
        while (!activityStack.isEmpty()) {
            try {
                Activity activity = activityStack.pop();
                activity.finish();
            } catch (EmptyStackException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 结束除根Activity外的所有Activity
     */
    public synchronized void finishAllActivityWithOutRoot() {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }
        // Stops when one entry is left: [A, B, C] finishes C and then B and keeps the root A.
        while (!activityStack.isEmpty() && activityStack.size() > 1) {
            Activity activity = activityStack.pop();
            activity.finish();
        }
    }

    /**
     * 根据指定类名结束Activity
     */
    public void finishActivity(String cls) {
        // 遍历副本，finishActivity会从堆栈中移除元素
        for (Activity activity : activityStack.toArray(new Activity[0])) {
            // Compares fully qualified class names and finishes every matching instance, not only
            // the first.
            if (activity.getClass().getName().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 获取指定的Activity
     */
    public Activity getActivity(Class<? extends Activity> cls) {
        String clsName = cls.getName();
        // Scans from the bottom, so the oldest matching instance is returned.
        for (int i = 0; i < activityStack.size(); i++) {
            if (activityStack.get(i).getClass().getName().equals(clsName)) {
                return activityStack.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the live stack, so changes a caller makes affect the manager; the empty stack
     * returned when none exists is not stored.
     */
    public Stack<Activity> getActivityStack() {
        if (activityStack == null) {
            return new Stack<>();
        } else {
            return activityStack;
        }
    }

    public Application getGlobalContext() {
        return globalContext;
    }

    /**
     * 重建除指定Activity外的所有Activity
     */
    public void recreateActivity(Activity exceptActivity) {
        if (activityStack != null && !activityStack.isEmpty()) {
            for (Activity activity : activityStack) {
                // Compares by identity, so only that exact instance is skipped.
                if (activity != exceptActivity) {
                    activity.recreate();
                }
            }
        }
    }

    /**
     * 重建所有Activity
     */
    public void recreateAllActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            for (Activity activity : activityStack) {
                activity.recreate();
            }
        }
    }
}
