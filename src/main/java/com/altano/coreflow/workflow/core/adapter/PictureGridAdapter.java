/*
 * Shows picture attachments in a grid, with a close icon for deletion, and opens a full-screen
 * viewer on tap. getView recycles cells through PictureViewHolder, sets the close icon's
 * visibility from deletable, the permissions list and the field's access flags, and loads the
 * image with Glide from a URL built from the path, the schema and the detail record stored in
 * MMKV. One click listener per cell serves both views. An image tap rebuilds the URLs for all
 * paths and opens the viewer, and a close tap goes to the listener cast to AttachmentProvider.
 * permissions, mmkvIdProvider and listener are set outside the constructor.
 */
package com.altano.coreflow.workflow.core.adapter;

import com.bumptech.glide.Glide;
import app.icon.IconManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.altano.base.utils.StringUtil;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.workflow.core.provider.AttachmentProvider;
import com.altano.coreflow.workflow.core.view.AttachmentView;
import com.galveza.db.entity.PictureEntity;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.fileimage.ImageViewerService;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.util.AttachUtil;
import com.galveza.fontlib.IconTextView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class PictureGridAdapter extends BaseAdapter {
    public Context                       context;
    public boolean                        deletable;
    public List<String>                   paths;
    /**
     * Read with contains for "delete" in getView when deletable is true, and for "download" on
     * every image tap, so it must be set before either happens.
     */
    public List<String>                   permissions;
    public Field                         field;
    public DetailValueSupplier           mmkvIdProvider;
    public AttachmentView.AttachmentListener listener;


    public PictureGridAdapter(Context context, boolean deletable, Field field, List<String> paths) {
        // The caller's paths are copied into a new list, so the grid keeps its own snapshot.
        this.paths = new ArrayList<>();
        this.context = context;
        this.deletable = deletable;
        this.field = field;
        this.paths.addAll(paths);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PictureViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, CoreFlowResourceIds.item_picture, null);
            viewHolder = new PictureViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PictureViewHolder) convertView.getTag();
        }

        // The close icon's glyph comes from IconManager and is set again on each bind.
        viewHolder.closeView.setText(IconManager.resetLoader().getIcon("guanbi"));

        if (deletable) {
            boolean hasDeletePrivilege = permissions.contains("delete");
            // The close icon is shown only when the grid is deletable, the field value is readable
            // and changeable, and the "delete" permission is present.
            if (field.getValue().isAccess_readable()
                    && field.getValue().isAccess_changeable()
                    && hasDeletePrivilege) {
                viewHolder.closeView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.closeView.setVisibility(View.GONE);
            }

        } else {
            viewHolder.closeView.setVisibility(View.GONE);

        }

        String path = paths.get(position);
        String fileName = AttachUtil.parseAttachmentRealName(path);

        // The data-source marker is stripped before the URL is built, so the URL carries the bare
        // file name.
        fileName = FieldUtil.removeDatasource(fileName);
        Schema schema = field.getSchema();
        String belongs = schema.getBelongs();
        String schemaId = schema.getId();

        DetailData detailData = MMKV.mmkvWithID(mmkvIdProvider.getValue()).decodeParcelable("detail", DetailData.class);
        // An empty extra for the schema's belongs value becomes "-1". When the path has no
        // enterprise id, the record's dataStatus is used as the work id.
        String putExtra = detailData.getExtra(belongs);
        if (TextUtils.isEmpty(putExtra)) {
            putExtra = "-1";
        }
        String workId = FieldUtil.parseAttachmentEntId(path);
        if (TextUtils.isEmpty(workId)) {
            workId = detailData.dataStatus;
        }

        // Built the same way as the viewer URLs below.
        String ossPath = AttachUtil.buildAttachUrl(workId, belongs, schemaId, putExtra, StringUtil.encode(fileName));
        Glide.with(context).load(ossPath).into(viewHolder.imageView);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == ViewIds.picture_image) {
                    // The viewer offers download only when the grid is read-only and the
                    // "download" permission is present.
                    boolean showDownload = !deletable && permissions.contains("download");

                    Schema schema = field.getSchema();
                    String belongs = schema.getBelongs();
                    String schemaId = schema.getId();

                    // The detail record is read again when the image is tapped, so the viewer uses
                    // the record stored at that moment rather than the one seen at bind time.
                    DetailData detailData = MMKV.mmkvWithID(mmkvIdProvider.getValue()).decodeParcelable("detail", DetailData.class);
                    String putExtra = detailData.getExtra(belongs);
                    if (TextUtils.isEmpty(putExtra)) {
                        putExtra = "-1";
                    }
                    ArrayList<PictureEntity> pictures = new ArrayList<>();
                    // Every path gets an entity in list order, so a cell's position in paths is
                    // also its index in pictures, which lets the viewer open at the tapped
                    // picture.
                    for (String path : paths) {
                        String workId = FieldUtil.parseAttachmentEntId(path);
                        if (TextUtils.isEmpty(workId)) {
                            workId = detailData.dataStatus;
                        }
                        PictureEntity entity = new PictureEntity();
                        String realName = FieldUtil.removeDatasource(AttachUtil.parseAttachmentRealName(path));
                        String ossPath = AttachUtil.buildAttachUrl(workId, belongs, schemaId, putExtra, StringUtil.encode(realName));
                        entity.setOriginal(ossPath);
                        pictures.add(entity);
                    }

                    ImageViewerService fileImageService = FileImageServiceUtil.getImageViewerService();
                    if (fileImageService != null) {
                        // Opens at the tapped cell. If no viewer service
                        // is available, the tap does nothing.
                        fileImageService.showPicViewer(context, pictures, position, showDownload);
                    }
                } else if (id == ViewIds.image_delete) {
                    // path is the value captured when this cell was last bound. Because the
                    // listener is recreated on each bind, it always matches the cell's current
                    // position.
                    if (listener != null) {
                        ((AttachmentProvider) listener).confirmDeleteAttachment(path);
                    }
                }
            }
        };
        // Both views share this listener, and onClick tells them apart by view id.
        viewHolder.imageView.setOnClickListener(onClickListener);
        viewHolder.closeView.setOnClickListener(onClickListener);

        return convertView;
    }

    public static class PictureViewHolder {
        public ImageView     imageView;
        public IconTextView closeView;

        public PictureViewHolder(View view) {
            imageView = view.findViewById(ViewIds.picture_image);
            closeView = view.findViewById(ViewIds.image_delete);
        }
    }
}
