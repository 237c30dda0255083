/*
 * Handles the reply to the seal list request that SealSelectFragment sends from onViewCreated. On
 * the success code it copies each returned device's MAC onto the fragment's SealBean with the same
 * name, then preselects the first seal and shows its name. On any other code it shows the server's
 * message as a toast. Both the success and failure paths hide the progress indicator shown before
 * the request, and all results are written straight into the fragment's public seals, selectedSeal
 * and sealNameView fields.
 */
package com.galveza.sealmanager.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.export.sealManager.Config;
import com.galveza.sealmanager.bean.SealBean;

public class SealListCallback extends AyResponseCallback {

    public final SealSelectFragment fragment;

    public SealListCallback(SealSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        fragment.getBaseActivity().hideProgress();
        JSONObject response = JSON.parseObject((String) result);
        // Only code 1000000 counts as success; in that case result.data holds one object per
        // device.
        if(response.getInteger("code") == 1000000){
            JSONObject resultDataObject = response.getJSONObject("result");
            JSONArray data = resultDataObject.getJSONArray("data");
            // Attach each device's MAC address to the seal with the same name
            for (int i = 0; i < data.size(); i++) {
                JSONObject sealObject = data.getJSONObject(i);
                // The first bean with an equal name gets the MAC and the search stops there. Seals
                // with no matching device keep whatever MAC they had, and connectSeal rejects a
                // seal whose MAC is empty.
                for (SealBean sealBean : fragment.seals) {
                    if(sealBean.getName().equals(sealObject.getString(Config.SEAL_NAME_KEY))){
                        sealBean.setMac(sealObject.getString(Config.SEAL_MAC_KEY));
                        break;
                    }
                }

            }
            // Always picks the first seal, even one that received no MAC; with an empty list
            // selectedSeal stays unchanged.
            if(fragment.seals.size() > 0) fragment.selectedSeal = fragment.seals.get(0);
            if(fragment.selectedSeal != null) fragment.sealNameView.setText(fragment.selectedSeal.getName());
        }else{
            fragment.showToast(response.getString("msg"));
        }
    }

    @Override
    public void onFail(ApiException e) {
        // On failure the fragment is left as it was, so no MACs are set and nothing is
        // preselected.
        super.onFail(e);
        fragment.getBaseActivity().hideProgress();
    }


}
