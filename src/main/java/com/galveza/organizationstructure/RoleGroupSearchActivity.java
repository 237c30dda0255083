/*
 * Hosts a RoleSelectFragment in select mode, preloaded with the selection passed in by the caller,
 * and reloads it whenever the search text changes. The typed text becomes the fragment's groupName
 * before its list reloads from the first page. Closing the search view returns the fragment's
 * selectedItems with RESULT_OK. A child result marked isSubmit makes this screen finish too, with
 * its own launch intent as the result.
 */
package com.galveza.organizationstructure;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.RGBaseItem;
import com.altano.appresource.view.SearchSuperView;
import com.altano.base.cache.Cache;
import com.altano.base.utils.ThemeUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.organizationstructure.fragment.RoleSelectFragment;

import java.util.ArrayList;

public class RoleGroupSearchActivity extends BaseActivity {

    public SearchSuperView searchView;
    public RoleSelectFragment roleFragment;
    public String entId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_role_group_search);

        entId = getIntent().getStringExtra("entId");
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }

        searchView = findViewById(ViewIds.search_super_view);

        // 将已选择的数据带入角色界面中
        ArrayList<RGBaseItem> displayData = getIntent().getParcelableArrayListExtra("displayScrollData");
        RoleSelectFragment fragment = new RoleSelectFragment();
        Bundle args = new Bundle();
        args.putString("entId", entId);
        args.putBoolean("isSelectMode", true);
        fragment.setArguments(args);
        roleFragment = fragment;
        // The selection is handed over before the fragment is committed, so its first load can
        // already reflect it.
        roleFragment.setSelectedItems(displayData);

        FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.fragment_container, roleFragment).commitAllowingStateLoss();

        searchView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text changes that happen while the field is not focused are ignored.
                if (!searchView.editText.hasFocus()) {
                    return;
                }

                // An empty field triggers no reload, so clearing the text leaves the last results
                // in place.
                if (!TextUtils.isEmpty(s.toString())) {
                    // The key is trimmed, but the emptiness check above uses the untrimmed text.
                    // For example, "  ab " searches "ab", and a spaces-only entry reloads with an
                    // empty key.
                    String key = searchView.editText.getText().toString().trim();
                    roleFragment.groupName = key;
                    roleFragment.recyclerView.startLoadFirst();
                }

            }
        });

        searchView.setOnStatusChangeListener(new SearchSuperView.OnStatusChangeListener() {
            @Override
            public void onChange(boolean open) {
                // Closing the search view is the normal exit: it returns the current selection
                // without an isSubmit flag.
                if (!open) {
                    Intent intent = new Intent();
                    intent.putExtra("displayScrollData", roleFragment.selectedItems);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void configStatusBar() {
        // Status bar text is dark except in night mode, and navigation bar styling is turned off.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(ColorIds.status_bar_color)
                .statusBarDarkFont(!ThemeUtil.isAppNightMode(this))
                .navigationBarEnable(false)
                .navigationBarWithKitkatEnable(false)
                .navigationBarWithEMUI3Enable(false)
                .init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A submitted child result closes this screen too, with this activity's own launch intent
        // as its result.
        if (resultCode == RESULT_OK && data.getBooleanExtra("isSubmit", false)) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public void finish() {
        // Finishes through finishWithNoAnim, then sets the transition to enter animation 0 and
        // exit animation StyleAttrIds.dialogStyleAttr.
        finishWithNoAnim();
        overridePendingTransition(0, StyleAttrIds.dialogStyleAttr);
    }

}
