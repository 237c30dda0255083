/*
 * Mutable holder for an AI assistant configuration: two optional group flags plus a robot name and
 * status, each read and written through a plain getter and setter.
 */
package com.altano.appresource.config;

public class AiConfig {

    /**
     * Boxed Boolean, so it stays null until set; unboxing it into a boolean in that state throws
     * NullPointerException.
     */
    private Boolean needCrossSpaceGroup;
    private Boolean needOrgGroup;
    private String robotName;
    private String robotStatus;

    public Boolean getNeedCrossSpaceGroup() {
        return needCrossSpaceGroup;
    }

    public Boolean getNeedOrgGroup() {
        return needOrgGroup;
    }

    public String getRobotName() {
        return robotName;
    }

    public String getRobotStatus() {
        return robotStatus;
    }

    public void setNeedCrossSpaceGroup(Boolean needCrossSpaceGroup) {
        this.needCrossSpaceGroup = needCrossSpaceGroup;
    }

    public void setNeedOrgGroup(Boolean needOrgGroup) {
        this.needOrgGroup = needOrgGroup;
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }

    public void setRobotStatus(String robotStatus) {
        this.robotStatus = robotStatus;
    }

    /**
     * Prints only robotName and robotStatus; the two group flags are left out of the text.
     */
    @Override
    public String toString() {
        return "AiConfig{" +
                "robotName='" + robotName + '\'' +
                ", robotStatus='" + robotStatus + '\'' +
                '}';
    }
}
