/*
 * A plain bean with getters and setters for an app's instruction title, description, image list
 * and version. It holds data only and performs no checks.
 */
package com.altano.coreflow.info.model;

import java.io.Serializable;
import java.util.List;

/**
 * An app's instructions ("app_info" of its UI config): title, description, images and version.
 * Serializable so that screens can hand it on in an intent.
 */
public class InfoAppInstructionBean implements Serializable {
    private String title;
    private String description;
    /**
     * Stored as given and null until set. The getter returns the same list instance rather than a
     * copy.
     */
    private List<String> image;
    /**
     * Kept as a string and never parsed in this class.
     */
    private String version;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
