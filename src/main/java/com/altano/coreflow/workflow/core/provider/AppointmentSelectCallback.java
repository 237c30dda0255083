/*
 * Turns the server reply for an org selection into appointment choices and the field's stored
 * value, working directly on the OrgSelectField host's shared state. It takes the appointment id
 * from the first selected whitelist entry and passes the raw reply to the change listener. It then
 * parses the appointment list and picks or keeps the current appointment, offering a chooser only
 * for single selection with several appointments. Finally it replaces the selection with one
 * member entity and refreshes the host's text, relations and expressions.
 */
package com.altano.coreflow.workflow.core.provider;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.coreflow.workflow.core.models.Appointment;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.flowbase.model.field.Value;
import com.galveza.flowbase.util.FieldFilterUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentSelectCallback extends AyResponseCallback {

    public final OrgSelectField host;
    public final String memberId;

    public AppointmentSelectCallback(OrgSelectField orgSelectField, String memberId) {
        this.host = orgSelectField;
        this.memberId = memberId;
    }

    @Override
    public void onSuccess(Object data) {
        String result = (String) data;
        // Requires selectedWhiteList to hold at least one OrgColleaguesEntity. The listener is
        // told before the empty check, so it also receives empty replies.
        host.appointId = ((OrgColleaguesEntity) host.selectedWhiteList.get(0)).getParentId();
        host.changeListener.onTextChanged(host.field, result, host.appointId);
        if (FieldFilterUtil.isFieldEmpty(result)) return;
        try {
            JSONObject jsonObject = new JSONObject(result);
            List<Appointment> list = JSON.parseArray(jsonObject.getString("appoint"), Appointment.class);
            // The lists are cleared only after the appoint array has been read, so a reply without
            // it throws first and the previous appointments remain.
            host.appointments.clear();
            host.selectedAppointments.clear();

            if (list != null && list.size() != 0) {
                // With no preset appointment, the first one in the reply becomes current.
                if (TextUtils.isEmpty(host.appointId)) {
                    host.appointId = list.get(0).getId();
                }
                if (!host.multiple && list.size() > 1) {
                    host.divider.setVisibility(View.VISIBLE);
                    host.appointments.addAll(list);

                    // Finds the current appointment by id. For appointments A, B and C with
                    // appointId equal to B's id, B is selected and selectedIndex becomes 1. If
                    // nothing matches, the selection stays empty and selectedIndex keeps its old
                    // value.
                    for (int i = 0; i < host.appointments.size(); i++) {
                        Appointment appointment = host.appointments.get(i);
                        if (appointment.getId().equals(host.appointId)) {
                            host.selectedAppointments.add(appointment);
                            host.selectedIndex = i;
                            break;
                        }
                    }

                    host.divider.setOnClickListener(new AttachmentClickListener(this, result));
                } else {
                    host.divider.setVisibility(View.GONE);
                }


                host.displayValue = jsonObject.getString("name");

                OrgColleaguesEntity entity = new OrgColleaguesEntity();

                entity.setId(memberId);

                ArrayList<String> nameList = new ArrayList<>();
                nameList.add(host.displayValue);

                entity.setName(nameList);
                entity.setParentId("");
                entity.setType("member");

                host.selectedWhiteList.clear();
                host.displayedWhiteList.clear();

                host.selectedWhiteList.add(entity);
                host.displayedWhiteList.add(entity);

                Value value = host.field.getValue();

                // Stores the single member entity together with the display name and appointment
                // id in the org service's string format.
                value.setValue(OrgServiceUtil.getOrgStructureService().toORGString(host.displayedWhiteList, host.displayValue, host.appointId));

                host.syncTextValue(false);
                host.refreshRelations();

                host.refreshExpression();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
