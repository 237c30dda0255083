/*
 * Lets the user pick images from the device albums, plus GIFs and videos when the caller's extras
 * allow them, and returns the picks to the caller as a "data" parcelable list. onCreate reads the
 * limits and any preselection from the intent, builds the views and the view model, then checks
 * storage and media permissions. On an IO scheduler it loads the album groups, puts a "recent"
 * group first and shows pages of the current group in a four-column grid. The selection lives in
 * viewModel.mediaItems, which drives the confirm and preview buttons, the selection limit and the
 * result. Confirming compresses non-original images on a single-thread executor, then finishes on
 * the main thread.
 */
package com.galveza.fileimage.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.color.BaseColorManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FileUtil;
import com.altano.base.utils.ScreenUtils;
import com.altano.base.utils.ThemeUtil;
import com.altano.permission.PermissionXUtil;
import com.galveza.export.fileimage.bean.MediaGroup;
import com.galveza.export.fileimage.bean.MediaItem;
import com.galveza.export.fileimage.bean.MediaType;
import com.galveza.fileimage.R;
import com.galveza.fileimage.adapter.PictureAdapter;
import com.galveza.fileimage.popup.GroupPopupWindow;
import com.galveza.fileimage.util.CompressImageUtils;
import com.galveza.fileimage.util.album.AlbumHelper;
import com.galveza.fileimage.viewmodel.FileImageViewModel;
import com.galveza.fontlib.IconTextView;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("NotifyDataSetChanged")
@Route(path = "/fileImagePath/chooseMedia")
public class ChoosePictureActivity extends BaseActivity {

    /**
     * Position of the "recent" group in the group list, also used to pick the first item of a
     * page.
     */
    public static final int defaultIndex = 0;
    public RecyclerView recyclerView;
    public PictureAdapter adapter;
    public LinearLayout titleCheckLayout;
    public TextView titleView;
    public TextView previewView;
    public View popFrame;
    public View originSelectView;
    public ImageView originIconView;
    public TextView sureView;

    public GroupPopupWindow groupPopup;
    public boolean fromChat;
    /**
     * Selection limit from the "max" extra, 9 by default; initViewModel copies it into
     * viewModel.selectedIndex, which SelectChecker compares against.
     */
    public int maxCount;
    public FileImageViewModel viewModel;
    /**
     * Last item of the most recently loaded page; the next page starts from its index in the
     * current group, and setting it to null makes the next load start at 0.
     */
    public MediaItem lastItem;
    public MediaGroup currentGroup;
    public AlbumHelper albumHelper;
    public ExecutorService executor;
    public boolean supportGif = false;
    public boolean supportVideo = false;
    /**
     * Preselection from the "selected_list" extra; buildRecentGroup maps it onto album items, and
     * confirmSelection returns it as is when the view model holds no selection.
     */
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();
    /**
     * The one list instance handed to the adapter; group loads clear and refill it, while
     * load-more appends to it.
     */
    public final List<MediaItem> displayItems = new ArrayList<>();
    /**
     * Reset to false once a load-more page has been appended to the grid.
     */
    public boolean loading = false;
    public boolean originChecked = false;

    private void dismissGroupPopup(View v) { groupPopup.dismiss(); }

    private void hidePopFrame() { popFrame.setVisibility(View.GONE); }

    private void onBackClicked(View v) { Back(); }

    private void onTitleClicked(View v) { showGroupPopup(); }

    private void onSureClicked(View v) { confirmSelection(); }

    /**
     * Sends the current selection as both "picList" and "selectList", with the limit and a button
     * label that matches fromChat; the result returns under request code 1000 in onActivityResult.
     * Nothing opens while the selection is null or empty.
     */
    private void openGallery(View v) {
        List<MediaItem> items = viewModel.mediaItems.getValue();
        if (items == null || items.isEmpty()) return;
        Intent intent = new Intent(this, GalleryPhotoActivity.class);
        // Assumes the LiveData value is an ArrayList; any other List type would throw
        // ClassCastException here.
        ArrayList<MediaItem> list = (ArrayList<MediaItem>) items;
        intent.putParcelableArrayListExtra("picList", list);
        intent.putParcelableArrayListExtra("selectList", list);
        intent.putExtra("max", maxCount);
        intent.putExtra("buttonName", getString(fromChat ? R.string.qy_resource_send : R.string.qy_resource_sure));
        startActivityForResult(intent, 1000);
    }

