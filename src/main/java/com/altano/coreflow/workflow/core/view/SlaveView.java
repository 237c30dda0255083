package com.altano.coreflow.workflow.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.altano.appresource.BaseActivity;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.DrawableUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.DimenIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.entity.SlaveAddErrorEntity;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.workflow.core.view.listener.SlaveChangeListener;
import com.altano.coreflow.workflow.core.view.listener.SlaveItemChangeListener;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.fontlib.DynamicIconTextView;

import java.util.List;
import java.util.Random;

public class SlaveView extends LinearLayout implements SlaveItemChangeListener {
    public BaseActivity activity;
    public RelativeLayout rootLayout;
    public DynamicIconTextView iconView;
    public TextView nameText;
    public TextView addButton;
    public TextView batchOperationButton;
    public View childDivider;
    public LinearLayout childContainer;
    public TextView bottomButton;

    public LinearLayout tabLayout;
    public TextView allTabButton;
    public TextView todoTabButton;
    /**
     * One shared params object for every row: full width, height of its content.
     */
    public LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT
            , LinearLayout.LayoutParams.WRAP_CONTENT
    );
    public SlaveChangeListener slaveChangeListener;
    public Node node;
    public Slave slave;

    public DetailValueSupplier appDetailListener;

    public SlaveView(Context context) {
        super(context);
        new Random().nextInt(65535);
        initView();
    }

    public SlaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Random().nextInt(65535);
        initView();
    }

    public SlaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Random().nextInt(65535);
        initView();
    }

    /**
     * The base returns null, and reloadItems dereferences each row, so a subclass that lists items
     * overrides this; otherwise the exception is caught and the list is left empty.
     */
    public SlaveItemView createItemView(Activity activity) {
        return null;
    }

    public void hideBottomButton() {
        bottomButton.setVisibility(GONE);

    }

    public void onBottomAction() {

    }

    public void onBatchAction(View v) {

    }

    public void onTabSelected(String type) {

    }

    public void onDataChanged() {

    }

    @Override
    public void onItemChanged(SlaveItem item) {
        onSlaveChanged();
    }

    /**
     * Cancelled and OK results both refresh the slave; only OK checks for a "fail" extra, shown as
     * a SlaveAddErrorEntity dialog after the refresh.
     */
    public void handleActivityResult(int resultCode,Intent data){
        if(resultCode == Activity.RESULT_CANCELED){
            onSlaveChanged();
        } else if (resultCode == Activity.RESULT_OK) {
            onSlaveChanged();
            if(data!=null&&data.hasExtra("fail")){
                SlaveAddErrorEntity slaveAddErrorEntity = data.getParcelableExtra("fail");
                FormDialogUtil.showSlaveRepeat(getContext(), slaveAddErrorEntity);
            }
        }
    }

    @Override
    public void onItemDeleted(SlaveItem item) {
        // A null or empty list has nothing to remove, so no event is raised either.
        List<SlaveItem> slaveItems = slave.slaveItems;
        if (slaveItems == null || slaveItems.size() == 0)
            return;

        // Removal relies on SlaveItem equality; an item not in the list leaves it unchanged but
        // still raises both events below.
        slave.slaveItems.remove(item);

        onDataChanged();
        slaveChangeListener.onSlaveChanged(slave);
    }

    public final void initView() {
        // Runs from every constructor, so handlers are wired before bind, while node and slave are
        // still null.
        inflate(getContext(), CoreFlowResourceIds.slaveViewLayout, this);
        rootLayout = findViewById(ViewIds.slaveHeader);
        iconView = findViewById(ViewIds.slaveIcon);
        nameText = findViewById(ViewIds.slaveName);
        addButton = findViewById(ViewIds.slaveAdd);
        batchOperationButton = findViewById(ViewIds.slaveBatch);
        childDivider = findViewById(ViewIds.slaveDivider);
        childContainer = findViewById(ViewIds.slaveItemContainer);
        bottomButton = findViewById(ViewIds.slaveBottom);

        tabLayout = findViewById(ViewIds.todoTabLayout);
        allTabButton = findViewById(ViewIds.tabAll);
        todoTabButton = findViewById(ViewIds.tabTodo);
        allTabButton.setOnClickListener(v -> onAllClick(v));
        todoTabButton.setOnClickListener(v -> onTodoClick(v));

        // Tapping the header collapses or expands the rows.
        rootLayout.setOnClickListener(v -> toggleChildren(v));
        bottomButton.setOnClickListener(v -> onBottomClick(v));
        addButton.setOnClickListener(v -> onAddButtonClick(v));
        batchOperationButton.setOnClickListener(v -> onBatchButtonClick(v));
    }

    public void onAddAction(View v) {

    }

    public void refreshAddButtonForSlave() {
        // Shown only when the node is current, the node allows slave adds and the slave allows
        // adding; refreshAddButton below skips the node's is_slave_add flag.
        addButton.setVisibility(!node.is_current_node || !node.is_slave_add || !slave.isAdd? GONE: VISIBLE);
    }

    public void refreshAddButton() {
        addButton.setVisibility(!node.is_current_node || !slave.isAdd? GONE: VISIBLE);
    }

    public void setSlaveBatchOperationShow(boolean isSlaveBatch){
        // The batch button needs both a current node and the caller's flag.
        batchOperationButton.setVisibility(node.is_current_node && isSlaveBatch?VISIBLE:GONE);
    }

    public void setAppDetailListener(DetailValueSupplier appDetailListener) {
        this.appDetailListener = appDetailListener;
    }

    public void setSlaveItemChangeListener(SlaveChangeListener slaveChangeListener) {
        this.slaveChangeListener = slaveChangeListener;
    }

    public void bind(Node node
            , Slave slave
            , Activity activity) {
        this.node = node;
        this.slave = slave;
        this.activity = (BaseActivity) activity;

        if ("slave".equals(slave.slaveType) || "associate".equals(slave.slaveType)) {
            iconView.setIconWithColor("uorder", 22, getContext().getResources().getColor(ColorIds.slaveIconColor));
        }else {
            int borderRadius = DensityUtil.dip2px(iconView.getContext(), 3);
            int defaultColor = getResources().getColor(ColorIds.slaveIconColor);
            if (TextUtils.isEmpty(slave.color)) {
                iconView.setBackgroundDrawable(DrawableUtil.createDrawable(defaultColor, borderRadius));
            } else {
                iconView.setBackgroundDrawable(DrawableUtil.createDrawable(slave.color, borderRadius));
            }
            iconView.setIcon(slave.childIcon, 22);
            showTodoTab();
        }

        nameText.setText(slave.slaveName);

        // Arrow and divider reflect the rows already in the container; onDataChanged runs last,
        // after the header is drawn.
        updateArrowIcon();
        updateChildDivider();
        onDataChanged();
    }

    public final void showTodoTab() {
        // The tab applies only to workflow children whose app id appears in node.subAppHasTodo.
        // This method only ever shows it; toggleChildren hides it.
        if(!"workflow".equals(slave.childType))
            return;

        if(node.subAppHasTodo == null || node.subAppHasTodo.size() <= 0)
            return;

        for (int i = 0;i < node.subAppHasTodo.size(); i++) {
            if(node.subAppHasTodo.get(i).equals(slave.childAppId)){
                tabLayout.setVisibility(VISIBLE);
            }
        }
    }

    public final void toggleChildren(View v) {
        if (childContainer.getChildCount() > 0) {

            if (!getNameArrowStatus()) {
                showTodoTab();
            } else {
                tabLayout.setVisibility(GONE);
            }

            childContainer.setVisibility(getNameArrowStatus() ? GONE: VISIBLE);
        }

        // Runs after the flip because both read the container's visibility.
        updateArrowIcon();
        updateChildDivider();
    }

    public void showBottomButton() {
        bottomButton.setVisibility(VISIBLE);
    }

    public final void updateChildDivider() {
        boolean hasChild = childContainer.getChildCount() > 0;

        // The divider shows only when the list is expanded and has rows.
        childDivider.setVisibility(childContainer.getVisibility() == VISIBLE && hasChild? VISIBLE: GONE);
    }

    public final void updateArrowIcon() {
        boolean hasChild = childContainer.getChildCount() > 0;

        if (hasChild) {
            // Expanded shows arrowExpanded and collapsed shows arrowCollapsed.
            // setCompoundDrawables needs explicit bounds, so the drawable is sized to a square of
            // arrowSize.
            Drawable arrowDrawable = ResourcesCompat.getDrawable(getResources(), getNameArrowStatus() ? DrawableIds.arrowExpanded: DrawableIds.arrowCollapsed, null);
            int size = getResources().getDimensionPixelOffset(DimenIds.arrowSize);
            arrowDrawable.setBounds(0, 0, size, size);
            nameText.setCompoundDrawables(null, null, arrowDrawable, null);
        } else {
            // An empty list shows no arrow.
            nameText.setCompoundDrawables(null, null, null, null);
        }
    }

    private boolean getNameArrowStatus() {
        return childContainer.getVisibility() == VISIBLE;
    }

    public final void onSlaveChanged(){
        // Both listener calls pass the whole slave, the second with a null item; onDataChanged
        // runs even when no listener is set.
        if(slaveChangeListener!=null){
            slaveChangeListener.onSlaveChanged(slave);
            slaveChangeListener.onSlaveItemChanged(slave, null);
        }
        onDataChanged();
    }

    private void onAllClick(View v) {
        tabLayout.setBackgroundResource(DrawableIds.tabAllBackground);
        onTabSelected("all");
    }

    private void onTodoClick(View v) {
        tabLayout.setBackgroundResource(DrawableIds.tabTodoBackground);
        onTabSelected("todo");
    }

    private void onBatchButtonClick(View v) {
        // Rapid repeat taps are ignored, so one action is not started twice.
        if(!FastClickUtil.isFastDoubleClick()) {
            onBatchAction(v);
        }
    }

    private void onAddButtonClick(View v) {
        if(!FastClickUtil.isFastDoubleClick()) {
            onAddAction(v);
        }
    }

    private void onBottomClick(View v) {
        if(!FastClickUtil.isFastDoubleClick()) {
            onBottomAction();
        }
    }

    public void reloadItems() {
        try {
            // Rows are rebuilt from scratch on each call.
            childContainer.removeAllViews();
            List<SlaveItem> slaveItems = slave.slaveItems;
            if (slaveItems != null && !slaveItems.isEmpty()) {
                int size = slaveItems.size();
                for (int i = 0; i < size; i++) {
                    SlaveItemView itemView = createItemView(activity);
                    BaseActivity acitivity = activity;
                    Node node = this.node;
                    Slave slave = this.slave;
                    SlaveItem slaveItem = slaveItems.get(i);
                    // Fields are set before addView and onBind runs after it, so onBind sees a
                    // fully assigned row already in the container; each row reports back to this
                    // view.
                    itemView.activity = acitivity;
                    itemView.slaveItem = slaveItem;
                    itemView.node = node;
                    itemView.slave = slave;
                    itemView.setFieldList(this.slave.showFields);
                    itemView.setSlaveItemChangeListener(this);
                    itemView.setAppDetailListener(appDetailListener);
                    childContainer.addView(itemView, childLayoutParams);
                    itemView.onBind();
                }

            }
        } catch (Exception e) {
            // On any failure no partial list is kept.
            e.printStackTrace();
            childContainer.removeAllViews();
        }
        // An empty result hides the container and any rows show it, so a reload reopens a
        // collapsed list.
        childContainer.setVisibility(childContainer.getChildCount() == 0 ? GONE : VISIBLE);
        updateArrowIcon();
        updateChildDivider();

        // Only a current node with at least one item tells the listener, with a null item, that
        // items changed.
        if (node.is_current_node && slave.slaveItems != null && slave.slaveItems.size() > 0) {
            if (slaveChangeListener != null) {
                slaveChangeListener.onSlaveItemChanged(slave, null);
            }
        }
    }

}
