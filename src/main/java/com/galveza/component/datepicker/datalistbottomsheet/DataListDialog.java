/*
 * Shows a list of strings in a bottom-sheet dialog with a title and reports taps on items to a
 * listener the caller supplies. Each constructor builds the view tree once through init, which
 * inflates the layout, attaches an anonymous adapter that reads the textListData field, and sets
 * the result as the dialog content. Each call to show swaps in new strings and a new listener,
 * tells the adapter to rebind, sets the title and opens the sheet, so one dialog can be reused for
 * different lists.
 */
package com.galveza.component.datepicker.datalistbottomsheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.res.values.ColorRes;
import app.res.values.IdRes;
import app.res.values.LayoutRes;

import java.util.List;

public class DataListDialog extends BottomSheetDialog {
    private Context context;
    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * Set only by show; the adapter reads it on every count and bind, so show must run before the
     * list is laid out.
     */
    private List<String> textListData;
    private OnItemClickListener onItemClickListener;

    public DataListDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DataListDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    public DataListDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes.dataListLayout, null);
        titleView = (TextView) rootView.findViewById(IdRes.dataListTitle);

        recyclerView = (RecyclerView) rootView.findViewById(IdRes.dataListRecycler);
        recyclerView.setAdapter(new RecyclerView.Adapter<SimpleHolder>() {
            @Override
            public int getItemCount() {
                return textListData.size();
            }

            @Override
            @SuppressLint("RecyclerView")
            public void onBindViewHolder(@NonNull SimpleHolder holder, int position) {
               final String text = textListData.get(position);
               // Items marked with "#@" are shown underlined in the link color
               if(text.contains("#@")){
                   // Keeps only the part before the first marker, so "Pay#@x" displays as "Pay";
                   // that part is passed through Html.fromHtml, so any markup inside it is
                   // interpreted too.
                   String _text = text.substring(0,text.indexOf("#@"));
                   holder.textView.setTextColor(context.getResources().getColor(ColorRes.linkColor));
                   holder.textView.setText(Html.fromHtml("<u>" + _text + "</u>"));
               }else{
                   holder.textView.setTextColor(context.getResources().getColor(ColorRes.textColor));
                   holder.textView.setText(text);
               }
                // The listener field is read when the tap happens, so a later show with another
                // listener redirects taps; position and text are the values captured at this bind.
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onItemClickListener != null){
                            onItemClickListener.onClick(position,text);
                        }
                    }
                });
            }

            @NonNull
            @Override
            public SimpleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Inflated against the parent without attaching, so the RecyclerView can add the
                // row itself.
                return new SimpleHolder(LayoutInflater.from(context).inflate(LayoutRes.dataListItemLayout,parent,false));
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        setContentView(rootView);
    }

    /**
     * The list and listener are stored before notifyDataSetChanged so the rebind sees the new
     * data; a null title shows as empty text.
     */
    public void show(String title, List<String> textListData, OnItemClickListener onItemClickListener){
        this.textListData = textListData;
        this.onItemClickListener = onItemClickListener;
        recyclerView.getAdapter().notifyDataSetChanged();
        titleView.setText(title == null ? "" : title);
        super.show();
    }

    public interface OnItemClickListener {
        void onClick(int position, String text);
    }

    public static class SimpleHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public SimpleHolder(final View itemView) {
            super(itemView);
            textView = (TextView)itemView.findViewById(IdRes.itemText);
        }
    }
}
