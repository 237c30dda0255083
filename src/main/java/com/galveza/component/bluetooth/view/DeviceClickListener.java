/*
 * Handles a tap on a radar dot, but only once the group has a click listener. A device flagged
 * returnResult is sent back to the calling activity as RESULT_OK extras under fixed keys, and that
 * activity is finished. Otherwise its data source is traced for the host's entId.
 */
package com.galveza.component.bluetooth.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galveza.component.bluetooth.ResultListener;
import com.galveza.component.bluetooth.TraceResponseCallback;
import com.galveza.flowbase.api.IDataSourceService;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;

public class DeviceClickListener implements View.OnClickListener {

  public final RadarViewGroup group;
  public final RadarViewGroup.DeviceInfo device;

  public DeviceClickListener(RadarViewGroup group, RadarViewGroup.DeviceInfo device) {
    this.group = group;
    this.device = device;
  }

  @Override
  public void onClick(View v) {
    RadarViewGroup.RadarClickListener clickListener = group.clickListener;
    if (clickListener != null) {
      RadarViewGroup.DeviceInfo info = device;
      // The cast requires the registered RadarClickListener to be a ResultListener, whose host
      // supplies both the activity and entId.
      ResultListener listener = (ResultListener) clickListener;
      // Either hand the device back to the calling page or trace its data source
      if (info.returnResult) {
        Intent intent = new Intent();
        intent.putExtra("macId", info.macId);
        intent.putExtra("shujuyuan", info.dataSource);
        intent.putExtra("qiyemingcheng", info.enterpriseName);
        intent.putExtra("shebeimingcheng", info.deviceName);
        listener.host.getBaseActivity().setResult(Activity.RESULT_OK, intent);
        listener.host.getBaseActivity().finish();
      } else {
        IDataSourceService dataSourceService = CoreFlowServiceUtil.getDataSourceService();
        if (dataSourceService != null) {
          // The response goes to a TraceResponseCallback built on the same listener; without a
          // data source service the tap does nothing.
          dataSourceService.datasourceTrace(listener.host.entId, info.dataSource).subscribe(new TraceResponseCallback(listener));
        }
      }
    }
  }
}
