/*
 * Turns stored field values into option lists and display text. The select helpers match a value,
 * given as a comma list, a JSON array or a single string, against option titles and values;
 * getOptionByDatasourceFieldValue splits a datasource value into options whose display text comes
 * from getValue, which formats by schema type; the two getRadioMulti methods read options from the
 * schema metadata JSON. Parse failures are caught and leave the list empty or partial.
 */
package com.altano.coreflow.util;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.metadata.LocMode;
import com.galveza.flowbase.model.field.metadata.NumberMode;
import com.galveza.flowbase.util.AttachUtil;
import com.galveza.flowbase.util.DateTimeUtil;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.FieldValueUtil;
import com.galveza.flowbase.util.NumToCN;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.RichTextUtil;
import com.galveza.flowbase.util.SchemaUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FieldOptionUtil {
	
	/**
	 * The value is a comma-separated list, and an option is picked when its title or value
	 * appears, so "a,b" picks both; spaces are kept, so "a, b" looks for " b".
	 */
	public static List<FlowCustomClass.Option> getHistorySelectMultipleOption(String value,List<FlowCustomClass.Option> options) {

		List<String> selectValues = new ArrayList<>();
		
		try {
			String[] split = value.split(",");

			selectValues.addAll(Arrays.asList(split));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		List<FlowCustomClass.Option> selectoptions = new ArrayList<>();
		
		for (FlowCustomClass.Option option : options) {
			if (selectValues.contains(option.title) || selectValues.contains(option.value)) {
				selectoptions.add(option);
			}
		}

		return selectoptions;
	}

	public static List<FlowCustomClass.Option> getOptionByDatasourceFieldValue(@NonNull Schema schema, String text) {
		ArrayList<FlowCustomClass.Option> options = new ArrayList<>();
		
		// Treated as multiple when the schema says so or when the text looks like a JSON array,
		// e.g. ["x#@t"].
		if (SchemaUtil.isDatasourceMultiple(schema) || (text != null && text.startsWith("[") && text.endsWith("]"))) {
			if (!FieldFilterUtil.isFieldEmpty(text)) {
				try {
					List<String> datas = JSON.parseArray(text, String.class);
					
					if (datas != null && !datas.isEmpty() ) {
						for (int i = 0, datasSize = datas.size(); i < datasSize; i++) {
							String id = datas.get(i);
							String value = getValue(schema, FieldUtil.removeDatasource(id));
							
							// Each option pairs the raw id, datasource suffix included, with
							// display text from getValue of the id stripped of that suffix.
							options.add(new FlowCustomClass.Option(id, value));
						}
						
					}
				} catch (Exception e) {
				}
			}
		} else {
			if (!TextUtils.isEmpty(text)) {
				String newT = FieldUtil.removeDatasource(text);
				
				String value = getValue(schema, newT);
				
				options.add(new FlowCustomClass.Option(text, value));
			}
		}
		
		return options;
	}


	/**
	 * Display text for a raw value by schema type; types not listed return the value as it is.
	 */
	private static String getValue(Schema schema, String value){
		switch (schema.getType()) {
			case "datetime":
				// The all-zero date is treated as empty.
				if (TextUtils.isEmpty(value) || "0000-00-00 00:00:00".equals(value)) {
					return "";
				}
				try {
					SimpleDateFormat format;
					format = new SimpleDateFormat(DateTimeUtil.getTimeFormat(schema));
					// Parsing and formatting with the same schema pattern normalises the value;
					// text that does not parse comes back unchanged.
					return format.format(format.parse(value));
				} catch (Exception e) {
					return value;
				}
			case "string": {
				Spanned spanned = Html.fromHtml(value);
				return spanned.toString();
			}
			case "attach": {
				if (!TextUtils.isEmpty(value)) {
					String hiddenEntIdValue = AttachUtil.parseAttachmentRealName(value);
					// Drops everything up to the first underscore of the real name, e.g.
					// "12_report.pdf" becomes "report.pdf".
					if(hiddenEntIdValue.contains("_")){
						return hiddenEntIdValue.substring(hiddenEntIdValue.indexOf("_") + 1);
					}else{
						return hiddenEntIdValue;
					}
				}
				return "";
			}
			case "loc": {
				LocMode.DefaultBean.ValueBean valueBean;
				try {
					valueBean = JSON.parseObject(value, LocMode.DefaultBean.ValueBean.class);
					// Location values are JSON with a mark; input that does not parse falls back
					// to the filtered raw text.
					return valueBean.getMark();
				} catch (Exception e) {
					return FieldValueUtil.filterSpecialStr(value);
				}
			}
			case "text": {
				// The filters run innermost first, then the HTML is reduced to plain text.
				Spanned spanned = Html.fromHtml(PrimaryKeyUtils.checkAtUser(PrimaryKeyUtils.valueFilter(RichTextUtil.filterValue(value))));
				return spanned.toString();
			}
			case "number": {
				NumberMode numberMode = new NumberMode();
				try {
					if (!TextUtils.isEmpty(schema.getMetadata())) {
						numberMode = JSON.parseObject(schema.getMetadata(), NumberMode.class);

					}
				} catch (Exception e) {
				}
				// Missing or unparsable metadata leaves a default NumberMode; number_upper equal
				// to 1 sends the value through NumToCN, and the raw value is used if that throws.
				boolean isUpper = numberMode.getNumber_upper() == 1;
				if (isUpper) {
					try {
						return NumToCN.getCnStr(value);
					} catch (Exception e) {
						return value;
					}
				} else {
					return value;
				}
			}
			case "userinfo":
			case "zone":
				// Only values mentioning displayValue are parsed as JSON; other text is returned
				// untouched.
				if (value == null || !value.contains("displayValue")) {
					return value;
				}
				try {
					JSONObject jsonObject = JSON.parseObject(value);
					return jsonObject.getString("displayValue");
				} catch (Exception e) {
					return value;
				}
			case "multiple":
				return FieldValueUtil.filterSpecialStr(value);
			case "org":
				try {
					// Values without displayValue, or that fail to parse, go through
					// filterSpecialStr.
					if (value.contains("displayValue")) {
						return JSON.parseObject(value).getString("displayValue");
					}
				} catch (Exception e) {
				}
				return FieldValueUtil.filterSpecialStr(value);
		}
		return value;
	}

	public static List<FlowCustomClass.Option> getSelectRadioOption(String value,List<FlowCustomClass.Option> options) {
		List<FlowCustomClass.Option> selectoptions = new ArrayList<>();
		
		for (FlowCustomClass.Option option : options) {
			// Stops at the first option whose title or value equals the value, so at most one is
			// returned; an empty value returns an empty list.
			if (!TextUtils.isEmpty(value)) {
				if (value.equals(option.title) || value.equals(option.value)) {
					selectoptions.add(option);
					break;
				}
			}
		}
		return selectoptions;
	}

	public static List<FlowCustomClass.Option> getSelectMultipleOption(String value,List<FlowCustomClass.Option> options) {

		List<String> selectValues = null;

		try {

			// Here the value is a JSON array rather than a comma list, e.g. ["a","b"]; anything
			// unparsable selects nothing.
			selectValues = JSON.parseArray(value, String.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (selectValues == null) {
			selectValues = new ArrayList<>();
		}

		List<FlowCustomClass.Option> selectoptions = new ArrayList<>();

		for (FlowCustomClass.Option option : options) {
			if (selectValues.contains(option.title) || selectValues.contains(option.value)) {
				selectoptions.add(option);
			}
		}

		return selectoptions;
	}

	public static List<FlowCustomClass.Option>  getRadioMultiOptions(Schema schema) {
		ArrayList<FlowCustomClass.Option> optionsData = new ArrayList<>();
		try {
			String options = schema.getMetadata();
			
			// Reads metadata like {"options":["x","y"]} and uses each string for both parts of the
			// option; a missing key gives an empty list.
			JSONArray jsonArray = JSON.parseObject(options).getJSONArray("options");
			if (jsonArray != null) {
				if (!jsonArray.isEmpty()) {
					for (int i = 0, size = jsonArray.size(); i < size; i++) {
						optionsData.add(new FlowCustomClass.Option(jsonArray.getString(i),jsonArray.getString(i)));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return optionsData;
	}


	public static List<FlowCustomClass.Option>  getRadioMultiSystemOptions(Schema schema) {
		ArrayList<FlowCustomClass.Option> optionsData = new ArrayList<>();
		try {
			String options = schema.getMetadata();
			
			String belongs = schema.getBelongs();
			
			// Metadata here is a bare array of objects carrying symbol and title.
			JSONArray jsonArray = JSON.parseArray(options);
			for (int i = 0; i < jsonArray.size(); i++) {
				FlowCustomClass.Option option = null;
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				// Only for my_steps or current_steps are the two listed symbols skipped; any other
				// belongs value keeps every entry.
				if ("my_steps".equals(belongs) || "current_steps".equals(belongs)){
					
					if ("WorkNode_-1".equals(jsonObject.getString("symbol") ) || "WorkNode_0".equals(jsonObject.getString("symbol") )){
						// these two nodes are not offered as options
					}else {
						option = new FlowCustomClass.Option(jsonObject.getString("symbol"), jsonObject.getString("title"));
					}
					
				}else {
					 option = new FlowCustomClass.Option(jsonObject.getString("symbol"), jsonObject.getString("title"));
				}
				if (option != null) {
					optionsData.add(option);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return optionsData;
	}
	
	
}
