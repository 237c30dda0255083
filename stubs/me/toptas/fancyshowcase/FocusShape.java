// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase, not served): shape of the focus hole.
package me.toptas.fancyshowcase;

public enum FocusShape {
    CIRCLE, ROUNDED_RECTANGLE
}
