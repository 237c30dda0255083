/*
 * Shows the global search page, reachable by its router path and drawn without the base head view,
 * and puts the search fragment into its container on first creation.
 */
package com.galveza.component.globalsearch.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.galveza.component.globalsearch.R;
import com.galveza.component.globalsearch.ui.GlobalSearchFragment;
import com.galveza.export.globalsearch.GlobalSearchRouterTable;

/**
 * The global search page: hosts {@link GlobalSearchFragment} (search box, types, history, web results).
 */
@Route(path = GlobalSearchRouterTable.PATH_PAGE_GLOBAL_SEARCH)
public class GlobalSearchActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_global_search_activity_global_search);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            // commitNow attaches the fragment before onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.global_search_fragment_container, new GlobalSearchFragment())
                    .commitNow();
        }
    }

    @Override
    public boolean hideHeadView() {
        // True asks the base activity to hide its head view.
        return true;
    }
}
