/*
 * Acts as an RxJava mapping step that passes the recorded items and the incoming list to
 * cacheUploadedFiles. It then returns the incoming value unchanged, so the stream's data is not
 * altered.
 */
package app.lego.callbacks;

import com.galveza.component.lego.jsImpl.VoiceRecorderJSImpl;

import io.reactivex.functions.Function;

import java.util.List;

public final class VoiceRecorderConsumer implements Function {
    public final VoiceRecorderJSImpl voiceRecorderImpl;
    public final List recordedItems;

    public VoiceRecorderConsumer(VoiceRecorderJSImpl impl, List items) {
        this.voiceRecorderImpl = impl;
        this.recordedItems = items;
    }

    @Override
    public final Object apply(Object response) {
        // The cast requires the incoming value to be a List; anything else throws
        // ClassCastException.
        this.voiceRecorderImpl.cacheUploadedFiles(this.recordedItems, (List) response);
        return response;
    }
}
