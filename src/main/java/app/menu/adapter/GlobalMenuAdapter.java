/*
 * Renders a list of GlobalMenuItem objects as rows that each show an icon text and a caption.
 * Every time a row is bound, the adapter asks that item for its title, text color and hint. So
 * items whose answers depend on state, such as a collection flag, show the new values when their
 * row is bound again.
 */
package app.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.ayplatform.wulian.R;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import app.menu.item.GlobalMenuItem;

import java.util.List;

public class GlobalMenuAdapter extends BaseRecyclerAdapter<GlobalMenuAdapter.MenuHolder> {

    public Context context;

    /**
     * Held by reference: getItemCount and binding read the caller's list directly.
     */
    public List<GlobalMenuItem> items;

    public GlobalMenuAdapter(Context context, List<GlobalMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull GlobalMenuAdapter.MenuHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GlobalMenuItem item = items.get(position);
        // A null entry leaves the recycled row showing whatever it held before.
        if (item != null) {
            // The title goes into an IconTextView and is tinted with the item's color; the hint is
            // the readable caption.
            holder.iconView.setText(item.getTitle());
            holder.iconView.setTextColor(item.getTextColor());
            holder.nameView.setText(item.getHint());
        }
    }

    @NonNull
    @Override
    public GlobalMenuAdapter.MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_qy_global_menu, parent, false);
        return new GlobalMenuAdapter.MenuHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MenuHolder extends BaseHolder {

        public IconTextView iconView;
        public TextView nameView;

        public MenuHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(io.rong.imlib.R.id.icon);
            nameView = itemView.findViewById(com.galveza.iot.R.id.name);
        }
    }

}
