/*
 * Renders one attachment form field as an image grid, a file list, a signature list, an add button
 * and a sign button. The owner sets field, operations, editable, previewMode, listener and
 * mmkvIdProvider, then calls refresh(). refresh() parses the field value into the three lists,
 * rebuilds their adapters and sets which buttons show. The add button opens a datasource picker,
 * the camera, or a FileImgDialog that calls back into this view. Paths from every picker, camera
 * or signature screen go to listener, cast to AttachmentProvider, for upload.
 */
package com.altano.coreflow.workflow.core.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.altano.appresource.upload.UploadServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.cache.key.FormDataCacheKey;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.view.FileImgDialog;
import com.altano.coreflow.view.NoScrollGridView;
import com.altano.coreflow.view.NoScrollListView;
import com.altano.coreflow.workflow.core.adapter.AttachmentListAdapter;
import com.altano.coreflow.workflow.core.adapter.ImageGridAdapter;
import com.altano.coreflow.workflow.core.adapter.PictureGridAdapter;
import com.altano.coreflow.workflow.core.provider.AttachmentProvider;
import com.altano.permission.PermissionXUtil;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.fileimage.FileSelectorParam;
import com.galveza.export.fileimage.bean.MediaItem;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.AttachmentMode;
import com.galveza.flowbase.util.AttachUtil;
import com.galveza.flowbase.util.SchemaUtil;
import com.tencent.mmkv.MMKV;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentView extends LinearLayout implements FileImgDialog.FileOperateListener {

    /**
     * Passed as the index argument to every FileImageServiceUtil navigation call in this view.
     */
    public static final int defaultIndex = 0;
    /**
     * 添加按钮
     */
    public ImageView addButton;

    /**
     * 附件grid
     */
    public NoScrollGridView attachmentGrid;

    /**
     * 附件list
     */
    public NoScrollListView fileList;

    /**
     * 手写签名list
     */
    public NoScrollListView signatureList;


    /**
     * 签名view
     */
    public TextView signView;

    /**
     * Set from getContext() in initViews, so the view must be created with a FragmentActivity
     * context or the cast fails.
     */
    public FragmentActivity activity;

    public ImageGridAdapter signAdapter;

    /**
     * 附件控件字段
     */
    public Field field;

    public AttachmentListAdapter fileAdapter;

    /**
     * Passed to all three adapters, and decides whether the add and sign buttons can appear.
     */
    public boolean editable = false;

    /**
     * Images are split into the grid only when this is true and operations contains "preview";
     * otherwise every value goes to the file list.
     */
    public boolean previewMode = false;

    /**
     * When true, the add button goes straight to takePhoto instead of the file/image dialog, and
     * the flag is also passed to the photo preview.
     */
    public boolean cameraOnly = false;
    /**
     * 附件点击相关处理
     */
    public AttachmentListener listener;

    // 值mmkvid提供
    public DetailValueSupplier mmkvIdProvider;

    /**
     * Permission strings checked for "upload" and "preview" and handed to the adapters; refresh()
     * needs it non-null.
     */
    public List<String> operations;

    public List<String> imagePaths;

    public List<String> filePaths;

    public AttachmentMode metaData;

    // 用户签名
    public List<String> signatures = new ArrayList<>();
    /**
     * refresh() checks it so the preset signature is requested only while it is false.
     */
    public boolean signFetched = false;

    public AttachmentView(Context context) {
        super(context);
        initViews();
    }

    public AttachmentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AttachmentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from every constructor: inflates the layout into this view, binds the child views and
     * wires the add and sign click handlers.
     */
    public final void initViews() {
        /**
         * 将资源文件加入父控件中
         */
        inflate(getContext(), CoreFlowResourceIds.attachment_view, this);

        attachmentGrid = (NoScrollGridView) findViewById(ViewIds.attachment_grid);
        fileList = (NoScrollListView) findViewById(ViewIds.attachment_file_list);
        addButton = (ImageView) findViewById(ViewIds.attachment_add);
        signatureList = (NoScrollListView) findViewById(ViewIds.attachment_sign_list);

        signView = findViewById(ViewIds.attachment_sign);

        addButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Rapid repeat taps are dropped so the same picker is not opened twice.
                if (!FastClickUtil.isFastDoubleClick()) {
                    // Datasource-backed fields pick files already stored in a datasource record
                    // instead of local files.
                    if (SchemaUtil.isDatasource(field.getSchema())) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        // The host activity must implement FormDataCacheKey. The MMKV store named
                        // by mmkvIdProvider must hold a DetailData under "detail", or the calls
                        // below fail.
                        String cacheKey = ((FormDataCacheKey) activity).getFormDataCacheKey();
                        MMKV detailMMKV = MMKV.mmkvWithID(mmkvIdProvider.getValue());
                        DetailData detailData = detailMMKV.decodeParcelable("detail", DetailData.class);
                        String recordId = detailData.getExtra(field.getSchema().getBelongs());
                        // "-1" is sent as the record id when the detail extras hold none for the
                        // schema's belongs key.
                        if (TextUtils.isEmpty(recordId)) {
                            recordId = "-1";
                        }

                        String appId = detailData.dataName;
                        String entId = detailData.dataStatus;

                        Postcard attachDatasourcePostCard = ARouter.getInstance().build("/coreflow/attach/datasource")
                                .withString("entId", entId)
                                .withString("appId", appId)
                                .withParcelable("schema", field.getSchema())
                                .withString("value", FieldUtil.getFieldValue(field))
                                .withString("recordId", recordId)
                                .withString("cacheKey", cacheKey);
                        RxResult.in(activity).start(attachDatasourcePostCard, new RxResultCallback() {
                            @Override
                            public void onResult(RxResultInfo resultInfo) {
                                if (resultInfo.getResultCode() == Activity.RESULT_OK) {
                                    Intent resultData = resultInfo.getData();
                                    ArrayList<String> selectItems = resultData.getStringArrayListExtra("selectItems");
                                    ArrayList<String> cloudIds = new ArrayList<>();
                                    // Each selected file URL is converted to a cloud id before it
                                    // is handed over for upload.
                                    for (String item : selectItems) {
                                        cloudIds.add(FieldUtil.fileUrlToCloudID(item));
                                    }
                                    if (listener != null)
                                        ((AttachmentProvider) listener).uploadAttachments(cloudIds);
                                }
                            }
                        });
                    } else {
                        if (cameraOnly) {
                            takePhoto();
                        } else {
                            FileImgDialog.showDialog(getContext(), field.getFormTitle(), false,
                                    AttachmentView.this);
                        }
                    }

                }
            }
        });

        // The listeners above read activity only when clicked, so assigning it after wiring them
        // is enough.
        activity = (FragmentActivity) getContext();

        signView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                signView.setFocusable(true);
                signView.setFocusableInTouchMode(true);
                signView.requestFocus();

                Postcard postcard = ARouter.getInstance().build("/coreflow/handWriteSign");
                postcard.withString("openType", "attach");
                RxResult.in(activity).start(postcard, new RxResultCallback() {
                    @Override
                    public void onResult(RxResultInfo resultInfo) {
                        if (resultInfo.getResultCode() == Activity.RESULT_OK) {
                            Intent resultData = resultInfo.getData();
                            String path = resultData.getStringExtra("urlPath");
                            ArrayList<String> attachmentPaths = new ArrayList<>();
                            attachmentPaths.add(path);
                            //需要判断类型 是否课签名
                            if (metaData != null && MetaDataDecodeUtil.isAutograph(metaData.getAutograph())) {
                                String type = "one";
                                if ("one".equals(metaData.getAutograph_number())) {
                                    type = "one";
                                } else if ("several".equals(metaData.getAutograph_number())) {
                                    type = "several";
                                } else {
                                    return;
                                }
                                ((AttachmentProvider) listener).uploadSignedAttachments(attachmentPaths, type);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Requires field and operations to be set. Each call recreates the path lists and all three
     * adapters from the field's current value, so it can be repeated after any value change.
     */
    public void refresh() {
        // 读取附件控件类型
        metaData = SchemaUtil.getMetaDataModel(field.getSchema(), AttachmentMode.class);
        List<String> attachValues = FieldUtil.parseAttachValue(field);
        // 图片
        imagePaths = new ArrayList<>();
        // 其他文件
        filePaths = new ArrayList<>();
        // In signature mode only image values are kept as signatures. An empty value with
        // one-time, pre-signed settings triggers getUserSignFile, which writes the fetched file
        // into the value and calls refresh again.
        if (MetaDataDecodeUtil.isAutograph(metaData.getAutograph())) {// 签名
            signatures.clear();
            if (attachValues.size() == 0) {
                // 自动签名的配置控制
                if ("one".equals(metaData.getAutograph_number())
                        && "pre".equals(metaData.getAutograph_way())
                        && !signFetched) {//只签一次，预签
                    // 请求用户签名
                    getUserSignFile();
                }
            } else {// 已有签名
                for (String value : attachValues) {
                    String fileName = AttachUtil.parseAttachmentRealName(value);
                    if (AttachUtil.isSupportImg(fileName)) {
                        signatures.add(value);
                    }
                }
            }
        } else {// 附件
            // Example: with operations ["upload"] every value, even "a.png", goes to the file
            // list. With ["preview"] and previewMode true, "a.png" goes to the grid and "b.pdf" to
            // the list.
            if (!operations.contains("preview") || !previewMode) {// 附件预览权限
                filePaths.addAll(attachValues);
            } else {// 拥有预览权限的情况，将图片文件与普通文件区分
                for (String value : attachValues) {
                    String fileName = AttachUtil.parseAttachmentRealName(value);
                    // The datasource marker is stripped from the name before the image-extension
                    // check.
                    fileName = FieldUtil.removeDatasource(fileName);
                    if (AttachUtil.isSupportImg(fileName)) {
                        imagePaths.add(value);
                    } else {
                        filePaths.add(value);
                    }
                }
            }
        }

        PictureGridAdapter grigAdapter = new PictureGridAdapter(activity, editable, field, imagePaths);
        grigAdapter.listener = listener;
        grigAdapter.mmkvIdProvider = mmkvIdProvider;
        grigAdapter.permissions = operations;
        attachmentGrid.setAdapter(grigAdapter);
        // In signature mode imagePaths stays empty, so the grid is always hidden there.
        if (imagePaths != null && !imagePaths.isEmpty()) {
            attachmentGrid.setVisibility(VISIBLE);
        } else {
            attachmentGrid.setVisibility(GONE);
        }

        fileAdapter = new AttachmentListAdapter(activity, editable, field, filePaths);
        fileAdapter.listener = listener;
        fileAdapter.permissions = operations;
        fileList.setAdapter(fileAdapter);

        signAdapter = new ImageGridAdapter(activity, signatures, field, editable);
        signAdapter.listener = listener;
        signAdapter.mmkvIdProvider = mmkvIdProvider;
        signatureList.setAdapter(signAdapter);
        //刷新签名
        signAdapter.notifyDataSetChanged();

        // This first visibility is then set again by both branches below.
        addButton.setVisibility(editable && operations.contains("upload") ? VISIBLE : GONE);

        // 判断是否是签名类型
        if (MetaDataDecodeUtil.isAutograph(metaData.getAutograph())) {// 签名的逻辑处理
            // Signature fields never show the add button. With "one", the sign view disappears
            // once a signature exists. With "several", it shows only while editable. Any other
            // count leaves the sign view's visibility unchanged.
            addButton.setVisibility(GONE);
            // 签名数目
            if ("one".equals(metaData.getAutograph_number())) {
                // 只签一次，并且已经存在了签名，不显示手写控件，否则显示
                signView.setVisibility(signatures.size() != 0 ? GONE : VISIBLE);
            } else if ("several".equals(metaData.getAutograph_number())) {// 可以签名多次
                // 可编辑的状态下显示
                signView.setVisibility(Boolean.TRUE.equals(editable) ? VISIBLE : GONE);
            }
        } else {// 不是签名的逻辑处理，附件
            signView.setVisibility(GONE);
            // 可编辑的状态下显示
            addButton.setVisibility(Boolean.TRUE.equals(editable) && operations.contains("upload") ? VISIBLE : GONE);
        }
    }

    /**
     * Limits the file picker to 5 files of at most 10485760 bytes (10 MiB) each; the result goes
     * to onFileChosen.
     */
    public boolean chooseFile() {
        FileSelectorParam param = new FileSelectorParam.Builder()
                .setMaxNum(5)
                .setMaxFileSize(10485760L)
                .build();
        FileImageServiceUtil.navigateChooseFile((FragmentActivity) this.getContext(), param, defaultIndex, this::onFileChosen);
        return true;
    }

    public boolean choosePic() {
        // Opens the media picker with up to 5 items; the result goes to onMediaChosen.
        FileImageServiceUtil.navigateChooseMedia(activity, null, false, true, true, 5, defaultIndex, this::onMediaChosen);
        return true;
    }

    /**
     * Asks for camera and image-read permission with an explanation. The camera opens only from
     * onCameraPermission when the request is granted.
     */
    public boolean takePhoto() {
        String permissions[] = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES
        };
        PermissionXUtil.progressWithReason(activity, permissions)
                .request(this::onCameraPermission);
        return true;
    }

    /**
     * Expects response[0] to be "200" and response[1] to be JSON holding newFileName. The name is
     * appended to signatures and the list is stored as a JSON array value such as ["s.png"]. Then
     * refresh() reloads it. JSON errors are only printed, and request failures are ignored.
     */
    private void getUserSignFile() {
        UploadServiceImpl.getUserSignWriter(new AyResponseCallback<Object[]>() {
            public void onSuccess(Object[] response) {
                if ("200".equals(response[0])) {
                    try {
                        JSONObject imageInfo = new JSONObject(response[1].toString());
                        String newFileName = imageInfo.getString("newFileName");
                        signatures.add(newFileName);

                        //拼接签名 存储到值中
                        field.getValue().setValue(JSON.toJSONString(signatures));

                        refresh();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            public void onFail(ApiException error) {
            }
        });
    }

    private void onCameraPermission(boolean isGranted, List<String> grantedList, List<String> deniedList) {
        if (isGranted) {
            RxResult.in(activity).start(FileImgDialog.takePhoto(getContext()), this::onCameraResult);
        }
    }

    /**
     * A successful capture is shown in the preview screen rather than uploaded straight away.
     */
    private void onCameraResult(RxResultInfo resultInfo) {
        if (resultInfo.getResultCode() == Activity.RESULT_OK) {
            previewCameraImage();
        }
    }

    private void onFileChosen(RxResultInfo resultInfo) {
        if (resultInfo.getResultCode() == Activity.RESULT_OK) {
            Intent resultData = resultInfo.getData();
            ArrayList<String> filePaths = resultData.getStringArrayListExtra("fileList");
            if (!CollectionUtil.isEmpty(filePaths)) {
                if (this.listener != null) {
                    ((AttachmentProvider) this.listener).uploadAttachments(filePaths);
                }
            }
        }
    }

    private void onMediaChosen(RxResultInfo resultInfo) {
        // -1 is the value of Activity.RESULT_OK. Each item contributes its original path when
        // marked origin, otherwise its compressed path.
        if (-1 == resultInfo.getResultCode() && resultInfo.getData() != null) {
            ArrayList<String> selectedList = new ArrayList<String>();
            ArrayList<MediaItem> mediaItems = resultInfo.getData().getParcelableArrayListExtra("data");
            if (mediaItems != null && mediaItems.size() > 0) {
                int size = mediaItems.size();

                for (int i = 0; i <= size - 1; ++i) {
                    MediaItem media = mediaItems.get(i);
                    if (media.isOrigin()) {
                        selectedList.add(media.getPath());
                    } else {
                        selectedList.add(media.getCompressPath());
                    }
                }
            }

            if (!CollectionUtil.isEmpty(selectedList)) {
                if (this.listener != null) {
                    ((AttachmentProvider) this.listener).uploadAttachments(selectedList);
                }
            }
        }
    }

    public final void previewCameraImage() {
        String photoFile = FileImgDialog.getCameraImgPath();
        ArrayList<String> pics = new ArrayList<String>();
        pics.add(photoFile);
        // Opens the preview for the single captured file; the cameraOnly flags are passed as shown
        // and the outcome arrives in onPhotoResult.
        FileImageServiceUtil.navigatePreviewPic(activity, pics, true, false, cameraOnly, cameraOnly, !cameraOnly, defaultIndex, this::onPhotoResult);
    }

    public final void onPhotoResult(RxResultInfo resultInfo) {
        if (resultInfo.getResultCode() == Activity.RESULT_OK) {
            Intent resultData = resultInfo.getData();
            // If the preview returns a takePhoto extra, true reopens the camera and false opens
            // the media picker. Without it, the returned "path" list is uploaded.
            if (resultData.hasExtra("takePhoto")) {
                boolean isTakePhoto = resultData.getBooleanExtra("takePhoto", true);
                if (isTakePhoto) {
                    takePhoto();
                } else {
                    choosePic();
                }
            } else {
                ArrayList<String> filePaths = resultData.getStringArrayListExtra("path");
                if (!CollectionUtil.isEmpty(filePaths)) {
                    if (this.listener != null) {
                        ((AttachmentProvider) this.listener).uploadAttachments(filePaths);
                    }
                }
            }
        }
    }

    /**
     * Empty marker type; every upload call casts the held instance to AttachmentProvider.
     */
    public interface AttachmentListener {

    }
}
