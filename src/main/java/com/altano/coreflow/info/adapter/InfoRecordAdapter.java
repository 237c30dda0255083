/*
 * Renders one form record as a single RecyclerView item holding an InfoRecordView. Binding reads
 * the form's block layout from FormCache, using the key supplied by the view's context. It then
 * sorts and filters the node's fields and creates an AbstractFieldProvider for each field, wired
 * to the record view as its listener. Each field view is placed into the block view matched by its
 * schema id. The node's is_current_node flag and the cached list of unwritable fields decide which
 * providers are read-only. Slave views are added after the fields, even when field building fails.
 */
package com.altano.coreflow.info.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.cache.FormCache;
import com.altano.coreflow.cache.UnwriteFieldCache;
import com.altano.coreflow.cache.key.FormCacheKey;
import com.altano.coreflow.cache.key.FormKey;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.entity.FormInfo;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.view.InfoBlockView;
import com.altano.coreflow.info.view.InfoRecordView;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.util.FieldMagnifierUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.node.Node;

import java.util.HashMap;
import java.util.List;

/**
 * Node, activity, form info and detail supplier are shared by the single row and copied onto the
 * record view at bind time.
 */
public class InfoRecordAdapter extends RecyclerView.Adapter {
    public Node node;
    public FragmentActivity activity;
    public FormInfo formInfo;
    public DetailValueSupplier listener;

    public InfoRecordAdapter(Node node, FragmentActivity activity, FormInfo formInfo, DetailValueSupplier listener) {
        this.node = node;
        this.activity = activity;
        this.formInfo = formInfo;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InfoRecordView infoRecordView = ((InfoRecordHolder) holder).recordView;
        infoRecordView.node = node;
        // The activity must be a BaseActivity. This cast sits outside the try block, so a mismatch
        // is not caught here.
        infoRecordView.activity = (BaseActivity) activity;
        infoRecordView.detailListener = listener;
        LinearLayout contentLayout = infoRecordView.infoBlockLayout;
        try {
            // the hosting context supplies the cache key of the form
            String formCacheKey = ((FormCacheKey) infoRecordView.getContext()).getFormCacheKey();
            List<InfoBlock> blockList = FormCache.get().get(formCacheKey).getBlockList();
            // With no blocks or no fields, the layout is simply emptied.
            if (CollectionUtil.isEmpty(blockList) || CollectionUtil.isEmpty(node.fields)) {
                contentLayout.removeAllViews();
            } else {
                List<Field> fields = InfoDataUtils.sortByFormIndex(node.fields);
                FieldMagnifierUtil.magnifierControlFiter(fields);
                HashMap<String, InfoBlockView> blockViews = new HashMap<>();
                // addBlockViews fills blockViews, which are then looked up by each field's schema
                // id.
                infoRecordView.addBlockViews(contentLayout, blockList, blockViews);
                for (Field field : fields) {
                    // Each field has its own try, so one failing provider only drops that field
                    // and the loop goes on.
                    try {
                        AbstractFieldProvider provider = InfoViewHelper.createProvider(field);
                        Schema schema = field.getSchema();
                        // Fields with no schema, or with the "system" schema type, get no view at
                        // all.
                        if (schema != null && !"system".equals(field.getSchema().getType())) {
                            provider.parentListener = infoRecordView;
                            provider.focusListener = infoRecordView;
                            provider.relationListener = infoRecordView;
                            provider.clickListener = infoRecordView;
                            provider.changeListener = infoRecordView;
                            provider.detailListener = infoRecordView.detailListener;
                            provider.formInfo = formInfo;
                            boolean is_current_node = node.is_current_node;
                            // Fields of a node that is not current are always read-only. Only the
                            // current node registers the record view on the field and fills parent
                            // data.
                            if (!is_current_node) {
                                provider.forceReadOnly = true;
                            }
                            if (is_current_node) {
                                field.register(infoRecordView);
                            }
                            if (node.is_current_node) {
                                infoRecordView.fillParentData(field, provider);
                                if (activity instanceof FormKey) {
                                    // fields listed as unwritable for this form stay read-only
                                    try {
                                        String unwriteFields = UnwriteFieldCache.get().get(((FormKey) activity).getFormKey());
                                        // The cache holds a JSON string array, e.g. ["f1","f2"]. A
                                        // field whose schema id is in that array becomes
                                        // read-only. Bad JSON is caught and the field keeps its
                                        // current setting.
                                        if (!TextUtils.isEmpty(unwriteFields) && JSON.parseArray(unwriteFields, String.class)
                                                .contains(field.getSchema().getId())) {
                                            provider.forceReadOnly = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The provider is recorded even when no block matches its schema id.
                            // In that case its view is built but never attached.
                            infoRecordView.fieldViewMap.put(field, provider);
                            View fieldView = provider.createView(activity, field);
                            if (blockViews.containsKey(field.getSchema().getId())) {
                                InfoBlockView blockView = blockViews.get(field.getSchema().getId());
                                provider.infoBlock = blockView;
                                blockView.addContentView(fieldView);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Visibility is updated only after every field view is added, so each block sees
                // its final content.
                for (InfoBlockView blockView : blockViews.values()) {
                    blockView.updateBlockVisibility();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try block, so slave views are added whether or not field building
        // succeeded.
        infoRecordView.addSlaveViews(activity, node, infoRecordView.slaveLayout);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InfoRecordHolder(new InfoRecordView(activity));
    }

    @Override
    public int getItemCount() {
        // The adapter always shows exactly one row, the whole record.
        return 1;
    }


    /**
     * The holder's item view is always the InfoRecordView built in onCreateViewHolder.
     */
    public static class InfoRecordHolder extends RecyclerView.ViewHolder {
        public InfoRecordView recordView;
        public InfoRecordHolder(@NonNull View itemView) {
            super(itemView);
            recordView = (InfoRecordView) itemView;
        }
    }
}
