/*
 * Receives the result of the slave modify checks. When element 0 is true, it builds one view per
 * field of the slave item into the left panel; a false result closes the screen, and a failure
 * shows the server message. Each field gets a provider whose listeners all point to the activity's
 * data center, except the detail listener. The provider is registered in dataCenter.providers and
 * bound to master relations before its view is created.
 */
package com.altano.coreflow.workflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.util.CustomUtil;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.galveza.flowbase.model.field.Field;

import java.util.List;

public class SlaveFieldViewBuilder extends AyResponseCallback<Object[]> {

   public final FlowSlaveModifyDialogActivity activity;

   public SlaveFieldViewBuilder(FlowSlaveModifyDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(Object[] array) {
      if ((Boolean) array[0]) {
         List<Field> fieldList = activity.slaveItem.fields;
         LinearLayout container = activity.binding.leftPanel;
         LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         try {
            // An exception for any field stops the loop for the remaining fields, and views
            // already added stay in the panel.
            for (Field field : fieldList) {
               AbstractFieldProvider fieldProvider = InfoViewHelper.createProvider(field);
               fieldProvider.parentListener = activity.dataCenter;
               fieldProvider.focusListener = activity.dataCenter;
               fieldProvider.relationListener = activity.dataCenter;
               fieldProvider.clickListener = activity.dataCenter;
               fieldProvider.changeListener = activity.dataCenter;
               fieldProvider.detailListener = activity.listener;
               fieldProvider.formInfo = activity.formInfo;
               activity.dataCenter.providers.put(field, fieldProvider);
               activity.bindMasterRelation(field, fieldProvider);
               // For a custom app slave, decided from the cached flavor and the slave id,
               // CustomUtil adjusts the provider before the view is built.
               if (CustomUtil.isCustomAppSlave((String) Cache.get("flavor"), activity.slaveId)) {
                  CustomUtil.setUnwriteField(field, fieldProvider);
               }
               View fieldView = fieldProvider.createView(activity, field);
               // A provider may return no view; the field is then still registered, but nothing is
               // added to the panel.
               if (fieldView != null) {
                  container.addView(fieldView, ll);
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
   public void onFail(ApiException ae) {
      activity.showToast(ae.message);
   }

}
