/*
 * Lists file and short video messages as rows showing an icon, name, size or duration, sender and
 * send time. Each item's content is checked by type. File messages show a formatted byte size and
 * an icon chosen from the file name. Video messages show their duration in the size field and an
 * icon from their name. Any other content type returns before any view is set.
 */
package com.galveza.component_chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.utils.DurationUtil;
import com.altano.base.utils.Utils;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.ImMessageItem;
import com.galveza.component_chat.models.QYSightMessage;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.altano.appresource.util.FileTypeUtils;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;

import java.util.List;

public class FileMessageAdapter extends BaseRecyclerAdapter {

    public Context context;
    public List<ImMessageItem> messages;

    public FileMessageAdapter(Context context, List<ImMessageItem> messages) {
        this.context = context;
        this.messages = messages;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FileHolder(LayoutInflater.from(context).inflate(R.layout.qy_chat_item_file_show, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        onBindViewHolder((FileHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((FileHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull FileHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ImMessageItem item = messages.get(position);
        MessageContent message = item.message;
        if (message instanceof FileMessage) {
            FileMessage fileMessage = (FileMessage) message;
            holder.name.setText(fileMessage.getName());
            long size = fileMessage.getSize();
            holder.size.setText(FileTypeUtils.formatFileSize(size));
            // Names ending in .txt get a fixed file icon; other names get an icon looked up from
            // the file name's type.
            int iconId = fileMessage.getName().endsWith(".txt") ?
                    R.drawable.rc_file_icon_file :
                    FileTypeUtils.fileTypeImageId(context, fileMessage.getName());
            holder.icon.setImageResource(iconId);
            // The sender line is the "come from" resource string followed directly by the sender's
            // real name.
            holder.sender.setText(new StringBuilder().append(
                    AppResourceUtils.getResourceString(context, R.string.qy_chat_come_from))
                    .append(item.getRealName()).toString());
        } else if (message instanceof QYSightMessage) {
            QYSightMessage fileMessage = (QYSightMessage) message;
            holder.name.setText(fileMessage.getName());
            // For video messages the size field shows the duration, formatted by
            // DurationUtil.formatTimeSecond.
            holder.size.setText(DurationUtil.formatTimeSecond(fileMessage.getDuration()));
            holder.icon.setImageResource(FileTypeUtils.fileTypeImageId(context, fileMessage.getName()));
            holder.sender.setText(new StringBuilder().append(
                    AppResourceUtils.getResourceString(context, R.string.qy_chat_come_from))
                    .append(item.getRealName()).toString());
        } else {
            // Leaves every view of this row as it was, including the send time.
            return;
        }

        // Reached only for file and video messages.
        holder.sendTime.setText(Utils.resetTime(item.getDateTime()));


    }

    @Override
    public int getItemCount() {
        // Counts every message, including those whose content type gets no row content.
        return messages.size();
    }

    /**
     * Views of one file row, looked up once when the holder is created.
     */
    public static class FileHolder extends BaseHolder {
        public ImageView icon;
        public TextView name;
        public TextView size;
        public TextView sender;
        public TextView sendTime;

        public FileHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.file_icon);
            name = itemView.findViewById(R.id.file_name);
            size = itemView.findViewById(R.id.file_size);
            sender = itemView.findViewById(R.id.file_sender);
            sendTime = itemView.findViewById(R.id.file_send_time);
        }
    }

}
