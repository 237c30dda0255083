/*
 * Lists the sticker packages returned by the service in a swipe recycler view, with a toolbar
 * button that opens the user's own stickers. onCreate wires the view to an adapter over the
 * activity's package list and starts the first load. loadFirst replaces that list's contents with
 * the service result and reports the outcome to the recycler view. onResume reports success again
 * once packages are loaded.
 */
package io.rong.sticker.store;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.R;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import io.rong.sticker.adapter.StickerPackageStoreAdapter;
import io.rong.sticker.model.StickerPackage;
import io.rong.sticker.mysticker.MyStickerActivity;
import io.rong.sticker.proce.StickerPackageServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class StickerPackageStoreActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    /**
     * This list is final and only changed in place with clear and addAll, so the list object given
     * to the adapter in onCreate is never swapped.
     */
    private final List<StickerPackage> stickerPackageList = new ArrayList<>();
    private AYSwipeRecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_package_store, getResources().getString(R.string.sticker_store_title));
        // The doing view is restyled only when it is an ImageView: it gets a white tint, the
        // settings icon, and a click that opens MyStickerActivity.
        if (getDoingView() instanceof ImageView) {
            ImageView doingView = (ImageView) getDoingView();
            ImageViewCompat.setImageTintList(doingView, ColorStateList.valueOf(Color.WHITE));
            ((ImageView) getDoingView()).setImageResource(R.drawable.rc_ext_tab_setting);
            getDoingView().setOnClickListener(v -> openMyStickers(v));
        }

        recyclerView = findViewById(R.id.sticker_pkg_store_rcv);
        recyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        StickerPackageStoreAdapter adapter = new StickerPackageStoreAdapter(stickerPackageList);
        recyclerView.setAdapter(adapter);
        recyclerView.setShowEmpty(true);
        // This activity receives the refresh and load callbacks, and loadFirst is the only one of
        // them that requests data.
        recyclerView.setOnRefreshLoadLister(this);
        recyclerView.startLoadFirst();
    }

    // 打开我的表情包
    private void openMyStickers(View v) {
        startActivity(new Intent(this, MyStickerActivity.class));
    }

    @Override
    public boolean hasShowDoingView() {
        return true;
    }

    @Override
    public void loadFirst() {
        StickerPackageServiceImpl.getAllPackagesConfig(new AyResponseCallback<List<StickerPackage>>() {

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // On failure the list is left unchanged and true is passed as the second flag. The
                // success path passes false.
                recyclerView.onFinishRequest(false, true);
            }

            @Override
            public void onSuccess(List<StickerPackage> result) {
                super.onSuccess(result);
                // On success the old contents are cleared first, so a refresh replaces the list
                // instead of appending to it. A null result leaves the list empty.
                if (!stickerPackageList.isEmpty()) {
                    stickerPackageList.clear();
                }
                if (result != null) {
                    stickerPackageList.addAll(result);
                }
                recyclerView.onFinishRequest(false, false);
            }
        });
    }

    @Override
    public void loadNext() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            // Nothing is reported on resume until a successful load has put packages in the list.
            if (!stickerPackageList.isEmpty()) {
                recyclerView.onFinishRequest(false, false);
            }
        }
    }
}
