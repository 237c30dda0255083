/*
 * Renders each RichTextJudge as an icon-font glyph chosen by its richText key, shown as selected
 * or not according to its isSelected flag. Row views are inflated by resource id and wrapped in an
 * IconTextRowBinding built by hand from the root LinearLayout and its icon view. Binding reads the
 * list given to the constructor by reference.
 */
package com.altano.coreflow.workflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.databinding.IconTextRowBinding;
import com.altano.coreflow.workflow.model.RichTextJudge;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import app.icon.IconManager;

import java.util.List;

public class RichTextAdapter extends BaseRecyclerAdapter {

    public List<RichTextJudge> judges;

    public RichTextAdapter(Context context, List<RichTextJudge> judges) {
        this.judges = judges;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(CoreFlowResourceIds.richTextItemLayout, parent, false);
        int iconId = ViewIds.iconTextView;
        IconTextView iconView = (IconTextView) view.findViewById(iconId);
        // Fails at creation if the layout lacks the icon view, naming the missing resource in the
        // message instead of failing later at bind time.
        if (iconView == null) {
            String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(iconId));
            throw new NullPointerException(message);
        }
        // The layout's root must be a LinearLayout; otherwise this cast throws ClassCastException.
        LinearLayout layout = (LinearLayout) view;
        return new RichTextHolder(new IconTextRowBinding(layout, iconView));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RichTextHolder holderItem = (RichTextHolder) holder;

        RichTextJudge item = judges.get(position);
        String s = IconManager.resetLoader().getIcon(item.richText);
        holderItem.textView.setText(s);
        // Both branches set the state explicitly, so a recycled row never keeps the selection of
        // the item it showed before.
        if (item.isSelected) {
            holderItem.textView.setSelected(true);
        } else {
            holderItem.textView.setSelected(false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casting to RichTextHolder routes the call to the BaseHolder overload above.
        onBindViewHolder((RichTextHolder) holder, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return judges.size();
    }

    public static class RichTextHolder extends BaseHolder {
        public IconTextView textView;

        public RichTextHolder(@NonNull IconTextRowBinding binding) {
            super(binding.getRootLayout());
            textView = binding.iconView;
        }
    }
}
