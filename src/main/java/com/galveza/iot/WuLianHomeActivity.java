package com.galveza.iot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.BaseFragment;
import com.altano.base.utils.DensityUtil;
import com.galveza.components_tabs_viewpager.indicator.Indicator;
import com.galveza.components_tabs_viewpager.indicator.IndicatorViewPager;
import com.galveza.iot.databinding.QyIotActivityHomeBinding;
import com.galveza.iot.fragment.WuLianJianCeFragment;
import com.galveza.iot.fragment.WuLianJianKongFragment;

import java.util.Stack;

@Route(path = "/iot/WuLianHomeActivity")
public class WuLianHomeActivity extends BaseActivity
        implements IndicatorViewPager.OnIndicatorPageChangeListenerEx {

    private MyAdapter adapter;

    private QyIotActivityHomeBinding binding;

    private IndicatorViewPager indicatorViewPager;

    private String companyName;
    private String companyId;
    public LinearLayout rightLayout;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QyIotActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        companyId = intent.getStringExtra("companyId");
        companyName = intent.getStringExtra("companyName");
        init();
        // The "conversation" extra opens on the second tab ("视频巡检"), without animation.
        if (getIntent().getBooleanExtra("conversation", false)) {
            indicatorViewPager.setCurrentItem(1, false);
        }
    }

    private void init() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.activity_home_viewPager);
        Indicator indicator = (Indicator) findViewById(R.id.activity_home_indicator);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setOnIndicatorPageChangeListener(this);
        adapter = new MyAdapter(getSupportFragmentManager());
        indicatorViewPager.setAdapter(adapter);
        indicatorViewPager.setPageCanScroll(true);
        // Both limits exceed the tab count of 2, so both pages are kept alive.
        indicatorViewPager.setPageOffscreenLimit(4);
        indicatorViewPager.setPagePrepareNumber(4);
        // Called once by hand with -1 as the old item, since no page change has happened yet.
        onIndicatorPageChange(-1, indicatorViewPager.getCurrentItem());
    }

    @Override
    public void Back() {
        // 首页点返回变Home键
        Intent home = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK is needed to launch the launcher's home activity from this task.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivityWithNoAnim(home);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("conversation", false)) {
            indicatorViewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void onItemSelected(View view, int select, int preSelect) {
        // Fragments are reached by position in fragmentStack, which holds them in creation order,
        // not tab order.
        if (select >= 0 && select < getAllFragment().size() && getFragmentWithPosition(select) != null) {
            getFragmentWithPosition(select).load();
        }
    }

    @Override
    public void onIndicatorPageChange(int oldItem, int newItem) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    public class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * tabNames, tabTags and tabIcons are indexed in parallel and must keep the same length and
         * order.
         */
        private String[] tabNames = new String[]{"数据巡检", "视频巡检"};
        private String[] tabTags = new String[]{"JIANCE", "JIANKONG"};

        private int[] tabIcons = new int[]{
                R.drawable.qy_iot_home_wulian_jiance_selector,
                R.drawable.qy_iot_home_wulian_jiankong_selector
        };

        private LayoutInflater inflater;

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // convertView is ignored and a new tab view is always inflated.
            convertView = inflater.inflate(R.layout.qy_iot_wulian_tab_home, container, false);
            TextView txt_title = (TextView) convertView.findViewById(R.id.tab_home_title);
            txt_title.setText(tabNames[position]);

            ImageView imgv = (ImageView) convertView.findViewById(R.id.tab_home_icon);
            imgv.setImageResource(tabIcons[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // A fragment is reused by tag; otherwise it is created and stored so later lookups
            // return the same instance.
            BaseFragment fragment = getFragmentWithTag(tabTags[position]);

            if (null != fragment) {
                return fragment;
            } else {
                fragment = createFragment(tabTags[position]);
                addFragment(fragment, tabTags[position]);
            }
            return fragment;
        }

        public BaseFragment getCurrentFragment(int position) {
            return getFragmentWithTag(tabTags[position]);
        }
    }


    // 获取对应的Fragment
    public BaseFragment createFragment(String tag) {
        // Unknown tags return null, and addFragment would then fail on it.
        BaseFragment fragment = null;
        if("JIANCE".equals(tag)){
            fragment = new WuLianJianCeFragment();
        }else if("JIANKONG".equals(tag)){
            fragment = new WuLianJianKongFragment();
        }
        return fragment;
    }

    // FragmentStack管理
    private Stack<BaseFragment> fragmentStack = new Stack<>();

    /**
     * 添加Fragment
     */
    public void addFragment(BaseFragment frgmnt, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        frgmnt.setArguments(bundle);
        fragmentStack.push(frgmnt);
    }

    /**
     * 获取所有Fragment
     */
    public java.util.Stack<BaseFragment> getAllFragment() {
        return fragmentStack;
    }

    /**
     * 获取第position个Fragment
     */
    public BaseFragment getFragmentWithPosition(int position) {
        // Positions out of range return null rather than throwing.
        if (position >= 0 && fragmentStack.size() > 0 && position < fragmentStack.size()) {
            return fragmentStack.get(position);
        }
        return null;
    }

    /**
     * 判断是否存在有对应Fragment，遇到空项时返回null
     */
    @Override
    public BaseFragment getFragmentWithTag(String tag) {
        BaseFragment frmnt = null;
        for (int i = 0; i < fragmentStack.size(); i++) {
            // A null entry ends the search and returns null even if a later entry matches the tag.
            if (null == (frmnt = fragmentStack.get(i))
                    || tag.equals(frmnt.getArguments().getString("tag"))) {
                return frmnt;
            }
        }
        return null;
    }

    /**
     * 用于消息未读数量
     */
    public void messageTips(int position, String num) {
        if (position < 0) return;
        View view = indicatorViewPager.getIndicatorView().getItemView(position);

        // The value "-1" hides the badge; an empty string shows a 9dp dot with no text.
        if (num.equals("-1")) {
            view.findViewById(R.id.tab_num_layout).setVisibility(View.GONE);
        } else {

            view.findViewById(R.id.tab_num_layout).setVisibility(View.VISIBLE);
            TextView txt_tips = (TextView) view.findViewById(R.id.tab_num);
            txt_tips.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(num)) {
                txt_tips.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 9), DensityUtil.dip2px(this, 9)));
                txt_tips.setText("");
            } else {
                // Counts longer than two characters, such as "100", are shown as "99+" in a wider
                // badge.
                if (num.length() > 2) {
                    txt_tips.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 16)));
                    txt_tips.setText("99+");
                } else {
                    txt_tips.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 16), DensityUtil.dip2px(this, 16)));
                    txt_tips.setText(num);
                }
            }
        }
    }

    /**
     * 重载fragment
     */
    public void reload() {
        onResumeFragments();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity directly, bypassing the Back override that sends the user
        // home.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
