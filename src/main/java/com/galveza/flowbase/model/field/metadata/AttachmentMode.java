/*
 * Extends the shared MetaDataMode flags with attachment settings: a list of data-source configs, a
 * deal mode, two int settings and a list of supported entries.
 */
package com.galveza.flowbase.model.field.metadata;

import java.util.List;

public class AttachmentMode extends MetaDataMode {
    private List<AttachDatasourceConfig> data_source;
    private String deal;
    /**
     * is_preview and sign are plain ints with no initializer, so they read 0 until they are set.
     */
    private int is_preview;
    private int sign;
    private List<String> support;

    /**
     * DEAL_USE and DEAL_COPY are the only named values for deal in the shown code. setDeal does
     * not restrict deal to these values.
     */
    public static final String DEAL_USE = "use";
    public static final String DEAL_COPY = "copy";

    public List<AttachDatasourceConfig> getData_source() {
        return data_source;
    }

    public String getDeal() {
        return deal;
    }

    public int getIs_preview() {
        return is_preview;
    }

    public int getSign() {
        return sign;
    }

    public List<String> getSupport() {
        return support;
    }

    public void setData_source(List<AttachDatasourceConfig> data_source) {
        this.data_source = data_source;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    public void setIs_preview(int is_preview) {
        this.is_preview = is_preview;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setSupport(List<String> support) {
        this.support = support;
    }
}
