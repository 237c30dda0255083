/*
 * Shows a confirmation screen before a security setting. The type extra selects two-step
 * validation (1), phone binding (2) or email binding (3). onCreate closes the screen at once when
 * type is 0 or missing; otherwise it reads the cached user and builds the layout. initView then
 * fills the icon, texts and button for the type. The button closes this screen and opens the
 * matching settings screen with its extra.
 */
package com.galveza.component_ayprivate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.galveza.component_ayprivate.databinding.TextButtonItemBinding;

public class SafeConfirmActivity extends BaseActivity {

    public TextButtonItemBinding binding;

    public User user;
    /**
     * Defaults to 0 when the extra is missing; 0 makes onCreate finish before any view is built.
     */
    public int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            // Returns right after finish so the layout and cached user are never touched for type
            // 0.
            finish();
            return;
        }
        // The cached user supplies the phone number or email shown in the subtitle for types 2 and
        // 3.
        user = (User) Cache.get("CacheKey_USER");

        binding = TextButtonItemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initView();
    }

    private void navigateByType(View view) {
        // Finishes this screen before starting the next, so going back from the settings screen
        // does not return here.
        finish();
        if (type == 1) {
            Intent intent = new Intent(this, TwoValidateActivity.class);
            // The two-step screen receives control "0"; the phone and email screens both receive
            // bind "1".
            intent.putExtra("control", "0");
            startActivity(intent);
        } else if (type == 2) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("bind", "1");
            startActivity(intent);
        } else if (type == 3) {
            Intent intent = new Intent(this, BindEmailActivity.class);
            intent.putExtra("bind", "1");
            startActivity(intent);
        }
    }

    public final void initView() {
        // Defaults stay empty, with icon 0, for any type other than 1–3 that reaches initView.
        String resString = "";
        int resInt = 0;
        String subtitle = "";
        String description = "";
        String button = "";

        if (type == 1) {
            resString = AppResourceUtils.getResourceString(StringResourceIds.two_validate_confirm_title);
            resInt = DrawableRes.icon_two_validate;
            subtitle = AppResourceUtils.getResourceString(StringResourceIds.two_validate_confirm_subtitle);
            description = AppResourceUtils.getResourceString(StringResourceIds.two_validate_confirm_description);
            button = AppResourceUtils.getResourceString(StringResourceIds.two_validate_confirm_button);
        } else if (type == 2) {
            resString = AppResourceUtils.getResourceString(StringResourceIds.phone_confirm_title);
            resInt = DrawableRes.icon_bind_phone;
            // The subtitle is a prefix resource followed by the user's phone number taken from the
            // cached user.
            subtitle = AppResourceUtils.getResourceString(StringResourceIds.phone_confirm_subtitle_prefix) + user.getPhone();
            description = AppResourceUtils.getResourceString(StringResourceIds.phone_confirm_description);
            button = AppResourceUtils.getResourceString(StringResourceIds.phone_confirm_button);
        } else if (type == 3) {
            resString = AppResourceUtils.getResourceString(StringResourceIds.email_confirm_title);
            resInt = DrawableRes.icon_bind_email;
            subtitle = AppResourceUtils.getResourceString(StringResourceIds.email_confirm_subtitle_prefix) + user.getEmail();
            // The email branch sets no description, so titleText is left empty for type 3.
            button = AppResourceUtils.getResourceString(StringResourceIds.email_confirm_button);
        }

        getTitleView().setText(resString);
        binding.iconImage.setImageResource(resInt);
        binding.subtitleText.setText(subtitle);
        // The description text goes into the view named titleText, while the title string goes to
        // the activity's title bar.
        binding.titleText.setText(description);
        binding.actionButton.setText(button);
        binding.actionButton.setOnClickListener(v -> {
            navigateByType(v);
        });
    }
}
