/*
 * Item holder for a conversation row that looks up the avatar, name, content and time views by id
 * once at construction, so binding code can set them without repeated searches.
 */
package com.galveza.component_chat.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveza.component_chat.R;
import com.evdetro.recyclebundle.BaseHolder;

public class ConversationHolder extends BaseHolder {
    public ImageView avatar;
    public TextView name, content, time;

    public ConversationHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the row layout lacks an id, leaving that field null for
        // any code that reads it.
        avatar = itemView.findViewById(R.id.item_avatar);
        name = itemView.findViewById(R.id.item_name);
        content = itemView.findViewById(R.id.item_content);
        time = itemView.findViewById(R.id.item_time);
    }
}
