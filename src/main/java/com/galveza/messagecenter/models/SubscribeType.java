/*
 * Models the notice-type subscription data of one app and the row objects of the list that
 * displays it. The outer object carries two lists of SubscribeTypeItem, each item holding an id, a
 * name, an on/off status and a type label. The row classes share a name and differ only in the
 * number getViewType returns, so one list can mix all four kinds. Every class is Serializable, so
 * the whole structure can travel as an Intent or Bundle extra.
 */
package com.galveza.messagecenter.models;

import java.io.Serializable;
import java.util.List;

/**
 * An app's notice types, split into to-do types and notification types, and the rows of the
 * type-settings list built from them (tips, group title, switch row, divider; view types 0 to 3).
 */
public class SubscribeType implements Serializable {
    /**
     * Both lists stay null until set. The getters return them as they are, not copies, so callers
     * must handle null, and changes made through a returned list reach this object.
     */
    private List<SubscribeTypeItem> toDeal;
    private List<SubscribeTypeItem> notification;

    public List<SubscribeTypeItem> getToDeal() {
        return toDeal;
    }

    public void setToDeal(List<SubscribeTypeItem> toDeal) {
        this.toDeal = toDeal;
    }

    public List<SubscribeTypeItem> getNotification() {
        return notification;
    }

    public void setNotification(List<SubscribeTypeItem> notification) {
        this.notification = notification;
    }

    /**
     * One notice type with its subscribe switch; type is the class name shown above it.
     */
    public static class SubscribeTypeItem implements Serializable {
        private String id;
        private String name;
        /**
         * The switch state. setStatus changes only this field; nothing in this class sends the
         * change anywhere.
         */
        private boolean status;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * name is shared by all four row kinds. getViewType is the only thing that tells them apart,
     * so the four returned numbers must stay distinct.
     */
    public abstract static class BaseSubscribeType implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public abstract int getViewType();
    }

    public static class SubscribeTypeTips extends BaseSubscribeType {
        @Override
        public int getViewType() {
            return 0;
        }
    }

    public static class SubscribeTypeGroup extends BaseSubscribeType {
        @Override
        public int getViewType() {
            return 1;
        }
    }

    public static class SubscribeTypeCommon extends BaseSubscribeType {
        /**
         * The switch row refers to an item rather than copying its fields. Toggling through it
         * therefore changes the item held in the SubscribeType lists whenever the same object was
         * stored there.
         */
        private SubscribeTypeItem commonItem;

        public SubscribeTypeItem getCommonItem() {
            return commonItem;
        }

        public void setCommonItem(SubscribeTypeItem commonItem) {
            this.commonItem = commonItem;
        }

        @Override
        public int getViewType() {
            return 2;
        }
    }

    public static class SubscribeTypeDivider extends BaseSubscribeType {
        @Override
        public int getViewType() {
            return 3;
        }
    }
}
