/*
 * Serialises a list of organisation units and colleagues into JSON array text, built by string
 * concatenation in a StringBuffer. getCCAssigned walks the list and writes one checked object per
 * recognised entity. For a unit that has a blacklist, it nests the unchecked objects that
 * getCCBlackListAssigned produces. Both methods append a comma after each object and then trim or
 * replace the last one.
 */
package com.altano.coreflow.util;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;

import java.util.List;

public class FlowCCUtil {

    /**
     * Each OrganizationStructureEntity becomes an object with checked true, id, its own type, name
     * and parent_id, and gains a blacklist key only when its blacklist is non-empty. Each
     * OrgColleaguesEntity gets type "member" and its parent id. Any other element is skipped with
     * no output, and a null list throws.
     */
    public static StringBuffer getCCAssigned(List list) {
        StringBuffer assigned = new StringBuffer();
        assigned.append("[");
        for (int i = 0; i < list.size(); i++) {
            Object entity = list.get(i);
            if (entity instanceof OrganizationStructureEntity) {
                OrganizationStructureEntity structureEntity = (OrganizationStructureEntity) entity;
                if (structureEntity.getBlackList() != null && structureEntity.getBlackList().size() > 0) {
                    // The blacklist text carries no brackets of its own, so they are written here
                    // around it.
                    assigned.append("{\"checked\":true,\"id\":\"" + structureEntity.getId() + "\",\"type\":\"" +
                            structureEntity.getType() + "\",\"blacklist\":[" + getCCBlackListAssigned(structureEntity.getBlackList()).toString() + "],\"name\":\"" +
                            structureEntity.getName() + "\",\"parent_id\":\"" + structureEntity.getParent() + "\"},");
                } else {
                    assigned.append("{\"checked\":true,\"id\":\"" + structureEntity.getId() + "\",\"type\":\"" + structureEntity.getType() + "\",\"name\":\"" + structureEntity.getName() + "\",\"parent_id\":\"" + structureEntity.getParent() + "\"},");
                }

            } else if (entity instanceof OrgColleaguesEntity) {
                OrgColleaguesEntity colleaguesEntity = (OrgColleaguesEntity)entity;
                assigned.append("{\"checked\":true,\"id\":\"" + colleaguesEntity.getId() + "\",\"type\":\"member\",\"name\":\"" + colleaguesEntity.getName() + "\",\"parent_id\":\"" + colleaguesEntity.getParentId() + "\"},");
            }

        }

        // Replace the trailing comma with the closing bracket, or just close an empty array
        if (assigned.charAt(assigned.length() - 1) == ',') {
            // Example: two entities leave "[{…},{…}," and the final comma becomes "]"; an empty
            // list, or one with only unrecognised elements, leaves just "[" and takes the else
            // branch, giving "[]".
            assigned.replace(assigned.length() - 1, assigned.length(), "]");
        } else {
            assigned.append("]");
        }
        return assigned;
    }

    /**
     * Returns comma-separated unchecked objects with no enclosing brackets, so the caller must
     * wrap them. Colleagues get type "member" and units keep their own type. An input with no
     * recognised element yields an empty buffer, which the caller turns into "blacklist":[].
     */
    public static StringBuffer getCCBlackListAssigned(List list) {
        StringBuffer assigned = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            Object entity = list.get(i);
            if (entity instanceof OrgColleaguesEntity) {
                OrgColleaguesEntity colleaguesEntity = (OrgColleaguesEntity) entity;
                assigned.append("{\"checked\":false,\"id\":\"" + colleaguesEntity.getId() + "\",\"type\":\"member\",\"name\":\"" + colleaguesEntity.getName() + "\",\"parent_id\":\"" + colleaguesEntity.getParentId() + "\"},");
            } else if (entity instanceof OrganizationStructureEntity) {
                OrganizationStructureEntity structureEntity = (OrganizationStructureEntity) entity;
                assigned.append("{\"checked\":false,\"id\":\"" + structureEntity.getId() + "\",\"type\":\"" + structureEntity.getType() + "\",\"name\":\"" + structureEntity.getName() + "\",\"parent_id\":\"" + structureEntity.getParent() + "\"},");
            }

        }
        // Drop the trailing comma
        if (assigned.length() > 0) {
            assigned.replace(assigned.length() - 1, assigned.length(), "");
        }

        return assigned;
    }
}
