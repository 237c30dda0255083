/*
 * Turns a list of flow records into display beans for a list screen, one FlowCategoryChildBean per
 * flow with item type 1. convert unpacks a positional Object[] argument, fills a main field and up
 * to three optional fields with text and colors, then sets up to five tag attributes plus buttons
 * and a preview image. When a field's key is "workflow_current_steps" and no configured color
 * applies, convert asks resolveTypeStyle for the styling. That method returns a three-element
 * array that convert reads back by position. Field text must be set before that call, because
 * convert passes the bean's stored text back in.
 */
package com.altano.coreflow.convert.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.ColorParseUtil;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.ColorUtil;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.NodesEntity;
import com.galveza.flowbase.model.list.FlowCategoryChildBean;
import com.galveza.flowbase.util.OperateUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.RichTextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so one instance can convert any number of lists.
 */
public class FlowListConverter {

    /**
     * The argument must be an Object[] of at least three elements, in the order flow list,
     * show-title flag, Context; a wrong type or a shorter array throws before any work is done. An
     * empty flow list returns an empty list, and the output keeps the input's order and count.
     */
    public Object convert(Object object) {
        Object[] objs = (Object[]) object;

        List<FlowData> flows = (List<FlowData>) objs[0];
        boolean listShowField = (boolean) objs[1];
        Context context = (Context) objs[2];

        List<FlowCategoryChildBean> categoryList = new ArrayList<>();
        FlowCategoryChildBean item;
        for (FlowData flow : flows) {
            item = new FlowCategoryChildBean();
            item.setRawData(flow);
            item.setItemType(1);
            // Both maps are read without a null check, so every flow must supply them; the font
            // map is only consulted when the color map has the key.
            Map<String, String> colorMap = flow.getFile_colormap();

            Map<String, String> fontMap = flow.getFont_colormap();

            // 标题
            String key = flow.getKey_column();
            // Display text is the key value normalized by PrimaryKeyUtils, filtered by
            // RichTextUtil, then turned into plain text through Html.fromHtml(...).toString().
            String value = PrimaryKeyUtils.getFlowPrimaryKey(flow.getKey_column_value());


            item.setMainField(Html.fromHtml(RichTextUtil.filterValue(value)).toString());
            // There are three styling cases. A configured background is used only when the color
            // map has the key and the value is non-empty, with 0 as the parse fallback and
            // mainFieldText as the font fallback. The step column is styled by flow type.
            // Everything else gets a zero background and the mainFieldText color.
            if (colorMap.containsKey(key) && !TextUtils.isEmpty(value)) {
                item.setMainFieldBgColor(ColorParseUtil.toColorStr(ColorUtil.parse(colorMap.get(key), 0)));
                item.setMainFieldColor(ColorUtil.parse(fontMap.get(key), context.getResources().getColor(ColorIds.mainFieldText)));
            } else if ("workflow_current_steps".equals(key)) {
                // The three casts below depend on resolveTypeStyle's fixed element order:
                // background string, Integer text color, replacement text.
                Object[] typeObj =
                        resolveTypeStyle(context, flow, item.getMainField());
                item.setMainFieldBgColor((String) typeObj[0]);
                item.setMainFieldColor((Integer) typeObj[1]);
                String tempTypeStr = (String) typeObj[2];
                // Only history flows with a known status return replacement text; otherwise the
                // filtered value set above stays.
                if (!TextUtils.isEmpty(tempTypeStr)) {
                    item.setMainField(tempTypeStr);
                }
            } else {
                item.setMainFieldBgColor(ColorParseUtil.toColorStr(0));
                item.setMainFieldColor(context.getResources().getColor(ColorIds.mainFieldText));
            }


            // 第一字段
            String firstKey = flow.getList_field();
            // A null or empty column key skips this field entirely, leaving the bean's own
            // defaults for its text and colors.
            if (!TextUtils.isEmpty(firstKey)) {
                String firstValue = PrimaryKeyUtils.getFlowPrimaryKey(flow.getList_field_value());


                // With the flag on, the column title and a full-width colon are prefixed. String
                // concatenation converts the Spanned to a string, so both branches store plain
                // text.
                item.setFirstField(listShowField
                        ? flow.getList_field_title() + "：" + Html.fromHtml(RichTextUtil.filterValue(firstValue))
                        : Html.fromHtml(RichTextUtil.filterValue(firstValue)).toString());
                // Same three-way choice as the main field, but fallbacks use secondaryFieldText
                // instead of mainFieldText.
                if (colorMap.containsKey(firstKey) && !TextUtils.isEmpty(firstValue)) {
                    item.setFirstFieldBgColor(ColorParseUtil.toColorStr(ColorUtil.parse(colorMap.get(firstKey), 0)));
                    item.setFirstFieldColor(ColorUtil.parse(fontMap.get(firstKey), context.getResources().getColor(ColorIds.secondaryFieldText)));
                } else if ("workflow_current_steps".equals(firstKey)) {
                    Object[] typeObj =
                            resolveTypeStyle(context, flow, item.getFirstField());
                    item.setFirstFieldBgColor((String) typeObj[0]);
                    item.setFirstFieldColor((Integer) typeObj[1]);
                    String tempTypeStr = (String) typeObj[2];
                    if (!TextUtils.isEmpty(tempTypeStr)) {
                        item.setFirstField(tempTypeStr);
                    }
                } else {
                    item.setFirstFieldBgColor(ColorParseUtil.toColorStr(0));
                    item.setFirstFieldColor(context.getResources().getColor(ColorIds.secondaryFieldText));
                }
            }

            // 第二个字段
            String secondKey = flow.getSecond_column();
            // Same pattern as the first field, using the second column's key, value and title.
            if (!TextUtils.isEmpty(secondKey)) {
                String secondValue = PrimaryKeyUtils.getFlowPrimaryKey(flow.getSecond_column_value());


                item.setSecondField(listShowField
                        ? flow.getSecond_column_title() + "：" + Html.fromHtml(RichTextUtil.filterValue(secondValue))
                        : Html.fromHtml(RichTextUtil.filterValue(secondValue)).toString());

                if (colorMap.containsKey(secondKey) && !TextUtils.isEmpty(secondValue)) {
                    item.setSecondFieldBgColor(ColorParseUtil.toColorStr(ColorUtil.parse(colorMap.get(secondKey), 0)));
                    item.setSecondFieldColor(ColorUtil.parse(fontMap.get(secondKey), context.getResources().getColor(ColorIds.secondaryFieldText)));
                } else if ("workflow_current_steps".equals(secondKey)) {
                    Object[] typeObj =
                            resolveTypeStyle(context, flow, item.getSecondField());
                    item.setSecondFieldBgColor((String) typeObj[0]);
                    item.setSecondFieldColor((Integer) typeObj[1]);
                    String tempTypeStr = (String) typeObj[2];
                    if (!TextUtils.isEmpty(tempTypeStr)) {
                        item.setSecondField(tempTypeStr);
                    }
                } else {
                    item.setSecondFieldBgColor(ColorParseUtil.toColorStr(0));
                    item.setSecondFieldColor(context.getResources().getColor(ColorIds.secondaryFieldText));
                }
            }

            // 第三个字段
            String thirdKey = flow.getThird_column();
            // Same pattern again for the third column.
            if (!TextUtils.isEmpty(thirdKey)) {
                String thirdValue = PrimaryKeyUtils.getFlowPrimaryKey(flow.getThird_column_value());


                item.setThirdField(listShowField
                        ? flow.getThird_column_title() + "：" + Html.fromHtml(RichTextUtil.filterValue(thirdValue))
                        : Html.fromHtml(RichTextUtil.filterValue(thirdValue)).toString());
                if (colorMap.containsKey(thirdKey) && !TextUtils.isEmpty(thirdValue)) {
                    item.setThirdFieldBgColor(ColorParseUtil.toColorStr(ColorUtil.parse(colorMap.get(thirdKey), 0)));
                    item.setThirdFieldColor(ColorUtil.parse(fontMap.get(thirdKey), context.getResources().getColor(ColorIds.secondaryFieldText)));
                } else if ("workflow_current_steps".equals(thirdKey)) {
                    Object[] typeObj =
                            resolveTypeStyle(context, flow, item.getThirdField());
                    item.setThirdFieldBgColor((String) typeObj[0]);
                    item.setThirdFieldColor((Integer) typeObj[1]);
                    String tempTypeStr = (String) typeObj[2];
                    if (!TextUtils.isEmpty(tempTypeStr)) {
                        item.setThirdField(tempTypeStr);
                    }
                } else {
                    item.setThirdFieldBgColor(ColorParseUtil.toColorStr(0));
                    item.setThirdFieldColor(context.getResources().getColor(ColorIds.secondaryFieldText));
                }
            }

            Resources resources = context.getResources();

            List<NodesEntity> nodes = flow.getNodes();
            // Only the first node's chaoshi_status is checked; any non-empty value shows the
            // timeout tag in attr1.
            if (!CollectionUtil.isEmpty(nodes)) {
                String chaoshiStatus = nodes.get(0).getChaoshi_status();
                if (!TextUtils.isEmpty(chaoshiStatus)) {
                    item.setAttr1(resources.getString(CoreFlowStringResourceIds.timeoutLabel));
                    item.setAttr1BgColor(resources.getColor(ColorIds.timeoutBg));
                    item.setAttr1Color(resources.getColor(ColorIds.timeoutText));
                }
            }

            // The urge collection is read straight from the public field; any non-empty collection
            // shows the urge tag in attr2.
            if (!CollectionUtil.isEmpty(flow.urge)) {
                item.setAttr2(resources.getString(CoreFlowStringResourceIds.urgeLabel));
                item.setAttr2BgColor(resources.getColor(ColorIds.urgeBg));
                item.setAttr2Color(resources.getColor(ColorIds.urgeText));
            }

            // The two commission statuses are exclusive and share tag colors. "From me" formats
            // the commissioned user's name into the label, while "to me" uses a fixed label. Any
            // other status leaves attr3 unset.
            if ("commissioned_from_me".equals(flow.getStatus())) {
                item.setAttr3(String.format(resources.getString(CoreFlowStringResourceIds.commissionedFromMeFormat), flow.getCommissionedUserName()));
                item.setAttr3BgColor(resources.getColor(ColorIds.tagBg));
                item.setAttr3Color(resources.getColor(ColorIds.tagText));
            } else if ("commissioned_to_me".equals(flow.getStatus())) {
                item.setAttr3(resources.getString(CoreFlowStringResourceIds.commissionedToMeLabel));
                item.setAttr3BgColor(resources.getColor(ColorIds.tagBg));
                item.setAttr3Color(resources.getColor(ColorIds.tagText));
            }

            // Any non-empty real handler shows a fixed label; the handler's name itself is not
            // placed in attr4.
            if (!TextUtils.isEmpty(flow.getReal_handler())) {
                item.setAttr4(resources.getString(CoreFlowStringResourceIds.realHandlerLabel));
                item.setAttr4BgColor(resources.getColor(ColorIds.realHandlerBg));
                item.setAttr4Color(resources.getColor(ColorIds.realHandlerText));
            }

            // backInfo is expected to be a JSON object. Malformed JSON, or a missing isBack
            // (unboxing a null Boolean), is caught here, so only attr5 is skipped and the loop
            // goes on with the next steps.
            try {
                if (!TextUtils.isEmpty(flow.getBackInfo())) {
                    JSONObject backObj = JSON.parseObject(flow.getBackInfo());
                    boolean isBack = backObj.getBoolean("isBack");
                    if (isBack) {
                        String operator = backObj.getString("operator");
                        String backType = backObj.getString("back_type");
                        // The super-admin back type literal selects superAdminBackFormat; any
                        // other back_type, including null, uses backFormat. Both formats receive
                        // the operator string.
                        String attrValue = "超管打回".equals(backType)
                                ? String.format(resources.getString(CoreFlowStringResourceIds.superAdminBackFormat), operator)
                                : String.format(resources.getString(CoreFlowStringResourceIds.backFormat), operator);

                        item.setAttr5(attrValue);
                        item.setAttr5BgColor(resources.getColor(ColorIds.tagBg));
                        item.setAttr5Color(resources.getColor(ColorIds.tagText));
                    }
                }
            } catch (Exception e) {

            }

            // The card's buttons come from OperateUtil.getSortOperations applied to the flow's
            // appcard_button value.
            item.setAppcardBtns(OperateUtil.getSortOperations(flow.getAppcard_button()));

            item.setPreviewImg(flow.getImage_column_value());

            // Each flow adds exactly one bean, including flows whose optional fields were all
            // skipped.
            categoryList.add(item);
        }

        return categoryList;
    }

