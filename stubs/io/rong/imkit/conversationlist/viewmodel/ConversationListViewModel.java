// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the conversation list's state; while
// isLoading is set (a burst of arriving messages) the list holds its refreshes.
package io.rong.imkit.conversationlist.viewmodel;

import androidx.lifecycle.ViewModel;

public class ConversationListViewModel extends ViewModel {

    public static boolean isLoading = false;
}
