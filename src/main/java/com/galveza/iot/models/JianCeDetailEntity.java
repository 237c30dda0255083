/*
 * Lombok @Data holder for a list of Series points, each a time string and a double value.
 */
package com.galveza.iot.models;

import java.util.List;

import lombok.Data;

@Data
public class JianCeDetailEntity {
    private List<Series> series;

    @Data
    public static class Series {
        private String time;
        private double value;
    }
}
