/*
 * Lets the user browse storage folder by folder, search by name and pick files, then returns their
 * absolute paths to the caller. Listings and recursive searches run on an RxJava IO scheduler and
 * reach the file adapter on the main thread. The field downloadDir holds the folder being shown,
 * and the breadcrumb list follows it. The adapter calls back through FileSelectorCallback to open
 * folders, toggle files and ask which files are checked. Picks are kept in selectedPaths, keyed by
 * parent folder, which feeds the count label, the finish button, the review sheet and the
 * "fileList" result.
 */
package com.galveza.fileimage.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.color.BaseColorManager;
import com.altano.appresource.entity.FileModel;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.FileUtil;
import com.altano.base.utils.SystemUtil;
import com.altano.base.utils.ThemeUtil;
import com.altano.permission.PermissionXUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.export.fileimage.FileSelectorParam;
import com.galveza.fileimage.R;
import com.galveza.fileimage.adapter.FileChooseAdapter;
import com.galveza.fileimage.adapter.FilePathAdapter;
import com.galveza.fileimage.adapter.FileSelectedAdapter;
import com.galveza.fileimage.binding.DialogInputBinding;
import com.galveza.fileimage.binding.SwipeListBinding;
import com.galveza.fileimage.callback.FileSelectorCallback;
import com.galveza.fileimage.preview.FileOperateCallback;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import app.icon.IconManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * @Description 选择文件界面
 *
 */
