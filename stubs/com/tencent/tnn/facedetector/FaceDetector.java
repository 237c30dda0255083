// Stand-in for Tencent TNN (native inference engine, no published artifact): the face detector. Its
// native library is not here, so init reports failure (-1) and no face is ever found.
package com.tencent.tnn.facedetector;

import android.graphics.Bitmap;

public class FaceDetector {
    public int init(String modelPath, int width, int height, float scoreThreshold, float iouThreshold, int topK, int computeType) {
        return -1;
    }

    public FaceInfo[] detectFromImage(Bitmap bitmap, int width, int height) {
        return null;
    }

    public int deinit() {
        return 0;
    }
}
