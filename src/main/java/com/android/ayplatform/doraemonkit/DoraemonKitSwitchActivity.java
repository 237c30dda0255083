/*
 * Lets a tester change either the server base URL or a chat app key, then restarts the app.
 * onCreate reads the mode from the intent, shows the current value from Cache, fills a preset
 * list, and wires up the input field, confirm button and list. Tapping a preset or pressing
 * confirm leads to showSwitchConfirmDialog, whose confirm button calls onSwitchConfirmed to apply
 * the value and relaunch. The preset list is shared with the adapter, so it must be filled before
 * the adapter is built.
 */
package com.android.ayplatform.doraemonkit;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.util.CleanCacheUtil;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.UrlUtil;
import com.altano.base.cache.Cache;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.view.AlertDialog;

import app.ui.binding.DoraemonKitSwitchBinding;
import com.blankj.utilcode.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DoraemonKitSwitchActivity extends BaseActivity {
    public static final String TAG = "DoraemonKitSwitchActivity";

    /**
     * Values of the switchMode intent extra; each one picks its own preset list, cache key and
     * dialog text.
     */
    public static final int DORAEMON_KIT_SWITCH_APP_ENV = 0;
    public static final int DORAEMON_KIT_SWITCH_QCHAT_KEY = 1;

    /**
     * Handed to the adapter by reference, so its contents are exactly what the list shows.
     */
    private final List<DoraemonKitSwitchBean> dataList = new ArrayList<>();
    private DoraemonKitSwitchBinding binding;
    private String title;
    private int switchMode;

    /**
     * Empty input stops here with a toast; any other text goes on to the confirm dialog unchecked.
     */
    private void onConfirmClick(View view) {
        String text = binding.doraemonKitEt.getText().toString();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.getInstance().showShortToast("请输入内容");
            return;
        }
        showSwitchConfirmDialog(text);
    }

    /**
     * In URL mode the text must pass UrlUtil.isLink; a valid link is set live in BaseInfo.URL and
     * cached, and the share cache and org data are cleared. In key mode the text is cached with no
     * check.
     */
    private void onSwitchConfirmed(AlertDialog dialog, String text, View view) {
        dialog.dismiss();

        if (switchMode == DORAEMON_KIT_SWITCH_APP_ENV) {
            if (UrlUtil.isLink(text)) {
                BaseInfo.URL = text;

                //将选择的地址存储起来，并在重启app后生效
                Cache.put("doraemonkit_app_url", text);
                CleanCacheUtil.clearShareCache(DoraemonKitSwitchActivity.this);
                //切换配置之后请清空企业数据
                OrgServiceUtil.getOrgStructureService().cleanCacheOrg();
            } else {
                ToastUtil.getInstance().showShortToast("输入的内容不合法");
            }
        } else if (switchMode == DORAEMON_KIT_SWITCH_QCHAT_KEY) {
            Cache.put("doraemonkit_qchat_key", text);
        }

        //重启应用
        AppUtils.relaunchApp(true);
    }

    /**
     * Resets dataList to four presets. The first argument is the value, shown as the name and
     * later applied; the second is a label, shown as the type.
     */
    private void genAppEnvData() {
        if (!dataList.isEmpty()) {
            dataList.clear();
        }
        DoraemonKitSwitchBean bean = new DoraemonKitSwitchBean("http://debug.env.example:39000", "debug测试环境");
        dataList.add(bean);

        bean = new DoraemonKitSwitchBean("http://integration.env.example", "integration环境");
        dataList.add(bean);

        bean = new DoraemonKitSwitchBean("https://release.env.example", "release环境");
        dataList.add(bean);

        bean = new DoraemonKitSwitchBean("https://www.env.example", "master线上环境");
        dataList.add(bean);
    }

    /**
     * Same pattern as genAppEnvData, but with three chat key presets.
     */
    private void genQChatKeyData() {
        if (!dataList.isEmpty()) {
            dataList.clear();
        }
        DoraemonKitSwitchBean bean = new DoraemonKitSwitchBean("YOUR_QCHAT_APP_KEY_DEBUG_1", "debug测试环境1");
        dataList.add(bean);

        bean = new DoraemonKitSwitchBean("YOUR_QCHAT_APP_KEY_DEBUG_2", "debug测试环境2");
        dataList.add(bean);

        bean = new DoraemonKitSwitchBean("YOUR_QCHAT_APP_KEY_MASTER", "master线上环境");
        dataList.add(bean);
    }

    private void readIntent() {
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "切换配置";
        }
        // A missing switchMode extra means URL mode.
        switchMode = getIntent().getIntExtra("switchMode", DORAEMON_KIT_SWITCH_APP_ENV);
    }

    /**
     * Returns the named application meta-data value. If the package lookup fails or the value is
     * empty, it returns the fixed debug key instead, so the key screen has a value to show.
     */
    @SuppressLint("LongLogTag")
    private String readMetaDataFromApplication(String key) {
        String metaData = null;
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //未读取到配置时使用默认值
        if (TextUtils.isEmpty(metaData)) {
            return "YOUR_QCHAT_APP_KEY_DEBUG_1";
        }
        return metaData;
    }

    @SuppressLint("SetTextI18n")
    private void showSwitchConfirmDialog(String text) {
        AlertDialog dialog = new AlertDialog(DoraemonKitSwitchActivity.this);
        dialog.setCannotCancel();
        dialog.getMessageView().setGravity(Gravity.CENTER);
        dialog.getMessageView().setText("切换配置");
        dialog.getMessageExtraView().setVisibility(View.VISIBLE);
        dialog.getMessageExtraView().setGravity(Gravity.CENTER);

        if (switchMode == DORAEMON_KIT_SWITCH_APP_ENV) {
            dialog.getMessageExtraView().setText("确认切换配置为： " + text + " ？\n点击确认后将重启应用，重启应用时会有短暂黑屏，请耐心等待自动重启完成，重新登录即可。");
        } else if (switchMode == DORAEMON_KIT_SWITCH_QCHAT_KEY) {
            dialog.getMessageExtraView().setText("确认切换配置为： " + text + " ？\n点击确认后将重启应用，重启应用时会有短暂黑屏，请耐心等待自动重启完成。");
        } else {
            dialog.getMessageExtraView().setText("确认切换配置为： " + text + " ？");
        }

        // The positive button carries the 取消 label and only dismisses; the negative button,
        // labelled 确定, is the one that applies the switch.
        dialog.setPositiveButton("取消", view -> dialog.dismiss());
        dialog.setNegativeButton("确定", view -> onSwitchConfirmed(dialog, text, view));
    }

    @Override
    public boolean isNeedLoadUserInfo() {
        return false;
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, which takes the title read here.
        readIntent();

        binding = DoraemonKitSwitchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), title);

        if (switchMode == DORAEMON_KIT_SWITCH_APP_ENV) {
            // Reads the saved URL, passing BaseInfo.URL as the default.
            String curConfig = Cache.get("doraemonkit_app_url", BaseInfo.URL);
            genAppEnvData();

            binding.doraemonKitTv.setText("当前配置：\n" + curConfig);
            binding.doraemonKitEt.setText(curConfig);

        } else if (switchMode == DORAEMON_KIT_SWITCH_QCHAT_KEY) {
            // The default comes from the RONG_CLOUD_APP_KEY manifest meta-data, read through
            // readMetaDataFromApplication.
            String curConfig = Cache.get("doraemonkit_qchat_key", readMetaDataFromApplication("RONG_CLOUD_APP_KEY"));
            genQChatKeyData();

            binding.doraemonKitTv.setText("当前配置：\n" + curConfig);
            binding.doraemonKitEt.setText(curConfig);
        }

        binding.doraemonKitEt.setOnTouchListener((v, event) -> {
            if (v instanceof EditText) {
                float dx = event.getX();
                // Touches from the left edge of the right padding onward are taken over. With
                // width 600 and total right padding 80, an x of 520 or more counts, and lifting
                // the finger there clears the text.
                if (dx >= (v.getWidth() - ((EditText) v).getTotalPaddingRight())) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        ((EditText) v).getText().clear();
                    }
                    // Consuming every event in that zone keeps the EditText from handling touches
                    // there.
                    return true;
                }
            }
            return false;
        });

        binding.doraemonKitConfirmBt.setOnClickListener(view -> onConfirmClick(view));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.doraemonKitRcv.setLayoutManager(layoutManager);

        // Built after genAppEnvData or genQChatKeyData has run, so the first layout already has
        // the presets.
        DoraemonKitSwitchAdapter adapter = new DoraemonKitSwitchAdapter(dataList);
        binding.doraemonKitRcv.setAdapter(adapter);
        binding.doraemonKitRcv.setHasFixedSize(true);

        adapter.setOnDoraemonKitSwitchItemClickListener(new DoraemonKitSwitchAdapter.OnDoraemonKitSwitchItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //弹出弹窗确认选择的内容
                DoraemonKitSwitchBean bean = dataList.get(position);
                // The bean's name is the URL or key itself, so that is what gets confirmed and
                // applied.
                showSwitchConfirmDialog(bean.getName());
            }

            @Override
            public void onItemLongClick(int position) {
                ToastUtil.getInstance().showShortToast("已复制配置到输入框");
                DoraemonKitSwitchBean bean = dataList.get(position);
                // A long press only copies the value for editing; nothing is applied until
                // confirm.
                binding.doraemonKitEt.setText(bean.getName());
            }
        });
    }
}
