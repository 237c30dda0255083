/*
 * Builds a dialog from a list of rows without any layout file. showDialog stacks one TextView per
 * item inside a scrolling container, styling header rows and job-name rows differently. It then
 * builds a new Dialog, stores it in the dialog field and shows it. The list is read at the moment
 * showDialog runs, so it should be filled before the call.
 */
package com.galveza.component_ayprivate.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * A colleague's jobs in a dialog: header rows ("主职" / "兼职") with the job names under them.
 */
public class JobListDialog {

    public final Context context;
    public final List<JobListItem> items;
    /**
     * Null until showDialog runs. Each call replaces it with a new dialog.
     */
    public Dialog dialog;

    public JobListDialog(Context context, List<JobListItem> items) {
        this.context = context;
        this.items = items;
    }

    public void showDialog() {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // The padding is 12 dp converted to pixels and truncated by the int cast. At a density of
        // 2.0 it is 24 px, so rows get 48 px on each side and 24 px above and below.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        // An empty list still shows a dialog, just with no rows.
        for (JobListItem item : items) {
            TextView row = new TextView(context);
            row.setText(item.text);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad * 2, pad, pad * 2, pad);
            // Header rows are grey and bold, and job names are darker and regular, so the headers
            // read as group labels.
            row.setTextColor(item.isTitle ? Color.parseColor("#999999") : Color.parseColor("#333333"));
            row.setTypeface(null, item.isTitle ? Typeface.BOLD : Typeface.NORMAL);
            list.addView(row);
        }
        // The ScrollView lets a long list scroll within the dialog.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        dialog = new Dialog(context);
        dialog.setContentView(scroll);
        // A tap outside the dialog closes it, in addition to the back key.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /** One row: a header, or a job name (otherJob for the jobs held besides the main one). */
    public static class JobListItem {
        public final boolean isTitle;
        public final String text;
        public final boolean otherJob;

        /**
         * A row made this way is never marked as another job.
         */
        public JobListItem(boolean isTitle, String text) {
            this(isTitle, text, false);
        }

        public JobListItem(boolean isTitle, String text, boolean otherJob) {
            this.isTitle = isTitle;
            this.text = text;
            this.otherJob = otherJob;
        }
    }
}
