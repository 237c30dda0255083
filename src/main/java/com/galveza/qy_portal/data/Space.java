/*
 * Pairs an enterprise id with its name as a Serializable bean; both strings stay null until set
 * and are stored without checks.
 */
package com.galveza.qy_portal.data;

import java.io.Serializable;

/**
 * 企业的空间数据
 */

public class Space implements Serializable {
    private String entId; //公司的id
    private String entName; //公司的名称

    public Space() {

    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }
}