    /**
     * Flips the "original" flag, swaps its icon and marks each selected item, so compressAndFinish
     * skips compression for them. postValue republishes the list, so the observer refreshes the
     * buttons.
     */
    private void toggleOrigin(View v) {
        originChecked = !originChecked;
        originIconView.setBackgroundResource(originChecked
                ? R.drawable.qy_file_image_chat_icon_select_on
                : R.drawable.qy_file_image_chat_icon_select_off);
        List<MediaItem> items = viewModel.mediaItems.getValue();
        if (items == null) items = new ArrayList<>();
        for (MediaItem item : items) {
            item.setOrigin(originChecked);
        }
        viewModel.mediaItems.postValue(items);
    }

    /**
     * Acts as a toggle: tapping while the popup is showing dismisses it. Before any groups have
     * loaded it does nothing. indexOf gives -1 when currentGroup is not in the list. popFrame is
     * shown behind the popup; tapping it dismisses the popup, and the dismiss listener hides it
     * again. The popup hangs 12dp below the title.
     */
    public final void showGroupPopup() {
        List<MediaGroup> groups = viewModel.mediaGroups.getValue();
        if (groups == null) return;
        if (groupPopup != null && groupPopup.isShowing()) {
            groupPopup.dismiss();
            return;
        }
        int index = groups.indexOf(currentGroup);
        ChoosePictureActivity activity = this;
        groupPopup = new GroupPopupWindow(this);
        groupPopup.setOnDismissListener(() -> activity.hidePopFrame());
        popFrame.setVisibility(View.VISIBLE);
        GroupPopupWindow popup = groupPopup;
        View anchor = titleView;
        popup.mediaGroups = viewModel.mediaGroups.getValue();
        popup.selectedIndex = index;
        popup.onGroupSelectListener = (idx, group) -> activity.onGroupSelected(idx, group);
        popup.showAsDropDown(anchor, 0, ScreenUtils.dp2px(anchor.getContext(), 12.0F));
    }

