/*
 * Serializable holder of three strings, an enterprise id, its name and an end time, each null
 * until its setter runs; the end time stays text and is not parsed or checked here.
 */
package com.galveza.component_ayprivate.bean;

import java.io.Serializable;

public class OffLineBean implements Serializable {
    private String ent_id,end_time,ent_name;

    public String getEnd_time() {
        return end_time;
    }

    public String getEnt_id() {
        return ent_id;
    }

    public String getEnt_name() {
        return ent_name;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setEnt_id(String ent_id) {
        this.ent_id = ent_id;
    }

    public void setEnt_name(String ent_name) {
        this.ent_name = ent_name;
    }
}
