/*
 * DialogX style for the chat module that sets the enter and exit animations to the chat module's
 * default animations. Every other hook returns a neutral value: 0 for the layout, split width and
 * split colour, null for each settings or resource override, and empty arrays for both button
 * orders. style() builds a new instance on every call, so callers never share one object.
 */
package com.galveza.component_chat;

import com.galveza.view.GlobalDialogXStyle;

import com.kongzue.dialogx.interfaces.DialogXStyle;

public class FullScreenDialogStyle extends GlobalDialogXStyle {

    public static FullScreenDialogStyle style() {
        return new FullScreenDialogStyle();
    }

    @Override
    public int layout(boolean isRtlLayout) {
        // Returns 0 for both left-to-right and right-to-left layouts.
        return 0;
    }

    @Override
    public int enterAnimResId() {
        return R.anim.qy_chat_anim_default_enter;
    }

    @Override
    public int exitAnimResId() {
        return R.anim.qy_chat_anim_default_exit;
    }

    @Override
    public DialogXStyle.PopTipSettings popTipSettings() {
        return null;
    }

    @Override
    public DialogXStyle.PopMenuSettings popMenuSettings() {
        return null;
    }

    @Override
    public DialogXStyle.BottomDialogRes overrideBottomDialogRes() {
        return null;
    }


    @Override
    public DialogXStyle.BlurBackgroundSetting messageDialogBlurSettings() {
        return null;
    }

    @Override
    public DialogXStyle.VerticalButtonRes overrideVerticalButtonRes() {
        return null;
    }

    @Override
    public DialogXStyle.HorizontalButtonRes overrideHorizontalButtonRes() {
        return null;
    }

    @Override
    public int splitWidthPx() {
        return 0;
    }

    @Override
    public int splitColorRes(boolean isLightTheme) {
        return 0;
    }

    @Override
    public DialogXStyle.WaitTipRes overrideWaitTipRes() {
        return null;
    }

    @Override
    public int[] horizontalButtonOrder() {
        // Both button orders are empty arrays rather than null.
        return new int[0];
    }

    @Override
    public int[] verticalButtonOrder() {
        return new int[0];
    }
}
