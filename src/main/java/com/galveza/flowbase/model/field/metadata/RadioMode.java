/*
 * Holds a radio or multi-select field's metadata for fastjson, with the shared def.DefaultBean
 * under the JSON key "default"; nothing here splits a comma-separated default into options.
 */
package com.galveza.flowbase.model.field.metadata;

import com.alibaba.fastjson.annotation.JSONField;
import com.galveza.flowbase.model.field.metadata.def.DefaultBean;

/**
 * Metadata for radio and multi-select fields: the default value (comma-separated for several).
 */
public class RadioMode extends MetaDataMode {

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
}
