/*
 * Handles the reply that loads the detail screen's comment list. On a "200" status, the reply
 * replaces the activity's shared comments list with the result in reversed order. The recycler
 * view then gets onFinishRequest with false as its first flag. Any other status, or a failed
 * request, calls onFinishRequest with true as the first flag instead.
 */
package com.galveza.messagecenter.callback;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.messagecenter.MessageCenterAltDetailActivity;
import com.galveza.messagecenter.models.MessageCommentColection;
import com.galveza.messagecenter.models.MessageCommentItem;

import java.util.Collections;
import java.util.List;

public class AltDetailCommentsCallback extends AyResponseCallback<MessageCommentColection> {
    private final MessageCenterAltDetailActivity activity;

    public AltDetailCommentsCallback(MessageCenterAltDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ApiException exception) {
        activity.binding.recyclerView.onFinishRequest(true, false);
    }

    @Override
    public void onSuccess(final MessageCommentColection res) {
        if (res.getStatus().equals("200")) {
            // The list is cleared first, so a reload replaces the comments rather than appending
            // to them. A null or empty result leaves the list empty.
            activity.comments.clear();
            List<MessageCommentItem> result = res.getResult();
            if (result != null && result.size() > 0) {
                // The reversal happens in place on the list from the reply, so [a, b, c] is stored
                // as [c, b, a].
                Collections.reverse(result);
                activity.comments.addAll(result);
            }
            activity.binding.recyclerView.onFinishRequest(false, false);
        } else {
            activity.binding.recyclerView.onFinishRequest(true, false);
        }
    }
}
