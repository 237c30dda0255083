/*
 * Turns a two-element string response into an organization value for an OrgSelectFieldView. It
 * wraps the response in one member entity and asks the org structure service for a display label
 * and the stored string. It writes that string into the view's field, then has the view reload and
 * refresh its text, related fields and expression.
 */
package com.altano.coreflow.workflow.core.provider;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.export.org.OrgServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class OrgSelectCallback extends AyResponseCallback<String[]> {
    public final OrgSelectFieldView provider;
    public final String fieldId;

    public OrgSelectCallback(OrgSelectFieldView provider, String fieldId) {
        this.provider = provider;
        this.fieldId = fieldId;
    }

    @Override
    public void onSuccess(String[] stringArray) {
        // The array needs at least two elements: element 0 becomes the entity's only name and
        // element 1 its parent id. A shorter array throws before anything is written.
        String id = stringArray[0];
        String parentId = stringArray[1];
        ArrayList<String> names = new ArrayList<>();
        names.add(id);
        OrgColleaguesEntity entity = new OrgColleaguesEntity();
        // The entity id is the fieldId given to the constructor, not an id from the response.
        entity.setId(fieldId);
        entity.setParentId(parentId);
        entity.setType("member");
        entity.setName(names);

        List<OrgColleaguesEntity> entities = new ArrayList<>();
        entities.add(entity);
        String displayValue = OrgServiceUtil.getOrgStructureService().getDisplayValue(entities);
        String pureString = OrgServiceUtil.getOrgStructureService().toORGString(entities, displayValue, parentId);
        provider.field.getValue().setValue(pureString);
        provider.restoreFromFieldValue();
        provider.refreshTextView();
        provider.refreshRelatedFields();
        provider.refreshExpression();
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
    }
}
