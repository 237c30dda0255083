/*
 * Shows the name of the seal passed as currentSeal and a button that opens the system camera; when
 * the camera returns a photo, the screen sets RESULT_OK and closes.
 */
package com.galveza.sealmanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.galveza.sealmanager.R;
import com.galveza.sealmanager.bean.SealBean;

/**
 * After a seal use is recorded: photograph the stamped paper; a photo taken ends the use with
 * RESULT_OK (SealRecordFragment then closes the seal screen).
 */
public class CameraSealActivity extends BaseActivity {
    private static final int TAKE_PHOTO = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seal_activity_camera, getString(R.string.seal_camera_title));
        SealBean seal = getIntent().getParcelableExtra("currentSeal");
        ((TextView) findViewById(R.id.seal_name)).setText(seal == null ? "" : seal.getName());
        // No output file is given to the camera and the returned data is never read, so only the
        // fact that a photo was taken counts.
        findViewById(R.id.seal_take_photo).setOnClickListener(v ->
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera leaves this screen open, and backing out from it then returns without
        // RESULT_OK.
        if (requestCode == TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
