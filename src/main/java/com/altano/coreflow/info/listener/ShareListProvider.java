/*
 * Supplies the current list of InfoShare entries on demand.
 */
package com.altano.coreflow.info.listener;

import com.altano.coreflow.info.model.InfoShare;

import java.util.List;

public interface ShareListProvider {

    List<InfoShare> getShares();

}
