/*
 * Router-registered implementation of the exported global-search service. init does nothing, and
 * setSearchType writes the type straight into a GlobalSearchResultActivity when that is the given
 * context.
 */
package com.galveza.component.globalsearch;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galveza.component.globalsearch.activity.GlobalSearchResultActivity;
import com.galveza.export.globalsearch.IGlobalSearchService;

@Route(path = "/global_search/api/globalSearchService")
public class GlobalSearchServiceImpl implements IGlobalSearchService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void setSearchType(Context context, String searchType) {
        // Any other kind of context is ignored without error.
        if (context instanceof GlobalSearchResultActivity){
            ((GlobalSearchResultActivity)context).searchType = searchType;
        }
    }
}
