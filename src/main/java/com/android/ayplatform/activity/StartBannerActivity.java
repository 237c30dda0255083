/*
 * Shows a six-page onboarding pager and animates a commit button as the user swipes. Page views
 * are built in a posted task, once the pager has a measured size. That task scales every drawable
 * by the first drawable's width-to-pager ratio and records the button's starting X translation as
 * pageOffset. The page-scroll listener slides the button across pages 0 to 3. While scrolling from
 * page 4 to 5 it grows the button, raises it and fades the index bar. On page 5 the button is
 * enabled, labelled and enlarged. Pressing it finishes with RESULT_OK.
 */
package com.android.ayplatform.activity;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.ayplatform.wulian.R;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.adapter.PhotoPagerAdapter;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class StartBannerActivity extends BaseActivity {

    /**
     * Filled in onCreate with banner drawables 1 to 6, in order. Index 0 also sets the scale for
     * every page.
     */
    public List<Drawable> drawables;
    public List<View> pageViews;
    public ViewPager bannerPager;

    /**
     * Stays 0 until the posted task runs, so scroll callbacks before then use an offset of 0.
     */
    public float pageOffset = 0;
    public Button commitButton;
    public LinearLayout indexBar;

    @Override
    public void configStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .transparentNavigationBar()
                .init();
    }

    @Override
    public void finish() {
        // Setting the result here makes every finish, including the commit button's, report
        // RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_banner);

        bannerPager = findViewById(R.id.start_image_banner);
        indexBar = findViewById(R.id.index_bar);
        commitButton = findViewById(R.id.button_commit);

        drawables = new ArrayList<>();
        pageViews = new ArrayList<>();

        commitButton.setOnClickListener(v -> finish());

        drawables.add(getResources().getDrawable(R.drawable.start_banner_1));
        drawables.add(getResources().getDrawable(R.drawable.start_banner_2));
        drawables.add(getResources().getDrawable(R.drawable.start_banner_3));
        drawables.add(getResources().getDrawable(R.drawable.start_banner_4));
        drawables.add(getResources().getDrawable(R.drawable.start_banner_5));
        drawables.add(getResources().getDrawable(R.drawable.start_banner_6));

        // Posting delays this until layout, when the pager's width and height are no longer 0.
        bannerPager.post(() -> {
            // 初始底图缩放大小
            Matrix initMatrix = new Matrix();
            // 底图屏幕适配
            float sourIw = drawables.get(0).getIntrinsicWidth();
            float bannerW = bannerPager.getWidth();
            float bannerH = bannerPager.getHeight();
            // For example, a 1080 px wide image on a 720 px wide pager gives a scale of about
            // 0.667.
            float scale = bannerW / sourIw;
            float dx = 0f;
            // 宽度大于屏幕，横向居中
            if (sourIw > bannerW) {
                dx = (bannerW - sourIw * scale) * 0.5f;
            }
            initMatrix.setScale(scale, scale);
            initMatrix.postTranslate(Math.round(dx), 0);

            // 加载放加到页面
            for (Drawable drawable : drawables) {
                ImageView activityPage = new ImageView(StartBannerActivity.this);
                // Every page is sized to the pager and shares one matrix, so images of other
                // widths still use the first image's ratio.
                activityPage.setLayoutParams(new ViewGroup.LayoutParams((int) bannerW, (int) bannerH));
                activityPage.setScaleType(ImageView.ScaleType.MATRIX);
                activityPage.setImageMatrix(initMatrix);
                activityPage.setImageDrawable(drawable);
                activityPage.setBackgroundColor(Color.RED);
                pageViews.add(activityPage);
            }
            // 生成页面适配器
            bannerPager.setAdapter(new PhotoPagerAdapter(pageViews));
            bannerPager.getAdapter().notifyDataSetChanged();

            // The absolute value of the button's layout-time X translation becomes the unit for
            // its slide.
            pageOffset = Math.abs(commitButton.getTranslationX());
        });

        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public ViewGroup.LayoutParams layoutParams;
            public float baseHeight;
            public float baseWidth;

            {
                // Captured once when the listener is created. The base sizes are the button's
                // layout width and height, which every later multiple starts from.
                layoutParams = commitButton.getLayoutParams();
                baseHeight = layoutParams.height;
                baseWidth = layoutParams.width;
            }

            @Override
            public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
                // Position 5 is the last page, because the six drawables occupy indices 0 to 5.
                if (position == 5) {
                    commitButton.setTextColor(getResources().getColor(R.color.qy_main_banner_commit_text));
                    commitButton.setBackgroundTintList(ColorStateList.valueOf(getResources()
                            .getColor(R.color.qy_main_banner_commit_bg)));
                    commitButton.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                    commitButton.setEnabled(true);

                    indexBar.setAlpha(0);
                    // Raises the button by half of pageOffset, the same value the 4-to-5 scroll
                    // reaches at offset 1.
                    commitButton.setTranslationY(-pageOffset / 2f);

                    commitButton.setText(com.galveza.iot.R.string.qy_app_enter_galveza);
                    // The final size is 6 times the base height and 16 times the base width,
                    // matching where the 4-to-5 interpolation ends.
                    layoutParams.height = (int) (baseHeight * 6);
                    layoutParams.width= (int) (baseWidth * 16);
                    commitButton.setLayoutParams(layoutParams);
                    commitButton.setTranslationX(0);
                } else {
                    // While scrolling from page 4 to 5 the size goes from 1x to 6x height and 1x
                    // to 16x width. For example, at offset=0.5 the height is 3.5x and the width 8.5x.
                    if (position == 4 && offset > 0 && offset < 1) {
                        commitButton.setTextColor(getResources().getColor(R.color.qy_main_banner_commit_text));
                        commitButton.setBackgroundTintList(ColorStateList.valueOf(getResources()
                                .getColor(R.color.qy_main_banner_commit_bg)));
                        commitButton.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                        // The button stays disabled and blank while it grows, so it cannot be
                        // pressed mid-swipe.
                        commitButton.setEnabled(false);
                        commitButton.setText("");

                        // The index bar fades from fully shown at offset 0 to hidden at offset 1.
                        indexBar.setAlpha(1 - offset);
                        // Moves linearly from 0 to -pageOffset/2 as the offset goes from 0 to 1.
                        commitButton.setTranslationY(-pageOffset / 2f * offset);

                        layoutParams.height = (int) (baseHeight * (1 + offset * 5));
                        layoutParams.width= (int) (baseWidth * (1 + offset * 15));
                        commitButton.setLayoutParams(layoutParams);
                        // The offset to the tenth power term pulls the button back by pageOffset near
                        // offset=1, so it lands at X 0: -p + 2p/5*5 - p = 0.
                        commitButton.setTranslationX(-pageOffset + 2f * pageOffset / 5 * (position + offset)
                                - pageOffset * offset * offset * offset * offset * offset * offset * offset * offset * offset * offset);
                    } else {
                        commitButton.setTextColor(getResources().getColor(R.color.qy_main_banner_commit_bg));
                        commitButton.setBackgroundTintList(ColorStateList.valueOf(getResources()
                                .getColor(R.color.qy_main_banner_commit_text)));
                        commitButton.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                        commitButton.setEnabled(false);
                        // Each page moves the button right by 2p/5. With p = 200, page 0 gives
                        // -200, page 2 gives -40 and page 4 gives 120.
                        commitButton.setTranslationX(-pageOffset + 2f * pageOffset / 5 * (position + offset));
                        commitButton.setText("");

                        // Outside the 4-to-5 scroll, the index bar and vertical position go back
                        // to their starting state.
                        indexBar.setAlpha(1);
                        commitButton.setTranslationY(0);
                        // Puts the base sizes back into the shared layoutParams object, which the
                        // other branches scale again.
                        layoutParams.height = (int) baseHeight;
                        layoutParams.width= (int) baseWidth;
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public boolean isNeedLoadUserInfo() {
        return false;
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }
}
