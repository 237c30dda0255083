/*
 * A mutable holder for one breadcrumb step that pairs the department with the Fragment instance
 * shown for it. The step therefore keeps a reference to that Fragment for as long as the step
 * itself is kept.
 */
package com.galveza.organizationstructure.models;

import androidx.fragment.app.Fragment;

/**
 * One step of the organization breadcrumb: the department's name and node id, the member count
 * once it is known (null until then) and the list fragment that shows the department.
 */
public class NewOrgTabEntity {
    private String name;
    private long orgNodeId;
    /**
     * count is an Integer, not an int, so null can mean not yet known; unboxing it before it is
     * set throws NullPointerException.
     */
    private Integer count;
    private Fragment orgDetailListFragment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOrgNodeId() {
        return orgNodeId;
    }

    public void setOrgNodeId(long orgNodeId) {
        this.orgNodeId = orgNodeId;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Fragment getOrgDetailListFragment() {
        return orgDetailListFragment;
    }

    public void setOrgDetailListFragment(Fragment orgDetailListFragment) {
        this.orgDetailListFragment = orgDetailListFragment;
    }
}
