/*
 * Base for form field views. createView takes a Field and works out whether it may be edited. It
 * inflates the shared root layout with title, input area and expand icon, then hands the input
 * area to a subclass through initWidgets followed by bindReadView or bindEditView. The public
 * fields hold the field model, the views and the listeners that the form wires in, and subclasses
 * read and reset them. Later value changes go through checkDisplay and setDisplay, which hide or
 * show the root view and report the toggle to parentListener and the info block.
 */
package com.altano.coreflow.workflow.core.provider;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.CalculateButtonEvent;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.LayoutIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FormColorCache;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.entity.FormInfo;
import com.altano.coreflow.info.view.InfoBlockView;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.view.WREditText;
import com.altano.coreflow.workflow.core.inter.ReadMoreCapable;
import com.altano.coreflow.workflow.core.inter.ReadMoreController;
import com.altano.coreflow.workflow.core.listener.FieldChangeListener;
import com.altano.coreflow.workflow.core.listener.FieldClickListener;
import com.altano.coreflow.workflow.core.listener.FieldFocusListener;
import com.altano.coreflow.workflow.core.listener.FieldListener;
import com.altano.coreflow.workflow.core.listener.FieldListenerHelper;
import com.altano.coreflow.workflow.core.listener.FieldTextListener;
import com.altano.coreflow.workflow.core.listener.FieldValuesListener;
import com.altano.coreflow.workflow.core.listener.JsonResultListener;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.workflow.core.utils.ColorValueUtil;
import com.galveza.flowbase.model.colorvalue.ColorValue;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.IProvider;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.FieldValueUtil;
import com.galveza.flowbase.util.SchemaUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.AlertDialog;

import app.icon.IconManager;

public abstract class AbstractFieldProvider implements FieldChangeListener {

    /**
     * Null until createView runs; setDisplay checks it, but most other methods assume createView
     * has already set the views.
     */
    public View rootView;

    public FragmentActivity activity;

    public FormInfo formInfo;

    //关联关系监听事件
    public FieldValuesListener relationListener;

    //bean 内容
    public Field field;

    // 控件是否必填
    public int required;


    public TextView titleView;
    public IconTextView tipIcon;
    public LinearLayout contentLayout;
    public LinearLayout inputLayout;
    public IconTextView expandIcon;
    public IconTextView picIcon;
    public LinearLayout extraLayout;
    /**
     * Set to a ReadMoreController in createView; several methods cast it back to that class, so
     * anything stored here must keep that type.
     */
    public ReadMoreCapable interaction;
    /**
     * Receives clicks from fieldClickHandler; with no listener set, taps on the field do nothing.
     */
    public FieldFocusListener valueListener;
    public DetailValueSupplier detailListener;

    /**
     * Notified by setDisplay with the new visibility and by onFieldChanged with this provider's
     * own field.
     */
    public FieldChangeListener parentListener;

    public JsonResultListener clickListener;
    public FieldTextListener changeListener;
    /**
     * refreshExpression calls onFieldClick on it whenever the schema lists expression fields, so
     * it must be set for such fields.
     */
    public FieldClickListener focusListener;
    public FieldListener infoBlock;
    public FieldRelationHandler provider;

    /**
     * When true, createView treats the field as read-only whatever its access flags say.
     */
    public boolean forceReadOnly = false;
    public boolean editable = false;//字段可修改
    public boolean rankMode = false;

