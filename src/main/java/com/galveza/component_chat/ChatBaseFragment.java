/*
 * Base for chat fragments, requiring a keyword search scoped by enterprise id and a status-change
 * callback.
 */
package com.galveza.component_chat;

import com.altano.appresource.BaseFragment;

public abstract class ChatBaseFragment extends BaseFragment {
    public abstract void search(String key, String entId);

    /**
     * 页面状态改变的回调
     */
    public abstract void statusChange();
}
