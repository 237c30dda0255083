/*
 * Keeps a stack of FlowCache levels in one lazily created manager; FlowCache.pushCache pushes onto
 * it, and FlowCache.reset pops it and then peeks.
 */
package com.altano.coreflow.cache;

import java.util.Stack;

public class FlowCacheManager {
    private static FlowCacheManager cacheManager = null;

    private Stack<FlowCache> stack;

    private FlowCacheManager() {
        stack = new Stack<>();
    }

    public static FlowCacheManager getInstance() {
        if (cacheManager == null) {
            cacheManager = new FlowCacheManager();
        }
        return cacheManager;
    }

    /**
     * Returns null instead of throwing when the stack is empty; pop does the same.
     */
    public FlowCache peek() {
        if (stack.isEmpty()) {
            return null;
        }
        return stack.peek();
    }

    public FlowCache pop() {
        if (stack.isEmpty()) {
            return null;
        }
        return stack.pop();
    }

    public void push(FlowCache cache) {
        stack.push(cache);
    }
}
