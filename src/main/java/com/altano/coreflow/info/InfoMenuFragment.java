/*
 * Shows one menu label of an info app. It reads ids and the label from its arguments and requests
 * the label's board view when its view is created. On success it stores the returned card fields
 * on the label, posts the record count on the EventBus, and puts an InfoBoardFragment with the
 * same ids in its container. A failed request still posts a count of zero. Coming back with
 * RESULT_OK for request code 768 loads the data again.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.altano.appresource.entity.event.InfoMenuCountEvent;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CastUtil;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.model.InfoLabel;
import com.altano.coreflow.proce.interf.AppLabelApi;
import com.altano.coreflow.proce.interfImpl.CardBoardParser;

import org.greenrobot.eventbus.EventBus;

public class InfoMenuFragment extends InfoBaseFragment {
    /**
     * entId and appId start as empty strings so they are not null when no arguments were set; the
     * other fields stay null.
     */
    public String entId = "";
    public String appId = "";
    public String appType;
    public InfoLabel label;
    public String tableId;

    /**
     * The nodeId parameter is stored under the "tableId" key, and onCreate reads it back into
     * tableId.
     */
    public static InfoMenuFragment newInstance(String entId, String appId, String appType, InfoLabel label, String nodeId) {
        InfoMenuFragment infoLabelFragment = new InfoMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entId", entId);
        bundle.putString("appId", appId);
        bundle.putString("appType", appType);
        bundle.putParcelable("label", label);
        bundle.putString("tableId", nodeId);
        infoLabelFragment.setArguments(bundle);

        return infoLabelFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            entId = arguments.getString("entId");
            appId = arguments.getString("appId");
            appType = arguments.getString("appType");
            label = arguments.getParcelable("label");
            tableId = arguments.getString("tableId");
        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(CoreFlowResourceIds.infoMenuLayout);
        // loadData reads label.id, so the fragment must have been created with arguments that hold
        // the label, as newInstance provides.
        loadData();
    }

    public final void loadData() {
        // onSuccess expects the parsed reply to be an array with the count as an Integer at index
        // 0 and the field list at index 1.
        Rx.req(RetrofitManager.create(AppLabelApi.class).getBoardAppView(entId, appType, appId, label.id), new CardBoardParser())
                .subscribe(new AyResponseCallback<Object[]>() {
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        EventBus.getDefault().post(new InfoMenuCountEvent(0, appId, label.id));
                    }

                    @Override
                    public void onSuccess(Object[] objs) {
                        // A reply that arrives while the fragment is not visible is dropped. No
                        // count event is posted and no fragment transaction runs.
                        if (!isVisible()) {
                            return;
                        }

                        int count = (Integer) objs[0];
                        label.customView.setFields(CastUtil.cast(objs[1]));
                        EventBus.getDefault().post(new InfoMenuCountEvent(count, appId, label.id));

                        Fragment fragment = new InfoBoardFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("entId", entId);
                        bundle.putString("appId", appId);
                        bundle.putString("appType", appType);
                        bundle.putParcelable("label", label);
                        bundle.putInt("position", 0);
                        bundle.putString("tableId", tableId);
                        fragment.setArguments(bundle);
                        // replace swaps out the board fragment from an earlier load, so a reload
                        // after an activity result does not stack fragments in the container.
                        getChildFragmentManager().beginTransaction().replace(ViewIds.infoMenuContainer, fragment).commit();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 768) {
            loadData();
        }
    }
}
