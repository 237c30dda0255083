/*
 * Lets the user choose one of several home modules. loadFirst fetches the theme JSON, fills
 * allMods and sets the title from the navigation name. filter copies the mods matching the search
 * text into modList, which the adapter displays. Tapping a mod opens the main screen with it as
 * "entity" and closes this screen.
 */
package com.android.ayplatform.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.component_login.entity.ThemeEntity;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;
import com.galveza.component_login.utils.TextWatcherImpl;
import com.galveza.export.router.RouterTable;

import app.theme.ThemeAdapter;
import app.ui.binding.QyAcThemeBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题选择: a user with more than one home module picks one here (the search field filters them by
 * name); the main screen opens with it.
 */
@Route(path = RouterTable.PATH_PAGE_THEME_MAIN)
public class ThemeActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {

    /**
     * The full fetched list. Only loadFirst replaces its contents.
     */
    public final List<ThemeEntity.ResultBean.ModListBean> allMods = new ArrayList<>();
    /**
     * The filtered subset, held by reference by the adapter and mutated in place by filter. The
     * click handler indexes into this list, not allMods, so positions match what is shown.
     */
    public final List<ThemeEntity.ResultBean.ModListBean> modList = new ArrayList<>();
    public QyAcThemeBinding binding;
    public ThemeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QyAcThemeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), "");
        adapter = new ThemeAdapter(this, modList);
        // Shows the modules in a grid of three columns.
        binding.srvTheme.setLayoutManager(new GridLayoutManager(this, 3));
        binding.srvTheme.setAdapter(adapter);
        binding.srvTheme.setOnItemClickListener((view, position, holder) -> {
            ARouter.getInstance().build(RouterTable.PATH_PAGE_MAIN)
                    .withBoolean("needCheckAppNotice", true)
                    .withBoolean("multiNumber", true)
                    .withParcelable("entity", modList.get(position))
                    .navigation(this);
            // Finished so that Back from the main screen does not return here.
            finish();
        });
        binding.srvTheme.setOnRefreshLoadLister(this);
        binding.etTheme.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        binding.imClear.setOnClickListener(v -> binding.etTheme.setText(""));
        // Starts the first load, which calls loadFirst.
        binding.srvTheme.startLoadFirst();
    }

    @Override
    public void loadFirst() {
        LoginServieImpl.getThemeInfo(new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                binding.srvTheme.onFinishRequest(true, false);
                ToastUtil.getInstance().showShortToast(e.message);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                ThemeEntity entity = JSON.parseObject(s, ThemeEntity.class);
                getTitleView().setText(entity.getResult().getNavName());
                allMods.clear();
                allMods.addAll(entity.getResult().getModList());
                // Re-applies the current search text, so results that arrive after typing still
                // match what was typed.
                filter(binding.etTheme.getText().toString());
                binding.srvTheme.onFinishRequest(false, false);
            }
        });
    }

    @Override
    public void loadNext() {
    }

    private void filter(String key) {
        modList.clear();
        for (ThemeEntity.ResultBean.ModListBean mod : allMods) {
            // An empty key keeps every mod. Otherwise a mod is kept only when its name contains
            // the key, matched case-sensitively, and null names drop out. Example: "Sal" keeps
            // "Sales" but not "sales".
            if (TextUtils.isEmpty(key) || (mod.getMod_name() != null && mod.getMod_name().contains(key))) {
                modList.add(mod);
            }
        }
        binding.srvTheme.notifyDataSetChanged();
    }
}
