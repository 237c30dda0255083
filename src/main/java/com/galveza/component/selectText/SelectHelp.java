/*
 * Coordinates one active text selection under a root view: which view is selected, what data it
 * holds, the action popup and the two drag cursors. onSelectData records the selection, tags the
 * view so it can be found again under rootView, and calls showSelect. Cursor drags call back
 * through OnSelectCursorListener to refresh the bound view, and taps seen by the gesture detector
 * clear the selection. Each step looks the selected view up again through findSelectView and reads
 * its BaseSelectBind from the select_bind tag, so a view no longer in the tree quietly ends the
 * step.
 */
package com.galveza.component.selectText;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.galveza.component.selectText.bind.BaseSelectBind;
import com.galveza.component.selectText.listener.OnSelectCursorListener;
import com.galveza.component.selectText.model.SelectDataInfo;
import com.galveza.component.selectText.popup.CursorView;
import com.galveza.component.selectText.popup.SelectPopup;

/**
 * 选择组件帮助类
 * <p>
 * 在onDown、onSingleTapUp中处理当前激活的选择控件
 */


public class SelectHelp implements OnSelectCursorListener {
  /**
   * Used both as the pixel size of each cursor and as the popup's vertical offset.
   */
  private final int CURSOR_SIZE = 50;

  // 全局context
  private Context context;
  // 根节点控件
  private View rootView;

  /**
   * Null when nothing is selected; most callbacks test this first and return early.
   */
  private SelectDataInfo currentSelectDataInfo;
  /**
   * Current time in milliseconds as text, set as the selected view's tag so findViewWithTag can
   * locate it; null together with the data.
   */
  private String currentViewTag;

  private CursorView startCursorView;
  private CursorView endCursorView;
  private SelectPopup selectPupop;

  // 手势监听
  private GestureDetector gestureDetector;


  public SelectHelp(@NonNull Context context, @NonNull View rootView) {
    this.context = context;
    this.rootView = rootView;

    gestureDetector = createGestureDetector(context);
  }

  private GestureDetector createGestureDetector(Context context) {
    return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        // With no selection the down event is consumed without forwarding. Otherwise the bound
        // view is told about the press before any tap decision.
        if (currentSelectDataInfo == null) {
          return true;
        }

        View selectView = findSelectView(currentViewTag);
        if (selectView == null) {
          return super.onDown(e);
        }
        BaseSelectBind bind = (BaseSelectBind) selectView.getTag(R.id.select_bind);
        if (bind == null) {
          return super.onDown(e);
        }

        bind.onGestureDown(e);

        return super.onDown(e);
      }

      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        if (currentSelectDataInfo == null) {
          return true;
        }

