/*
 * Builds list-sort options and card display settings from a UI engine config JSON. The config is
 * read through four keys. "table" is an array of entries that name a master table. "tables" maps
 * each table to an object with a title. "schema" maps each table to its field schemas.
 * "expend_config" may carry a preset sort rule. getDFSort and getFlowSort each return a two-slot
 * array: the default InfoSort, then the list of sortable fields that getInfoSortByTable builds
 * from the schemas.
 */
package com.galveza.flowbase.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galveza.flowbase.model.card.CardConfig;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.sort.InfoSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 核心数据的UI引擎
 */
public class UIEngineUtil {

	/**
	 * Every sort built here is descending and carries both the table key and its display title.
	 */
	private static InfoSort createInfoSort(String table,String id,String title,String tableTitle){
		InfoSort.Rule rule=new InfoSort.Rule();
		rule.setTable(table);
		rule.setField(id);
		rule.setTitle(title);
		rule.setTableName(tableTitle);
		InfoSort infoSort=new InfoSort();
		infoSort.setType("DESC");
		infoSort.setRule(rule);
		return infoSort;
	}

	/**
	 * Uses only the first listed table. Slot 0 holds the preset from expend_config when rule_type
	 * is present and rule_field parses to a rule; otherwise it holds a descending sort on
	 * last_modified. An error while reading the preset is printed and also leads to that fallback.
	 */
	public static Object[] getDFSort(JSONObject ui){
		Object[] config = new Object[2];
		String table = UIEngineUtil.getInfoTable(ui);
		String tableName = UIEngineUtil.getInfoTableName(ui, table);

		InfoSort defaultSort = null;
		try{
			JSONObject expand = ui.getJSONObject("expend_config");
			if(expand!=null) {
				if(expand.containsKey("rule_type")){
					InfoSort.Rule rule = JSON.parseObject(expand.getString("rule_field"), InfoSort.Rule.class);
					String type = expand.getString("rule_type");
					if(rule != null && !TextUtils.isEmpty(type)){
						defaultSort = new InfoSort();
						defaultSort.setType(type);
						defaultSort.setRule(rule);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		if(defaultSort == null){
			InfoSort.Rule rule=new InfoSort.Rule();
			rule.setTable(table);
			rule.setTableName(tableName);
			rule.setField("last_modified");
			rule.setTitle("最新修改时间");
			defaultSort=new InfoSort();
			defaultSort.setType("DESC");
			defaultSort.setRule(rule);
		}
		config[0] = defaultSort;

		JSONObject schema = ui.getJSONObject("schema");
		JSONObject table_schema=schema.getJSONObject(table);
		List<InfoSort> sortFields = getInfoSortByTable(tableName, table, table_schema);
		config[1] = sortFields;
		return config;
	}

	/**
	 * Works like getDFSort, except that the fallback sorts workflow on update_at, and the field
	 * list covers every table in "table", each labelled with its own title.
	 */
	public static Object[] getFlowSort(JSONObject ui){
		Object[] config = new Object[2];
		InfoSort defaultSort = null;
		try{
			JSONObject expand = ui.getJSONObject("expend_config");
			if(expand!=null) {
				if(expand.containsKey("rule_type")){
					InfoSort.Rule rule = JSON.parseObject(expand.getString("rule_field"), InfoSort.Rule.class);
					String type = expand.getString("rule_type");
					if(rule != null && !TextUtils.isEmpty(type)){
						defaultSort = new InfoSort();
						defaultSort.setType(type);
						defaultSort.setRule(rule);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		if(defaultSort == null) {
			InfoSort.Rule rule = new InfoSort.Rule();
			rule.setTable("workflow");
			rule.setField("update_at");
			rule.setTitle("最新修改时间");
			defaultSort = new InfoSort();
			defaultSort.setType("DESC");
			defaultSort.setRule(rule);
		}
		config[0] = defaultSort;

		List<InfoSort> fields = new ArrayList<>();
		Map<String, String> tables = getFlowTable(ui);
		JSONObject schemas = ui.getJSONObject("schema");
		JSONArray table = ui.getJSONArray("table");
		for(int i=0,size=table.size();i<size;i++){
			JSONObject o=table.getJSONObject(i);
			String master = o.getString("master");
			// Each table's fields are sorted on their own, so the combined list is ordered within
			// each table, not across tables.
			fields.addAll(getInfoSortByTable(tables.get(master),master,schemas.getJSONObject(master)));
		}
		config[1] = fields;

		return config;
	}

	/**
	 * Requires the table array to have at least one entry.
	 */
	public static String getInfoTable(JSONObject ui){
		JSONArray table = ui.getJSONArray("table");
		return table.getJSONObject(0).getString("master");
	}

	public static String getInfoTableName(JSONObject ui,String table){
		JSONObject tables = ui.getJSONObject("tables");
		return tables.getJSONObject(table).getString("title");
	}

	/**
	 * Maps each listed master table key to its title; a repeated master keeps one entry.
	 */
	public static Map<String,String> getFlowTable(JSONObject ui){
		Map<String,String> result = new HashMap<>();
		JSONArray table = ui.getJSONArray("table");
		JSONObject tables = ui.getJSONObject("tables");
		for(int i=0,size=table.size();i<size;i++){
			JSONObject o=table.getJSONObject(i);
			String master = o.getString("master");
			result.put(master, tables.getJSONObject(master).getString("title"));
		}
		return result;
	}

	/**
	 * Keys each field schema of the table by its id; any failure gives an empty map.
	 */
	public static Map<String,Schema> getInfoSchema(JSONObject ui, String table){
		Map<String,Schema> result = new HashMap<>();
		try {
			JSONObject o = ui.getJSONObject("schema").getJSONObject(table);
			JSONArray a=new JSONArray();
			a.addAll(o.values());
			List<Schema> fs = JSON.parseArray(a.toJSONString(), Schema.class);
			if(fs!=null) {
				for (Schema s : fs) {
					result.put(s.getId(), s);
				}
			}
		}catch (Exception e){

		}
		return result;
	}

	private static InfoSort getInfoSortByFieldId(String tableTitle, String table, String fieldId, JSONObject schema, boolean filter){
		InfoSort infoSort=null;

		String type = schema.getString("type");
		String formIndex = schema.getString("formIndex");
		// When filter is true, fields with no type, the system type or a formIndex of "-1" are
		// left out. When filter is false, every field becomes a sort option.
		if(!filter || (!TextUtils.isEmpty(type)
				&& !"system".equals(type)
				&& !"-1".equals(formIndex))){
			infoSort = createInfoSort(table, fieldId, schema.getString("title"), tableTitle);
		}
		return infoSort;
	}

	/**
	 * Sorts the kept fields by field id in string order, then appends last_modified at the end
	 * without filtering.
	 */
	public static List<InfoSort> getInfoSortByTable(String tableTitle, String table, JSONObject tableSchema){
		List<InfoSort> list = new ArrayList<>();
		for(String key:tableSchema.keySet()){
			InfoSort infoSort = getInfoSortByFieldId(tableTitle, table,key,tableSchema.getJSONObject(key), true);
			if(infoSort != null) {
				list.add(infoSort);
			}
		}
		Collections.sort(list, new Comparator<InfoSort>() {
			@Override
			public int compare(InfoSort o1, InfoSort o2) {
				return o1.getRule().getField().compareTo(o2.getRule().getField());
			}
		});
		//添加最后修改字段
		InfoSort infoSort = getInfoSortByFieldId(tableTitle, table,"last_modified",tableSchema.getJSONObject("last_modified"), false);
		if(infoSort != null) {
			list.add(infoSort);
		}
		return list;
	}

	public static CardConfig parseCardConfig(JSONObject uiEngine){
		CardConfig cardConfig = new CardConfig();
		try{
			// Only a value of 1 turns a flag on. fastjson reads a missing key as 0, so absent
			// settings stay off.
			cardConfig.setShowFieldTitle(uiEngine.getIntValue("fieldTitleIsShow") == 1);
			cardConfig.setShowMore(uiEngine.getIntValue("moreButtonShow") == 1);
			cardConfig.setShowFieldNumber(uiEngine.getIntValue("showFieldNumber"));
		}catch (Exception e){
		}
		return cardConfig;
	}
}