    /**
     * Create layout. Editable/ReadOnly views are decided in subclass
     */
    public View createView(FragmentActivity activity, IProvider data) {
        //设置联动监听
        if (data instanceof Field) {
            // Only a Field can supply the relation handler; otherwise it stays null and the
            // handler-based updates in subclasses are skipped.
            provider = data.getCall(FieldRelationHandler.class);
        }

        // The cast comes before the null check, so only a null input returns null here.
        Field field = (Field) data;

        if(field == null){
            return null;
        }

        this.activity = activity;
        this.field = field;

        // 获取控件的必填状态
        required = SchemaUtil.getRequired(field.getSchema());
        // 获取控件的权限
        if (forceReadOnly || (field.getValue() != null && field.getValue().isAccess_readable() && !field.getValue().isAccess_changeable())) {
            // Read-only when forced, or when the value is readable but not changeable; e.g.
            // readable=true with changeable=false gives read-only, while a null value or
            // readable=false leaves the field editable.
            editable = false;
        } else {
            editable = true;
        }

        // 用于存放字段的布局
        rootView = View.inflate(activity, LayoutIds.field_root, null);
        // 整个字段外部取长标题的布局
        contentLayout = rootView.findViewById(ViewIds.field_content);
        inputLayout = rootView.findViewById(ViewIds.field_input);
        // 布局展开icon的父布局
        extraLayout = rootView.findViewById(ViewIds.field_extra);
        // 获取iconTextView
        expandIcon = rootView.findViewById(ViewIds.field_expand_icon);
        picIcon = rootView.findViewById(ViewIds.field_pic_icon);

        // Icons are looked up by name through IconManager and shown as glyph text in the
        // IconTextViews.
        expandIcon.setText(IconManager.resetLoader().getIcon("向右展开"));
        picIcon.setText(IconManager.resetLoader().getIcon("pic"));

        // The controller keeps a back reference to this provider and forces the expanded layout
        // when rank mode is 1; it must exist before initTitle, which casts interaction to it.
        ReadMoreController readMoreController = new ReadMoreController();
        interaction = readMoreController;
        readMoreController.views = this;
        rankMode = field.getRankMode() == 1;
        readMoreController.forceExpand = rankMode;


        // Starts collapsed with no content width; initWidgets then lets the subclass inflate the
        // input views that initTitle and the bind methods use.
        readMoreController.applyLayout(false);
        readMoreController.setContentWidth(false, 0);
        // 控件初始化,实例化所有的控件
        initWidgets(activity);
        // 加载标题
        initTitle(contentLayout);
        // 加载控件内容
        if (!editable) {
            // 字段不可修改
            if (field.getValue() == null || FieldFilterUtil.isFieldEmpty(field.getValue().getValue())) {
                // 不可修改，并且没有值时隐藏控件
                setDisplay(false);
            } else {
                // Read-only with a value: the subclass renders it, onReset runs, and only the
                // expand icon reacts to taps; the empty read-only branch above attaches no click
                // handler.
                bindReadView(activity, inputLayout, field);
                onReset();
                expandIcon.setOnClickListener(fieldClickHandler);
            }

        } else {
            // Editable: the subclass binds the input, onRefresh lets it re-evaluate display, and
            // both the input area and the expand icon route taps to fieldClickHandler.
            bindEditView(activity, inputLayout, field);
            onRefresh();

            inputLayout.setOnClickListener(fieldClickHandler);
            expandIcon.setOnClickListener(fieldClickHandler);
        }

        // Title width is limited after a 100 ms delay, and onViewCreated runs once all views are
        // bound.
        scheduleTitleLimit(activity);
        onViewCreated();

        // The root view is returned in both cases; null comes back only for a null field.
        if (field.getSchema().getFormIndex() != -1) {
            return rootView;
        } else {
            setDisplay(false);
            return rootView;
        }


    }
    //子类应该实现字段的内容展示
    public abstract void initWidgets(Activity activity);

    /**
     * Called by createView only when the field is read-only and has a non-empty value.
     */
    public abstract void bindReadView(Activity activity, LinearLayout inputLayout, Field schema);

    /**
     * Called by createView when the field is editable, after initWidgets.
     */
    public abstract void bindEditView(Activity activity, LinearLayout inputLayout, Field schema);

    /**
     * Hook run at the end of createView, after the title width limit is scheduled.
     */
    public void onViewCreated() {

    }

    /**
     * Hook run right after bindEditView, only for editable fields.
     */
    public void onRefresh() {

    }

