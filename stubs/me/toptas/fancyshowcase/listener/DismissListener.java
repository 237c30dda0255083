// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase, not served): told when a guide closes.
package me.toptas.fancyshowcase.listener;

public interface DismissListener {
    void onDismiss(String id);

    void onSkipped(String id);
}
