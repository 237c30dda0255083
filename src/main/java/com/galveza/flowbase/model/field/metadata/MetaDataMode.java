/*
 * Base class for the metadata modes in this package. AttachmentMode, DateTimeMode, IdentifierMode,
 * NumberMode and OrgMode all extend it. It holds string flags such as displayable, changeable and
 * required, three rule objects, a tip, an extend type and several display and autograph settings.
 * Some fields are public and can be assigned directly, while the rest are private and change only
 * through their setters.
 */
package com.galveza.flowbase.model.field.metadata;

public class MetaDataMode {
    /**
     * displayable: 是否可显示
     * changeable: 是否可编辑
     * required: 是否必填
     */
    public String displayable;
    public String changeable;
    public String required;
    public String callType;
    /**
     * required_rule uses its own RequiredRuleEntity type, while the changeable and displayable
     * rules below share DisplayableRuleEntity.
     */
    public RequiredRuleEntity required_rule;

    public String canEdit;

    /**
     * changeable_rule reuses DisplayableRuleEntity, so both of these rules share one structure
     * made of a type and a condition list.
     */
    public DisplayableRuleEntity changeable_rule;

    public DisplayableRuleEntity displayable_rule;

    public String tips;

    public String extendType;

    private String displaymode;

    private String autograph;

    private String direction;

    /**
     * retrospect and modifiable start at 1, not 0. An instance whose input never supplies them
     * therefore reports 1. All the other non-primitive fields start null.
     */
    private int retrospect = 1;

    private int modifiable = 1;

    private String displayLength;

    /**
     * autograph, autograph_way and autograph_number are kept as independent strings, and no check
     * ties them together.
     */
    private String autograph_way;

    private String autograph_number;

    public String getAutograph() {
        return autograph;
    }

    public String getAutograph_number() {
        return autograph_number;
    }

    public String getAutograph_way() {
        return autograph_way;
    }

    public String getCallType() {
        return callType;
    }

    public String getCanEdit() {
        return canEdit;
    }

    public String getChangeable() {
        return changeable;
    }

    public DisplayableRuleEntity getChangeable_rule() {
        return changeable_rule;
    }

    public String getDirection() {
        return direction;
    }

    public String getDisplayLength() {
        return displayLength;
    }

    public String getDisplayable() {
        return displayable;
    }

    public DisplayableRuleEntity getDisplayable_rule() {
        return displayable_rule;
    }

    public String getDisplaymode() {
        return displaymode;
    }

    public String getExtendType() {
        return extendType;
    }

    public int getModifiable() {
        return modifiable;
    }

    public String getRequired() {
        return required;
    }

    public RequiredRuleEntity getRequired_rule() {
        return required_rule;
    }

    public int getRetrospect() {
        return retrospect;
    }

    public String getTips() {
        return tips;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public void setAutograph_number(String autograph_number) {
        this.autograph_number = autograph_number;
    }

    public void setAutograph_way(String autograph_way) {
        this.autograph_way = autograph_way;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setCanEdit(String canEdit) {
        this.canEdit = canEdit;
    }

    public void setChangeable(String changeable) {
        this.changeable = changeable;
    }

    public void setChangeable_rule(DisplayableRuleEntity changeable_rule) {
        this.changeable_rule = changeable_rule;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDisplayLength(String displayLength) {
        this.displayLength = displayLength;
    }

    public void setDisplayable(String displayable) {
        this.displayable = displayable;
    }

    public void setDisplayable_rule(DisplayableRuleEntity displayable_rule) {
        this.displayable_rule = displayable_rule;
    }

    public void setDisplaymode(String displaymode) {
        this.displaymode = displaymode;
    }

    public void setExtendType(String extendType) {
        this.extendType = extendType;
    }

    public void setModifiable(int modifiable) {
        this.modifiable = modifiable;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public void setRequired_rule(RequiredRuleEntity required_rule) {
        this.required_rule = required_rule;
    }

    public void setRetrospect(int retrospect) {
        this.retrospect = retrospect;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
