/*
 * Final step of MemberLoadMapper's chain: it replaces the activity's blackList with the collected
 * list and continues with a single empty-string item.
 */
package com.galveza.organizationstructure;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class SetMemberListMapper implements Function {

    public final MemberLoadMapper owner;

    public SetMemberListMapper(MemberLoadMapper owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object data) {
        // Replaces the reference rather than the contents, so anything still holding the old
        // blackList keeps the old list.
        owner.activity.blackList = (List) data;
        return Observable.just("");
    }
}
