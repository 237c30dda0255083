/*
 * Holds a text field's metadata for fastjson: the shared def.DefaultBean under the key "default"
 * and the rich flag.
 */
package com.galveza.flowbase.model.field.metadata;

import com.alibaba.fastjson.annotation.JSONField;
import com.galveza.flowbase.model.field.metadata.def.DefaultBean;

/**
 * Metadata for text fields: the default value and whether the text is rich text ("1").
 */
public class TextMode extends MetaDataMode {

    /**
     * Mapped to the JSON key "default", a Java keyword.
     */
    @JSONField(name = "default")
    private DefaultBean defaultX;

    /**
     * Kept as the raw string from JSON; nothing here turns "1" into a boolean, so readers compare
     * the text themselves.
     */
    private String rich;

    public DefaultBean getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(DefaultBean defaultX) {
        this.defaultX = defaultX;
    }

    public String getRich() {
        return rich;
    }

    public void setRich(String rich) {
        this.rich = rich;
    }
}
