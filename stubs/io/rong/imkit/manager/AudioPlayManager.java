// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): plays voice messages; this host has no
// audio output, so a started voice is reported started and at once completed (position 0).
package io.rong.imkit.manager;

import android.content.Context;
import android.net.Uri;

public class AudioPlayManager {

    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private IAudioPlayListener playListener;
    private Uri playingUri;
    private int currentDuring;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public void startPlay(Context context, Uri uri, IAudioPlayListener listener) {
        stopPlay();
        playListener = listener;
        playingUri = uri;
        currentDuring = 0;
        if (listener != null) {
            listener.onStart(uri);
        }
        playingUri = null;
        if (listener != null) {
            listener.onComplete(uri);
        }
    }

    public void stopPlay() {
        Uri uri = playingUri;
        playingUri = null;
        if (uri != null && playListener != null) {
            playListener.onStop(uri);
        }
    }

    public void pauseAudio() {
    }

    public void resume() {
    }

    public void seekTo(int position) {
        currentDuring = position;
    }

    public int getCurrentDuring() {
        return currentDuring;
    }

    public boolean isPlaying() {
        return playingUri != null;
    }

    public Uri getPlayingUri() {
        return playingUri;
    }

    public void setPlayListener(IAudioPlayListener listener) {
        playListener = listener;
    }

    public IAudioPlayListener getPlayListener() {
        return playListener;
    }

    public boolean isInNormalMode(Context context) {
        return true;
    }

    public boolean isInVOIPMode(Context context) {
        return false;
    }
}
