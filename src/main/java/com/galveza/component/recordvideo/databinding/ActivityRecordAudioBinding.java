/*
 * Inflates the audio recording layout and looks up its time text and four buttons once, in the
 * constructor, keeping them as public fields; a caller calls inflate, puts getRoot into its
 * content and then works with the fields.
 */
package com.galveza.component.recordvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.ayplatform.wulian.R;

/**
 * Views of the audio recording page: elapsed time, record/stop, play, cancel and send.
 */
public final class ActivityRecordAudioBinding implements ViewBinding {
    private final View rootView;
    public final TextView timeText;
    public final Button recordButton;
    public final Button playButton;
    public final Button cancelButton;
    public final Button sendButton;

    /**
     * Private, so inflate is the only way to build one; each lookup yields null if the layout
     * lacks that id.
     */
    private ActivityRecordAudioBinding(View rootView) {
        this.rootView = rootView;
        timeText = rootView.findViewById(R.id.time_text);
        recordButton = rootView.findViewById(R.id.record_button);
        playButton = rootView.findViewById(R.id.play_button);
        cancelButton = rootView.findViewById(R.id.cancel_button);
        sendButton = rootView.findViewById(R.id.send_button);
    }

    public static ActivityRecordAudioBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is not attached and its parent-dependent layout params
        // are not applied; the caller must add the root itself.
        return new ActivityRecordAudioBinding(inflater.inflate(R.layout.qy_record_video_activity_record_audio, null, false));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
