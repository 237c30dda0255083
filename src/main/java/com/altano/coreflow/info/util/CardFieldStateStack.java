/*
 * Holds the single shared stack of CardFieldState instances that CardFieldState.push and pop add
 * to and remove from.
 */
package com.altano.coreflow.info.util;

import java.util.Stack;

public class CardFieldStateStack {
    public Stack<CardFieldState> stateStack = new Stack<>();

    public static CardFieldStateStack instance;

    public static CardFieldStateStack getInstance() {
        if (instance == null) {
            instance = new CardFieldStateStack();
        }
        return instance;
    }
}
