/*
 * Hosts a RoleSelectFragment that lists one enterprise's role groups in non-select mode. A search
 * bar opens RoleGroupSearchActivity and passes along the fragment's current selection. On return,
 * a submitted result is forwarded to this activity's caller. Otherwise the returned selection is
 * written back into the fragment and each item's check state is recomputed. The activity is
 * registered with EventBus from onCreate to onDestroy so that the clear-all message posted by
 * RoleActivity also clears the fragment.
 */
package com.galveza.organizationstructure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.color.BaseColorManager;
import com.altano.appresource.entity.RGBaseItem;
import com.altano.appresource.entity.RGChildItem;
import com.altano.appresource.entity.RGGroupItem;
import com.altano.appresource.entity.RGUnGroupItem;
import com.altano.appresource.entity.event.ReceivedMessageEvent;
import com.altano.appresource.view.SearchBarView;
import com.altano.base.cache.Cache;
import com.galveza.fontlib.IconTextView;
import com.galveza.organizationstructure.fragment.RoleSelectFragment;

import app.icon.IconManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/organizationstructure/RoleGroupActivity")
public class RoleGroupActivity extends BaseActivity {

    public SearchBarView searchBar;
    public IconTextView backButton;
    public IconTextView clearButton;
    public RoleSelectFragment roleFragment;
    public String entId;
    /**
     * The search screen is launched and matched with request code defaultCode + 11, which is 11;
     * both places must use the same expression.
     */
    public static final int defaultCode = 0;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_role_group);

        // Registration must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // The enterprise id comes from the intent, or from the cached user value if it is empty,
        // and is passed on to the fragment and the search screen.
        entId = getIntent().getStringExtra("entId");
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }

        searchBar = findViewById(ViewIds.search_bar);
        backButton = findViewById(ViewIds.head_back);
        clearButton = findViewById(ViewIds.head_clear);

        findViewById(ViewIds.head_layout).setBackgroundColor(BaseColorManager.getHeadColor());
        ((TextView)findViewById(ViewIds.head_title)).setTextColor(BaseColorManager.getIconTextColor());
        backButton.setTextColor(BaseColorManager.getIconTextColor());
        clearButton.setTextColor(BaseColorManager.getIconTextColor());
        clearButton.setText(IconManager.resetLoader().getIcon("清空"));

        RoleSelectFragment fragment = new RoleSelectFragment();
        Bundle args = new Bundle();
        args.putString("entId", entId);
        args.putBoolean("isSelectMode", false);
        fragment.setArguments(args);
        roleFragment = fragment;
        FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss does not throw if the activity state was already saved.
        transaction.replace(ViewIds.fragment_container, roleFragment).commitAllowingStateLoss();

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RoleGroupActivity.this, RoleGroupSearchActivity.class);
                // Sends the fragment's current selection, plus the roleGroupIds taken unchanged
                // from this activity's own intent.
                intent.putExtra("displayScrollData", roleFragment.selectedItems);
                intent.putExtra("roleGroupIds", getIntent().getStringArrayListExtra("roleGroupIds"));
                intent.putExtra("entId", entId);
                startActivityForResult(intent, defaultCode+11);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without setting a result.
                finish();
            }
        });


        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also handles the toolbar clear; the event handler below does the same for
                // RoleActivity's clear.
                if (roleFragment != null) {
                    roleFragment.clearSelection();
                }
            }
        });
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onReceivedMessage(ReceivedMessageEvent event) {
        if (event != null && event.getMessage() != null) {
            if (!TextUtils.isEmpty(event.getMessage())) {
                // Must match the message text posted by RoleActivity's clear button.
                if (event.getMessage().equals("role_group_clear_all_data")) {
                    // 清除所有数据
                    if (roleFragment != null) {
                        roleFragment.clearSelection();
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the search request with RESULT_OK are handled.
        if (requestCode == defaultCode + 11 && resultCode == RESULT_OK) {
            ArrayList<RGBaseItem> displayData = data.getParcelableArrayListExtra("displayScrollData");
            boolean isSubmit = data.getBooleanExtra("isSubmit", false);
            // When the search flow reports a submit, its selection is passed straight to the
            // caller and this screen closes.
            if (isSubmit) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("displayScrollData", displayData);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Otherwise the returned list replaces the fragment's selection, and check states
                // are rebuilt by testing membership in selectedItems.
                roleFragment.setSelectedItems(displayData);
                RoleSelectFragment fragment = roleFragment;
                // 按返回的已选数据刷新各角色的选中状态
                for (RGBaseItem item : fragment.items) {
                    // Group items are not checked themselves; each child is checked if
                    // selectedItems contains it. Ungrouped items are checked directly, and other
                    // item types are left as they were.
                    if (item instanceof RGGroupItem) {
                        for (RGChildItem child : ((RGGroupItem) item).getChildren()) {
                            child.setChecked(fragment.selectedItems.contains(child));
                        }
                        continue;
                    }
                    if (item instanceof RGUnGroupItem) {
                        item.setChecked(fragment.selectedItems.contains(item));
                    }
                }
                // Redraws the fragment's list so the recomputed check marks appear.
                fragment.groupAdapter.notifyDataSetChanged();
            }

        }
    }
}
