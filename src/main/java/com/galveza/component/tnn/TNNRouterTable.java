/*
 * Route path constants; the face detector page's path feeds its @Route annotation.
 */
package com.galveza.component.tnn;

public interface TNNRouterTable {

    String GROUP_PATH = "/tnn";

    /**
     * 人脸识别
     */
    String PAGE_PATH_FACE_DETECTOR = GROUP_PATH + "/FaceDetectorActivity";

}
