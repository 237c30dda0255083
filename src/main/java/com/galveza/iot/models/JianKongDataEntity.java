/*
 * Lombok @Data record with a name, last modifier, and online and next-page flags.
 */
package com.galveza.iot.models;

import lombok.Data;

@Data
public class JianKongDataEntity {
    private String name;
    private String lastModifier;
    private boolean online;
    private boolean hasNextPage;
}
