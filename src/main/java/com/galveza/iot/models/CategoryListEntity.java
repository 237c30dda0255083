/*
 * Lombok @Data bean of a category with id, name and containerId.
 */
package com.galveza.iot.models;

import lombok.Data;

@Data
public class CategoryListEntity {
    private String id;
    private String name;
    private String containerId;
}