    //设置字段标题名
    public void initTitle(LinearLayout parent) {
        String title = field.getFormTitle();
        // 添加标题的布局文件
        View view = View.inflate(activity, LayoutIds.field_title, parent);
        // View.inflate with a non-null parent attaches the title layout and returns the parent, so
        // view here is parent itself; the lookups search all of it, and an empty title hides the
        // whole parent.
        titleView = view.findViewById(ViewIds.field_title_text);

        if (TextUtils.isEmpty(title)) {
            view.setVisibility(View.GONE);
        }
        // The title is formatted through field_title_format even when empty, since an empty title
        // only changes visibility.
        titleView.setText(titleView.getResources().getString(StringIds.field_title_format, title));

        tipIcon = view.findViewById(ViewIds.field_tip_icon);
        tipIcon.setText(IconManager.resetLoader().getIcon("提示"));
        String tip = MetaDataDecodeUtil.getTip(field.getSchema().getMetadata());
        // The listener is attached even with no tip text; the icon is then hidden so it cannot be
        // tapped.
        tipIcon.setOnClickListener(v -> {
            // 处理提示的点击事件
            showTipDialog(tip, v);
        });
        if (!TextUtils.isEmpty(tip)) {
            tipIcon.setVisibility(View.VISIBLE);
        } else {
            tipIcon.setVisibility(View.GONE);
        }

        // Read-only fields never show the tip icon, and the controller's arrow icon is turned off.
        if (!editable) {
            tipIcon.setVisibility(View.GONE);
            ((ReadMoreController) interaction).setArrowIcon(false);
        }
    }

    private void showTipDialog(String tipInfo, View v) {
        // Dialog carrying the decoded tip text with one button that dismisses it.
        AlertDialog alertDialog = new AlertDialog(activity);
        alertDialog.setMessage(tipInfo);
        alertDialog.setNegativeButton(activity.getString(StringIds.tip_dialog_button), v12 -> alertDialog.dismiss());
    }


