/*
 * Binds a list of module entries into grid cells that each show an icon loaded with Glide and a
 * name. onCreateViewHolder inflates a cell, and the holder looks up its icon and title views once.
 * onBindViewHolder then reads the entry at the adapter position and fills those cached views. The
 * adapter stores the caller's list by reference without copying it, so the item count and the
 * bound data come from whatever that list holds at bind time.
 */
package app.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.ayplatform.wulian.R;
import com.galveza.component_login.entity.ThemeEntity;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * @description: 主题页中模块adapter
 */
public class ThemeAdapter extends BaseRecyclerAdapter<ThemeAdapter.ThemeViewHolder> {

    public Context context;
    public List<ThemeEntity.ResultBean.ModListBean> modList;

    public ThemeAdapter(Context context, List<ThemeEntity.ResultBean.ModListBean> modList) {
        this.context = context;
        this.modList = modList;
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ThemeEntity.ResultBean.ModListBean data = modList.get(position);
        // One drawable serves as the placeholder during loading, as the fallback when getIcon() is
        // null, and as the error image when loading fails, so every cell always shows some image.
        Glide.with(context)
                .load(data.getIcon())
                .placeholder(R.drawable.theme_holder)
                .fallback(R.drawable.theme_holder)
                .error(R.drawable.theme_holder)
                .into(ThemeViewHolder.getIcon(holder));
        String modName = data.getMod_name();
        // A null module name is shown as an empty string instead of being passed to setText.
        ThemeViewHolder.getTitle(holder).setText(modName == null ? "" : modName);
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the XML root's layout params, while the
        // list attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.qy_theme_grid_item, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return modList.size();
    }

    public class ThemeViewHolder extends BaseHolder {

        public ImageView icon;
        public TextView title;

        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            title = itemView.findViewById(R.id.item_title);
        }

        /**
         * Both static accessors only return the field that the constructor filled via
         * findViewById, so the holder passed in must be non-null.
         */
        public static ImageView getIcon(ThemeViewHolder voucherViewHolder) {
            return voucherViewHolder.icon;
        }

        public static TextView getTitle(ThemeViewHolder voucherViewHolder) {
            return voucherViewHolder.title;
        }

    }
}
