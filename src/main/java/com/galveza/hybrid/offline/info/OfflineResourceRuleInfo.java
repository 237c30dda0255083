/*
 * Holds one asset rule bound from JSON by fastjson: a path that is matched against request urls,
 * and the MIME type used to serve the matched local file.
 */
package com.galveza.hybrid.offline.info;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 资源的配置信息
 */
public class OfflineResourceRuleInfo implements Serializable {

    /**
     * May contain a {{prefixPath}} placeholder, which DefaultMatcher strips before matching.
     */
    @JSONField(name = "path")
    private String path;

    @JSONField(name = "mimeType")
    private String mimeType;

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "OfflineResourceRuleInfo{" +
                "path='" + path + '\'' +
                ", mimeType='" + mimeType + '\'' +
                '}';
    }
}
