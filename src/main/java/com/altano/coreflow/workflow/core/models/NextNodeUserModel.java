/*
 * Wraps a NextNodeUser with an expand flag that starts true.
 */
package com.altano.coreflow.workflow.core.models;

import com.galveza.flowbase.model.node.next.NextNodeUser;

/**
 * Use for giving a tag to NextNodeUser.
 */

public class NextNodeUserModel {
    private NextNodeUser nextNodeUser;
    /**
     * Stays expanded until setExpand(false) is called.
     */
    private boolean isExpand = true;

    public NextNodeUser getNextNodeUser() {
        return nextNodeUser;
    }

    public void setNextNodeUser(NextNodeUser nextNodeUser) {
        this.nextNodeUser = nextNodeUser;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
