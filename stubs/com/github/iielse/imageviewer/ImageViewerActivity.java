// Stand-in for com.github.iielse:imageviewer's full-screen viewer screen (JitPack, not served; see
// ImageViewerBuilder): the screen the floating button keeps off; no viewer is opened here, so it shows nothing.
package com.github.iielse.imageviewer;

import androidx.appcompat.app.AppCompatActivity;

public class ImageViewerActivity extends AppCompatActivity {
}
