/*
 * Runs an attachment form field. initWidgets works out the attachment metadata and the allowed
 * operations and inflates the attachment view; bindEditView or bindReadView then configure that
 * view and register this provider as its listener. Uploads, signed uploads, relation lookups and
 * JSON fills all end by writing a JSON list into the field value, refreshing the view and calling
 * notifyFieldChanged, which passes the change on to the parent listener, calculations and
 * dependent fields. Uploads, downloads and deletes read the detail record stored in MMKV under the
 * id from detailListener. initWidgets must run before either bind method, since it sets
 * attachmentMode and attachmentView.
 */
package com.altano.coreflow.workflow.core.provider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.upload.UploadServiceImpl;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.Utils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.FileUtil;
import com.altano.base.utils.NetUtil;
import com.altano.base.utils.StringUtil;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FormDataCache;
import com.altano.coreflow.cache.key.FormDataCacheKey;
import com.altano.coreflow.cache.model.FormDataCacheModel;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.FieldListProvider;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.ParamProvider;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.workflow.core.inter.ReadMoreController;
import com.altano.coreflow.workflow.core.utils.ConditionUtil;
import com.altano.coreflow.workflow.core.view.AttachmentView;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.altano.permission.PermissionXUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.metadata.AttachmentMode;
import com.galveza.flowbase.util.AttachUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.SchemaUtil;
import com.galveza.view.AlertDialog;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachmentProvider extends AbstractFieldProvider implements AttachmentView.AttachmentListener {
    /**
     * Assigned in initWidgets from the inflated layout, so it is null until that has run.
     */
    public AttachmentView attachmentView;
    /**
     * Never null once initWidgets has run; a default AttachmentMode stands in when the schema
     * metadata has none.
     */
    public AttachmentMode attachmentMode;
    /**
     * Schema field ids whose changes trigger a relation lookup in onRelationChanged.
     * onConditionMatched appends to this list on every call, so ids can repeat.
     */
    public List<String> relationMapIds = new ArrayList<>();
    public Context context;

    // Applies a relation lookup result: the first option becomes the value, or the value is cleared when there is none
    public static void applyRelationOptions(AttachmentProvider provider, Object[] result) {
        // Only index 1 (the option list) and index 2 (the overwrite flag) of the result array are
        // read here.
        List options = (List) result[1];
        boolean overwrite = (Boolean) result[2];
        if (options != null && options.size() > 0) {
            // When options exist but overwrite is false, it returns before refresh and notify and
            // leaves the value as it was. An empty or null option list clears the value whatever
            // the flag says.
            if (!overwrite) {
                return;
            }
            ArrayList values = new ArrayList<>();
            // Only the first option is used, stored as a one-element JSON array; options [A, B]
            // store just A's value.
            values.add(((FlowCustomClass.Option) options.get(0)).value);
            provider.field.getValue().setValue(JSON.toJSONString(values));
        } else {
            provider.field.getValue().setValue("");
        }
        provider.attachmentView.refresh();
        provider.notifyFieldChanged();
    }

    @Override
    public void initWidgets(Activity activity) {
        context = activity;

        // Decodes the schema metadata into an AttachmentMode; the default object below keeps later
        // getter calls off a null reference.
        attachmentMode = SchemaUtil.getMetaDataModel(field.getSchema(), AttachmentMode.class);
        if (attachmentMode == null) {
            attachmentMode = new AttachmentMode();
        }

        // 根据系统设置初始化附件操作
        if (field.getAttachSupportModel() == null) {
            // A field-level support model always wins. Without one, a schema with no
            // attachment-support entry gets all four operations, while a schema that has such an
            // entry keeps the decoded support list, or an empty list if none was decoded.
            if (SchemaUtil.getAttachmentSupport(field.getSchema().getMetadata()) == null) {
                List<String> list = new ArrayList<>();
                list.add("preview");
                list.add("download");
                list.add("upload");
                list.add("delete");
                attachmentMode.setSupport(list);
            }else {
                if (attachmentMode.getSupport() == null) {
                    attachmentMode.setSupport(new ArrayList<>());
                }
            }
        }else {
            // The field's own support list replaces whatever the metadata decoded.
            List<String> support = field.getAttachSupportModel().getSupports();
            attachmentMode.setSupport(support);
        }


        // The layout is inflated into inputLayout, so the lookup on the next line must come after
        // this call.
        View.inflate(activity, CoreFlowResourceIds.attachmentLayout, inputLayout);
        attachmentView = inputLayout.findViewById(ViewIds.attachmentView);

        ((ReadMoreController) interaction).applyLayout(true);
        ((ReadMoreController) interaction).setExpandVisible(false);
    }

    @Override
    public void bindEditView(Activity activity, LinearLayout container, Field field) {
        // Preview mode is on only when is_preview is 1, and camera-only capture only when sign is
        // 1; the operations list decides which actions the view offers.
        attachmentView.field = field;

        attachmentView.previewMode = attachmentMode.getIs_preview() == 1;
        attachmentView.cameraOnly = attachmentMode.getSign() == 1;

        attachmentView.operations = attachmentMode.getSupport();
        attachmentView.listener = this;
        attachmentView.editable = true;

        // The view gets the same MMKV id source that this provider uses to load the detail record.
        attachmentView.mmkvIdProvider = detailListener;
        attachmentView.refresh();

        // Only when the form status is 1 does binding also pass the current value on to dependent
        // fields.
        if (1 == formInfo.getStatus()) {
            notifyFieldChanged();
        }
    }

    @Override
    public void bindReadView(Activity activity, LinearLayout container, Field field) {
        // Same setup as bindEditView, except the view is not editable and no change notification
        // is sent.
        attachmentView.field = field;

        attachmentView.previewMode = attachmentMode.getIs_preview() == 1;
        attachmentView.cameraOnly = attachmentMode.getSign() == 1;

        attachmentView.operations = attachmentMode.getSupport();
        attachmentView.listener = this;
        attachmentView.editable = false;

        attachmentView.mmkvIdProvider = detailListener;
        attachmentView.refresh();
    }

    @Override
    public void refreshEditState() {
        // A displayable result of 0 hides the field. Otherwise the field is shown, and the
        // required arrow is set only when this provider is required (required != 0) and the
        // metadata marks the field required for its table (value 1).
        if (MetaDataDecodeUtil.isDisplayable(attachmentMode, field.table_id) == 0) {
            setDisplay(false);
        } else {
            setDisplay(true);
            if (required == 0 || MetaDataDecodeUtil.isRequired(attachmentMode, field.table_id) != 1) {
                ((ReadMoreController) interaction).setArrowIcon(false);
            } else {
                ((ReadMoreController) interaction).setArrowIcon(true);
            }
        }
    }

    @Override
    public void onConditionMatched(Field field) {
        String fieldId = field.getSchema().getId();
        // The relation ids are appended on every call, before and regardless of the rule check
        // below.
        relationMapIds.addAll(SchemaUtil.getRelationMapFields(this.field.getSchema()));
        // Visibility is rechecked only when the attachment rule matches the id of the field that
        // changed.
        if (ConditionUtil.matchRule(attachmentMode, fieldId)) {
            checkDisplay();
        }
    }

    @Override
    public void onRelationChanged(Field field) {
        // isReset is cleared on every call, including calls that are then ignored.
        this.field.isReset = false;
        // Ignores changes from another table and from fields whose schema id is not among the
        // relation map ids.
        if (relationMapIds == null ||
                !this.field.table_id.equals(field.table_id) ||
                !relationMapIds.contains(field.getSchema().getId())) {
            return;
        }

        List<Field> relationMapField = FieldUtil.getRelationMapField(this.field);
        // A lookup is sent only in edit mode and only when the changed field asks for one;
        // fillFromJson clears that flag on the field it fills.
        if (editable && field.isNeedSendRelationRequest) {
            // Headers come from the activity when it is a ParamProvider; otherwise the empty map
            // makes type, recordId and appId null.
            Map header = null;
            if (this.activity instanceof ParamProvider) {
                header = ((ParamProvider) this.activity).getHeaders();
            }
            if (header == null) {
                header = new HashMap<>();
            }
            ArrayList<Field> allFields = new ArrayList<>();
            if (this.activity instanceof FieldListProvider) {
                allFields.addAll(((FieldListProvider) this.activity).getDisplayFields());
            }
            // The activity must implement LabelProvider, or this cast throws. The response goes to
            // a RelationResponseCallback bound to this provider.
            InfoViewHelper.fetchDatasource(((LabelProvider) this.activity).getLabel(), this.field.getSchema(), relationMapField,
                    allFields, 5, 0, "", (String) header.get("type"), (String) header.get("recordId"), (String) header.get("appId"),
                    new RelationResponseCallback(this));

        }
    }

    @Override
    public void fillFromJson(JSONObject json) {
        // Nothing happens unless the JSON holds a key equal to this field's schema id.
        if (!json.containsKey(field.getSchema().getId())) {
            return;
        }

        // Marks this field as not needing a relation request, so a relation change coming from it
        // will not trigger a lookup.
        field.isNeedSendRelationRequest = false;
        String value = json.getString(field.getSchema().getId());

        List<String> attachmentList = JsonUtil.jsonToList(value);
        Schema schema = field.getSchema();
        String table_id = schema.getBelongs();
        String field_id = schema.getId();
        // The detail record is read from the MMKV instance named by detailListener's value. The
        // data id is the record's extra for the owning table, and "-1" stands in when it is empty.
        DetailData bean = MMKV.mmkvWithID(detailListener.getValue()).decodeParcelable("detail", DetailData.class);
        String data_id = bean.getExtra(table_id);
        if (TextUtils.isEmpty(data_id)) {
            data_id = "-1";
        }
        // Without a stored record the value is applied directly; otherwise the attachments are checked first
        if (TextUtils.isEmpty(data_id) || "-1".equals(data_id) || CollectionUtil.isEmpty(attachmentList)) {
            field.getValue().setValue(value);
            attachmentView.refresh();
            notifyFieldChanged();
        } else {
            // With a stored data id and a non-empty list, the attachments are first linked through
            // attachRelation. The value is applied, and the view refreshed, only in onSuccess on
            // the main thread.
            InfoViewHelper.attachRelation(bean.dataStatus, bean.dataName, data_id, table_id, field_id, attachmentList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AyResponseCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            field.getValue().setValue(value);
                            attachmentView.refresh();
                            notifyFieldChanged();
                        }

                    });
        }
    }

    /**
     * The order is parent listener, then calculation event, then next-step relation, then
     * field-state updates; the last two are skipped when provider is null.
     */
    public final void notifyFieldChanged() {
        parentListener.onFieldChanged(field);
        sendCalculateEvent(field);
        if (provider != null && field.isNextStepRelation) {
            provider.relateNextStep(field, null);
        }
        // When both the display and the required lists are non-empty, updateFieldState runs twice.
        if (provider != null && field.display != null && field.display.size() > 0) {
            provider.updateFieldState(field, null);
        }
        if (provider != null && field.required != null && field.required.size() > 0) {
            provider.updateFieldState(field, null);
        }
    }

    @Override
    public void onRefresh() {
        checkDisplay();
    }

    @Override
    public void onReset() {

    }

    public void uploadAttachments(List<String> paths) {
        // When offline it shows a toast and returns before showProgress, so no progress indicator
        // is left open.
        if (!NetUtil.isNetworkAvailable(activity)) {
            ((BaseActivity) activity).showToast(CoreFlowStringResourceIds.noNetwork);
            return;
        }

        ((BaseActivity) activity).showProgress();

        Schema schema = field.getSchema();
        String table_id = schema.getBelongs();
        String field_id = schema.getId();
        // The data id comes from the record extra for the owning table, with "-1" when it is
        // empty. The record's dataStatus and dataName serve as the enterprise id and the record id
        // in the upload.
        DetailData bean = MMKV.mmkvWithID(detailListener.getValue()).decodeParcelable("detail", DetailData.class);
        String data_id = bean.getExtra(table_id);
        if (TextUtils.isEmpty(data_id)) {
            data_id = "-1";
        }
        String entId = bean.dataStatus;
        String recordId = bean.dataName;
        // The upload result passes through ParamBoundFunction, built from the same paths and ids,
        // before it reaches the main thread.
        UploadServiceImpl.uploadAttach(entId, recordId, data_id, table_id, field_id, paths)
                .map(new ParamBoundFunction(paths, entId, table_id, field_id, data_id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> response) {
                        ((BaseActivity) activity).hideProgress();
                        // New names are appended to the attachments already parsed, so earlier
                        // ones stay; existing ["a"] plus a response of ["b","c"] is stored as
                        // ["a","b","c"].
                        List<String> list = FieldUtil.parseAttachValue(field);
                        list.addAll(response);
                        field.getValue().setValue(JSON.toJSONString(list));
                        attachmentView.refresh();
                        notifyFieldChanged();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        ((BaseActivity) activity).hideProgress();
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.WARNING);
                    }
                });
    }


    /**
     * Pairs each remote name with the local path at the same index and caches the local file under
     * the attachment URL built from the ids and that remote name. It returns remoteNames itself.
     * The loop runs remoteNames.size() times, so localPaths must have at least that many entries;
     * with two remote names, two cache entries are added.
     */
    public static List cacheAttachUrls(List localPaths, String entId, String tableId, String fieldId, String dataId, List remoteNames) {
        int count = remoteNames.size();
        for (int index = 0;; index++) {
            if (index >= count) {
                return remoteNames;
            }
            String localPath = (String)localPaths.get(index);
            String remoteName = (String)remoteNames.get(index);
            // The cache entry stores the name with its file id removed, while the URL key keeps
            // the full remote name.
            String realName = AttachUtil.removeFileId(remoteName);
            AttachUtil.addFileCache(AttachUtil.buildAttachUrl(entId, tableId, fieldId, dataId, remoteName), localPath, realName);
        }
    }

    public void uploadSignedAttachments(List<String> signFiles, String signInfo) {
        if (!NetUtil.isNetworkAvailable(activity)) {
            ((BaseActivity) activity).showToast(CoreFlowStringResourceIds.noNetwork);
            return;
        }

        ((BaseActivity) activity).showProgress();
        Schema schema = field.getSchema();
        String table_id = schema.getBelongs();
        String field_id = schema.getId();
        DetailData bean = MMKV.mmkvWithID(detailListener.getValue()).decodeParcelable("detail", DetailData.class);
        String entId = bean.dataStatus;
        String recordId = bean.dataName;
        // Unlike uploadAttachments, the data id is always "-1" and the source is passed as "App";
        // the record extra is not consulted.
        UploadServiceImpl.uploadAttachSign(entId, recordId, "-1", table_id, field_id, signFiles, signInfo, "App").observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // The untyped response is cast to a list of uploaded names, which are
                        // appended to the existing value below.
                        List<String> uploaded = (List<String>) response;
                        ((BaseActivity) activity).hideProgress();
                        String str;
                        // The local sign files are no longer needed once uploaded
                        if (signFiles.size() != 0) {
                            for (int i = 0; i < signFiles.size(); i++) {
                                str = signFiles.get(i);
                                File file = new File(str);
                                // Only paths that are existing regular files are deleted.
                                if (file.isFile() && FileUtil.isFileExists(str))
                                    file.delete();
                            }
                        }
                        // Existing attachments are kept, and the signed uploads are added after
                        // them.
                        List<String> list = FieldUtil.parseAttachValue(field);
                        list.addAll(uploaded);
                        field.getValue().setValue(JSON.toJSONString(list));
                        attachmentView.refresh();
                        notifyFieldChanged();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        ((BaseActivity) activity).hideProgress();
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.WARNING);
                    }
                });
    }

    public void downloadAttachment(String attachment) {
        // The display file name is the attachment's real name with the datasource part removed.
        String fileName = FieldUtil.removeDatasource(AttachUtil.parseAttachmentRealName(attachment));
        Schema schema = field.getSchema();
        String table_id = schema.getBelongs();
        String field_id = schema.getId();
        DetailData bean = MMKV.mmkvWithID(detailListener.getValue()).decodeParcelable("detail", DetailData.class);
        String data_id = bean.getExtra(table_id);
        if (TextUtils.isEmpty(data_id)) {
            data_id = "-1";
        }
        // The enterprise id parsed from the attachment takes precedence; the record's dataStatus
        // is the fallback.
        String entId = FieldUtil.parseAttachmentEntId(attachment);
        if (TextUtils.isEmpty(entId)) {
            entId = bean.dataStatus;
        }
        // The URL carries the encoded file name, while openOrDownloadFile receives the raw name
        // for local naming.
        String attachUrl = AttachUtil.buildAttachUrl(entId, table_id, field_id, data_id, StringUtil.encode(fileName));
        // From Android 13 (TIRAMISU) on, the file opens without a storage permission request. On
        // older versions it opens only after the WRITE_EXTERNAL_STORAGE request is fully granted;
        // a denial does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openOrDownloadFile(attachUrl, fileName);
        } else {
            PermissionXUtil.progressWithReason(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                    .request((allGranted, grantedList, deniedList) -> {
                        openAfterPermission(attachUrl, fileName, allGranted, grantedList, deniedList);
                    });
        }
    }

    private void openAfterPermission(String url, String s, boolean allGranted, List grantedList, List deniedList) {
        // The granted and denied lists are not used; only the all-granted flag decides.
        if (allGranted) {
            openOrDownloadFile(url, s);
        }
    }

    /**
     * Follows the same steps as downloadAttachment and ends in the same open-or-download call.
     */
    public final void downloadAttachmentWithPermission(String attachment) {
        String fileName = FieldUtil.removeDatasource(AttachUtil.parseAttachmentRealName(attachment));
        Schema schema = field.getSchema();
        String table_id = schema.getBelongs();
        String field_id = schema.getId();
        DetailData bean = MMKV.mmkvWithID(detailListener.getValue()).decodeParcelable("detail", DetailData.class);
        String data_id = bean.getExtra(table_id);
        if (TextUtils.isEmpty(data_id)) {
            data_id = "-1";
        }
        String entId = FieldUtil.parseAttachmentEntId(attachment);
        if (TextUtils.isEmpty(entId)) {
            entId = bean.dataStatus;
        }
        String attachUrl = AttachUtil.buildAttachUrl(entId, table_id, field_id, data_id, StringUtil.encode(fileName));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openOrDownloadFile(attachUrl, fileName);
        } else {
            PermissionXUtil.progressWithReason(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                    .request((allGranted, grantedList, deniedList) -> {
                        openAfterPermissionWithFile(attachUrl, fileName, allGranted, grantedList, deniedList);
                    });
        }
    }

    private void openAfterPermissionWithFile(String attachUrl, String fileName, boolean allGranted, List grantedList, List deniedList) {
        if (allGranted) {
            openOrDownloadFile(attachUrl, fileName);
        }
    }

    public void confirmDeleteAttachment(String attachUrl) {
        // In this dialog the positive button carries the cancel label and only dismisses; the
        // negative button carries the confirm label and performs the removal.
        final AlertDialog dialog = new AlertDialog(activity);
        dialog.setTipTextGravity(Gravity.CENTER);
        // The message is the signature-removal text when the metadata marks the field as an
        // autograph, and the attachment-removal text otherwise.
        dialog.setMessage(MetaDataDecodeUtil.isAutograph(attachmentMode.getAutograph()) ? CoreFlowStringResourceIds.deleteAutographTip : CoreFlowStringResourceIds.deleteAttachmentTip);
        dialog.setPositiveButton(activity.getString(CoreFlowStringResourceIds.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(activity.getString(CoreFlowStringResourceIds.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // For datasource schemas the URL is first dropped from the cached source and local
                // lists of the form cache; the activity must implement FormDataCacheKey for this
                // cast.
                if (SchemaUtil.isDatasource(field.getSchema())) {
                    String key = ((FormDataCacheKey) activity).getFormDataCacheKey();
                    FormDataCacheModel cacheModel = FormDataCache.get().get(key);
                    if (cacheModel != null) {
                        Schema schema = field.getSchema();
                        List<String> sources = cacheModel.getAttachSource(schema.getBelongs(), schema.getId());
                        List<String> locals = cacheModel.getAttachLocal(schema.getBelongs(), schema.getId());
                        // remove drops only the first matching entry, and a missing list or entry
                        // is skipped.
                        if (sources != null && sources.contains(attachUrl)) {
                            sources.remove(attachUrl);
                        }
                        if (locals != null && locals.contains(attachUrl)) {
                            locals.remove(attachUrl);
                        }
                    }
                }

                Schema schema = field.getSchema();
                String table_id = schema.getBelongs();
                String field_id = schema.getId();
                DetailData bean = MMKV.mmkvWithID(detailListener.getValue()).decodeParcelable("detail", DetailData.class);
                String data_id = bean.getExtra(table_id);
                if (TextUtils.isEmpty(data_id)) {
                    data_id = "-1";
                }
                String entId = bean.dataStatus;
                // Everything up to and including the first underscore is stripped, so
                // "12_report.pdf" becomes "report.pdf". With no underscore indexOf gives -1, and
                // substring(0) keeps the whole name.
                String fileName = FieldUtil.removeDatasource(AttachUtil.parseAttachmentRealName(attachUrl));
                int fileIdEnd = fileName.indexOf("_");
                fileName = fileName.substring(fileIdEnd + 1);
                // The removal request uses the same data-id rule as the upload paths; its result
                // goes to an AttachmentRemoveCallback holding this provider and the URL.
                InfoViewHelper.postEncodedValue(entId, table_id, field_id, data_id, fileName, new AttachmentRemoveCallback(AttachmentProvider.this, attachUrl));
            }
        });
    }

    public final void openOrDownloadFile(String attachUrl, String fileName) {
        // When a cached local copy exists for the URL, it is opened directly and nothing is
        // downloaded.
        String localFile = AttachUtil.checkLocalFile(attachUrl);
        if (!TextUtils.isEmpty(localFile)) {
            File file = new File(localFile);
            Utils.openFile(activity, file);
        } else {
            // The download gets a unique file name built from the name with its file id removed,
            // so earlier downloads are not overwritten.
            final String uniqueIdFileName = Utils.chooseUniqueFileName(AttachUtil.removeFileId(fileName));
            Utils.downloadFileWithPreview(activity, attachUrl, uniqueIdFileName, new Handler(msg -> {
                // Only message code 1 is handled. It records the downloaded path in the cache
                // under attachUrl, so the next call opens it locally, and then opens the file if
                // the activity is still set.
                if (msg.what == 1) {
                    String path = AttachUtil.getLocalAttach(uniqueIdFileName);
                    AttachUtil.addFileCache(attachUrl, path, uniqueIdFileName);
                    File file = new File(path);
                    if (activity != null) {
                        Utils.openFile(activity, file);
                    }
                }
                // Returning false means the Handler callback does not consume the message.
                return false;
            }));
        }
    }
}
