// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): an action of the message list's
// multi-select bar.
package io.rong.imkit.conversation.extension.component.moreaction;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.model.UiMessage;

public interface IClickActions {

    Drawable obtainDrawable(Context context);

    void onClick(Fragment fragment);

    boolean filter(UiMessage message);
}
