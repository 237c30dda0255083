/*
 * Holds a list of master table names and a two-level map from an outer key to inner keys to Schema
 * objects, and carries both through Parcel. Lookups take the outer key first, then the inner key,
 * and return null or an empty list when either level is missing. The parcel constructor must read
 * in the order writeToParcel writes: the string list, a count, then that many pairs of key and
 * inner map.
 */
package com.altano.coreflow.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.ArrayMap;

import com.galveza.flowbase.model.field.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SchemaModel implements Parcelable {
    public static final Creator<SchemaModel> CREATOR = new Creator<SchemaModel>() {
        @Override
        public SchemaModel createFromParcel(Parcel source) {
            return new SchemaModel(source);
        }

        @Override
        public SchemaModel[] newArray(int size) {
            return new SchemaModel[size];
        }
    };

    /**
     * Created eagerly because the parcel constructor reads into this list in place and
     * setMasterTables copies into it rather than replacing it.
     */
    private List<String> masterTables = new ArrayList<>();
    private ArrayMap<String, ArrayMap<String, Schema>> schemas;

    public SchemaModel() {
    }

    public SchemaModel(Parcel in) {
        in.readStringList(this.masterTables);
        int schemasSize = in.readInt();
        
        // Always non-null after unparceling, even for a count of 0, unlike an instance built with
        // the no-arg constructor.
        schemas = new ArrayMap<>(schemasSize);
        
        for (int i = 0; i < schemasSize; i++) {
            String key = in.readString();
            ArrayMap<String, Schema> schema = new ArrayMap<>();
            // Each inner map is read with the loader that loaded ArrayMap, into the fresh map
            // created just above.
            in.readMap(schema, ArrayMap.class.getClassLoader());
            schemas.put(key, schema);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.masterTables);
        // Writes a count of zero if schemas was never set, since the no-arg constructor
        // leaves it null.
        if (this.schemas == null) {
            dest.writeInt(0);
            return;
        }
        dest.writeInt(this.schemas.size());
        for (Map.Entry<String, ArrayMap<String, Schema>> entry : this.schemas.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeMap(entry.getValue());
        }
    }

    /**
     * Flattens every inner map into one list in outer-key iteration order; two tables holding 2
     * and 3 schemas give a list of 5. Returns an empty list when schemas is null.
     */
    public List<Schema> getAllSchemas() {
        ArrayList<Schema> list = new ArrayList<>();
        if (schemas != null) {
            Set<String> keys = schemas.keySet();
            for (String key : keys) {
                ArrayMap<String, Schema> arrayMap = schemas.get(key);
                if (arrayMap != null) {
                    list.addAll(arrayMap.values());
                }
            }
        }
        return list;
    }

    /**
     * Returns the live internal list, so a caller's edits change this model.
     */
    public List<String> getMasterTableList() {
        return masterTables;
    }

    public Schema getSchema(String field, String key) {
        if (schemas != null) {
            ArrayMap<String, Schema> tableSchema = schemas.get(field);
            if (tableSchema != null) {
                return tableSchema.get(key);
            }
        }
        return null;
    }

    public ArrayMap<String, ArrayMap<String, Schema>> getSchemas() {
        return schemas;
    }

    public List<Schema> getTableSchema(String field) {
        ArrayList<Schema> list = new ArrayList<>();
        if (schemas != null) {
            ArrayMap<String, Schema> tableSchema = schemas.get(field);
            if (tableSchema != null) {
                list.addAll(tableSchema.values());
            }
        }
        return list;
    }

    /**
     * Copies entries into the existing list; null throws, and passing the list from
     * getMasterTableList empties it, because clear runs before addAll.
     */
    public void setMasterTables(List<String> masterTables) {
        this.masterTables.clear();
        this.masterTables.addAll(masterTables);
    }

    /**
     * Stores the reference without copying, unlike setMasterTables.
     */
    public void setSchemas(ArrayMap<String, ArrayMap<String, Schema>> schemas) {
        this.schemas = schemas;
    }
}
