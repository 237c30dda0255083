/*
 * Router-provided service contract that sets a search type from a context and a path.
 */
package com.galveza.export.globalsearch;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IGlobalSearchService extends IProvider {
    void setSearchType(Context context, String path);
}
