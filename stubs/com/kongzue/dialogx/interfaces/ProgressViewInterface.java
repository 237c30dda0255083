// Stand-in for DialogX's ProgressViewInterface (DialogXInterface module, not served): the progress
// view contract that the served DialogX 0.0.49 ProgressView implements and WaitDialog calls.
package com.kongzue.dialogx.interfaces;

public interface ProgressViewInterface {
    void noLoading();

    void success();

    void warning();

    void error();

    void progress(float progress);

    void loading();

    ProgressViewInterface setColor(int color);

    ProgressViewInterface whenShowTick(Runnable runnable);
}
