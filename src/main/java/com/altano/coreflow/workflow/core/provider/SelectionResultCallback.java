/*
 * Callback for a selection request whose result array holds a value string, an appoint flag and
 * appoint data. It stores and shows the value. For single selection it then shows or hides the
 * appoint entry on owner.divider and reports the appoint data to the change listener, and it
 * finally refreshes relations and expressions.
 */
package com.altano.coreflow.workflow.core.provider;

import android.view.View;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.flowbase.model.field.Field;

/**
 * 选择组件的请求回调，获取到委派信息后进行展示和绑定操作
 */
public class SelectionResultCallback extends AyResponseCallback<Object[]> {
    public final OrgSelectField owner;
    public SelectionResultCallback(OrgSelectField owner) { this.owner = owner; }

    /**
     * Index 0 must be a String, index 1 a Boolean and index 2 a String. loadValue reads the value
     * that was just stored in the field.
     */
    @Override public void onSuccess(Object[] original) {
        // 存储返回相关信息
        owner.field.getValue().setValue((String) original[0]);
        // 展示文字内容
        owner.loadValue(owner.field.getValue().getValue());
        owner.refreshDisplayText();

        // 非多选时处理委派入口
        if (!owner.multiple) {
            String appoint = (String) original[2];
            if ((Boolean) original[1]) {
                // 显示委派入口
                owner.divider.setVisibility(View.VISIBLE);
                // 点击时打开委派弹窗
                owner.divider.setOnClickListener(view -> owner.showAppointDialog(view.getContext(), appoint));
            } else {
                // 隐藏委派入口
                owner.divider.setVisibility(View.GONE);
            }
            // 通知委派人信息变更
            Field field = owner.field;
            // The appoint data is passed as the text and appointId as the tag.
            owner.changeListener.onTextChanged(field, appoint, owner.appointId);
        }
        owner.refreshRelations();
        owner.refreshExpression();
    }

    @Override
    public void onFail(ApiException e) {
        // A failure gets only the base handling, so the field value and the appoint entry stay as
        // they were.
        super.onFail(e);
    }
}