    /**
     * Binds the views and colours the header with the configured head colour, or with the theme's
     * dark primary when none is set. It wires the click handlers and sets up a four-column grid
     * whose adapter shares displayItems and gets the selection checker and load-more callback.
     */
    public final void initViews() {
        RelativeLayout headView = findViewById(R.id.title_layout);
        IconTextView back = findViewById(R.id.back);
        ImageView arrowView = findViewById(R.id.arrow);
        titleCheckLayout = findViewById(R.id.title_check);
        titleView = findViewById(R.id.title);
        sureView = findViewById(R.id.sure);
        previewView = findViewById(R.id.tv_preview);
        popFrame = findViewById(R.id.pop_frame);
        originSelectView = findViewById(R.id.origin_select);
        originIconView = findViewById(R.id.origin_icon);
        headView.setBackgroundColor(BaseColorManager.isHasSetHeadColor() ? BaseColorManager.getHeadColor() : ThemeUtil.getDarkColorPrimary(this));
        back.setTextColor(BaseColorManager.getIconTextColor());
        titleView.setTextColor(BaseColorManager.getIconTextColor());
        ImageViewCompat.setImageTintList(arrowView, ColorStateList.valueOf(BaseColorManager.getIconTextColor()));
        ChoosePictureActivity activity = this;
        back.setOnClickListener(v -> activity.onBackClicked(v));
        originSelectView.setOnClickListener(v -> activity.toggleOrigin(v));
        titleCheckLayout.setOnClickListener(v -> activity.onTitleClicked(v));
        titleView.setText("");
        sureView.setOnClickListener(v -> activity.onSureClicked(v));
        popFrame.setOnClickListener(v -> activity.dismissGroupPopup(v));
        previewView.setOnClickListener(v -> activity.openGallery(v));
        recyclerView = findViewById(R.id.id_choose_content);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PictureAdapter();
        adapter.setItems(displayItems);
        adapter.selector = new SelectChecker(this);
        adapter.listener = new LoadMoreCallback(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * selectedIndex carries maxCount as the selection limit. Every change to mediaItems refreshes
     * the confirm and preview buttons, which is why the views must be bound first.
     */
    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(FileImageViewModel.class);
        viewModel.selectedIndex = maxCount;
        viewModel.mediaGroups.observe(this, groups -> {
        });
        ChoosePictureActivity activity = this;
        viewModel.mediaItems.observe(this, items -> activity.updateSendButtons(items));
    }

    /**
     * Reads the current viewModel.mediaItems value rather than the argument. Both buttons are
     * disabled for a null or empty selection. Otherwise the label carries the count: with 3
     * selected, the send or sure string is formatted with "3".
     */
    private void updateSendButtons(List<MediaItem> items) {
        List<MediaItem> selected = viewModel.mediaItems.getValue();
        if (selected == null || selected.size() == 0) {
            sureView.setEnabled(false);
            previewView.setEnabled(false);
        } else {
            previewView.setEnabled(true);
            sureView.setEnabled(true);
        }
        if (fromChat) {
            sureView.setText(selected == null || selected.size() == 0 ? getString(R.string.qy_resource_send) : getString(R.string.qy_file_image_choose_pic_send, String.valueOf(selected.size())));
        } else {
            sureView.setText(selected == null || selected.size() == 0 ? getString(R.string.qy_resource_sure) : getString(R.string.qy_file_image_choose_pic_sure, String.valueOf(selected.size())));
        }
    }

    /**
     * Runs on the IO scheduler; the helper is configured with the GIF and video flags and returns
     * the album groups.
     */
    private List buildMediaList(Boolean flag) {
        albumHelper = AlbumHelper.getHelper(supportGif, supportVideo);
        albumHelper.init(this);
        return albumHelper.buildMedia();
    }

    /**
     * Runs on the IO scheduler, hence postValue. It splits the first album group with
     * filterItemList(items, 0, 200): element 0 becomes the items of a new group with bucket id
     * "-1" and the localized recent name, and every item in element 1 is removed from the source
     * group's list. The cover is the first item's path, or "" when the page is empty. Inserting at
     * 0 shifts the original first group to index 1, which onActivityResult relies on. The returned
     * string only feeds onSuccess.
     */
    private String buildRecentGroup(List list) {
        MediaGroup recentGroup = (MediaGroup) list.get(defaultIndex);
        Object[] pair = AlbumHelper.filterItemList(recentGroup.getMediaItemList(), 0, 200);
        List<MediaItem> firstPage = (List<MediaItem>) pair[0];
        List<MediaItem> remainder = (List<MediaItem>) pair[1];
        recentGroup.getMediaItemList().removeAll(remainder);
        MediaGroup virtualGroup = new MediaGroup();
        virtualGroup.setBucketId("-1");
        virtualGroup.setBucketName(getString(R.string.qy_file_image_choose_pic_recent_media));
        virtualGroup.setMediaItemList(firstPage);
        virtualGroup.setCover(firstPage.size() > 0 ? firstPage.get(defaultIndex).getPath() : "");
        list.add(defaultIndex, virtualGroup);
        viewModel.mediaGroups.postValue(list);
        // Maps the preselected items onto the source group's items to seed the view-model
        // selection.
        List<MediaItem> selectedItems = AlbumHelper.getMediaItemForStrList(recentGroup.getMediaItemList(), this.selectedItems);
        viewModel.mediaItems.postValue(selectedItems);
        currentGroup = (MediaGroup) list.get(defaultIndex);
        lastItem = null;
        return "true";
    }

    /**
     * Clears lastItem so the newly chosen group loads from its start.
     */
    private void onGroupSelected(int i, MediaGroup group) {
        groupPopup.dismiss();
        currentGroup = group;
        lastItem = null;
        loadCurrentGroup();
    }

    /**
     * With no selection value it returns the preselected list unchanged and skips compression;
     * otherwise it shows progress and compresses in the background.
     */
    public final void confirmSelection() {
        List<MediaItem> items = viewModel.mediaItems.getValue();
        if (items == null) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("data", this.selectedItems);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        showProgress();
        compressInBackground(items);
    }

    public final void compressInBackground(List<MediaItem> items) {
        ChoosePictureActivity activity = this;
        // A new single-thread executor is made on each call and kept in the field so onStop can
        // shut it down.
        executor = Executors.newFixedThreadPool(1);
        executor.submit(() -> activity.compressAndFinish(items));
    }

    /**
     * Runs on the executor thread. For each item, an edited path replaces the path, the global
     * origin flag forces "original", and non-original images are compressed into tempImage under
     * the app path. Every other item keeps its own path as its compress path.
     */
    private void compressAndFinish(List<MediaItem> items) {
        for (MediaItem item : items) {
            String path;
            if (item.isEdit() && null != item.getEditPath()) {
                item.setPath(item.getEditPath());
            }
            if (originChecked) item.setOrigin(true);
            if (!item.isOrigin() && MediaType.IMAGE == item.getMediaType()) {
                File compressDir = new File(FileUtil.getAppPath(), "tempImage");
                path = CompressImageUtils.compressImage(item.getPath(), compressDir);
            } else {
                path = item.getPath();
            }
            item.setCompressPath(path);
        }
        postResultToMain(items);
    }

    public final void postResultToMain(List<MediaItem> items) {
        ChoosePictureActivity activity = this;
        // Finishing and hiding progress touch the UI, so the result is handed to the main looper.
        new Handler(Looper.getMainLooper()).post(() -> activity.finishWithResult(items));
    }

    private void finishWithResult(List<MediaItem> items) {
        hideProgress();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", (ArrayList<MediaItem>) items);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean hideHeadView() { return true; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_file_image_activity_choose_picture);
        Intent receivedIntent = getIntent();
        fromChat = receivedIntent.getBooleanExtra("fromChat", false);
        maxCount = receivedIntent.getIntExtra("max", 9);
        supportGif = receivedIntent.getBooleanExtra("supportGif", false);
        supportVideo = receivedIntent.getBooleanExtra("supportVideo", false);
        ArrayList<MediaItem> selected = receivedIntent.getParcelableArrayListExtra("selected_list");
        if (null != selected && selected.size() > 0) {
            this.selectedItems.clear();
            this.selectedItems.addAll(selected);
        }
        initViews();
        initViewModel();
        String sdcardState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            showToast(R.string.qy_file_image_choose_pic_toast_no_storage_permission);
            return;
        }
        ChoosePictureActivity activity = this;
        PermissionXUtil.progressWithReason(this, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                .request((allGranted, grantedList, deniedList) -> activity.onPermissionResult(allGranted, grantedList, deniedList));
    }

    /**
     * If any permission is denied, the grid stays empty and no message is shown.
     */
    private void onPermissionResult(boolean allGranted, List grantedList, List deniedList) {
        if (allGranted) requestMedia();
    }

    /**
     * Builds the groups and the recent group on IO, then loads the current group on the main
     * thread.
     */
    public final void requestMedia() {
        ChoosePictureActivity activity = this;
        Observable.just(true)
                .subscribeOn(Rx.createIOScheduler())
                .map(flag -> activity.buildMediaList(flag))
                .map(groups -> activity.buildRecentGroup(groups))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String str) {
                        loadCurrentGroup();
                    }

                    @Override
                    public void onFail(ApiException apiException) {
                        super.onFail(apiException);
                    }
                });
    }

    /**
     * Appends the next page of the current group to the displayed items.
     */
    public final void loadMoreItems() {
        ChoosePictureActivity activity = this;
        Observable.just(currentGroup)
                .subscribeOn(Rx.createIOScheduler())
                .map(group -> activity.loadGroupItems(group))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<List>() {
                    @Override
                    public void onSuccess(List list) {
                        // The last appended item marks where the next page starts.
                        if (!list.isEmpty()) {
                            lastItem = (MediaItem) list.get(list.size() - 1);
                        }
                        displayItems.addAll(list);
                        adapter.setItems(displayItems);
                        adapter.notifyDataSetChanged();
                        loading = false;
                    }

                    @Override
                    public void onFail(ApiException apiException) {
                        super.onFail(apiException);
                    }
                });
    }

    /**
     * A null currentGroup means no groups have been set up yet, so the user gets a toast instead.
     * The group's page replaces the grid contents.
     */
    public final void loadCurrentGroup() {
        if (currentGroup == null) {
            showToast(R.string.qy_file_image_choose_pic_toast_unfind_media);
            return;
        }
        titleView.setText(currentGroup.getBucketName());
        ChoosePictureActivity activity = this;
        Observable.just(currentGroup)
                .subscribeOn(Rx.createIOScheduler())
                .map(group -> activity.filterGroupItems(group))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<List>() {
                    @Override
                    public void onSuccess(List list) {
                        if (!list.isEmpty()) {
                            lastItem = (MediaItem) list.get(list.size() - 1);
                        }
                        displayItems.clear();
                        displayItems.addAll(list);
                        adapter.setItems(displayItems);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(ApiException apiException) {
                        super.onFail(apiException);
                    }
                });
    }

    /**
     * The start index is lastItem's position in the group, or 0 when there is none or indexOf
     * returns -1; for example, a lastItem at 499 gives a start of 499 with a page size of 500.
     * removeAll changes the group's own item list.
     */
    private List loadGroupItems(MediaGroup group) {
        List<MediaItem> items = group.getMediaItemList();
        int lastIndex = lastItem != null ? Math.max(0, items.indexOf(lastItem)) : 0;
        Object[] result = AlbumHelper.filterItemList(items, lastIndex, 500);
        List<MediaItem> firstPage = (List<MediaItem>) result[0];
        List<MediaItem> remainder = (List<MediaItem>) result[1];
        items.removeAll(remainder);
        return firstPage;
    }

    /**
     * Same computation as loadGroupItems; loadCurrentGroup uses it to replace the grid rather than
     * append to it.
     */
    private List filterGroupItems(MediaGroup group) {
        List<MediaItem> items = group.getMediaItemList();
        int fromPos = lastItem != null ? Math.max(0, items.indexOf(lastItem)) : 0;
        Object[] result = AlbumHelper.filterItemList(items, fromPos, 500);
        List<MediaItem> page = (List<MediaItem>) result[0];
        List<MediaItem> remainder = (List<MediaItem>) result[1];
        items.removeAll(remainder);
        return page;
    }

    /**
     * Handles only an OK result for request 1000. The returned selection is mapped onto the items
     * of the group at index 1, the first album group after the recent one. With fewer than two
     * groups, the source is empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) return;
        if (requestCode == 1000) {
            // A missing list is treated as an empty selection.
            ArrayList<MediaItem> selected = intent.getParcelableArrayListExtra("selectList");
            if (selected == null) selected = new ArrayList<>();
            List<MediaGroup> groups = viewModel.mediaGroups.getValue();
            MediaGroup firstGroup = null;
            if (groups != null && groups.size() > 1) {
                firstGroup = groups.get(1);
            }
            List<MediaItem> source = firstGroup == null ? new ArrayList<>() : firstGroup.getMediaItemList();
            List<MediaItem> mapped = AlbumHelper.getMediaItemForStrList(source, selected);
            viewModel.mediaItems.setValue(mapped);
            // The "send" extra confirms at once; otherwise the grid is redrawn to show the new
            // selection.
            if (intent.getBooleanExtra("send", false)) {
                confirmSelection();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // shutdownNow interrupts a compression task that is still running; Glide's memory cache is
        // cleared on the main thread.
        if (executor != null && !executor.isShutdown()) executor.shutdownNow();
        Glide.get(this).clearMemory();
    }

    /**
     * The grid's selection rule. An item that is already selected can always be toggled. A new
     * item is refused once the selection size reaches the limit held in viewModel.selectedIndex,
     * which initViewModel sets to maxCount.
     */
    public static final class SelectChecker implements PictureAdapter.PictureSelectChecker {
        public final ChoosePictureActivity activity;

        public SelectChecker(ChoosePictureActivity activity) {
            this.activity = activity;
        }

        /**
         * A null selection means nothing has been chosen yet, so selection is allowed. Example
         * with a limit of 9 and 9 selected: an item already in the list gets true, so it can be
         * deselected, and a new item gets false.
         */
        public boolean canSelect(MediaItem item) {
            List<MediaItem> selected = activity.viewModel.mediaItems.getValue();
            if (selected == null) return true;
            if (selected.contains(item)) return true;
            return selected.size() >= activity.viewModel.selectedIndex ? false : true;
        }
    }

    /**
     * Lets the grid ask for the next page of the current group.
     */
    public static final class LoadMoreCallback implements PictureAdapter.PictureLoadCallback {
        public final ChoosePictureActivity activity;

        public LoadMoreCallback(ChoosePictureActivity activity) {
            this.activity = activity;
        }
    }
}
