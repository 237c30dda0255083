// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): records voice messages. This host has
// no microphone: a started recording ends at once in the idle state (0) with no audio file, so nothing is
// sent or turned into text.
package io.rong.imkit.manager;

import android.content.Context;
import android.net.Uri;

import io.rong.imlib.model.Conversation;

public class AudioRecordManagerLite {

    /** Told the recorder's state: 0 idle, 1 recording, 2 release to cancel, 3 release to turn into text, 4 locked. */
    public interface AudioStateListener {
        void stateChange(int type);

        /** The recording's running time, "m:ss". */
        void timeRecord(String timeStr);

        /** The microphone's level while recording. */
        void dbLevelChange(int db);
    }

    private static final AudioRecordManagerLite INSTANCE = new AudioRecordManagerLite();

    private AudioStateListener listener;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private Uri audioFileUri;

    public static AudioRecordManagerLite getInstance() {
        return INSTANCE;
    }

    public void setAudioStateListener(AudioStateListener l) {
        listener = l;
    }

    public void startRecord(Context context, Conversation.ConversationType type, String target) {
        conversationType = type;
        targetId = target;
        audioFileUri = null;
        state(0);
    }

    private void state(int type) {
        if (listener != null) {
            listener.stateChange(type);
        }
    }

    public void continueRecord() {
    }

    public void willLock() {
    }

    public void willCancelRecord() {
    }

    public void willTurnText() {
    }

    public void stopRecord() {
        state(0);
    }

    public void stopVoiceToSend() {
        state(0);
    }

    public void stopVoiceToCancel() {
        audioFileUri = null;
        state(0);
    }

    public void stopVoiceToTurnText() {
        state(0);
    }

    /** Sends the recorded audio once it was turned into text (none recorded here). */
    public void sendVoice2TextAudioFile() {
    }

    public Uri getAudioFileUri() {
        return audioFileUri;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void onDestroy() {
        listener = null;
    }
}
