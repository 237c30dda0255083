/*
 * onCreate reads the extras and looks up or creates the shared attachment model under cacheKey. It
 * seeds the pager adapter with the field's current values and the cached local uploads, then wires
 * the tabs, check-all, upload and search controls to the pages. It talks to each page only through
 * marker interfaces (DismissListener, RefreshListener, SelectCallback, ValueProvider), so a page
 * that does not implement one simply ignores that control. The records page reports back through
 * onCheckChanged. On confirm, both pages' values are written to the cache model and returned
 * merged, with no duplicates.
 */
package com.altano.coreflow.workflow.datasource;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.coreflow.R;
import com.altano.coreflow.cache.FormDataCache;
import com.altano.coreflow.cache.model.FormDataCacheModel;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.workflow.datasource.adapter.DatasourcePagerAdapter;
import com.altano.coreflow.workflow.datasource.inter.CheckChangeListener;
import com.altano.coreflow.workflow.datasource.inter.DismissListener;
import com.altano.coreflow.workflow.datasource.inter.RefreshListener;
import com.altano.coreflow.workflow.datasource.inter.SelectCallback;
import com.altano.coreflow.workflow.datasource.inter.ValueProvider;
import com.galveza.flowbase.model.field.Schema;

import java.util.ArrayList;

/**
 * Picks the attachments of a data-source attachment field (AttachmentView, H5 DatasourceJSImpl; extras entId,
 * appId, schema, value (the field's JSON array), recordId, cacheKey): page 0 the data source's records
 * (AttachDatasourceFragment), page 1 local uploads (AttachUploadFragment). Confirming returns the values of both
 * pages as "selectItems" (read by AttachmentView) and "chooseList" (read by DatasourceJSImpl).
 */
@Route(path = "/coreflow/attach/datasource")
public class AttachDatasourceActivity extends BaseActivity implements CheckChangeListener {

