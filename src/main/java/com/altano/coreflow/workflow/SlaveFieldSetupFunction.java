/*
 * Builds the field list of a new slave item from its form layout JSON, with the field list
 * supplied in args[1]. It records the slave's name, then extracts info blocks and label fields. It
 * adds the label fields with their schema, then applies rank mode, form titles and form indexes
 * before sorting. The sorted list becomes flowSlave.list, receives the attach config and is cached
 * in FlowCache. The function returns {true} to mark success.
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

public class SlaveFieldSetupFunction implements Function {

   public final SlaveNodeLoadFunction owner;
   public final Object[] args;

   public SlaveFieldSetupFunction(SlaveNodeLoadFunction owner, Object[] args) {
      this.owner = owner;
      this.args = args;
   }

   @Override
   public Object apply(Object o) {
      String json = (String) o;
      List<Field> fieldList = (List<Field>) args[1];
      ArrayList<InfoBlockField> labelFields = new ArrayList<>();
      FlowCache.getInstance().setMasterName(owner.slaveNewActivity.slaveId, owner.slaveNewActivity.slaveName);
      List<InfoBlock> blocks = InfoDataUtils.getInfoBlock(json, labelFields, owner.slaveNewActivity.slaveId);
      // getInfoBlock fills labelFields as a side effect. Only when it finds any are their schemas
      // stored and the fields added to the list.
      if (labelFields.size() > 0) {
         owner.slaveNewActivity.formCache.putSchemaForLabel(blocks, owner.slaveNewActivity.slaveId);
         FormDataUtil.addLabelField(fieldList, labelFields, owner.slaveNewActivity.slaveId, owner.slaveNewActivity.formCache);
      }
      InfoDataUtils.setRankModeForAllField(fieldList, InfoDataUtils.getRankMode(json));
      InfoDataUtils.setFieldFormTitle(fieldList, blocks);
      ArrayMap<String, Integer> formFieldIndex = FlowConfigUtil.parseFieldFormIndex(blocks);
      FlowConfigUtil.setFieldFormIndex(owner.slaveNewActivity.formCache.getTableSchema(owner.slaveNewActivity.slaveId), formFieldIndex);
      owner.slaveNewActivity.flowSlave.list = InfoDataUtils.sortByFormIndex(fieldList);
      // The attach config and the FlowCache entry both use the sorted list, so both see the final
      // order.
      FormUtil.setFieldAttachConfig(owner.slaveNewActivity.formCache.getAttachConfig(), owner.slaveNewActivity.flowSlave.list);
      FlowCache.getInstance().putFieldList(owner.slaveNewActivity.flowSlave.list, owner.slaveNewActivity.flowSlave.slaveId);
      return new Object[]{true};
   }

}
