/*
 * Finishes the handwritten signature screen once the upload returns the stored file names. It
 * hides progress, deletes the local image files, builds a JSON array of AyFile objects with
 * attachment URLs, and returns that array as the imageArray extra with RESULT_OK. On failure it
 * hides progress and shows a warning toast, leaving the screen open.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
import android.content.Intent;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.db.entity.AyFile;
import com.galveza.flowbase.util.AttachUtil;

import java.util.List;

import org.json.JSONArray;

public class SignatureUploadCallback extends AyResponseCallback<List<String>> {
    public final HandwrittenSignatureActivity activity;
    public final List imagePaths;

    public SignatureUploadCallback(HandwrittenSignatureActivity activity, List paths) {
        this.activity = activity;
        imagePaths = paths;
    }

    @Override
    public void onSuccess(List<String> stings) {

        activity.hideProgress();
        HandwrittenSignatureActivity.deleteFiles(activity, imagePaths);

        JSONArray images = new JSONArray();
        for (String name : stings) {
            // Every URL uses the record id "-1", together with the activity's entity, table and
            // field ids.
            String url = AttachUtil.buildAttachUrl(activity.entId, activity.tableId, activity.fieldId, "-1", name);
            images.put(new AyFile(name, url).getJSONObject());
        }
        Intent intent = new Intent();
        intent.putExtra("imageArray", images.toString());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onFail(ApiException cause) {
        activity.hideProgress();
        ToastUtil.getInstance().showToast(cause.message, ToastUtil.TOAST_TYPE.WARNING);
    }
}
