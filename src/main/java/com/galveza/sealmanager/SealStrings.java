/*
 * Gives the seal screens' string resources shorter names, each the generated R.string value.
 */
package com.galveza.sealmanager;

/**
 * String ids of the seal screens.
 */
public final class SealStrings {
    public static final int noSeals = R.string.seal_no_seals;
    public static final int noUseTimes = R.string.seal_no_use_times;
    public static final int sealMacMissing = R.string.seal_mac_missing;
    public static final int seal_name_empty = R.string.seal_name_empty;
    public static final int bind_success = R.string.seal_bind_success;
    public static final int request_failed = R.string.seal_request_failed;
    /**
     * The submit pair points at the unbind messages, and no_remaining_times shares its string with
     * noUseTimes.
     */
    public static final int submitSuccess = R.string.seal_unbind_success;
    public static final int submitFailed = R.string.seal_unbind_failed;
    public static final int no_remaining_times = R.string.seal_no_use_times;
    public static final int times_error = R.string.seal_times_error;
}
