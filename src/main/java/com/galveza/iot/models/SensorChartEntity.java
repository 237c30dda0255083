/*
 * Lombok @Data chart point whose time and value are both kept as strings.
 */
package com.galveza.iot.models;

import lombok.Data;

@Data
public class SensorChartEntity {
    private String time;
    private String value;
}
