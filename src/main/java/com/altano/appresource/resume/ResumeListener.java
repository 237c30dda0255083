/*
 * Contract for an object that is given an Activity through bindActivity and is told when a page
 * resumes.
 */
package com.altano.appresource.resume;

import android.app.Activity;

/**
 * 恢复页面时候的iface
 */

public interface ResumeListener {

    void bindActivity(Activity activity);

    void onResume();


}
