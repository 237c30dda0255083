/*
 * Models the manifest JSON of an unzipped offline package, bound by fastjson: a meta block of
 * package-level fields and a list of asset rules. Both are plain containers with no validation, so
 * either stays null when its key is absent from the JSON.
 */
package com.galveza.hybrid.offline.info;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Desc: 用来描述解压后的离线包的配置
 * 对应 离线包中的managfest json 文件
 */

public class OfflineZipPackageConfig implements Serializable {

    @JSONField(name = "meta")
    private Meta meta;

    /**
     * Each entry pairs a file path inside the package with the MIME type used when serving that
     * file.
     */
    @JSONField(name = "assets")
    private List<OfflineResourceRuleInfo> assets;

    public List<OfflineResourceRuleInfo> getAssets() {
        return assets;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setAssets(List<OfflineResourceRuleInfo> assets) {
        this.assets = assets;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * Package-level metadata, all kept as raw strings: distribution location, version, base url
     * and publish time.
     */
    public static class Meta implements Serializable {
        @JSONField(name = "dist")
        private String dist;

        @JSONField(name = "assets")
        private String version;

        @JSONField(name = "baseUrl")
        private String baseUrl;

        @JSONField(name = "publishTime")
        private String publishTime;

        public String getBaseUrl() {
            return baseUrl;
        }

        public String getDist() {
            return dist;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getVersion() {
            return version;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public void setDist(String dist) {
            this.dist = dist;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
