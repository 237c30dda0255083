/*
 * Exposes a shared list of eight workflow action-name strings, filled once by the static
 * initializer when the class loads; the list is a plain ArrayList, so any caller can change it.
 */
package com.altano.coreflow.workflow.utils;

import java.util.ArrayList;
import java.util.List;

public class WorkflowActions {

    public static final List<String> actionNames = new ArrayList<>();

    static {
        actionNames.add("save");
        actionNames.add("next");
        actionNames.add("HISTORY");
        actionNames.add("GETBACK");
        actionNames.add("CANCELENTRUST");
        actionNames.add("INVALID");
        actionNames.add("RECIEVEENTRUST");
        actionNames.add("REFUSEENTRUST");
    }

}
