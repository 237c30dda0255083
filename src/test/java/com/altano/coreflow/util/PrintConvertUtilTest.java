/*
 * Tests PrintConvertUtil.convert, which turns a record's print info into the list of items a
 * receipt printer takes. The list has alignment items around text blocks: a centred heading, a
 * left-aligned field list, then the QR code and the footer.
 */
package com.altano.coreflow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galveza.component.print.api.model.Print;
import com.galveza.component.print.api.model.PrintAlign;
import com.galveza.component.print.api.model.PrintText;
import com.galveza.flowbase.api.model.DetailPrintInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrintConvertUtilTest {

    /**
     * A record printed on the receipt printer: centred heading, then left-aligned field lines, the
     * QR code and the footer.
     */
    @Test
    public void buildsTheReceiptOfARecord() {
        // A single field, 金额 with value 100, is enough to check the field-line format.
        DetailPrintInfo.DataBean field = new DetailPrintInfo.DataBean();
        field.setFieldName("金额");
        field.setValue("100");
        DetailPrintInfo info = new DetailPrintInfo();
        info.setEntName("示例科技");
        info.setAppName("报销单");
        info.setData(Collections.singletonList(field));
        info.setQrcode("https://example.invalid/r/1");

        Print print = PrintConvertUtil.convert(info);

        // Six items in order: centre align, heading, left align, field lines, QR code and footer;
        // the footer is not checked.
        assertEquals(6, print.datas.size());
        // Align 1 is centred and align 0, checked two lines down, is left, as the method's doc
        // comment describes.
        assertEquals(1, ((PrintAlign) print.datas.get(0)).align);
        // The heading is the enterprise name, a blank line, then the app name.
        assertTrue(((PrintText) print.datas.get(1)).content.startsWith("示例科技\n\n报销单"));
        assertEquals(0, ((PrintAlign) print.datas.get(2)).align);
        String body = ((PrintText) print.datas.get(3)).content;
        // Each field line is name, a full-width colon, value and a newline.
        assertTrue(body.startsWith("金额：100\n"));
        PrintText qr = (PrintText) print.datas.get(4);
        // Type 1 marks the item as a QR code whose content is the record's QR text.
        assertEquals(1, qr.type);
        assertEquals("https://example.invalid/r/1", qr.content);
    }
}
