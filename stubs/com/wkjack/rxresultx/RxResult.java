// Stand-in for RxResultX (com.wkjack.rxresultx, not served): starting an activity for its result.
package com.wkjack.rxresultx;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;

/**
 * Starts an activity for its result from a FragmentActivity; a headless fragment added to it
 * receives the result and hands it to the callback (a null callback ignores it).
 */
public class RxResult {
    private static final String TAG = "com.wkjack.rxresultx.RxResult";
    private final FragmentActivity activity;

    private RxResult(FragmentActivity activity) {
        this.activity = activity;
    }

    public static RxResult in(FragmentActivity activity) {
        return new RxResult(activity);
    }

    public void start(Intent intent, RxResultCallback callback) {
        resultFragment().start(intent, callback);
    }

    /** An ARouter route: resolved to its activity class with the postcard's extras and flags. */
    public void start(Postcard postcard, RxResultCallback callback) {
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(activity, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        if (postcard.getFlags() > 0) {
            intent.setFlags(postcard.getFlags());
        }
        if (postcard.getAction() != null) {
            intent.setAction(postcard.getAction());
        }
        start(intent, callback);
        if (postcard.getEnterAnim() != -1 && postcard.getExitAnim() != -1) {
            activity.overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
        }
    }

    private ResultFragment resultFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class ResultFragment extends Fragment {
        private final SparseArray<RxResultCallback> callbacks = new SparseArray<>();
        private int nextRequestCode = 1;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        void start(Intent intent, RxResultCallback callback) {
            int requestCode = nextRequestCode++ & 0xffff;
            callbacks.put(requestCode, callback);
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            RxResultCallback callback = callbacks.get(requestCode);
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onResult(new RxResultInfo(resultCode, data));
            }
        }
    }
}
