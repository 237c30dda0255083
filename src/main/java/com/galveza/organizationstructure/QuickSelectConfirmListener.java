package com.galveza.organizationstructure;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

public class QuickSelectConfirmListener implements View.OnClickListener  {

    public final QuickSelectMember2Activity activity;

    public QuickSelectConfirmListener(QuickSelectMember2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reuses the launching intent so the caller's extras come back along with the selection.
        Intent data = activity.getIntent();
        // selectedItems is cast to ArrayList, so it must be an ArrayList of Parcelable items, or
        // the cast fails.
        data.putParcelableArrayListExtra("whiteList", (ArrayList) activity.selectedItems);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