    public String entId;
    public String appId;
    public String recordId;
    public String cacheKey;
    public Schema schema;
    /** The form's attachment lists (FormDataCache under cacheKey): values picked from the source and local ones. */
    public FormDataCacheModel attachHelper;
    public DatasourcePagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TextView checkAllText;
    public TextView countText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attach_datasource_activity, getString(R.string.attach_datasource_title));
        Intent intent = getIntent();
        entId = intent.getStringExtra("entId");
        appId = intent.getStringExtra("appId");
        recordId = intent.getStringExtra("recordId");
        cacheKey = intent.getStringExtra("cacheKey");
        schema = intent.getParcelableExtra("schema");
        // Without a cacheKey a fresh model is used and not stored, so choices made here are kept
        // only in the returned result.
        attachHelper = TextUtils.isEmpty(cacheKey) ? null : FormDataCache.get().get(cacheKey);
        if (attachHelper == null) {
            attachHelper = new FormDataCacheModel();
            if (!TextUtils.isEmpty(cacheKey)) {
                // The new model is registered, so a later screen opened with the same cacheKey
                // finds these lists.
                FormDataCache.get().add(cacheKey, attachHelper);
            }
        }
        ArrayList<String> fileValues = new ArrayList<>();
        // Local uploads are keyed by the schema's belongs and id; with no schema the upload page
        // starts empty.
        if (schema != null && attachHelper.containAttachLocal(schema.getBelongs(), schema.getId())) {
            fileValues.addAll(attachHelper.getAttachLocal(schema.getBelongs(), schema.getId()));
        }

        pagerAdapter = new DatasourcePagerAdapter(getSupportFragmentManager());
        pagerAdapter.entId = entId;
        pagerAdapter.appId = appId;
        pagerAdapter.recordId = recordId;
        pagerAdapter.schema = schema;
        // itemValues is a copy of the field's current values, parsed from the JSON array in the
        // value extra.
        pagerAdapter.itemValues = new ArrayList<>(FieldUtil.parseAttachValue(intent.getStringExtra("value")));
        pagerAdapter.fileValues = fileValues;

        viewPager = (ViewPager) findViewById(R.id.attach_datasource_pager);
        viewPager.setAdapter(pagerAdapter);
        checkAllText = (TextView) findViewById(R.id.attach_datasource_check_all);
        countText = (TextView) findViewById(R.id.attach_datasource_count);
        View upload = findViewById(R.id.attach_datasource_upload);
        // onPageSelected does not fire for the first page shown, so the starting visibility of the
        // check-all and upload controls comes from the layout.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                checkAllText.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                upload.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.attach_datasource_tab_source).setOnClickListener(v -> viewPager.setCurrentItem(0));
        findViewById(R.id.attach_datasource_tab_upload).setOnClickListener(v -> viewPager.setCurrentItem(1));
        // Check-all only signals the records page, which toggles its own selection and reports
        // back through onCheckChanged.
        checkAllText.setOnClickListener(v -> {
            Fragment page = getPage(0);
            if (page instanceof DismissListener) {
                ((DismissListener) page).onDismiss();
            }
        });
        upload.setOnClickListener(v -> {
            Fragment page = getPage(1);
            if (page instanceof RefreshListener) {
                ((RefreshListener) page).onRefresh();
            }
        });
        EditText search = (EditText) findViewById(R.id.attach_datasource_search);
        // Search sends the trimmed text to whichever page is visible. Returning false leaves the
        // keyboard's own handling of the action in place.
        search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Fragment page = getPage(viewPager.getCurrentItem());
                if (page instanceof SelectCallback) {
                    ((SelectCallback) page).onResult(v.getText().toString().trim());
                }
            }
            return false;
        });
        findViewById(R.id.attach_datasource_confirm).setOnClickListener(v -> confirm());
    }

    /** The page FragmentPagerAdapter made for a position (it tags each with the pager's id and the position). */
    public final Fragment getPage(int position) {
        // For example, page 1 is tagged "android:switcher:" plus the pager id, ":" and 1. A page
        // not created yet returns null, and the instanceof checks then skip it.
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.attach_datasource_pager + ":" + position);
    }

    public final void confirm() {
        ArrayList<String> picked = new ArrayList<>();
        ArrayList<String> local = new ArrayList<>();
        Fragment source = getPage(0);
        if (source instanceof ValueProvider) {
            picked.addAll(((ValueProvider) source).getValues());
        }
        Fragment upload = getPage(1);
        if (upload instanceof ValueProvider) {
            local.addAll(((ValueProvider) upload).getValues());
        }
        if (schema != null) {
            // Copies are stored, so the cache model does not share list objects with this result.
            // With no schema, nothing is cached.
            attachHelper.setAttachSource(schema.getBelongs(), schema.getId(), new ArrayList<>(picked));
            attachHelper.setAttachLocal(schema.getBelongs(), schema.getId(), new ArrayList<>(local));
        }
        // Picked values keep their order, and local values are added only if not already present.
        // For example, picked [a, b] and local [b, c] give [a, b, c].
        ArrayList<String> all = new ArrayList<>(picked);
        for (String value : local) {
            if (!all.contains(value)) {
                all.add(value);
            }
        }
        Intent data = new Intent();
        // Both keys carry the same merged list, so either reader gets identical values.
        data.putStringArrayListExtra("selectItems", all);
        data.putStringArrayListExtra("chooseList", all);
        setResult(RESULT_OK, data);
        finish();
    }

    /** From the records page: whether every record is fully picked, and how many attachments are. */
    @Override
    public void onCheckChanged(boolean checked, int count) {
        // The button label names the next action: cancel-all when everything is picked, check-all
        // otherwise.
        checkAllText.setText(checked ? R.string.attach_datasource_cancel_all : R.string.attach_datasource_check_all);
        // count is put into the selected-count format string as shown, for example 3 items picked.
        countText.setText(getString(R.string.attach_datasource_selected, count));
    }
}
