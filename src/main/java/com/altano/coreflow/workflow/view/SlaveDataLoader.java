/*
 * Works as a chain step: apply ignores its Boolean and returns the Observable from
 * uploadMasterData. For the "slave" type it submits the slave record, and saveMasterRecordId reads
 * recordId from the JSON reply. For "associate" it builds a name/value list from the node's
 * writable fields, posts it with saveTempWorkflow, and saveAssociateRecordId stores the id. Both
 * set the id on the node and also put it, keyed by the master table id, into the extras of the
 * DetailData held under "detail" in the MMKV instance named by appDetailListener's value. Other
 * types, or an associate list without a table id, just emit "true".
 */
package com.altano.coreflow.workflow.view;

import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interf.WorkflowApi;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.proce.interfImpl.RecordIdMapper;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.IdentifierUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.util.SchemaUtil;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sends the master form before slave data is handled. For a slave table(从表) the fields are validated, for an associate
 * list(关联表) the form is saved temporarily; in both cases the returned record id is stored as the master record id.
 */
public class SlaveDataLoader implements Function {
	public final FlowSlaveView view;

	public SlaveDataLoader(FlowSlaveView view) {
		this.view = view;
	}

	public ObservableSource uploadMasterData() {
		String entId = ((LabelProvider) view.getContext()).getLabel();
		if ("slave".equals(view.slave.slaveType)) {
			return FlowDataRemoteApi.submitSlaveRecord(entId, view.node.workflow_id, view.node.instance_id, view.node.node_id, view.slave.slaveId, view.node.fields)
					.map(json -> saveMasterRecordId(json));
		} else if ("associate".equals(view.slave.slaveType)) {
			// The table id comes from the first field; a null or empty field list leaves it null,
			// and the method then emits "true" without saving.
			String tableId = null;
			List<Field> fields = view.node.fields;
			if (fields != null && !fields.isEmpty()) {
				tableId = fields.get(0).getTable_id();
			}
			if (!TextUtils.isEmpty(tableId)) {
				// An unset or empty master record id is sent as "-1".
				String masterRecordId = TextUtils.isEmpty(view.node.getMasterRecordId()) ? "-1" : view.node.getMasterRecordId();
				Node node = view.node;
				List<Field> nodeFields = node.fields;
				ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
				if (nodeFields != null && nodeFields.size() > 0) {
					for (Field field : nodeFields) {
						// skip system fields, hidden fields and identifier fields that cannot be written
						if ("system".equals(field.getSchema().getType())
								|| MetaDataDecodeUtil.isDisplayable(SchemaUtil.getMetaDataModel(field.getSchema()), field.table_id) == 0
								|| "identifier".equals(field.getSchema().getType()) && !IdentifierUtil.identifierCanWrite(field)) {
							continue;
						}
						FlowCustomClass.NextNodeTemp temp = new FlowCustomClass.NextNodeTemp();
						// The name joins table id and schema id with an underscore, e.g. table
						// "t1" and schema "f2" give "t1_f2".
						temp.name = field.getTable_id() + "_" + field.getSchema().getId();
						temp.value = FieldUtil.getFieldValue(field);
						HashMap<String, Object> item = new HashMap<>();
						item.put("name", temp.name);
						// A value ending in "]" is parsed as a JSON array of strings, e.g.
						// ["a","b"] becomes a two-item list; any other value is trimmed.
						item.put("value", temp.value.endsWith("]") ? JSON.parseArray(temp.value, String.class) : temp.value.trim());
						dataList.add(item);
					}
				}
				HashMap<String, String> params = new HashMap<>();
				params.put("app", node.workflow_id);
				params.put("table_id", tableId);
				params.put("node", node.node_id);
				params.put("form", node.instance_id);
				params.put("record_id", masterRecordId);
				params.put("data", JSON.toJSONString(dataList));
				String masterTableId = tableId;
				// RecordIdMapper turns the save reply into a record id before it is stored.
				return Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).saveTempWorkflow(entId, params))
						.map(new RecordIdMapper())
						.map(s5 -> {
							return saveAssociateRecordId(masterTableId, (String) s5);
						});
			}
			return Observable.just("true");
		} else {
			return Observable.just("true");
		}
	}

	public final String saveMasterRecordId(String json) {
		String recordId = JSON.parseObject(json).getString("recordId");
		view.node.setMasterRecordId(recordId);
		List<Field> fields = view.node.fields;
		// With no fields the id is stored under an empty table key.
		String tableId = fields == null || fields.isEmpty() ? "" : fields.get(0).getTable_id();
		MMKV kvFun1 = MMKV.mmkvWithID(view.appDetailListener.getValue());
		DetailData detailData = kvFun1.decodeParcelable("detail", DetailData.class);
		detailData.extras.put(tableId, recordId);
		// The decoded object is a separate instance, so it must be encoded back for the change to
		// reach MMKV.
		kvFun1.encode("detail", detailData);
		return "true";
	}

	public final String saveAssociateRecordId(String tableId, String s5) {
		view.node.setMasterRecordId(s5);
		MMKV kvFun1 = MMKV.mmkvWithID(view.appDetailListener.getValue());
		DetailData detailData = kvFun1.decodeParcelable("detail", DetailData.class);
		detailData.extras.put(tableId, s5);
		kvFun1.encode("detail", detailData);
		return "true";
	}

	@Override
	public Object apply(Object o) {
		Boolean aBoolean = (Boolean) o;
		return uploadMasterData();
	}
}
