/*
 * Decides whether an attachment opens in an online preview or is downloaded. The first reply is
 * searched for the attachment's extension. On a match, a second request resolves the file's fid
 * from a datacenter path built from the field schema and the detail data cached in MMKV, and a
 * preview page opens from that fid. An unmatched extension, an empty fid or a failed fid request
 * each lead to host.downloadAttachmentWithPermission, as does a RESULT_OK return from the preview.
 */
package com.altano.coreflow.workflow.core.provider;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.proce.interf.ImService;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.util.FieldUtil;
import com.galveza.db.entity.AyFile;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.util.AttachUtil;
import com.tencent.mmkv.MMKV;

public class AttachmentPreviewCallback extends AyResponseCallback<String> {
    public final AttachmentProvider host;
    public final String filePath;

    public AttachmentPreviewCallback(AttachmentProvider attachmentProvider, String filePath) {
        this.host = attachmentProvider;
        this.filePath = filePath;
    }

    @Override
    public void onSuccess(String data) {
        super.onSuccess(data);
        String extension = filePath;

        try {
            // Takes the text after the last '.', so "files/report.PDF" gives "PDF", which is
            // lowercased below. With no '.', lastIndexOf returns -1 and the whole path is kept.
            extension = extension.substring(extension.lastIndexOf(46) + 1);
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (data.contains(extension.toLowerCase())) {
            String realName = FieldUtil.removeDatasource(AttachUtil.parseAttachmentRealName(filePath));
            Schema schema = host.field.getSchema();
            String belongs = schema.getBelongs();
            String name = schema.getId();
            // The MMKV store is keyed by the detail listener's value and must already hold a
            // DetailData under "detail".
            MMKV preference = MMKV.mmkvWithID(host.detailListener.getValue());
            DetailData detailData = preference.decodeParcelable("detail", DetailData.class);
            String pdid = detailData.getExtra(belongs);
            // A missing extra for the schema's belongs falls back to "-1" as the path segment.
            if (TextUtils.isEmpty(pdid)) pdid = "-1";

            String dataStatus = FieldUtil.parseAttachmentEntId(filePath);
            if (TextUtils.isEmpty(dataStatus))
                dataStatus = detailData.dataStatus;

            // For example, belongs "b", schema id "f", pdid "-1" and realName "x.pdf" give
            // datacenter/b/f/-1/x.pdf, which is URI-encoded for the request.
            String path = "datacenter" + "/" + belongs + "/" + name + "/" + pdid + "/" + realName;

            // dataStatus is reassigned above, so the lambda needs this unchanging copy.
            String finalDataStatus = dataStatus;
            String finalRealName = realName;
            Rx.req(RetrofitManager.create(ImService.class).getFileFid(dataStatus, Uri.encode(path)), response -> {
                    // Maps the reply to data.fid, or to an empty string when there is no data
                    // object, which the subscriber treats as a signal to download.
                    JSONObject jsonObject = JSON.parseObject(response);

                    if (jsonObject.containsKey("data")) {
                        return jsonObject.getJSONObject("data").getString("fid");
                    }
                    return "";
                }
            ).subscribe(new AyResponseCallback<String>() {

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    if (TextUtils.isEmpty(data)) {
                        host.downloadAttachmentWithPermission(filePath);
                    } else {
                        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "space-" + finalDataStatus + "/api/filepreview?fid=" + data;
                        AyFile ayFile = new AyFile(AttachUtil.removeFileId(finalRealName), "", 0L);


                        ayFile.setFileUrl(url);
                        // 2233 is the request code for the preview screen, and only a RESULT_OK
                        // return triggers the download.
                        FileImageServiceUtil.getFileImageJumpService().previewH5(host.activity , false, url, ayFile, 2233, rxResultInfo -> {
                            int resultCode = rxResultInfo.getResultCode();
                            if (resultCode == Activity.RESULT_OK) {
                                host.downloadAttachmentWithPermission(filePath);
                            }
                        });

                    }
                }

                @Override
                public void onFail(ApiException apiException) {
                    super.onFail(apiException);

                    host.downloadAttachmentWithPermission(filePath);
                }
            });
        } else {
            host.downloadAttachmentWithPermission(filePath);
        }
    }

    @Override
    public void onFail(ApiException apiException) {
        super.onFail(apiException);
        // If the extension lookup fails, only its message is shown, with no fallback download.
        ToastUtil.getInstance().showShortToast(apiException.message);
    }


}
