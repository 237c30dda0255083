/*
 * Listener with one no-argument method, chatOffline, that returns nothing.
 */
package com.galveza.export.chat;

public interface IChatOfflineListener {
     void chatOffline();
}
