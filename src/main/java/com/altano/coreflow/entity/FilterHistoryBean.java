/*
 * Declares no fields or methods; it is an empty type.
 */
package com.altano.coreflow.entity;

public class FilterHistoryBean {
}
