/*
 * Callbacks a dragged selection cursor uses to find its partner, refresh the selection and mark
 * the drag's start and end.
 */
package com.galveza.component.selectText.listener;

import com.galveza.component.selectText.popup.CursorView;

/**
 * 选择游标拖动时的回调
 */
public interface OnSelectCursorListener {
  /** 另一端的游标 */
  CursorView getOtherCursorView(CursorView cursorView);

  /** 游标移动后刷新选中控件的显示 */
  void updateSelectViewWithCursorMove();

  /** 游标移动后更新选中内容 */
  void updateSelectInfoWithCursorMove();

  void cursorEventStart();

  void cursorEventEnd();
}
