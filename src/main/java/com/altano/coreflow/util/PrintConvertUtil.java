/*
 * Converts a record's print info into a Print job, built as an ordered list of alignment and text
 * items. The list holds a title with the entity and app names, one line per field, the operator
 * and current time, the QR code value and a footer. The operator name comes from the user kept in
 * Cache under "CacheKey_USER", falling back to a default resource string.
 */
package com.altano.coreflow.util;

import android.text.TextUtils;

import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.galveza.component.print.api.model.Print;
import com.galveza.component.print.api.model.PrintAlign;
import com.galveza.component.print.api.model.PrintText;
import com.galveza.flowbase.api.model.DetailPrintInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PrintConvertUtil {


    public static Print convert(DetailPrintInfo detailPrintInfo) {
        ArrayList<Object> printDatas = new ArrayList<>();

        printDatas.add(new PrintAlign(1));
        // The trailing blank lines separate the title block from the field lines that follow.
        String title = detailPrintInfo.getEntName() + "\n\n" + detailPrintInfo.getAppName() + "\n\n";

        printDatas.add(new PrintText(title));
        printDatas.add(new PrintAlign(0));
        StringBuffer stringBuffer = new StringBuffer();
        // getData() must not be null. Each entry becomes fieldName, a full-width colon, then value
        // and a newline, so a field Amount with value 12 prints as Amount：12.
        for (DetailPrintInfo.DataBean dataBean : detailPrintInfo.getData()) {
            stringBuffer.append(dataBean.getFieldName()).append("：").append(dataBean.getValue()).append("\n");
        }
        stringBuffer.append("\n");
        User user = (User) Cache.get("CacheKey_USER");
        String name;
        // A cached user with a null or empty real name is treated the same as no cached user.
        if (user != null && !TextUtils.isEmpty(user.getRealName())) {
            name = user.getRealName();
        } else {
            name = AppResourceUtils.getResourceString(CoreFlowStringResourceIds.defaultUserName);
        }
        stringBuffer.append(String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.printOperatorFormat), name));

        // The time is taken when convert runs, to the minute.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        stringBuffer.append(String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.printTimeFormat), simpleDateFormat.format(new Date())));
        printDatas.add(new PrintText(stringBuffer.toString()));

        printDatas.add(new PrintText(1, detailPrintInfo.getQrcode()));
        printDatas.add(new PrintText(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.printFooterText)));

        return new Print(printDatas);
    }
}
