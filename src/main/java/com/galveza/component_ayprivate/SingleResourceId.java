/*
 * Holds one fixed int resource id, ID_7F120105, as a compile-time constant.
 */
package com.galveza.component_ayprivate;

public final class SingleResourceId {
    public final static int ID_7F120105 = 2131886341;
}
