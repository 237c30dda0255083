/*
 * Shows how much storage the app uses and offers to clear all caches or the download folder, plus
 * chat history when chat is available. Once the storage permission request is answered, and after
 * each clear, refreshStorageSpace asks the StorageSpaceUtils singleton to load stats. This
 * activity is the singleton's listener from onCreate until onDestroy. onSizes receives the cache,
 * IM and gallery sizes, adds the download folder size and the device's total and available bytes
 * on an io thread, then draws used and other space as percentages in the progress bar. Both clear
 * operations run on an io thread and always emit one value from finally, so the refresh follows
 * even when a step throws.
 */
package com.galveza.component_ayprivate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.FileCacheUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FileUtil;
import com.altano.base.utils.QYConfigUtils;
import com.altano.permission.PermissionXUtil;
import com.orhanobut.hawk.Hawk;
import com.galveza.component_ayprivate.databinding.StorageMenuBinding;
import com.galveza.component_ayprivate.utils.StorageSpaceUtils;
import com.galveza.db.entity.Comment;
import com.galveza.db.entity.PictureEntity;
import com.galveza.db.entity.PostItem;
import com.galveza.db.entity.Praise;
import com.galveza.db.entity.WorkbenchSearchHistory;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.export.lego.ILegoOfflineResourceService;
import com.galveza.export.lego.LegoMobileServiceUtil;
import com.galveza.export.org.OrgServiceUtil;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.tencent.mmkv.MMKV;
import com.tencent.sonic.sdk.SonicEngine;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 存储空间
 */
public class StorageSpaceActivity extends BaseActivity implements StorageSpaceUtils.StorageSizeListener {

