/*
 * Gives the sign module's string resources shorter names, each a generated R.string value. The two
 * place names and the dialog button come from the shared resource strings.
 */
package com.galveza.sign;

/**
 * String resource ids of the sign module (place names the map picker gives for an unnamed spot, and
 * the messages of the sign screen).
 */
public final class SignStrings {

    public static final int genericPlaceName = R.string.qy_resource_current_place;
    public static final int otherGenericPlaceName = R.string.qy_resource_locate_place;
    public static final int locateFailed = R.string.qy_sign_locate_failed;
    public static final int photoFailed = R.string.qy_sign_photo_failed;
    public static final int signSuccess = R.string.qy_sign_success;
    public static final int dialogButton = R.string.qy_resource_confirm;
    public static final int uploadFailed = R.string.qy_resource_upload_error;
}
