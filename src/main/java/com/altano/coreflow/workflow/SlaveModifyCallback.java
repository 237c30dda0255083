/*
 * Builds the slave edit form once loading succeeds. It sets the title to the slave's name, then
 * handles each field of the slave item in turn. For each field it creates a provider, wires its
 * listeners to the activity's data center and detail listener, and registers it. It then binds the
 * field's master relation, applies custom-app write limits, and adds the field's view to the left
 * panel. A false result closes the activity; a failed request shows its message and then closes
 * it.
 */
package com.altano.coreflow.workflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.util.CustomUtil;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.galveza.flowbase.model.field.Field;

import java.util.List;

public class SlaveModifyCallback extends AyResponseCallback<Object[]> {

    public final FlowSlaveModifyActivity activity;

    public SlaveModifyCallback(FlowSlaveModifyActivity activity, ProgressDialogCallBack callBack) {

        super(callBack);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object[] response) {
        if ((boolean) response[0]) {
            activity.getTitleView().setText(activity.flowSlave.slaveName);
            List<Field> itemFields = activity.slaveItem.fields;

            LinearLayout container = activity.binding.leftPanel;
            // One params instance is shared by every added view: full width, height wrapped to
            // content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            try {
                // The try wraps the whole loop, so an exception on one field skips the views of
                // that field and all later fields, leaving only a printed stack trace.
                for (Field field : itemFields) {
                    //处理field，形成view，并绑定listener
                    AbstractFieldProvider provider = InfoViewHelper.createProvider(field);
                    provider.parentListener = activity.dataCenter;
                    provider.focusListener = activity.dataCenter;
                    provider.relationListener = activity.dataCenter;
                    provider.clickListener = activity.dataCenter;
                    provider.changeListener = activity.dataCenter;
                    provider.detailListener = activity.listener;
                    provider.formInfo = activity.formInfo ;

                    // Registering under the field lets the data center map each field to its
                    // provider.
                    activity.dataCenter.providers.put(field, provider);
                    activity.bindMasterRelation(field, provider);

                    //处理定制版数据
                    if (CustomUtil.isCustomAppSlave((String) Cache.get("flavor"), activity.slaveId))
                        CustomUtil.setUnwriteField(field, provider);

                    View view = provider.createView(activity, field);

                    // A provider may return no view; that field stays registered but nothing is
                    // added to the panel.
                    if (view != null) {
                        container.addView(view, params);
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
    public void onFail(ApiException exception) {
        activity.showToast(exception.message);
        activity.finish();
    }

}
