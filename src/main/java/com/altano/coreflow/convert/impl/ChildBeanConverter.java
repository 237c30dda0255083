/*
 * Turns a list of InfoData records into InfoCategoryChildBean rows for a card list. The caller
 * packs the inputs into an Object[] in a fixed order. For each record, every card field value is
 * matched to its Schema in the ViewSchemaCache entry for the form, formatted for display, and
 * written into one slot of the bean chosen by the value's property name. Each slot's background
 * and text colors come from the record's per-field color maps, or from color resources when the
 * map has no entry. After the fields, each bean also gets the record's sorted operations and its
 * preview image.
 */
package com.altano.coreflow.convert.impl;

import android.content.Context;
import android.text.TextUtils;

import com.altano.appresource.util.ColorParseUtil;
import com.altano.base.utils.ColorUtil;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.cache.ViewSchemaCache;
import com.altano.coreflow.entity.SchemaModel;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.card.CardFieldValue;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.list.InfoCategoryChildBean;
import com.galveza.flowbase.util.FieldValueUtil;
import com.galveza.flowbase.util.OperateUtil;
import com.galveza.flowbase.util.RichTextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChildBeanConverter {

    /**
     * Expects args as {List<InfoData>, form id, workflow id, Boolean title flag, Context}. It
     * returns a List<InfoCategoryChildBean> typed as Object, with exactly one bean per record in
     * input order. A record with no field values still yields a bean carrying only raw data,
     * operations and preview image.
     */
    public Object convertChildBeans(Object param) {
        Object[] args = (Object[]) param;
        List<InfoData> infoDataList = (List) args[0];
        String mForm = (String) args[1];
        String mWorkflow = (String) args[2];
        boolean mIsShowFieldCategoryTitle = (boolean) args[3];
        Context context = (Context) args[4];
        List<InfoCategoryChildBean> resultList = new ArrayList<>();
        for (InfoData data : infoDataList) {
            InfoCategoryChildBean childBean = new InfoCategoryChildBean();
            childBean.setRawData(data);
            // Item type 1 marks a child row; the group converters use 0 for the header rows they
            // insert above children.
            childBean.setItemType(1);
            List<CardFieldValue> fieldValues = data.getFieldValueList();
            // Both color maps are read with get() below without a null check, so records must
            // arrive with non-null maps, as InfoDataConverter always sets them.
            Map<String, String> file_colormap = data.getFile_colormap();
            Map<String, String> font_colormap = data.getFont_colormap();
            if (fieldValues != null && fieldValues.size() > 0) {
                // 卡片内容
                SchemaModel verSchemaInfo = ViewSchemaCache.get().get("information_" + mForm);
                for (CardFieldValue item : fieldValues) {
                    String fieldID = item.getId();
                    // Fields without a schema are skipped, which also means their property slot is
                    // never written.
                    Schema dDataFieldType = verSchemaInfo.getSchema(mWorkflow, fieldID);
                    // A field with no schema entry is skipped; the remaining fields on this card
                    // are still processed.
                    if (dDataFieldType == null) {
                        continue;
                    }
                    String showTitleValue;
                    showTitleValue = FieldValueUtil.getShowValue(dDataFieldType, item.getValue());
                    String type = item.getProperty();

                    // A switch on a null String throws, so items without a property name are
                    // skipped before reaching it.
                    if (TextUtils.isEmpty(type)) {
                        continue;
                    }
                    // The property name picks the slot. If two items share a property, the later
                    // item overwrites the earlier one. Unknown names fall to default and change
                    // nothing.
                    switch (type) {
                        case "keyColumn":
                            // The main field is always written, even when empty. The color choice
                            // then tests the filtered text, not the raw display value.
                            childBean.setMainField(RichTextUtil.filterValue(showTitleValue));
                            if (!TextUtils.isEmpty(childBean.getMainField())) {
                                // Background is stored as a color string built from the parsed map
                                // color, with 0 passed as the fallback argument. Text color is
                                // stored as an int with mainFieldTextColor as its fallback.
                                childBean.setMainFieldBgColor(ColorParseUtil.toColorStr(ColorUtil.parse(file_colormap.get(fieldID), 0)));
                                childBean.setMainFieldColor(ColorUtil.parse(font_colormap.get(fieldID), context.getResources().getColor(ColorIds.mainFieldTextColor)));
                            } else {
                                // With an empty main field, the map colors are ignored: background
                                // comes from 0 and text from the resource.
                                childBean.setMainFieldBgColor(ColorParseUtil.toColorStr(0));
                                childBean.setMainFieldColor(context.getResources().getColor
                                        (ColorIds.mainFieldTextColor));
                            }
                            break;
                        case "firstPropertyField":
                            // Unlike keyColumn, an attribute slot is written only when both the
                            // field id and the display value are non-empty. Otherwise it keeps
                            // whatever the bean already held.
                            if (!TextUtils.isEmpty(fieldID) && !TextUtils.isEmpty(showTitleValue)) {
                                childBean.setFirstAttr(RichTextUtil.filterValue(showTitleValue));
                                // For attributes, both colors are stored as ints. A missing or
                                // empty map entry falls back to attrBgColor or attrTextColor, and
                                // any other value goes through the one-argument parse.
                                String color = file_colormap.get(fieldID);
                                if (TextUtils.isEmpty(color)) {
                                    childBean.setFirstAttrBgColor(context.getResources().getColor
                                            (ColorIds.attrBgColor));
                                } else {
                                    childBean.setFirstAttrBgColor(ColorUtil.parse(color));
                                }
                                String fontColor = font_colormap.get(fieldID);
                                if (TextUtils.isEmpty(fontColor)) {
                                    childBean.setFirstAttrColor(context.getResources().getColor
                                            (ColorIds.attrTextColor));
                                } else {
                                    childBean.setFirstAttrColor(ColorUtil.parse(fontColor));
                                }
                            }
                            break;
                        case "secondPropertyField":
                            if (!TextUtils.isEmpty(fieldID) && !TextUtils.isEmpty(showTitleValue)) {
                                // Same rules as the first attribute slot, applied to the second
                                // one.
                                childBean.setSecondAttr(RichTextUtil.filterValue(showTitleValue));
                                String color = file_colormap.get(fieldID);
                                if (TextUtils.isEmpty(color)) {
                                    childBean.setSecondAttrBgColor(context.getResources().getColor
                                            (ColorIds.attrBgColor));
                                } else {
                                    childBean.setSecondAttrBgColor(ColorUtil.parse(color));
                                }
                                String fontColor = font_colormap.get(fieldID);
                                if (TextUtils.isEmpty(fontColor)) {
                                    childBean.setSecondAttrColor(context.getResources().getColor
                                            (ColorIds.attrTextColor));

                                } else {
                                    childBean.setSecondAttrColor(ColorUtil.parse(fontColor));
                                }
                            }
                            break;
                        case "thirdPropertyField":
                            if (!TextUtils.isEmpty(fieldID) && !TextUtils.isEmpty(showTitleValue)) {
                                // Same rules as the first attribute slot, applied to the third
                                // one.
                                childBean.setThirdAttr(RichTextUtil.filterValue(showTitleValue));
                                String color = file_colormap.get(fieldID);
                                if (TextUtils.isEmpty(color)) {
                                    childBean.setThirdAttrBgColor(context.getResources().getColor
                                            (ColorIds.attrBgColor));
                                } else {
                                    childBean.setThirdAttrBgColor(ColorUtil.parse(color));
                                }

                                String fontColor = font_colormap.get(fieldID);
                                if (TextUtils.isEmpty(fontColor)) {
                                    childBean.setThirdAttrColor(context.getResources().getColor
                                            (ColorIds.attrTextColor));
                                } else {
                                    childBean.setThirdAttrColor(ColorUtil.parse(fontColor));
                                }
                            }
                            break;
                        case "firstField":
                            // Field slots are written whenever the id is non-empty, even if the
                            // value is empty.
                            if (!TextUtils.isEmpty(fieldID)) {
                                String fieldText = showTitleValue;
                                if (mIsShowFieldCategoryTitle) {
                                    // With the title flag set, the title is joined to the value
                                    // with a full-width colon. For example, title "Status" and
                                    // value "Open" give "Status：Open", and an empty value still
                                    // shows "Status：".
                                    fieldText = dDataFieldType.getTitle() + "：" +
                                            showTitleValue;
                                }
                                childBean.setFirstField(RichTextUtil.filterValue(fieldText));
                                // Colors key off the raw display value, so a title-only text still
                                // gets the default colors.
                                if (!TextUtils.isEmpty(showTitleValue)) {
                                    childBean.setFirstFieldBgColor(ColorParseUtil.toColorStr(ColorUtil.parse(file_colormap.get(fieldID), 0)));
                                    childBean.setFirstFieldColor(ColorUtil.parse(font_colormap.get(fieldID),
                                            context.getResources().getColor(ColorIds.fieldTextColor)));
                                } else {
                                    // Background from 0 and text from fieldTextColor, matching the
                                    // keyColumn empty case but with the field text resource.
                                    childBean.setFirstFieldBgColor(ColorParseUtil.toColorStr
                                            (0));
                                    childBean.setFirstFieldColor(context.getResources().getColor
                                            (ColorIds.fieldTextColor));
                                }
                            }
                            break;
                        case "secondField":
                            // Same rules as firstField, applied to the second field slot.
                            if (!TextUtils.isEmpty(fieldID)) {
                                String fieldText = showTitleValue;
                                if (mIsShowFieldCategoryTitle) {
                                    fieldText = dDataFieldType.getTitle() + "：" +
                                            showTitleValue;
                                }
                                childBean.setSecondField(RichTextUtil.filterValue
                                        (fieldText));
                                if (!TextUtils.isEmpty(showTitleValue)) {
                                    childBean.setSecondFieldBgColor(ColorParseUtil.toColorStr
                                            (ColorUtil.parse(file_colormap.get(fieldID), 0)));
                                    childBean.setSecondFieldColor(ColorUtil.parse(font_colormap.get(fieldID),
                                            context.getResources().getColor
                                                    (ColorIds.fieldTextColor)));
                                } else {
                                    childBean.setSecondFieldBgColor(ColorParseUtil.toColorStr
                                            (0));
                                    childBean.setSecondFieldColor(context.getResources().getColor
                                            (ColorIds.fieldTextColor));
                                }
                            }
                            break;
                        case "thirdField":
                            // Same rules as firstField, applied to the third field slot.
                            if (!TextUtils.isEmpty(fieldID)) {
                                String fieldText = showTitleValue;
                                if (mIsShowFieldCategoryTitle) {
                                    fieldText = dDataFieldType.getTitle() + "：" +
                                            showTitleValue;
                                }
                                childBean.setThirdField(RichTextUtil.filterValue(fieldText));
                                if (!TextUtils.isEmpty(showTitleValue)) {
                                    childBean.setThirdFieldBgColor(ColorParseUtil.toColorStr(ColorUtil.parse(file_colormap.get(fieldID), 0)));
                                    childBean.setThirdFieldColor(ColorUtil.parse(font_colormap.get(fieldID),
                                            context.getResources().getColor(ColorIds.fieldTextColor)));
                                } else {
                                    childBean.setThirdFieldBgColor(ColorParseUtil.toColorStr(0));
                                    childBean.setThirdFieldColor(context.getResources().getColor
                                            (ColorIds.fieldTextColor));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // Operations come from appcard_button, not from getOperate. They are sorted first, and
            // the follow operation is then adjusted to the record's watch state; this runs for
            // every record, with or without field values.
            List<Operate> afterSortedBtns = OperateUtil.getSortOperations(data.getAppcard_button());
            OperateUtil.setFollowOperate(afterSortedBtns, data.getIs_watch());
            childBean.setOperateList(afterSortedBtns);
            childBean.setPreviewImg(data.getImage_column_value());
            resultList.add(childBean);
        }
        return resultList;
    }
}