    /**
     * Shared by the input area and the expand icon; fast repeat taps are dropped by FastClickUtil.
     */
    public View.OnClickListener fieldClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (valueListener == null || FastClickUtil.isFastDoubleClick()) {
                return;
            }
            // Editable fields report onFieldBlur and read-only fields onFieldFocus;
            // NumberFieldProvider registers itself here, so an editable tap may open its
            // datasource picker and a read-only tap calls openTextEditor.
            if (editable) {
                valueListener.onFieldBlur(field);
            } else {
                valueListener.onFieldFocus(field);
            }

        }
    };

    /**
     * Limit the title width to half of the screen unless expanded
     */
    public final void limitTitleWidth(Activity activity) {
        ReadMoreController interaction = (ReadMoreController) this.interaction;
        // Collapsed: the title is capped at half the display width, e.g. 1080 px gives 540 px, on
        // one line ending in an ellipsis. Expanded: the controller's content width is reset
        // instead.
        if (!interaction.expanded) {
            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
            titleView.setMaxWidth(width >> 1);
            titleView.setMaxLines(1);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            interaction.setContentWidth(false, 0);
        }
    }

    public void scheduleTitleLimit(Activity activity) {
        // Runs limitTitleWidth 100 ms later on the UI thread through contentLayout's handler, so
        // contentLayout must already be inflated.
        contentLayout.postDelayed(() -> limitTitleWidth(activity), 100);
    }

    public void hideKeyboard() {
        // The activity must be a BaseActivity; after the keyboard closes and the body drops focus,
        // inputLayout takes focus so no edit box keeps it.
        if (activity != null) {
            ((BaseActivity) activity).closeSoftKeyboard();
            ((BaseActivity) activity).getBodyParent().clearFocus();
        }
        inputLayout.requestFocus();
    }

    public void onReset() {
        //do nothing
    }


    public void onFieldTextChanged(Field self, String key, String value) {
        //do  nothing
    }

    // 需要更新表达式的结果
    public void refreshExpression() {
        // Nothing to recompute when the schema lists no expression fields.
        if (FieldFilterUtil.isFieldEmpty(field.getSchema().getExpression_fields())) {
            return;
        }
        focusListener.onFieldClick(field);
    }

    /*
     * 内容发生变化
     */
    public void onTextChanged(Field self, String key, String value) {
        //do nothing
    }

    public void onRelationChanged(Field field) {
        //do nothing
    }

    @Override
    public void onFieldToggled(Field self, boolean display) {

        // Visibility changes are forwarded through FieldListenerHelper rather than handled here.
        FieldListenerHelper.dispatchFieldChange(this, self, display);
    }

    @Override
    public void onFieldChanged(Field field) {

        // Requires parentListener to be set, unlike setDisplay, which checks it for null.
        // The parent passes another field's change down here; handing that back up looped without end (mended).
        if (field == this.field) {
            parentListener.onFieldChanged(field);
        }
    }

    public void onConditionMatched(Field self) {
    }

    public void fillFromJson(JSONObject jsonObject) {
    }

    public void refreshEditState() {

    }

    public void sendCalculateEvent(Field field) {
        // Sticky event keyed by table id and schema id joined with an underscore, e.g. t1 and
        // amount give t1_amount; EventBus keeps the latest one for subscribers that register
        // later.
        EventBus.getDefault().postSticky(new CalculateButtonEvent(field.getTable_id() + "_" + field.getSchema().getId()));
    }

    /**
     * 按颜色配置设置控件的背景和文字颜色
     */
    public final void applyColorValue(WREditText text) {
        // The view's context must implement FormColorKey; its key selects this form's colour rules
        // from FormColorCache.
        Context context = text.getContext();
        Schema schema = field.getSchema();
        // The colour rules are matched against the displayed value, not the stored one.
        String showValue = FieldValueUtil.getShowValue(schema, FieldUtil.getFieldValue(field));
        ColorValue matchColorValue;
        // Without colour support for this schema, no match is looked up and the default background
        // and text colour are used.
        if (ColorValueUtil.isSupportColor(schema)) {
            matchColorValue = ColorValueUtil.getMatchColorValue(new ColorValue(schema.getBelongs(), schema.getId(),
                    schema.getType(), showValue), FormColorCache.get().get(((FormColorKey) context).getFormColorKey()));
        } else {
            matchColorValue = null;
        }
        int textColor;
        if (matchColorValue != null) {
            // The colour background is set first so getBackground yields a GradientDrawable to
            // tint; both colours go through Color.parseColor, which expects forms like #RRGGBB and
            // throws on text it cannot parse.
            text.setBackgroundResource(DrawableIds.color_value_background);
            ((GradientDrawable) text.getBackground()).setColor(Color.parseColor(matchColorValue.getColor()));
            textColor = Color.parseColor(matchColorValue.getFont_color());
        } else {
            text.setBackgroundResource(DrawableIds.field_value_background);
            textColor = context.getResources().getColor(ColorIds.field_value_text);
        }
        text.setWrTextColor(textColor);
    }

    /**
     * 设置控件的显示和隐藏
     *
     * @param isShow
     */
    public void setDisplay(boolean isShow) {
        // The model flag is updated before the view check, so it changes even before createView
        // has inflated rootView.
        field.isDisplay = isShow;
        if (rootView != null) {
            rootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (parentListener != null) {
            parentListener.onFieldToggled(field, isShow);
        }
        //更新无色块按钮组的状态
        if (infoBlock != null) {
            ((InfoBlockView) infoBlock).updateBlockVisibility();
        }
    }

    /**
     * 当控件值调整后，需要重新设置条件，决定控件的显示和隐藏和权限
     */
    public final void checkDisplay() {
        // A form index of -1 always hides the field, before any access check.
        boolean hasField = field.getSchema().getFormIndex() != -1;
        if (!hasField) {
            setDisplay(false);
            return;
        }

        // Read-only fields with no value stay hidden, and everything else is left to
        // refreshEditState. That method does nothing in this class, so showing the field again
        // depends on a subclass override.
        if (!editable) {
            //查看的时候，如果无权限，并且没有值，则隐藏起来
            if (field.getValue() == null || FieldFilterUtil.isFieldEmpty(field.getValue().getValue())) {
                setDisplay(false);
                return;
            }
        }

        refreshEditState();
    }
}
