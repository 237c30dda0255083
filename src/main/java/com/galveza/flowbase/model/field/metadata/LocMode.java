/*
 * Models a location field's metadata for fastjson: LocMode carries its default under the JSON key
 * "default", the DefaultBean's type tells whether the current location or a stored place is meant,
 * and ValueBean holds that place. All three are plain beans that fastjson fills and writes through
 * their getters and setters, so renaming an accessor changes the JSON key it maps to.
 */
package com.galveza.flowbase.model.field.metadata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * Metadata for location fields: the default is either the current location (type "location") or
 * a fixed place.
 */
public class LocMode extends MetaDataMode {

    /**
     * Mapped to the JSON key "default", a Java keyword.
     */
    @JSONField(name = "default")
    private DefaultBean defaultX;

    public DefaultBean getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(DefaultBean defaultX) {
        this.defaultX = defaultX;
    }

    /**
     * A nested class of its own, not the def.DefaultBean that RadioMode, TextMode and ZoneMode
     * import; its value is a structured ValueBean.
     */
    public static class DefaultBean {

        /**
         * The class comment names "location" for the current position; nothing in this class
         * checks the text or ties it to value.
         */
        private String type;

        private ValueBean value;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ValueBean getValue() {
            return value;
        }

        public void setValue(ValueBean value) {
            this.value = value;
        }

        /**
         * A place as a location field stores it: address text (mark), longitude x, latitude y
         * and the address parts. toString gives the stored JSON text.
         */
        public static class ValueBean {
            private String mark;
            /**
             * Coordinates are kept as text, so they go through JSON exactly as written and nothing
             * here checks that they are numbers.
             */
            private String x;
            private String y;
            private String province;
            private String city;
            private String district;
            private String street;
            private String streetNumber;

            public String getMark() {
                return mark;
            }

            public void setMark(String mark) {
                this.mark = mark;
            }

            public String getX() {
                return x;
            }

            public void setX(String x) {
                this.x = x;
            }

            public String getY() {
                return y;
            }

            public void setY(String y) {
                this.y = y;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public String getStreet() {
                return street;
            }

            public void setStreet(String street) {
                this.street = street;
            }

            public String getStreetNumber() {
                return streetNumber;
            }

            public void setStreetNumber(String streetNumber) {
                this.streetNumber = streetNumber;
            }

            @Override
            public String toString() {
                // fastjson serializes through the getters and by default leaves out null fields,
                // so an unset street gives no street key at all.
                return JSON.toJSONString(this);
            }
        }
    }
}
