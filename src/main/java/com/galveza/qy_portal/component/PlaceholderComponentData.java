/*
 * Component data with no fields or loading of its own beyond the base class.
 */
package com.galveza.qy_portal.component;

public class PlaceholderComponentData extends BaseComponentData {
}
