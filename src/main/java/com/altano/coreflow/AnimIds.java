/*
 * Maps the animation names callers use to module anim resources; dialogEnter, dialog_in and
 * child_dialog_slide_in_up all hold coreflow_dialog_in, so changing that resource changes all
 * three.
 */
package com.altano.coreflow;

/**
 * Window animations of the workflow/records engine (its callers also import it as
 * CoreFlowAnimIds).
 */
public final class AnimIds {
    public static final int dialogEnter = R.anim.coreflow_dialog_in;
    public static final int dialog_in = R.anim.coreflow_dialog_in;
    public static final int child_dialog_slide_in_up = R.anim.coreflow_dialog_in;
    public static final int dialogExit = R.anim.coreflow_dialog_out;
    public static final int exitAnim = R.anim.coreflow_exit;
}
