/*
 * Four animation resource ids named after the enter, exit, pop-enter and pop-exit slots of a
 * fragment transaction.
 */
package com.altano.coreflow;

/**
 * Fragment transition animations of the workflow/records engine: a panel pushed on top slides in
 * from the right, the one it covers slides out to the left, and back reverses both.
 */
public final class FragmentAnimations {
    public static final int enter = R.anim.in_from_right;
    public static final int exit = R.anim.out_to_left;
    public static final int popEnter = R.anim.in_from_left;
    public static final int popExit = R.anim.out_to_right;
}
