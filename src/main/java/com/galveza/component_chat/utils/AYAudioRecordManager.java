/*
 * Gives chat code one entry point to the IM kit's recorder. It is a single shared instance whose
 * methods each forward to AudioRecordManagerLite's own instance. It keeps no state of its own, so
 * every result reflects the recorder's current recording.
 */
package com.galveza.component_chat.utils;

import io.rong.imkit.manager.AudioRecordManagerLite;

/**
 * 语音录制（转文字用）：录音由 IM 组件的录音管理完成，这里取它录下的文件和会话
 */
public class AYAudioRecordManager {
    private static final AYAudioRecordManager INSTANCE = new AYAudioRecordManager();

    public static AYAudioRecordManager getInstance() {
        return INSTANCE;
    }

    public android.net.Uri getAudioFileUri() {
        return AudioRecordManagerLite.getInstance().getAudioFileUri();
    }

    public String getTargetId() {
        return AudioRecordManagerLite.getInstance().getTargetId();
    }

    public io.rong.imlib.model.Conversation.ConversationType getConversationType() {
        return AudioRecordManagerLite.getInstance().getConversationType();
    }

    /**
     * Forwards the send of the recorded file for voice-to-text. The file and conversation that the
     * getters read come from the same recorder.
     */
    public void sendVoice2TextAudioFile() {
        AudioRecordManagerLite.getInstance().sendVoice2TextAudioFile();
    }

    public void onDestroy() {
        AudioRecordManagerLite.getInstance().onDestroy();
    }
}
