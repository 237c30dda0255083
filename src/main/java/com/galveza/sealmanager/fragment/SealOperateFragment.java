/*
 * Operates a seal that is already connected and submits the result. The two command buttons run
 * outStretchSeal or openLid through TTCBLEManage inside an AsyncTaskRunner, parse the JSON reply
 * into a CommandResult, and show its content only when the status is not "1". The submit button
 * sends deleteFormInfo for the current record, and SealSubmitCallback closes the activity when
 * that succeeds. The ids come from the activity's "data" bundle in onCreateView, so they are in
 * place before onViewCreated wires the buttons.
 */
package com.galveza.sealmanager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseFragment;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.galveza.sealmanager.AsyncTaskRunner;
import com.galveza.sealmanager.IdRes;
import com.galveza.sealmanager.LayoutIds;
import com.galveza.sealmanager.bean.CommandResult;
import com.galveza.sealmanager.inter.SealManagerApi;
import com.quatatro.zgj.TTCBLEManage;

public class SealOperateFragment extends BaseFragment {

    /**
     * All ids are filled in onCreateView; title is taken from the arguments when they exist.
     */
    public String entId, tableId, appId, recordId, title;

    public SealOperateFragment() {

    }

    /**
     * The entId argument is ignored; onCreateView reads it from the intent bundle instead. The
     * title is kept in the arguments too, so it is restored when the system recreates the fragment
     * through the empty constructor.
     */
    public SealOperateFragment(@Nullable String title, @Nullable String entId){
        this.title = title;
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // The activity must be started with a "data" bundle extra, because its values are read
        // here without a null check.
        Bundle intentBundle = requireActivity().getIntent().getBundleExtra("data");
        setContentView(LayoutIds.sealOperateFragment);
        // Reading the title from the arguments lets a recreated instance get it back after the
        // empty constructor cleared the field.
        if (getArguments() != null) title = getArguments().getString("title");
        appId = intentBundle.getString("appId");
        tableId = intentBundle.getString("tableId");
        entId = intentBundle.getString("entId");
        recordId = intentBundle.getString("recordId");

        // When the bundle has no entId, the cached enterprise id is used, with an empty string as
        // the default.
        if(TextUtils.isEmpty(entId)) entId = Cache.get("CacheKey_USER_ENT_ID","");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleView = (TextView) findViewById(IdRes.sealNameText);
        titleView.setText(title);

        findViewById(IdRes.outStretchButton).setOnClickListener(this::onOutStretchClick);
        findViewById(IdRes.openLidButton).setOnClickListener(this::onOpenLidClick);
        findViewById(IdRes.submitButton).setOnClickListener(this::onSubmitClick);

    }


    private void onOutStretchClick(View v) {
        // The first lambda does the blocking command call and the JSON parse, and its return value
        // is passed to onOutStretchResult.
        new AsyncTaskRunner().execute(() -> {
            String outStretchResult = TTCBLEManage.getInstance().outStretchSeal();
            return JSON.parseObject(outStretchResult, CommandResult.class);
        }, this::onOutStretchResult);
    }

    private void onOpenLidClick(View v) {
        new AsyncTaskRunner().execute(() -> {
            String openLidResult = TTCBLEManage.getInstance().openLid();
            return JSON.parseObject(openLidResult, CommandResult.class);
        }, this::onOpenLidResult);
    }

    public final void onSubmitClick(View v) {
        getBaseActivity().showProgress();
        // recordId is wrapped in brackets to form a one-element list, for example "abc" becomes
        // "[abc]" with no quotes. The progress indicator is hidden by SealSubmitCallback.
        Rx.req(RetrofitManager.create(SealManagerApi.class)
                .deleteFormInfo(entId, tableId, appId, "[" + recordId + "]")).subscribe(new SealSubmitCallback(this));

    }

    private void onOutStretchResult(CommandResult commandResult) {
        // Status "1" is success and shows nothing. Any other status shows the device's content
        // text, and a null result is ignored.
        if (commandResult != null && !"1".equals(commandResult.getStatus())) showToast(commandResult.getContent());
    }

    private void onOpenLidResult(CommandResult commandResult) {
        if (commandResult != null && !"1".equals(commandResult.getStatus())) showToast(commandResult.getContent());
    }


}
