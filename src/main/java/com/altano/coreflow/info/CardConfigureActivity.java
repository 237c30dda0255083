/*
 * A settings screen for how one app's records appear as cards, with up to three tabs: list, board
 * and calendar. Each tab is a fragment in R.id.container, tagged with the tab name. onCreate reads
 * the extras, closes the screen if entId, appId or appType is empty, picks a default cardType and
 * shows only the tabs the app supports. It then requests the card config and hands the result to
 * CardConfigureCallback. viewType (0 list, 1 board, 2 calendar) is the shared state that ties
 * everything together: showCardFragment and onClick set it, updateTabs colours the tabs from it,
 * and saveConfig uses it to choose which CardFieldState field list to upload.
 */
package com.altano.coreflow.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.BaseFragment;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.databinding.DualHeaderBinding;
import com.altano.coreflow.info.util.CardFieldState;
import com.altano.coreflow.proce.interf.AppLabelApi;
import com.altano.coreflow.proce.interfImpl.ResultStringMapper;
import com.altano.coreflow.proce.interfImpl.ResultStringParser2;
import com.galveza.flowbase.model.card.CardConfig;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.fontlib.IconTextView;

import app.icon.IconManager;

import java.util.HashMap;
import java.util.List;

/**
 * 应用配置
 */
public class CardConfigureActivity extends BaseActivity implements ProgressDialogCallBack, View.OnClickListener {
    public String entId = "";
    public String appType;
    public String appId;
    public String cardType;

    public DualHeaderBinding binding;
    /**
     * Passed to InfoFieldConfigFragment whenever the list fragment is created, so it must be set
     * before showCardFragment or switchFragment builds that fragment.
     */
    public boolean listMode;
    /**
     * Index of the active tab: 0 list, 1 board, 2 calendar.
     */
    public int viewType = 0;

    /**
     * These three flags come from the Intent. They decide which tabs are visible and which
     * cardType is used when none was passed.
     */
    public boolean hasBoardView = false;
    public boolean hasCalendarView = false;
    public boolean hasListView = false;

