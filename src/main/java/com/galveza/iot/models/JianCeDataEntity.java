/*
 * Lombok @Data holder for one record's string fields, plus a hasNextPage paging flag.
 */
package com.galveza.iot.models;

import lombok.Data;

@Data
public class JianCeDataEntity {
    private String id;
    private String code;
    private String name;
    private String type;
    private String create_at;
    private String real;
    private boolean hasNextPage;
}
