/*
 * Callbacks for a filter host: report completion, open the filter with a result callback, and show
 * or hide more options.
 */
package com.altano.coreflow.inter.filter;

import android.os.Bundle;

import java.util.List;

public interface FilterCallback {

    void filterFinish(Object o);

    void showFilter(Bundle bundle, FilterResultCallback callback);

    void showMoreFilter(List<Object> appList);

    void hideMoreFilter();
}
