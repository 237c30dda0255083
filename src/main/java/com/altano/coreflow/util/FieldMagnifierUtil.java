/*
 * Decides which fields show a magnifier. magnifierControlFiter first builds a FieldControl per
 * field holding its writability and its map, control and search relation ids, indexed by schema
 * id, then marks each writable field that has search relations, unless its last mapped field is
 * missing from the list or is itself writable. canWrite and isOnlyRead decide writability, the
 * latter by looking up a related field in FlowCache.
 */
package com.altano.coreflow.util;

import android.text.TextUtils;

import com.altano.coreflow.cache.FlowCache;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.SchemaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FieldMagnifierUtil {

	public static class FieldControl {
		public List<String> relationControlFields = new ArrayList<>();
		public List<String> relationMapFields = new ArrayList<>();
		public List<String> relationSearchFields = new ArrayList<>();
		public boolean isWrite;
		public Field field;

	}



	public static void magnifierControlFiter(List<Field> fields) {
		// Keyed by schema id; with duplicate ids the later field wins the lookup, though both stay
		// in controls.
		HashMap<String, FieldControl> map = new HashMap<>();
		ArrayList<FieldControl> controls = new ArrayList<>();

		for (Field field : fields) {
			FieldControl control = new FieldControl();
			control.field = field;
			control.isWrite = canWrite(field);
			control.relationMapFields = SchemaUtil.getRelationMapFields(field.getSchema());
			control.relationControlFields = SchemaUtil.getRelationControlFields(field.getSchema());
			control.relationSearchFields =  SchemaUtil.getRelationSearchFields(field.getSchema());
			map.put(field.getSchema().getId(), control);
			controls.add(control);

		}

		for (FieldControl control : controls) {
			if (!control.isWrite) {
				continue;
			}
			if (control.relationSearchFields == null || control.relationSearchFields.size() <= 0) {
				continue;
			}

			if (control.relationMapFields != null && control.relationMapFields.size() > 0) {
				// Only the last mapped id is checked, e.g. map ids [x, y] look up y alone.
				String lastMapKey = control.relationMapFields.get(control.relationMapFields.size() - 1);

				FieldControl fieldByResId = map.get(lastMapKey);

				if (fieldByResId == null) {
					continue;
				} else {
					if (fieldByResId.isWrite) {
						continue;
					}


				}
			}


			// showMagnifier is only set to true here and never reset, so an earlier true survives
			// a later run.
			control.field.showMagnifier = true;

		}
	}

	/**
	 * A datasource-based read-only field is never writable; a field with no value is writable;
	 * otherwise it is writable when its value is not readable or is changeable.
	 */
	public static boolean canWrite(Field field) {
		if (isOnlyRead(field)) {
			return false;
		}

		if (field.getValue() == null) {
			return true;
		}

		return !field.getValue().isAccess_readable() || field.getValue().isAccess_changeable();
	}

	public static boolean isOnlyRead(Field field) {
		String datasource = field.getSchema().getDatasource();


		if (!TextUtils.isEmpty(datasource)) {
			if (datasource.contains("_")) {
				// A datasource like "a_b" splits into two parts and the cache is asked for "b_a";
				// "a_b_c" has three parts and never counts as read-only.
				String[] split = datasource.split("_");

				if (split != null && split.length == 2) {
					String fieldId = split[1];
					String realId = fieldId + "_" + split[0];
					Field fieldObj = FlowCache.getInstance().getField(realId);
					if (fieldObj != null) {
						return true;
					}
				}


			}
		}


		return false;
	}

}
