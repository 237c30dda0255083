/*
 * Lombok @Data bean for a video answer: a code, and a result whose list holds videos with their
 * source text.
 */
package com.galveza.iot.bean;

import java.util.List;

import lombok.Data;

@Data
public class BeanVideoInfo {
    private int code;
    private Result result;

    @Data
    public static class Result {
        private List<Video> list;
    }

    @Data
    public static class Video {
        private String source;
    }
}
