/*
 * Shows a list of strings in a dialog and reports which one was tapped. The BaseAdapter reads
 * straight from the given array, whose size and order fix the indices reported. A tap dismisses
 * the dialog and then calls the listener set by setOptionsPopupDialogListener.
 */
package com.altano.appresource.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altano.appresource.R;

/**
 * A dialog listing text options; tapping one reports its index and closes the dialog.
 */
public class OptionsPopupDialog extends Dialog {

    public interface OnOptionsItemClickedListener {
        void onOptionsItemClicked(int which);
    }

    /**
     * May stay null; taps then only close the dialog.
     */
    private OnOptionsItemClickedListener listener;

    public OptionsPopupDialog(Context context, String[] options) {
        super(context, R.style.CustomProgressDialog);
        View content = LayoutInflater.from(context).inflate(R.layout.qy_resource_options_dialog, null);
        ListView listView = content.findViewById(R.id.options_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The options array must not be null; it is read on every adapter call.
                return options.length;
            }

            @Override
            public Object getItem(int position) {
                return options[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Recycled rows are reused; the item layout's root must be a TextView, since
                    // it is cast below.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qy_resource_options_item, parent, false);
                }
                ((TextView) convertView).setText(options[position]);
                return convertView;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissed before the listener runs, so the listener sees the dialog already closing.
            // The index reported is the array index.
            dismiss();
            if (listener != null) {
                listener.onOptionsItemClicked(position);
            }
        });
        setContentView(content);
        // A tap outside closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    public static OptionsPopupDialog newInstance(Context context, String[] options) {
        return new OptionsPopupDialog(context, options);
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public OptionsPopupDialog setOptionsPopupDialogListener(OnOptionsItemClickedListener listener) {
        this.listener = listener;
        return this;
    }
}
