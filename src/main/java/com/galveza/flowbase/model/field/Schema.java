/*
 * Holds one form field's definition so it can be built from JSON through fastjson and passed
 * between Android components as a Parcelable. Nearly every property is a string, formIndex is the
 * one int, and two string lists come last. The Parcel constructor rebuilds an instance by reading
 * values in exactly the order and types that writeToParcel writes them, and CREATOR hands that
 * constructor to the Android framework. A no-arg instance starts with empty strings and formIndex
 * -1, but both lists start null.
 */
package com.galveza.flowbase.model.field;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Schema implements Parcelable {
    /**
     * Android's unmarshalling entry point: createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of the requested size whose slots are all null.
     */
    public static final Creator<Schema> CREATOR = new Creator<Schema>() {
        @Override
        public Schema createFromParcel(Parcel in) {
            return new Schema(in);
        }

        @Override
        public Schema[] newArray(int size) {
            return new Schema[size];
        }
    };

    /**
     * Binds the JSON key "id" to this field. The other properties carry no annotation and use
     * fastjson's default name matching through their getters and setters.
     */
    @JSONField(name = "id")
    private String id = "";
    private String title = "";
    private String type = "";
    private String belongs = "";
    private String creator = "";
    private String modifier = "";
    private String created_time = "";
    private String last_modified = "";
    private String basic = "";
    private String required = "";
    private String report = "";
    private String unique = "";
    private String datasource = "";
    private String expression_fields = "";
    private String expression = "";
    private String metadata = "";
    private String mainField = "";
    private String controlledFields = "";
    private String relationControlFields = "";
    private String relationMapFields = "";
    private String relationSearchFields = "";
    /**
     * Stays -1 unless a setter, the JSON binding or a parcel supplies a value.
     */
    private int formIndex = -1;
    private String systemTime = "";

    /**
     * Neither list has an initializer, so both are null until set, and their getters return the
     * stored list itself, not a copy.
     */
    private List<String> defaultMapFields;
    private List<String> identifier_fields;

    public Schema() {
    }

    /**
     * Reads values back in the same sequence writeToParcel wrote them. Because most of them are
     * strings, swapping two readString calls here, or adding a field to only one side, would not
     * fail; it would silently shift values into the wrong fields. If a null string was written,
     * readString returns null, so the empty-string defaults do not survive a round trip of a null
     * value.
     */
    public Schema(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readString();
        belongs = in.readString();
        creator = in.readString();
        modifier = in.readString();
        created_time = in.readString();
        last_modified = in.readString();
        basic = in.readString();
        required = in.readString();
        report = in.readString();
        unique = in.readString();
        datasource = in.readString();
        expression_fields = in.readString();
        expression = in.readString();
        metadata = in.readString();
        mainField = in.readString();
        controlledFields = in.readString();
        relationControlFields = in.readString();
        relationMapFields = in.readString();
        relationSearchFields = in.readString();
        // formIndex is read as an int at this point, between relationSearchFields and systemTime,
        // matching the writeInt in writeToParcel.
        formIndex = in.readInt();
        systemTime = in.readString();
        // A list written as null comes back null from createStringArrayList, so callers still need
        // to handle a null list after unparcelling.
        defaultMapFields = in.createStringArrayList();
        identifier_fields = in.createStringArrayList();
    }

    public String getBasic() {
        return basic;
    }

    public String getBelongs() {
        return belongs;
    }

    public String getControlledFields() {
        return controlledFields;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getCreator() {
        return creator;
    }

    public String getDatasource() {
        return datasource;
    }

    public List<String> getDefaultMapFields() {
        return defaultMapFields;
    }

    public String getExpression() {
        return expression;
    }

    public String getExpression_fields() {
        return expression_fields;
    }

    public int getFormIndex() {
        return formIndex;
    }

    public String getId() {
        return id;
    }

    public List<String> getIdentifier_fields() {
        return identifier_fields;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public String getMainField() {
        return mainField;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getModifier() {
        return modifier;
    }

    public String getRelationControlFields() {
        return relationControlFields;
    }

    public String getRelationMapFields() {
        return relationMapFields;
    }

    public String getRelationSearchFields() {
        return relationSearchFields;
    }

    public String getReport() {
        return report;
    }

    public String getRequired() {
        return required;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUnique() {
        return unique;
    }

    public void setBasic(String basic) {
        this.basic = basic;
    }

    public void setBelongs(String belongs) {
        this.belongs = belongs;
    }

    public void setControlledFields(String controlledFields) {
        this.controlledFields = controlledFields;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDatasource(String datasource) {
        this.datasource = datasource;
    }

    public void setDefaultMapFields(List<String> defaultMapFields) {
        this.defaultMapFields = defaultMapFields;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setExpression_fields(String expression_fields) {
        this.expression_fields = expression_fields;
    }

    public void setFormIndex(int formIndex) {
        this.formIndex = formIndex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentifier_fields(List<String> identifier_fields) {
        this.identifier_fields = identifier_fields;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public void setMainField(String mainField) {
        this.mainField = mainField;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setRelationControlFields(String relationControlFields) {
        this.relationControlFields = relationControlFields;
    }

    public void setRelationMapFields(String relationMapFields) {
        this.relationMapFields = relationMapFields;
    }

    public void setRelationSearchFields(String relationSearchFields) {
        this.relationSearchFields = relationSearchFields;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format that the Parcel constructor depends on. Any
        // field added here must be read at the same position there.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(belongs);
        dest.writeString(creator);
        dest.writeString(modifier);
        dest.writeString(created_time);
        dest.writeString(last_modified);
        dest.writeString(basic);
        dest.writeString(required);
        dest.writeString(report);
        dest.writeString(unique);
        dest.writeString(datasource);
        dest.writeString(expression_fields);
        dest.writeString(expression);
        dest.writeString(metadata);
        dest.writeString(mainField);
        dest.writeString(controlledFields);
        dest.writeString(relationControlFields);
        dest.writeString(relationMapFields);
        dest.writeString(relationSearchFields);
        // Must stay writeInt so that it pairs with readInt in the constructor. Writing it as a
        // string would shift every read that follows.
        dest.writeInt(formIndex);
        dest.writeString(systemTime);
        // writeStringList accepts a null list and records it as null, which is how a null
        // defaultMapFields or identifier_fields is preserved.
        dest.writeStringList(defaultMapFields);
        dest.writeStringList(identifier_fields);
    }
}
