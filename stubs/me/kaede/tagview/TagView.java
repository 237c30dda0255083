// Stand-in for TagView (me.kaede:tagview, not served): shows its tags as a column of coloured labels and
// reports taps on them.
package me.kaede.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TagView extends LinearLayout {

    public interface OnTagClickListener {
        void onTagClick(int position, Tag tag);
    }

    private final List<Tag> tags = new ArrayList<>();
    private OnTagClickListener listener;
    private int mWidth;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The width is only stored. Each label here is a row of its own and never wraps, whereas the
     * library's TagView uses this width to fill tags into rows.
     */
    public void setmWidth(int width) {
        mWidth = width;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> list) {
        removeAllTags();
        tags.addAll(list);
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            TextView label = new TextView(getContext());
            label.setText(tag.text);
            label.setTextColor(tag.tagTextColor);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.tagTextSize);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(tag.layoutColor);
            bg.setStroke((int) tag.layoutBorderSize, tag.layoutBorderColor);
            label.setBackground(bg);
            final int position = i;
            label.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick(position, tag);
                }
            });
            addView(label);
        }
    }

    public void removeAllTags() {
        tags.clear();
        removeAllViews();
    }
}
