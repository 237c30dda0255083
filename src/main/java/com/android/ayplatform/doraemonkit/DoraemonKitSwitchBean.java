/*
 * An immutable pair of a preset value and the environment it belongs to, set once in the
 * constructor.
 */
package com.android.ayplatform.doraemonkit;

/**
 * One preset of the switch screen: the value to switch to (a server address or an IM key) and the
 * environment it belongs to.
 */
public class DoraemonKitSwitchBean {
    private final String name;
    private final String type;

    public DoraemonKitSwitchBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
