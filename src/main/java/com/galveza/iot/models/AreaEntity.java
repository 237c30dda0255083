/*
 * Lombok @Data bean pairing a name with its list of area strings.
 */
package com.galveza.iot.models;

import java.util.List;

import lombok.Data;

@Data
public class AreaEntity {
    private String name;
    private List<String> area;
}
