/*
 * Lombok @Data bean of a company entry; all fields, the counts too, are Strings that readers must
 * parse themselves.
 */
package com.galveza.iot.models;

import lombok.Data;

@Data
public class CompanyNameDataEntity {
    private String id;
    private String name;
    private String count;
    private String parent_id;
    private String legal;
    private String countAll;
    private String create_time;
    private String fengxiandengji;
}
