package com.privilin.sdk.config;

import android.content.Context;

import com.privilin.sdk.OADProcessCallback;
import com.privilin.sdk.locate.LocaleManager;
import com.privilin.sdk.locate.PriviLin;

/**
 * Runs OAD firmware and mode-switch tasks on background threads. The busy flag, checked under
 * lock, rejects a new task while it is set.
 */
public class PriviLinOAD {

    private OADProcessCallback processCallback;
    private Context context;
    private OadUpdater worker;
    private Object lock = new Object();
    private boolean busy = false;
    private boolean modeSwitching = false;

    public PriviLinOAD(Context context) {
        this.context = context;
        LocaleManager.init(context);
    }

    /**
     * Clears busy so that a new task can start. This needs worker, which is created only by the
     * three start methods, so calling this first only clears busy.
     */
    public void disconnect() {
        busy = false;
        if (worker != null) worker.release();
    }


    /**
     * 启动OAD升级
     */
    public boolean oadProcess(PriviLin beacon, String pathName) {
        // The worker is replaced before the busy check, so a rejected call still swaps the worker
        // that getWorker returns.
        worker = new OadUpdater(context);
        // Returns false without starting a thread while busy is set. busy is set here under lock
        // when a task starts, and otherwise changes through setBusy and disconnect.
        synchronized (lock) {
            if (busy) {
                return false;
            } else {
                busy = true;
                OadStartTask registerTask = new OadStartTask(this, beacon, pathName);
                new Thread(registerTask).start();
            }
        }
        return true;
    }

    /**
     * 切换模式
     */
    public boolean setBeaconMode(PriviLin beacon, String pathName) {
        worker = new OadUpdater(context);
        synchronized (lock) {
            if (busy) {
                return false;
            } else {
                busy = true;
                ImageSwitchTask switchTask = new ImageSwitchTask(this, beacon, pathName);
                new Thread(switchTask).start();
            }
        }
        return true;
    }

    /**
     * 切换模式
     */
    public boolean setOADMode(PriviLin beacon, String pathName) {
        worker = new OadUpdater(context);
        synchronized (lock) {
            if (busy) {
                return false;
            } else {
                busy = true;
                ImageVerifyTask imageVerifyTask = new ImageVerifyTask(this, beacon, pathName);
                new Thread(imageVerifyTask).start();
            }
        }
        return true;
    }


    /**
     * 设置进度回调接口
     */
    public void setOnOADProcessCallback(OADProcessCallback processCallback) {
        this.processCallback = processCallback;
    }

    /**
     * These static accessors let the task classes reach the private state of a given instance.
     */
    public static OADProcessCallback getProcessCallback(PriviLinOAD configurator) {
        return configurator.processCallback;
    }

    public static OadUpdater getWorker(PriviLinOAD configurator) {
        return configurator.worker;
    }

    public static void setBusy(PriviLinOAD configurator, boolean busy) {
        configurator.busy = busy;
    }

}
