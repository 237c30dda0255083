/*
 * Declares the callbacks a crash handler supplies. Cockroach calls onMayBeBlackScreen for the main
 * thread and onUncaughtExceptionHappened for other threads, and it calls neither of the other two.
 * All four must be implemented.
 */
package com.galveza.component.crash;

/**
 * What Cockroach reports: an uncaught exception of a background thread, one caught and survived
 * ("bandage"), entering safe mode, and a main-thread crash that may leave the screen black.
 */
public abstract class ExceptionHandler {

    public abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    public abstract void onBandageExceptionHappened(Throwable throwable);

    public abstract void onEnterSafeMode();

    public abstract void onMayBeBlackScreen(Throwable e);
}
