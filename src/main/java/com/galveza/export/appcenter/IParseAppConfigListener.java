/*
 * Outcome callback for parsing app config: onSuccess, or onFail with an int code and message.
 */
package com.galveza.export.appcenter;

public interface IParseAppConfigListener {

    void onSuccess();

    void onFail(int code,String msg);

}
