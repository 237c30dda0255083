/*
 * Shows sticker packages in a store list, with each row holding an icon, name, intro and a
 * download control, and tapping a row opens the package detail screen. The control's state comes
 * from the database for downloaded packages and from the downloader for downloads in progress.
 * Tapping it starts a download through StickerPackageDownloadTask with a
 * StickerPackageDownloadCallbackImpl. That callback moves progress, failure and task-running
 * notices onto the UI thread through the view's Activity, unzips the package on success and adds
 * it to the emoticon board. The view's tag, set to the bound package id, keeps a recycled row from
 * showing another package's updates.
 */
package io.rong.sticker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.altano.appresource.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.galveza.component_chat.R;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.rong.sticker.businesslogic.StickerPackageDbTask;
import io.rong.sticker.businesslogic.StickerPackageDownloadCallback;
import io.rong.sticker.businesslogic.StickerPackageDownloadTask;
import io.rong.sticker.businesslogic.StickerPackageDownloaderImpl;
import io.rong.sticker.model.StickerPackage;
import io.rong.sticker.store.StickerPackageDetailActivity;
import io.rong.sticker.util.EmoticonBoardUtil;
import io.rong.sticker.widget.DownloadProgressView;

import java.util.List;

public class StickerPackageStoreAdapter extends BaseRecyclerAdapter<StickerPackageStoreAdapter.StickerPackageStoreViewHolder> {

    /**
     * Used as given, not copied. A null list shows no rows.
     */
    private final List<StickerPackage> stickerPackageList;

    public StickerPackageStoreAdapter(List<StickerPackage> stickerPackageList) {
        this.stickerPackageList = stickerPackageList;
    }

