/*
 * Selection of a whole view: the long press only opens the operations popup, so the data carries
 * TYPE_VIEW with no range and there is nothing to highlight or clear.
 */
package com.galveza.component.selectText.bind;

import android.view.View;

import com.galveza.component.selectText.model.SelectDataInfo;

/**
 * 整条消息的选择：长按后只显示操作弹窗
 */
public class SelectBind extends BaseSelectBind {

  public SelectBind(View view, Object data) {
    super(view, data);
  }

  @Override
  protected SelectDataInfo createSelectData() {
    return new SelectDataInfo(SelectDataInfo.TYPE_VIEW, data);
  }

  @Override
  public String getSelectData(SelectDataInfo info) {
    return null;
  }

  @Override
  public void update() {
  }

  @Override
  public void clear() {
  }
}
