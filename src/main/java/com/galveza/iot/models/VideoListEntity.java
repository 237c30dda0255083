/*
 * Lombok @Data video row: code, name, stream, containerId and an online flag.
 */
package com.galveza.iot.models;

import lombok.Data;

@Data
public class VideoListEntity {
    private String code;
    private String name;
    private String stream;
    private String containerId;
    private boolean online;
}
