package com.galveza.component_chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.ScreenUtils;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.ImMessageItem;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Mixed list: ImMessageItem entries are shown as image cells, anything else is treated as a String
 * section title.
 */
public class ChatMediaAdapter extends BaseRecyclerAdapter {
    public List items;
    public Context context;

    public ChatMediaAdapter(Context context, List<ImMessageItem> imMessageItems) {
        this.context = context;
        this.items=imMessageItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType==0){
            View inflate = LayoutInflater.from(context).inflate(R.layout.qy_chat_img_grid_item, parent, false);
            ImageHolder holder = new ImageHolder(inflate);
            return holder;
        }else {
            View titleInflate = LayoutInflater.from(context).inflate(R.layout.qy_chat_title_item, parent, false);
            TitleHolder titleHolder = new TitleHolder(titleInflate);
            return titleHolder;
        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 means an ImMessageItem (image cell); every other element gets type 1 and
        // must be a String, or the cast in the title branch fails.
        return items.get(position) instanceof ImMessageItem?0:1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Routes the RecyclerView callback to the BaseHolder overload so the base adapter's own
        // binding runs first.
        onBindViewHolder((BaseHolder) holder,position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ImageHolder){
            MessageContent messageContent=((ImMessageItem) items.get(position)).message;
            if (messageContent instanceof ImageMessage){
                ImageMessage imageMessage=( ImageMessage)messageContent;
                ((RequestBuilder) ((RequestBuilder) Glide.with(context).asBitmap().load(imageMessage.getThumUri().toString()).override(150,150)).centerCrop())
                        .b(new RequestOptions().placeholder(R.drawable.qy_view_ic_image_load).error(R.drawable.qy_view_pic_empty)).into(((ImageHolder)holder).image);
            }else if (messageContent instanceof GIFMessage){
                GIFMessage gifMessage=( GIFMessage)messageContent;
                ((RequestBuilder) ((RequestBuilder) Glide.with(context).asBitmap().load(gifMessage.getRemoteUri()).override(150,150)).centerCrop())
                        .b(new RequestOptions().placeholder(R.drawable.qy_view_ic_image_load).error(R.drawable.qy_view_pic_empty)).into(((ImageHolder)holder).image);
            }else {
                // Messages that are neither ImageMessage nor GIFMessage leave the cell unbound, so
                // a recycled holder keeps the previous picture.
                return;
            }

        }else if (holder instanceof TitleHolder){
            // Title rows rely on the element being a String; any other non-ImMessageItem type
            // throws ClassCastException here.
            String title= (String) items.get(position);
            ((TitleHolder) holder).title.setText(title);
        }
    }

    public static class ImageHolder extends BaseHolder {
        public ImageView image;
        public int imageSize = 0;

        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.id_item_image);
            ViewGroup.LayoutParams para = image.getLayoutParams();
            // imageSize is always 0 in a fresh holder, so every holder measures the screen once;
            // cells are a square of a quarter of the screen width, e.g. 1080 px wide gives 270 x
            // 270.
            if (imageSize == 0) {
                imageSize = ScreenUtils.getScreenWidth(itemView.getContext()) / 4;
            }
            // Width and height are set together to keep the cell square regardless of the layout
            // file's sizes.
            para.height = para.width = imageSize;
            image.setLayoutParams(para);
        }

    }

    public static class TitleHolder extends BaseHolder{
        public TextView title;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.title);
        }
    }

}