        View selectView = findSelectView(currentViewTag);
        if (selectView == null) {
          return true;
        }
        BaseSelectBind bind = (BaseSelectBind) selectView.getTag(R.id.select_bind);
        if (bind == null) {
          return true;
        }
        // 按下后已触发长按时不清除选择
        if (bind.isTouchDown() && bind.isTriggerLongClick()) {
          return true;
        }
        // Any other completed tap ends the selection and hides its popups.
        clearSelect();
        return true;
      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);

      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
      }
    });
  }

  private String newTag() {
    return String.valueOf(System.currentTimeMillis());
  }

  public void clearSelect() {
    // Hides popups and clears the bound view before the fields are nulled, since hideSelect needs
    // the current tag to find that view.
    hideSelect();
    currentSelectDataInfo = null;
    currentViewTag = null;
  }

  public View findSelectView(String tag) {
    if (TextUtils.isEmpty(tag)) {
      return null;
    }
    return rootView.findViewWithTag(tag);
  }

  public SelectDataInfo getCurrentSelectDataInfo() {
    return currentSelectDataInfo;
  }


  public String getCurrentViewTag() {
    return currentViewTag;
  }

  public GestureDetector getGestureDetector() {
    return gestureDetector;
  }

  @Override
  public CursorView getOtherCursorView(CursorView cursorView) {
    // Compares with equals against the stored start cursor; any argument that does not match it
    // gets the start cursor back.
    if (cursorView.equals(startCursorView)) {
      return endCursorView;
    } else {
      return startCursorView;
    }
  }

  public void hideSelect() {
    hideSelectPupop();
    hideStartCursor();
    hideEndCursor();
    View selectView = findSelectView(getCurrentViewTag());
    if (selectView == null) {
      return;
    }
    BaseSelectBind bind = (BaseSelectBind) selectView.getTag(R.id.select_bind);
    if (bind == null) {
      return;
    }
    bind.clear();
  }


  public void onSelectData(SelectDataInfo selectData, View selectView, BaseSelectBind baseBind) {
    // The old selection is hidden while the fields still point at it, so the old view's bind is
    // cleared before the new view is tagged.
    hideSelect();
    currentSelectDataInfo = selectData;
    currentViewTag = newTag();
    // Two tags are used: the plain tag for lookup and the select_bind key for the bind. Both must
    // be set before showSelect runs.
    selectView.setTag(currentViewTag);
    selectView.setTag(R.id.select_bind, baseBind);
    showSelect();
  }


  // 光标控件事件监听，用于响应用户的移动操作
  @Override
  public void updateSelectViewWithCursorMove() {
    // Cursor callbacks act only for type 1 selections, the only type for which showSelect creates
    // cursors.
    if (currentSelectDataInfo == null ||
        1 != currentSelectDataInfo.getType()) {
      return;
    }
    View selectView = findSelectView(getCurrentViewTag());
    if (selectView == null) {
      return;
    }
    BaseSelectBind bind = (BaseSelectBind) selectView.getTag(R.id.select_bind);
    if (bind == null) {
      return;
    }
    bind.update();
  }

  @Override
  public void updateSelectInfoWithCursorMove() {
    if (currentSelectDataInfo == null ||
        1 != currentSelectDataInfo.getType()) {
      return;
    }
    View selectView = findSelectView(getCurrentViewTag());
    if (selectView == null) {
      return;
    }
    BaseSelectBind bind = (BaseSelectBind) selectView.getTag(R.id.select_bind);
    if (bind == null) {
      return;
    }

    // Recomputes the selected content from the bind after a cursor has moved the start or end.
    currentSelectDataInfo.setSelectContent(bind.getSelectData(currentSelectDataInfo));
  }

  @Override
  public void cursorEventStart() {
    // The popup stays hidden during a drag and is rebuilt in cursorEventEnd at the new selection.
    hideSelectPupop();
  }

  @Override
  public void cursorEventEnd() {
    hideSelectPupop();
    if (currentSelectDataInfo == null) {
      return;
    }
    View selectView = findSelectView(getCurrentViewTag());
    if (selectView == null) {
      return;
    }
    BaseSelectBind bind = (BaseSelectBind) selectView.getTag(R.id.select_bind);
    if (bind == null) {
      return;
    }
    SelectPopup.Builder selectPopBuilder = new SelectPopup.Builder(context);
    selectPopBuilder.verticalOffset = CURSOR_SIZE;
    selectPopBuilder.helper = this;
    selectPopBuilder.listener = bind.getOperateListener();
    selectPupop = selectPopBuilder.build();
    try {
      selectPupop.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // For type 1 the bind is updated again so the view reflects the final cursor positions.
    if (1 != currentSelectDataInfo.getType()) {
      return;
    }
    bind.update();
  }


  private void hideEndCursor() {
    if (endCursorView != null) {
      // Dismisses only if showing but always drops the reference, so the next show builds a fresh
      // window.
      if (endCursorView.popupWindow.isShowing()) {
        endCursorView.popupWindow.dismiss();
      }
      endCursorView = null;
    }
  }

  private void hideStartCursor() {
    if (startCursorView != null) {
      if (startCursorView.popupWindow.isShowing()) {
        startCursorView.popupWindow.dismiss();
      }
      startCursorView = null;
    }
  }

  private void hideSelectPupop() {
    if (selectPupop != null) {
      if (selectPupop.popupWindow.isShowing()) {
        selectPupop.popupWindow.dismiss();
      }
      selectPupop = null;
    }
  }

  public void showSelect() {
    // Starts by hiding everything, which also clears the bind of the current view; bind.update at
    // the end redraws it once the cursors are placed.
    hideSelect();
    if (currentSelectDataInfo == null) {
      return;
    }
    View selectView = findSelectView(getCurrentViewTag());
    if (selectView == null) {
      return;
    }
    BaseSelectBind bind = (BaseSelectBind) selectView.getTag(R.id.select_bind);
    if (bind == null) {
      return;
    }
    SelectPopup.Builder selectPopBuilder = new SelectPopup.Builder(context);
    selectPopBuilder.verticalOffset = CURSOR_SIZE;
    selectPopBuilder.helper = this;
    selectPopBuilder.listener = bind.getOperateListener();
    selectPupop = selectPopBuilder.build();
    try {
      selectPupop.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Types other than 1 get just the action popup, with no cursors.
    if (1 != currentSelectDataInfo.getType()) {
      return;
    }

    // Both cursors share size and color and differ only in isStart. Each places itself from the
    // current data through updatePosition.
    CursorView.Builder startBuilder = new CursorView.Builder(context);
    startBuilder.isStart = true;
    startBuilder.size = CURSOR_SIZE;
    startBuilder.color = Color.parseColor("#4680ff");
    startBuilder.selectHelp = this;
    startBuilder.listener = this;
    startCursorView = startBuilder.build();
    startCursorView.updatePosition();

    CursorView.Builder endBuilder = new CursorView.Builder(context);
    endBuilder.isStart = false;
    endBuilder.size = CURSOR_SIZE;
    endBuilder.color = Color.parseColor("#4680ff");
    endBuilder.selectHelp = this;
    endBuilder.listener = this;
    endCursorView = endBuilder.build();
    endCursorView.updatePosition();
    bind.update();
  }
}
