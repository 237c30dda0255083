// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): one tab of the input box's emoticon board.
package io.rong.imkit.conversation.extension.component.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;

public interface IEmoticonTab {

    Drawable obtainTabDrawable(Context context);

    View obtainTabPager(Context context, ViewGroup container);

    void onTableSelected(int index);

    /** Text the tab hands to the input box (a picked emoji, or a delete). */
    LiveData<String> getEditInfo();

    String obtainTabIcon();

    int order();
}
