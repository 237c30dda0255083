/*
 * Fragment that shows the loading layout and calls its listener each time it becomes visible to
 * the user. getInstence creates it with the listener already set, and a null listener is skipped.
 */
package com.altano.appresource;

import android.os.Bundle;

import app.fold.ids.LayoutIds;

public class LoadingFragment extends BaseFragment {

    private OnLoadingListener onLoadingListener;

    public static LoadingFragment getInstence(OnLoadingListener onLoadingListener){

        LoadingFragment fragment = new LoadingFragment();
        fragment.setOnLoadingListener(onLoadingListener);
        return fragment;
        
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(LayoutIds.loadingFragment);
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }
    
    public interface OnLoadingListener{
        
        void onLoading();
        
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires on every change to visible, not only the first.
        if(isVisibleToUser && onLoadingListener != null) onLoadingListener.onLoading();
    }
}
