/*
 * Carries a single watch flag; the no-arg constructor leaves it false, the other sets it directly.
 */
package com.galveza.component_ayprivate.bean;

public class WatchWorkWorldEvent {
    private boolean isWatch;

    public boolean isWatch() {
        return isWatch;
    }

    public void setWatch(boolean watch) {
        isWatch = watch;
    }

    public WatchWorkWorldEvent(boolean isWatch) {
        this.isWatch = isWatch;
    }

    public WatchWorkWorldEvent() {
    }
}
