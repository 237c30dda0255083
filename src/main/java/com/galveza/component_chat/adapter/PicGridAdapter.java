/*
 * Shows a grid that mixes section titles and media thumbnails from one untyped list.
 * getItemViewType returns 0 for a FavMessageItem and 1 for anything else, and onCreateViewHolder
 * inflates the matching holder, so the bind casts rely on that pairing. Picture cells load image,
 * video and GIF thumbnails with Glide, show a duration strip only for video, and show a selection
 * mark in select mode.
 */
package com.galveza.component_chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.DurationUtil;
import com.altano.base.utils.ScreenUtils;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.FavMessageItem;
import com.galveza.component_chat.models.QYSightMessage;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class PicGridAdapter extends BaseRecyclerAdapter {


    public Context context;
    /**
     * Holds FavMessageItem and String entries. Any entry that is not a FavMessageItem is bound as
     * a title, so it must be a String.
     */
    public List items;
    /**
     * When true, each picture cell shows its selection icon, drawn from the item's isSelect flag.
     */
    public boolean selectMode;

    public PicGridAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // View type 0 is a picture cell; any other type is a title row.
        if (i == 0)
            return new PicHolder(LayoutInflater.from(context).inflate(R.layout.qy_chat_pic_grid_item, viewGroup, false));
        else
            return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.qy_chat_title_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Forwards to the BaseHolder overload, which picks the binding by the holder's class.
        onBindViewHolder((BaseHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof PicHolder) {
            FavMessageItem item = (FavMessageItem) items.get(position);
            PicHolder picHolder = (PicHolder) holder;

            picHolder.selectIcon.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            picHolder.selectIcon.setImageResource(item.isSelect ? R.drawable.qy_chat_select_yes : R.drawable.qy_chat_select_no);

            MessageContent msg = item.message;
            // Images load their thumbnail URI and hide the duration strip.
            if (msg instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) msg;
                picHolder.detailLayout.setVisibility(View.GONE);
                Glide.with(context).load(imageMessage.getThumUri().toString()).apply(new RequestOptions()
                        .placeholder(R.drawable.qy_view_ic_image_load)
                        .error(R.drawable.qy_view_pic_empty)
                ).into(picHolder.image);
            } else if (msg instanceof QYSightMessage) {

                QYSightMessage sightMessage = (QYSightMessage) msg;

                // Video cells show the strip with the formatted duration.
                picHolder.detailLayout.setVisibility(View.VISIBLE);
                picHolder.time.setText(DurationUtil.formatTimeSecond(sightMessage.getDuration()));

                // With no thumbnail URI, no load is started for the image view.
                if (sightMessage.getThumbUri() != null) {
                    String path = sightMessage.getThumbUri().toString();
                    if (path.startsWith("file://"))
                        path = path.substring(7);
                    Glide.with(context).asBitmap().load(new File(path)).apply(new RequestOptions()
                            .placeholder(R.drawable.qy_view_ic_image_load)
                            .error(R.drawable.qy_view_pic_empty)
                    ).into(picHolder.image);
                }
            } else if (msg instanceof GIFMessage) {

                GIFMessage gifMessage = (GIFMessage) msg;

                picHolder.detailLayout.setVisibility(View.GONE);


                // GIFs load from their remote URI as a bitmap, so the cell shows a still frame
                // rather than the animation.
                Glide.with(context).asBitmap().load(gifMessage.getRemoteUri()).apply(new RequestOptions()
                        .placeholder(R.drawable.qy_view_ic_image_load)
                        .error(R.drawable.qy_view_pic_empty)
                ).into(picHolder.image);

            }
        } else if (holder instanceof TitleHolder) {
            // Every non-FavMessageItem entry reaches this cast, so title entries must be Strings.
            String title = (String) items.get(position);
            ((TitleHolder) holder).title.setText(title);
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TitleHolder extends BaseHolder {
        public TextView title;

        public TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof FavMessageItem)
            return 0;
        else
            return 1;
    }

    /**
     * Square thumbnail cell; the constructor sizes the image from the screen width.
     */
    public static class PicHolder extends BaseHolder {
        public ImageView image;
        public final LinearLayout detailLayout;
        /**
         * Starts at 0 on each new holder, so the constructor always computes it.
         */
        public int thumbSize = 0;
        public ImageView selectIcon;
        public final TextView time;

        public PicHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.content_image);
            detailLayout = itemView.findViewById(R.id.detail_layout);
            selectIcon = itemView.findViewById(R.id.id_item_select);
            time = itemView.findViewById(R.id.time);

            ViewGroup.LayoutParams lp = image.getLayoutParams();
            if (thumbSize == 0) {
                // A quarter of the screen width, using integer division; a 1080 px wide screen
                // gives 270 px.
                thumbSize = ScreenUtils.getScreenWidth(itemView.getContext()) / 4;
            }
            // Width and height are set to the same value, so every thumbnail is square whatever
            // the layout file declares.
            lp.height = lp.width = thumbSize;
            image.setLayoutParams(lp);
        }
    }
}
