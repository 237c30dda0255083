/*
 * Holds a single string resource id, which must be resolved to text through Resources before it is
 * shown.
 */
package com.altano.coreflow;

/**
 * Strings of the workflow/records engine read by the record requests.
 */
public final class OkfloResIds {
    public static final int recordUnavailable = R.string.workflow_record_unavailable;
}
