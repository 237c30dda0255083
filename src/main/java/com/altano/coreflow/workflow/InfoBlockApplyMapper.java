/*
 * Rebuilds the slave item's field list from a layout script string. It parses info blocks and
 * label fields, adds label schemas and fields, sets rank mode and block titles, and reorders
 * fields by form index. It then applies attachment config and caches the result in FlowCache. It
 * mutates the field list in args[1] and the activity's formCache and slaveItem, then returns args
 * itself, so later steps see the same array.
 */
package com.altano.coreflow.workflow;

import androidx.collection.ArrayMap;

import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.model.InfoBlockField;
import com.altano.coreflow.util.FlowConfigUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.field.Field;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class InfoBlockApplyMapper implements Function {
    public final Object[] args;
    public final SlaveModifyWorkflowLoader owner;

    public InfoBlockApplyMapper(SlaveModifyWorkflowLoader slaveModifyWorkflowLoader, Object[] args) {
        owner = slaveModifyWorkflowLoader;
        this.args = args;
    }

    @Override
    public Object apply(Object o) {
        String js = (String) o;
        // args[1] holds the field list from an earlier step. It is edited in place and then put on
        // slaveItem as the list that sortByFormIndex returns.
        List<Field> fields = (List<Field>) args[1];
        //信息块
        List<InfoBlockField> labelFields = new ArrayList<>();

        // getInfoBlock fills labelFields as a side effect. Label schemas and label fields are
        // added only when it produced at least one.
        List<InfoBlock> infoBlocks = InfoDataUtils.getInfoBlock(js, labelFields,
                owner.activity.slaveId);
        if (labelFields.size() > 0) {
            owner.activity.formCache.putSchemaForLabel(infoBlocks, owner.activity.slaveId);
            FormDataUtil.addLabelField(fields,
                    labelFields, owner.activity.slaveId,
                    owner.activity.formCache);
        }
        //设置列模式
        InfoDataUtils.setRankModeForAllField(fields, InfoDataUtils.getRankMode(js));
        //为信息块设置信息块标题
        InfoDataUtils.setFieldFormTitle(fields, infoBlocks);
        //获取每个字段的布局顺序
        ArrayMap<String, Integer> fieldFormIndex = FlowConfigUtil.parseFieldFormIndex(infoBlocks);
        //为表布局设置排序顺序
        FlowConfigUtil.setFieldFormIndex(owner.activity.formCache.getTableSchema(owner.activity.slaveId), fieldFormIndex);
        //表单字段排序
        List<Field> sortList = InfoDataUtils.sortByFormIndex(fields);

        // The attachment config and the cache entry below act on slaveItem.fields, so both follow
        // the sorted order.
        owner.activity.slaveItem.fields = sortList;
        //为附件控件配置配置
        FormUtil.setFieldAttachConfig(owner.activity.formCache.getAttachConfig(), owner.activity.slaveItem.fields);
        //缓存字段
        FlowCache.getInstance()
                .putFieldList(owner.activity.slaveItem.fields, owner.activity.flowSlave.slaveId);

        return args;
    }
}
