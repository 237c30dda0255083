/*
 * Holds a period as a name string and a value string; the fields are public, so they can also be
 * read and written without the accessors.
 */
package com.altano.coreflow.workflow.model;

public class CheckPeriod {

    public String periodName;
    public String periodValue;

    public String getPeriodName() {
        return periodName;
    }

    public String getPeriodValue() {
        return periodValue;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public void setPeriodValue(String periodValue) {
        this.periodValue = periodValue;
    }
}
