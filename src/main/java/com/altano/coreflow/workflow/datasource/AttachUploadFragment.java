/*
 * Keeps the attachment paths for one schema field, lets the user pick and upload files, and
 * filters the shown list locally by a search key. onActivityCreated reads the arguments, fills
 * items and decides canSelectFile. onRefresh opens the file chooser, and its result reaches
 * onFileResult, which starts the upload through a fresh callback. EventBus list events merge new
 * paths into items, and getValues hands callers a copy. At most one upload is tracked at a time:
 * searching, starting a new upload and detaching each call cancelUpload first.
 */
package com.altano.coreflow.workflow.datasource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.upload.UploadServiceImpl;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.NetUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.workflow.datasource.adapter.SelectedAttachAdapter;
import com.altano.coreflow.workflow.datasource.inter.RefreshListener;
import com.altano.coreflow.workflow.datasource.inter.SelectCallback;
import com.altano.coreflow.workflow.datasource.inter.ValueProvider;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.fileimage.FileSelectorParam;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.metadata.AttachmentMode;
import com.galveza.flowbase.util.SchemaUtil;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the remove listener of its own SelectedAttachAdapter. That adapter casts the listener
 * back to this class and edits items and adapter.items directly, so both fields must stay public
 * and in step.
 */
public class AttachUploadFragment extends BaseFragment
        implements SelectedAttachAdapter.RemoveListener, RefreshListener, SelectCallback, ValueProvider {

    public String entId;
    public String appId;
    public String recordId;
    public Schema schema;
    /**
     * True unless the attachment metadata call type is exactly "radio". It decides whether the
     * file chooser allows 5 files or 1.
     */
    public boolean multiSelect;
    public ArrayList<String> selectedValues;

    /**
     * Full list of attachment paths. The adapter may show a filtered copy, so getValues returns
     * this list and not adapter.items.
     */
    public List<String> items = new ArrayList<>();
    public AYSwipeRecyclerView swipeRecyclerView;
    public SelectedAttachAdapter adapter;
    // 上传回调
    public AyResponseCallback uploadCallback;

    // 是否可以查询
    public boolean canSelectFile = false;

    /**
     * Null until the first search, and onResult treats null the same as an empty key.
     */
    public String searchKey;

    /**
     * 搜索关键字改变时的调用
     */
    @Override
    public void onResult(String str) {
        cancelUpload();
        searchKey = str;
        if (TextUtils.isEmpty(searchKey)) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } else {
            // 本地匹配数据
            List<String> filterItems = new ArrayList<>();
            for (String item : items) {
                // Case-sensitive substring match on the whole path. For example, items
                // ["12_report.pdf", "34_photo.png"] with key "report" leave only the first.
                if (item.contains(searchKey)) {
                    filterItems.add(item);
                }
            }
            adapter.setItems(filterItems);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        entId = bundle.getString("entId");
        appId = bundle.getString("appId");
        recordId = bundle.getString("recordId");
        schema = bundle.getParcelable("schema");
        selectedValues = bundle.getStringArrayList("value");

        // Selection is enabled only when an entId is present and a schema was passed. Otherwise
        // onRefresh refuses to open the chooser.
        if (!TextUtils.isEmpty(entId) && schema != null) {
            AttachmentMode metaData = SchemaUtil.getMetaDataModel(schema, AttachmentMode.class);
            // A null call type also counts as multi-select, because equals is called on the
            // literal.
            this.multiSelect = !"radio".equals(metaData.getCallType());
            items.addAll(selectedValues);
            canSelectFile = true;
        } else {
            canSelectFile = false;
        }
        // 第一进来执行查询触发刷新
        if (canSelectFile) {
            // searchKey is still null here, so this shows the whole items list. onResult uses
            // adapter, so onCreateView must already have built it.
            onResult(searchKey);
        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so list events are received only
        // while the view exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.reloads_layout_items);
        swipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.srv_search_result);
        swipeRecyclerView.getRecyclerView().setItemAnimator(null);
        View empty = LayoutInflater.from(getContext()).inflate(R.layout.o_layout_search_no_result, null);
        swipeRecyclerView.setEmptyView(empty);
        swipeRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        swipeRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        Drawable div = ResourcesCompat.getDrawable(getResources(), R.drawable.divider_dafafa_j, null);
        divider.setDrawable(div);
        swipeRecyclerView.addItemDecoration(divider);
        adapter = new SelectedAttachAdapter(getContext());
        adapter.listener = this;
        swipeRecyclerView.setAdapter(adapter);
    }

    @Override
    public List<String> getValues() {
        // Returns a copy, so callers can change the result without touching items.
        ArrayList<String> result = new ArrayList<>();
        result.addAll(items);
        return result;
    }

    public final void onFileResult(RxResultInfo result) {
        int resultCode = result.getResultCode();
        if (resultCode == Activity.RESULT_OK) {
            // 将文件上传
            Intent data = result.getData();
            ArrayList<String> fileLinks = data.getStringArrayListExtra("fileList");
            // The chooser returns the picked local paths under "fileList". Nothing is uploaded
            // when that list is empty.
            if (CollectionUtil.isEmpty(fileLinks)) {
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                boolean availableNetwork = NetUtil.isNetworkAvailable(activity);
                if (!availableNetwork) {
                    ((BaseActivity) activity).showToast(getString(R.string.network_unavailable));
                    return;
                }
                // Only one upload is tracked. The previous callback is disposed before a new one
                // replaces it in uploadCallback.
                cancelUpload();
                uploadCallback = new DatasourceLoadCallback(this, activity);
                ((BaseActivity) activity).showProgress();
                // Uploads the files for this record and field, using the schema's belongs and id.
                // The response is delivered on the main thread to uploadCallback, which
                // cancelUpload can later dispose.
                UploadServiceImpl
                        .uploadAttach(entId, appId, recordId, schema.getBelongs(), schema.getId(), fileLinks)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(this.uploadCallback);
            }
        }
    }

    @Override
    public void onRefresh() {
        // canSelectFile is set only in onActivityCreated. Before that, or without entId and
        // schema, the user only gets a toast.
        if (!canSelectFile) {
            // 不能选择
            ToastUtil.getInstance().showShortToast(com.altano.coreflow.R.string.upload_unavailable);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Limits the chooser to 5 files in multi-select mode or 1 otherwise, each at most 10 *
            // 1024 * 1024 = 10,485,760 bytes. The chosen files come back through onFileResult.
            FileSelectorParam build = new FileSelectorParam.Builder()
                    .setMaxNum(multiSelect ? 5 : 1)
                    .setMaxFileSize(10 * 1024 * 1024)
                    .build();
            FileImageServiceUtil.navigateChooseFile(activity, build, 0, result -> onFileResult(result));
        }
    }

    /**
     * 取消上传
     */
    public final void cancelUpload() {
        // Disposes the subscription held by the current callback, if it has one, and clears the
        // field so a later call does nothing.
        if (uploadCallback != null) {
            if (uploadCallback != null && uploadCallback.getDisposable() != null) {
                uploadCallback.getDisposable().dispose();
            }
            uploadCallback = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cancelUpload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(List<String> value) {
        if (adapter != null) {
            for (String s : value) {
                // Paths already in items are skipped, so repeated events add no duplicates. For
                // example, items [a] and event [a, b] give [a, b].
                if (!items.contains(s)) {
                    items.add(s);
                }
            }
            // Shows the full merged list, whatever searchKey currently holds.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }
}
