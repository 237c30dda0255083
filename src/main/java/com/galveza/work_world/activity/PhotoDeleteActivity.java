/*
 * Shows a full-screen pager of picture paths from the piclist extra, opened at the id index, and
 * lets the user remove pictures one at a time unless canDelete is false. onCreate builds the view
 * binding, then init sets the page label, adapter and starting page. bindListeners then keeps
 * currentIndex and the label in step with swipes and wires the delete button. The back button,
 * Back and deleting the last picture all finish through finishWithResult, which returns the
 * remaining list under data with RESULT_OK.
 */
package com.galveza.work_world.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.StatusBarParams;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.fontlib.IconTextView;
import com.galveza.work_world.R;
import com.galveza.work_world.adapter.PhotoDeleteAdapter;
import com.galveza.work_world.databinding.PhotoDeleteBinding;

import java.util.ArrayList;

@Route(path = "/workworld/PhotoDeleteActivity")
public class PhotoDeleteActivity extends BaseActivity {
    public PhotoDeleteBinding binding;
    /**
     * Paths removed by the delete button, in removal order; created in init.
     */
    public ArrayList<String> deletedList;
    public ArrayList<String> pictureList;
    public PhotoDeleteAdapter adapter;
    /**
     * Index into pictureList of the page on screen, set from the id extra and then by
     * onPageSelected.
     */
    public int currentIndex;

    private void onBackClick(View view) {
        Back();
    }

    /**
     * The index check skips the click when currentIndex is past the end of the list. Removing the
     * last remaining picture finishes at once with an empty list; otherwise the adapter is told to
     * redraw.
     */
    private void onDeleteClick(View view) {
        if (currentIndex < pictureList.size()) {
            deletedList.add(pictureList.get(currentIndex));
            pictureList.remove(currentIndex);
            if (pictureList.size() == 0) {
                finishWithResult();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void Back() {
        finishWithResult();
    }

    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("data", pictureList);
        setResult(RESULT_OK, intent);
        finishWithNoAnim();
        // Uses no enter animation and the module's own exit animation for this screen.
        overridePendingTransition(
                0, R.anim.qy_work_world_anim_out_alpha_scale);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view =
                getLayoutInflater().inflate(R.layout.qy_work_world_activity_photo, null, false);
        // i holds the ID being looked up, so the exception names the first missing view.
        int i = R.id.back;

        IconTextView backView = view.findViewById(i);
        if (backView != null) {
            i = R.id.delete_photo;

            IconTextView deleteView = view.findViewById(i);
            if (deleteView != null) {
                i = R.id.title_layout;

                LinearLayout titleLayout = view.findViewById(i);
                if (titleLayout != null) {
                    i = R.id.txt_page;

                    TextView pageText = view.findViewById(i);
                    if (pageText != null) {
                        i = R.id.workworld_publish_delete_photo_gallery;

                        ViewPager2 gallery = view.findViewById(i);
                        if (gallery != null) {

                            FrameLayout root = (FrameLayout) view;
                            binding =
                                    new PhotoDeleteBinding(
                                            root, backView, deleteView, titleLayout, pageText, gallery);
                            setContentView(root);

                            Intent intent = getIntent();
                            pictureList = intent.getStringArrayListExtra("piclist");
                            currentIndex = intent.getIntExtra("id", 0);

                            // Deleting is allowed unless the caller passes canDelete=false.
                            boolean hasDelete = intent.getBooleanExtra("canDelete", true);
                            binding.deletePhoto.setVisibility(hasDelete ? View.VISIBLE : View.GONE);

                            // init must run before bindListeners, because the delete listener uses
                            // the adapter and deletedList that init creates.
                            init();
                            bindListeners();

                            return;
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(i))
        );
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void bindListeners() {
        binding.workworldPublishDeletePhotoGallery.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                // Shows a one-based position: index 2 of 5 pictures reads 3/5.
                binding.txtPage.setText(currentIndex + 1 + "/" + pictureList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
        binding.deletePhoto.setOnClickListener(this::onDeleteClick);
    }

    public void toggleTitleVisibility() {
        // Any state other than VISIBLE, including INVISIBLE, switches to VISIBLE.
        int vis = binding.titleLayout.getVisibility();
        binding.titleLayout.setVisibility(vis == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void configStatusBar() {
        // Content draws behind the status bar here, and init pads titleLayout by
        // StatusBarParams.statusBarHeight to make room.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .init();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @SuppressLint("SetTextI18n")
    public final void init() {
        binding.back.setOnClickListener(this::onBackClick);
        binding.txtPage.setText(currentIndex + 1 + "/" + pictureList.size());
        deletedList = new ArrayList<>();
        adapter = new PhotoDeleteAdapter(this, pictureList);
        binding.workworldPublishDeletePhotoGallery.setAdapter(adapter);
        // Jumps to the starting picture without a scroll animation.
        binding.workworldPublishDeletePhotoGallery.setCurrentItem(currentIndex, false);
        // Keeps every picture's page attached. ViewPager2 accepts only a limit of at least 1 here,
        // so the list is expected to be non-empty.
        binding.workworldPublishDeletePhotoGallery.setOffscreenPageLimit(pictureList.size());
        binding.titleLayout.setPadding(0, StatusBarParams.statusBarHeight, 0, 0);
    }
}
