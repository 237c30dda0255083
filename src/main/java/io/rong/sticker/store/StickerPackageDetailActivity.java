package io.rong.sticker.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.R;

import com.bumptech.glide.Glide;

import io.rong.sticker.adapter.StickerGridViewAdapter;
import io.rong.sticker.adapter.StickerPackageStoreAdapter;
import io.rong.sticker.businesslogic.StickerPackageDbTask;
import io.rong.sticker.businesslogic.StickerPackageDownloadTask;
import io.rong.sticker.businesslogic.StickerPackageDownloaderImpl;
import io.rong.sticker.model.Sticker;
import io.rong.sticker.model.StickerPackage;
import io.rong.sticker.model.StickerPackageInfo;
import io.rong.sticker.proce.StickerPackageServiceImpl;
import io.rong.sticker.widget.DownloadProgressView;
import io.rong.sticker.widget.StickerGridView;

import java.util.ArrayList;

public class StickerPackageDetailActivity extends BaseActivity {
    /**
     * The sticker count is divided by this, with integer division, to get the value passed to the
     * grid adapter.
     */
    private static final int PER_ROW_COUNT = 4;
    private StickerPackage stickerPackage;
    private DownloadProgressView stickerPackageDownloadView; // 表情包下载
    private StickerGridView stickerGridView; // 表情包详情
    private RelativeLayout stickerPackageEmptyLayout; // 空数据布局
    private StickerGridViewAdapter stickerGridViewAdapter; // 适配器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_package_detail, getResources().getString(R.string.sticker_detail_title));

        // Every later step reads this package, including the id used for the database, downloader
        // and service queries.
        stickerPackage = (StickerPackage) getIntent().getSerializableExtra("stickerPackage");

        ImageView banner = findViewById(R.id.sticker_pkg_detail_banner);
        TextView name = findViewById(R.id.sticker_pkg_detail_name);
        TextView intro = findViewById(R.id.sticker_pkg_detail_desc);
        stickerPackageDownloadView = findViewById(R.id.sticker_pkg_detail_download);
        TextView copyright = findViewById(R.id.sticker_pkg_detail_copyright);
        stickerGridView = findViewById(R.id.sticker_pkg_detail_gv);
        stickerPackageEmptyLayout = findViewById(R.id.sticker_pkg_detail_empty_layout);

        Glide.with(this)
                .load(stickerPackage.getBanner())
                .into(banner);
        name.setText(stickerPackage.getName());
        intro.setText(stickerPackage.getIntro());

        String packageId = stickerPackage.getPackageId();
        // Three exclusive cases. If the database records the package as downloaded, the status is
        // 2. Otherwise, if a download is running for this id, the status is 1 and its progress is
        // shown. Otherwise the status is 0.
        if (StickerPackageDbTask.getInstance().isPackageDownload(packageId)) {
            stickerPackageDownloadView.setStatus(2);
        } else {
            if (StickerPackageDownloaderImpl.isIng(packageId)) {
                stickerPackageDownloadView.setStatus(1);
                int progress = StickerPackageDownloadTask.getInstance().getStickerPackageDownloader().getProgress(packageId);
                // A negative progress is not applied, so the view keeps the progress it already
                // has.
                if (progress >= 0) {
                    stickerPackageDownloadView.setProgress(progress);
                }
                // While a download for this id is already running, this screen's view and package
                // are passed to the store adapter's download routine, the same call a click makes.
                StickerPackageStoreAdapter.downloadStickerPackage(stickerPackageDownloadView, stickerPackage);
            } else {
                stickerPackageDownloadView.setStatus(0);
            }

            // The listener is installed only in the not-downloaded branch. A click checks the
            // database again because the download may have finished since onCreate.
            stickerPackageDownloadView.setOnClickListener(v -> onDownloadClicked(packageId, v));
        }

        String copyrightContent = stickerPackage.getCopyright();
        copyright.setText(!TextUtils.isEmpty(copyrightContent) ? "Copyright©" + copyrightContent : "Copyright©");

        getPackageMetaConfig();
    }

    // 点击下载
    private void onDownloadClicked(String packageId, View v) {
        // The database is read again on every click. A package that is now recorded only gets
        // status 2; otherwise the download is started through the store adapter.
        if (StickerPackageDbTask.getInstance().isPackageDownload(packageId)) {
            stickerPackageDownloadView.setStatus(2);
        } else {
            StickerPackageStoreAdapter.downloadStickerPackage(stickerPackageDownloadView, stickerPackage);
        }
    }

    // 查询配置
    private void getPackageMetaConfig() {
        // The progress shown here is hidden first in both callbacks, before any view change.
        showProgress();
        StickerPackageServiceImpl.getPackageMetaConfig(stickerPackage.getPackageId(), new AyResponseCallback<StickerPackageInfo>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                stickerPackageEmptyLayout.setVisibility(View.VISIBLE);
                stickerGridView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(StickerPackageInfo result) {
                super.onSuccess(result);
                hideProgress();
                // A null result, a null sticker list and an empty sticker list all fall through to
                // the empty layout at the end.
                if (result != null && result.getStickers() != null && !result.getStickers().isEmpty()) {
                    ArrayList<Sticker> list = new ArrayList<>();
                    for (Sticker sticker : result.getStickers()) {
                        sticker.setPackageId(stickerPackage.getPackageId()); // 设置表情所属的表情包id
                        list.add(sticker);
                    }

                    if (!list.isEmpty()) {
                        stickerPackageEmptyLayout.setVisibility(View.GONE);
                        stickerGridView.setVisibility(View.VISIBLE);
                        // For example, 10 stickers give 10 / 4 = 2, and fewer than 4 stickers give
                        // 0.
                        stickerGridViewAdapter = new StickerGridViewAdapter(StickerPackageDetailActivity.this, list, list.size() / PER_ROW_COUNT);
                        stickerGridView.setAdapter(stickerGridViewAdapter);
                        // Returning here means the empty-layout fallback below runs only when no
                        // grid was shown.
                        return;
                    }
                }

                stickerPackageEmptyLayout.setVisibility(View.VISIBLE);
                stickerGridView.setVisibility(View.GONE);
            }
        });
    }

}
