// Stand-in for DialogX's DialogXStyle (DialogXInterface module, not served): the style base that
// the served DialogX 0.0.49 classes extend and call; members are the ones DialogX and the app use.
package com.kongzue.dialogx.interfaces;

import android.content.Context;

/**
 * Abstract style contract: a subclass supplies layouts, animations, button orders and the nested
 * resource and settings objects. Only popNotificationSettings and a few nested getters have
 * bodies, returning null, false, true or 0, so a subclass need not override them.
 * HorizontalButtonRes, VerticalButtonRes, WaitTipRes, BottomDialogRes and PopMenuSettings are
 * inner, not static, classes. Each instance of them therefore needs an enclosing style, for
 * example an anonymous class created inside the style. BlurBackgroundSetting, PopTipSettings and
 * PopNotificationSettings are static and need no enclosing style.
 */
public abstract class DialogXStyle {

    public abstract int layout(boolean light);

    public abstract int enterAnimResId();

    public abstract int exitAnimResId();

    public abstract int[] verticalButtonOrder();

    public abstract int[] horizontalButtonOrder();

    public abstract int splitWidthPx();

    public abstract int splitColorRes(boolean light);

    public abstract BlurBackgroundSetting messageDialogBlurSettings();

    public abstract HorizontalButtonRes overrideHorizontalButtonRes();

    public abstract VerticalButtonRes overrideVerticalButtonRes();

    public abstract WaitTipRes overrideWaitTipRes();

    public abstract BottomDialogRes overrideBottomDialogRes();

    public abstract PopTipSettings popTipSettings();

    public PopNotificationSettings popNotificationSettings() {
        return null;
    }

    public abstract PopMenuSettings popMenuSettings();

    public abstract static class BlurBackgroundSetting {
        public abstract boolean blurBackground();

        public abstract int blurForwardColorRes(boolean light);

        public abstract int blurBackgroundRoundRadiusPx();
    }

    public abstract class HorizontalButtonRes {
        public abstract int overrideHorizontalOkButtonBackgroundRes(int visibleButtonCount, boolean light);

        public abstract int overrideHorizontalCancelButtonBackgroundRes(int visibleButtonCount, boolean light);

        public abstract int overrideHorizontalOtherButtonBackgroundRes(int visibleButtonCount, boolean light);
    }

    public abstract class VerticalButtonRes {
        public abstract int overrideVerticalOkButtonBackgroundRes(int visibleButtonCount, boolean light);

        public abstract int overrideVerticalCancelButtonBackgroundRes(int visibleButtonCount, boolean light);

        public abstract int overrideVerticalOtherButtonBackgroundRes(int visibleButtonCount, boolean light);
    }

    public abstract class WaitTipRes {
        public boolean blurBackground() {
            return false;
        }

        public abstract int overrideWaitLayout(boolean light);

        public abstract int overrideRadiusPx();

        public abstract int overrideBackgroundColorRes(boolean light);

        public abstract int overrideTextColorRes(boolean light);

        public abstract ProgressViewInterface overrideWaitView(Context context, boolean light);
    }

    public abstract class BottomDialogRes {
        public abstract boolean touchSlide();

        public abstract int overrideDialogLayout(boolean light);

        public abstract int overrideMenuDividerDrawableRes(boolean light);

        public abstract int overrideMenuDividerHeight(boolean light);

        public abstract int overrideMenuTextColor(boolean light);

        public abstract float overrideBottomDialogMaxHeight();

        public abstract int overrideMenuItemLayout(boolean light, int index, int size, boolean isContentVisibility);

        public abstract int overrideSelectionMenuBackgroundColor(boolean light);

        public abstract boolean selectionImageTint(boolean light);

        public abstract int overrideSelectionImage(boolean light, boolean isSelected);

        public abstract int overrideMultiSelectionImage(boolean light, boolean isSelected);
    }

    public abstract class PopMenuSettings {
        public abstract int layout(boolean light);

        public abstract BlurBackgroundSetting blurBackgroundSettings();

        public abstract int backgroundMaskColorRes();

        public abstract int overrideMenuDividerDrawableRes(boolean light);

        public abstract int overrideMenuDividerHeight(boolean light);

        public abstract int overrideMenuTextColor(boolean light);

        public abstract int overrideMenuItemLayoutRes(boolean light);

        public abstract int overrideMenuItemBackgroundRes(boolean light, int index, int size, boolean isContentVisibility);

        public abstract int overrideSelectionMenuBackgroundColor(boolean light);

        public abstract boolean selectionImageTint(boolean light);

        public abstract int paddingVertical();
    }

    public abstract static class PopTipSettings {
        public enum ALIGN { CENTER, TOP, BOTTOM, TOP_INSIDE, BOTTOM_INSIDE }

        public abstract int layout(boolean light);

        public abstract ALIGN align();

        public abstract int enterAnimResId(boolean light);

        public abstract int exitAnimResId(boolean light);

        public boolean tintIcon() {
            return true;
        }

        public int defaultIconSuccess() {
            return 0;
        }

        public int defaultIconWarning() {
            return 0;
        }

        public int defaultIconError() {
            return 0;
        }
    }

    public abstract static class PopNotificationSettings {
        public enum ALIGN { CENTER, TOP, BOTTOM, TOP_INSIDE, BOTTOM_INSIDE }

        public abstract int layout(boolean light);

        public abstract ALIGN align();

        public abstract int enterAnimResId(boolean light);

        public abstract int exitAnimResId(boolean light);

        public boolean tintIcon() {
            return true;
        }

        public BlurBackgroundSetting blurBackgroundSettings() {
            return null;
        }

        public int defaultIconSuccess() {
            return 0;
        }

        public int defaultIconWarning() {
            return 0;
        }

        public int defaultIconError() {
            return 0;
        }
    }
}
