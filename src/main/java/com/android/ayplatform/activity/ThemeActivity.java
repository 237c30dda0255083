package com.android.ayplatform.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.android.ayplatform.wulian.R;
import com.galveza.component_login.entity.ThemeEntity;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;
import com.galveza.export.router.RouterTable;

import app.theme.ThemeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题选择: a user with more than one home module picks one here; the main screen opens with it.
 */
@Route(path = RouterTable.PATH_PAGE_THEME_MAIN)
public class ThemeActivity extends BaseActivity {

    public final List<ThemeEntity.ResultBean.ModListBean> modList = new ArrayList<>();
    public ThemeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_theme_activity_theme, "");
        RecyclerView recyclerView = findViewById(R.id.theme_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ThemeAdapter(this, modList);
        adapter.setOnItemClickListener((view, position, holder) -> {
            ARouter.getInstance().build(RouterTable.PATH_PAGE_MAIN)
                    .withBoolean("needCheckAppNotice", true)
                    .withBoolean("multiNumber", true)
                    .withParcelable("entity", modList.get(position))
                    .navigation(this);
            finish();
        });
        recyclerView.setAdapter(adapter);
        showProgress();
        LoginServieImpl.getThemeInfo(new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                ToastUtil.getInstance().showShortToast(e.message);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                hideProgress();
                ThemeEntity entity = JSON.parseObject(s, ThemeEntity.class);
                getTitleView().setText(entity.getResult().getNavName());
                modList.clear();
                modList.addAll(entity.getResult().getModList());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
