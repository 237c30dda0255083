/*
 * Callbacks for tip state: an unread work count, whether a work world exists, and a reset.
 */
package com.galveza.export.appcenter;

public interface MessageSetInterface {

    public void messageTipsFunction(int no_read_work_count);

    public void hasWorkWorld(boolean isHasWorkWorld);

    public void resetTipsFunction();
}
