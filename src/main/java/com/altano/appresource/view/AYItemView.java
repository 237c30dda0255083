/*
 * Compound row view that inflates qy_view_ayitem into itself and keeps the label, value, arrow,
 * logo and top and bottom divider views it finds by id. Callers either set label and value text
 * through the setters or take a child view from a getter to style it directly. setLogo forces the
 * logo visible before setting its image.
 */
package com.altano.appresource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.view.R;

@Deprecated
public class AYItemView extends LinearLayout {

    private final TextView labelView;

    private final TextView valueView;

    private final ImageView nextView;

    private final ImageView logoView;

    private final View buttomLine;

    private final View topLine;

    /**
     * Only the constructor that takes attributes exists, so code that builds the row directly must
     * pass an AttributeSet or null. Inflating with this as root attaches the children before the
     * lookups run.
     */
    public AYItemView(Context context, AttributeSet atts) {
        super(context, atts);
        inflate(getContext(), R.layout.qy_view_ayitem, this);
        labelView = (TextView) findViewById(R.id.item_message_label);
        valueView = (TextView) findViewById(R.id.item_message_value);
        nextView = (ImageView) findViewById(R.id.item_message_next);
        logoView = (ImageView) findViewById(R.id.item_home_private_logo);
        topLine = findViewById(R.id.item_message_top_line);
        buttomLine = findViewById(R.id.item_message_line);
    }

    public View getButtomLine() {
        return buttomLine;
    }

    public TextView getLabelView() {
        return labelView;
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public ImageView getNextView() {
        return nextView;
    }

    public View getTopLine() {
        return topLine;
    }

    public TextView getValueView() {
        return valueView;
    }

    public void setLabelText(String text) {
        labelView.setText(text);
    }

    public void setLogo(int id) {
        logoView.setVisibility(VISIBLE);
        logoView.setImageResource(id);
    }

    public void setValueText(String text) {
        valueView.setText(text);
    }

}
