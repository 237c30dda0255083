/*
 * Marker type with no members; IProvider registers and looks up its implementations by class.
 */
package com.galveza.db.provider;

public interface ICall {
}
