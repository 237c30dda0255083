/*
 * Popup that lists media groups as plain text rows inside a scroll view and rebuilds the rows each
 * time it is shown. Callers set mediaGroups, selectedIndex and the listener before showing it. A
 * tap on a row reports the index and the group, but it neither closes the popup nor moves the
 * highlight.
 */
package com.galveza.fileimage.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galveza.export.fileimage.bean.MediaGroup;

import java.util.List;

/**
 * Drop-down list of the media groups (albums), each with its item count; the selected group is
 * marked and a tap hands the group to the listener.
 */
public class GroupPopupWindow extends PopupWindow {
    public List<MediaGroup> mediaGroups;
    /**
     * -1 means no row is highlighted.
     */
    public int selectedIndex = -1;
    public OnGroupSelectListener onGroupSelectListener;
    private final Context context;

    public GroupPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        // Focusable and outside-touchable, so a touch outside the popup or the back key dismisses
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        if (mediaGroups != null) {
            for (int i = 0; i < mediaGroups.size(); i++) {
                MediaGroup group = mediaGroups.get(i);
                TextView item = new TextView(context);
                // A group with a null item list is shown with a count of 0, for example Camera
                // (0).
                int count = group.getMediaItemList() == null ? 0 : group.getMediaItemList().size();
                item.setText(group.getBucketName() + " (" + count + ")");
                item.setPadding(32, 24, 32, 24);
                item.setTextColor(i == selectedIndex ? 0xFF2E8BFF : 0xFF222222);
                final int index = i;
                item.setOnClickListener(v -> {
                    if (onGroupSelectListener != null) {
                        onGroupSelectListener.onGroupSelect(index, group);
                    }
                });
                list.addView(item);
            }
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);
        // The content is replaced just before showing, so changes to mediaGroups or selectedIndex
        // appear the next time the popup is shown.
        setContentView(scrollView);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public interface OnGroupSelectListener {
        void onGroupSelect(int index, MediaGroup group);
    }
}
