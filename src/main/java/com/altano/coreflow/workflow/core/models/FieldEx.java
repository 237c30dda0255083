/*
 * Parcelable field model that pairs a Schema with a ValueEx and the id, title and type of the
 * table the field belongs to. Its work-provider type comes from the schema's type string. ICall
 * objects registered on it are stored under the schema id, so setSchema must come before register
 * or getCall. Parcelling writes and reads the table strings, the next-step flag, the value and the
 * schema in one fixed order. The display and required lists and the registered calls are not
 * parcelled.
 */
package com.altano.coreflow.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.galveza.flowbase.model.field.ICall;
import com.galveza.flowbase.model.field.IWorkProvider;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.Value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldEx implements Parcelable, IWorkProvider {
  public String table_id = "";
  public String table_title = "";
  public String table_type = "";

  /**
   * Left out of fastjson serialization but kept when parcelling.
   */
  @JSONField(serialize = false)
  public boolean isNextStepRelation = false;//用于判断当前域同步是否是存在于下一步

  /**
   * Left out of fastjson output, like required below; neither list is parcelled or copied by
   * copy().
   */
  @JSONField(serialize = false)
  public List<String> display = new ArrayList<>();
  @JSONField(serialize = false)
  public List<String> required = new ArrayList<>();

  /**
   * One entry per schema id, so a second register for the same schema replaces the first; this map
   * is not parcelled or copied.
   */
  private Map<String, ICall> list = new HashMap<>();//schema id到ICall的映射
  public ValueEx value;
  public Schema schema;

  public FieldEx() {
  }

  public FieldEx(Parcel in) {
    table_id = in.readString();
    table_title = in.readString();
    table_type = in.readString();
    // Read in the same order that writeToParcel writes; changing either order corrupts every field
    // read after it.
    isNextStepRelation = in.readByte() != 0;
    value = in.readParcelable(Value.class.getClassLoader());
    schema = in.readParcelable(Schema.class.getClassLoader());
  }

  public String getTable_id() {
    return table_id;
  }

  public void setTable_id(String table_id) {
    this.table_id = table_id;
  }

  public String getTable_title() {
    return table_title;
  }

  public void setTable_title(String table_title) {
    this.table_title = table_title;
  }

  public String getTable_type() {
    return table_type;
  }

  public void setTable_type(String table_type) {
    this.table_type = table_type;
  }


  public Schema getSchema() {
    return schema;
  }

  public void setSchema(Schema schema) {
    this.schema = schema;
  }

  /**
   * 设置值
   *
   * @param value
   */
  public void setValue(ValueEx value) {
    this.value = value;
  }

  public ValueEx getValue() {
    return value;
  }

  /**
   * 根据schema类型返回对应的WORKTYPE
   *
   * @return
   */
  @Override
  public WORKTYPE getWorkProviderType() {
    // A null schema or an empty type falls back to STRING, and so does any type that is not
    // matched. Matching is case-sensitive: "number" gives NUMBER, but "Number" gives STRING.
    Schema schema = getSchema();
    if (schema == null || TextUtils.isEmpty(schema.getType())) {
      return WORKTYPE.STRING;
    }

    if (schema.getType().equals("String")) {
      return WORKTYPE.STRING;
    } else if (schema.getType().equals("number")) {
      return WORKTYPE.NUMBER;
    } else if (schema.getType().equals("identifier")) {
      return WORKTYPE.IDENTIFIER;
    } else if (schema.getType().equals("text")) {
      return WORKTYPE.TEXT;
    } else if (schema.getType().equals("zone")) {
      return WORKTYPE.ZONE;
    } else if (schema.getType().equals("radio")) {
      return WORKTYPE.RADIO;
    } else if (schema.getType().equals("multiple")) {
      return WORKTYPE.MULTIPLE;
    } else if (schema.getType().equals("attach")) {
      return WORKTYPE.ATTACH;
    } else if (schema.getType().equals("datetime")) {
      return WORKTYPE.DATETIME;
    } else if (schema.getType().equals("org")) {
      return WORKTYPE.ORG;
    } else if (schema.getType().equals("loc")) {
      return WORKTYPE.LOC;
    } else {
      return WORKTYPE.STRING;
    }
  }

  /**
   * 按schema id取出已注册的ICall
   * @param id ICall的类型
   * @param <T> 泛型
   * @return 放回泛型
   */
  @Override
  public <T extends ICall> T getCall(Class<T> id) {
    // The Class argument only sets T. The lookup uses the schema id and the cast is unchecked, so
    // a wrong T shows up as a ClassCastException where the caller uses the result. A schema must
    // be set.
    return (T) list.get(getSchema().getId());
  }

  @Override
  public void register(ICall iCall) {
    list.put(getSchema().getId(), iCall);
  }


  public static final Creator<FieldEx> CREATOR = new Creator<FieldEx>() {
    @Override
    public FieldEx createFromParcel(Parcel in) {
      return new FieldEx(in);
    }

    @Override
    public FieldEx[] newArray(int size) {
      return new FieldEx[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(table_id);
    parcel.writeString(table_title);
    parcel.writeString(table_type);
    parcel.writeByte((byte) (isNextStepRelation ? 1 : 0));
    parcel.writeParcelable(value, i);
    parcel.writeParcelable(schema, i);
  }

  /**
   * Shallow copy: the new instance shares this one's value and schema objects. The next-step flag,
   * the display and required lists and the registered calls keep their defaults.
   */
  public FieldEx copy() {
    FieldEx fieldEx = new FieldEx();
    fieldEx.setValue(value);
    fieldEx.setSchema(schema);
    fieldEx.setTable_id(table_id);
    fieldEx.setTable_title(table_title);
    fieldEx.setTable_type(table_type);
    return fieldEx;
  }

}
