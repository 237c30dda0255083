/*
 * Records microphone audio to a timestamped .m4a file in the app's external Movies directory and
 * plays an audio file back, showing the elapsed time on a RecordAudioActivity. startRecording and
 * playAudio each stamp startTime and post one message to recordHandler or playHandler. That
 * handler writes the elapsed time into the activity and reposts itself every 200 ms until
 * isRecording or isPlaying is false. Recording and playback share startTime, so starting either
 * one resets the clock the other reads.
 */
package com.galveza.component.recordvideo.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.altano.appresource.util.ToastUtil;
import com.android.ayplatform.wulian.R;
import com.galveza.component.recordvideo.RecordAudioActivity;

import java.io.File;
import java.io.IOException;

public class AudioRecordPlayer {
    public MediaPlayer player;
    /**
     * Wall-clock millis when the current recording or playback began; both handlers and
     * onPlaybackComplete subtract it from the current time.
     */
    public long startTime = 0;
    public Context context;
    public String outputPath;
    public boolean isRecording;
    public MediaRecorder recorder;
    public boolean isPlaying;
    /**
     * Every use casts this to RecordAudioActivity, so another RecordCallback implementation would
     * throw ClassCastException; null skips all UI updates.
     */
    public RecordCallback callback;

    // Refreshes the elapsed recording time every 200 ms while recording
    public Handler recordHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (AudioRecordPlayer.this.callback == null) {
                return;
            }
            long newtime = System.currentTimeMillis();
            // Example: startTime 10000 and now 12750 give elapsed 2750 ms; formatTime receives 2
            // because the division by 1000 truncates.
            long elapsed = newtime - AudioRecordPlayer.this.startTime;
            RecordAudioActivity activity = (RecordAudioActivity) AudioRecordPlayer.this.callback;
            activity.recordDuration = elapsed;
            activity.binding.timeText.setText(activity.formatTime((int) (elapsed / 1000L)));
            // Once isRecording is false, the next tick still updates the text once, then clears
            // pending messages and the loop ends.
            if (AudioRecordPlayer.this.isRecording) {
                sendEmptyMessageDelayed(0, 200L);
            } else {
                removeMessages(0);
            }
        }
    };

    // Refreshes the elapsed playback time every 200 ms while playing
    public Handler playHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (AudioRecordPlayer.this.callback == null) {
                return;
            }
            long newtime = System.currentTimeMillis();
            long elapsed = newtime - AudioRecordPlayer.this.startTime;
            RecordAudioActivity activity = (RecordAudioActivity) AudioRecordPlayer.this.callback;
            // Playback also writes recordDuration, so after playing it holds the playback elapsed
            // time.
            activity.recordDuration = elapsed;
            activity.binding.timeText.setText(activity.formatTime((int) (elapsed / 1000L)));
            if (AudioRecordPlayer.this.isPlaying) {
                sendEmptyMessageDelayed(0, 200L);
            } else {
                removeMessages(0);
            }
        }
    };

    /**
     * Run by the completion listener set in playAudio. It shows the final time and re-enables
     * recording, then releases and nulls the player so the next playAudio builds a fresh one;
     * clearing isPlaying stops playHandler on its next tick.
     */
    public final void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        if (this.callback != null) {
            long elapsed = System.currentTimeMillis() - this.startTime;
            RecordAudioActivity activity = (RecordAudioActivity) this.callback;
            activity.binding.recordButton.setEnabled(true);
            activity.binding.timeText.setText(activity.formatTime((int) (elapsed / 1000L)));
        }
        this.player.release();
        this.player = null;
        this.isPlaying = false;
    }

    public void startRecording() {
        File outputDir = this.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // The name is the current millis plus _rc.m4a, so each call produces a new file name.
        this.outputPath = outputDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + "_rc.m4a";
        String pathMessage = "file path:" + this.outputPath;
        if (this.isRecording) {
            return;
        }
        this.recorder = new MediaRecorder();
        // These are MediaRecorder constants passed by value: 1 is AudioSource.MIC, 2 is
        // OutputFormat.MPEG_4 and 3 is AudioEncoder.AAC. Source, format and encoder must be set in
        // this order, before setOutputFile and prepare.
        this.recorder.setAudioSource(1);
        this.recorder.setOutputFormat(2);
        this.recorder.setAudioEncoder(3);
        this.recorder.setOutputFile(this.outputPath);
        try {
            this.recorder.prepare();
            this.recorder.start();
            // startTime is stamped only after start succeeds. isRecording is set before the first
            // handler message, so the first tick keeps the loop running.
            this.startTime = System.currentTimeMillis();
            RecordCallback recordCallback = this.callback;
            if (recordCallback != null) {
                ((RecordAudioActivity) recordCallback).resetUi();
            }
            this.isRecording = true;
            this.recordHandler.sendEmptyMessage(0);
        } catch (Exception e2) {
            String failMessage = "startRecord record fail:" + e2.toString();
            // outputPath now names no file, so an earlier clip can no longer be played or sent.
            this.recorder.release();
            this.recorder = null;
            RecordCallback recordCallback = this.callback;
            if (recordCallback != null) {
                RecordAudioActivity activity = (RecordAudioActivity) recordCallback;
                activity.binding.playButton.setEnabled(false);
                activity.binding.sendButton.setEnabled(false);
                ToastUtil.getInstance().showToast(R.string.qy_record_video_record_failed, ToastUtil.TOAST_TYPE.ERROR);
            }
        }
    }

    public interface RecordCallback {
    }

    public AudioRecordPlayer(Context context) {
        this.context = context;
    }

    /**
     * When a player exists and its position is before its duration, this only resumes it, ignoring
     * filePath and leaving isPlaying and the timer as they are. Otherwise, if there is no player
     * or it is not playing, it loads filePath, prepares synchronously, starts, disables recording
     * and starts the playback timer. Only IOException is caught and printed.
     */
    public void playAudio(String filePath) {
        try {
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null && mediaPlayer.getCurrentPosition() < this.player.getDuration()) {
                this.player.start();
            } else if (this.player == null || !this.player.isPlaying()) {
                if (this.player == null) {
                    this.player = new MediaPlayer();
                }
                this.player.setDataSource(filePath);
                this.player.prepare();
                this.player.start();
                RecordCallback recordCallback = this.callback;
                if (recordCallback != null) {
                    ((RecordAudioActivity) recordCallback).binding.recordButton.setEnabled(false);
                }
                this.isPlaying = true;
                this.startTime = System.currentTimeMillis();
                this.playHandler.sendEmptyMessage(0);
                this.player.setOnCompletionListener(mediaPlayer2 -> AudioRecordPlayer.this.onPlaybackComplete(mediaPlayer2));
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
