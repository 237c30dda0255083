/*
 * Renders one settings-style row by inflating qy_view_menu_view_layout into this FrameLayout and
 * caching its children in init(), which must finish before any setter runs. Public setters show,
 * hide or fill the left icon and label, the two-line left label, the red point or red number, and
 * the right label, avatar, arrow and switch. The card background is rebuilt from mCornerRadii plus
 * the ripple fields, but only when one of the setCardBackground* methods runs. Because of that,
 * ripple settings and setLabelMaxLength only affect later background or right-label calls, not
 * what is already drawn.
 */
package com.galveza.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.altano.base.utils.ScreenUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.galveza.fontlib.IconTextView;

import com.bumptech.glide.Glide;

/**
 * 增强版普通的Item（包含左iconTv+Label，右文字label或者右arrowIcon或者右SwitchButton）
 */
public class MenuView extends FrameLayout {

    private static final String TAG = MenuView.class.getSimpleName();

    public static final float CARD_CORNER_ROUNDNESS_DEFAULT = 8;

    private ConstraintLayout mRootView;
    private IconTextView mLeftIconView;
    private TextView mLeftLabelTextView;
    private TextView mLeftMultiFirstLabelTextView;
    private TextView mLeftMultiSecondLabelTextView;
    private RelativeLayout mLeftMultiLabelLayout;
    private FrameLayout mLeftRedPointLayout;
    private ImageView mLeftRedPointImageView;
    private TextView mLeftRedNumberTextView;
    private TextView mRightLabelTextView;
    private ImageView mRightAvatarImageView;
    private IconTextView mRightArrowIconView;
    private SwitchButton mRightSwitchButton;
    private LinearLayout mRightLabelLayout;
    private RelativeLayout mLeftLayout;
    private LinearLayout mLeftLinearLayout;
    private FrameLayout mRightLayout;


    /**
     * Eight values as x/y radius pairs for the corners in GradientDrawable order: top-left,
     * top-right, bottom-right, bottom-left. Indices 0-3 hold the top radius and 4-7 the bottom
     * radius. The array is kept and overwritten on each corner change.
     */
    private final float[] mCornerRadii = new float[8];

    //右侧标签的最大长度，小于等于0表示不作最大长度的限制
    private int mLabelMaxLength = -1;

    /**
     * Read in two places: doRippleEffectAction uses it for clickable and focusable, and
     * updateBackgroundRadii uses it to decide whether the card drawable is wrapped in a
     * RippleDrawable.
     */
    private boolean mRippleEffectEnable = true;
    /**
     * Null until setRippleEffectColor is called, and only used when it starts with "#"; otherwise
     * the ripple falls back to R.color.activity_bg.
     */
    private String mRippleEffectColor;

    /**
     * Every constructor ends in init(), so the child views exist and ripple clickability is
     * applied whichever constructor the framework or caller uses.
     */
    public MenuView(Context context) {
        super(context);
        init();
    }

    public MenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 中间显示一个icon图标和label标签（这里只需处理布局参数width）
     */
    private void doCenterIconAndLabelAction() {
        // 重新设置左侧内容部分的布局参数
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLeftLayout.getLayoutParams();
        // 设置width属性值
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Layout params are changed in place, so they are set back to make the view request a new
        // layout with the WRAP_CONTENT width.
        mLeftLayout.setLayoutParams(layoutParams);
    }