@Route(path = "/fileImagePath/chooseFile")
public class FileChooseActivity extends BaseActivity implements FileSelectorCallback, ProgressDialogCallBack,
    TextView.OnEditorActionListener {
    /**
     * Breadcrumb list showing the segments of the current directory path; tapping a segment opens
     * that path through onItemClick.
     */
    public RecyclerView tipsRecycler;
    public FilePathAdapter tipsAdapter;

    /**
     * Finish button. updateSelectCount enables it only while at least one file is selected, and a
     * click returns the selection through selectFinish.
     */
    public TextView finishButton;
    /**
     * Read from the "param" intent extra by initParams. Its maximum count and maximum file size
     * govern selection and filtering, and a value of zero or less for either means no limit.
     */
    public FileSelectorParam selectorParam;
    /**
     * Set to isFileAllowed in initParams. Both the listing filter and the search filter apply it
     * first, so entries that no longer exist and files above the size limit never reach the list.
     */
    public FileFilter fileFilter;

    public AYSwipeRecyclerView swipeRecycler;
    public LinearLayoutManager layoutManager;
    public FileChooseAdapter fileAdapter;

    /**
     * Selected absolute file paths, keyed by their parent folder path. checkFile writes it, and
     * isCheck, isSelectionFull, updateSelectCount and getSelectedPaths read it. A path is stored
     * at most once, because checkFile removes a path that is already present instead of adding it
     * again.
     */
    public Map<String, List<String>> selectedPaths = new HashMap<>();
    /**
     * Set once from FileUtil.getSD() and handed to the path adapter as the base of the breadcrumb.
     */
    public String rootDir;
    /**
     * Despite its name, this holds the directory currently shown. It starts at the download
     * directory, and openDirectory overwrites it with each path it opens, on success and on
     * failure. clearSearch, exitSearchMode and searchFiles therefore all act on the folder being
     * browsed.
     */
    public String downloadDir;
    /**
     * Header views bound in createHeadView. Search mode is marked by the visibility of
     * contentLayout, which onBackPressed checks.
     */
    public DialogInputBinding headViews;

    public SwipeListBinding mainViews;
    /**
     * Last visible row for each directory path, saved when a directory is left and restored when
     * it is opened again.
     */
    public Map<String, Integer> scrollPositions = new HashMap<>();


    /**
     * Each lookup is nested so that id always holds the last one tried, and any null falls through
     * to the throw below with id naming the missing view. Example: if search_edit is absent, id
     * equals R.id.search_edit and the exception message carries its resource name.
     */
    @Override
    public View createHeadView(String title) {
        View view = getLayoutInflater().inflate(R.layout.qy_file_image_activity_file_choose_head, null, false);
        int id = R.id.back;
        ImageView back = view.findViewById(id);
        if (back != null) {
            id = R.id.head_left;
            LinearLayout headLeft = view.findViewById(id);
            if (headLeft != null) {
                id = R.id.head_right;
                LinearLayout headRight = view.findViewById(id);
                if (headRight != null) {
                    id = R.id.head_title_root;
                    RelativeLayout headTitleRoot = view.findViewById(id);
                    if (headTitleRoot != null) {
                        id = R.id.search;
                        IconTextView search = view.findViewById(id);
                        if (search != null) {
                            id = R.id.search_bg;
                            View searchBg = view.findViewById(id);
                            if (searchBg != null) {
                                id = R.id.search_cancel;
                                TextView searchCancel = view.findViewById(id);
                                if (searchCancel != null) {
                                    id = R.id.search_clear;
                                    IconTextView searchClear = view.findViewById(id);
                                    if (searchClear != null) {
                                        id = R.id.search_edit;
                                        EditText searchEdit = view.findViewById(id);
                                        if (searchEdit != null) {
                                            id = R.id.search_icon;
                                            IconTextView searchIconView = view.findViewById(id);
                                            if (searchIconView != null) {
                                                id = R.id.search_layout;
                                                ConstraintLayout searchLayout = view.findViewById(id);
                                                if (searchLayout != null) {
                                                    id = R.id.title;
                                                    TextView titleView = view.findViewById(id);
                                                    if (titleView != null) {
                                                        headViews = new DialogInputBinding((RelativeLayout) view, back,
                                                            headLeft, headRight, headTitleRoot, search, searchBg,
                                                            searchCancel, searchClear, searchEdit, searchIconView,
                                                            searchLayout, titleView);
                                                        titleView.setText(title);
                                                        headViews.deleteButton.setText(IconManager.resetLoader().getIcon("搜索"));
                                                        headViews.closeButton.setText(IconManager.resetLoader().getIcon("搜索"));
                                                        headViews.editButton.setText(IconManager.resetLoader().getIcon("已拒绝"));
                                                        // The keyboard search action is routed to
                                                        // onEditorAction. The back icon goes through
                                                        // onBackPressed, so an open search is closed before
                                                        // the screen is.
                                                        headViews.inputField.setOnEditorActionListener(this);
                                                        headViews.icon.setOnClickListener(this::onBackClick);
                                                        headViews.deleteButton.setOnClickListener(this::showSearchBar);
                                                        headViews.editButton.setOnClickListener(this::clearSearch);
                                                        headViews.closeButton.setOnClickListener(this::onCloseSearchClick);
                                                        // A header colour set in BaseColorManager wins over
                                                        // the theme's dark primary; exitSearchMode makes the
                                                        // same choice when it restores the status bar.
                                                        int headColor;
                                                        if (BaseColorManager.isHasSetHeadColor()) {
                                                            headColor = BaseColorManager.getHeadColor();
                                                        } else {
                                                            headColor = ThemeUtil.getDarkColorPrimary(this);
                                                        }
                                                        headViews.container.setBackgroundColor(headColor);
                                                        ImageViewCompat.setImageTintList(headViews.icon,
                                                                ColorStateList.valueOf(BaseColorManager.getIconTextColor()));
                                                        headViews.countText.setTextColor(BaseColorManager.getIconTextColor());
                                                        headViews.deleteButton.setTextColor(BaseColorManager.getIconTextColor());
                                                        return headViews.root;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Enters search mode by hiding the breadcrumb and showing the search input with focus and
     * keyboard. It also switches the status bar to the main background, with dark icons unless
     * night mode is on.
     */
    private void showSearchBar(View view) {
        mainViews.fileList.setVisibility(View.GONE);
        headViews.contentLayout.setVisibility(View.VISIBLE);
        headViews.inputField.requestFocus();
        SystemUtil.showSoftInput(headViews.inputField);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.bg_main).keyboardEnable(true)
            .statusBarDarkFont(!ThemeUtil.isAppNightMode(this)).navigationBarColor(R.color.bg_main)
            .navigationBarEnable(true).init();
    }

    /**
     * Empties the input and reloads the folder being browsed, replacing any search results. On
     * success, openDirectory also hides the search input.
     */
    private void clearSearch(View view) {
        headViews.inputField.setText(null);
        openDirectory(downloadDir);
    }

    /**
     * Scrolls the breadcrumb to its last segment, which is the deepest folder of the current path.
     */
    private void scrollToEnd() {
        tipsRecycler.smoothScrollToPosition(tipsAdapter.pathItems.size() - 1);
    }

    /**
     * Builds the content view with the same missing-view check as createHeadView. initParams must
     * run before setupFileList and the first openDirectory, because both read selectorParam,
     * rootDir and downloadDir.
     */
    public final void init() {
        View view = getLayoutInflater().inflate(R.layout.qy_file_image_activity_file_choose, null, false);
        int id = R.id.activity_file_choose_recycle;
        AYSwipeRecyclerView recycle = view.findViewById(id);
        if (recycle != null) {
            id = R.id.activity_file_choose_selectFinish;
            TextView selectFinishView = view.findViewById(id);
            if (selectFinishView != null) {
                id = R.id.activity_file_choose_selectTip;
                TextView selectTipView = view.findViewById(id);
                if (selectTipView != null) {
                    id = R.id.tips_list;
                    RecyclerView tipsList = view.findViewById(id);
                    if (tipsList != null) {
                        ConstraintLayout root = (ConstraintLayout) view;
                        mainViews = new SwipeListBinding(root, recycle, selectFinishView, selectTipView, tipsList);
                        setContentView(root, getString(R.string.qy_file_image_file_choose_title));
                        initParams();
                        setupFileList();
                        openDirectory(downloadDir);
                        return;
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    /**
     * Wires the file list, the breadcrumb and the selection footer. The file adapter receives this
     * activity as its FileSelectorCallback, so the adapter's calls to checkDir, checkFile and
     * isCheck land here.
     */
    public final void setupFileList() {
        tipsRecycler = mainViews.fileList;
        finishButton = mainViews.titleText;
        swipeRecycler = mainViews.swipeList;
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        swipeRecycler.setLayoutManager(layoutManager);
        fileAdapter = new FileChooseAdapter(this);
        fileAdapter.callback = this;
        swipeRecycler.setAdapter(fileAdapter);
        swipeRecycler.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        swipeRecycler.setEmptyView(View.inflate(this, R.layout.qy_file_image_file_nothing_bg, null));
        finishButton.setOnClickListener(this::onFinishClick);
        mainViews.emptyText.setOnClickListener(this::showSelectedSheet);
        tipsAdapter = new FilePathAdapter(this, rootDir);
        tipsRecycler.setAdapter(tipsAdapter);
        // The breadcrumb shows the download directory before the first listing completes.
        tipsAdapter.setPath(downloadDir);
        tipsAdapter.setOnItemClickListener(this::onItemClick);
        // Shows the initial count of zero and disables the finish button before anything is
        // picked.
        updateSelectCount();
    }

    /**
     * The breadcrumb item at index i opens the path stored on that segment.
     */
    private void onItemClick(View view, int i, RecyclerView.ViewHolder viewHolder) {
        openDirectory(tipsAdapter.pathItems.get(i).path);
    }

    /**
     * Runs on the IO scheduler inside openDirectory's Observable and lists one level of filePath
     * through acceptFile. Each entry is converted with no keyword, so no name is highlighted, and
     * one list is emitted before completion.
     */
    private void loadDirectory(String filePath, ObservableEmitter<List<FileModel>> emitter) {
        List<File> files = FileUtil.getFileByDir(filePath, this::acceptFile);
        List<FileModel> fileModels = new ArrayList<>();
        for (File file : files) {
            fileModels.add(toFileModel(file, null));
        }
        emitter.onNext(fileModels);
        emitter.onComplete();
    }

    /**
     * Called once the permission request resolves. A grant builds the screen; a denial closes the
     * activity without setting a result.
     */
    private void onPermissionResult(boolean isPermissionGranted, List<String> strings, List<String> strings1) {
        if (isPermissionGranted) {
            init();
        } else {
            finish();
        }
    }

    /**
     * Filter for plain listings. isFileAllowed must pass first; directories are then kept only
     * when not hidden, while hidden files are still listed.
     */
    private boolean acceptFile(File file) {
        if (fileFilter.accept(file)) {
            if (file.isDirectory()) {
                return !file.isHidden(); // 过滤隐藏文件夹
            }
            return true;
        }
        return false;
    }

    /**
     * Search filter given to listFilesRecursive. Non-hidden directories pass regardless of name so
     * the walk can descend into them, while files must contain the keyword, case-sensitively.
     * Example: keyword "plan" keeps plan.txt and myplan.doc but not Plan.txt.
     */
    private boolean acceptSearchFile(String keyword, File file) {
        if (fileFilter.accept(file)) {
            if (file.isDirectory()) {
                return !file.isHidden();
            }
            return file.getName().contains(keyword);
        }
        return false;
    }

    /**
     * Walks the whole tree under the folder being browsed, then drops directories whose names lack
     * the keyword but keeps matching files found inside them. Example: with keyword "plan",
     * docs/plan.txt is kept and docs itself is dropped.
     */
    private void searchFiles(String keyword, ObservableEmitter<List<FileModel>> emitter) {
        List<File> files = listFilesRecursive(downloadDir, todo -> acceptSearchFile(keyword, todo));
        List<File> filter = new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory() && !file.getName().contains(keyword)) {
                continue; // 过滤了名称不匹配的文件夹
            }
            filter.add(file);
        }
        // Directories sort before files, and within each group names compare with
        // String.compareTo, so uppercase sorts before lowercase. Example: folder "b" and files
        // "a.txt" and "B.txt" come out as b, B.txt, a.txt.
        Collections.sort(filter, (file1, file2) -> {
            if (file1.isDirectory()) {
                if (file2.isDirectory()) {
                    // 都是文件夹
                } else {
                    return -1; // 文件1是文件夹，排在文件2之前
                }
            } else {
                if (file2.isDirectory()) {
                    return 1; // 文件2是文件夹，排在文件1之前
                } else {
                    // 均不是文件夹
                }
            }
            return file1.getName().compareTo(file2.getName());
        });
        // Each result is converted with the keyword, so the first match in its name is coloured.
        List<FileModel> fileModels = new ArrayList<>();
        for (File file : filter) {
            fileModels.add(toFileModel(file, keyword));
        }
        emitter.onNext(fileModels);
        emitter.onComplete();
    }

    /**
     * Entries that no longer exist are rejected and directories always pass. A file passes when
     * the size limit is zero or less, or when File.length() in bytes is at most the limit.
     * Example: with a limit of 1048576, a 1048576-byte file passes and a 1048577-byte file does
     * not.
     */
    private boolean isFileAllowed(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // 文件夹不拦截
            return true;
        }
        if (selectorParam.getMaxFileSize() <= 0) {
            return true;
        }
        return file.length() <= selectorParam.getMaxFileSize();
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String content = headViews.inputField.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                SystemUtil.hideSoftInput(headViews.inputField);
                searchByKeyword(content);
                return true;
            } else {
                showToast(R.string.qy_resource_toast_entere_key);
            }
        }
        return false;
    }

    private void onCloseSearchClick(View v) {
        exitSearchMode();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onFinishClick(View v) {
        selectFinish(v);
    }

    /**
     * Builds the list model from a File. getParentFile must be non-null, so a path with no parent
     * throws NullPointerException. With a null or empty keyword, or one not found in the name, the
     * plain name is used.
     */
    public final FileModel toFileModel(File file, String keyword) {
        FileModel model = new FileModel();
        model.setFilePath(file.getAbsolutePath());
        model.setFile(!file.isDirectory());
        model.setFileDir(Objects.requireNonNull(file.getParentFile()).getAbsolutePath());
        if (file.isDirectory()) {
            model.setFileSize(file.length());
        }
        String fileName = file.getName();
        SpannableString string;
        if (TextUtils.isEmpty(keyword)) {
            string = new SpannableString(fileName);
            model.setFileName(string);
            return model;
        }
        // Only the first occurrence is highlighted. Example: in "report_2.pdf" the keyword "rt_"
        // starts at index 4, so the span runs from 4 up to, but not including, 7.
        int start = fileName.indexOf(keyword);
        if (start == -1) {
            string = new SpannableString(fileName);
            model.setFileName(string);
            return model;
        }
        SpannableString style = new SpannableString(fileName);
        // 样式：添加一个前景颜色
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qy_file_image_search_flag)),
            start,
            start + keyword.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        model.setFileName(style);
        return model;
    }


    /**
     * Opened from the count label. It ignores rapid repeat taps and does nothing while no file is
     * selected. Otherwise it lists the selected paths in getSelectedPaths order in a bottom sheet,
     * and FileOperateCallback receives the same model list, adapter and dialog.
     */
    private void showSelectedSheet(View view) {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        ArrayList<String> selectFileList = getSelectedPaths();
        if (selectFileList.isEmpty()) { // 未选择任何文件，不打开弹窗
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        List<FileModel> fileModels = new ArrayList<>();
        for (String file : selectFileList) {
            fileModels.add(toFileModel(new File(file), null));
        }
        FileSelectedAdapter adapter = new FileSelectedAdapter(this);
        adapter.files = fileModels;
        adapter.callback = new FileOperateCallback(this, fileModels, adapter, dialog);
        View sheet = View.inflate(this, R.layout.qy_file_image_view_fileselect_bottomsheet, null);
        RecyclerView recyclerView = sheet.findViewById(R.id.view_fileselect_bottomsheet_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.qy_file_image_file_line);
        decoration.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        dialog.setContentView(sheet);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Flattens selectedPaths with folder keys in ascending String order, and each folder's files
     * in the order they were picked. Example: {"/s/b": ["/s/b/2", "/s/b/1"], "/s/a": ["/s/a/9"]}
     * yields /s/a/9, /s/b/2, /s/b/1.
     */
    public final ArrayList<String> getSelectedPaths() {
        ArrayList<String> list = new ArrayList<>();
        List<String> head = new ArrayList<>(selectedPaths.keySet());
        Collections.sort(head, (o1, o2) -> o1.compareTo(o2));
        for (String folder : head) {
            List<String> paths = selectedPaths.get(folder);
            if (paths != null) {
                list.addAll(paths);
            }
        }
        return list;
    }

    /**
     * Depth-first walk that appends each accepted entry followed by everything accepted beneath
     * it. The filter also decides which directories are entered, so a rejected directory hides its
     * whole subtree. A directory for which listFiles returns null contributes nothing.
     */
    public final List<File> listFilesRecursive(String path, FileFilter fileFilter) {
        File directory = new File(path);

        // 获取当前目录下的所有文件和文件夹
        File[] files = directory.listFiles(fileFilter);

        List<File> fileList = new ArrayList<>();
        if (files == null) {
            return fileList;
        }

        // 遍历当前目录下的文件和文件夹
        for (File file : files) {
            // 将文件和文件夹添加到列表中
            fileList.add(file);

            // 如果是文件夹，则递归调用
            if (file.isDirectory()) {
                fileList.addAll(listFilesRecursive(file.getAbsolutePath(), fileFilter));
            }
        }

        return fileList;
    }

    // 路径跳转
    public final void openDirectory(String path) {
        // Lists path on the IO scheduler and handles the result on the main thread. The activity
        // passed to AyResponseCallback implements ProgressDialogCallBack.
        Observable.<List<FileModel>>create(emitter -> loadDirectory(path, emitter))
            .subscribeOn(Rx.createIOScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new AyResponseCallback<List<FileModel>>(this) {
                @Override
                public void onFail(ApiException apiException) {
                    super.onFail(apiException);
                    // On failure the breadcrumb still moves to path, since downloadDir is updated
                    // before refreshDirectory.
                    downloadDir = path;
                    refreshDirectory();
                }

                // The scroll position is saved under downloadDir before that field is reassigned,
                // so it records the directory being left; only then does the current path advance.
                @Override
                public void onSuccess(List<FileModel> models) {
                    // 记住滚动位置
                    scrollPositions.put(downloadDir, layoutManager.findLastVisibleItemPosition());
                    // 显示目录
                    fileAdapter.files = models;
                    swipeRecycler.notifyDataSetChanged();
                    // 更新路径标题框
                    downloadDir = path;
                    refreshDirectory();
                    // A successful listing also closes and clears the search input, so opening a
                    // folder from search results leaves the input.
                    headViews.contentLayout.setVisibility(View.GONE);
                    headViews.inputField.setText(null);
                    SystemUtil.hideSoftInput(headViews.inputField);
                    if (scrollPositions.containsKey(path)) {
                        // Deferred with a posted message, so the scroll is not issued within the
                        // same pass as the data change.
                        new Handler().post(() -> scrollToSavedPosition(path));
                    }
                }

                // Posted only when the path has a saved entry, so pos is non-null here.
                private void scrollToSavedPosition(String path) {
                    // 跳转到以前浏览的位置
                    Integer pos = scrollPositions.get(path);
                    swipeRecycler.getRecyclerView().scrollToPosition(pos);
                }
            });
    }

    /**
     * Runs searchFiles on the IO scheduler and puts the results in the file list on the main
     * thread. Unlike openDirectory, it leaves downloadDir and the breadcrumb unchanged, so closing
     * search reloads the folder the search started from.
     */
    public final void searchByKeyword(String keyword) {
        Observable.<List<FileModel>>create(emitter -> searchFiles(keyword, emitter))
            .subscribeOn(Rx.createIOScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new AyResponseCallback<List<FileModel>>(this) {
                @Override
                public void onSuccess(List<FileModel> models) {
                    fileAdapter.files = models;
                    swipeRecycler.notifyDataSetChanged();
                }

                @Override
                public void onFail(ApiException apiException) {
                    super.onFail(apiException);
                    showToast(R.string.qy_file_image_toast_search_error); // 搜索失败啦
                }
            });
    }

    /**
     * There is no limit when maxNum is zero or less, and an empty selection is never full.
     * Otherwise all selected paths across folders are counted. Example: maxNum 3 with two folders
     * holding 2 and 1 paths gives 3, which is full.
     */
    public final boolean isSelectionFull() {
        if (selectorParam.getMaxNum() <= 0) {
            return false;
        }
        if (selectedPaths.isEmpty()) {
            return false;
        }
        List<String> set = new ArrayList<>();
        for (String folder : selectedPaths.keySet()) {
            List<String> paths = selectedPaths.get(folder);
            if (paths != null) {
                set.addAll(paths);
            }
        }
        return set.size() >= selectorParam.getMaxNum();
    }


    @Override
    public void checkDir(FileModel dir, int position) {
        openDirectory(dir.getFilePath());
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void checkFile(FileModel file, int position) {
        // The parent folder is the key under which this file's path is stored.
        String folder = file.getFileDir();
        // With a maximum of exactly one, any tap replaces the whole selection, and re-tapping the
        // selected file leaves it selected. The full refresh redraws the previously checked row,
        // which may be anywhere in the list.
        if (selectorParam.getMaxNum() == 1) {
            // 单选情况下，替换已选文件
            selectedPaths.clear();
            List<String> list = new ArrayList<>();
            list.add(file.getFilePath());
            selectedPaths.put(folder, list);
            fileAdapter.notifyDataSetChanged();
            updateSelectCount();
            return;
        }
        // Multi-select toggles the path. A selected path is removed even when the limit is
        // reached, while adding is refused once isSelectionFull is true.
        if (selectedPaths.containsKey(folder)) {
            List<String> list = selectedPaths.get(folder);
            if (list.contains(file.getFilePath())) {
                list.remove(file.getFilePath());
            } else {
                if (isSelectionFull()) {
                    return;
                }
                list.add(file.getFilePath());
            }
        } else {
            if (isSelectionFull()) {
                return;
            }
            List<String> list = new ArrayList<>();
            list.add(file.getFilePath());
            selectedPaths.put(folder, list);
        }
        // Only the tapped row changes in multi-select, so refreshing that one item is enough.
        fileAdapter.notifyItemChanged(position);
        updateSelectCount();
    }

    @Override
    public boolean isCheck(FileModel file) {
        String folder = file.getFileDir();
        if (selectedPaths.containsKey(folder)) {
            List<String> selected = selectedPaths.get(folder);
            if (selected != null) {
                return selected.contains(file.getFilePath());
            }
        }
        return false;
    }

    @Override
    public void delFile(FileModel file) {

    }

    /**
     * Returns every selected path, in getSelectedPaths order, under "fileList" with RESULT_OK and
     * closes the screen; rapid repeat taps are ignored.
     */
    public void selectFinish(View v) {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent();
        // 返回完整路径列表
        intent.putExtra("fileList", getSelectedPaths());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Throws IllegalArgumentException when the "param" extra is absent or reads as null. The
     * filter is bound after selectorParam is set because isFileAllowed reads its size limit.
     */
    public final void initParams() {
        Intent intent = getIntent();
        if (intent.hasExtra("param")) {
            selectorParam = intent.getParcelableExtra("param");
        }
        if (selectorParam == null) {
            throw new IllegalArgumentException(getString(R.string.qy_file_image_toast_no_arg)); // 未设定任何参数
        }
        fileFilter = this::isFileAllowed;
        // rootDir is the base of the path header; the browsing start point is the download
        // directory, which lies under it.
        rootDir = FileUtil.getSD();
        downloadDir = FileUtil.getDownloadDir();
    }

    /**
     * API level R and newer asks for MANAGE_EXTERNAL_STORAGE; older levels ask for
     * READ_EXTERNAL_STORAGE. init runs before the request is made, and onPermissionResult runs
     * init again on a grant or finishes on a denial.
     */
    public final void requestStoragePermission() {
        init();
        String type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            type = Manifest.permission.MANAGE_EXTERNAL_STORAGE;
        } else {
            type = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        PermissionXUtil.progressWithReason(this, type).request(this::onPermissionResult);
    }

    /**
     * Restores the breadcrumb, hides and clears the search input, and reloads the folder being
     * browsed in place of search results. It then returns the status bar to the header colour with
     * light icons.
     */
    public final void exitSearchMode() {
        mainViews.fileList.setVisibility(View.VISIBLE);
        headViews.contentLayout.setVisibility(View.GONE);
        headViews.inputField.setText(null);
        SystemUtil.hideSoftInput(headViews.inputField);
        openDirectory(downloadDir);
        int headColor;
        if (BaseColorManager.isHasSetHeadColor()) {
            headColor = BaseColorManager.getHeadColor();
        } else {
            headColor = ThemeUtil.getDarkColorPrimary(this);
        }
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColorInt(headColor)
            .keyboardEnable(true).statusBarDarkFont(false).navigationBarColor(R.color.bg_main)
            .navigationBarEnable(true).init();
    }


    /**
     * Does nothing while downloadDir is null. Otherwise it rebuilds the breadcrumb and scrolls it
     * to the last segment in a posted runnable, so the scroll runs after the adapter update.
     */
    public final void refreshDirectory() {
        if (downloadDir == null) {
            return;
        }
        tipsAdapter.setPath(downloadDir);
        tipsRecycler.post(this::scrollToEnd);
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    /**
     * Sums the paths in every folder. With no limit the label shows only the count; otherwise it
     * shows the count and the maximum, so 2 picked with maxNum 5 fills tip2 with "2" and "5". The
     * finish button is enabled only when the sum is above zero.
     */
    public final void updateSelectCount() {
        int size = 0;
        for (String folder : selectedPaths.keySet()) {
            List<String> paths = selectedPaths.get(folder);
            if (paths != null) {
                size += paths.size();
            }
        }
        if (selectorParam.getMaxNum() <= 0) {
            mainViews.emptyText.setText(getString(R.string.qy_file_image_select_tip1, String.valueOf(size)));
        } else {
            mainViews.emptyText.setText(getString(R.string.qy_file_image_select_tip2, String.valueOf(size),
                String.valueOf(selectorParam.getMaxNum())));
        }
        finishButton.setEnabled(size > 0);
    }

    @Override
    public void onBackPressed() {
        if (headViews.contentLayout.getVisibility() == View.VISIBLE) {
            exitSearchMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestStoragePermission();
    }
}
