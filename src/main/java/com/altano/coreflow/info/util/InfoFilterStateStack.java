/*
 * Holds the single shared stack of InfoFilterState instances that InfoFilterState.push and pop add
 * to and remove from.
 */
package com.altano.coreflow.info.util;

import java.util.Stack;

public class InfoFilterStateStack {
    public Stack<InfoFilterState> stateStack = new Stack<>();

    public static InfoFilterStateStack instance = null;

    public static InfoFilterStateStack getInstance() {
        if(instance==null) {
            instance = new InfoFilterStateStack();
        }
        return instance;
    }
}
