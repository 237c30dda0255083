/*
 * A HashMap keyed by String, with the value type left generic.
 */
package com.altano.appresource.entity;

import java.util.HashMap;

public class AYMap<T> extends HashMap<String, T> {

}
