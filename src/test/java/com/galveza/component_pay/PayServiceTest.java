/*
 * Drives PayServiceImpl.handlePay with a key, an argument array and a callback, and records every
 * (key, result) pair the callback receives. A WeChat order in JSON, passed with an Activity, must
 * produce exactly one answer under the same key, carrying WXPay.WECHAT_NOT_INSTALLED. An aliPay
 * order must produce no answer. The "pay_mode" key, called with null arguments, must answer
 * PayEntity.PAY_MODE.
 */
package com.galveza.component_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galveza.component_pay.api.PayServiceImpl;
import com.galveza.component_pay.entity.PayEntity;
import com.galveza.component_pay.wxpay.WXPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Paying from an H5 page through the pay service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayServiceTest {

    /** A WeChat order is never paid here: the page hears the channel's failure, not 0 (paid). */
    @Test
    public void wechatOrderIsAnsweredUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object[]> answers = new ArrayList<>();
        String order = "{\"payType\":\"wxPay\",\"appId\":\"wx1\",\"partnerId\":\"p1\",\"prepayId\":\"pre1\","
                + "\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}";
        // The arguments are positional: the order JSON comes first, then the Activity. The
        // callback stores each answer so the test can assert how many there were.
        new PayServiceImpl().handlePay("pay", new Object[]{order, activity}, (key, result) -> answers.add(new Object[]{key, result}));
        assertEquals(1, answers.size());
        assertEquals("pay", answers.get(0)[0]);
        assertEquals(WXPay.WECHAT_NOT_INSTALLED, answers.get(0)[1]);
    }

    /** Other channels get no answer; the pay mode is answered with the merchant's mode. */
    @Test
    public void unknownChannelIsIgnoredAndModeIsAnswered() {
        List<Object> answers = new ArrayList<>();
        // The second slot is null because no channel runs for aliPay. Any answer here would mean
        // the service replied for a channel it does not handle.
        new PayServiceImpl().handlePay("pay", new Object[]{"{\"payType\":\"aliPay\"}", null}, (key, result) -> answers.add(result));
        assertTrue(answers.isEmpty());
        // The same list is reused, so the mode must be its first element. That also shows the
        // aliPay call added nothing.
        new PayServiceImpl().handlePay("pay_mode", null, (key, result) -> answers.add(result));
        assertEquals(PayEntity.PAY_MODE, answers.get(0));
    }
}
