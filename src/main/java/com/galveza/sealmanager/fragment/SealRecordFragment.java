/*
 * Shows one seal and, on submit, calls updateInstanceNode for it. A successful reply leads through
 * SealRecordCallback to CameraSealActivity, and an OK result from there finishes this activity.
 * The seal comes from the arguments, and the table, record, form and node ids come from the
 * activity's "data" bundle.
 */
package com.galveza.sealmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.altano.appresource.BaseFragment;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.galveza.sealmanager.IdRes;
import com.galveza.sealmanager.LayoutIds;
import com.galveza.sealmanager.SealStrings;
import com.galveza.sealmanager.bean.SealBean;
import com.galveza.sealmanager.inter.SealManagerApi;

import java.util.HashMap;

public class SealRecordFragment extends BaseFragment {
    public SealBean sealBean;
    public TextView nameView;
    /**
     * All ids below are read from the "data" bundle in onCreateView and sent with
     * updateInstanceNode.
     */
    public String mainTableId;
    public String mainRecordId;
    public String slaveTableId;

    public String entId;
    public String app;
    public String formId;
    public String nodeId;

    public SealRecordFragment() {

    }

    /**
     * The seal is kept in the arguments too, so it is restored when the system recreates the
     * fragment through the empty constructor.
     */
    public SealRecordFragment(SealBean sealBean) {
        this.sealBean = sealBean;
        Bundle args = new Bundle();
        args.putParcelable("sealBean", sealBean);
        setArguments(args);
    }

    public final void submitRecord(View view) {
        try {
            // The counts arrive as strings; null or non-numeric text throws and lands in the catch
            // with the times_error toast.
            int normalTimes = Integer.parseInt(sealBean.getNormalTimes());
            int duringTimes = Integer.parseInt(sealBean.getDuringTimes());
            // Submitting needs at least one count above zero: normal "0" with during "0" stops
            // here, while normal "0" with during "3" goes on.
            if (normalTimes <= 0 && duringTimes <= 0) {
                showToast(getString(SealStrings.no_remaining_times));
            } else {
                getBaseActivity().showProgress();
                HashMap<String, String> params = new HashMap<>();
                params.put("master_table_id", mainTableId);
                params.put("master_record_id", mainRecordId);
                params.put("table_id", slaveTableId);
                params.put("record_id", sealBean.getRecordId());
                // The data parameter is always an empty JSON array, "[]".
                params.put("data", new JSONArray().toJSONString());
                Rx.req(RetrofitManager.create(SealManagerApi.class).updateInstanceNode(entId, app, formId, nodeId, params))
                        .subscribe(new SealRecordCallback(SealRecordFragment.this));
            }
        } catch (Exception e) {
            // The catch also covers anything thrown while building or sending the request, and
            // shows the same times message.
            showToast(getString(SealStrings.times_error));
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 290 is the code SealRecordCallback uses to open CameraSealActivity; only RESULT_OK
        // finishes the host activity, so backing out of that screen returns here.
        if (requestCode == 290) {
            //跳转到拍照界面后印记录完成后的回调
            if (resultCode == Activity.RESULT_OK) {
                if (getBaseActivity() != null) {
                    getBaseActivity().finish();
                }
            }

        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(LayoutIds.fragment_seal_record);
        // Views are looked up right after setContentView, so nameView is ready when onViewCreated
        // fills it.
        nameView = (TextView) findViewById(IdRes.seal_name);
        if (getArguments() != null) sealBean = getArguments().getParcelable("sealBean");

        // The launching intent must carry a "data" bundle; without one the next line throws
        // NullPointerException.
        Intent intent = getActivity().getIntent();
        Bundle data = intent.getBundleExtra("data");
        entId = data.getString("entId");
        app = data.getString("app");
        formId = data.getString("formId");
        nodeId = data.getString("nodeId");
        mainTableId = data.getString("mainTableId");
        mainRecordId = data.getString("mainRecordId");
        slaveTableId = data.getString("slaveTableId");

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // sealBean must be set by now, either from the constructor or from the restored arguments.
        nameView.setText(sealBean.getName());


        findViewById(IdRes.submit).setOnClickListener(this::submitRecord);


    }
}
