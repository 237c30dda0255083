/*
 * Lombok @Data holder with three strings: code, value and fvalue.
 */
package com.galveza.iot.models;

import lombok.Data;

@Data
public class JianCeTimeData {
    private String code;
    private String value;
    private String fvalue;
}
