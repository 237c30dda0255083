/*
 * Lombok @Data class with no fields, so instances carry no data.
 */
package com.galveza.iot.models;

import lombok.Data;

@Data
public class DashBoardChartDetailsEntity {
}
