/*
 * Serializable holder for one enterprise's id and name plus a list of main jobs, each a name and a
 * type.
 */
package com.galveza.component_ayprivate.bean;

import java.io.Serializable;
import java.util.List;

public class EntJob implements Serializable {
    public String entId;
    public String entName;
    public List<MainJob> mainJob;

    public static class MainJob implements Serializable {
        public String name;
        public String type;
    }
}
