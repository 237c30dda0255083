/*
 * Holds one style II card in its displayed form: an untyped source record that callers must cast,
 * plus strings already prepared for display. AppContentAdapter reads only title and content.
 */
package com.galveza.qy_portal.data;

/**
 * One card of the app-content component's style "2": the record (InfoData or FlowData), its title,
 * content and primary key as shown.
 */
public class StyleIIData {
    /**
     * Typed as Object, so it can carry either record kind; a wrong cast fails only at runtime.
     */
    private Object data;
    private String title;
    private String content;
    private String primaryKey;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }
}
