// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): told when a voice message starts and stops.
package io.rong.imkit.manager;

import android.net.Uri;

public interface IAudioPlayListener {

    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