    //0 表格 1 看板
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DualHeaderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), getString(R.string.card_config_activity_title));
        Intent intent = getIntent();
        entId = intent.getStringExtra("entId");
        appType = intent.getStringExtra("appType");
        appId = intent.getStringExtra("appId");
        cardType = intent.getStringExtra("cardType");

        hasBoardView = intent.getBooleanExtra("isHasBoardView", false);
        hasCalendarView = intent.getBooleanExtra("isHasCalendarView", false);
        hasListView = intent.getBooleanExtra("isHasListView", false);

        boolean hasData = true;
        // finish() does not return from onCreate, so hasData gates the rest of the setup.
        if (TextUtils.isEmpty(entId) ||
                TextUtils.isEmpty(appId) ||
                TextUtils.isEmpty(appType)) {
            finish();
            hasData = false;
        }

        if (hasData) {
            // When no cardType extra is given, the default is the first available view in the
            // order list, board, calendar. For example, board and calendar both true gives
            // "board". If all flags are false, cardType stays empty and showCardFragment falls
            // through to the list fragment.
            if (TextUtils.isEmpty(cardType)) {
                if (hasListView) {
                    cardType = "list";
                } else if (hasBoardView) {
                    cardType = "board";
                } else if (hasCalendarView) {
                    cardType = "calendar";
                }
            }
            // Tab mapping used throughout: rightLayout is list, headerLayout is board, and
            // leftLayout is calendar.
            binding.rightLayout.setOnClickListener(this);
            binding.leftLayout.setOnClickListener(this);
            binding.headerLayout.setOnClickListener(this);
            binding.rightIcon.setText(IconManager.resetLoader().getIcon("liebiao"));
            binding.leftIcon.setText(IconManager.resetLoader().getIcon("rili"));

            binding.headerIcon.setText(IconManager.resetLoader().getIcon("kanban"));
            // If list is the only view, the whole tab bar is hidden. Otherwise each tab is shown
            // only when its flag is true.
            if (!hasBoardView && !hasCalendarView && hasListView) {
                binding.centerLayout.setVisibility(View.GONE);
            } else {
                binding.centerLayout.setVisibility(View.VISIBLE);
                binding.rightLayout.setVisibility(hasListView ? View.VISIBLE : View.GONE);
                binding.leftLayout.setVisibility(hasCalendarView ? View.VISIBLE : View.GONE);
                binding.headerLayout.setVisibility(hasBoardView ? View.VISIBLE : View.GONE);

            }
            // The save button is installed before the config request, so it is available while the
            // request is running.
            initHeadRightView();
            Rx.req(RetrofitManager.create(AppLabelApi.class).getAppCardConfig(entId, appType, appId), new ResultStringMapper())
                    .subscribe(new CardConfigureCallback(this, this));
        }
    }


    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    /**
     * Static and returns its argument, so a caller can store listMode on the activity and use the
     * value in the same expression.
     */
    public static boolean setListMode(CardConfigureActivity activity, boolean listMode) {
        activity.listMode = listMode;
        return listMode;
    }

    /**
     * Adds the first fragment for cardType and sets viewType to match, so the tab colours and
     * saveConfig agree with the visible fragment. The fragment is tagged with cardType so
     * switchFragment can find it later. Any value other than "board" or "calendar", including an
     * empty one, gets the list fragment, tagged with cardType unchanged.
     */
    public static void showCardFragment(CardConfigureActivity activity) {
        BaseFragment fragment;
        if ("board".equals(activity.cardType)) {
            activity.viewType = 1;
            fragment = InfoCardFieldFragment.newInstance(activity.entId, activity.appType, activity.appId);
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, activity.cardType)
                    .commit();
        } else if ("calendar".equals(activity.cardType)) {
            activity.viewType = 2;
            fragment = SelectFieldFragment.newInstance(activity.entId, activity.appType, activity.appId);
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, activity.cardType)
                    .commit();
        } else {
            activity.viewType = 0;
            fragment = InfoFieldConfigFragment.newInstance(activity.entId, activity.appType, activity.appId, activity.listMode);
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, activity.cardType)
                    .commit();
        }
        activity.updateTabs();

    }

    /**
     * Reuses the fragment with this tag if one exists; otherwise it creates one, but only for
     * "list", "board" or "calendar". After that, every fragment with a different tag is hidden, so
     * at most one tab's fragment stays visible. Hidden fragments keep their state, because nothing
     * is removed.
     */
    public final void switchFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        BaseFragment baseFragment;
        FragmentTransaction transaction;
        if (fragment == null) {
            switch (tag) {
                case "list":
                    baseFragment = InfoFieldConfigFragment.newInstance(entId, appType, appId, listMode);
                    transaction = getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, baseFragment, tag);
                    transaction.commit();
                    break;
                case "board":
                    baseFragment = InfoCardFieldFragment.newInstance(entId, appType, appId);
                    transaction = getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, baseFragment, tag);
                    transaction.commit();
                    break;
                case "calendar":
                    baseFragment = SelectFieldFragment.newInstance(entId, appType, appId);
                    transaction = getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, baseFragment, tag);
                    transaction.commit();
                    break;
            }

        } else if (fragment.isAdded()) {
            transaction = getSupportFragmentManager().
                    beginTransaction()
                    .show(fragment);
            transaction.commit();
        }
        // Each hide runs in its own transaction. A fragment just added by commit() may not be
        // listed yet, but it would be skipped anyway because its tag matches.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fm : fragments) {
            if (!tag.equals(fm.getTag())) {
                getSupportFragmentManager().
                        beginTransaction()
                        .hide(fm)
                        .commit();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // A click on the tab that is already active is ignored. Otherwise viewType is updated
        // before updateTabs and switchFragment, since both depend on it.
        int id = v.getId();
        if (id == R.id.rightLayout) {
            if (viewType == 0) {
                return;
            }
            viewType = 0;
            updateTabs();
            switchFragment("list");
        } else if (id == R.id.headerLayout) {
            if (viewType == 1) {
                return;
            }
            viewType = 1;
            updateTabs();
            switchFragment("board");
        } else if (id == R.id.leftLayout) {
            if (viewType == 2) {
                return;
            }
            viewType = 2;
            updateTabs();
            switchFragment("calendar");
        }
    }

    /**
     * Enabled tabs use R.color.arc and disabled ones use R.color.aoi, applied to both the icon and
     * its label.
     */
    public final void setTabColors(IconTextView icon, TextView text, boolean enable) {
        int color;
        if (enable) {
            color = getResources().getColor(R.color.arc);
        } else {
            color = getResources().getColor(R.color.aoi);
        }
        icon.setTextColor(color);
        text.setTextColor(color);
    }

    /**
     * Exactly one tab is highlighted for viewType 0, 1 or 2. Any other value leaves the colours
     * unchanged.
     */
    public final void updateTabs() {
        switch (viewType) {
            case 0:
                setTabColors(binding.rightIcon, binding.rightText, true);
                setTabColors(binding.leftIcon, binding.leftText, false);
                setTabColors(binding.headerIcon, binding.headerTitle, false);
                break;
            case 1:
                setTabColors(binding.rightIcon, binding.rightText, false);
                setTabColors(binding.leftIcon, binding.leftText, false);
                setTabColors(binding.headerIcon, binding.headerTitle, true);
                break;
            case 2:
                setTabColors(binding.rightIcon, binding.rightText, false);
                setTabColors(binding.leftIcon, binding.leftText, true);
                setTabColors(binding.headerIcon, binding.headerTitle, false);
                break;
        }
    }

    public final void initHeadRightView() {
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.white_tv_size14, null);
        textView.setText(R.string.save);
        // The save label sits in the header's right slot. Each click calls saveConfig with that
        // view.
        textView.setOnClickListener(v -> saveConfig(v));
        setHeadRightView(textView);
    }

    public final void saveConfig(View v) {
        // Repeated taps in quick succession are dropped, so a save is not sent twice.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            List<CardFieldSelectBean> datas = null;
            // viewType chooses the list that is uploaded: 0 selectFields, 1 selectedFields, 2
            // sortFields. Only list mode also sends the display settings, with booleans encoded as
            // 1 or 0.
            if (viewType == 0) {
                datas = CardFieldState.getInstance().selectFields;
                jsonObject.put("type", "list");
                CardConfig cardConfig = CardFieldState.getInstance().cardConfig;
                jsonObject.put("fieldTitleIsShow", cardConfig.isShowFieldTitle() ? 1 : 0);
                jsonObject.put("moreButtonShow", cardConfig.isShowMore() ? 1 : 0);
                jsonObject.put("showFieldNumber", cardConfig.getShowFieldNumber());
            } else if (viewType == 1) {
                datas = CardFieldState.getInstance().selectedFields;
                jsonObject.put("type", "board");
            } else if (viewType == 2) {
                datas = CardFieldState.getInstance().sortFields;
                jsonObject.put("type", "calendar");
            }

            // Each field is stored under its property name, for example
            // {"type":"board","<property>":{"title":…,"table":…,"field":…}}. Two beans with the
            // same property leave only the later one.
            if (datas != null && !datas.isEmpty()) {
                for (CardFieldSelectBean bean : datas) {
                    String property = bean.getProperty();
                    JSONObject newJson = new JSONObject();
                    newJson.put("title", bean.getTitle());
                    newJson.put("table", bean.getTable());
                    newJson.put("field", bean.getField());
                    jsonObject.put(property, newJson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String config = jsonObject.toString();
        // The server receives appType as "module" and the whole config as one JSON string under
        // "app_config".
        HashMap<String, String> params = new HashMap<>();
        params.put("module", appType);
        params.put("appId", appId);
        params.put("app_config", config);
        // The response is parsed with ResultStringParser2 and handled by
        // CardConfigureSaveCallback.
        Rx.req(RetrofitManager.create(AppLabelApi.class)
                .saveAppCard(entId, params), new ResultStringParser2())
                .subscribe(new CardConfigureSaveCallback(this));
    }
}
