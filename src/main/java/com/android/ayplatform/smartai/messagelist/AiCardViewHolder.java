/*
 * Row holder for a card that looks up the icon, title, subtitle, image and action views once by
 * their ViewIds, so binding code can set them without searching the view tree again. Each cast
 * assumes the id names a view of that type; a mismatch fails while the holder is being built.
 */
package com.android.ayplatform.smartai.messagelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ayplatform.smartai.ViewIds;

public class AiCardViewHolder extends RecyclerView.ViewHolder {

   public ImageView cardIcon;
   public ImageView cardAction;
    public TextView cardTitle;
   public TextView cardSubtitle;
    public ImageView cardImage;

    public AiCardViewHolder(View itemView) {
        super(itemView);
        cardIcon = (ImageView) itemView.findViewById(ViewIds.cardIcon);
        cardTitle = (TextView) itemView.findViewById(ViewIds.cardTitle);
        cardSubtitle = (TextView) itemView.findViewById(ViewIds.cardSubtitle);
        cardImage = (ImageView) itemView.findViewById(ViewIds.cardImage);
        cardAction = (ImageView) itemView.findViewById(ViewIds.cardAction);
    }
}
