/*
 * Holds one integer resource identifier as a compile-time constant.
 */
package com.galveza.component_ayprivate;

public final class ResourceIdHolder {

    public static final int RESOURCE_ID = 2130903045;

}
