// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): a group message's read-receipt state.
package io.rong.imlib.model;

/**
 * Holds no state in this stub, unlike the SDK's ReadReceiptInfo, which records whether a receipt
 * was asked for and which users responded.
 */
public class ReadReceiptInfo {


}
