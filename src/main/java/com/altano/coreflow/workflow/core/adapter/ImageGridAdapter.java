/*
 * Shows attachment images in a grid and loads each cell with Glide from a URL built out of the
 * path, the field schema and the detail record kept in MMKV. getView recycles cells through
 * ImageViewHolder, rebuilds the URL on every call and shows or hides the delete icon by the
 * deletable flag. A delete tap is forwarded to the listener cast to AttachmentProvider.
 * mmkvIdProvider and listener are public fields set outside the constructor, and mmkvIdProvider
 * must be set before the first getView.
 */
package com.altano.coreflow.workflow.core.adapter;

import com.bumptech.glide.Glide;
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
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.util.AttachUtil;
import com.tencent.mmkv.MMKV;

import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    public Context                       context;
    /**
     * Kept by reference rather than copied, so changes the caller makes to this list show up here
     * after the adapter is told its data changed.
     */
    public List<String>                   paths;
    public boolean                        deletable;
    public Field                         field;
    public DetailValueSupplier           mmkvIdProvider;
    public AttachmentView.AttachmentListener listener;

    public ImageGridAdapter(Context context, List<String> paths, Field field, boolean deletable) {
        this.context = context;
        this.paths = paths;
        this.deletable = deletable;
        this.field = field;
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
        ImageViewHolder viewHolder;
        if (convertView == null) {
            // A new cell inflates the layout, looks up both views once and stores the holder as
            // the tag, and a recycled cell reuses that holder.
            convertView = View.inflate(context, CoreFlowResourceIds.item_attachment, null);
            viewHolder = new ImageViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.imageView = convertView.findViewById(ViewIds.attachment_image);
            viewHolder.deleteView = convertView.findViewById(ViewIds.image_delete);
        } else {
            viewHolder = (ImageViewHolder) convertView.getTag();
        }

        String path = paths.get(position);
        String fileName = AttachUtil.parseAttachmentRealName(path);

        Schema schema = field.getSchema();
        String belongs = schema.getBelongs();
        String schemaId = schema.getId();

        // The detail record is decoded on every getView call. Its dataStatus is used as the work
        // id when the path carries no enterprise id.
        DetailData detailData = MMKV.mmkvWithID(mmkvIdProvider.getValue()).decodeParcelable("detail", DetailData.class);
        String workId = FieldUtil.parseAttachmentEntId(path);
        if (TextUtils.isEmpty(workId)) {
            workId = detailData.dataStatus;
        }

        // The extra argument is fixed at "-1" here instead of being taken from the detail record.
        String ossPath = AttachUtil.buildAttachUrl(workId, belongs, schemaId, "-1", StringUtil.encode(fileName));
        ((RequestBuilder) Glide.with(context).load(ossPath).centerInside()).into(viewHolder.imageView);

        if (deletable) {
            viewHolder.deleteView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so cells have the same layout whether or not
            // deletion is allowed.
            viewHolder.deleteView.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on each bind, so a recycled cell does not keep an old position.
        // The path is read from paths only when the icon is tapped.
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ((AttachmentProvider) listener).confirmDeleteAttachment(paths.get(position));
                }
            }
        });

        return convertView;
    }

    public static class ImageViewHolder {
        public ImageView imageView;
        public ImageView deleteView;
    }
}
