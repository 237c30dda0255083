/*
 * Shows one slave item as a read-only form in a scroll container. onCreateView reads the slave
 * item, ids, info blocks and a detail record from the arguments, then stores a slave-specific
 * detail record in MMKV. It then prepares the fields from the form cache and builds one provider
 * view per field. All providers share one FieldValueCenter as listener and one FormInfo, and are
 * forced read-only.
 */
package com.altano.coreflow.workflow;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.util.ParcelHelper;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.ViewUtil;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.cache.FormCache;
import com.altano.coreflow.cache.model.FormCacheBean;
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
import com.altano.coreflow.info.util.SlaveCache;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class SlaveFormFragment extends BaseFragment implements SelectableChecker {
    public SlaveItem slaveItem;
    public String slaveId;
    public String slaveName;
    public FormCacheBean formCache;
    public String formCacheKey;
    public List<Field> fieldList;
    public AbstractFieldCenter dataCenter;
    public FormInfo formInfo;
    public DetailValueSupplier detailListener;
    /**
     * Replaced by the "block" argument list in onCreateView.
     */
    public List<InfoBlock> infoBlocks = new ArrayList<>();

    /**
     * Full width, wrapped height; shared by every field view added to the container.
     */
    public LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public ScrollContainerBinding formBinding;


    @Override
    public void onCreateView(Bundle savedInstanceState) {
        formBinding=ScrollContainerBinding.inflate(getLayoutInflater(),null,false);
        setContentView(formBinding.getRoot());
        // Arguments are required: the slave item, ids, blocks and detail all come from them.
        Bundle bundle=getArguments();
        formCacheKey=bundle.getString("formCacheKey");
        String node_id = bundle.getString("nodeId");
        // The slave item id defaults to 0 when absent, and the item itself is looked up in
        // SlaveCache.
        int slaveItemId = bundle.getInt("getSlaveItemId", 0);
        slaveItem = SlaveCache.getInstance().getSlaveItem(slaveItemId);
        slaveId = bundle.getString("slaveId");
        slaveName = bundle.getString("slaveName");
        infoBlocks = bundle.getParcelableArrayList("block");
        DetailData _detail = bundle.getParcelable("slaveDetail");
        DetailData detail = ParcelHelper.copy(_detail);
        // The copied detail gets an extras entry under its dataSource key holding this slave
        // item's id; detail.extras must be non-null.
        detail.extras.put(_detail.dataSource, slaveItem.id);
        // The same slave key names both the MMKV store written below and the DefaultDetailValue
        // given to the providers.
        String dataKey = CacheUtil.buildFormDataKey("slave", detail.dataSource);
        detailListener = new DefaultDetailValue(dataKey);
        MMKV.mmkvWithID(dataKey).encode("detail", detail);

        formCache = FormCache.get().get(formCacheKey);
        // This local list shadows the fieldList member until it is assigned further down; it
        // starts from the slave item's fields when there are any.
        List<Field> fieldList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(slaveItem.fields)){
            fieldList.addAll(slaveItem.fields);
        }

        // Each field takes its schema from the form cache by slave id and its current schema id,
        // so getSchema() must be non-null. Table id and title are set to the slave's.
        for (Field field : fieldList) {
            field.setSchema(formCache.getSchema(slaveId, field.getSchema().getId()));
            field.table_id = slaveId;
            field.table_title = slaveName;
        }
        // System fields are removed, then the rest are sorted by form index before block titles
        // and attach config are applied.
        fieldList = InfoDataUtils.sortByFormIndex(FieldFilterUtil.filterSystemField(fieldList));
        InfoDataUtils.setFieldFormTitle(fieldList, infoBlocks);
        FormUtil.setFieldAttachConfig(formCache.getAttachConfig(), fieldList);
        this.fieldList = fieldList;
        // The prepared list is also cached under slaveId in FlowCache.
        FlowCache.getInstance().putFieldList(fieldList,slaveId);

        dataCenter = new FieldValueCenter();
        formInfo = new FormInfo();
        formInfo.setStatus(2);
        ViewUtil.showOrHideDivider(formBinding.content,false);
        BaseActivity baseActivity=getBaseActivity();
        List<Field> fields=this.fieldList;
        LinearLayout layout=formBinding.content;
        // An exception while building views is printed and stops adding further fields, which can
        // leave a partial form.
        try {
            if (!CollectionUtil.isEmpty(fields)) {
                for (Field field : fields) {
                    AbstractFieldProvider provider = InfoViewHelper.createProvider(field);
                    provider.parentListener = dataCenter;
                    provider.focusListener = dataCenter;
                    provider.relationListener = dataCenter;
                    provider.changeListener = dataCenter;
                    provider.detailListener = detailListener;
                    provider.formInfo = formInfo;
                    provider.forceReadOnly = true;
                    // Each provider is registered with the data center under its field before its
                    // view is created.
                    dataCenter.providers.put(field, provider);
                    View providerView = provider.createView(baseActivity, field);
                    // Fields whose provider returns no view are skipped.
                    if (providerView != null) layout.addView(providerView, itemLayoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Clearing the binding drops references to the destroyed views.
        formBinding=null;
    }

    @Override
    public boolean isSelectable() {
        // Slave form items are never selectable.
        return false;
    }
}
