/*
 * Checks identifier fields for repeats on the server and walks the user through each failing field
 * before reporting back. checkIdentifier filters the fields into an identifier map. An empty map
 * reports success with an empty list at once; otherwise remote validation runs and its result is
 * handled on the main thread. Failing fields are prompted one at a time by showFailField:
 * confirming each moves on to the next, and after the last the full fail id list goes to the
 * callback.
 */
package com.altano.coreflow.util;

import android.content.Context;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IdentifierCheckUtil {

    public static void checkIdentifier(Context context, String appId, String formId, String tableId, List<Field> identifierFieldList, CheckIdentifierCallback checkIdentifierCallback, ProgressDialogCallBack progressDialogCallBack) {
        Map<String, String> identifierMap = FieldFilterUtil.filterIdentifierFieldMap(identifierFieldList);
        if (!identifierMap.isEmpty()) {
            AyResponseCallback<List<String>> ayResponseCallback = new AyResponseCallback<List<String>>(progressDialogCallBack) {
                @Override
                public void onSuccess(List<String> failList) {
                    // Maps the returned ids back to fields. If none match, success is reported
                    // with an empty list, as when there was nothing to check.
                    List<Field> failFieldList = FieldFilterUtil.failIdentifierField(identifierFieldList, failList);
                    if (failFieldList.isEmpty()) {
                        if (checkIdentifierCallback != null) {
                            checkIdentifierCallback.checkSuccess(new ArrayList<>());
                        }
                    } else {
                        showFailField(context, failFieldList, failList, 0, checkIdentifierCallback);
                    }
                }

                @Override
                public void onFail(ApiException exception) {
                    super.onFail(exception);
                }
            };

            FlowDataRemoteApi.validateIdentifierRepeat(appId, formId, tableId, identifierMap)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ayResponseCallback);
        } else {
            if (checkIdentifierCallback != null) {
                checkIdentifierCallback.checkSuccess(new ArrayList<>());
            }
        }
    }

    /**
     * Chain of prompts, one call per field; index must lie inside failFieldList. With three
     * failing fields, confirming at index 0 and 1 shows the next prompt, and confirming at index 2
     * calls checkSuccess. Cancel at any step ends the chain without calling the callback.
     */
    public static void showFailField(Context context, List<Field> failFieldList, List<String> failList, int index, CheckIdentifierCallback checkIdentifierCallback) {
        Field field = failFieldList.get(index);
        // Whether the field can still be written picks between the writable and read-only prompt
        // texts.
        boolean canContinue = IdentifierUtil.identifierCanWrite(field);
        boolean hasNext = index < failFieldList.size() - 1;
        IdentifierRepeatPromptUtil.showPrompt(context, canContinue, new IdentifierRepeatPromptUtil.PromptCallback() {
            @Override
            public void ok() {
                if (hasNext) {
                    showFailField(context, failFieldList, failList, index + 1, checkIdentifierCallback);
                } else {
                    if (checkIdentifierCallback != null) {
                        checkIdentifierCallback.checkSuccess(failList);
                    }
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    public interface CheckIdentifierCallback {
        void checkSuccess(List<String> failIdList);
    }
}
