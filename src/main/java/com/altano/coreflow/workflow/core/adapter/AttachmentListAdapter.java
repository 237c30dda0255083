/*
 * Binds a list of attachment path strings to rows that show a display name and up to four icon
 * actions (preview, download, delete and chat). getView derives the shown name from each path and
 * picks which icons appear from the editable flag, the permissions list and the field's access
 * flags. Each row gets one AttachmentClickListener shared by its five views, and onClick
 * dispatches on the tapped view's id. Delete, download, name and preview taps go through the
 * listener cast to AttachmentProvider, so the listener must be that type. Preview builds an
 * attachment URL from the field schema and the detail record stored in MMKV, then opens a video
 * player; chat hands the attachment id to the chat service.
 */
package com.altano.coreflow.workflow.core.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.proce.interfImpl.ResourceServiceImpl;
import com.altano.appresource.util.AccessTokenUtil;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.StringUtil;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.util.AttachDatasourceUtil;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.workflow.core.provider.AttachmentPreviewCallback;
import com.altano.coreflow.workflow.core.provider.AttachmentProvider;
import com.altano.coreflow.workflow.core.view.AttachmentView;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.export.recordvideo.RecordVideoServiceUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.util.AttachUtil;
import com.galveza.fontlib.IconTextView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class AttachmentListAdapter extends BaseAdapter {
    public Context     context;
    public boolean     editable;
    /**
     * Read with contains for "preview", "download" and "delete" on every getView call. The
     * constructor does not set it, so it must be assigned before the list is first drawn.
     */
    public List<String> permissions;

    /**
     * The constructor copies the caller's items into this list, so later changes to the caller's
     * list do not reach the adapter.
     */
    public List<String>   attachments = new ArrayList<>();
    /**
     * Read only in AttachmentClickListener. Each action that uses it is skipped while it is null.
     */
    public AttachmentView.AttachmentListener listener;

    /**
     * Used only in edit mode, where its value's readable and changeable flags help decide whether
     * the delete icon is shown.
     */
    public Field field;

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public Object getItem(int position) {
        return attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttachmentViewHolder viewHolder;
        // A new row inflates the layout and keeps its holder as the tag, and a recycled row gets
        // the holder back from the tag. Because rows are reused, every drawable, listener, color
        // and visibility below is set again on each call, so nothing carries over from the
        // attachment the row showed before.
        if (convertView == null) {
            convertView = View.inflate(context, CoreFlowResourceIds.item_attachent_list, null);
            viewHolder = new AttachmentViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AttachmentViewHolder) convertView.getTag();
        }

        String path = attachments.get(position);

        String fileName = AttachUtil.parseAttachmentRealName(path);
        boolean isFromDataSource = false;
        // A "#@" marker in the real name marks an attachment that comes from a data source. Such a
        // name gets a type icon, and the marker is stripped with FieldUtil.removeDatasource before
        // the name is shown.
        if (fileName.contains("#@")) {
            isFromDataSource = true;
            fileName = FieldUtil.removeDatasource(fileName);
        }

        if (isFromDataSource) {
            int attachDrawable = AttachDatasourceUtil.getAttachDrawable(fileName);
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(attachDrawable, 0, 0, 0);
        } else {
            // Clears an icon that a recycled row may still hold from a data-source attachment.
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Shows only the text after the first underscore. For example, "123_report.pdf" is shown
        // as "report.pdf". With no underscore, indexOf returns -1, so substring(0) shows the whole
        // name.
        viewHolder.nameView.setText(fileName.substring(fileName.indexOf("_") + 1));
        // One listener serves all five views of the row and tells them apart by view id in
        // onClick.
        AttachmentClickListener clickListener = new AttachmentClickListener(path);
        viewHolder.previewView.setOnClickListener(clickListener);
        viewHolder.downloadView.setOnClickListener(clickListener);
        viewHolder.nameView.setOnClickListener(clickListener);
        viewHolder.deleteView.setOnClickListener(clickListener);
        viewHolder.chatView.setOnClickListener(clickListener);

        //只读：按权限显示预览、下载和聊天；编辑：按权限显示删除，媒体文件显示预览
        if (!editable) {
            boolean hasPreviewPermission = permissions.contains("preview");
            boolean hasDownloadPermission = permissions.contains("download");
            if (hasPreviewPermission) {
                if (AttachUtil.isSupportMedia(fileName)) {
                    viewHolder.previewView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.previewView.setVisibility(View.GONE);
                }
                viewHolder.nameView.setTextColor(convertView.getResources().getColor(ColorIds.attachment_link_text));
            } else {
                viewHolder.previewView.setVisibility(View.GONE);
                // Without preview permission, the name's listener is removed so tapping it cannot
                // start a file preview, and the plain text color shows that the name is not a
                // link.
                viewHolder.nameView.setOnClickListener(null);
                viewHolder.nameView.setTextColor(convertView.getResources().getColor(ColorIds.attachment_plain_text));
            }
            viewHolder.downloadView.setVisibility(hasDownloadPermission ? View.VISIBLE : View.GONE);
            // The cached "hasChat" value is cast to Boolean and unboxed, so that key must hold a
            // Boolean. When chat is enabled, the chat icon follows the download permission.
            if ((Boolean) Cache.get("hasChat")) {
                viewHolder.chatView.setVisibility(hasDownloadPermission ? View.VISIBLE : View.GONE);
            } else {
                viewHolder.chatView.setVisibility(View.GONE);
            }
            // Delete is never offered in read-only mode, whatever the permissions.
            viewHolder.deleteView.setVisibility(View.GONE);
        } else {
            boolean hasDeletePrivilege = permissions.contains("delete");
            // Delete needs all three conditions: the field value must be readable, it must be
            // changeable, and the "delete" permission must be present.
            if (field.getValue().isAccess_readable()
                    && field.getValue().isAccess_changeable()
                    && hasDeletePrivilege) {
                viewHolder.deleteView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteView.setVisibility(View.GONE);
            }

            // In edit mode, preview ignores permissions and depends only on whether AttachUtil
            // treats the name as supported media.
            if (AttachUtil.isSupportMedia(fileName)) {
                viewHolder.previewView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.previewView.setVisibility(View.GONE);
            }

            viewHolder.downloadView.setVisibility(View.GONE);
            viewHolder.chatView.setVisibility(View.GONE);
            // In edit mode the name keeps the click listener set above but is drawn as plain text.
            viewHolder.nameView.setTextColor(convertView.getResources().getColor(ColorIds.attachment_plain_text));
        }
        return convertView;
    }

    public static class AttachmentViewHolder {
        public TextView     nameView;
        public IconTextView deleteView;
        public IconTextView downloadView;
        public IconTextView previewView;
        public IconTextView chatView;

        public AttachmentViewHolder(View view) {
            nameView = view.findViewById(ViewIds.attachment_name);
            deleteView = view.findViewById(ViewIds.attachment_delete);
            downloadView = view.findViewById(ViewIds.attachment_download);
            previewView = view.findViewById(ViewIds.attachment_preview);
            chatView = view.findViewById(ViewIds.attachment_chat);
        }
    }

    public class AttachmentClickListener implements View.OnClickListener {
        /**
         * This is the raw stored path, not the shown name. Each action parses the pieces it needs
         * from it.
         */
        public String filePath;

        public AttachmentClickListener(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void onClick(View v) {
            // Returns before any action when FastClickUtil reports a fast double click.
            if (FastClickUtil.isFastDoubleClick()) {
                return;
            }
            int id = v.getId();
            if (id == ViewIds.attachment_delete) {
                if (listener != null) {
                    ((AttachmentProvider) listener).confirmDeleteAttachment(filePath);
                }
            } else if (id == ViewIds.attachment_preview) {
                if (listener != null) {
                    AttachmentProvider provider = (AttachmentProvider) listener;
                    // The preview name keeps its underscore prefix for the URL, and only the
                    // player title drops it.
                    String fileName = FieldUtil.removeDatasource(AttachUtil.parseAttachmentRealName(filePath));
                    Schema schema = provider.field.getSchema();
                    String belongs = schema.getBelongs();
                    String schemaId = schema.getId();
                    // The detail record is decoded under the key "detail" from the MMKV store
                    // whose id the provider's detailListener supplies. Its extra for the schema's
                    // belongs value is used, or "-1" when that extra is empty.
                    DetailData detailData = MMKV.mmkvWithID(provider.detailListener.getValue())
                            .decodeParcelable("detail", DetailData.class);
                    String putExtra = detailData.getExtra(belongs);
                    if (TextUtils.isEmpty(putExtra)) {
                        putExtra = "-1";
                    }
                    // The enterprise id parsed from the path is used when present. When it is
                    // empty, the detail record's dataStatus is passed to buildAttachUrl in its
                    // place.
                    String entId = FieldUtil.parseAttachmentEntId(filePath);
                    String url = AttachUtil.buildAttachUrl(TextUtils.isEmpty(entId) ? detailData.dataStatus : entId,
                            belongs, schemaId, putExtra, StringUtil.encode(fileName));
                    String localPath = AttachUtil.checkLocalFile(url);
                    //本地已有文件时直接播放本地文件
                    if (!TextUtils.isEmpty(localPath)) {
                        RecordVideoServiceUtil.navigateVideoPlayerPage(provider.context, "file:///" + localPath,
                                fileName.substring(fileName.indexOf("_") + 1), false);
                    } else {
                        // Otherwise the player streams the remote URL, with the token
                        // AccessTokenUtil holds for the Retrofit base URL appended as
                        // access_token.
                        String remoteUrl = url + "?access_token="
                                + AccessTokenUtil.getAccessToken(RetrofitManager.getRetrofitBuilder().getBaseUrl());
                        RecordVideoServiceUtil.navigateVideoPlayerPage(provider.context, remoteUrl,
                                fileName.substring(fileName.indexOf("_") + 1), false);
                    }
                }
            } else if (id == ViewIds.attachment_name) {
                if (listener != null) {
                    AttachmentProvider provider = (AttachmentProvider) listener;
                    // A name tap asks ResourceServiceImpl for a file preview.
                    // AttachmentPreviewCallback receives the provider and the path so it can
                    // handle the result.
                    ResourceServiceImpl.getFilePreview(new AttachmentPreviewCallback(provider, filePath));
                }
            } else if (id == ViewIds.attachment_download) {
                if (listener != null) {
                    ((AttachmentProvider) listener).downloadAttachment(filePath);
                }
            } else if (id == ViewIds.attachment_chat) {
                if (listener != null) {
                    String entId = FieldUtil.parseAttachmentEntId(filePath);
                    String fileId = FieldUtil.parseAttachmentId(filePath);
                    String fileName = FieldUtil.removeDatasource(AttachUtil.parseAttachmentRealName(filePath));
                    // Sharing to chat needs the attachment id parsed from the path. When that id
                    // is empty, a toast is shown and nothing is sent.
                    if (TextUtils.isEmpty(fileId)) {
                        ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.attachment_id_empty);
                    } else {
                        ShareMsgEntity entity = new ShareMsgEntity();
                        entity.setmType(4);
                        entity.setmTitle(fileName.substring(fileName.indexOf("_") + 1));
                        entity.setmFileId(fileId);
                        entity.setmFrom("detail");
                        // The entity carries the shown name, the file id and "detail" as its
                        // source, and the enterprise id parsed from the path is passed alongside
                        // it.
                        ChatServiceUtil.navigateChatAddress(null, entity, entId, null, null, null, null, null,
                                Boolean.TRUE, null, null, null);
                    }
                }

            }
        }
    }

    /**
     * The listener and permissions are not taken here and must be assigned through the public
     * fields.
     */
    public AttachmentListAdapter(Context context, boolean editable, Field field, List<String> attachments) {
        this.context = context;
        this.editable = editable;
        this.field = field;
        this.attachments.addAll(attachments);
    }
}
