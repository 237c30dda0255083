/*
 * Holds organization data as shared static state: a map from department to its users, plus flat
 * department and user lists. clear() empties each collection in place and keeps the references.
 */
package f.b.a.org;

import com.altano.appresource.entity.ORGDepartment;
import com.altano.appresource.entity.ORGUser;

import java.util.List;
import java.util.Map;

public class OrgCache {

    public static Map<ORGDepartment, List<ORGUser>> DEPARTMENT_USERS;

    public static List<ORGDepartment> departments;

    public static List<ORGUser> users;

    public static void clear(){
        // Each collection is null-checked separately because any of them may never have been
        // assigned.
        if (DEPARTMENT_USERS != null) {
            DEPARTMENT_USERS.clear();
        }
        if (departments != null) {
            departments.clear();
        }
        if (users != null) {
            users.clear();
        }
    }
}
