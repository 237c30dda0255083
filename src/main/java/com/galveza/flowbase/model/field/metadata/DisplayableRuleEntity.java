/*
 * Pairs a rule type with a list of conditions. MetaDataMode uses this same type for both
 * displayable_rule and changeable_rule, and IdentifierMode's value entries use it for their
 * conditions.
 */
package com.galveza.flowbase.model.field.metadata;

import java.util.List;

public class DisplayableRuleEntity {
    public String type;
    public List<ConditionsEntity> conditions;
    public List<ConditionsEntity> getConditions() { return conditions; }
    public void setConditions(List<ConditionsEntity> conditions) { this.conditions = conditions; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
