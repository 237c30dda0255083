/*
 * Central singleton for the offline web package feature. init copies collaborators from
 * OfflineParams and marks the manager ready. The entry points checkPackage, clean and
 * startInitTask do nothing, or report an error, until then, and afterwards hand off to
 * OfflineTaskManager. Other classes pull shared collaborators through getters, several of which
 * fill in defaults lazily when init supplied none. getOfflineRes answers web view resource
 * requests by delegating to the matcher.
 */
package com.galveza.hybrid.offline;

import android.text.TextUtils;

import com.liulishuo.okdownload.OkDownload;
import com.galveza.hybrid.offline.Interceptor.DefaultInterceptor;
import com.galveza.hybrid.offline.Interceptor.IInterceptor;
import com.galveza.hybrid.offline.download.DefaultDownloader;
import com.galveza.hybrid.offline.download.IDownLoader;
import com.galveza.hybrid.offline.info.OfflineResourceInfo;
import com.galveza.hybrid.offline.log.Logger;
import com.galveza.hybrid.offline.log.OfflineWebLog;
import com.galveza.hybrid.offline.matcher.BisNameMatcher;
import com.galveza.hybrid.offline.matcher.DefaultMatcher;
import com.galveza.hybrid.offline.net.IOfflineRequest;
import com.galveza.hybrid.offline.resource.ResourceFlow;
import com.galveza.hybrid.offline.threadpool.IExecutorServiceProvider;
import com.galveza.hybrid.offline.threadpool.OfflineIoThreadPool;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import com.blankj.utilcode.util.Utils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class OfflineWebManager {

    private static final String TAG = "OfflineWebManager";
    private IOfflineRequest mRequest;
    private IExecutorServiceProvider mExecutorProvider;
    private IDownLoader mDownLoader;
    private boolean mIsDebug;
    private BisNameMatcher mMatcher;
    private Logger mLogger;
    private IInterceptor mInterceptor;
    /**
     * Single calls are thread-safe, but iterating the list still needs a synchronized block on it,
     * as with any Collections.synchronizedList.
     */
    private final List<ResourceFlow> mResourceFlows = Collections.synchronizedList(new LinkedList<ResourceFlow>());
    /**
     * Set only by init and never reset in this class; it gates checkPackage, clean and
     * startInitTask.
     */
    private boolean mIsInit;

    private OfflineWebManager() {
    }

    public static OfflineWebManager getInstance() {
        return Holder.INSTANCE;
    }

    private void initOkDownload() {
        // Installs the OkDownload singleton with the application context; any exception is printed
        // and swallowed so init continues.
        try {
            OkDownload.setSingletonInstance(
                    new OkDownload.Builder(Utils.getApp()).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 校验离线包版本
     */
    public void checkPackage(OfflineResourceInfo info) {
        checkPackage(info, null);
    }

    /**
     * 校验离线包版本
     */
    public void checkPackage(OfflineResourceInfo info, ResourceFlow.FlowListener flowListener) {
        // Errors reach the listener with a null first argument; with no listener an invalid call
        // returns silently.
        if (info == null || TextUtils.isEmpty(info.getBisName())) {
            if (flowListener != null) {
                flowListener.error(null, new IllegalStateException("bisName == null"));

            }
            return;
        }

        OfflineWebManager manager = OfflineWebManager.getInstance();
        if (!manager.isInit()) {
            if (flowListener != null) {
                flowListener.error(null, new IllegalStateException("please init sdk first ."));
            }
            return;
        }
        OfflineTaskManager.checkPackage(info, flowListener);
    }

    /**
     * 清空 离线包 资源和版本信息
     */
    public void clean() {
        OfflineWebManager manager = OfflineWebManager.getInstance();
        if (!manager.isInit()) {
            return;
        }
        OfflineTaskManager.clean();
    }

    public IDownLoader getDownLoader() {
        if (mDownLoader == null) {
            mDownLoader = new DefaultDownloader();
        }
        return mDownLoader;
    }

    public ExecutorService getExecutor() {
        if (mExecutorProvider != null) {
            // A provider that returns null falls back to the shared OfflineIoThreadPool executor,
            // as does having no provider at all.
            ExecutorService provide = mExecutorProvider.get();
            if (provide != null) {
                return provide;
            }
        }
        return OfflineIoThreadPool.getInstance().getThreadPoolExecutor();
    }

    public IInterceptor getInterceptor() {
        return mInterceptor;
    }

    public Logger getLogger() {
        return mLogger;
    }

    public BisNameMatcher getMatcher() {
        if (mMatcher == null) {
            mMatcher = new DefaultMatcher();
        }
        return mMatcher;
    }

    public WebResourceResponse getOfflineRes(String h5Url, String resourceUrl) {
        OfflineWebLog.d(TAG, "h5Url is: " + h5Url + " ,resourceUrl is: " + resourceUrl);
        // The matcher decides the response; a DefaultMatcher is created on first use when init
        // supplied none.
        return getMatcher().matching(h5Url, resourceUrl);
    }

    public IOfflineRequest getRequest() {
        return mRequest;
    }

    public List<ResourceFlow> getResourceFlows() {
        return mResourceFlows;
    }


    /**
     * 初始化资源和配置
     */
    public void init(OfflineParams params) {
        initOkDownload();
        mRequest = params.getRequest();
        // A missing request is only logged; init still completes and mIsInit becomes true, so
        // getRequest can return null afterwards.
        if (mRequest == null) {
            OfflineWebLog.e(TAG, new IllegalStateException("please set base url and env"));
        }
        // The downloader and matcher may be null here; their getters then create DefaultDownloader
        // and DefaultMatcher lazily. The logger has no such fallback.
        mDownLoader = params.getDownLoader();
        mExecutorProvider = params.getExecutorProvider();
        mIsDebug = params.isDebug();
        mLogger = params.getLogger();
        mMatcher = params.getMatcher();
        // Unlike the other collaborators, the interceptor is defaulted eagerly, so getInterceptor
        // never returns null after init.
        mInterceptor = params.getInterceptor() == null ? new DefaultInterceptor() : params.getInterceptor();
        mIsInit = true;
        OfflineWebLog.i(TAG, "init success ");
    }

    public boolean isDebug() {
        return mIsDebug;
    }

    public boolean isInit() {
        return mIsInit;
    }

    public void startInitTask() {
        OfflineWebManager manager = OfflineWebManager.getInstance();
        if (!manager.isInit()) {
            return;
        }
        OfflineTaskManager.startInitTask();
    }

    public static class Holder {
        /**
         * Created when Holder is first loaded, which the JVM does once and thread-safely on the
         * first getInstance call.
         */
        private static final OfflineWebManager INSTANCE = new OfflineWebManager();

        private Holder() {
        }
    }
}
