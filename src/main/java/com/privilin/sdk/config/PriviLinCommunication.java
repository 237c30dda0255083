/*
 * Front end for connecting to and configuring a beacon. The connect and config methods check
 * shared flags under one lock, store the caller's callback and start a task on a new thread. The
 * Bluetooth work itself is done by a BeaconConfigurator built with this object's
 * CommunicationHandler. The static accessors let other code read the worker, handler and callbacks
 * and set or clear the connected and configReady flags. Configuring is refused until
 * setConfigReady has been called with true, and disconnect clears both flags again.
 */
package com.privilin.sdk.config;

import android.content.Context;
import android.os.Handler;

import com.privilin.sdk.ConfigCallback;
import com.privilin.sdk.ConnectionStateCallback;
import com.privilin.sdk.locate.LocaleManager;
import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinMultiIDs;

/**
 *  SKYBeacon通讯类
 */
public class PriviLinCommunication {
    // 连接的状态量
    private boolean connected = false;
    //配置目标的状态量
    private boolean configReady = false;
    //多线程互斥锁
    private Object lock = new Object();
    //执行连接与配置的worker
    private BeaconConfigurator worker;
    //配置目标的回调函数句柄
    private ConfigCallback configCallback;
    //连接状态变化的回调函数句柄
    private ConnectionStateCallback connectionStateCallback;
    //线程间通信
    private Handler mHandler = new CommunicationHandler(this);

    /**
     * 创建SKYBeacon通讯对象
     * @param context 上下文
     */
    public PriviLinCommunication(Context context) {
        LocaleManager.init(context);
        // The worker is given this object's handler, so what it posts to that handler reaches the
        // CommunicationHandler made for this instance.
        worker = new BeaconConfigurator(context, mHandler);
    }

    /**
     * Always sets connected to false whatever b is, which lets the next connect call start again.
     */
    public static void clearConnected(PriviLinCommunication communication, boolean b) {
        communication.connected = false;
    }

    public static boolean isConnected(PriviLinCommunication communication){
        return communication.connected;
    }

    public static BeaconConfigurator getWorker(PriviLinCommunication communication){
        return communication.worker;
    }

    /**
     * configPriviLin and configPriviLinMultiIDs refuse to start until this has set configReady
     * to true.
     */
    public static void setConfigReady(PriviLinCommunication communication, boolean b) {
        communication.configReady = b;
    }

    public static ConnectionStateCallback getConnectionStateCallback(PriviLinCommunication communication){
        return communication.connectionStateCallback;
    }

    public static ConfigCallback getConfigCallback(PriviLinCommunication communication){
        return communication.configCallback;
    }

    public static Handler getHandler(PriviLinCommunication communication) {
        return communication.mHandler;
    }

    /**
     * 配置SKYBeacon
     * @param priviLinConfig 配置目标
     * @param configCallback 配置过程状态反馈
     * @return true - 配置开始，并反馈于配置回调函数
     *           false - 配置失败
     */
    public boolean configPriviLin(PriviLinConfig priviLinConfig, ConfigCallback configCallback){
        synchronized (lock) {
            // Refused, without storing the callback, until setConfigReady has set the flag to
            // true.
            if(!configReady){
                return false;
            }

            // Replaces any earlier callback; getConfigCallback returns whichever was stored last.
            this.configCallback = configCallback;
            // True means only that the task thread has started; progress and the outcome go to the
            // callback.
            new Thread(new WriteConfigTask(this, priviLinConfig)).start();
            return true;
        }
    }

    /**
     * 配置SKYBeacon Multi IDs
     * @param priviLinConfigMultiIDs SKYBeacon配置目标
     * @param configCallback 配置过程状态反馈
     * @return true - 配置开始，并反馈于配置回调函数
     *           false - 配置失败
     */
    public boolean configPriviLinMultiIDs(PriviLinConfigMultiIDs priviLinConfigMultiIDs, ConfigCallback configCallback){
        synchronized (lock) {
            // Same gate as configPriviLin, then the multi-ID task runs on its own thread.
            if(!configReady){
                return false;
            }

            this.configCallback = configCallback;
            new Thread(new WriteMultiIdsConfigTask(this, priviLinConfigMultiIDs)).start();
            return true;
        }
    }

    /**
     * 连接Beacon
     * @param priviLin SKYBeacon的描述信息
     * @param connectionStateCallback 连接状态变化的回调函数
     * @return true - 连接开始，连接结果反馈于连接状态变化的回调函数
     *           false - 连接失败
     */
    public boolean connect(PriviLin priviLin, ConnectionStateCallback connectionStateCallback){
        synchronized (lock) {
            // One connection at a time: both connect overloads share this flag, so further calls
            // return false until disconnect or clearConnected clears it.
            if(connected){
                return false;
            }

            this.connectionStateCallback = connectionStateCallback;

            // Set before the thread starts and while the lock is held, so a concurrent connect
            // call is refused even before the task has run.
            connected = true;
            new Thread(new ConnectBeaconTask(this, priviLin)).start();
            return true;
        }
    }

    /**
     * 连接Beacon Multi IDs
     * @param priviLinMultiIDs PriviLin Multi IDs的描述信息
     * @param connectionStateCallback 连接状态变化的回调函数
     * @return true - 连接开始，连接结果反馈于连接状态变化的回调函数
     *           false - 连接失败
     */
    public boolean connect(PriviLinMultiIDs priviLinMultiIDs, ConnectionStateCallback connectionStateCallback){
        synchronized (lock) {
            // Shares the connected flag with the single-ID overload, so either kind of connection
            // blocks the other.
            if(connected){
                return false;
            }

            this.connectionStateCallback = connectionStateCallback;

            connected = true;
            new Thread(new ConnectMultiIdsTask(this, priviLinMultiIDs)).start();
            return true;
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Not done under the lock. Afterwards connect is accepted again, and configuring is
        // refused until configReady is set to true anew.
        connected = false;
        if (configReady) {
            configReady = false;
        }
        // The flags are already cleared when the worker is told to disconnect.
        this.worker.disconnect();
    }
}
