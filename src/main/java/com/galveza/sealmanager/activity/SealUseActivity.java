/*
 * Hosts the seal use flow in one fragment container, starting with SealSelectFragment.
 */
package com.galveza.sealmanager.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.galveza.export.sealManager.SealManagerRouterTable;
import com.galveza.sealmanager.IdRes;
import com.galveza.sealmanager.R;
import com.galveza.sealmanager.fragment.SealSelectFragment;

/**
 * Uses a seal for a form: pick one of the form's seals and connect (SealSelectFragment), then record
 * the use (SealRecordFragment) and photograph the stamp (CameraSealActivity).
 */
@Route(path = SealManagerRouterTable.PATH_PAGE_SEAL_USE)
public class SealUseActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seal_activity, getString(R.string.seal_use_title));
        // Only a first start adds the fragment; on recreation the restored one is kept, so the
        // container never holds two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(IdRes.fragment_container, new SealSelectFragment()).commit();
        }
    }
}
