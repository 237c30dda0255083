// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): a group message's read-receipt state.
package io.rong.imlib.model;

public class ReadReceiptInfo {

    private boolean isReadReceiptMessage;
    private boolean hasRespond;

    public boolean isReadReceiptMessage() {
        return isReadReceiptMessage;
    }

    public void setIsReadReceiptMessage(boolean isReadReceiptMessage) {
        this.isReadReceiptMessage = isReadReceiptMessage;
    }

    public boolean hasRespond() {
        return hasRespond;
    }

    public void setHasRespond(boolean hasRespond) {
        this.hasRespond = hasRespond;
    }
}
