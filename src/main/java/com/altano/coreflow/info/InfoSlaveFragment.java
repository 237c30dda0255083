/*
 * Builds a read-only view of one slave (sub-table) record inside a scroll container, from fragment
 * arguments and cached data. The record comes from SlaveCache, and its fields are bound to schemas
 * cached under schemaId_slaveId. Each field's view is placed into the InfoBlockView that lists it.
 * All providers share one FieldValueCenter and one DefaultDetailValue that is keyed by the
 * record's data key. Setup runs once in onCreateView, and the view binding is released in
 * onDestroyView.
 */
package com.altano.coreflow.info;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.util.ParcelHelper;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.cache.util.CacheUtil;
import com.altano.coreflow.databinding.ScrollContainerBinding;
import com.altano.coreflow.datacenter.AbstractFieldCenter;
import com.altano.coreflow.datacenter.FieldValueCenter;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.detail.listener.impl.DefaultDetailValue;
import com.altano.coreflow.entity.FormInfo;
import com.altano.coreflow.info.listener.SelectableChecker;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.model.InfoBlockField;
import com.altano.coreflow.info.util.SlaveCache;
import com.altano.coreflow.info.view.InfoBlockView;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports itself as not selectable through SelectableChecker.
 */
public class InfoSlaveFragment extends BaseFragment implements SelectableChecker {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime.
     */
    public ScrollContainerBinding binding;
    public SlaveItem slaveItem;
    public String slaveName;
    public String slaveId;
    /**
     * Replaced by the "block" argument in onCreateView, which may be null.
     */
    public List<InfoBlock> infoBlocks = new ArrayList<>();
    /**
     * Holds every field provider built here, keyed by Field, and is also wired into each of them
     * as parent, focus, relation and change listener.
     */
    public AbstractFieldCenter dataCenter;
    public FormInfo formInfo;
    public DetailValueSupplier listener;

    @Override
    public void onCreateView(Bundle savedInstanceState) {

        View view = getLayoutInflater().inflate(CoreFlowResourceIds.layout_scroll_container, null, false);
        int contentId = ViewIds.content;
        LinearLayout content = (LinearLayout) view.findViewById(contentId);
        // Fails fast with the missing view's resource name instead of a later cast or null error.
        if (content == null) {
            String resourceName = view.getResources().getResourceName(contentId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new ScrollContainerBinding((ScrollView) view, content);

        setContentView(view);

        Bundle args = getArguments();
        // "getSlaveItemId" carries a position into SlaveCache, not an id, and defaults to 0.
        int position = args.getInt("getSlaveItemId", 0);
        slaveItem = SlaveCache.getInstance().getSlaveItem(position);

        slaveId = args.getString("slaveId");
        slaveName = args.getString("slaveName");
        infoBlocks = args.getParcelableArrayList("block");

        DetailData slaveDetail = args.getParcelable("slaveDetail");

        List<Field> slaveFields = slaveItem.fields;
        if (slaveFields != null) {
            // Form titles are set from the blocks only when the record has a field list.
            InfoDataUtils.setFieldFormTitle(slaveFields, infoBlocks);
        }

        // Caches the fields under slaveId even when the list is null.
        FlowCache.getInstance().putFieldList(slaveItem.fields, slaveId);

        dataCenter = new FieldValueCenter();

        // Assigned from ParcelHelper.copy of the argument, and the extras entry below is added to
        // this object rather than to slaveDetail.
        DetailData originData = ParcelHelper.copy(slaveDetail);

        // Maps the record's dataSource to the slave item's id in the extras stored below.
        originData.extras.put(slaveDetail.dataSource, slaveItem.id);
        String dataKey = CacheUtil.buildFormDataKey("slave", originData.dataSource);

        listener = new DefaultDetailValue(dataKey);
        // The same dataKey names both the MMKV instance that stores originData under "detail" and
        // the DefaultDetailValue passed to every provider.
        MMKV mmkv = MMKV.mmkvWithID(dataKey);
        mmkv.encode("detail", originData);


        formInfo = new FormInfo();
        formInfo.setStatus(2);


        BaseActivity context = this.getBaseActivity();
        SlaveItem slaveItem = this.slaveItem;
        LinearLayout flContainer = binding.content;

        // Any exception while building the views is only printed, which can leave the container
        // partly filled.
        try {
            LinearLayout.LayoutParams matchParentParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // With no blocks or no fields the container stays empty, because field views are only
            // ever added inside blocks.
            if (infoBlocks == null || infoBlocks.size() == 0) {
                return;
            }
            if (slaveItem.fields == null || slaveItem.fields.size() == 0) {
                return;
            }
            for (Field field : slaveItem.fields) {
                // Replaces each field's schema with the one cached for this slave table, which may
                // be null; such fields are skipped below.
                Schema schema = FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + slaveId);
                field.setSchema(schema);
                field.table_id = slaveId;
                field.table_title = slaveName;
            }
            // Views are created in form-index order, so the order inside each block follows that
            // index.
            List<Field> fieldList = InfoDataUtils.sortByFormIndex(slaveItem.fields);

            // Keys are field ids taken from the block definitions; a field listed by two blocks is
            // placed in the block that comes last.
            Map<String, InfoBlockView> blockMap = new HashMap<>();
            for (InfoBlock block : infoBlocks) {
                InfoBlockView blockView = new InfoBlockView(context);
                blockView.bindBlock(block);
                blockView.setShowLine(false);
                List<InfoBlockField> blockFields = block.getBlockFields();
                // Only blocks that list fields show a top section; empty blocks update their
                // visibility right away because nothing will be added to them later.
                if (blockFields != null && blockFields.size() > 0) {
                    blockView.setBlockTopEnabled(true);
                    for (InfoBlockField infoField : blockFields) {
                        blockMap.put(infoField.getField(), blockView);
                    }
                } else {
                    blockView.setBlockTopEnabled(false);
                    blockView.updateBlockVisibility();
                }
                flContainer.addView(blockView, matchParentParam);
            }
            for (Field field : fieldList) {
                // The provider is created before the schema check, so skipped fields still get a
                // provider, but it is never registered.
                AbstractFieldProvider provider = InfoViewHelper.createProvider(field);
                // Fields without a schema, or with type "system" after trimming, get no view.
                if (field.getSchema() == null || field.getSchema().getType().trim().equals("system")) {
                    continue;
                }

                //设置从表公共部分
                provider.parentListener = dataCenter;
                provider.focusListener = dataCenter;
                provider.relationListener = dataCenter;
                provider.changeListener = dataCenter;
                provider.detailListener = listener;

                provider.formInfo = formInfo;
                // Forces read-only display whatever the schema allows, because this fragment only
                // shows the record.
                provider.forceReadOnly = true;
                dataCenter.providers.put(field, provider);

                View fieldView = provider.createView(context, field);
                // A field that belongs to no block gets a view, but that view is never added to
                // the layout.
                if (blockMap.containsKey(field.getSchema().getId())) {
                    InfoBlockView blockView = blockMap.get(field.getSchema().getId());
                    provider.infoBlock = blockView;
                    blockView.addContentView(fieldView);
                }
            }

            for (InfoBlockView blockView : blockMap.values()) {
                // Runs after all field views are added, so each block can judge its visibility
                // from its final contents.
                blockView.updateBlockVisibility();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        binding = null;

    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
