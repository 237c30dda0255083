/*
 * Lombok @Data sensor row: code, name, type, unit, a string value and an online flag.
 */
package com.galveza.iot.models;

import lombok.Data;

@Data
public class SensorListEntity {
    private String code;
    private String name;
    private String type;
    private String unit;
    private String value;
    private boolean online;
}
