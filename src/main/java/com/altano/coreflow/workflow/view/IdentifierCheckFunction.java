/*
 * Takes the list of unread field names and looks for identifier fields of the node that failed. If
 * there are any, it shows them through IdentifierCheckUtil and yields false to stop the chain, and
 * the attached IdentifierSubmitCallback runs the submit again once the check succeeds. An empty
 * failure list yields true.
 */
package com.altano.coreflow.workflow.view;

import io.reactivex.functions.Function;
import com.altano.coreflow.util.IdentifierCheckUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import java.util.List;

/**
 * Shows the identifier fields that failed the check; yields true only when none failed.
 */
public class IdentifierCheckFunction implements Function {
	public final IdentifierFilterFunction owner;

	public IdentifierCheckFunction(IdentifierFilterFunction owner) {
		this.owner = owner;
	}

	@Override
	public Object apply(Object o) {
		List<String> unReadFields = (List<String>) o;
		List<Field> failIdentifierField = FieldFilterUtil.failIdentifierField(owner.view.node.fields, unReadFields);
		if (!failIdentifierField.isEmpty()) {
			IdentifierCheckUtil.showFailField(owner.view.activity, failIdentifierField, unReadFields, 0, new IdentifierSubmitCallback(IdentifierCheckFunction.this));
			return false;
		}
		return true;
	}
}
