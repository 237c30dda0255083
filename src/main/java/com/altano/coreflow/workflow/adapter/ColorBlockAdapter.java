/*
 * Shows each RichTextColorJudge as one icon-font glyph tinted with that judge's color, in
 * IconTextLayoutBinding rows. Binding looks up the same fixed icon key for every row, so rows
 * differ only by text color. The list passed in is kept by reference and read for both counting
 * and binding.
 */
package com.altano.coreflow.workflow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.databinding.IconTextLayoutBinding;
import com.altano.coreflow.workflow.model.RichTextColorJudge;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import app.icon.IconManager;

import java.util.List;

public class ColorBlockAdapter extends BaseRecyclerAdapter {

    public List<RichTextColorJudge> colorJudges;

    public ColorBlockAdapter(Context context, List<RichTextColorJudge> colorJudges) {
        this.colorJudges = colorJudges;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new ColorBlockHolder(IconTextLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ColorBlockHolder holderItem = (ColorBlockHolder) holder;

        RichTextColorJudge item = colorJudges.get(position);
        // The icon key is a constant, so IconManager returns the same glyph text for every
        // position.
        String s = IconManager.resetLoader().getIcon("色块");
        holderItem.textView.setText(s);
        // richTextColor must be a string Color.parseColor accepts, such as "#FF0000" or
        // "#80FF0000"; anything else makes it throw IllegalArgumentException and the bind fails.
        holderItem.textView.setTextColor(Color.parseColor(item.richTextColor));
        // Stores the adapter position on the row view, where it can be read back with getTag.
        holderItem.itemView.setTag(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast makes overload resolution pick the BaseHolder version above, which does the
        // actual binding; a holder of another type throws ClassCastException.
        onBindViewHolder((ColorBlockHolder) holder, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return colorJudges.size();
    }

    public static class ColorBlockHolder extends BaseHolder {
        public IconTextView textView;

        public ColorBlockHolder(@NonNull IconTextLayoutBinding binding) {
            super(binding.getRootLayout());
            this.textView = binding.iconView;
        }
    }
}
