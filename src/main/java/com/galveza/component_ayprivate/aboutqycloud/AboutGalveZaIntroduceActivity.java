/*
 * Shows a static introduction screen: onCreate sets the layout with a localized title, then init
 * fills its text view with the app's name followed by the localized introduction text.
 */
package com.galveza.component_ayprivate.aboutqycloud;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.component_ayprivate.AyPrivateLayouts;
import com.galveza.component_ayprivate.StringResourceIds;

import com.blankj.utilcode.util.AppUtils;

public class AboutGalveZaIntroduceActivity extends BaseActivity {

    @SuppressLint("SetTextI18n")
    public void init() {
        TextView textView = findViewById(ViewResourceIds.introduce_text);
        // The leading spaces indent the first line like a paragraph, and a single space separates
        // the app name from the content.
        String content = "        " + AppUtils.getAppName(getPackageName()) + " ";
        content += AppResourceUtils.getResourceString(StringResourceIds.introduce_content);
        textView.setText(content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AyPrivateLayouts.activity_about_introduce, AppResourceUtils.getResourceString(StringResourceIds.about_introduce));
        init();
    }


}
