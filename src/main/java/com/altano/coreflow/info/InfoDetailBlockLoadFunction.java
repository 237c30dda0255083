/*
 * Builds the step that fetches the form setting for the activity's entId, appId and nodeId and
 * maps the answer through an InfoBlockLoader that also gets the incoming string.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Loads the detail form's block setting and hands it to InfoBlockLoader, passing the incoming value on.
 */
public class InfoDetailBlockLoadFunction implements Function<String, Observable<String>> {
    public final InfoDetailActivity activity;

    public InfoDetailBlockLoadFunction(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<String> apply(String s) {
        // The activity's ids are read each time apply runs, not when this function is built.
        return InfoViewHelper.fetchFormAppSetting(activity.entId, "information", activity.appId, "0", activity.nodeId)
                .map(new InfoBlockLoader(this, s));
    }
}
