/*
 * Holds the four views of a message row, looked up once by ViewIds: the text bubble, a container
 * for app or person rows, a progress bar for loading messages and an indicator shown only on the
 * last message. AiMessageAdapter sets all four on every bind.
 */
package com.android.ayplatform.smartai.messagelist;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ayplatform.smartai.ViewIds;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout extraContainer;

    public TextView contentText;

    public ContentLoadingProgressBar loadingBar;

    public View lastIndicator;

    public MessageViewHolder(View itemView) {
        super(itemView);

        contentText = itemView.findViewById(ViewIds.contentText);

        extraContainer = itemView.findViewById(ViewIds.extraContainer);

        loadingBar = itemView.findViewById(ViewIds.loadingBar);
        lastIndicator = itemView.findViewById(ViewIds.lastIndicator);
    }
}
