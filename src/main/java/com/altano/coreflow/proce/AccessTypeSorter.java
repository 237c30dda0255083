/*
 * Sorts an InfoAccess list in place by type code through AccessTypeComparator, then passes the
 * same list on.
 */
package com.altano.coreflow.proce;

import com.altano.coreflow.info.model.InfoAccess;

import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Function;

public class AccessTypeSorter implements Function<List<InfoAccess>,List<InfoAccess>>{

    @Override
    public List<InfoAccess> apply(List<InfoAccess> accesses) {
        // The sort is stable and needs a mutable list.
        Collections.sort(accesses,new AccessTypeComparator(this));
        return accesses;
    }



}
