/*
 * Holds a type string and a list of ConditionsEntity conditions as public fields, which the
 * getters and setters read and write directly.
 */
package com.galveza.flowbase.model.field.metadata;

import java.util.List;

public class RequiredRuleEntity {

	public List<ConditionsEntity> conditions;

	public String type;

	public List<ConditionsEntity> getConditions() {
		return conditions;
	}

	public String getType() {
		return type;
	}

	public void setConditions(List<ConditionsEntity> conditions) {
		this.conditions = conditions;
	}

	public void setType(String type) {
		this.type = type;
	}

}
