/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.galveza.entity;

public class RefreshObject {
}
