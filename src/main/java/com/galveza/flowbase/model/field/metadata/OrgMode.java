/*
 * Adds organization settings to MetaDataMode. These are an org section with display, type and
 * range strings plus an isAccess flag, and a default section bound from the JSON key "default"
 * with a type and a value string. UIORGUser is a separate holder with public fields whose
 * annotations bind JSON keys "id", "Type" and "parent_id" to userId, type and parentId.
 */
package com.galveza.flowbase.model.field.metadata;

import com.alibaba.fastjson.annotation.JSONField;

public class OrgMode extends MetaDataMode {
    public OrgEntiy org;

    @JSONField(name = "default")
    public DefaultEntity defaultX;


    public static class OrgEntiy {
        public String display;

        public String type;

        /**
         * range is declared as a plain String.
         */
        public String range;
        /**
         * isAccess is false unless it is assigned. It is a public field with no accessor methods.
         */
        public boolean isAccess = false;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public static class RangeEntity {
            public String orgs;
            public String getOrgs() {
                return orgs;
            }

            public void setOrgs(String orgs) {
                this.orgs = orgs;
            }
        }
    }

    public static class DefaultEntity {
        private String type;
        /**
         * value is a single string, not a list, so whatever the JSON holds under it stays unparsed
         * here.
         */
        private String value;

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public static class ValueEntity {
            private String orgs;

            public String getOrgs() {
                return orgs;
            }

            public void setOrgs(String orgs) {
                this.orgs = orgs;
            }
        }
    }

    /**
     * Its strings start empty, except type, which starts as "member". A user built without a
     * "Type" key therefore keeps "member".
     */
    public static class UIORGUser{
        @JSONField(name = "id")
        public String userId = "";
        public String userName = "";
        public String roleId = "";
        public String roleName = "";
        /**
         * The JSON key is "Type" with a capital T, so a lowercase "type" key would not bind to
         * this field.
         */
        @JSONField(name = "Type")
        public String type = "member";
        @JSONField(name = "parent_id")
        public String parentId = "";
    }
}
