/*
 * Draws one selection handle in its own PopupWindow and keeps it at the start or end offset of the
 * selected TextView. updatePosition maps the current character offset to window coordinates.
 * onTouchEvent maps a drag back to a character offset, writes it into the shared SelectDataInfo,
 * and calls the listener so SelectHelp refreshes the content, view and popup. When one handle is
 * dragged past the other, the two handles swap roles rather than leaving an inverted range.
 */
package com.galveza.component.selectText.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.listener.OnSelectCursorListener;
import com.galveza.component.selectText.model.SelectDataInfo;

public class CursorView extends View {

  public boolean isStart;
  public int color;
  public int size;
  public PopupWindow popupWindow;
  public OnSelectCursorListener listener;
  public SelectHelp selectHelp;

  public int width;
  public int height;
  public int radius;

  public Paint paint;

  public void updatePosition() {
    try {

    SelectDataInfo info = selectHelp.getCurrentSelectDataInfo();
    // Only type 1 selections shown in a TextView are positioned; in other cases the window is left
    // as it is.
    if (info == null || 1 != info.getType()) {
      return;
    }
    View view = selectHelp.findSelectView(selectHelp.getCurrentViewTag());
    if (view == null || !(view instanceof TextView)) {
      return;
    }
    int start = info.getStart();
    int end = info.getEnd();
    TextView source = (TextView) view;
    int[] location = new int[2];
    source.getLocationInWindow(location);
    Layout sourceLayout = source.getLayout();
    int realStart = isStart ? start : end;
    // Edge of the chosen offset within the layout, and the bottom of its line, so the handle hangs
    // just below the text.
    int x = (int) sourceLayout.getPrimaryHorizontal(realStart);
    int line = sourceLayout.getLineForOffset(realStart);
    int y = sourceLayout.getLineBottom(line);

    // 如果光标不在可视区域之内，则隐藏
    int realX = location[0] + source.getPaddingLeft() + x - (isStart ? width : 0);
    // The start handle is shifted left by its width so its square corner meets the text edge from
    // the left, and the end handle meets it from the right. With edge x=120, no padding and width
    // 50, start gets 70 and end gets 120.
    int realY = location[1] + source.getPaddingTop() + y;


      Rect rect = new Rect();
      source.getGlobalVisibleRect(rect);

      // Dismissed when the handle would lie wholly above the view's visible area or more than 5
      // pixels below it, for example after the text scrolls away.
      if (realY + height < rect.top || realY > rect.bottom + 5) {
        popupWindow.dismiss();
        return;
      }
      // A showing window is moved with update, where -1 keeps its size; otherwise it is shown at
      // that absolute position with gravity 0.
      if (popupWindow.isShowing()) {
          popupWindow.update(
                realX,
                realY,
                -1,
                -1);
      } else {
          popupWindow.showAtLocation(
                source,
                0,
                realX,
                realY);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static class Builder {
    public Context context;
    public boolean isStart;
    public int color;
    public int size;
    public OnSelectCursorListener listener;
    public SelectHelp selectHelp;

    public CursorView build() {
      // Size must be positive and both callbacks set; color and isStart may stay at their
      // defaults.
      if (size <= 0 || listener == null || selectHelp == null) {
        throw new IllegalArgumentException("参数未设置");
      }
      return new CursorView(this);
    }

    public Builder(Context context) {
      this.context = context;
    }

    public static Context getContext(Builder builder) {
      return builder.context;
    }

    public static boolean isStart(Builder builder) {
      return builder.isStart;
    }

    public static int getColor(Builder builder) {
      return builder.color;
    }

    public static int getSize(Builder builder) {
      return builder.size;
    }

    public static OnSelectCursorListener getListener(Builder builder) {
      return builder.listener;
    }

    public static SelectHelp getSelectHelp(Builder builder) {
      return builder.selectHelp;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        listener.cursorEventStart();
        break;
      case MotionEvent.ACTION_MOVE:
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        SelectDataInfo info = selectHelp.getCurrentSelectDataInfo();
        if (info == null || 1 != info.getType()) {
          break;
        }
        View view = selectHelp.findSelectView(selectHelp.getCurrentViewTag());
        if (view == null || !(view instanceof TextView)) {
          break;
        }
        int start = info.getStart();
        int end = info.getEnd();
        TextView source = (TextView) view;
        int[] location = new int[2];
        source.getLocationInWindow(location);
        // Reverses updatePosition: the raw pointer position minus the view's location and padding,
        // with the start handle's width added back, gives a point in layout coordinates.
        int realX = x - location[0] - source.getPaddingLeft() + (isStart ? width : 0);
        int realY = y - location[1] - source.getPaddingTop();
        Layout sourceLayout = source.getLayout();
        int line;
        int realIndex = -1;
        if (sourceLayout != null) {
          line = sourceLayout.getLineForVertical(realY);
          realIndex = sourceLayout.getOffsetForHorizontal(line, realX);
          // When the nearest offset's edge lies right of the pointer, the offset to its left is
          // used, so the index stays at or before the finger.
          int horizontal = (int) sourceLayout.getPrimaryHorizontal(realIndex);
          if (horizontal > realX) {
            realIndex = sourceLayout.getOffsetToLeftOf(realIndex);
          }
        }

        if (realIndex != (isStart ? start : end)) {
          if (isStart) {
            // Dropping the start handle onto the end backs off by one so at least one character
            // stays selected. For example, start 2 and end 5 with a drop at 5 gives start 4.
            if (realIndex <= end) {
              if (realIndex == end) {
                realIndex--;
              }
              info.setStart(realIndex);
              listener.updateSelectInfoWithCursorMove();
            } else {
              // Past the end, the range is rebuilt as end to pointer and both handles toggle
              // roles. For example, start 2 and end 5 dragged to 8 gives 5..8, with this handle
              // now the end.
              info.setStart(end);
              info.setEnd(realIndex);
              listener.updateSelectInfoWithCursorMove();

              // 交换位置
              CursorView cursor = listener.getOtherCursorView(this);
              cursor.toggleStart();
              cursor.updatePosition();
              toggleStart();
            }
          } else {
            // Mirrors the start case: landing on start moves forward by one, and dragging before
            // it makes the old start the new end and swaps the roles.
            if (realIndex >= start) {
              if (realIndex == start) {
                realIndex++;
              }
              info.setEnd(realIndex);
              listener.updateSelectInfoWithCursorMove();
            } else {
              info.setStart(realIndex);
              info.setEnd(start);
              listener.updateSelectInfoWithCursorMove();

              // 交换位置
              CursorView cursor = listener.getOtherCursorView(this);
              cursor.toggleStart();
              cursor.updatePosition();
              toggleStart();
            }
          }
          // Runs only when the offset changed. It repositions this handle and has the selected
          // view redraw.
          updatePosition();
          listener.updateSelectViewWithCursorMove();
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        listener.cursorEventEnd();

        break;
    }
    return true;
  }

  public CursorView(Builder builder) {
    super(Builder.getContext(builder));

    this.isStart = Builder.isStart(builder);
    this.color = Builder.getColor(builder);
    this.size = Builder.getSize(builder);
    this.listener = Builder.getListener(builder);
    this.selectHelp = Builder.getSelectHelp(builder);

    // Radius is half the size and width twice the radius, so an odd size loses a pixel: size 50
    // and size 51 both give 25, 50 and 50.
    this.radius = this.size / 2;
    this.width = this.radius * 2;
    this.height = this.width;
    // 选择点
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(this.color);
    this.popupWindow = new PopupWindow(this);
    // With clipping off, the popup may extend past the screen edges.
    this.popupWindow.setClippingEnabled(false);
    this.popupWindow.setWidth(this.width);
    this.popupWindow.setHeight(this.height);
    this.invalidate();
  }

  public void toggleStart() {
    // Flipping isStart redraws the shape; updatePosition then moves it to the other side of the
    // text edge.
    this.isStart = !this.isStart;
    this.invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    canvas.drawCircle(
        radius,
        radius,
        radius,
        paint);
    float left = 0;
    float right = 0;
    // A full circle plus a square filling its top-right quarter for the start handle, or its
    // top-left quarter for the end handle, giving a pointed corner at the text edge.
    if (isStart) {
      left = radius;
      right = radius * 2;
    } else {
      right = radius;
    }
    canvas.drawRect(
        left,
        0,
        right,
        radius,
        paint);
  }
}
