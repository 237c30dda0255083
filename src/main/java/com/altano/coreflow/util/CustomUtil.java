/*
 * Applies fixed per-app field rules: for one app and node pair it widens the list of field ids
 * that may not be written, and for a detail node it forces listed fields read-only on their
 * providers. The app name is compared lowercased, the node names exactly.
 */
package com.altano.coreflow.util;

import com.alibaba.fastjson.JSON;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.field.Field;

import java.util.ArrayList;
import java.util.List;

public class CustomUtil {
	
	/**
	 * When the app is "buy" and the node "GongYingFaHuo", returns a JSON array of the incoming
	 * unwritable ids plus every field id of node "WorkNode_1" except the three kept writable; for
	 * any other app or node it returns unwriteJson unchanged.
	 */
	public static String getCustomUnwriteField(String appName, String nodeName, List<FlowNode> nodes, String unwriteJson) {
		if ("buy".equals(appName.toLowerCase()) && "GongYingFaHuo".equals(nodeName)) {
			ArrayList<String> unWriteFields = new ArrayList<>();
			
			// Input that fails to parse, or parses to null, leaves the start list empty, so the
			// result is built from the node's fields alone.
			try {
				List<String> unWrites = JSON.parseArray(unwriteJson, String.class);
				
				if (unWrites != null) {
					unWriteFields.addAll(unWrites);
				}
			} catch (Exception ignored) {
			
			}
			
			
			List<String> writeFields = new ArrayList<>();
			writeFields.add("dingdanzhuangtai");
			writeFields.add("songhuodizhi");
			writeFields.add("fahuobeizhu");
			
			for (FlowNode node : nodes) {
				if ("WorkNode_1".equals(node.node_id)) {
					List<Field> fields = node.fields;
					
					if (fields != null) {
						for (Field field : fields) {
							
							if (!inWriteField(writeFields, field.getSchema().getId())) {
								
								// The contains check stops this loop adding an id twice, e.g.
								// input ["a"] with node fields a and b, neither in the writable
								// list, gives ["a","b"].
								if (!unWriteFields.contains(field.getSchema().getId())) {
									unWriteFields.add(field.getSchema().getId());
								}
								
							}
							
							
						}
					}
					
				}
			}
			
			
			return JSON.toJSONString(unWriteFields);
		}
		return unwriteJson;
	}
	
	private static boolean inWriteField(List<String> writeFields, String fieldId) {
		return writeFields.contains(fieldId);
	}
	
	public static boolean isCustomApp(String appName, String nodeName) {
		return "buy".equals(appName.toLowerCase()) && "GongYingFaHuo".equals(nodeName);
	}
	
	public static boolean isCustomAppSlave(String appName, String nodeName) {
		return "buy".equals(appName.toLowerCase()) && "fahuodanxiangqing".equals(nodeName);
	}
	
	/**
	 * A match in this fixed list of six ids means the field must be locked; any other id returns
	 * false.
	 */
	private static boolean isSlaveUnWriteField(String fieldId) {
		List<String> writeFields = new ArrayList<>();
		writeFields.add("shangpinmingcheng");
		writeFields.add("danjiayuankg");
		writeFields.add("zhongliangkg");
		writeFields.add("jine4");
		writeFields.add("gongyingshangmingche");
		writeFields.add("shangpintupian");
		return writeFields.contains(fieldId);
	}
	
	/**
	 * Only ever sets forceReadOnly to true and never clears it, so a provider locked once stays
	 * locked after later calls with other fields.
	 */
	public static void setUnwriteField(Field field, AbstractFieldProvider provider) {
		if (isSlaveUnWriteField(field.getSchema().getId())) {
			provider.forceReadOnly = true;
		}
	}
	
	
}
