/*
 * Hosts WorkWorldFragment, created with newInstance(true), in a plain container after checking for
 * a cached user, and forwards activity results to that fragment.
 */
package com.galveza.work_world.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.galveza.work_world.R;
import com.galveza.work_world.WorkWorldFragment;

@Route(path = "/workworld/WorkWorldActivity")
public class WorkWorldActivity extends BaseActivity {
    public WorkWorldFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a cached user, a warning toast asks the user to log in and the activity
        // finishes.
        if (Cache.get("CacheKey_USER") == null) {
            ToastUtil.getInstance()
                    .showToast(R.string.qy_resource_no_login_try_again, ToastUtil.TOAST_TYPE.WARNING);
            finishWithNoAnim();
        }
        setContentView(R.layout.qy_work_world_activity_workworld);
        fragment = WorkWorldFragment.newInstance(true);
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of the change being lost if the activity is restored from that state.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_workworld_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed on so the fragment can act on it.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
