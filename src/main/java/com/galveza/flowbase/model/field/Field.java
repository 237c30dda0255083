/*
 * Carries one form field: table identity, a Value and a Schema, plus validation, visibility and
 * required flags. It also holds controls registered through IProvider. Fields marked with the
 * fastjson annotation are left out of JSON output but are still written to the Parcel.
 * getWorkProviderType maps the schema's type string onto a WORKTYPE. register and getCall both key
 * controls by the schema id, so a schema must be set before either is called.
 */
package com.galveza.flowbase.model.field;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Field implements Parcelable, IWorkProvider {

    public Field() {

    }

    /**
     * Reads values in the same sequence writeToParcel emits them. Booleans come back from single
     * bytes, where any non-zero byte means true. labelFieldId, style, rankMode and the registered
     * controls are not in the parcel, so an unparceled copy has null, null, 0 and an empty map for
     * them.
     */
    public Field(Parcel in) {
        table_id = in.readString();
        table_title = in.readString();
        table_type = in.readString();
        value = in.readParcelable(Value.class.getClassLoader());
        schema = in.readParcelable(Schema.class.getClassLoader());
        isNextStepRelation = in.readByte() != 0;
        display = in.createStringArrayList();
        required = in.createStringArrayList();
        isCheck = in.readByte() != 0;
        isDisplay = in.readByte() != 0;
        errorMessage = in.readString();
        isReset = in.readByte() != 0;
        isNeedSendRelationRequest = in.readByte() != 0;
        status = in.readInt();
        showMagnifier = in.readByte() != 0;
        formTitle = in.readString();
        bindIndex = in.readInt();
        attachSupportModel = in.readParcelable(AttachSupportModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(table_id);
        dest.writeString(table_title);
        dest.writeString(table_type);
        dest.writeParcelable(value, flags);
        dest.writeParcelable(schema, flags);
        dest.writeByte((byte) (isNextStepRelation ? 1 : 0));
        dest.writeStringList(display);
        dest.writeStringList(required);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeByte((byte) (isDisplay ? 1 : 0));
        dest.writeString(errorMessage);
        dest.writeByte((byte) (isReset ? 1 : 0));
        dest.writeByte((byte) (isNeedSendRelationRequest ? 1 : 0));
        dest.writeInt(status);
        dest.writeByte((byte) (showMagnifier ? 1 : 0));
        dest.writeString(formTitle);
        dest.writeInt(bindIndex);
        dest.writeParcelable(attachSupportModel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild Field objects, and arrays of them, from a Parcel.
     */
    public static final Creator<Field> CREATOR = new Creator<Field>() {
        @Override
        public Field createFromParcel(Parcel in) {
            return new Field(in);
        }

        @Override
        public Field[] newArray(int size) {
            return new Field[size];
        }
    };

    public String table_id = "";
    public String table_title = "";
    public String table_type = "";
    private String labelFieldId;
    private StyleBean style;
    /**
     * Starts at -1 until setBindIndex is called, and survives parceling.
     */
    private int bindIndex = -1;
    /**
     * Starts as 2, which equals FieldStatus.STATUS_VIEW.
     */
    public int status = 2;
    public boolean isNeedSendRelationRequest = false;
    public boolean showMagnifier = false;


    /**
     * 查询表单字段是否是下一步相关联字段
     */
    @JSONField(serialize = false)
    public boolean isNextStepRelation = false;
    /**
     * 用来控制字段显示隐藏
     */
    @JSONField(serialize = false)
    public List<String> display = new ArrayList<>();
    /**
     * 用来控制必填不必填
     */
    @JSONField(serialize = false)
    public List<String> required = new ArrayList<>();

    /**
     * 是否通过校验
     */
    @JSONField(serialize = false)
    public boolean isCheck = true;

    /**
     * 校验后期间只读 ：display
     */
    @JSONField(serialize = false)
    public boolean isDisplay = true;

    /**
     * 错误信息
     */
    @JSONField(serialize = false)
    public String errorMessage = "";

    /**
     * 复选按钮
     */
    @JSONField(serialize = false)
    public boolean isReset = false;

    /**
     * Both are parceled with their own class loaders. getWorkProviderType, register and getCall
     * read the schema through getSchema.
     */
    public Value value;
    public Schema schema;

    private String formTitle;


    private boolean isWrite = true;
    /**
     * Not written to the Parcel, so it resets to 0 on a parceled copy.
     */
    private int rankMode = 0;
    // 按字段 id 保存注册的控件
    private Map<String, ICall> list = new HashMap<>();
    /**
     * Parceled last, after bindIndex, with its own class loader.
     */
    private AttachSupportModel attachSupportModel;

    public AttachSupportModel getAttachSupportModel() {
        return attachSupportModel;
    }

    public int getBindIndex() {
        return bindIndex;
    }

    @Override
    public <T extends ICall> T getCall(Class<T> clazz) {
        // Ignores clazz and looks up the control stored under the schema id. The cast is
        // unchecked, so asking for the wrong type surfaces as a ClassCastException where the
        // caller uses the result. With nothing registered the result is null.
        return (T) list.get(getSchema().getId());
    }

    public String getFormTitle() {
        return formTitle;
    }

    public String getLabelFieldId() {
        return labelFieldId;
    }

    public int getRankMode() {
        return rankMode;
    }

    public Schema getSchema() {
        return schema;
    }

    public StyleBean getStyle() {
        return style;
    }

    public String getTable_id() {
        return table_id;
    }

    public String getTable_title() {
        return table_title;
    }

    public String getTable_type() {
        return table_type;
    }

    public Value getValue() {
        return value;
    }


    @Override
    public void register(ICall call) {
        // Stores the control under the schema id, replacing any earlier control for that id. A
        // null schema throws NullPointerException here.
        list.put(getSchema().getId(), call);
    }


    public void setAttachSupportModel(AttachSupportModel attachSupportModel) {
        this.attachSupportModel = attachSupportModel;
    }

    public void setBindIndex(int bindIndex) {
        this.bindIndex = bindIndex;
    }

    public void setFormTitle(String formTitle) {
        this.formTitle = formTitle;
    }

    public void setLabelFieldId(String labelFieldId) {
        this.labelFieldId = labelFieldId;
    }

    public void setRankMode(int rankMode) {
        this.rankMode = rankMode;
    }

    public void setSchema(Schema schema) {
        this.schema = schema;
    }

    public void setStyle(StyleBean style) {
        this.style = style;
    }


    public void setTable_id(String table_id) {
        this.table_id = table_id;
    }

    public void setTable_title(String table_title) {
        this.table_title = table_title;
    }

    public void setTable_type(String table_type) {
        this.table_type = table_type;
    }

    public void setValue(Value value) {
        this.value = value;
    }



    /**
     * 获取该字段的类型
     */
    @Override
    public WORKTYPE getWorkProviderType() {
        Schema schema = this.getSchema();
        String type;
        // A missing schema or an empty type string falls back to STRING instead of failing.
        if (schema == null || TextUtils.isEmpty(schema.getType())) {
            return WORKTYPE.STRING;
        }
        type = schema.getType();
        // Matching is exact and case-sensitive. "String" matches here. The lower-case "string" of
        // FieldType.TYPE_STRING, and unknown types such as "system", reach the final fallback,
        // which is also STRING.
        if (type.equals("String")) {
            return WORKTYPE.STRING;
        } else if (type.equals("number")) {
            return WORKTYPE.NUMBER;
        } else if (type.equals("identifier")) {// 项目卡号(标识ID)
            return WORKTYPE.IDENTIFIER;
        } else if (type.equals("text")) {
            return WORKTYPE.TEXT;
        } else if (type.equals("zone")) {
            return WORKTYPE.ZONE;
        } else if (type.equals("radio")) {
            return WORKTYPE.RADIO;
        } else if (type.equals("multiple")) {
            return WORKTYPE.MULTIPLE;
        } else if (type.equals("attach")) {
            return WORKTYPE.ATTACH;
        } else if (type.equals("datetime")) {
            return WORKTYPE.DATETIME;
        } else if (type.equals("org")) {// org
            return WORKTYPE.ORG;
        } else if (type.equals("loc")) {// loc
            return WORKTYPE.LOC;
        } else if (type.equals("userinfo")) {
            return WORKTYPE.USERINFO;
        } else if (type.equals("label")) {
            return WORKTYPE.LABEL;
        }
        // Any unlisted type ends here. No input makes this method return RICHTEXT.
        return WORKTYPE.STRING;
    }

    /**
     * Holds font family, color and font size as strings, parceled in that order. The outer Field
     * does not parcel its style.
     */
    public static class StyleBean implements Parcelable {
        /**
         * fontFamily : fontFamily
         * color : 字体颜色
         * fontSize : 字体大小
         */

        private String fontFamily;
        private String color;
        private String fontSize;

        public StyleBean() {

        }

        public StyleBean(Parcel in) {
            fontFamily = in.readString();
            color = in.readString();
            fontSize = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fontFamily);
            dest.writeString(color);
            dest.writeString(fontSize);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<StyleBean> CREATOR = new Creator<StyleBean>() {
            @Override
            public StyleBean createFromParcel(Parcel in) {
                return new StyleBean(in);
            }

            @Override
            public StyleBean[] newArray(int size) {
                return new StyleBean[size];
            }
        };

        public void setColor(String color) {
            this.color = color;
        }

        public void setFontFamily(String fontFamily) {
            this.fontFamily = fontFamily;
        }

        public void setFontSize(String fontSize) {
            this.fontSize = fontSize;
        }

        public String getColor() {
            return color;
        }

        public String getFontFamily() {
            return fontFamily;
        }

        public String getFontSize() {
            return fontSize;
        }
    }

}
