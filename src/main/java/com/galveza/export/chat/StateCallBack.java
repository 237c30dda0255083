/*
 * Callback delivering one boolean; IChatApiService uses it for status queries and updates.
 */
package com.galveza.export.chat;

public interface StateCallBack {
    void onResult(boolean state);
}
