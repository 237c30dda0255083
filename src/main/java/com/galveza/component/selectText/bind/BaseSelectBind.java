/*
 * Base of the views that can be selected by long press. bind installs a long-click listener that
 * calls any extra listener, then hands this view, this bind and fresh data from the subclass's
 * createSelectData to the current SelectHelp from SelectManager. onGestureDown, called on each new
 * touch, records whether the touch fell inside the view and clears the long-click mark, so the two
 * flags describe only the latest gesture. Subclasses supply the selected content and how a
 * selection is drawn and cleared.
 */
package com.galveza.component.selectText.bind;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectDataInfo;

/**
 * 选择绑定：长按控件时把它交给当前页面的 SelectHelp，显示操作弹窗（文本时还有选择游标）
 */
public abstract class BaseSelectBind {
  protected final View view;
  protected final Object data;
  private OnOperateListener operateListener;
  private View.OnLongClickListener viewLongClickListener;
  private boolean touchDown;
  private boolean triggerLongClick;

  public BaseSelectBind(View view, Object data) {
    this.view = view;
    this.data = data;
  }

  public void setOperateListener(OnOperateListener operateListener) {
    this.operateListener = operateListener;
  }

  public OnOperateListener getOperateListener() {
    return operateListener;
  }

  public void setViewLongClickListener(View.OnLongClickListener listener) {
    this.viewLongClickListener = listener;
  }

  public Object getData() {
    return data;
  }

  /** 绑定长按：长按时选中该控件 */
  public void bind() {
    view.setOnLongClickListener(v -> {
      // Set first, so the mark holds even when no SelectHelp exists and the press is not consumed.
      triggerLongClick = true;
      if (viewLongClickListener != null) {
        viewLongClickListener.onLongClick(v);
      }
      SelectHelp selectHelp = SelectManager.getInstance().get();
      if (selectHelp == null) {
        // With no SelectHelp for the page, returning false leaves the long click unconsumed.
        return false;
      }
      selectHelp.onSelectData(createSelectData(), view, this);
      return true;
    });
  }

  /** 按下时记录是否按在本控件上，新的按下清除上一次的长按标记 */
  public void onGestureDown(MotionEvent e) {
    Rect rect = new Rect();
    // Uses raw screen coordinates against the view's visible rect on screen; a view that is not
    // visible at all counts as not touched.
    touchDown = view.getGlobalVisibleRect(rect) && rect.contains((int) e.getRawX(), (int) e.getRawY());
    triggerLongClick = false;
  }

  public boolean isTouchDown() {
    return touchDown;
  }

  public boolean isTriggerLongClick() {
    return triggerLongClick;
  }

  /** 新的选中数据 */
  protected abstract SelectDataInfo createSelectData();

  /** 选中内容 */
  public abstract String getSelectData(SelectDataInfo info);

  /** 刷新选中显示 */
  public abstract void update();

  /** 清除选中显示 */
  public abstract void clear();
}
