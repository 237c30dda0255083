/*
 * Handles the answer to a current-user default lookup for an OrgSelectField. It writes a
 * one-member org value into the field, has the provider reparse and show it, then rebuilds the
 * provider's appointment state (appointId, appointments, selectedAppointments, selectedIndex and
 * the divider) and finally notifies listeners and refreshes dependants. The provider's fields are
 * shared and mutated directly, so this callback must run on the thread that owns the provider's
 * views.
 */
package com.altano.coreflow.workflow.core.provider;

import android.text.TextUtils;
import android.view.View;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.coreflow.workflow.core.models.Appointment;
import com.galveza.export.org.OrgServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class CurrentUserDefaultCallback extends AyResponseCallback<Object[]> {
    public final OrgSelectField provider;
    /**
     * The colleague id becomes the id of the single member entity written into the field.
     */
    public final String entityId;

    public CurrentUserDefaultCallback(OrgSelectField provider, String colleaguesId) {
        this.provider = provider;
        this.entityId = colleaguesId;
    }

    /**
     * The result array holds the user name, the parent id, a list of appointments and a full
     * description, in that order. The value is rebuilt as a single member org string, then
     * reloaded and displayed.
     */
    @Override
    public void onSuccess(Object[] data) {
        // These unchecked casts throw ClassCastException if the array does not hold the expected
        // types at indexes 0 to 3.
        String userName = (String) data[0];
        String parentId = (String) data[1];

        ArrayList<String> nameList = new ArrayList<>();
        nameList.add(userName);
        OrgColleaguesEntity entity = new OrgColleaguesEntity();
        entity.setId(entityId);
        entity.setParentId(parentId);

        entity.setType("member");
        entity.setName(nameList);
        ArrayList<OrgColleaguesEntity> tempOrgColleagues = new ArrayList<>();
        tempOrgColleagues.add(entity);
        String orgString = OrgServiceUtil.getOrgStructureService()
                .toORGString(tempOrgColleagues, userName, parentId);
        // The value is stored first and then read back by loadValue, so the provider's parsed
        // selection matches the stored string.
        provider.field.getValue().setValue(orgString);

        provider.loadValue(provider.field.getValue().getValue());
        provider.refreshDisplayText();

        String fullDesc = (String) data[3];
        // Both lists are cleared before being refilled, so a repeated answer does not pile up
        // stale appointments.
        provider.appointments.clear();
        provider.selectedAppointments.clear();
        // This is an unchecked cast. If data[2] is null, options.isEmpty below throws.
        List<Appointment> options = (List<Appointment>) data[2];
        // With no appointment chosen yet, the first option is used by default. An empty options
        // list leaves it unset.
        if (TextUtils.isEmpty(provider.appointId) && !options.isEmpty()) {
            provider.appointId = options.get(0).getId();
        }
        // The appointment picker is offered only for single-select fields with more than one
        // appointment. selectedIndex points at the entry whose id matches appointId, and if none
        // matches, nothing is selected.
        if (!provider.multiple && options.size() > 1) {
            provider.appointments.addAll(options);
            int size = options.size();
            for (int i = 0; i < size; i++) {
                Appointment appointment = provider.appointments.get(i);
                // This local name hides the entityId field; here it is the appointment's id.
                String entityId = appointment.getId();

                if (entityId.equals(provider.appointId)) {
                    provider.selectedAppointments.add(appointment);
                    provider.selectedIndex = i;
                    break;
                }
            }
            provider.divider.setVisibility(View.VISIBLE);
            // The full description captured from this answer is what the appointment dialog shows
            // when the divider is tapped.
            provider.divider.setOnClickListener(v -> provider.showAppointDialog(v.getContext(), fullDesc));

        } else {
            provider.divider.setVisibility(View.GONE);
        }
        // The change listener is always notified, even when the picker is hidden, and this happens
        // before relations and expressions are refreshed.
        provider.changeListener.onTextChanged(provider.field, fullDesc, provider.appointId);

        provider.refreshRelations();
        provider.refreshExpression();

    }
}
