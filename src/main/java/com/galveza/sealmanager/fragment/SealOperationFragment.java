/*
 * Drives a connected seal: three buttons send device commands (outStretchSeal, openLid,
 * commonStamp), and a bind button registers the seal. Binding first writes sealName to the device
 * through requestSealNameUpdate. Only when that reply has status "1" does bindSeal post a form
 * record to the server, which SealSaveCallback handles. sealName and mac come from the arguments,
 * while appId, tableId and entId come from the activity's "data" bundle, with entId falling back
 * to a cached value.
 */
package com.galveza.sealmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.utils.TimeFormatUtil;
import com.galveza.export.sealManager.Config;
import com.galveza.sealmanager.AsyncTaskRunner;
import com.galveza.sealmanager.IdRes;
import com.galveza.sealmanager.LayoutIds;
import com.galveza.sealmanager.bean.CommandResult;
import com.galveza.sealmanager.inter.SealManagerApi;
import com.quatatro.zgj.TTCBLEManage;

import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SealOperationFragment extends BaseFragment {
    public String mac;
    /**
     * appId, tableId and entId are read in onCreateView and sent with the bind request.
     */
    public String appId;
    public String tableId;
    public String entId;

    public String sealName;

    public SealOperationFragment() {

    }

    /**
     * The name and mac are kept in the arguments too, so they are restored when the system
     * recreates the fragment through the empty constructor.
     */
    public SealOperationFragment(String sealName, String mac) {
        this.sealName = sealName;
        this.mac = mac;
        Bundle args = new Bundle();
        args.putString("sealName", sealName);
        args.putString("mac", mac);
        setArguments(args);
    }


    /**
     * The device call runs through AsyncTaskRunner and its reply goes to bindSeal, so the server
     * record is written only after the device has accepted the new name.
     */
    private void onSaveNameClick(View view) {
        //需要先更新设备的名字，然后进行表单提交

        new AsyncTaskRunner().execute(this::requestSealNameUpdate, commandResult -> SealOperationFragment.this.bindSeal(commandResult));

    }

    private void onOutStretchClick(View view) {
        // Each command follows the same shape: an SDK call, the reply mapped onto CommandResult,
        // then a result handler that shows a toast only on failure.
        new AsyncTaskRunner().execute(() -> {
            CommandResult commandResult;
            String result = TTCBLEManage.getInstance().outStretchSeal();
            commandResult = JSON.parseObject(result, CommandResult.class);
            return commandResult;
        }, commandResult -> SealOperationFragment.this.onOutStretchResult(commandResult));

    }

    private void onOpenLidClick(View view) {
        new AsyncTaskRunner().execute(() -> {
            CommandResult commandResult;
            String result = TTCBLEManage.getInstance().openLid();
            commandResult = JSON.parseObject(result, CommandResult.class);
            return commandResult;
        }, commandResult -> SealOperationFragment.this.onOpenLidResult(commandResult));
    }

    public final void bindSeal(CommandResult commandResult) {
        // A missing reply or one without a status is not "1", so the form is not submitted.
        if (commandResult != null && "1".equals(commandResult.getStatus())) {
            //印章设备校验通过
            User user = (User) Cache.get("CacheKey_USER");
            //表单提交
            JSONObject dataJson = new JSONObject();
            // Needs a User cached under "CacheKey_USER"; that user's real name goes into the
            // record as the binder.
            Date date = new Date();
            dataJson.put(Config.SEAL_TIMES_KEY, "");
            dataJson.put(Config.SEAL_BIND_PERSON_KEY, user.getRealName());
            dataJson.put(Config.SEAL_MAC_KEY, mac);
            // The bind time uses the pattern yyyy-MM-dd HH:mm:ss, a 24-hour clock with seconds.
            dataJson.put(Config.SEAL_BIND_TIME_KEY, TimeFormatUtil.format("yyyy-MM-dd HH:mm:ss", date));
            dataJson.put(Config.SEAL_NAME_KEY, sealName);
            // Body shape: {appId, data: the fields above, saveMode: "normal", tableId}, sent as
            // UTF-8 JSON.
            JSONObject params = new JSONObject();
            params.put("appId", appId);
            params.put("data", dataJson);
            params.put("saveMode", "normal");
            params.put("tableId", tableId);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
            // Progress shown here is closed by SealSaveCallback on both success and failure.
            getBaseActivity().showProgress();
            Rx.req(RetrofitManager.create(SealManagerApi.class)
                    .createDataflow(entId, requestBody))
                    .subscribe(new SealSaveCallback(SealOperationFragment.this));
        } else if (commandResult != null) {
            showToast(commandResult.getContent());
        }
    }

    private void onOutStretchResult(CommandResult commandResult) {
        // Success is silent, and a null reply also shows nothing.
        if (commandResult != null && !"1".equals(commandResult.getStatus())) {
            showToast(commandResult.getContent());
        }
    }

    private void onOpenLidResult(CommandResult commandResult) {
        if (commandResult != null && !"1".equals(commandResult.getStatus())) {
            showToast(commandResult.getContent());
        }
    }

    /**
     * 请求更新印章的名字
     */
    private CommandResult requestSealNameUpdate() {
        // The device receives the name exactly as stored, including any surrounding spaces kept by
        // SealBindFragment.
        String result = TTCBLEManage.getInstance().updateSealName(sealName);
        return JSON.parseObject(result, CommandResult.class);
    }

    private void onCommonStampClick(View view) {
        new AsyncTaskRunner().execute(() -> {
            CommandResult commandResult;
            String result = TTCBLEManage.getInstance().commonStamp();
            commandResult = JSON.parseObject(result, CommandResult.class);
            return commandResult;
        }, commandResult -> onCommonStampResult(commandResult));

    }

    private void onCommonStampResult(CommandResult commandResult) {
        if (commandResult != null && !"1".equals(commandResult.getStatus())) {
            showToast(commandResult.getContent());
        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(LayoutIds.fragment_seal_operation);
        if (getArguments() != null) {
            sealName = getArguments().getString("sealName");
            mac = getArguments().getString("mac");
        }
        // The launching intent must carry a "data" bundle; without one the next line throws
        // NullPointerException.
        Intent intent = requireActivity().getIntent();
        Bundle data = intent.getBundleExtra("data");
        appId = data.getString("appId");
        tableId = data.getString("tableId");
        entId = data.getString("entId");
        // A missing or empty entId in the bundle is replaced by the value cached under
        // "CacheKey_USER_ENT_ID", with "" as the default.
        if (TextUtils.isEmpty(entId)) {
            entId = Cache.get("CacheKey_USER_ENT_ID", "");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The name shown is the one passed in when the fragment was created, not one read back
        // from the device.
        TextView deviceNameView = (TextView) findViewById(IdRes.seal_name);
        deviceNameView.setText(sealName);

        findViewById(IdRes.out_stretch).setOnClickListener(this::onOutStretchClick);
        findViewById(IdRes.open_lid).setOnClickListener(this::onOpenLidClick);
        findViewById(IdRes.common_stamp).setOnClickListener(this::onCommonStampClick);
        // The bind button starts the two-step sequence: the name update, then the form submit.
        findViewById(IdRes.bind_seal).setOnClickListener(this::onSaveNameClick);


    }


}
