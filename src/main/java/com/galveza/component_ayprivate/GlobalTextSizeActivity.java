/*
 * Lets the user pick an app-wide font scale from six steps on a seek bar and stores each pick
 * under the "appFontScale" cache key. The constructor captures the scale in force on entry. When
 * the screen finishes and the cached value differs from it, every activity is recreated so the new
 * scale is applied.
 */
package com.galveza.component_ayprivate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.SeekBar;

import com.altano.appresource.AppManager;
import com.altano.appresource.BaseActivity;
import com.altano.base.cache.Cache;
import com.altano.base.utils.ThemeUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component_ayprivate.databinding.SeekBarItemBinding;

import java.util.ArrayList;
import java.util.List;

public class GlobalTextSizeActivity extends BaseActivity {
    /**
     * Seek bar positions map to these values by index: progress 0 is 0.8, 2 is 1.0 and 5 is 1.3.
     */
    public final List<Float> scaleOptions = new ArrayList<>();
    public final float initialScale;
    public SeekBarItemBinding binding;

    public GlobalTextSizeActivity() {
        initialScale = Cache.get("appFontScale", 1.0f);
        scaleOptions.add(0.8f);
        scaleOptions.add(0.9f);
        scaleOptions.add(1.0f);
        scaleOptions.add(1.1f);
        scaleOptions.add(1.2f);
        scaleOptions.add(1.3f);
    }

    @Override
    public void configStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColorInt(ThemeUtil.getDarkColorPrimary(this))
                .navigationBarColor(ColorRes.navBar)
                .init();
    }

    @Override
    public void finish() {
        super.finish();
        // Leaving without a change, or moving the bar away and back to the starting step, skips
        // the recreation.
        if (Cache.get("appFontScale", 1.0f) != initialScale) {
            AppManager.getAppManager().recreateAllActivity();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SeekBarItemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getTitleView().setText(StringResourceIds.fontSize);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move is written to the cache at once rather than on exit, so finish sees
                // the last position chosen.
                Cache.put("appFontScale", scaleOptions.get(progress).floatValue());
                binding.textView1.setTextSize(16);
                binding.textView2.setTextSize(16);
                binding.textView3.setTextSize(16);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // This runs after the listener is attached, so any change of position runs
        // onProgressChanged and writes the same scale back; a stored 1.1 selects index 3.
        binding.seekBar.setProgress(scaleOptions.indexOf(initialScale));
    }
}
