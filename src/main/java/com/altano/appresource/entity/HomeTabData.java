/*
 * Describes one home tab: its id, title, type, icon name, a default marker and a header flag, an
 * optional ExtraData block of app details, and two lists of TitleConfig.LayoutConfig for the left
 * and right header areas. ExtraData is a static nested class, so it can be built and serialized on
 * its own. Every field is plain state behind a getter and setter with no checks, so null lists and
 * a null ExtraData are possible and must be handled by readers.
 */
package com.altano.appresource.entity;

import java.io.Serializable;
import java.util.List;

public class HomeTabData implements Serializable {

    private String _id;
    /**
     * Kept as a String, unlike is_default below, which is an int that reads 0 when never set.
     */
    private String has_header;
    private int is_default;
    private String title;
    private String type;
    private String iconName;
    private ExtraData extraData;
    /**
     * Both lists are stored and returned by reference, so changes made through a returned list
     * show up in this object.
     */
    private List<TitleConfig.LayoutConfig> left_head;
    private List<TitleConfig.LayoutConfig> right_head;

    public String get_id() {
        return _id;
    }

    public String getHas_header() {
        return has_header;
    }

    public int getIs_default() {
        return is_default;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getIconName() {
        return iconName;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public List<TitleConfig.LayoutConfig> getLeft_head() {
        return left_head;
    }

    public List<TitleConfig.LayoutConfig> getRight_head() {
        return right_head;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setHas_header(String has_header) {
        this.has_header = has_header;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    public void setLeft_head(List<TitleConfig.LayoutConfig> left_head) {
        this.left_head = left_head;
    }

    public void setRight_head(List<TitleConfig.LayoutConfig> right_head) {
        this.right_head = right_head;
    }


    /**
     * Must be Serializable as well, because Java serialization of a HomeTabData writes its
     * extraData field along with it and would fail on a non-serializable value.
     */
    public static class ExtraData implements Serializable {

        private String app_id;
        private String app_label_id;
        private String app_name;
        private String app_type;
        private String tab_id;
        /**
         * All three booleans default to false when never set.
         */
        private boolean hasPermission;
        private boolean isNewViewAppDesigner;
        private boolean hasViewOfficialForMobile;

        public String getApp_id() {
            return app_id;
        }

        public String getApp_label_id() {
            return app_label_id;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getApp_type() {
            return app_type;
        }

        public String getTab_id() {
            return tab_id;
        }

        public boolean isHasPermission() {
            return hasPermission;
        }

        /**
         * Under JavaBeans naming this getter and setNewViewAppDesigner describe a property named
         * newViewAppDesigner, while the field itself keeps the is prefix.
         */
        public boolean isNewViewAppDesigner() {
            return isNewViewAppDesigner;
        }

        public boolean isHasViewOfficialForMobile() {
            return hasViewOfficialForMobile;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setApp_label_id(String app_label_id) {
            this.app_label_id = app_label_id;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public void setApp_type(String app_type) {
            this.app_type = app_type;
        }

        public void setTab_id(String tab_id) {
            this.tab_id = tab_id;
        }

        public void setHasPermission(boolean hasPermission) {
            this.hasPermission = hasPermission;
        }

        public void setNewViewAppDesigner(boolean newViewAppDesigner) {
            isNewViewAppDesigner = newViewAppDesigner;
        }

        public void setHasViewOfficialForMobile(boolean hasViewOfficialForMobile) {
            this.hasViewOfficialForMobile = hasViewOfficialForMobile;
        }
    }
}
