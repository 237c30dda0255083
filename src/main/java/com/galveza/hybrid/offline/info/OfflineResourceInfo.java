/*
 * Describes one offline resource bundle bound from JSON by fastjson: its route name (JSON key
 * baseRoute), its dist location and its version. Two instances are equal when they share route
 * name and version. Both getBisName and getDist rewrite their own field in place when read.
 */
package com.galveza.hybrid.offline.info;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.altano.appresource.config.BaseInfo;

import java.io.Serializable;
import java.util.Objects;

/**
 * 用于构建包名的资源信息
 */
public class OfflineResourceInfo implements Serializable {

    @JSONField(name = "baseRoute")
    private String bisName;

    @JSONField(name = "dist")
    private String dist;

    @JSONField(name = "version")
    private String version;

    public OfflineResourceInfo() {
    }

    public OfflineResourceInfo(String bisName, String version) {
        this.bisName = bisName;
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OfflineResourceInfo that = (OfflineResourceInfo) o;

        return bisName.equals(that.bisName) && version.equals(that.version);
    }

    /**
     * Each call replaces every "/" in the stored field with "-", so "shop/home" becomes
     * "shop-home". Because equals and hashCode read the field directly, they see the hyphenated
     * form after this runs.
     */
    public String getBisName() {
        if (!TextUtils.isEmpty(bisName)) {
            bisName = bisName.replace("/", "-");
        }
        return bisName;
    }

    public String getDist() {
        // 如果是相对路径需要进行处理下
        if (!TextUtils.isEmpty(dist) && !dist.startsWith("http")) {
            // A relative dist is made absolute against BaseInfo.URL, adding "/" only when it is
            // missing, so "a.zip" and "/a.zip" both become BaseInfo.URL + "/a.zip". The result is
            // stored back, so later calls return it unchanged.
            dist = BaseInfo.URL + (dist.startsWith("/") ? "" : "/") + dist;
        }
        return dist;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        return Objects.hash(bisName, version);
    }

    public void setBisName(String bisName) {
        this.bisName = bisName;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "OfflineResourceInfo{" +
                "bisName='" + bisName + '\'' +
                ", dist='" + dist + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
