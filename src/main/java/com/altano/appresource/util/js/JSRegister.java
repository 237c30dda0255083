/*
 * Lazily created singleton that holds one console debug flag, off by default. getInstance locks on
 * the class on every call, so all callers share one instance, while the flag itself is read and
 * written without locking.
 */
package com.altano.appresource.util.js;

@Deprecated
public class JSRegister {

    private static JSRegister instance;

    private boolean consoleDebug = false;

    private JSRegister() {
    }

    public static JSRegister getInstance() {
        synchronized (JSRegister.class) {
            if (instance == null) {
                instance = new JSRegister();
            }
        }
        return instance;
    }

    public boolean isConsoleDebug() {
        return consoleDebug;
    }

    public void setConsoleDebug(boolean consoleDebug) {
        this.consoleDebug = consoleDebug;
    }
}
