package com.altano.coreflow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altano.appresource.AppManager;
import com.galveza.component.print.api.model.Print;
import com.galveza.component.print.api.model.PrintAlign;
import com.galveza.component.print.api.model.PrintText;
import com.galveza.flowbase.api.model.DetailPrintInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrintConvertUtilTest {

    /**
     * A record printed on the receipt printer: centred heading, then left-aligned field lines with
     * the operator (a default name when nobody is signed in), the QR code and the footer.
     */
    @Test
    public void buildsTheReceiptOfARecord() {
        // texts come from the app of this test, not from screens other tests left on the stack
        AppManager.destroy();
        AppManager.init(RuntimeEnvironment.getApplication());
        AppManager.getAppManager().getActivityStack().clear();
        DetailPrintInfo.DataBean field = new DetailPrintInfo.DataBean();
        field.setFieldName("金额");
        field.setValue("100");
        DetailPrintInfo info = new DetailPrintInfo();
        info.setEntName("示例科技");
        info.setAppName("报销单");
        info.setData(Collections.singletonList(field));
        info.setQrcode("https://example.invalid/r/1");

        Print print = PrintConvertUtil.convert(info);

        assertEquals(6, print.datas.size());
        assertEquals(1, ((PrintAlign) print.datas.get(0)).align);
        assertTrue(((PrintText) print.datas.get(1)).content.startsWith("示例科技\n\n报销单"));
        assertEquals(0, ((PrintAlign) print.datas.get(2)).align);
        String body = ((PrintText) print.datas.get(3)).content;
        assertTrue(body.startsWith("金额：100\n"));
        assertTrue(body, body.contains("打印人：未知用户"));
        PrintText qr = (PrintText) print.datas.get(4);
        assertEquals(1, qr.type);
        assertEquals("https://example.invalid/r/1", qr.content);
    }
}
