/*
 * RxJava map step that casts its input to a list of next-node users and passes it, together with
 * the node it was built with, to NextUserPresenter.assignNextNodeUsers. It returns the enriched
 * list, which is the same list that was passed in.
 */
package com.altano.coreflow.workflow.inter.impl;

import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.node.next.NextNodeUser;

import io.reactivex.functions.Function;

import java.util.List;

public final class NextUserAssigner implements Function {
    public final Node node;

    public NextUserAssigner(Node node) {
        this.node = node;
    }

    @Override
    public final Object apply(Object it) {
        List<NextNodeUser> nextNodeUsers = (List<NextNodeUser>) it;
        return NextUserPresenter.assignNextNodeUsers(this.node, nextNodeUsers);
    }
}
