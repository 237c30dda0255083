// Stand-in for Tencent X5's ISelectionInterface (com.tencent.smtt.export.external.interfaces, tbssdk; see
// sdk.WebView): the X5 core's text-selection callbacks. With no X5 core loaded nothing calls them.
package com.tencent.smtt.export.external.interfaces;

import android.graphics.Rect;

public interface ISelectionInterface {
    void onSelectionChange(Rect start, Rect end, int x, int y, short type);

    void onSelectCancel();

    void updateHelperWidget(Rect start, Rect end);

    void onSelectionBegin(Rect start, Rect end, int x, int y, short type);

    void onSelectionDone(Rect rect, boolean b);

    void onSelectionBeginFailed(int x, int y);

    String getText();

    void setText(String text, boolean b);

    void onRetrieveFingerSearchContextResponse(String s, String s1, int i);

    void hideSelectionView();
}
