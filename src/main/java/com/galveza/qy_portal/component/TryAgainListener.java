/*
 * Callback the adapter invokes when the user retries an error placeholder.
 */
package com.galveza.qy_portal.component;

/**
 * 应用已删除组件的重新获取监理
 */
public interface TryAgainListener {

    void tryAgain();
}