    /**
     * 中间显示一个label标签（这里只需处理布局参数width）
     */
    private void doCenterLabelAction(Object labelResIdOrLabelStr) {
        // The argument is either a String shown as is or an Integer used as a string resource id;
        // any other type leaves the previous text.
        mLeftLabelTextView.setVisibility(View.VISIBLE);
        mLeftLabelTextView.setGravity(Gravity.CENTER);
        if (labelResIdOrLabelStr instanceof String) {
            mLeftLabelTextView.setText((String) labelResIdOrLabelStr);
        } else if (labelResIdOrLabelStr instanceof Integer) {
            mLeftLabelTextView.setText((int) labelResIdOrLabelStr);
        }
        //  调整左侧内容布局以及其子布局，方便在统一区域内居中显示
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLeftLayout.getLayoutParams();
        // 设置width属性值
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLeftLayout.setLayoutParams(layoutParams);
        // The cast relies on mLeftLinearLayout sitting inside a RelativeLayout in the inflated
        // layout; stretching it to MATCH_PARENT lets the centered gravity act across the wrapped
        // left area.
        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) mLeftLinearLayout.getLayoutParams();
        linearLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mLeftLinearLayout.setLayoutParams(linearLayoutParams);
    }

    /**
     * 左侧多标签
     *
     * @param firstStr  第一标签值
     * @param secondStr 第二标签值
     */
    private void doLeftMultiLabelAction(Object firstStr, Object secondStr) {
        mLeftMultiLabelLayout.setVisibility(VISIBLE);

        if (firstStr instanceof String) {
            mLeftMultiFirstLabelTextView.setText((String) firstStr);
        } else if (firstStr instanceof Integer) {
            mLeftMultiFirstLabelTextView.setText((int) firstStr);
        }

        if (secondStr instanceof String) {
            mLeftMultiSecondLabelTextView.setText((String) secondStr);
        } else if (secondStr instanceof Integer) {
            mLeftMultiSecondLabelTextView.setText((int) secondStr);
        }
        // The set is cloned from the layout resource, not from mRootView, so applyTo gives every
        // child in the set its XML constraints back before the right label area is re-anchored.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(getContext(), R.layout.qy_view_menu_view_layout);
        constraintSet.clear(mRightLabelLayout.getId());
        // Top and bottom both tied to the parent centers the right label area vertically; its end
        // is pinned to the start of mRightLayout so it sits just left of the arrow or switch.
        constraintSet.connect(mRightLabelLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.connect(mRightLabelLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(mRightLabelLayout.getId(), ConstraintSet.END, mRightLayout.getId(), ConstraintSet.START);
        constraintSet.applyTo(mRootView);
    }


    /**
     * 右侧文本的处理（对于超过最大长度的文本进行省略处理）
     */
    private void doRightLabelAction(String labelText) {
        // 对于超过最大长度的文本进行省略处理
        if (mLabelMaxLength > 0 && !TextUtils.isEmpty(labelText) && labelText.length() > mLabelMaxLength) {
            // The cut keeps mLabelMaxLength characters and appends three dots. With a limit of 5,
            // "HelloWorld" becomes "Hello...", which is 8 characters, so the shown text can exceed
            // the limit by 3.
            labelText = labelText.substring(0, mLabelMaxLength) + "...";
        }
        // Null or empty text hides both the container and the text view. setRightAvatar shows the
        // same container, so clearing the label after setting an avatar hides that container
        // again.
        mRightLabelLayout.setVisibility(TextUtils.isEmpty(labelText) ? GONE : VISIBLE);
        mRightLabelTextView.setVisibility(TextUtils.isEmpty(labelText) ? GONE : VISIBLE);
        mRightLabelTextView.setText(labelText);
    }

    /**
     * Only clickability and focus follow the flag here; the ripple background itself changes only
     * when updateBackgroundRadii next runs from a setCardBackground* call.
     */
    private void doRippleEffectAction() {
        setFocusable(mRippleEffectEnable);
        setClickable(mRippleEffectEnable);
    }


    /**
     * 初始化
     */
    private void init() {
        // Inflating with this as the root attaches the layout's views as children, which is what
        // the findViewById lookups below depend on.
        View.inflate(getContext(), R.layout.qy_view_menu_view_layout, this);
        mRootView = this.findViewById(R.id.menu_view_root_layout);

        // Left start
        mLeftIconView = this.findViewById(R.id.menu_view_left_icon);
        mLeftLabelTextView = this.findViewById(R.id.menu_view_left_label_tv);
        mLeftMultiFirstLabelTextView = this.findViewById(R.id.menu_view_left_first_label_tv);
        mLeftMultiSecondLabelTextView = this.findViewById(R.id.menu_view_left_second_label_tv);
        mLeftMultiLabelLayout = this.findViewById(R.id.menu_view_left_multi_label_layout);
        mLeftRedPointLayout = this.findViewById(R.id.menu_view_left_red_point_layout);
        mLeftRedPointImageView = this.findViewById(R.id.menu_view_left_red_point_iv);
        mLeftRedNumberTextView = this.findViewById(R.id.menu_view_left_red_number_tv);
        // Left end

        // Right start
        mRightLabelTextView = this.findViewById(R.id.menu_view_right_label_tv);
        mRightAvatarImageView = this.findViewById(R.id.menu_view_right_avatar_iv);
        mRightArrowIconView = this.findViewById(R.id.menu_view_right_arrow_icon);
        mRightSwitchButton = this.findViewById(R.id.menu_view_right_switch_button);
        mRightLabelLayout = this.findViewById(R.id.menu_view_right_label_layout);
        // Right end

        mLeftLayout = this.findViewById(R.id.menu_view_left_layout);
        mRightLayout = this.findViewById(R.id.menu_view_right_layout);
        mLeftLinearLayout = findViewById(R.id.menu_view_left_linear_layout);

        // With the default flag true, a new row is clickable and focusable even before any card
        // background is set.
        doRippleEffectAction();
    }


    /**
     * 设置背景卡片布局效果
     *
     * @param topRadius 顶部圆度
     * @param bottomRadius 底部圆度
     */
    private void setCardBackgroundCorner(float topRadius, float bottomRadius) {
        // Both radii are converted from dp to pixels once; the top value fills indices 0-3 of
        // mCornerRadii and the bottom value fills indices 4-7.
        int dp2pxTopRadius = ScreenUtils.dp2px(getContext(), topRadius);
        int dp2pxBottomRadius = ScreenUtils.dp2px(getContext(), bottomRadius);
        mCornerRadii[0] = dp2pxTopRadius;
        mCornerRadii[1] = dp2pxTopRadius;
        mCornerRadii[2] = dp2pxTopRadius;
        mCornerRadii[3] = dp2pxTopRadius;
        mCornerRadii[4] = dp2pxBottomRadius;
        mCornerRadii[5] = dp2pxBottomRadius;
        mCornerRadii[6] = dp2pxBottomRadius;
        mCornerRadii[7] = dp2pxBottomRadius;
        updateBackgroundRadii();
    }

    private void updateBackgroundRadii() {
        // A fresh drawable is loaded on every call and mutate() gives it its own state, so
        // changing its radii does not reach other users of qy_view_menu_view_card_bg. If the
        // resource is not a GradientDrawable, the background is left unchanged, ripple included.
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.qy_view_menu_view_card_bg);
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background.mutate();
            if (gradientDrawable != null) {
                gradientDrawable.setCornerRadii(mCornerRadii);
            }
            if (mRippleEffectEnable) {
                // Fallback ripple color. A string that starts with "#" but does not parse, such as
                // "#zz", makes Color.parseColor throw; the exception is printed and the fallback
                // is kept.
                int defaultColor = getResources().getColor(R.color.activity_bg);
                if (!TextUtils.isEmpty(mRippleEffectColor) && mRippleEffectColor.startsWith("#")) {
                    try {
                        defaultColor = Color.parseColor(mRippleEffectColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A single empty state array matches every state, so the ripple uses the one color
                // whether pressed, focused or not.
                ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{}}, new int[]{defaultColor});
                // With a null mask the ripple is clipped to the content layer, so it follows the
                // same rounded corners as the card.
                setBackground(new RippleDrawable(colorStateList, gradientDrawable, null));
            } else {
                setBackground(gradientDrawable);
            }
        }
    }


    /**
     * These getters hand out the live child views; changes made through them bypass the visibility
     * rules kept by the setters below.
     */
    public IconTextView getLeftIconView() {
        return mLeftIconView;
    }

    public TextView getLeftLabelTextView() {
        return mLeftLabelTextView;
    }

    public TextView getLeftMultiFirstLabelTextView() {
        return mLeftMultiFirstLabelTextView;
    }

    public RelativeLayout getLeftMultiLabelLayout() {
        return mLeftMultiLabelLayout;
    }

    public TextView getLeftMultiSecondLabelTextView() {
        return mLeftMultiSecondLabelTextView;
    }

    public TextView getLeftRedNumberTextView() {
        return mLeftRedNumberTextView;
    }

    public ImageView getLeftRedPointImageView() {
        return mLeftRedPointImageView;
    }

    public FrameLayout getLeftRedPointLayout() {
        return mLeftRedPointLayout;
    }

    public IconTextView getRightArrowIconView() {
        return mRightArrowIconView;
    }

    public ImageView getRightAvatarImageView() {
        return mRightAvatarImageView;
    }

    public TextView getRightLabelTextView() {
        return mRightLabelTextView;
    }

    public SwitchButton getRightSwitchButton() {
        return mRightSwitchButton;
    }

    /**
     * 设置所有的外部卡片布局圆角
     *
     * @param radiusDp 卡片圆角半径，单位dp
     */
    public void setCardBackgroundAllCorner(float radiusDp) {
        this.setCardBackgroundCorner(radiusDp, radiusDp);
    }

    /**
     * 设置所有的外部卡片布局底部圆角
     *
     * @param radiusDp 卡片底部圆角半径，单位dp
     */
    public void setCardBackgroundBottomCorner(float radiusDp) {
        // Passes 0 for the top, so for example 8 leaves indices 0-3 at 0 and rounds only the two
        // bottom corners.
        this.setCardBackgroundCorner(0, radiusDp);
    }

    /**
     * 设置所有的外部卡片布局圆角为0
     */
    public void setCardBackgroundNoCorner() {
        this.setCardBackgroundCorner(0, 0);
    }

    /**
     * 设置所有的外部卡片布局顶部圆角
     *
     * @param radiusDp 卡片顶部圆角半径，单位dp
     */
    public void setCardBackgroundTopCorner(float radiusDp) {
        this.setCardBackgroundCorner(radiusDp, 0);
    }

    /**
     * 中间显示icon图标以及label标签
     *
     * @param iconTextViewResId iconTextView图标资源id
     * @param iconColor         icon图标颜色
     * @param labelTextId       标签资源id
     */
    public void setCenterIconAndLabel(String iconTextViewResId, int iconColor, @StringRes int labelTextId) {
        mLeftIconView.setVisibility(View.VISIBLE);
        mLeftIconView.setText(iconTextViewResId);
        mLeftIconView.setTextColor(iconColor);
        mLeftLabelTextView.setVisibility(View.VISIBLE);
        mLeftLabelTextView.setText(labelTextId);
        mLeftLabelTextView.setGravity(Gravity.CENTER);
        // Only mLeftLayout's width is changed here; unlike doCenterLabelAction, mLeftLinearLayout
        // keeps its width.
        doCenterIconAndLabelAction();
    }

    /**
     * 中间显示icon图标以及label标签
     *
     * @param iconTextViewResId iconTextView图标资源id
     * @param iconColor         icon图标颜色
     * @param labelTextId       标签资源id
     */
    public void setCenterIconAndLabel(String iconTextViewResId, String iconColor, @StringRes int labelTextId) {
        mLeftIconView.setVisibility(View.VISIBLE);
        mLeftIconView.setText(iconTextViewResId);
        // Color.parseColor throws IllegalArgumentException for an unparsable string, and nothing
        // here catches it.
        mLeftIconView.setTextColor(Color.parseColor(iconColor));
        mLeftLabelTextView.setVisibility(View.VISIBLE);
        mLeftLabelTextView.setText(labelTextId);
        mLeftLabelTextView.setGravity(Gravity.CENTER);
        doCenterIconAndLabelAction();
    }

    /**
     * 中间显示label标签资源文本
     *
     * @param labelResId 标签资源id
     */
    public void setCenterLabel(@StringRes int labelResId) {
        // The int is autoboxed to Integer, which doCenterLabelAction treats as a string resource
        // id.
        doCenterLabelAction(labelResId);
    }


    /**
     * 中间显示label标签文本内容
     *
     * @param label 标签
     */
    public void setCenterLabel(String label) {
        doCenterLabelAction(label);
    }

    /**
     * 设置右侧标签文本内容的最大长度，对于超出长度的文本进行省略处理；注意此项设置对后续的setRightLabel设置有效
     *
     * @param labelMaxLength 右侧文本最大长度
     */
    public void setLabelMaxLength(int labelMaxLength) {
        // Only stored. A value of 0 or less turns truncation off, and a label already on screen is
        // not cut again until setRightLabel is called.
        this.mLabelMaxLength = labelMaxLength;
    }

    /**
     * 左侧图标
     *
     * @param iconTextViewResId resId
     */
    public void setLeftIcon(String iconTextViewResId) {
        // The text color is left as it is, so an earlier setLeftIcon color still applies.
        mLeftIconView.setVisibility(View.VISIBLE);
        mLeftIconView.setText(iconTextViewResId);
    }

    /**
     * 左侧图标 IconTextView
     *
     * @param iconTextViewResId resId
     * @param iconColor         icon图标颜色
     */
    public void setLeftIcon(String iconTextViewResId, int iconColor) {
        mLeftIconView.setVisibility(View.VISIBLE);
        mLeftIconView.setText(iconTextViewResId);
        mLeftIconView.setTextColor(iconColor);
    }

    /**
     * 左侧图标 IconTextView
     *
     * @param iconTextViewResId resId
     * @param iconColor         String
     */
    public void setLeftIcon(String iconTextViewResId, String iconColor) {
        mLeftIconView.setVisibility(View.VISIBLE);
        mLeftIconView.setText(iconTextViewResId);
        // An empty or null color keeps the current color; a non-empty invalid one makes
        // Color.parseColor throw.
        if (!TextUtils.isEmpty(iconColor)) {

            mLeftIconView.setTextColor(Color.parseColor(iconColor));
        }
    }

    /**
     * 设置左侧文本内容
     *
     * @param labelResId 标签资源id
     */
    public void setLeftLabel(@StringRes int labelResId) {
        mLeftLabelTextView.setVisibility(View.VISIBLE);
        mLeftLabelTextView.setText(labelResId);
    }

    /**
     * 设置左侧文本内容
     *
     * @param label 左侧标签文本
     */
    public void setLeftLabel(String label) {
        mLeftLabelTextView.setVisibility(View.VISIBLE);
        mLeftLabelTextView.setText(label);
    }

    /**
     * 设置左侧多标签
     */
    public void setLeftMultiLabel(@StringRes int firstStrResId, @StringRes int secondStrResId) {
        // Both ids are autoboxed to Integer, so doLeftMultiLabelAction sets them as string
        // resources.
        doLeftMultiLabelAction(firstStrResId, secondStrResId);
    }

    /**
     * 设置左侧多标签
     */
    public void setLeftMultiLabel(String firstStr, String secondStr) {
        doLeftMultiLabelAction(firstStr, secondStr);
    }

    /**
     * 逻辑：大于0显示数字、其他情况为不显示
     */
    public void setRedNumber(int number) {
        // Zero and negative numbers hide the badge. Anything above 99 is capped in the text, so
        // 150 shows "99+". The text is written even when hidden.
        boolean isNumberValid = number > 0;
        mLeftRedPointLayout.setVisibility(isNumberValid ? View.VISIBLE : View.GONE);
        mLeftRedNumberTextView.setVisibility(isNumberValid ? VISIBLE : GONE);
        // The number and the plain red point share mLeftRedPointLayout and are shown exclusively;
        // setShowRedPoint hides the number in the same way.
        mLeftRedPointImageView.setVisibility(View.GONE);
        mLeftRedNumberTextView.setText(number > 99
                ? "99+"
                : String.valueOf(number));
    }

    /**
     * 逻辑：非空时显示文本、其他情况为不显示
     *
     * @param numberStr number
     */
    public void setRedNumber(String numberStr) {
        boolean isNumberValid = !TextUtils.isEmpty(numberStr);
        mLeftRedPointLayout.setVisibility(isNumberValid ? View.VISIBLE : View.GONE);
        mLeftRedNumberTextView.setVisibility(isNumberValid ? VISIBLE : GONE);
        mLeftRedPointImageView.setVisibility(View.GONE);
        // When the string is empty the old text stays in the hidden view and only visibility
        // changes.
        if (isNumberValid) {
            mLeftRedNumberTextView.setText(numberStr);
        }
    }

    /**
     * @param avatarPath 用户头像路径
     */
    public void setRightAvatar(String avatarPath) {
        // The container is made visible first, because doRightLabelAction may have hidden it when
        // a label was empty.
        mRightLabelLayout.setVisibility(View.VISIBLE);
        mRightAvatarImageView.setVisibility(View.VISIBLE);
        // Glide ties the request to the image view, shows the user_circle placeholder until the
        // load finishes, and crops the result to a circle.
        Glide.with(mRightAvatarImageView)
                .load(avatarPath)
                .placeholder(R.drawable.user_circle)
                .circleCrop()
                .into(mRightAvatarImageView);
    }

    /**
     * 右侧文本
     *
     * @param labelResId 标签资源id
     */
    public void setRightLabel(@StringRes int labelResId) {
        // The resource is resolved to a String first, so the max-length cut applies the same way
        // to both overloads.
        doRightLabelAction(getResources().getString(labelResId));
    }

    /**
     * 右侧文本
     *
     * @param label 右侧文本
     */
    public void setRightLabel(String label) {
        doRightLabelAction(label);
    }

    /**
     * 设置波纹效果色值颜色（需以#开头）
     *
     * @param rippleEffectColor 波纹效果 #FFFFFF ...
     */
    public void setRippleEffectColor(String rippleEffectColor) {
        // Stored only; it reaches the background at the next setCardBackground* call, and only if
        // it starts with "#".
        this.mRippleEffectColor = rippleEffectColor;
    }

    /**
     * 是否可用 - 波纹效果
     *
     * @param rippleEffectEnable 波纹效果可用
     */
    public void setRippleEffectEnable(boolean rippleEffectEnable) {
        // The background ripple is not rebuilt here, so to change it this must be called before a
        // setCardBackground* call.
        mRippleEffectEnable = rippleEffectEnable;
        doRippleEffectAction();
    }

    /**
     * 左侧红点是否显示
     *
     * @param isShow true 表示显示
     */
    public void setShowRedPoint(boolean isShow) {
        // The number text is always hidden, so the point and the number never show together.
        mLeftRedPointLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mLeftRedPointImageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mLeftRedNumberTextView.setVisibility(View.GONE);
    }

    /**
     * 右侧箭头icon是否显示
     *
     * @param isShow true 表示显示
     */
    public void setShowRightArrow(boolean isShow) {
        // The arrow and the switch share mRightLayout. Hiding the arrow keeps the container while
        // the switch is shown; hiding the switch still hides the whole container and the arrow.
        boolean isSwitchShown = mRightLayout.getVisibility() == View.VISIBLE
                && mRightSwitchButton.getVisibility() == View.VISIBLE;
        mRightLayout.setVisibility(isShow || isSwitchShown ? View.VISIBLE : View.GONE);
        mRightArrowIconView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 右侧SwitchButton是否显示
     *
     * @param isShow true 表示显示
     */
    public void setShowRightSwitchButton(boolean isShow) {
        // Showing the switch leaves the arrow's own visibility alone, so the arrow and the switch
        // can both be visible in the shared container.
        mRightLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mRightSwitchButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
