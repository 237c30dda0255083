/*
 * Hosts the seal unbinding flow in one fragment container, starting with SealConnectFragment.
 */
package com.galveza.sealmanager.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.galveza.export.sealManager.SealManagerRouterTable;
import com.galveza.sealmanager.IdRes;
import com.galveza.sealmanager.R;
import com.galveza.sealmanager.fragment.SealConnectFragment;

/**
 * Unbinds a seal: connect to it (SealConnectFragment), then remove its binding record
 * (SealOperateFragment). The "data" bundle holds the record and the device (deviceName, deviceId).
 */
@Route(path = SealManagerRouterTable.PATH_PAGE_SEAL_UNBIND)
public class SealUnbindActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seal_activity, getString(R.string.seal_unbind_title));
        // Only a first start adds the fragment; on recreation the restored one is kept, so the
        // container never holds two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(IdRes.fragment_container, new SealConnectFragment()).commit();
        }
    }
}
