/*
 * Lets the user pick one seal and connect to it over Bluetooth before moving on to
 * SealRecordFragment. onCreateView builds seals from JSON strings in the intent's "data" bundle.
 * onViewCreated then requests the device list, and SealListCallback fills in MAC addresses and
 * preselects the first seal. The bottom sheet from showSealSheet can change selectedSeal.
 * verifySeal checks the usage counts before connectSeal runs in an AsyncTaskRunner, and
 * onConnectResult swaps in SealRecordFragment when the connection succeeds. The seals,
 * selectedSeal and sealNameView fields are public because SealListCallback writes to them.
 */
package com.galveza.sealmanager.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.view.MaxHeightRecyclerView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.export.sealManager.Config;
import com.galveza.sealmanager.AsyncTaskRunner;
import com.galveza.sealmanager.IdRes;
import com.galveza.sealmanager.LayoutIds;
import com.galveza.sealmanager.SealStrings;
import com.galveza.sealmanager.bean.CommandResult;
import com.galveza.sealmanager.bean.SealBean;
import com.galveza.sealmanager.inter.SealManagerApi;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;
import com.quatatro.zgj.TTCBLEManage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SealSelectFragment extends BaseFragment {

    /**
     * Filled once in onCreateView; the MACs are added later by SealListCallback.
     */
    public List<SealBean> seals = new ArrayList<>();
    /**
     * Null until SealListCallback preselects a seal or the user picks one in the sheet.
     */
    public SealBean selectedSeal;

    public String entId, appId, tableId, viewId;
    public TextView sealNameView;

    /**
     * Holds the name label of one row in the selection sheet.
     */
    public class SealHolder extends BaseHolder {

        public TextView nameView;

        public SealHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdRes.itemNameText);
        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(LayoutIds.sealSelectFragment);
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        if (bundle != null) {
            entId = bundle.getString("entId");
            appId = bundle.getString("sealAppId");
            tableId = bundle.getString("sealTableId");
            viewId = bundle.getString("sealViewId");
            // When the bundle is present it must also contain "sealList", because that list is
            // copied here without a check.
            ArrayList<String> sealListStr = new ArrayList<>(bundle.getStringArrayList("sealList"));

            for (String sealStr : sealListStr) {

                // Each entry is a JSON object read through the Config keys. Usage counts stay
                // strings until verifySeal parses them, and the MAC is not part of this data.
                JSONObject sealObject = JSON.parseObject(sealStr);
                SealBean sealBean = new SealBean();
                sealBean.setRecordId(sealObject.getString(Config.USE_SEAL_RECORD_ID));
                sealBean.setName(sealObject.getString(Config.USE_SEAL_NAME));
                sealBean.setNormalTimes(sealObject.getString(Config.NORMAL_TIMES_KEY));
                sealBean.setDuringTimes(sealObject.getString(Config.DURING_TIMES_KEY));
                seals.add(sealBean);
            }
        }

        // Same fallback as in SealOperateFragment: the cached enterprise id, or an empty string.
        if(TextUtils.isEmpty(entId)) entId = Cache.get("CacheKey_USER_ENT_ID","");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sealNameView = (TextView) findViewById(IdRes.sealNameText);
        findViewById(IdRes.selectSealButton).setOnClickListener(this::onSelectClick);
        findViewById(IdRes.connectButton).setOnClickListener(this::onConfirmClick);
        // Asks for the first page of at most 100 rows, with no filter, newest last_modified first.
        // A seal whose device is not among those rows gets no MAC.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId", appId);
        jsonObject.put("tableId", tableId);
        jsonObject.put("viewId", viewId);
        jsonObject.put("perPage", 100);
        jsonObject.put("start", 0);
        jsonObject.put("searchText", "");
        jsonObject.put("condition", JSON.parse("{\"conditions\":[],\"type\":\"AND\"}"));
        jsonObject.put("order", JSON.parse("[{\"field\":\"last_modified\",\"type\":\"DESC\"}]"));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // SealListCallback hides this indicator on both success and failure.
        getBaseActivity().showProgress();
        Rx.req(RetrofitManager.create(SealManagerApi.class).listDataflow(entId, requestBody)).subscribe(new SealListCallback(this));

    }

    private void onSelectClick(View v) {
        showSealSheet();
    }


    private void onConfirmClick(View v) {
        verifySeal();
    }

    /**
     * Runs in an AsyncTaskRunner. It returns either the parsed SDK reply or a locally built result
     * holding the missing-MAC message and "0" values, so onConnectResult shows that message as a
     * toast.
     */
    private CommandResult connectSeal() {
        CommandResult result = null;
        if (selectedSeal != null && !TextUtils.isEmpty(selectedSeal.getMac())) {
            String connectResult = TTCBLEManage.getInstance().connectDevice(selectedSeal.getMac(), Config.SEAL_SDK_KEY, Config.COMMAND_DURING);
            result = JSON.parseObject(connectResult, CommandResult.class);
        } else {
            result = new CommandResult(getString(SealStrings.sealMacMissing), "0", "0");
        }
        return result;

    }

    /**
     * Ends the progress shown in verifySeal. Status "1" replaces this fragment in
     * fragment_container with SealRecordFragment for selectedSeal, and commitAllowingStateLoss
     * lets the swap run even after state was saved. Any other non-null result shows its content as
     * a toast.
     */
    private void onConnectResult(CommandResult commandResult) {
        getBaseActivity().hideProgress();
        if (getBaseActivity() != null && commandResult != null && "1".equals(commandResult.getStatus())) {
            getBaseActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, 0).replace(IdRes.fragment_container, new SealRecordFragment(selectedSeal)).commitAllowingStateLoss();
        } else if (commandResult != null) {
            showToast(commandResult.getContent());
        }
    }

    public final void showSealSheet() {


        if (seals == null || seals.size() == 0) {
            showToast(getString(SealStrings.noSeals));
            return;
        }

        final BottomSheetDialog dialog = new BottomSheetDialog(requireActivity());
        // Inflated without a parent because the dialog supplies the container through
        // setContentView.
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(getActivity()).inflate(LayoutIds.sealSheet, null, false);
        MaxHeightRecyclerView sealRecyclerView = contentView.findViewById(IdRes.sealListView);
        sealRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter reads seals directly, so each row shows the list as it is at bind time.
        BaseRecyclerAdapter baseRecyclerAdapter = new BaseRecyclerAdapter() {
            @Override
            public int getItemCount() {
                return seals.size();
            }

            @Override
            public void onBindViewHolder(BaseHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                SealHolder vh = ((SealHolder) holder);
                vh.nameView.setText(seals.get(position).getName());
            }

            @androidx.annotation.NonNull
            @Override
            public BaseHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
                View convertView = LayoutInflater.from(getActivity()).inflate(LayoutIds.sealItem, parent, false);
                return new SealHolder(convertView);
            }

        };

        sealRecyclerView.setAdapter(baseRecyclerAdapter);
        // A tap stores the chosen seal, updates the label on the screen and closes the sheet.
        baseRecyclerAdapter.setOnItemClickListener((view, position, holder) -> {
            selectedSeal = seals.get(position);
            if (selectedSeal != null) {
                sealNameView.setText(selectedSeal.getName());
            }
            dialog.dismiss();
        });

        dialog.setContentView(contentView);
        // If the sheet's frame is found, the sheet opens fully expanded, skips the collapsed state
        // and cannot be dragged away; a touch outside still closes it.
        FrameLayout frameLayout = dialog.findViewById(IdRes.bottomSheet);
        dialog.setCanceledOnTouchOutside(true);
        if (frameLayout != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setHideable(false);
        }
        dialog.show();
    }

    public final void verifySeal() {

        if (seals == null || seals.size() == 0) {
            showToast(getString(SealStrings.noSeals));
            return;
        }

        // Without a selection both counts stay 0, so the user gets the noUseTimes toast. Counts
        // must be numeric strings; for example "0" and "2" passes the check, while "0" and "0" is
        // rejected.
        int normalTimes = 0;
        int duringTimes = 0;
        if (selectedSeal != null) {
            normalTimes = Integer.parseInt(selectedSeal.getNormalTimes());
            duringTimes = Integer.parseInt(selectedSeal.getDuringTimes());
        }
        if (normalTimes == 0 && duringTimes == 0) {
            showToast(getString(SealStrings.noUseTimes));
            return;
        }

        getBaseActivity().showProgress();

        // The connection runs in the background, and onConnectResult hides the progress indicator
        // again.
        new AsyncTaskRunner().execute(this::connectSeal, this::onConnectResult);
    }


}
