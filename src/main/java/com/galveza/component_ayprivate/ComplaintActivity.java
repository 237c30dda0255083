/*
 * Collects a complaint: a set of reason checkboxes, a text of up to 200 characters and up to 9
 * images, then submits once all three are present. The grid adapter shares the activity's
 * imagePaths list and shows an extra add tile after the images. Tapping the add tile opens the
 * media picker and tapping an image opens a delete screen; both return through onActivityResult,
 * which updates the shared list in place and refreshes the grid. Submission shows a progress state
 * and, after 500 ms, a success toast before closing.
 */
package com.galveza.component_ayprivate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.galveza.component_ayprivate.databinding.FormGridBinding;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.fileimage.bean.MediaItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;

@Route(path = "/ayprivate/ComplaintActivity")
public class ComplaintActivity extends BaseActivity {
    public FormGridBinding binding;
    public GridImageAdapter imageAdapter;

    /**
     * Number of reason boxes currently checked, kept up to date by the checked-change listeners;
     * submit requires it to be above zero.
     */
    public int count;
    /**
     * The same list object is handed to the adapter, so it is always changed in place and never
     * replaced while the grid is in use.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Listener for the extra reason box, which is only wired when the screen is opened for a
     * private chat.
     */
    private void onPrivateOptionChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            count++;
        } else {
            count--;
        }
    }

    private void onFirstOptionChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            count++;
        } else {
            count--;
        }
    }

    private void onSecondOptionChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            count++;
        } else {
            count--;
        }
    }

    private void onThirdOptionChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            count++;
        } else {
            count--;
        }
    }

    /**
     * Forwards the grid position; position equal to the image count is the add tile.
     */
    private void onImageItemClick(AdapterView<?> parent, View view, int position, long id) {
        onImageSlotClick(position);
    }

    /**
     * Runs from the delayed callback posted by onSubmitClick: it shows the success toast, ends the
     * progress state and closes the screen.
     */
    private void onSubmitSuccess() {
        ToastUtil.getInstance().showToast(StringResourceIds.complaint_success, ToastUtil.TOAST_TYPE.SUCCESS);
        hideProgress();
        finish();
    }

    private void onSubmitClick(View view) {
        // A null editor text is treated as empty, so it fails the check below.
        String content = binding.inputView.getText() != null ? binding.inputView.getText().toString() : "";
        // All three are required: non-empty text, at least one checked reason and at least one
        // image; otherwise a warning toast is shown and nothing is submitted.
        if (TextUtils.isEmpty(content) || count <= 0 || imagePaths.isEmpty()) {
            ToastUtil.getInstance().showToast(StringResourceIds.complaint_incomplete, ToastUtil.TOAST_TYPE.WARNING);
            return;
        }

        showProgress(false);
        new Handler().postDelayed(this::onSubmitSuccess, 500);
    }

    /**
     * Grid adapter over the image paths, plus one add tile at the end while fewer than 9 images
     * are shown.
     */
    public static class GridImageAdapter extends BaseAdapter {
        public final ArrayList<String> paths;
        public final Context context;
        /**
         * When false, the add tile is never shown, whatever the image count.
         */
        public boolean showAddTile = true;

        public final GridView gridView;

        public GridImageAdapter(Context context, ArrayList<String> urls, GridView gridView) {
            this.paths = urls;
            this.context = context;
            this.gridView = gridView;
        }

        @Override
        public int getCount() {
            // For example 3 paths give 4 cells with the add tile at position 3, while 9 paths give
            // exactly 9 cells and no add tile.
            if (paths.size() < 9 && showAddTile) {
                return paths.size() + 1;
            } else {
                return paths.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder imageViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(AyPrivateLayouts.item_complaint_image, parent, false);
                imageViewHolder = new ImageViewHolder(convertView);
                convertView.setTag(imageViewHolder);
            } else {
                imageViewHolder = (ImageViewHolder) convertView.getTag();
            }
            ImageViewHolder.getImageView(imageViewHolder).setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp;
            lp = (LinearLayout.LayoutParams) ImageViewHolder.getImageView(imageViewHolder).getLayoutParams();
            // Every cell is sized to a square of the grid's column width.
            lp.width = gridView.getColumnWidth();
            lp.height = gridView.getColumnWidth();
            ImageViewHolder.getImageView(imageViewHolder).setLayoutParams(lp);
            try {
                // The position one past the last path is the add tile.
                if (paths.size() == position) {
                    Glide.with(context)
                            .load(context.getResources().getDrawable(DrawableRes.add_image))
                            .transform(new RoundedCorners(4))
                            .override(300, 300).into(ImageViewHolder.getImageView(imageViewHolder));
                } else {
                    String path = paths.get(position);
                    if (!path.startsWith("http") && !path.startsWith("file://")) {
                        path = "file://" + path;
                    }
                    Glide.with(context)
                            .load(path)
                            .transform(new RoundedCorners(4))
                            .placeholder(DrawableRes.image_placeholder)
                            .override(300, 300).into(ImageViewHolder.getImageView(imageViewHolder));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Holds the cell's image view so recycled cells skip the lookup.
         */
        public static class ImageViewHolder {
            public final ImageView imageView;

            public ImageViewHolder(View convertView) {
                imageView = convertView.findViewById(ViewIds.complaint_image);
            }

            public static ImageView getImageView(ImageViewHolder imageViewHolder) {
                return imageViewHolder.imageView;
            }
        }
    }

    /**
     * Requests only the remaining capacity, e.g. 4 images already picked allow 5 more; at 9 it
     * shows a limit toast and does not open the picker.
     */
    public final void openImagePicker() {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }

        if (imagePaths.size() >= 9) {
            ToastUtil.getInstance().showShortToast(StringResourceIds.image_limit_reached);
            return;
        }
        int maxImageNumber = 9 - imagePaths.size();
        FileImageServiceUtil.navigateChooseMedia(
                ComplaintActivity.this, null,
                false,
                false,
                false,
                maxImageNumber,
                1,
                null
        );
    }

    public final void onImageSlotClick(int position) {
        // The add tile sits at index imagePaths.size(), so this branch opens the picker and any
        // lower index opens the delete screen.
        if (position == imagePaths.size()) {
            openImagePicker();
        } else {
            // 图片删除
            ARouter.getInstance().build("/workworld/PhotoDeleteActivity")
                    .withInt("id", position)
                    .withStringArrayList("piclist", imagePaths)
                    .navigation(this, 2);

            overridePendingTransition(R.anim.photo_delete_in, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    ArrayList<MediaItem> mRecentPhotos = data.getParcelableArrayListExtra("data");
                    for (MediaItem item : mRecentPhotos) {
                        // Keeps the original file path when the item is marked original, and the
                        // compressed path otherwise.
                        imagePaths.add(item.isOrigin() ? item.getPath() : item.getCompressPath());
                    }
                    imageAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Replaces the contents with the list returned by the delete screen, keeping
                    // the same list object the adapter reads.
                    imagePaths.clear();
                    imagePaths.addAll(data.getStringArrayListExtra("data"));
                    imageAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    public static FormGridBinding getBinding(ComplaintActivity activity) {
        return activity.binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FormGridBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), getResources().getString(StringResourceIds.complaint));

        // Private-chat mode relabels the three reasons and shows a fourth box with its own
        // counting listener.
        boolean isForPrivateChat = getIntent().getBooleanExtra("isPrivateChat", false);
        if (isForPrivateChat) {
            binding.checkBox3.setText(StringResourceIds.complaint_private_reason_first);
            binding.checkBox4.setText(StringResourceIds.complaint_private_reason_second);
            binding.checkBox2.setText(StringResourceIds.complaint_private_reason_third);
            binding.checkBox1.setVisibility(View.VISIBLE);
            binding.checkBox1.setText(StringResourceIds.complaint_private_reason_extra);
            binding.checkBox1.setOnCheckedChangeListener(this::onPrivateOptionChecked);
        }
        binding.checkBox3.setOnCheckedChangeListener(this::onFirstOptionChecked);
        binding.checkBox4.setOnCheckedChangeListener(this::onSecondOptionChecked);
        binding.checkBox2.setOnCheckedChangeListener(this::onThirdOptionChecked);

        imageAdapter = new GridImageAdapter(ComplaintActivity.this, imagePaths, binding.gridView);
        binding.gridView.setAdapter(imageAdapter);
        binding.gridView.setOnItemClickListener(this::onImageItemClick);

        binding.inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable img) {
                // Text over 200 characters is cut back to 200 and the cursor is moved to the end.
                // The setText call fires this method again with exactly 200 characters, which then
                // takes the counter branch below.
                if (img.length() > 200) {
                    binding.inputView.setText(img.toString().substring(0, 200));
                    binding.inputView.setSelection(200);
                    binding.textView.setText("200/200");
                } else {
                    binding.textView.setText(img.length() + "/200");
                }
            }
        });

        binding.actionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(ColorRes.submit_button)));
        binding.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
        binding.actionButton.setOnClickListener(this::onSubmitClick);
    }
}
