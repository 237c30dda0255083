/*
 * Shows a two-tab pager of a chat's shared history: files on the first tab, images on the second.
 * The conversation is named by the targetId, entId and isGroup intent extras. Both tab fragments
 * are built once from those extras, and the tab strip follows the pager. A search icon, shown only
 * while the first tab is selected, opens a search screen with the same three extras. Results that
 * reach this activity are passed on to both fragments.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.flyco.tablayout.SlidingTabLayout;
import com.galveza.fontlib.IconTextView;

import java.util.ArrayList;

@Route(path = "/chat/FileImageHistoryActivity")
public class FileImageHistoryActivity extends BaseActivity {
    private String targetId;
    private boolean isGroup = false;
    private String entId;
    /**
     * Pager pages in order. Index 0 is the file list and index 1 the image list, matching mTitles
     * and the icon rule in onPageSelected.
     */
    private ArrayList<Fragment> mFagments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private ImageView back;
    private TextView title;
    private IconTextView iconWrite;
    private String[] mTitles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_file_history);
        mTitles = new String[]{AppResourceUtils.getResourceString(this, R.string.qy_resource_file), AppResourceUtils.getResourceString(this, R.string.qy_chat_pic)};
        targetId = getIntent().getStringExtra("targetId");
        entId = getIntent().getStringExtra("entId");
        isGroup = getIntent().getBooleanExtra("isGroup", false);

        // When the caller passes a null or empty enterprise id, the current user's cached id is
        // used instead, before initView hands it to the fragments.
        if (TextUtils.isEmpty(entId)){
            entId = Cache.get("CacheKey_USER_ENT_ID");
        }

        // Must run after the extras are read, because initView passes targetId, entId and isGroup
        // to the fragments and to the search intent.
        initView();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    private void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        iconWrite = findViewById(R.id.icon_write);
        slidingTabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.content);

        title.setText(isGroup ? getResources().getString(R.string.qy_chat_file_g_image) : getResources().getString(R.string.qy_chat_file_n_image));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iconWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FileImageHistoryActivity.this, FileHistorySearchActivity.class);
                intent.putExtra("targetId",targetId);
                intent.putExtra("isGroup",isGroup);
                intent.putExtra("entId",entId);
                startActivityWithNoAnim(intent);
                // Called right after starting the search screen, so that screen enters with the
                // search_in animation while this one plays none.
                FileImageHistoryActivity.this.overridePendingTransition(R.anim.search_in,0);
            }
        });

        mFagments.add(new FileHistoryFragment(entId,isGroup,targetId));
        mFagments.add(new ImageHistoryFragment(entId,isGroup,targetId));

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // The tab layout is attached after the pager has its adapter, so it can read the page
        // count and titles.
        slidingTabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // The search icon applies only to files: it shows on page 0 and hides on any other
                // page. This runs only when the page changes, so before the first swipe the icon
                // keeps the visibility the layout gives it.
                if (i==0){
                    iconWrite.setVisibility(View.VISIBLE);
                }else {
                    iconWrite.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to both fragments whatever the request code, leaving any filtering
        // to the fragments.
        if(mFagments!=null&&mFagments.size()>0) {
            for (Fragment result : mFagments) {
                result.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Serves the prebuilt fragments from mFagments instead of creating one per position, and
     * labels each page from mTitles at the same index.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFagments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return mFagments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
