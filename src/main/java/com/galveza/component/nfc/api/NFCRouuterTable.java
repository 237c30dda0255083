/*
 * ARouter path constants for the NFC module; both paths share the /nfc group prefix.
 */
package com.galveza.component.nfc.api;

public class NFCRouuterTable {

    public static final String GROUP = "/nfc";
    /**
     * Api
     */
    public static final String PATH_SERVICE_NFC = "/nfc/api/nfcService";

    /**
     * NFC页面
     */
    public static final String PATH_NFC = "/nfc/operation";
}