    public StorageMenuBinding binding;
    /**
     * Decided once in onCreate; it controls the chat menu row and whether clearAllCache clears
     * chat media.
     */
    public boolean hasChat = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = StorageMenuBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), getString(StringResourceIds.storage_space_title));

        // All three must hold: the cached "hasChat" flag (false when absent), a chat service
        // instance, and chat enabled in the app config.
        hasChat = Cache.get("hasChat", Boolean.FALSE) && ChatServiceUtil.getChatApiService() != null && QYConfigUtils.hasChat();
        // Registered before the permission request, whose result leads to a refresh that reports
        // back to this listener.
        StorageSpaceUtils.getInstance().setListener(this);
        requestStoragePermission();
        if (hasChat) {
            binding.menuTwo.setVisibility(View.VISIBLE);
            binding.menuTwo.setCardBackgroundAllCorner(8);
            binding.menuTwo.setLeftMultiLabel(StringResourceIds.clear_chat_history_title, StringResourceIds.clear_chat_history_summary);
            binding.menuTwo.setShowRightArrow(true);
            binding.menuTwo.setOnClickListener(this::onChatHistoryClick);
        } else {
            binding.menuTwo.setVisibility(View.GONE);
        }

        // 清除下载文件夹
        binding.menuThree.setCardBackgroundAllCorner(8);
        // Clears the download directory and leaves the other caches alone.
        binding.menuThree.setLeftMultiLabel(StringResourceIds.clear_download_title, StringResourceIds.clear_download_summary);
        binding.menuThree.setOnClickListener(this::onDownloadFolderClick);

        binding.menuOne.setCardBackgroundAllCorner(8);
        // Text size 16 in sp, the unit TextView.setTextSize uses by default.
        binding.menuOne.getLeftLabelTextView().setTextSize(16);
        binding.menuOne.getLeftLabelTextView().setTextColor(getResources().getColor(ColorRes.clear_all_cache_text_color));
        binding.menuOne.setLeftLabel(StringResourceIds.clear_all_cache);
        binding.menuOne.setOnClickListener(this::onClearAllClick);
    }

    private void onClearAllClick(View view) {
        // Clicks rejected by checkDoubleClick are dropped, so repeated taps do not start
        // overlapping clears.
        if (!checkDoubleClick()) {
            return;
        }
        clearAllCache();
    }

    private void onDownloadFolderClick(View view) {
        if (!checkDoubleClick()) {
            return;
        }
        clearDownloadFolder();
    }

    private void onChatHistoryClick(View view) {
        if (!checkDoubleClick()) {
            return;
        }
        if (ChatServiceUtil.getChatApiService() != null) {
            // Request code 257 is matched in onActivityResult to refresh the sizes when that page
            // returns.
            ChatServiceUtil.navigateClearChatHistoryDataPage(this, 257);
        }
    }

    public final void requestStoragePermission() {
        // On Android 11 (API 30) and above the app asks for MANAGE_EXTERNAL_STORAGE; on older
        // versions READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PermissionXUtil.progressWithReason(this, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"})
                    .request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted, grantedList, deniedList));
        } else {
            PermissionXUtil.progressWithReason(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})
                    .request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted, grantedList, deniedList));
        }
    }

    private void onPermissionResult(boolean isPermissionGranted, List grantedList, List deniedList) {
        // Refreshes whether or not the permission was granted.
        refreshStorageSpace();
    }

    @SuppressLint("CheckResult")
    public final void clearAllCache() {
        showProgress();
        Observable.<String>create(emitter -> {
            try {
                // Checks the chat service again because its instance is fetched fresh on the io
                // thread.
                if (hasChat && ChatServiceUtil.getChatApiService() != null) {
                    ChatServiceUtil.getChatApiService().clearChatMediaFileCache();
                }
                FileCacheUtils.cleanInternalCache(this);
                FileCacheUtils.cleanExternalCache(this);
                FileCacheUtils.cleanCustomCache(FileUtil.getAppPath());
                Glide.get(this).clearDiskCache();

                OrgServiceUtil.getOrgStructureService().cleanCacheOrg();
                if (SonicEngine.isGetInstanceAllowed()) {
                    SonicEngine.getInstance().cleanCache();
                }

                // 清除草稿
                User user = (User) Cache.get("CacheKey_USER");
                if (user != null) {
                    // Draft keys are the prefix plus the user id, for example user id "42" gives
                    // "post_temp42" and "post_at_list42"; with no cached user the drafts are left
                    // alone.
                    Hawk.delete("post_temp" + user.getUserId());
                    Hawk.delete("post_at_list" + user.getUserId());
                }

                // DBFlow deletes every row of these tables, covering cached pictures, posts,
                // comments, praises and workbench search history.
                Delete.tables(PictureEntity.class, Comment.class, Praise.class, PostItem.class);
                Delete.tables(WorkbenchSearchHistory.class);

                // The "LegoMobileAssets" key-value store is cleared, and the directory of the same
                // name under the external cache dir is deleted next.
                MMKV mmkv = MMKV.mmkvWithID("LegoMobileAssets");
                mmkv.clear().apply();

                String cachePath = getExternalCacheDir() + File.separator + "LegoMobileAssets";
                FileUtil.deleteDirWithFiles(new File(cachePath));

                MMKV mmkvConfig = MMKV.mmkvWithID("AppConfig");
                mmkvConfig.clear().apply();

                ILegoOfflineResourceService legoOfflineResourceService = LegoMobileServiceUtil.getLegoOfflineResourceService();
                if (legoOfflineResourceService != null) {
                    legoOfflineResourceService.clearCache();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Emits a single empty string and never calls onComplete; the subscriber only
                // needs onNext to trigger the refresh.
                emitter.onNext("");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(s -> onCacheCleared(s));
    }

    @SuppressLint("CheckResult")
    public final void clearDownloadFolder() {
        showProgress();
        Observable.<String>create(emitter -> {
            try {
                // Runs the same io-then-main pattern for the download directory only.
                FileCacheUtils.deleteFolderFile(FileUtil.getDownloadDir(), false);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                emitter.onNext("");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(s -> onDownloadCleared(s));
    }

    private void onCacheCleared(String ignored) throws Exception {
        refreshStorageSpace();
    }

    private void onDownloadCleared(String ignored) throws Exception {
        refreshStorageSpace();
    }

    public final void refreshStorageSpace() {
        // Called from the permission callback and after each clear, both on the main thread.
        showProgress(false);
        StorageSpaceUtils.getInstance().loadStorageStats(this);
    }

    /**
     * Emits the array [download folder bytes, total bytes, available bytes]; any exception becomes
     * an ApiException so the subscriber's onFail shows the error state.
     */
    private void calculateStorageSizes(ObservableEmitter<long[]> emitter) throws Exception {
        try {
            final long downloadDirByteSize = FileCacheUtils.getDirectorySize(new File(FileUtil.getDownloadDir()));
            final long totalSpace = StorageSpaceUtils.getTotalBytes(this);
            final long availableSpace = StorageSpaceUtils.getAvailableBytes(this);
            emitter.onNext(new long[]{downloadDirByteSize, totalSpace, availableSpace});
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(new ApiException());
        }
    }

    @Override
    public void onError() {
        // Resets both progress layers to 0 out of 100 and shows the failure text instead of a
        // size.
        hideProgress();
        binding.progressBar.setMax(100);
        binding.progressBar.setProgress(0);
        binding.progressBar.setSecondaryProgress(0);
        binding.title.setText(StringResourceIds.storage_size_failed);
    }

    @Override
    public void onSizes(long cacheBytes, long imSize, long gallerySize) {
        // The singleton's sizes arrive here, and the extra disk figures are computed on an io
        // thread before the bar is drawn on the main thread.
        Observable.<long[]>create(emitter -> {
            calculateStorageSizes(emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AyResponseCallback<long[]>() {
            @Override
            public void onSuccess(long[] result) {
                StorageSpaceActivity.this.hideProgress();
                // used adds the three reported sizes and the download folder; other is the rest of
                // the device not counted as used or free. Example: total 100,000, available
                // 40,000, used 10,000 gives other 50,000.
                long used = gallerySize + imSize + cacheBytes + result[0];
                long other = result[1] - used - result[2];
                final String btStr = FileCacheUtils.getFileFormatSize((double) used);

                // The cast to double avoids integer division; with the numbers above progress is
                // 10 and secondaryProgress is 50, both on a 0–100 scale.
                final int progress = (int) ((double) used / result[1] * 100f);

                final int secondaryProgress = (int) ((double) other / result[1] * 100f);
                binding.progressBar.setMax(100);
                binding.progressBar.setProgress(progress);
                binding.progressBar.setSecondaryProgress(secondaryProgress);
                binding.title.setText(btStr);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                StorageSpaceActivity.this.onError();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes this activity as the singleton's listener so results arriving after destruction
        // are not delivered to it.
        StorageSpaceUtils.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the chat history page returns RESULT_OK, the permission flow runs again, which ends
        // in a size refresh.
        if (requestCode == 257) {
            if (resultCode == Activity.RESULT_OK) {
                requestStoragePermission();
            }
        }
    }

}
