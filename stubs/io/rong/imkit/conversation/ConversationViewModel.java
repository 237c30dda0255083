// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the open conversation's typing
// status (no other party types here, so it stays empty).
package io.rong.imkit.conversation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.rong.imkit.model.TypingInfo;

public class ConversationViewModel extends ViewModel {

    private final MutableLiveData<TypingInfo> typingStatusInfo = new MutableLiveData<>();

    public MutableLiveData<TypingInfo> getTypingStatusInfo() {
        return typingStatusInfo;
    }
}