    // Returns {background color string, text color, replacement text or null} for the flow's type
    public final Object[] resolveTypeStyle(Context context, FlowData data, CharSequence currentField) {
        // Defaults are a zero-color background string, white text and no replacement text; each
        // case below overrides only what it needs.
        String bgColor = ColorParseUtil.toColorStr(0);
        int textColor = Color.WHITE;
        String text = null;
        Resources resources = context.getResources();
        // data.getType() must be non-null, since switching on a null String throws
        // NullPointerException.
        switch (data.getType()) {
            case "current":
                // "current", "handled", "monitor" and unknown types color the background only when
                // the field text is non-empty, so an empty cell keeps the zero background.
                if (!TextUtils.isEmpty(currentField)) {
                    bgColor = ColorParseUtil.toColorStr(resources.getColor(ColorIds.currentBg));
                }
                break;
            case "handled":
                if (!TextUtils.isEmpty(currentField)) {
                    bgColor = ColorParseUtil.toColorStr(resources.getColor(ColorIds.handledBg));
                }
                break;
            // History always gets its background, whatever the text. A finish, interrupt or
            // invalid status also supplies a label that replaces the field's text, and any other
            // status leaves text null.
            case "history":
                bgColor = ColorParseUtil.toColorStr(context.getResources().getColor(ColorIds.historyBg));
                if ("finish".equals(data.getStatus())) {
                    text = context.getString(CoreFlowStringResourceIds.finishedLabel);
                } else if ("interrupt".equals(data.getStatus())) {
                    text = context.getString(CoreFlowStringResourceIds.interruptedLabel);
                } else if ("invalid".equals(data.getStatus())) {
                    text = context.getString(CoreFlowStringResourceIds.invalidLabel);

                }
                break;
            // "sendCopy" keeps the default background and only switches the text color to
            // secondaryFieldText.
            case "sendCopy":
                textColor = resources.getColor(ColorIds.secondaryFieldText);
                break;
            case "monitor":
                if (!TextUtils.isEmpty(currentField)) {
                    bgColor = ColorParseUtil.toColorStr(resources.getColor(ColorIds.monitorBg));
                }
                break;
            default:
                if (!TextUtils.isEmpty(currentField)) {
                    bgColor = ColorParseUtil.toColorStr(resources.getColor(ColorIds.defaultBg));
                }
                break;
        }

        // textColor is autoboxed to Integer here, which is what convert's (Integer) cast expects.
        return new Object[]{bgColor, textColor, text};
    }


}
