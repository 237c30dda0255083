/*
 * Turns JSON rows into a uniform key-to-values form. Each Data is built from a fastjson JSONObject
 * and becomes one DataItem per key. Every value, whether a single value or an array, becomes a
 * list of DataItemValue wrappers. The outer model pairs the list of rows with a total count.
 */
package com.altano.coreflow.workflow.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DatasourceMagnifierResultModel {

    public List<Data> data;
    public int totalCount;

    public List<Data> getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public static class Data {
        public List<DataItem> dataItems;

        /**
         * Visits keys in the order the object's key set yields them, and each key produces exactly
         * one DataItem.
         */
        public Data(JSONObject json) {
            List<DataItem> dataItems = new ArrayList<>();
            Set<String> keySet = json.keySet();
            for (String key : keySet) {
                Object value = json.get(key);
                DataItem dataItem;
                // An array is flattened element by element with getString, so {"tags": ["a","b"]}
                // yields one item holding two values.
                if (value instanceof JSONArray) {
                    List<String> strings = new ArrayList<>();
                    JSONArray array = (JSONArray) value;
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        strings.add(array.getString(i));
                    }

                    dataItem = new DataItem(key, strings);
                } else {
                    // Any value that is not an array is read as a string, so {"n": 5} gives one
                    // value "5". A null value still yields one wrapper, whose text is empty.
                    dataItem = new DataItem(key, json.getString(key));
                }
                dataItems.add(dataItem);
            }

            this.dataItems = dataItems;
        }

        public List<DataItem> getDataItems() {
            return dataItems;
        }

        public void setDataItems(List<DataItem> dataItems) {
            this.dataItems = dataItems;
        }
    }

    public static class DataItem {
        public String key;
        public List<DataItemValue> value;


        /**
         * The single-string form always builds a one-element list, even when the string is null.
         */
        public DataItem(String key, String value) {
            this.key = key;
            this.value = new ArrayList<>();
            this.value.add(new DataItemValue(value));
        }

        /**
         * The list form keeps order and builds one wrapper per string; an empty list gives an
         * empty value list.
         */
        public DataItem(String key, List<String> value) {
            this.key = key;
            this.value = new ArrayList<>();
            for (String s : value) {
                this.value.add(new DataItemValue(s));
            }
        }

        public String getKey() {
            return key;
        }

        public List<DataItemValue> getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(List<DataItemValue> value) {
            this.value = value;
        }
    }

    public static class DataItemValue{
        /**
         * value is never set by the constructor and stays null until setValue is called; the text
         * itself lives in dataItemString.
         */
        public String value;
        public String dataItemString="";

        public DataItemValue(String dataItemString) {
            // A null argument keeps the "" default, so getDataItemString returns null only if
            // setDataItemString was given null.
            if(dataItemString!=null){
                this.dataItemString = dataItemString;
            }

        }

        public String getDataItemString() {
            return dataItemString;
        }

        public String getValue() {
            return value;
        }

        public void setDataItemString(String dataItemString) {
            this.dataItemString = dataItemString;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
