/*
 * Adds identifier metadata to MetaDataMode through a default section bound from the JSON key
 * "default". That section is a DefaultX, which holds a type string and a list of ValueEntity
 * items. Each ValueEntity pairs a conditions rule with a list of RuleEntity items. Each RuleEntity
 * has a field id, a type and an OptionsEntity whose startNum, zore and fix values are all kept as
 * strings.
 */
package com.galveza.flowbase.model.field.metadata;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class IdentifierMode extends MetaDataMode {
    /**
     * "default" is a Java keyword, so the annotation maps that key onto this public field.
     */
    @JSONField(name = "default")
    public DefaultX defaultX;

    public static class DefaultX {
        private String type;
        private List<ValueEntity> value;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<ValueEntity> getValue() {
            return value;
        }

        public void setValue(List<ValueEntity> value) {
            this.value = value;
        }

        public static class ValueEntity {
            private DisplayableRuleEntity conditions;
            /**
             * The rule list is returned by reference and stays null until it is set.
             */
            private List<RuleEntity> rule;

            public List<RuleEntity> getRule() {
                return rule;
            }

            public void setRule(List<RuleEntity> rule) {
                this.rule = rule;
            }

            public static class RuleEntity {
                private String id;// 字段ID
                private String type;
                private OptionsEntity options;

                public String getId() {
                    return id;
                }

                public OptionsEntity getOptions() {
                    return options;
                }

                public String getType() {
                    return type;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setOptions(OptionsEntity options) {
                    this.options = options;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public static class OptionsEntity {
                    /**
                     * startNum, zore and fix are stored as raw strings, and nothing here parses
                     * them as numbers.
                     */
                    private String startNum;
                    private String zore;
                    private String fix;

                    public String getFix() {
                        return fix;
                    }

                    public String getStartNum() {
                        return startNum;
                    }

                    public String getZore() {
                        return zore;
                    }

                    public void setFix(String fix) {
                        this.fix = fix;
                    }

                    public void setStartNum(String startNum) {
                        this.startNum = startNum;
                    }

                    public void setZore(String zore) {
                        this.zore = zore;
                    }
                }
            }
        }
    }
}
