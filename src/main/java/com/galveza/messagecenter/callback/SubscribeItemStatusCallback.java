/*
 * Reacts to the result of toggling one subscribe type item's switch: success leaves things as they
 * are, and failure rolls the switch and the item back.
 */
package com.galveza.messagecenter.callback;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.kyleduo.switchbutton.SwitchButton;
import com.galveza.messagecenter.SubscribeTypeSettingsActivity;
import com.galveza.messagecenter.models.SubscribeType;

public class SubscribeItemStatusCallback extends AyResponseCallback<String> {

    public final SwitchButton switchButton;
    public final SubscribeType.SubscribeTypeItem item;

    /**
     * The activity argument is not kept.
     */
    public SubscribeItemStatusCallback(SubscribeTypeSettingsActivity activity, SwitchButton switchButton, SubscribeType.SubscribeTypeItem item) {
        this.switchButton = switchButton;
        this.item = item;
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        // Sets the switch to the opposite of the item's current status without firing its
        // listener, then flips the item so the two agree again; status true becomes switch off and
        // status false.
        switchButton.setCheckedImmediatelyNoEvent(!item.isStatus());
        item.setStatus(!item.isStatus());
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
