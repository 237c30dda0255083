/*
 * Reads field Schema objects and their JSON metadata with fastjson and answers flag questions
 * about them. Most methods catch and print their own exceptions and fall back to null, false, 0 or
 * an empty list. getMetaDataModel(Schema) also guarantees a non-null MetaDataMode, which
 * isDatasourceMultiple depends on.
 */
package com.galveza.flowbase.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.metadata.MetaDataMode;
import com.galveza.flowbase.model.field.metadata.TextMode;

import java.util.ArrayList;
import java.util.List;

public class SchemaUtil {
	public static Schema parseSchema(String schemaString) {
		Schema schema = null;
		try {
			schema = JSON.parseObject(schemaString, Schema.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return schema;
	}
	
	/**
	 * Returns the support entry of the metadata, or null when the key is absent or the text does
	 * not parse.
	 */
	public static String getAttachmentSupport(String metaData) {
		try {
			JSONObject json = JSON.parseObject(metaData);
			if (!json.containsKey("support")) {
				return null;
			}

			return json.getString("support");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	} 
	
	/**
	 * The type decides first: org is never multiple and multiple always is. Otherwise a non-empty
	 * callType other than radio means multiple, and no callType means single.
	 */
	public static boolean isDatasourceMultiple(Schema fieldSchema) {
		MetaDataMode metaData = getMetaDataModel(fieldSchema);
		if ("org".equals(fieldSchema.getType())) {
			return false;
		}

		if ("multiple".equals(fieldSchema.getType())) {
			return true;
		}

		if (!TextUtils.isEmpty(metaData.getCallType())) {
			return !"radio".equals(metaData.getCallType());
		}
		return false;
	}
	
	public static boolean enableTraceability(MetaDataMode metaDataMode) {
		try {
			// A null model throws inside the try and so gives false. Only a retrospect value of 1
			// turns tracing on.
			return metaDataMode.getRetrospect() == 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Substitutes an empty MetaDataMode when the metadata is missing or cannot be parsed, so
	 * callers can read it without null checks.
	 */
	public static MetaDataMode getMetaDataModel(Schema schema) {
		MetaDataMode metaDataMode = getMetaDataModel(schema, MetaDataMode.class);
		if (metaDataMode == null) {
			metaDataMode = new MetaDataMode();
		}
		return metaDataMode;
	}

	/**
	 * Binds the metadata to the class val; empty metadata or a parse failure gives null.
	 */
	public static <T> T getMetaDataModel(Schema schema, Class<T> val) {
		try {
			if(!TextUtils.isEmpty(schema.getMetadata())){
				return JSON.parseObject(schema.getMetadata(), val);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A missing or non-numeric required value counts as 0.
	 */
	public static int getRequired(Schema fieldSchema) {
		int required = 0;
		try {
			required = Integer.parseInt(fieldSchema.getRequired());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return required;
	}
	
	/**
	 * Parses the field ids as a JSON string array. Empty text, "[]" or bad JSON all give a new
	 * empty list, never null.
	 */
	public static List<String> getRelationMapFields(Schema schema) {
		List<String> relationFields = null;
		try {
			String relationFieldsStr = schema.getRelationMapFields();
			if (!TextUtils.isEmpty(relationFieldsStr) && !"[]".equals(relationFieldsStr)) {
				relationFields = JSON.parseArray(relationFieldsStr, String.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (relationFields==null) {
			relationFields = new ArrayList<String>();
		}
		return relationFields;
	}
	
	/**
	 * Uses the same parsing and empty-list fallback as getRelationMapFields.
	 */
	public static List<String> getRelationControlFields(Schema schema) {
		List<String> relationFields = null;
		try {
			String relationFieldsStr = schema.getRelationControlFields();
			if (!TextUtils.isEmpty(relationFieldsStr) && !"[]".equals(relationFieldsStr)) {
				relationFields = JSON.parseArray(relationFieldsStr, String.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (relationFields==null) {
			relationFields = new ArrayList<String>();
		}
		return relationFields;
	}

	/**
	 * Uses the same parsing and empty-list fallback as getRelationMapFields.
	 */
	public static List<String> getRelationSearchFields(Schema schema) {
		List<String> relationFields = null;
		try {
			String relationFieldsStr = schema.getRelationSearchFields();
			if (!TextUtils.isEmpty(relationFieldsStr) && !"[]".equals(relationFieldsStr)) {
				relationFields = JSON.parseArray(relationFieldsStr, String.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (relationFields==null) {
			relationFields = new ArrayList<String>();
		}
		return relationFields;
	}
	
	/**
	 * True only when the datasource string is non-empty; a null schema gives false.
	 */
	public static boolean isDatasource(Schema schema) {
		boolean isDatasource = false;
		try {
			if (!TextUtils.isEmpty(schema.getDatasource())) {
				isDatasource = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDatasource;
	}

	public static boolean isRichtext(TextMode textMode) {
		boolean isRichtext = false;
		try {
			if (textMode != null) {
				// Rich text is marked by the string "1"; a null mode counts as plain text.
				isRichtext = "1".equals(textMode.getRich());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRichtext;
	}
}
