/*
 * Turns a four-slot array of name, parent id, appointment list and a pass-through value into an
 * org-structure string for a single member entity, plus a flag that is true only when more than
 * one appointment exists. The presenter's provider appointment state is rebuilt as a side effect.
 */
package com.altano.coreflow.workflow.core.provider;

import android.text.TextUtils;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.coreflow.workflow.core.models.Appointment;
import com.galveza.export.org.OrgServiceUtil;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

// 指派转换器
public class AppointmentOrgMapper implements Function<Object[], Object[]> {

    public final OrgDisplayMapper presenter;
    public final String entityId;

    public AppointmentOrgMapper(OrgDisplayMapper presenter, String entityId) {
        this.presenter = presenter;
        this.entityId = entityId;
    }

    @Override
    public Object[] apply(Object[] args) {
        String name = (String) args[0];
        String id = (String) args[1];
        // setName receives a one-element list that holds just this name.
        ArrayList<String> names = new ArrayList<>();
        names.add(name);
        OrgColleaguesEntity orgColleaguesEntity = new OrgColleaguesEntity();
        orgColleaguesEntity.setId(entityId);
        orgColleaguesEntity.setParentId(id);
        orgColleaguesEntity.setType("member");
        orgColleaguesEntity.setName(names);
        ArrayList entities = new ArrayList<>();
        entities.add(orgColleaguesEntity);
        String orgId = (String) args[3];
        // Both lists are cleared before refilling, so appointments from an earlier call never
        // accumulate.
        presenter.provider.appointments.clear();
        presenter.provider.selectedAppointments.clear();
        List<Appointment> appointments = (List<Appointment>) args[2];
        // When no appointId is set yet, the first appointment becomes the default selection.
        if (TextUtils.isEmpty(presenter.provider.appointId)) {
            presenter.provider.appointId = appointments.get(0).getId();
        }
        // The lists are filled and a selection recorded only for two or more appointments. A
        // single appointment leaves both lists empty and returns false.
        if (appointments.size() > 1) {
            presenter.provider.appointments.addAll(appointments);
            // The loop stops at the first id match. For ids [a, b, c] with appointId b,
            // selectedIndex becomes 1 and selectedAppointments holds [b]. With no match,
            // selectedIndex keeps its old value.
            for (int i = 0, length = appointments.size(); i < length; i++) {
                Appointment appointment = presenter.provider.appointments.get(i);
                if (appointment.getId().equals(presenter.provider.appointId)) {
                    presenter.provider.selectedAppointments.add(appointment);
                    presenter.provider.selectedIndex = i;
                    break;
                }
            }
            // Slot 2 is the multi-appointment flag. The fourth input slot is returned unchanged as
            // slot 3.
            return new Object[]{OrgServiceUtil.getOrgStructureService().toORGString(entities, name, id), true, orgId};
        } else {
            return new Object[]{OrgServiceUtil.getOrgStructureService().toORGString(entities, name, id), false, orgId};
        }
    }
}
