package app.face.camera;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.galveza.component.tnn.FaceDetectorActivity;

/**
 * Camera analyzer that forwards every frame to the owning activity.
 */
public final class FaceAnalyzer implements ImageAnalysis.Analyzer {
    
    public final FaceDetectorActivity activity;

    public FaceAnalyzer(FaceDetectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void analyze(ImageProxy image) {
        // The frame is passed on as is; closing the ImageProxy is left to detectFace, or the
        // camera stops delivering frames.
        this.activity.detectFace(image);
    }
}
