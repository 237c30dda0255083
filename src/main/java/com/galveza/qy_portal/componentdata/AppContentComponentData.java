/*
 * Loads an app-content component from PortalService for the cached enterprise id and this
 * component id, storing the returned AppContentData and the tab selection. A success sets state 2
 * and records a first load, while a failure sets state 3, and both notify the load listener.
 * Reloading does not refetch here; it hands off to a child reload listener.
 */
package com.galveza.qy_portal.componentdata;

import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.qy_portal.component.BaseComponentData;
import com.galveza.qy_portal.data.AppContentData;
import com.galveza.qy_portal.service.PortalService;

public class AppContentComponentData extends BaseComponentData {
    private AppContentData appContentData;
    private int selectTabPosition=0;
    private OnReloadChildDataListener mOnReloadChildDataListener;
    /**
     * Set only by a successful load, and gates onReLoadData so child reloads happen only after
     * content has first arrived.
     */
    private boolean isLoadFirst = false;

    public AppContentData getAppContentData() {
        return appContentData;
    }

    public int getSelectTabPosition() {
        return selectTabPosition;
    }

    public void loadData() {
        PortalService.getAppContentComponent((String) Cache.get("CacheKey_USER_ENT_ID"),
                getComponentId(),
                new AyResponseCallback<AppContentComponentData>() {
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        setState(3);
                        if (onComponentDataLoadListener != null) {
                            onComponentDataLoadListener.onFail2(e);
                        }
                    }

                    @Override
                    public void onSuccess(AppContentComponentData data) {
                        super.onSuccess(data);
                        isLoadFirst = true;
                        // Copies only the content out of the response object; the listener
                        // receives this instance, not the response.
                        appContentData = data.getAppContentData();
                        setState(2);
                        if (onComponentDataLoadListener != null) {
                            onComponentDataLoadListener.onSuccess2(AppContentComponentData.this);
                        }
                    }
                });
    }

    @Override
    public void onReLoadData() {
        super.onReLoadData();
        // Before the first success, or with no child listener, a reload does nothing.
        if (isLoadFirst) {
            if (mOnReloadChildDataListener != null) {
                mOnReloadChildDataListener.onReload();
            }
        }
    }

    public void setAppContentData(AppContentData appContentData) {
        this.appContentData = appContentData;
    }

    public void setOnReloadChildDataListener(OnReloadChildDataListener onReloadChildDataListener) {
        mOnReloadChildDataListener = onReloadChildDataListener;
    }

    public void setSelectTabPosition(int selectTabPosition) {
        this.selectTabPosition = selectTabPosition;
    }

    public interface OnReloadChildDataListener {
        void onReload();
    }
}
