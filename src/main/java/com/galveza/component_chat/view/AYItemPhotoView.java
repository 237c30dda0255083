/*
 * A row view that inflates a layout holding a label, a value, two rounded photo slots, a next icon
 * and top and bottom divider lines. Each child is exposed both as a public final field and through
 * a getter, so callers set text and images on the children directly.
 */
package com.galveza.component_chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.component_chat.R;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.CornerImageView;

public class AYItemPhotoView extends LinearLayout {

    public final TextView labelView;
    public final TextView valueView;
    public final CornerImageView prePhotoView;
    public final CornerImageView postPhotoView;
    public final IconTextView nextView;
    public final View topLine;
    public final View buttomLine;

    /**
     * Only the XML constructor exists, so the view is built from a layout or with an AttributeSet.
     * Every child is looked up once here; a field is null if its id is absent from the inflated
     * layout.
     */
    public AYItemPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.qy_chat_item_home_private_photo, this);
        labelView = findViewById(R.id.item_message_label);
        valueView = findViewById(R.id.item_message_value);
        prePhotoView = findViewById(R.id.item_message_photo_pre);
        postPhotoView = findViewById(R.id.item_home_private_photo_post);
        nextView = findViewById(R.id.item_message_next);
        topLine = findViewById(R.id.item_message_top_line);
        buttomLine = findViewById(R.id.item_message_line);
    }

    public void setLabelText(String label) {
        labelView.setText(label);
    }

    public TextView getLabelView() {
        return labelView;
    }

    public View getButtomLine() {
        return buttomLine;
    }

    public CornerImageView getPostPhotoView() {
        return postPhotoView;
    }

    public IconTextView getNextView() {
        return nextView;
    }

    public View getTopLine() {
        return topLine;
    }

    public TextView getValueView() {
        return valueView;
    }

    public void setValueText(String label) {
        valueView.setText(label);
    }

    public CornerImageView getPrePhotoView() {
        return prePhotoView;
    }
}
