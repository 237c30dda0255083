/*
 * Immutable value object: all three fields are final and are set once by the constructor.
 */
package com.altano.coreflow.workflow;

/**
 * What the new-row screen's identifier check carries to its dialog: the screen, and whether the
 * row is saved with "continue"; once the user goes on, the owner saves the row with that value.
 */
public class SlaveNewHolder {
    public final FlowSlaveNewActivity activity;
    /**
     * This is always the same instance as activity, because the constructor assigns both fields
     * from one argument.
     */
    public final FlowSlaveNewActivity owner;
    public final boolean value;

    public SlaveNewHolder(FlowSlaveNewActivity activity, boolean continueAdd) {
        this.activity = activity;
        this.owner = activity;
        this.value = continueAdd;
    }
}
