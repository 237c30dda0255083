/*
 * Drives an AudioRecordPlayer from four buttons: record toggles recording, play replays the file
 * at the player's output path, cancel closes, and send returns that path with the clip length. The
 * player calls resetUi once recording starts and refreshes recordDuration while it runs, while
 * stopRecording here stops and releases the player's recorder itself and measures the length from
 * the player's start time. Play and send are enabled only after a recording with a positive
 * length.
 */
package com.galveza.component.recordvideo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.permission.PermissionXUtil;
import com.android.ayplatform.wulian.R;
import com.galveza.component.recordvideo.databinding.ActivityRecordAudioBinding;
import com.galveza.component.recordvideo.utils.AudioRecordPlayer;
import com.galveza.export.recordvideo.RecordVideoRouterTable;

import java.util.List;
import java.util.Locale;

/**
 * Records an m4a voice clip, plays it back and returns its "path" and "recordTime" (ms) to the
 * caller; cancel or back returns nothing.
 */
@Route(path = RecordVideoRouterTable.PATH_PAGE_RECORD_AUDIO)
public class RecordAudioActivity extends BaseActivity implements AudioRecordPlayer.RecordCallback {
    public ActivityRecordAudioBinding binding;
    /**
     * Elapsed time shown on screen, refreshed by the player while recording or playing.
     */
    public long recordDuration;
    /**
     * Length of the finished recording in milliseconds.
     */
    public long recordTime;
    public AudioRecordPlayer recordPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRecordAudioBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), getString(R.string.qy_record_video_record));
        recordPlayer = new AudioRecordPlayer(this);
        // Set after construction so the player's callbacks reach this activity; cleared again in
        // onDestroy.
        recordPlayer.callback = this;
        binding.recordButton.setOnClickListener(this::onRecordClick);
        // Plays whatever file outputPath names at the moment of the tap.
        binding.playButton.setOnClickListener(v -> recordPlayer.playAudio(recordPlayer.outputPath));
        binding.cancelButton.setOnClickListener(v -> finish());
        binding.sendButton.setOnClickListener(this::onSendClick);
    }

    private void onRecordClick(View view) {
        // The same button stops a running recording instead of starting another one.
        if (recordPlayer.isRecording) {
            stopRecording();
            return;
        }
        PermissionXUtil.progressWithReason(this, Manifest.permission.RECORD_AUDIO)
                .request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted, grantedList, deniedList));
    }

    private void onPermissionResult(boolean allGranted, List grantedList, List deniedList) {
        // A denial leaves the screen as it is, with no message.
        if (allGranted) {
            recordPlayer.startRecording();
        }
    }

    /**
     * Called by the player once recording has started.
     */
    public void resetUi() {
        // Timer and buttons are reset so a new take cannot be played or sent before it stops.
        recordDuration = 0;
        binding.timeText.setText(formatTime(0));
        binding.recordButton.setText(R.string.qy_record_video_stop);
        binding.playButton.setEnabled(false);
        binding.sendButton.setEnabled(false);
    }

    public void stopRecording() {
        // Measured before the recorder is stopped, from the time the player recorded as the start.
        recordTime = System.currentTimeMillis() - recordPlayer.startTime;
        // Cleared before stop so the next tap on record starts a new take.
        recordPlayer.isRecording = false;
        try {
            recordPlayer.recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was captured; the clip is unusable then
            recordTime = 0;
        }
        // Released whether or not stop succeeded, and nulled so the player no longer holds the
        // released recorder.
        recordPlayer.recorder.release();
        recordPlayer.recorder = null;
        binding.recordButton.setText(R.string.qy_record_video_record);
        // Integer division drops the rest of a second: 65,500 ms shows as 01:05.
        binding.timeText.setText(formatTime((int) (recordTime / 1000L)));
        // A failed stop leaves recordTime at 0, which keeps play and send disabled.
        binding.playButton.setEnabled(recordTime > 0);
        binding.sendButton.setEnabled(recordTime > 0);
    }

    private void onSendClick(View view) {
        Intent data = new Intent();
        // Returns the player's output path and the length from the last stopRecording.
        data.putExtra("path", recordPlayer.outputPath);
        data.putExtra("recordTime", recordTime);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Seconds as mm:ss, e.g. 75 gives 01:15.
     */
    public String formatTime(int seconds) {
        // Locale.ROOT keeps ASCII digits whatever the device language.
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onDestroy() {
        // Leaving mid-recording still stops and releases the recorder.
        if (recordPlayer.isRecording) {
            stopRecording();
        }
        // The playback player is released here, since nothing else in this activity frees it.
        if (recordPlayer.player != null) {
            recordPlayer.player.release();
            recordPlayer.player = null;
        }
        // Cleared so the player no longer calls into the destroyed activity.
        recordPlayer.callback = null;
        super.onDestroy();
    }
}
