/*
 * Collects and adjusts the buttons (Operate objects) a flow detail page shows, and builds
 * assignment data for an info button. The list getters copy button lists from the server models
 * into new lists, so adding to a result leaves the source lists unchanged, though the Operate
 * objects themselves are shared. The setters rewrite buttons in place inside a DetailOperateModel
 * across its main, secondary, show and index slots. getOperateIcon resolves an icon key for one
 * button, and getInfoOperateAssignmentData maps source field values onto target table fields.
 */
package com.altano.coreflow.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.entity.DetailOperateModel;
import com.altano.coreflow.workflow.utils.WorkflowActions;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.appbutton.InfoAppButtonBean;
import com.galveza.flowbase.model.appbutton.InfoField;
import com.galveza.flowbase.model.appbutton.InfoFieldGroup;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.OperateUtil;
import app.icon.IconManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程操作权限工具类
 */

public class FlowOperateUtil {


    /**
     * Operate entries come first, then access buttons. A null infodata or a null sublist simply
     * contributes nothing, so the worst case is an empty list.
     */
    public static List<Operate> getAllOperate(InfoData infodata) {
        List<Operate> list = new ArrayList<>();
        if (infodata!=null) {
            if (infodata.getOperate() != null) {
                List<Operate> data = infodata.getOperate();
                list.addAll(data);
            }
            if (infodata != null && infodata.getAccess_button() != null) {
                List<Operate> data = infodata.getAccess_button();
                list.addAll(data);
            }
        }
        return list;
    }

    /**
     * Same order as getAllOperate, operations then access buttons, but data must be non-null or
     * this throws.
     */
    public static List<Operate> getAllWFOperate(FlowData data) {
        List<Operate> list = new ArrayList<>();
        if (data.getOpration() != null) {
            List<Operate> data2 = data.getOpration();
            list.addAll(data2);
        }
        if (data.getAccess_button() != null) {
            List<Operate> data2 = data.getAccess_button();
            list.addAll(data2);
        }
        return list;
    }

    /**
     * Returns a copy of data_button, or an empty list when it is null; data must be non-null.
     */
    public static List<Operate> getAllNewWFOperate(FlowData data) {
        List<Operate> list = new ArrayList<>();
        if (data.getData_button() != null) {
            List<Operate> data2 = data.getData_button();
            data.getReal_handler();
            List<String> mList = WorkflowActions.actionNames;

            list.addAll(data2);
        }
        return list;
    }

    /**
     * infodata must be non-null, since unlike getAllOperate there is no guard on it.
     */
    public static List<Operate> getDataButton(InfoData infodata) {
        List<Operate> list = new ArrayList<>();
        if (infodata.getData_button() != null) {
            List<Operate> data2 = infodata.getData_button();
            list.addAll(data2);
        }
        return list;
    }

    /**
     * Only the index buttons are returned; the main, secondary and show slots are not included.
     */
    public static List<Operate> getMoreOperate(DetailOperateModel operateModel) {
        ArrayList<Operate> allOperate = new ArrayList<>();

        if (operateModel.getIndexButton() != null) {
            allOperate.addAll(operateModel.getIndexButton());
        }

        return allOperate;
    }

