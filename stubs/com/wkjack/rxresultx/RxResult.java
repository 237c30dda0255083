// Stand-in for RxResultX (com.wkjack.rxresultx, not served): starts an activity for a result from a
// FragmentActivity through a headless fragment and hands the result to a callback.
package com.wkjack.rxresultx;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;

import java.util.HashMap;
import java.util.Map;

public class RxResult {
    private static final String TAG = "RxResultFragment";
    private final FragmentActivity activity;

    private RxResult(FragmentActivity activity) {
        this.activity = activity;
    }

    public static RxResult in(FragmentActivity activity) {
        return new RxResult(activity);
    }

    /** Resolves the ARouter route to its activity; an unknown route starts nothing. */
    public void start(Postcard postcard, RxResultCallback callback) {
        try {
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            return;
        }
        Intent intent = new Intent(activity, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        if (postcard.getFlags() != 0) {
            intent.setFlags(postcard.getFlags());
        }
        start(intent, callback);
    }

    public void start(Intent intent, RxResultCallback callback) {
        FragmentManager fm = activity.getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.start(intent, callback);
    }

    public static class ResultFragment extends Fragment {
        private final Map<Integer, RxResultCallback> callbacks = new HashMap<>();
        private int nextCode = 1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        void start(Intent intent, RxResultCallback callback) {
            int code = nextCode++ & 0xffff;
            callbacks.put(code, callback);
            startActivityForResult(intent, code);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            RxResultCallback callback = callbacks.remove(requestCode);
            if (callback != null) {
                callback.onResult(new RxResultInfo(resultCode, data));
            }
        }
    }
}
