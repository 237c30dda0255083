package com.galveza.organizationstructure;

import h.a.e0.n_2;

import java.util.List;

public class SetMemberListMapper implements n_2 {

    public final MemberLoadMapper owner;

    public SetMemberListMapper(MemberLoadMapper owner) {
        this.owner = owner;
    }

    /**
     * Replaces activity.blackList with the resolved list. It emits an empty string only to
     * continue the chain.
     */
    @Override
    public Object apply(Object data) {
        owner.activity.blackList = (List) data;
        return h.a.r.C("");
    }
}
