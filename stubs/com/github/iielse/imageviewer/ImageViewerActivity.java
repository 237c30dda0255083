// Stand-in for com.github.iielse:imageviewer's full-screen viewer screen (JitPack, not served; see
// ImageViewerBuilder): one page, the picture the viewer was opened on, in the library's item views (thumbnail
// "imageView", zoomable "subsamplingView" or plain "photoView", "progress_circular", "error_msg", "rotate_img"),
// set up by the app's customizer and filled by its loader; the action model's dismiss() closes it.
package com.github.iielse.imageviewer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.widgets.SubsamplingScaleImageView2;

public class ImageViewerActivity extends AppCompatActivity {

    /** Item type of a zoomable (subsampling) picture; other types show in the plain photo view. */
    private static final int SUBSAMPLING = 2;

    public Photo photo;
    public RecyclerView.ViewHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageViewerBuilder viewer = ImageViewerBuilder.showing;
        if (viewer == null) {
            finish();
            return;
        }
        photo = viewer.initialPhoto();
        FrameLayout page = new FrameLayout(this);
        ImageView thumbnail = add(page, new ImageView(this), "imageView");
        ImageView photoView = add(page, new ImageView(this), "photoView");
        SubsamplingScaleImageView2 subsampling = add(page, new SubsamplingScaleImageView2(this, null), "subsamplingView");
        add(page, new ProgressBar(this), "progress_circular");
        add(page, new TextView(this), "error_msg").setVisibility(View.GONE);
        add(page, new ImageView(this), "rotate_img").setVisibility(View.GONE);
        int itemData = id("viewer_adapter_item_data");
        photoView.setTag(itemData, photo);
        subsampling.setTag(itemData, photo);
        (photo.itemType() == SUBSAMPLING ? photoView : subsampling).setVisibility(View.GONE);
        setContentView(page);
        holder = new RecyclerView.ViewHolder(page) {
        };
        new ViewModelProvider(this).get(ImageViewerActionViewModel.class).dismissals.observe(this, done -> finish());
        if (viewer.vhCustomizer != null) {
            viewer.vhCustomizer.initialize(photo.itemType(), holder);
            viewer.vhCustomizer.bind(photo.itemType(), photo, holder);
        }
        if (photo.itemType() == SUBSAMPLING) {
            viewer.imageLoader.load(subsampling, photo, holder);
        } else {
            viewer.imageLoader.load(photoView, photo, holder);
        }
    }

    private <V extends View> V add(ViewGroup page, V view, String name) {
        view.setId(id(name));
        page.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }
}
