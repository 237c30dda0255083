/*
 * Full-screen pager over a list of media items where the user toggles which ones are selected,
 * then returns the selection. Selection is tracked by item path in a private list, so membership
 * checks compare paths rather than objects. updateBars redraws the counter, the check icon and the
 * confirm button after every page change or toggle. Every exit (the back arrow, system back or the
 * confirm button) goes through returnSelection, which always sets RESULT_OK and tells a confirm
 * apart only by the "send" flag.
 */
package com.galveza.fileimage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.galveza.export.fileimage.FileImageRouterTable;
import com.galveza.export.fileimage.bean.MediaItem;
import com.galveza.fileimage.R;
import com.galveza.fileimage.adapter.MediaPreviewAdapter;

import java.util.ArrayList;

/**
 * Pages through "picList" from position "id" and lets the user change the selection
 * ("selectList", at most "max" items). The selection goes back as "selectList"; "send" is true
 * when the user confirmed with the "buttonName" button, false when going back.
 */
@Route(path = FileImageRouterTable.PREVIEW_MEDIA)
public class GalleryPhotoActivity extends BaseActivity {
    public ArrayList<MediaItem> picList;
    public ArrayList<MediaItem> selectList;
    public int maxCount;
    public ViewPager2 viewPager;
    public View topBar;
    public View bottomBar;
    public TextView indexView;
    public ImageView checkView;
    public TextView sureView;
    private String buttonName;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_file_image_activity_gallery_photo);
        Intent intent = getIntent();
        picList = intent.getParcelableArrayListExtra("picList");
        // A missing list becomes an empty one, so the pager, the counter and the check logic can
        // all rely on a non-null list.
        if (picList == null) picList = new ArrayList<>();
        ArrayList<MediaItem> selected = intent.getParcelableArrayListExtra("selectList");
        // a private copy, so the caller's list is not changed before the result is taken
        selectList = selected == null ? new ArrayList<>() : new ArrayList<>(selected);
        // With no limit from the caller, at most 9 items can be selected.
        maxCount = intent.getIntExtra("max", 9);
        buttonName = intent.getStringExtra("buttonName");
        if (buttonName == null) buttonName = getString(R.string.qy_resource_sure);

        topBar = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        indexView = findViewById(R.id.title);
        checkView = findViewById(R.id.check);
        sureView = findViewById(R.id.sure);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new MediaPreviewAdapter(this, picList));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateBars();
            }
        });
        // Jumps to the starting index without animation; the page callback above and the
        // updateBars call below both refresh the bars.
        viewPager.setCurrentItem(intent.getIntExtra("id", 0), false);
        findViewById(R.id.back).setOnClickListener(v -> returnSelection(false));
        checkView.setOnClickListener(this::onCheckClick);
        sureView.setOnClickListener(v -> returnSelection(true));
        updateBars();
    }

    /**
     * Tapping a page shows or hides the bars.
     */
    public void onMediaClick() {
        // Both bars take the new state of the top bar, so they always show or hide together.
        int visibility = topBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        topBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
    }

    private void onCheckClick(View view) {
        // With nothing to page through there is no current item to toggle.
        if (picList.isEmpty()) return;
        MediaItem current = picList.get(viewPager.getCurrentItem());
        // Matched by path, so an item the caller passed in as selected matches its page even when
        // it is a different object.
        int index = indexOfPath(current);
        if (index >= 0) {
            selectList.remove(index);
        } else if (selectList.size() >= maxCount) {
            showToast(getString(R.string.qy_file_image_choose_max, maxCount));
            return;
        } else {
            selectList.add(current);
        }
        updateBars();
    }

    private int indexOfPath(MediaItem item) {
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).getPath().equals(item.getPath())) return i;
        }
        return -1;
    }

    private void updateBars() {
        int position = viewPager.getCurrentItem();
        // The counter is one-based: position 0 of 5 pictures reads 1/5.
        indexView.setText(picList.isEmpty() ? "" : (position + 1) + "/" + picList.size());
        boolean checked = !picList.isEmpty() && indexOfPath(picList.get(position)) >= 0;
        checkView.setImageResource(checked ? R.drawable.qy_file_image_chat_icon_select_on
                : R.drawable.qy_file_image_chat_icon_select_off);
        sureView.setEnabled(!selectList.isEmpty());
        // The count is added only when something is selected; two selected items give the button
        // name followed by (2).
        sureView.setText(selectList.isEmpty() ? buttonName : buttonName + "(" + selectList.size() + ")");
    }

    private void returnSelection(boolean send) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("selectList", selectList);
        data.putExtra("send", send);
        // RESULT_OK even when going back, so the caller gets the edited selection either way and
        // must read "send" to know whether to go on.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        returnSelection(false);
    }
}
