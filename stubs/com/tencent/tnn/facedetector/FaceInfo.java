// Stand-in for Tencent TNN (native inference engine, no published artifact): one detected face.
package com.tencent.tnn.facedetector;

public class FaceInfo {
    public float x1, y1, x2, y2;
    public float score;
}
