/*
 * Static helpers that turn server JSON into form fields, cards, labels, button models and
 * sub-table lists, and fill two schema caches. parseBaseData fills FlowCache, while
 * parseSchemaForView stores a SchemaModel in ViewSchemaCache under appType + "_" + appId.
 * parseMasterTablesForView and parseInfoDatas read that stored model back, so parseSchemaForView
 * must run first for the same key. Field builders pair each Schema with a Value and its access
 * rights. parseOperate sets the layout type that parsePayButtonConfig(DetailOperateModel) later
 * reads to choose which buttons to search.
 */
package com.altano.coreflow.util;

import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.cache.ViewSchemaCache;
import com.altano.coreflow.cache.model.FormCacheBean;
import com.altano.coreflow.entity.DetailOperateModel;
import com.altano.coreflow.entity.SchemaModel;
import com.altano.coreflow.entity.ViewBean;
import com.altano.coreflow.info.model.InfoBlockField;
import com.altano.coreflow.info.model.InfoLabel;
import com.altano.coreflow.info.model.board.BoardLaneBean;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.InfoNode;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.flowbase.model.card.CardFieldValue;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.FieldType;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.Value;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.model.slave.SortField;
import com.galveza.flowbase.model.slave.assciate.AssociateItemData;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.OperateUtil;
import com.galveza.flowbase.util.UIEngineUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormDataUtil {

  /**
   * 解析拉单的基础数据 包括schema 表 字段 基础信息
   */
  public static void parseBaseData(JSONObject baseData, String mainTableName) {
    // The cache is cleared before any parsing, so if parsing below throws, the cache is left empty
    // rather than holding schemas from an earlier call.
    FlowCache.getInstance().clearSchema();
    JSONArray tables = new JSONArray();
    // Each top-level key of baseData names a table whose object values are schema entries; the
    // values of every table are flattened into one array for a single parseSchema call.
    for (String tableName : baseData.keySet()) { //筛出所有存在的table 再把每张表中的schema数据筛出来
      tables.addAll(baseData.getJSONObject(tableName).values());
    }
    List<Schema> schemas = FlowConfigUtil.parseSchema(tables);
    Map<String, Schema> schemaMap = new HashMap<>();
    for (Schema sc : schemas) {
      // Keying by id plus the owning table keeps a field id that occurs in two tables apart: id
      // "f1" in table "t2" becomes "f1_t2". A repeated key keeps the last schema put.
      schemaMap.put(sc.getId() + "_" + sc.getBelongs(), sc);
    }
    FlowCache.getInstance().putSchema(schemaMap);

    List<Schema> mainSchemas = new ArrayList<>();
    JSONArray mainTable = new JSONArray();
    // The main table is parsed again on its own; mainTableName must be a key of baseData, or
    // getJSONObject returns null and addAll fails.
    mainTable.addAll(baseData.getJSONObject(mainTableName).values());
    for (Schema sc : FlowConfigUtil.parseSchema(mainTable)) {
      // The type is trimmed, so " system " is skipped as well; a schema with a null type would
      // fail here.
      if ("system".equals((sc.getType().trim()))) {
        continue;
      }
      mainSchemas.add(sc);
    }
    FlowCache.getInstance().putMasterTableSchema(mainSchemas);
  }

  /**
   * 根据schema和数据生成Field列表
   */
  public static List<Field> createFieldsForDF(List<Schema> schemas, JSONObject item) {
    List<Field> fields = new ArrayList<>();
    // Only JSONException is caught; on such a failure the fields built so far are returned as a
    // partial list.
    try {
      // item must contain access_deleteable, because the Boolean read here is unboxed into a
      // primitive; one value is shared by every field of the row.
      boolean access_deleteable = item.getBoolean("access_deleteable");
      String access_changeable = item.getString("access_changeable");
      // A missing access_changeable becomes "", so containsWholeKey is never handed null and every
      // field then counts as not changeable.
      access_changeable = access_changeable == null ? "" : access_changeable;
      for (Schema schema : schemas) {
        Field field = new Field();
        field.setSchema(schema);
        Value value = new Value();
        // A schema id absent from item leaves the value null; readability is always granted.
        value.setValue(item.getString(schema.getId()));
        value.setAccess_readable(true);
        value.setAccess_deleteable(access_deleteable);
        // An id counts as changeable only as a whole key, not as part of a longer id.
        value.setAccess_changeable(InfoDataUtils.containsWholeKey(access_changeable, schema.getId()));
        field.setValue(value);
        fields.add(field);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return fields;
  }

  /**
   * Builds blank fields for a new record, keeping only schemas whose type FieldType.isFieldByUser
   * accepts; a null or empty schema list yields an empty list.
   */
  public static List<Field> getFieldsForNew(List<Schema> schemas) {
    List<Field> fields = new ArrayList<>();
    if (!CollectionUtil.isEmpty(schemas)) {
      for (Schema schema : schemas) {
        if (FieldType.isFieldByUser(schema.getType())) {
          Field field = new Field();
          // The status is derived from a fixed action code of 1, whereas getFieldsForView takes
          // the action from its caller.
          field.status = FieldUtil.getFieldStatusByAction(1);
          field.table_id = schema.getBelongs();
          field.setSchema(schema);
          Value value = new Value();
          value.setValue("");
          value.setAccess_readable(true);
          value.setAccess_deleteable(true);
          // A new record grants every right on every field, with an empty string as its value.
          value.setAccess_changeable(true);
          field.setValue(value);
          fields.add(field);
        }

      }
    }
    return fields;
  }

  /**
   * 根据已有数据生成查看/编辑用的Field列表
   */
  public static List<Field> getFieldsForView(JSONObject data, List<Schema> schemas, int action) {
    List<Field> fields = new ArrayList<>();
    if (!CollectionUtil.isEmpty(schemas)) {
      for (Schema schema : schemas) {
        if (FieldType.isFieldByUser(schema.getType())) {
          Field field = new Field();
          field.status = FieldUtil.getFieldStatusByAction(action);
          field.table_id = schema.getBelongs();
          field.setSchema(schema);
          Value value = new Value();
          value.setValue(data.getString(schema.getId()));
          value.setAccess_readable(true);
          // data must contain access_deleteable, since the Boolean is unboxed; the same value
          // applies to all fields of the record.
          value.setAccess_deleteable(data.getBoolean("access_deleteable"));
          // The change right is a whole-key match of the field id in access_changeable.
          value.setAccess_changeable(!TextUtils.isEmpty(data.getString("access_changeable"))
              && InfoDataUtils.containsWholeKey(data.getString("access_changeable"), schema.getId()));
          field.setValue(value);
          fields.add(field);
        }
      }
    }
    return fields;
  }

  /**
   * 在原数据中加入卡片展示字段
   */
  public static void addLabelField(
      List<Field> fields, List<InfoBlockField> labelFields,
      String table_id, FormCacheBean flowCacheBean) {

    // For each label field, every field whose schema id equals the label's relative field is
    // copied into a new field that carries the label's value, cached schema and style.
    for (int j = 0; j < labelFields.size(); j++) {
      List<Field> addFields = new ArrayList<>();
      // fields.size() is read on every pass and fields grows at the end of each outer pass, so a
      // later label also scans the copies added for earlier labels.
      for (int i = 0; i < fields.size(); i++) {
        if (fields.get(i).getSchema().getId().equals(labelFields.get(j).getRelativeField())) {
          InfoBlockField infoBlockField = labelFields.get(j);

          Field field = new Field();
          field.table_id = table_id;

          Value value = new Value();
          value.setValue(infoBlockField.getValue());
          field.setValue(value);

          // The schema comes from flowCacheBean by table and label field id and must be non-null;
          // its metadata is then overwritten with that of the matched field.
          Schema schema = flowCacheBean.getSchema(table_id, infoBlockField.getField());
          schema.setMetadata(fields.get(i).getSchema().getMetadata());
          field.setSchema(schema);

          field.setRankMode(infoBlockField.getRankMode());
          field.setLabelFieldId(infoBlockField.getField());
          Field.StyleBean style = new Field.StyleBean();
          // infoBlockField.getStyle() must be non-null; only color, font family and size are
          // carried over.
          style.setColor(infoBlockField.getStyle().getColor());
          style.setFontFamily(infoBlockField.getStyle().getFontFamily());
          style.setFontSize(infoBlockField.getStyle().getFontSize());
          field.setStyle(style);
          addFields.add(field);
        }
      }
      // Matches are collected in addFields first, and this call runs before addAll, so it only
      // sees the fields present before this label's copies are appended.
      InfoDataUtils
          .removeRepeatLabelFields(labelFields.get(j).getField(), fields);
      fields.addAll(addFields);
    }
  }

  /**
   * 获取操作按钮
   *
   * @param appType
   */
  public static List<Operate> getGlobalBtn(String appType, JSONArray operateArray) {
    // A null operateArray yields an empty list; otherwise only buttons whose type fits the set
    // chosen below are kept, in array order.
    List<Operate> allBtn = new ArrayList<>();
    if (operateArray != null) {
      String[] types;
      // "information" apps use four button types; any other appType, null included, uses only
      // "create" and "link".
      if ("information".equals(appType)) {
        types = new String[]{"ADD", "Scan", "link", "app"};
      } else {
        types = new String[]{"create", "link"};
      }

      int size = operateArray.size();
      for (int i = 0; i < size; i++) {
        String jsonString = operateArray.getString(i);
        Operate operate = JSON.parseObject(jsonString, Operate.class);
        if (operate != null && CollectionUtil.in(types, operate.type)) {
          // The raw JSON of each kept button is stored alongside the parsed object.
          operate.operateStr = jsonString;
          allBtn.add(operate);
        }
      }
    }
    return allBtn;
  }


  public static List<InfoData> parseInfoDatas(JSONObject object, String node_id, String workflow_id,
                                                    List<CardFieldSelectBean> fields) {
        // object must hold both "linked" and "data"; a missing "linked" leaves linkedList null and
        // the contains call below fails.
        List<String> linkedList = JSON.parseArray(object.getString("linked"), String.class);
        List<InfoData> infoList = JSON.parseArray(object.getString("data"), InfoData.class);

        //设置infoData
        JSONArray data = object.getJSONArray("data");
        // infoList and the raw data array come from the same "data" value, so index i names the
        // same card in both.
        for (int i = 0; i < data.size(); i++) {
            InfoData infoData = infoList.get(i);
            JSONObject cardData = data.getJSONObject(i);
            infoData.setData(cardData);

            // A card is marked linked when its id appears in the linked list.
            boolean linked = linkedList.contains(infoData.getId());
            infoData.setAccess_linked(linked);

            OperateUtil.setFollowOperate(infoData.getOperate(), infoData.getIs_watch());

            JSONObject colorObj = cardData.getJSONObject("field_color");
            if (colorObj != null) {
                Map<String, String> colorMap = new HashMap<>();
                for (String key : colorObj.keySet()) {
                    try {
                        String colorValue = colorObj.getString(key);
                        // Only the second "_"-separated part of each key is kept: "tbl_f3_x" maps
                        // to "f3". A key without "_" makes index 1 throw, and that entry is
                        // silently skipped.
                        colorMap.put(key.split("_")[1], colorValue);
                    } catch (Exception ignore) {
                    }
                }

                infoData.setFile_colormap(colorMap);
            }

            JSONObject colorObj2 = cardData.getJSONObject("font_color");
            if (colorObj2 != null) {
                Map<String, String> colorMap2 = new HashMap<>();
                for (String key : colorObj2.keySet()) {
                    try {
                        String colorValue = colorObj2.getString(key);
                        // Font colors use the same key rule as field colors above.
                        colorMap2.put(key.split("_")[1], colorValue);
                    } catch (Exception ignore) {
                    }
                }

                infoData.setFont_colormap(colorMap2);
            }

            // This model is stored by parseSchemaForView("information", workflow_id, ...); if it
            // was never stored the lookup is null and the calls below fail.
            SchemaModel schemaModel = ViewSchemaCache.get().get("information_" + workflow_id);

            List<CardFieldValue> cardFieldValues = new ArrayList<>();
            if (!CollectionUtil.isEmpty(fields)) {
                for (CardFieldSelectBean cardField : fields) {
                    if (!TextUtils.isEmpty(cardField.getField())) {
                        CardFieldValue fieldValue = new CardFieldValue(cardField.getField(),
                                cardData.getString(cardField.getField()), cardField.getProperty());
                        // The schema for the card field's table and id must exist, since its type
                        // is read directly.
                        fieldValue.setType(schemaModel.getSchema(cardField.getTable(), fieldValue.getId()).getType());
                        cardFieldValues.add(fieldValue);
                    }
                }
            }
            infoData.setFieldValueList(cardFieldValues);

            InfoNode infoNode = new InfoNode();
            // Each card gets a node holding fields for node_id's table, built by createFieldsForDF
            // from the card's own JSON, and is never marked as the current node.
            List<Field> fieldList = createFieldsForDF(schemaModel.getTableSchema(node_id),
                    cardData);
            infoNode.fields = fieldList;
            infoNode.is_current_node = false;
            infoNode.workflow_id = workflow_id;
            infoNode.node_id = node_id;
            infoData.setInfoNode(infoNode);
        }

        return infoList;
    }

  /**
   * 获取主表的操作按钮
   */
  public static DetailOperateModel parseOperate(JSONObject jsonObject) {
    DetailOperateModel model = new DetailOperateModel();
    // Each button key that is present must hold a JSON object; empty objects are skipped so the
    // model field stays null.
    if (jsonObject.containsKey("mainButton")) {
      if (!jsonObject.getJSONObject("mainButton").isEmpty()) {
        Operate mainOperate = JSON.parseObject(jsonObject.getString("mainButton"), Operate.class);
        model.setMainButton(mainOperate);
      }
    }

    if (jsonObject.containsKey("secondaryButton")) {
      if (!jsonObject.getJSONObject("secondaryButton").isEmpty()) {
        Operate secOperate = JSON.parseObject(jsonObject.getString("secondaryButton"),
                Operate.class);
        model.setSecondaryButton(secOperate);
      }
    }

    if (jsonObject.containsKey("showButton")) {
      if (!jsonObject.getJSONObject("showButton").isEmpty()) {
        Operate showBtn = JSON.parseObject(jsonObject.getString("showButton"), Operate.class);
        model.setShowButton(showBtn);
      }
    }

    // indexButton is parsed with no emptiness test, so an empty array gives an empty list.
    if (jsonObject.containsKey("indexButton")) {
      List<Operate> indexOperate = JSON.parseArray(jsonObject.getString("indexButton"),
              Operate.class);
      model.setIndexButton(indexOperate);
    }

    // buttonType from the server is only a fallback: if a main or secondary button exists the type
    // becomes "bottom", otherwise a show button makes it "top". With only a secondary button and
    // buttonType "top", the result is "bottom".
    if (jsonObject.containsKey("buttonType")) {
      model.setType(jsonObject.getString("buttonType"));
    }

    if (model.getMainButton() != null || model.getSecondaryButton() != null) {
      model.setType("bottom");
      return model;
    }

    if (model.getShowButton() != null) {
      model.setType("top");
      return model;
    }

    // With none of the three single buttons, the server's buttonType or null remains.
    return model;
  }

  /**
   * Returns null when scan_button is absent; if one element fails to parse or yields null, the
   * inner catch ends the loop and the buttons read so far are returned.
   */
  public static List<Operate> parseScanCodeOperate(JSONObject object) {
    try {
      if (!object.containsKey("scan_button")) {
        return null;
      }
      List<Operate> operateList = new ArrayList<>();
      try {
        JSONArray operateArray = object.getJSONArray("scan_button");
        int size = operateArray.size();
        for (int i = 0; i < size; i++) {
          String jsonString = operateArray.getString(i);
          Operate operate = JSON.parseObject(jsonString, Operate.class);
          operate.operateStr = jsonString;
          operateList.add(operate);
        }
      } catch (Exception e) {
      }
      return operateList;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Follows the same steps and gives the same results as parseScanCodeOperate.
   */
  public static List<Operate> parseScanCodeOperateAll(JSONObject object) {
    try {
      if (!object.containsKey("scan_button")) {
        return null;
      }
      List<Operate> operateList = new ArrayList<>();
      try {
        JSONArray operateArray = object.getJSONArray("scan_button");
        int size = operateArray.size();
        for (int i = 0; i < size; i++) {
          String jsonString = operateArray.getString(i);
          Operate operate = JSON.parseObject(jsonString, Operate.class);
          operate.operateStr = jsonString;
          operateList.add(operate);
        }
      } catch (Exception e) {
      }
      return operateList;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * 解析字表的数据
   */
  public static List<Slave> getNodeSlave(JSONObject detailObj) {
    List<Slave> slaveList = new ArrayList<>();
    // Real sub-tables are added before the linked workflow apps, so they come first in the list.
    slaveList.addAll(parseNodeSlave(detailObj.getJSONArray("slave_tables")));
    //关联流程处理
    JSONArray linkArray = detailObj.getJSONArray("linkApp");
    List<Slave> associateAppList = InfoDataUtils
        .parseAccociateAppList("workflow", linkArray, null);

    slaveList.addAll(associateAppList);
    return slaveList;
  }

  public static List<Slave> parseNodeSlave(JSONArray slave) {
    List<Slave> slaveList = new ArrayList<>();
    try {
      // A null or malformed array throws here and is caught, leaving an empty list.
      List<Slave> slaves = slave.toJavaList(Slave.class);
      if (slaves != null) {
        slaveList.addAll(slaves);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    for (Slave sla : slaveList) {
      // Every parsed entry is forced to the "slave" type, and its display flag is copied from
      // needDiaplay.
      sla.slaveType = "slave";
      sla.display = sla.needDiaplay;
    }
    return slaveList;
  }


  public static Operate parsePayButtonConfig(DetailOperateModel operate) {
    // The search order depends on the type parseOperate set: "top" checks the show button and then
    // the index buttons; "bottom" checks main, secondary and then index buttons; any other type,
    // null included, yields null.
    if ("top".equals(operate.getType())) {
      if (operate.getShowButton() != null && "pay".equals(operate.getShowButton().type)) {
        return operate.getShowButton();
      }

      try {
        // A null index button list throws inside the try and is turned into a null result.
        for (int i = 0; i < operate.getIndexButton().size(); i++) {
          if ("pay".equals(operate.getIndexButton().get(i).type)) {
            return operate.getIndexButton().get(i);
          }
        }
      } catch (Exception e) {
        return null;
      }
    } else if ("bottom".equals(operate.getType())) {
      if (operate.getMainButton() != null && "pay".equals(operate.getMainButton().type)) {
        return operate.getMainButton();
      }

      if (operate.getSecondaryButton() != null && "pay".equals(operate.getSecondaryButton().type)) {
        return operate.getSecondaryButton();
      }

      try {
        for (int i = 0; i < operate.getIndexButton().size(); i++) {
          if ("pay".equals(operate.getIndexButton().get(i).type)) {
            return operate.getIndexButton().get(i);
          }
        }
      } catch (Exception e) {
        return null;
      }
    }

    return null;
  }

  /**
   * 解析支付按钮配置
   */
  public static Operate parsePayButtonConfig(JSONObject config) {
    // Returns the first entry of master_global_button whose type is "pay", re-serialized and
    // parsed into an Operate; any failure along the way gives null.
    try {
      if (config.containsKey("master_global_button")) {
        JSONArray array = config.getJSONArray("master_global_button");
        for (int i = 0; i < array.size(); i++) {
          if ("pay".equals(array.getJSONObject(i).getString("type"))) {
            return JSON.parseObject(array.getJSONObject(i).toJSONString(), Operate.class);
          }
        }
      }
    } catch (Exception e) {
    }
    return null;
  }

  public static String getDefaultLabelId(JSONObject config) {
    // Null config or a missing key gives null; otherwise the value is returned as a string.
    if (config != null && config.containsKey("default_label")) {
      return config.getString("default_label");
    }
    return null;
  }

  /**
   * 解析信息管理的label
   */
  public static List<InfoLabel> getLabel(String appType, String appId, String labels) {
    // labels is parsed twice, into beans and into raw JSON, and both are walked with the same
    // index so each bean gets the view info of its own JSON entry.
    List<InfoLabel> lst = new ArrayList<>();
    List<InfoLabel> labelList = JSON.parseArray(labels, InfoLabel.class);
    JSONArray array = JSON.parseArray(labels);
    int size = array.size();
    for (int i = 0; i < size; i++) {
      InfoLabel infoLabel = labelList.get(i);
      JSONObject object = array.getJSONObject(i);
      JSONObject viewInfo = object.getJSONObject("viewInfo");
      ViewBean customViewBean = new ViewBean();
      customViewBean.setId(object.getString("id"));

      // Every label must carry a viewInfo object, or reading its type fails.
      String type = viewInfo.getString("type");
      customViewBean.setType(type);
      // A custom view is kept only when it comes from a link, and it then carries that link's URL;
      // other custom sources drop the label.
      if ("custom".equals(type)) {
        String from = viewInfo.getString("from");
        customViewBean.setFrom(from);
        if (ViewBean.FROM_LINK.equals(from)) {
          customViewBean.setLinkUrl(viewInfo.getString("linkUrl"));
        } else {
          continue;
        }
      } else if ("list".equals(type) || "board".equals(type) || "calendar".equals(type)) {
        // List, board and calendar views remember the app they belong to so later requests can be
        // built from the label.
        customViewBean.setAppType(appType);
        customViewBean.setAppId(appId);
        if (viewInfo.containsKey("field")) {
          List<CardFieldSelectBean> cardFieldBeans =
              JsonUtil.jsonToList(viewInfo.getString("field"), CardFieldSelectBean.class);
          customViewBean.setFields(cardFieldBeans);
        }
        if ("board".equals(type)) {
          JSONObject matchFieldObj = viewInfo.getJSONObject("matchField");
          String matchTableId = matchFieldObj.getString("table");
          String matchFieldId = matchFieldObj.getString("field");
          String matchFieldTitle = matchFieldObj.getString("title");

          List<BoardLaneBean> boardLanes =
              JsonUtil.jsonToList(viewInfo.getString("lane"), BoardLaneBean.class);
          List<BoardLaneBean> lanes = new ArrayList<>();
          // Board lanes with no values are dropped, and each kept lane is tagged with the match
          // table, field and title; a board with no lanes left drops the whole label.
          for (BoardLaneBean boardLane : boardLanes) {
            if (!CollectionUtil.isEmpty(boardLane.getValue())) {
              boardLane.setMatchTableId(matchTableId);
              boardLane.setMatchFieldId(matchFieldId);
              boardLane.setMatchFieldTitle(matchFieldTitle);
              lanes.add(boardLane);
            }
          }

          if (CollectionUtil.isEmpty(lanes)) {
            continue;
          }

          customViewBean.setLanes(lanes);
        }
      } else {
        // Any other view type drops the label.
        continue;
      }
      infoLabel.customView = customViewBean;
      lst.add(infoLabel);
    }

    // Second-level labels of each kept label share the parent's view object instead of their own.
    for (InfoLabel label : lst) {
      if (!CollectionUtil.isEmpty(label.twoLevelLabel)) {
        for (InfoLabel infoLabel : label.twoLevelLabel) {
          infoLabel.customView = label.customView;
        }
      }
    }

    return lst;
  }
  
  public static boolean getShowMoreLabel(JSONObject obj) {
    if (obj != null && obj.containsKey("related_switch")) {
      JSONObject related_switchObj = obj.getJSONObject("related_switch");
      if (related_switchObj != null && related_switchObj.containsKey("more_label_hide")) {
        // getBooleanValue gives false for a null value, so the result is true only when
        // more_label_hide is explicitly true.
        return related_switchObj.getBooleanValue("more_label_hide");
      }
    }
    return false;
  }

  public static List<Slave> parseSlaveListForDF(JSONObject detailObj) {
    List<Slave> slaveList = new ArrayList<>();
    try {
      // Only the first entry of "table" is read; any failure keeps what was already added, so
      // sub-tables can be returned without the associate apps.
      JSONObject tableObj = detailObj.getJSONArray("table").getJSONObject(0);
      JSONObject expendConfigObj = detailObj.getJSONObject("expend_config");
      JSONArray slaveLists = tableObj.getJSONArray("slave");
      slaveList.addAll(parseSlaveList(slaveLists, expendConfigObj));
      //关联流程处理
      JSONArray linkArray = tableObj.getJSONArray("linkApp");
      List<Slave> associateSlaves = InfoDataUtils
          .parseAccociateAppList("information", linkArray, expendConfigObj);
      slaveList.addAll(associateSlaves);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return slaveList;
  }

  private static List<Slave> parseSlaveList(JSONArray slave, JSONObject expendConfigObj) {
    List<Slave> slaveList = new ArrayList<>();
    try {
      // Both lookups are built once from expend_config and shared by every entry in the loop.
      Map<String, String> columnMap = InfoDataUtils.parseSlaveColumn(expendConfigObj);
      Map<String, SortField> sortFieldMap = parseSlaveSort(expendConfigObj);
      int size = slave.size();
      for (int i = 0; i < size; i++) {
        JSONObject slaveObj = slave.getJSONObject(i);
        String type = slaveObj.getString("type");
        Slave sla = new Slave();
        sla.slaveType = type;
        sla.slaveId = slaveObj.getString("table_id");
        sla.slaveName = slaveObj.getString("title");
        // Only "slave" and "subapp" entries are added; a Slave built for any other type is
        // discarded.
        if ("slave".equals(type)) {
          // display is true whenever the condition object has a "display" key, whatever its value;
          // a missing condition throws, ending the loop with the entries read so far.
          sla.display = slaveObj.getJSONObject("condition").containsKey("display");
          sla.isAdd = true;
          // The column key joins extra and table id: extra "e1" with table "t9" looks up "e1_t9";
          // no entry leaves slave_key null.
          final String key = slaveObj.getString("extra") + "_" + sla.slaveId;
          sla.slave_key = columnMap.get(key);
          JSONArray fields = slaveObj.getJSONArray("fields");
          List<String> showFields = getShowFields(fields);
          sla.showFields = showFields;
          // 设置排序信息
          SortField sortField = sortFieldMap.get(sla.slaveId);
          sla.setSortField(sortField);

          slaveList.add(sla);
        } else if ("subapp".equals(type)) {
          sla.display = true;
          String operate = slaveObj.getString("operate");
          // A sub-app allows adding when any of its buttons has type "ADD" or "create", the same
          // rule subAppIsAdd applies.
          if (!FieldFilterUtil.isFieldEmpty(operate)) {
            List<Operate> operateList = JSON.parseArray(operate, Operate.class);
            for (Operate op : operateList) {
              if ("ADD".equals(op.type) || "create".equals(op.type)) {
                sla.isAdd = true;
                break;
              }
            }
          }
          sla.childAppId = slaveObj.getString("app_id");
          sla.childType = slaveObj.getString("module");
          sla.childIcon = slaveObj.getString("icon");
          final String key = slaveObj.getString("extra") + "_" + sla.slaveId;
          sla.slave_key = columnMap.get(key);
          JSONArray fields = slaveObj.getJSONArray("fields");
          List<String> showFields;
          // Workflow sub-apps prefix each field with its table id, while other modules use bare
          // field ids.
          if ("workflow".equals(sla.childType)) {
            showFields = getShowSubappFields(fields);
          } else {
            showFields = getShowFields(fields);
          }
          sla.showFields = showFields;
          // wf_tables is only set when the tables array is non-empty, so otherwise it keeps its
          // default.
          if (slaveObj.containsKey("tables")) {
            JSONArray tables = slaveObj.getJSONArray("tables");
            if (tables != null && tables.size() > 0) {
              ArrayList<String> tableList = new ArrayList<>();
              for (int j = 0; j < tables.size(); j++) {
                tableList.add(tables.getString(j));
              }
              sla.wf_tables = tableList;
            }
          }

          slaveList.add(sla);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return slaveList;
  }

  /**
   * 解析各个字表自己配置的排序规则
   *
   * @return key: tableId,value: sortField
   */
  private static Map<String, SortField> parseSlaveSort(JSONObject configObj) {
    Map<String, SortField> result = new HashMap<>();
    // A null config or a missing slave_rule_field gives an empty map.
    if (configObj == null || !configObj.containsKey("slave_rule_field")) {
      return result;
    }

    try {
      JSONArray sortFieldArray = configObj.getJSONArray("slave_rule_field");
      if (sortFieldArray == null || sortFieldArray.isEmpty()) {
        return result;
      }

      int size = sortFieldArray.size();
      for (int i = 0; i < size; i++) {
        String jsonString = sortFieldArray.getString(i);
        SortField sortField = JSON.parseObject(jsonString, SortField.class);
        if (sortField == null) {
          continue;
        }
        // Rules lacking a table id, field id or sort direction are ignored; when two rules share a
        // table id the later one wins.
        if (TextUtils.isEmpty(sortField.getFieldTableId()) || TextUtils
            .isEmpty(sortField.getFieldId()) || TextUtils.isEmpty(sortField.getSortBy())) {
          continue;
        }

        result.put(sortField.getFieldTableId(), sortField);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * 解析字段
   */
  public static List<String> getShowFields(JSONArray fields) {
    // fields must be non-null, since there is no try here; entries with an empty field id are
    // skipped.
    List<String> showFields = new ArrayList<>();
    int size = fields.size();
    for (int i = 0; i < size; i++) {
      JSONObject fieldObj = fields.getJSONObject(i);
      String field = fieldObj.getString("field");
      if (!TextUtils.isEmpty(field)) {
        showFields.add(field);
      }
    }

    return showFields;
  }

  public static List<String> getShowSubappFields(JSONArray fields) {
    List<String> showFields = new ArrayList<>();
    try {
      int size = fields.size();
      for (int i = 0; i < size; i++) {
        JSONObject fieldObj = fields.getJSONObject(i);
        String field = fieldObj.getString("field");
        String table = fieldObj.getString("table");
        if (!TextUtils.isEmpty(field)) {
          // Produces "table_field" keys: table "t1" with field "f2" gives "t1_f2", and a missing
          // table gives "null_f2". Any failure returns the keys collected so far.
          showFields.add(table + "_" + field);
        }
      }
    } catch (Exception e) {

    }
    return showFields;
  }

  /**
   * 根据单位生成统计求和的显示文本
   */
  public static String getStatisticsSumText(String unit, String sum) {
    // null becomes "" so the switch below, which cannot take null, falls to the default text.
    if (unit == null) {
      unit = "";
    }
    String text;
    switch (unit) {
      case "dollar":
        // Each unit picks a resource string that is used as a format pattern with sum as its
        // argument.
        text = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.statistics_sum_dollar), sum);
        break;
      case "kilogram":
        text = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.statistics_sum_kilogram), sum);
        break;
      case "rmb":
        text = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.statistics_sum_rmb), sum);
        break;
      case "meter":
        text = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.statistics_sum_meter), sum);
        break;
      case "squareMetre":
        text = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.statistics_sum_square_metre), sum);
        break;
      default:
        text = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.statistics_sum_default), sum);
        break;
    }
    return text;
  }

  /**
   * 判断按钮列表中是否有添加按钮
   */
  public static boolean subAppIsAdd(JSONObject list) {
    // The "list" array must exist; the first button whose type is "ADD" or "create" returns true.
    JSONArray buttons = list.getJSONArray("list");
    for (int i = 0; i < buttons.size(); i++) {
      String type = buttons.getJSONObject(i).getString("type");
      if ("ADD".equals(type) || "create".equals(type)) {
        return true;
      }
    }

    return false;
  }

  /**
   * 解析子应用关联表列表
   */
  public static List<SlaveItem> getSubAppItems(
      String json, String slaveId, String slaveName, String slaveKeyColumn) {
    // Parse failures return the items built so far; each item's permissions come from its own
    // "operate" array.
    List<SlaveItem> items = new ArrayList<>();
    try {
      final JSONArray jsonArray = JSON.parseArray(json);
      final int size = jsonArray.size();
      for (int i = 0; i < size; i++) {
        final JSONObject jsonObject = jsonArray.getJSONObject(i);
        SlaveItem slaveItem = new SlaveItem();
        slaveItem.slaveId = slaveId;
        slaveItem.slaveName = slaveName;
        slaveItem.slaveKeyColumn = slaveKeyColumn;

        slaveItem.id = jsonObject.getString("id");
        slaveItem.disable = jsonObject.getIntValue("disable");
        slaveItem.slaveItemPermission =
            SlaveItemPermissionUtil.newSubAppAssociatePermission(jsonObject.getJSONArray("operate"));
        slaveItem.fields = InfoDataUtils.getFields(jsonObject, slaveId);
        items.add(slaveItem);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return items;
  }

  /**
   * 解析字表的列表数据
   */
  public static List<SlaveItem> getSlaveItems(
      String json, String slaveId, String slaveName, String slaveKeyColumn) {
    // Same as getSubAppItems, except that permissions are derived from the whole item object.
    List<SlaveItem> items = new ArrayList<>();
    try {
      final JSONArray jsonArray = JSON.parseArray(json);
      final int size = jsonArray.size();
      for (int i = 0; i < size; i++) {
        final JSONObject jsonObject = jsonArray.getJSONObject(i);
        SlaveItem slaveItem = new SlaveItem();
        slaveItem.slaveId = slaveId;
        slaveItem.slaveName = slaveName;
        slaveItem.slaveKeyColumn = slaveKeyColumn;

        slaveItem.id = jsonObject.getString("id");
        slaveItem.disable = jsonObject.getIntValue("disable");
        slaveItem.slaveItemPermission = SlaveItemPermissionUtil.newSlavePermission(jsonObject);
        slaveItem.fields = InfoDataUtils.getFields(jsonObject, slaveId);
        items.add(slaveItem);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return items;
  }


  public static List<SortField> parseSortFieldForWF(JSONArray array) {
    List<SortField> result = new ArrayList<>();
    // A null array yields an empty list; on a failure the entries parsed so far are returned.
    if (array == null) {
      return result;
    }

    try {
      for (int i = 0; i < array.size(); i++) {
        JSONObject sortObj = array.getJSONObject(i);
        SortField sortField = JSON.parseObject(array.getString(i), SortField.class);
        // The sort direction is read from the entry's "sort" key and replaces whatever SortField
        // parsing put in sortBy.
        String sort = sortObj.getString("sort");
        sortField.setSortBy(sort);
        result.add(sortField);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  public static void setWFSlaveSortField(List<FlowNode> nodes, List<SortField> sortFields) {
    // Rules are keyed by table id, the last one winning on duplicates.
    Map<String, SortField> map = new ArrayMap<>();
    for (SortField sortField : sortFields) {
      map.put(sortField.getFieldTableId(), sortField);
    }

    for (FlowNode flowNode : nodes) {
      List<Slave> slaves = flowNode.slaves;
      if (slaves == null) {
        continue;
      }

      for (Slave slave : slaves) {
        // Slaves with no matching rule keep any sort field they already had rather than being
        // cleared; nodes without slaves are skipped.
        SortField field = map.get(slave.slaveId);
        if (field != null) {
          slave.setSortField(field);
        }
      }
    }
  }

  public static String getInfoTitle(JSONObject obj) {
    // app_info must be present, or this throws.
    JSONObject appInfo = obj.getJSONObject("app_info");
    return appInfo.getString("title");
  }

  public static String getKeyColnum(JSONObject obj) {
    // "" is returned when key_column is absent or cannot be read; a key_column without "field"
    // yields null.
    try {
      if (obj.containsKey("key_column")) {
        JSONObject keyColnum = obj.getJSONObject("key_column");
        return keyColnum.getString("field");
      }
    } catch (Exception e) {
    }
    return "";
  }

  public static boolean isEmptyInstanceId(String instance_id) {
    // null, "", the literal text "null" and "-1" all count as no instance.
    return TextUtils.isEmpty(instance_id) || "null".equals(instance_id) || "-1".equals(instance_id);
  }

  public static AssociateItemData parseAssociateItemData(JSONObject data) {
    Set<String> keyset = data.keySet();
    Map<String, String> valueMap = new HashMap<>();
    for (String key : keyset) {
      // Every value is stored as a string, and the item id is taken from the "id" entry, null when
      // absent.
      String value = data.getString(key);
      valueMap.put(key, value);
    }
    AssociateItemData associateItemData = new AssociateItemData();
    associateItemData.setValueMap(valueMap);
    associateItemData.setId(valueMap.get("id"));

    return associateItemData;
  }

  public static void parseSchemaForView(String appType, String appId, JSONObject allData) {
    SchemaModel schemaModel = new SchemaModel();
    ArrayMap<String, ArrayMap<String, Schema>> arrayMap = new ArrayMap<>();

    // Each top-level key names a table; its schemas are mapped by id within that table, a repeated
    // id keeping the last one.
    for (String key : allData.keySet()) {
      ArrayMap<String, Schema> map = new ArrayMap<>();
      JSONArray jsonArray = new JSONArray();
      jsonArray.addAll(allData.getJSONObject(key).values());
      List<Schema> schemas = FlowConfigUtil.parseSchema(jsonArray);
      for (Schema s : schemas) {
        map.put(s.getId(), s);
      }
      arrayMap.put(key, map);
    }
    schemaModel.setSchemas(arrayMap);

    // The model replaces or adds the entry under appType + "_" + appId; parseInfoDatas and
    // parseMasterTablesForView read that same key.
    ViewSchemaCache.get().add(appType + "_" + appId, schemaModel);
  }

  public static void parseMasterTablesForView(String appType, String appId, JSONObject allData) {
    //处理信息管理主表对应的名字
    Map<String, String> masterTables = UIEngineUtil.getFlowTable(allData);
    List<String> masterTableList = new ArrayList<>(masterTables.keySet());
    // The model must already be stored by parseSchemaForView for this appType and appId, or this
    // lookup is null and the next line fails.
    SchemaModel schemaModel = ViewSchemaCache.get().get(appType + "_" + appId);
    schemaModel.setMasterTables(masterTableList);
  }
}
