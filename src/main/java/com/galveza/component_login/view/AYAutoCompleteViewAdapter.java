/*
 * Adapter that shows stored strings, each row with a name, a delete icon and a divider. Its filter
 * ignores the typed text and always publishes the whole list, so the dropdown shows every entry.
 * Deleting is left to the caller: tapping the icon only reports the row position through
 * OnItemDeleteListener.
 */
package com.galveza.component_login.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galveza.component_login.R;
import com.galveza.fontlib.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class AYAutoCompleteViewAdapter extends ArrayAdapter<String> {

    /**
     * Holds the same list object that was given to the constructor, so changes the caller makes to
     * it show up after the next notify or filter pass.
     */
    private List<String> mData = new ArrayList<>();
    private final Context mContext;

    private OnItemDeleteListener mOnItemDeleteListener;

    public AYAutoCompleteViewAdapter(Context context, List<String> data) {
        super(context, android.R.layout.simple_list_item_1, data);
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.qy_login_pop_item_layout, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.login_pop_item_name);
        IconTextView tvDelete = convertView.findViewById(R.id.login_pop_item_delete);
        View divider = convertView.findViewById(R.id.login_pop_item_divider);

        // The last row hides its divider; for a list of 3, positions 0 and 1 show it and position
        // 2 does not.
        divider.setVisibility(position == mData.size() - 1 ? View.GONE : View.VISIBLE);
        tvName.setText(mData.get(position));
        // The lambda captures the position at bind time, so a recycled row always reports the
        // index it was last bound to.
        tvDelete.setOnClickListener((v) -> notifyItemDelete(position, v));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return myFilter;
    }

    public Filter myFilter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // The constraint is never read, so every entry passes.
            filterResults.values = mData;
            filterResults.count = mData.size();
            return filterResults;
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Items are Strings, so the cast returns the entry itself as the text put into the
            // field.
            return (CharSequence) resultValue;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            notifyDataSetChanged();
        }
    };

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.mOnItemDeleteListener = listener;
    }

    private void notifyItemDelete(int position, View view) {
        // With no listener set, the tap does nothing.
        if (mOnItemDeleteListener != null) mOnItemDeleteListener.onDelete(position);
    }

    public interface OnItemDeleteListener {
        void onDelete(int position);
    }
}
