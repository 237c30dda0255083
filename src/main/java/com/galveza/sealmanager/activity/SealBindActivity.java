/*
 * Hosts the seal binding flow in one fragment container, starting with SealBindFragment.
 */
package com.galveza.sealmanager.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.galveza.export.sealManager.SealManagerRouterTable;
import com.galveza.sealmanager.IdRes;
import com.galveza.sealmanager.R;
import com.galveza.sealmanager.fragment.SealBindFragment;

/**
 * Binds a seal: scan its mac, name it, connect (SealBindFragment), then try it and save the binding
 * (SealOperationFragment). The "data" bundle holds appId, tableId and entId of the seal form.
 */
@Route(path = SealManagerRouterTable.PATH_PAGE_SEAL_BIND)
public class SealBindActivity extends BaseActivity {
    /** The name typed for the seal. */
    public String sealName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seal_activity, getString(R.string.seal_bind_title));
        // After recreation the fragment manager restores the earlier fragment. Adding one only on
        // a first start keeps a single copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(IdRes.fragment_container, new SealBindFragment("")).commit();
        }
    }
}
