/*
 * Plain settings bean with two nullable Boolean flags and the robot's name and status strings, all
 * set and read through unchecked getters and setters. Because the flags are Boolean wrappers, an
 * unset flag reads as null rather than false, so a caller that unboxes them must handle null.
 */
package com.android.ayplatform.smartai.data;

public class AiConfig {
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
     * Prints only the name and status; the two flags are left out of the text.
     */
    @Override
    public String toString() {
        return "AiConfig{" +
                "robotName='" + robotName + '\'' +
                ", robotStatus='" + robotStatus + '\'' +
                '}';
    }
}