    /**
     * Returns, for each target table id, a flat list of maps with "name" (table id, underscore,
     * target field id) and "value". Each inner list of fieldList is one source row, and every
     * field group for the table is applied to every row in order. For example, groups G1 and G2 on
     * t1 with two rows give t1 → [row1 G1, row1 G2, row2 G1, row2 G2]. Any exception, including a
     * null field group list, is printed and whatever was built so far is returned.
     */
    public static Map<String, List<Map>> getInfoOperateAssignmentData(InfoAppButtonBean bean, List<List<Field>> fieldList) {
        Map<String, List<Map>> returnData = new HashMap<>();
        try {
            Map<String, List<InfoFieldGroup>> fieldGroupMap = new HashMap<>();
            //将赋值按目标表单进行分组
            for (InfoFieldGroup fieldGroup : bean.getFieldGroup()) {
                InfoField target = fieldGroup.getTargetField();
                String tableId = target.getBelongs();
                List<InfoFieldGroup> infoFieldGroups = fieldGroupMap.get(tableId);
                if (infoFieldGroups == null) {
                    infoFieldGroups = new ArrayList<>();
                    fieldGroupMap.put(tableId, infoFieldGroups);
                }
                infoFieldGroups.add(fieldGroup);
            }

            //从字段数据中获取源字段数据
            List<Map<String, Field>> allFieldMaps = new ArrayList<>();
            for (List<Field> tableFieldList : fieldList) {
                Map<String, Field> tableFieldMap = new HashMap<>();
                for (Field field : tableFieldList) {
                    // Keyed by schema id; when two fields in one row share an id, the later one
                    // wins.
                    tableFieldMap.put(field.getSchema().getId(), field);
                }
                allFieldMaps.add(tableFieldMap);
            }


            //循环处理所有赋值
            for (String tableId : fieldGroupMap.keySet()) {
                List<Map> tableFieldData = new ArrayList<>();
                List<InfoFieldGroup> fieldGroups = fieldGroupMap.get(tableId);
                //循环处理所有表
                for (Map<String, Field> tableFieldData3 : allFieldMaps) {
                    List<Map> dataList3 = new ArrayList<>();
                    //循环处理目标表单各字段赋值
                    for (InfoFieldGroup fieldGroup : fieldGroups) {
                        InfoField target = fieldGroup.getTargetField();
                        Map map = new HashMap<>();
                        //以 表id_字段id 为键
                        map.put("name", tableId + "_" + target.getId());
                        Object val = null;
                        // A custom-source group takes its literal value, repeated once per row
                        // even though it does not depend on the row.
                        if ("custom-source".equals(fieldGroup.getSourceValType())) {
                            val = fieldGroup.getSourceVal();
                        } else {
                            InfoField source = fieldGroup.getSourceField();
                            // A source field missing from this map gets no assignment from it;
                            // the remaining assignments still run.
                            Field sourceField = tableFieldData3.get(source.getId());
                            if (sourceField == null) {
                                continue;
                            }
                            // Attachment values are parsed from JSON text into a list of maps, so
                            // the result carries structured file entries instead of a string.
                            if ("attach".equals(sourceField.getSchema().getType())) {
                                //获取并处理附件字段值
                                List<Map<String, Object>> fileData = (List) JsonUtil.jsonToList(FieldUtil.getFieldValue(sourceField), Map.class);
                                val = fileData;
                            } else {
                                val = FieldUtil.getFieldValue(sourceField);
                            }
                        }
                        map.put("value", val);
                        dataList3.add(map);
                    }
                    tableFieldData.addAll(dataList3);
                }
                returnData.put(tableId, tableFieldData);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return returnData;
    }

    /**
     * 获取不可写字段
     */
    public static String getUnwriteField(List<InfoFieldGroup> fieldList) {
        // Collects the target field ids of groups with disabled == 1 into JSON text, e.g.
        // ["f1","f3"]. A null or empty input gives "", while a non-empty input with nothing
        // disabled gives "[]".
        if (fieldList != null && !fieldList.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (InfoFieldGroup field : fieldList) {
                if (field.getDisabled() == 1) {
                    jsonArray.add(field.getTargetField().getId());
                }
            }
            return jsonArray.toJSONString();
        }
        return "";
    }

    /**
     * Turns every EDIT button into a SAVE button across all four slots. operateModel must be
     * non-null, while null slots are skipped by the single-button overload.
     */
    public static void setEditOperate(DetailOperateModel operateModel) {
        setEditOperate(operateModel.getMainButton());
        setEditOperate(operateModel.getSecondaryButton());
        setEditOperate(operateModel.getShowButton());
        if (operateModel.getIndexButton() != null) {
            for (Operate operate : operateModel.getIndexButton()) {
                setEditOperate(operate);
            }
        }
    }

    private static void setEditOperate(Operate operate) {
        if (operate != null && "EDIT".equals(operate.type)) {
            // Type and title change on the same object, so any other holder of this Operate sees
            // the change.
            operate.type = "SAVE";
            operate.title = AppResourceUtils.getResourceString(CoreFlowStringResourceIds.saveTitle);
        }
    }

    public static void setFollowOperate(DetailOperateModel operateModel, String status) {
        if (null != operateModel) {
            // Only the exact string "true" counts as followed; null, "TRUE" or any other value
            // means not followed.
            boolean follow = "true".equals(status);
            OperateUtil.setFollowOperate(operateModel.getMainButton(), follow);
            OperateUtil.setFollowOperate(operateModel.getSecondaryButton(), follow);
            OperateUtil.setFollowOperate(operateModel.getShowButton(), follow);
            if (operateModel.getIndexButton() != null) {
                for (Operate operate : operateModel.getIndexButton()) {
                    OperateUtil.setFollowOperate(operate, follow);
                }
            }
        }
    }

    /**
     * Acts only on a top area that has no show button. If the index buttons hold a COMMENT, it is
     * removed from them and a fresh COMMENT button with the localised title fills the show slot,
     * so the comment appears once. A non-top model, an existing show button or an absent COMMENT
     * leaves the model untouched.
     */
    public static void setShowButton(DetailOperateModel operateModel) {
        //如果为顶部区且未设置单个按钮，则将评论按钮移出作为单个按钮
        if ("top".equals(operateModel.getType()) && operateModel.getShowButton() == null) {
            List<Operate> operateList = operateModel.getIndexButton();
            if (operateList != null && OperateUtil.containOperate(operateList, "COMMENT")) {
                OperateUtil.removeOperate(operateList, "COMMENT");
                operateModel.setShowButton(new Operate("COMMENT", AppResourceUtils.getResourceString(CoreFlowStringResourceIds.commentTitle)));
            }
        }
    }

    /**
     * 获得operate的icon
     */
    public static String getOperateIcon(Operate operate) {
        // Buttons without an id are looked up by type: a few types map to fixed icon keys, "save"
        // and "SAVE" share one, and any other type is used as its own key. An empty type gives "".
        // Buttons with an id use their icon field instead.
        if (TextUtils.isEmpty(operate.id)) {
            if (TextUtils.isEmpty(operate.type)) {
                return "";
            }

            switch (operate.type) {
                case "COMMENT":
                    return IconManager.resetLoader()
                            .getIcon("评论");
                case "SHAREQCHAT":
                    return IconManager.resetLoader()
                            .getIcon("fenxiang01-01");
                case "next":
                    return IconManager.resetLoader()
                            .getIcon("提交");
                case "INVALID":
                    return IconManager.resetLoader()
                            .getIcon("zuofei");
                case "save":
                case "SAVE":
                    return IconManager.resetLoader()
                            .getIcon("保存");
                default:
                    return IconManager.resetLoader()
                            .getIcon(operate.type);
            }
        }
        String icon =  IconManager.resetLoader()
                .getIcon(operate.icon);
        // An empty lookup result falls back to one fixed default icon key.
        if (TextUtils.isEmpty(icon)){
            icon =  IconManager.resetLoader()
                    .getIcon("shujufenxi");
        }
        return icon;
    }

}
