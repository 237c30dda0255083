/*
 * Holds a reference to OrgSearchActivity as SearchResultAdapter's select listener; the class
 * declares no methods of its own.
 */
package com.galveza.organizationstructure;

import com.galveza.organizationstructure.adapter.SearchResultAdapter;

public class OrgSearchAdapterListener implements SearchResultAdapter.SelectListener {

    public final OrgSearchActivity activity;

    public OrgSearchAdapterListener(OrgSearchActivity activity) {
        this.activity = activity;
    }
}