    @Override
    @NonNull
    public StickerPackageStoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item_sticker_package_store_layout, parent, false);
        return new StickerPackageStoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerPackageStoreViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        StickerPackage stickerPackage = stickerPackageList.get(position);
        Glide.with(holder.stickerPkgPortraitIV).load(stickerPackage.getIcon()).placeholder(R.drawable.rc_tab_emoji).into(holder.stickerPkgPortraitIV);
        holder.stickerPkgTitleTV.setText(stickerPackage.getName());
        holder.stickerPkgDescTV.setText(stickerPackage.getIntro());
        //表情包配置下载状态（0：未下载，1：下载中，2：已下载）
        String packageId = stickerPackage.getPackageId();
        // The tag names the package the row shows now; callbacks of a recycled row's earlier
        // package leave it alone.
        holder.stickerPkgDownloadView.setTag(packageId);
        boolean isDownloaded = StickerPackageDbTask.getInstance().isPackageDownload(packageId);
        // Downloaded rows get status 2 and a null click listener. This clears any listener left on
        // a recycled row by a package that was not yet downloaded.
        if (isDownloaded) {
            holder.stickerPkgDownloadView.setStatus(2);
            holder.stickerPkgDownloadView.setOnClickListener(null);
        } else {
            // For a download already running, a fresh callback is registered so that this newly
            // bound row gets its progress and result.
            if (StickerPackageDownloaderImpl.isIng(packageId)) {
                holder.stickerPkgDownloadView.setStatus(1);
                int process = StickerPackageDownloadTask.getInstance().getStickerPackageDownloader().getProgress(packageId);
                // Only a non-negative progress is applied; otherwise the bar stays as setStatus(1)
                // left it.
                if (process >= 0) {
                    holder.stickerPkgDownloadView.setProgress(process);
                }
                //继续监听下载状态
                downloadStickerPackage(holder.stickerPkgDownloadView, stickerPackage);
            } else {
                holder.stickerPkgDownloadView.setStatus(0);
            }
            // The click re-checks both states at tap time, since they may have changed after
            // binding. A tap during a download is ignored, and a package that is now in the
            // database only flips the view to status 2.
            holder.stickerPkgDownloadView.setOnClickListener(view -> {
                if (StickerPackageDownloaderImpl.isIng(packageId)) {
                    return;
                }
                boolean isDownloadPackage = StickerPackageDbTask.getInstance().isPackageDownload(packageId);
                if (isDownloadPackage) {
                    holder.stickerPkgDownloadView.setStatus(2);
                    return;
                }
                downloadStickerPackage(holder.stickerPkgDownloadView, stickerPackage);
            });
        }
        //列表item进入表情包详情
        holder.layout.setOnClickListener(view -> {
            Intent intent = new Intent(view.getContext(), StickerPackageDetailActivity.class);
            intent.putExtra("stickerPackage", stickerPackage);
            view.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, the same as getCount in the grid adapter.
        return stickerPackageList == null ? 0 : stickerPackageList.size();
    }

    /**
     * Does nothing if either argument is null. Each call builds a new callback tied to this view
     * and package.
     */
    public static void downloadStickerPackage(DownloadProgressView stickerPkgDownloadView, StickerPackage stickerPackage) {
        if (stickerPkgDownloadView != null && stickerPackage != null) {
            StickerPackageDownloadTask.getInstance().downloadStickerPackage(stickerPackage, new StickerPackageDownloadCallbackImpl(stickerPkgDownloadView, stickerPackage));
        }
    }

    /**
     * 表情专辑下载回调
     */
    public static class StickerPackageDownloadCallbackImpl implements StickerPackageDownloadCallback {

        private final StickerPackage stickerPackage;
        private final DownloadProgressView stickerPkgDownloadView;

        public StickerPackageDownloadCallbackImpl(DownloadProgressView stickerPkgDownloadView, StickerPackage stickerPackage) {
            this.stickerPkgDownloadView = stickerPkgDownloadView;
            this.stickerPackage = stickerPackage;
        }

        @Override
        public void onProcess(int current, int total) {
            // The percentage is computed in float before truncation: 3 of 4 gives 0.75 × 100 = 75.
            // The update is posted through the view's context, which must be an Activity or the
            // cast throws.
            int process = (int) ((float) current / total * 100);
            ((Activity) stickerPkgDownloadView.getContext()).runOnUiThread(() -> updateProgress(process));
        }

        /**
         * Only a toast is shown, naming the package the downloader reports; the row's status is
         * left unchanged.
         */
        @Override
        public void onTaskUsing(StickerPackage stickerPackage, String packageId) {
            ((Activity) stickerPkgDownloadView.getContext()).runOnUiThread(() -> showTaskRunningTips(stickerPackage));
        }

        @Override
        public void onSuccess(String packageId, String localPath) {
            // The unzip uses this callback's own package id rather than the packageId argument.
            // Its result comes back through postUnzipResult, which moves it onto the UI thread.
            StickerPackageDownloadTask.getInstance().unzip(
                    stickerPackage.getPackageId(),
                    localPath,
                    this::postUnzipResult
            );
        }

        @Override
        public void onFailure(String packageId, String reason) {
            ((Activity) stickerPkgDownloadView.getContext()).runOnUiThread(this::showDownloadFailure);
        }

        /**
         * A non-null package means the unzip produced a package. It is added to the emoticon board
         * even when the row now shows another package, and only the view's status depends on the
         * binding. A null package resets a bound row to 0 and shows a load-failure toast.
         */
        private void handleUnzipResult(StickerPackage stickerPackage) {
            if (stickerPackage != null) {
                EmoticonBoardUtil.addPackageToEmoticonBoard(stickerPackage);
                if (isBoundToPackage()) {
                    stickerPkgDownloadView.setStatus(2);
                }
            } else {
                if (isBoundToPackage()) {
                    stickerPkgDownloadView.setStatus(0);
                }
                ToastUtil.getInstance().showToast(R.string.sticker_fail_to_load, ToastUtil.TOAST_TYPE.ERROR);
            }
        }

        private void postUnzipResult(StickerPackage stickerPackage) {
            ((Activity) stickerPkgDownloadView.getContext()).runOnUiThread(() -> handleUnzipResult(stickerPackage));
        }

        private void showTaskRunningTips(StickerPackage stickerPackage) {
            // A null package or a null name is formatted as an empty string in the tip.
            String template = stickerPkgDownloadView.getContext().getResources().getString(R.string.sticker_pkg_download_task_running_tips, stickerPackage == null || stickerPackage.getName() == null ? "" : stickerPackage.getName());
            ToastUtil.getInstance().showToast(template, ToastUtil.TOAST_TYPE.ERROR);
        }

        /**
         * A bound row goes back to status 0 so the user can tap again. The failure toast is shown
         * whether or not the row is still bound.
         */
        private void showDownloadFailure() {
            if (isBoundToPackage()) {
                stickerPkgDownloadView.setStatus(0);
            }
            String tips = stickerPkgDownloadView.getContext().getResources().getString(R.string.sticker_download_fail, stickerPackage.getName());
            ToastUtil.getInstance().showToast(tips, ToastUtil.TOAST_TYPE.ERROR);
        }

        private void updateProgress(int process) {
            if (isBoundToPackage()) {
                stickerPkgDownloadView.setProgress(process);
            }
        }

        /**
         * A null tag counts as bound, so views that were never tagged still get updates. For
         * example, a row re-tagged "b" after recycling ignores callbacks for package "a".
         */
        private boolean isBoundToPackage() {
            Object bound = stickerPkgDownloadView.getTag();
            return bound == null || bound.equals(stickerPackage.getPackageId());
        }
    }

    /**
     * Looks up the row's child views once when the row is inflated, and rebinding reuses them.
     */
    public static class StickerPackageStoreViewHolder extends BaseHolder {
        private final FrameLayout layout;
        private final ImageView stickerPkgPortraitIV;
        private final TextView stickerPkgTitleTV;
        private final TextView stickerPkgDescTV;
        private final DownloadProgressView stickerPkgDownloadView;

        public StickerPackageStoreViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.sticker_pkg_layout);
            stickerPkgPortraitIV = itemView.findViewById(R.id.sticker_pkg_portrait);
            stickerPkgTitleTV = itemView.findViewById(R.id.sticker_pkg_title);
            stickerPkgDescTV = itemView.findViewById(R.id.sticker_pkg_content);
            stickerPkgDownloadView = itemView.findViewById(R.id.sticker_pkg_download);
        }
    }
}
