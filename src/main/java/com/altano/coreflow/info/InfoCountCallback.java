/*
 * Handles the reply of the calendar's count request. On success it reloads the fragment's list and
 * page, then broadcasts the count on EventBus tagged with the fragment's appId and labelId. On
 * failure it shows the error and broadcasts a count of 0 instead.
 */
package com.altano.coreflow.info;

import com.altano.appresource.entity.event.InfoMenuCountEvent;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import org.greenrobot.eventbus.EventBus;

public class InfoCountCallback extends AyResponseCallback {
    public final InfoCalendarFragment presenter;

    public InfoCountCallback(InfoCalendarFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        // The count arrives as a String; Integer.parseInt below throws NumberFormatException if it
        // is not a decimal integer.
        String num = (String) result;
        InfoCalendarFragment.fetchList(presenter);
        // The list is reloaded before the event is posted, so menu listeners hear the new count
        // after the reload has been started.
        presenter.loadPage(true);
        InfoMenuCountEvent countEvent = new InfoMenuCountEvent(Integer.parseInt(num), presenter.appId, presenter.labelId);
        EventBus.getDefault().post(countEvent);
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        presenter.showToast(e.message);
        // Posting 0 on failure still gives menu listeners a value for this appId and labelId.
        InfoMenuCountEvent countEvent = new InfoMenuCountEvent(0, presenter.appId, presenter.labelId);
        EventBus.getDefault().post(countEvent);
    }

}
