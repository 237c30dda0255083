/*
 * Receives a message that should be sent again; ResendManager holds the one in use.
 */
package app.message;

import io.rong.imlib.model.Message;

public interface ResendCallback {
    void resendMessage(Message message);
}
