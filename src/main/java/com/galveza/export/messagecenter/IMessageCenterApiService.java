/*
 * Router-provided message center service that starts subscribing an activity to a system given as
 * any object.
 */
package com.galveza.export.messagecenter;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMessageCenterApiService extends IProvider {

    void startSubscribeSystem(Activity activity, Object system);

}
