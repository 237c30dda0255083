/*
 * Base row view for one item of a slave list, meant to be subclassed. SlaveView.reloadItems fills
 * in activity, slaveItem, node, slave, the field list and listeners, adds the row, then calls
 * onBind, where subclasses draw content into contentLayout. A tap anywhere on the row goes to
 * onItemClicked. Results from screens the row opens are turned into deleted or changed events on
 * the SlaveItemChangeListener.
 */
package com.altano.coreflow.workflow.core.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.altano.appresource.BaseActivity;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.workflow.core.view.listener.SlaveItemChangeListener;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.model.slave.SlaveItemPermission;

import java.util.List;
import java.util.Random;

public class SlaveItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Each instance draws its own value in 0 to 65534, independent of randomCode2.
     */
    public final int randomCode1 = new Random().nextInt(65535);

    public final int randomCode2 = new Random().nextInt(65535);

    public BaseActivity activity;

    public LinearLayout contentLayout;

    public SlaveItem slaveItem;
    public Node node;
    public Slave slave;
    public List<String> fieldList;
    public SlaveItemChangeListener slaveItemChangeListener;
    public DetailValueSupplier appDetailListener;

    public SlaveItemView(Context context) {
        super(context);
        initView(context);
    }

    public SlaveItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SlaveItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void onBind() {

    }

    public final void initView(Context context) {
        // Inflated with this as root, so the layout's views become children of the row.
        inflate(context, CoreFlowResourceIds.slaveItemViewLayout, this);
        contentLayout = findViewById(ViewIds.slaveItemContent);

        // The row itself is the click target; onClick forwards to the onItemClicked hook.
        setOnClickListener(this);
    }

    public void handleResult(Intent data) {
        // A missing intent or a false "delete" extra counts as a change, so the item is reported
        // one way or the other.
        if(data != null && data.getBooleanExtra("delete", false)) {
            slaveItemChangeListener.onItemDeleted(slaveItem);
        } else {
            slaveItemChangeListener.onItemChanged(slaveItem);
        }
    }

    public void handleOperate(Intent data){
        final String operate = data.getStringExtra("operate");
        // Only an "operate" of "delete" removes the item; otherwise nothing is reported unless
        // "hasModify" is true.
        if(!TextUtils.isEmpty(operate) && "delete".equals(operate)){
            slaveItemChangeListener.onItemDeleted(slaveItem);
        } else{
            if (data.getBooleanExtra("hasModify", false))
                slaveItemChangeListener.onItemChanged(slaveItem);
        }
    }

    public boolean canDelete(){
        // No permission object means no delete right; canEdit follows the same rule with
        // access_edit.
        SlaveItemPermission permission = slaveItem.slaveItemPermission;
        return permission != null && permission.access_delete;
    }
    public boolean canEdit(){
        SlaveItemPermission permission = slaveItem.slaveItemPermission;
        return permission != null && permission.access_edit;
    }

    public void onItemClicked() {
    }

    @Override
    public void onClick(View v) {
        onItemClicked();
    }

    public void setAppDetailListener(DetailValueSupplier appDetailListener) {
        this.appDetailListener = appDetailListener;
    }

    public void setFieldList(List<String> fieldList) {
        this.fieldList = fieldList;
    }

    public void setSlaveItemChangeListener(SlaveItemChangeListener slaveItemChangeListener) {
        this.slaveItemChangeListener = slaveItemChangeListener;
    }
}
