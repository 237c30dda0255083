/*
 * Item animator for the conversation list that turns off change animations and makes moves and
 * additions instant.
 */
package io.rong.imkit.conversationlist;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class ConversationListItemAnimator extends DefaultItemAnimator {
    public ConversationListItemAnimator() {
        this.setSupportsChangeAnimations(false);
        this.setMoveDuration(0);
        this.setAddDuration(0);
    }
}
