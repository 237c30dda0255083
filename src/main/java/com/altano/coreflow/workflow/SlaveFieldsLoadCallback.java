/*
 * Builds the form of a new slave record once its fields are ready. For each field in
 * activity.flowSlave.list, it creates a provider, wires it to the activity's dataCenter and
 * listener, records it in dataCenter.providers, binds master relations and adds its view to the
 * left panel. A false flag at index 0 of the response closes the activity instead, and a request
 * failure only shows the message.
 */
package com.altano.coreflow.workflow;

import android.view.View;
import android.widget.LinearLayout;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.galveza.flowbase.model.field.Field;

import java.util.List;

/**
 * 子表单字段加载回调
 */

public class SlaveFieldsLoadCallback extends AyResponseCallback<Object[]> {

    private final FlowSlaveNewActivity activity;

    public SlaveFieldsLoadCallback(FlowSlaveNewActivity activity, ProgressDialogCallBack callBack) {
        super(callBack);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object[] objects) {
        // objects[0] has to be a Boolean; the other array entries are not read here.
        boolean success = (boolean) objects[0];
        if (success) {
            List<Field> fields = activity.flowSlave.list;
            LinearLayout container = activity.binding.leftPanel;
            // A single exception stops the loop, so fields after it get no provider or view, while
            // the views already added stay on screen.
            try {
                AbstractFieldProvider fieldModel;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Fields are added to the container in list order, so on-screen order follows
                // activity.flowSlave.list.
                for (Field field : fields) {
                    fieldModel = InfoViewHelper.createProvider(field);
                    field.register(activity);
                    fieldModel.parentListener = activity.dataCenter;
                    fieldModel.focusListener = activity.dataCenter;
                    fieldModel.relationListener = activity.dataCenter;
                    fieldModel.clickListener = activity.dataCenter;
                    fieldModel.changeListener = activity.dataCenter;
                    fieldModel.detailListener = activity.listener;
                    fieldModel.formInfo = activity.formInfo;
                    // Each field is keyed to its provider, so dataCenter can look up the provider
                    // for a field later.
                    activity.dataCenter.providers.put(field, fieldModel);

                    activity.bindMasterRelation(field, fieldModel);

                    View view = fieldModel.createView(activity, field);
                    // A provider that returns no view stays registered but adds nothing to the
                    // layout.
                    if (view != null) {
                        container.addView(view, layoutParams);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activity.finish();
        }
    }

    @Override
    public void onFail(ApiException e) {
        activity.showToast(e.message);
    }
}
