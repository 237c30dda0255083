/*
 * Supplies the operations shown in the selection popup and handles the clicked one.
 */
package com.galveza.component.selectText.listener;

import com.galveza.component.selectText.model.SelectOption;

import java.util.List;

/**
 * 选择弹窗的操作：提供操作列表，处理被点击的操作
 */
public interface OnOperateListener {
  List<SelectOption> getOperateList();

  void onOperate(SelectOption operate);
}
