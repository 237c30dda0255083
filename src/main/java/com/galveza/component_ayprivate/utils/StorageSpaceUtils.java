/*
 * Reports storage figures: static helpers read the total and free bytes of the volume holding the
 * app's external files directory, and a shared instance loads the app's own cache, data and code
 * sizes and passes them to a listener. loadStorageStats chooses the StorageStatsManager query on
 * Android O and later and the reflective getPackageSizeInfo call before that. Both paths run the
 * query on the io scheduler and deliver success or failure on the main thread through
 * AyResponseCallback. setListener needs to run before a load finishes, because results that arrive
 * while the listener is null are not reported to anyone.
 */
package com.galveza.component_ayprivate.utils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import androidx.annotation.RequiresApi;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Method;

//存储空间
public class StorageSpaceUtils {
    /**
     * Created lazily by getInstance with a check before and inside the class lock, so only the
     * first call constructs it.
     */
    public static StorageSpaceUtils instance;
    public StorageSpaceUtils.StorageSizeListener listener;

    /**
     * onSizes receives cache, data and code bytes in that order; onError is called when either
     * query path fails.
     */
    public interface StorageSizeListener{
        void onSizes(long cacheSize, long dataSize, long codeSize);
        void onError();
    }

    public static StorageSpaceUtils getInstance() {
        if (instance == null) {
            synchronized (StorageSpaceUtils.class) {
                if (instance == null) {
                    instance = new StorageSpaceUtils();
                }
            }
        }
        return instance;
    }

    public static boolean isExternalStorageMounted() {
        // Only the MEDIA_MOUNTED state counts, so storage mounted read-only is treated as not
        // mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取外部存储空间总大小 单位:byte
     *
     * @param context
     * @return
     */
    public static long getTotalBytes(Context context) {
        // Stays 0 when context is null or external storage is not mounted.
        long totalSize = 0;
        if (context != null && isExternalStorageMounted()) {
            File dir = context.getExternalFilesDir(null);
            StatFs statFs = new StatFs(dir.getPath());
            long blockSize = statFs.getBlockSize();
            // The block count is multiplied by a long block size, so the product is a long; e.g.
            // 1,000,000 blocks of 4096 bytes gives 4,096,000,000.
            totalSize = statFs.getBlockCount() * blockSize;
        }
        return totalSize;
    }

    /**
     * 获取存储空间剩余大小
     *
     * @param context
     * @return
     */
    public static long getAvailableBytes(Context context) {
        // Stays 0 when context is null or external storage is not mounted.
        long availableSize = 0;
        if (context != null && isExternalStorageMounted()) {
            File dir = context.getExternalFilesDir(null);
            StatFs statFs = new StatFs(dir.getPath());
            long blockSizeLong = statFs.getBlockSizeLong();
            // Available blocks are the free blocks usable by applications, so blocks reserved by
            // the file system are not counted.
            long availableBlocksLong = statFs.getAvailableBlocksLong();
            availableSize = blockSizeLong * availableBlocksLong;
        }
        return availableSize;
    }

    public void loadStorageStats(Context context) {
        // O is API 26, the first level with StorageStatsManager.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // 8.0+
            loadStorageStatsApi26(context);
        }else {
            loadPackageStatsLegacy(context);
        }
    }



    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void loadStorageStatsApi26(Context context) {
        // The query runs on the io scheduler, and results arrive on the main thread.
        Observable.<StorageStats>create(emitter -> {
            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // Rebuilds the app's data directory path from its parent and the package name; when it
            // does not exist the observable fails instead of querying.
            File file = new File(context.getDataDir().getParent(), context.getPackageName());
            if (file.exists()) {
                // The volume UUID of that directory and the app's uid select the statistics;
                // queryStatsForUid sums every package that shares the uid.
                emitter.onNext(storageStatsManager.queryStatsForUid(storageManager.getUuidForPath(file), context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).uid));
                emitter.onComplete();
            } else {
                // Failure goes through the observable's error path, which ends in onFail and then
                // the listener's onError.
                emitter.onError(new ApiException());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new AyResponseCallback<StorageStats>() {
                    @Override
                    public void onSuccess(StorageStats ops) {
                        long cacheSizeApi26 = ops.getCacheBytes();
                        long dataSizeApi26 = ops.getDataBytes();
                        // The app bytes of StorageStats are reported to the listener as the code
                        // size.
                        long codeSizeApi26 = ops.getAppBytes();
                        if (listener!=null){
                            listener.onSizes(cacheSizeApi26,dataSizeApi26,codeSizeApi26);
                        }

                    }

                    @Override
                    public void onFail(ApiException e) {
                        // The base callback's handling runs before the listener is told of the
                        // error.
                        super.onFail(e);
                        if (listener!=null){
                            listener.onError();
                        }
                    }
                }
        );
    }



    public final void loadPackageStatsLegacy(Context context) {
        // 7.1-
        Observable.<PackageStats>create(emitter -> {
            // The emitter is handed on so the stats observer can complete or fail the observable
            // later, from whatever thread the system calls it on.
            queryPackageSize(context,emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new AyResponseCallback<PackageStats>() {
                    @Override
                    public void onSuccess(PackageStats ops) {
                        long cacheSize = ops.cacheSize;
                        long dataSize = ops.dataSize;
                        long codeSize = ops.codeSize;
                        if (listener!=null){
                            listener.onSizes(cacheSize,dataSize,codeSize);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        if (listener!=null){
                            listener.onError();
                        }
                    }
                }
        );
    }


    private void queryPackageSize(Context context, ObservableEmitter<PackageStats> emitter) throws Exception {
        // getPackageSizeInfo is a hidden PackageManager method, so it is looked up and invoked by
        // reflection; reflection exceptions thrown inside create become errors of the observable.
        Class<?> pmClazz = Class.forName(PackageManager.class.getName());
        Method queryMethod = pmClazz.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
        queryMethod.invoke(context.getPackageManager(), context.getPackageName(), new IPackageStatsObserver.Stub() {
            @Override
            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                // Both a null stats object and an unsuccessful query end in an error rather than
                // in sizes.
                if (pStats!=null&&succeeded){
                    emitter.onNext(pStats);
                    emitter.onComplete();
                }else {
                    emitter.onError(new ApiException());
                }
            }
        });
    }

    /**
     * 设置空间大小监听器
     */
    public void setListener(StorageSpaceUtils.StorageSizeListener listener) {
        // Replaces any earlier listener; a load already running reports to whichever listener is
        // set when its result arrives.
        this.listener = listener;
    }
}
