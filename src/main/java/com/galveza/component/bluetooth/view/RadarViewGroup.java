/*
 * Shows known devices as dots around a radar. The group registers itself as the ScanningListener
 * of its RadarView child. onHit creates or reshows a CircleView at a random free angle and resets
 * its countdown; dismissDevice counts down and hides it. A hidden dot returns its angle to
 * freeAngles, a shared pool of 30 slots. setmDatas must come first, since only devices listed
 * there get dots, and onMeasure must run before placement, whose offsets scale with measuredWidth.
 */
package com.galveza.component.bluetooth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 雷达图模拟显示数据
 */
public class RadarViewGroup extends ViewGroup implements RadarView.ScanningListener {
  /**
   * Keyed by macId; hidden dots stay here and are reused with a new angle on the next hit.
   */
  public Map<String, CircleView> circleViews = new HashMap<String, CircleView>();
  public RadarClickListener clickListener;//点击事件
  public List<Float> freeAngles = new ArrayList<Float>(); //空余的角度集合
  public int dotRadius; //点的半径
  public int measuredWidth;
  public int measuredHeight;
  public List<DeviceInfo> datas;

  /**
   * 初始化角度集合
   *
   * @param context
   */
  public final void initAngles(Context context) {
    // 20dp in pixels, e.g. density 2.0 gives 40.5, truncated to 40.
    dotRadius = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
    freeAngles = new ArrayList<>();
    // Even i adds 18 whole angles 0, 20 ... 340; multiples of 3 add 12 angles 0.1, 30.1 ... 330.1.
    // The 0.1 offset keeps 0 and 0.1 apart and marks the inner ring.
    for (int i = 0; i < 36; i++) { //加入角度到空余集合 后续用作重复利用
      if (i % 2 == 0) {
        freeAngles.add(i * 10f);
      }
      if (i % 3 == 0) {
        freeAngles.add(0.1f + i * 10f);
      }
    }
  }

  /**
   * 扫描相关回调
   *
   * @param macId
   * @param force true for Immediately
   */
  public void dismissDevice(String macId, boolean force) {
    if (circleViews.containsKey(macId)) {
      CircleView view = circleViews.get(macId);
      // A forced dismiss hides the device at once. Both paths put the angle of a visible dot back
      // into freeAngles.
      if (force) {
        // Only a visible dot still holds an angle; a hidden one already gave it back.
        if (view.getVisibility() == View.VISIBLE) {
          freeAngles.add(view.getAngle());
        }
        view.hitCount = 0;
        view.getInfo().visible = false;
        view.setVisibility(View.GONE);
      } else {
        // Five misses after a hit hide the dot; an already hidden dot drops below 0 and returns
        // nothing again.
        view.hitCount--;
        if (view.hitCount == 0) {
          view.getInfo().visible = false;
          view.setVisibility(View.GONE);
          freeAngles.add(view.getAngle());
        }
      }
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);

    // Without EXACTLY the size is 300 px, capped by AT_MOST (AT_MOST 250 gives 250); UNSPECIFIED
    // keeps 300.
    int mWidth = 300; //默认wrap_content时候
    if (widthMode == MeasureSpec.EXACTLY) {
      mWidth = widthSize;
    } else if (widthMode == MeasureSpec.AT_MOST) {
      mWidth = Math.min(mWidth, widthSize);
    }
    int hegithMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    int mHeight = 300;  //默认wrap_content时候
    if (hegithMode == MeasureSpec.EXACTLY) {
      mHeight = heightSize;
    } else if (hegithMode == MeasureSpec.AT_MOST) {
      mHeight = Math.min(mHeight, heightSize);
    }
    setMeasuredDimension(mWidth, mHeight);
    this.measuredWidth = getMeasuredWidth(); //最终设置此view的宽度
    this.measuredHeight = getMeasuredHeight();//最终设置此view的高度
    // Each measure pass re-registers the RadarView and tells it how many devices datas holds.
    measureChildren(widthMeasureSpec, heightMeasureSpec);
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child instanceof RadarView) {
        ((RadarView) child).setScanningListener(this);
        if (datas != null && datas.size() > 0) {
          ((RadarView) child).setMaxScanItemCount(datas.size());
        }
      }
    }
  }

  public RadarViewGroup(Context context) {
    this(context, null);
    initAngles(context);
  }

  public RadarViewGroup(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    initAngles(context);
  }

  public RadarViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAngles(context);
  }

  public final CircleView placeOnRadar(CircleView view) {
    // Needs a non-empty freeAngles; removing the pick keeps visible dots off each other's angles.
    int index = (int) (Math.random() * freeAngles.size()); ////在空余角度集合中随机
    float angle = freeAngles.get(index);
    // Offset angles leave a remainder and sit at 0.3 to 0.5 of the radius; whole angles sit at 0.7
    // to 0.9.
    float proportion = (float) (Math.random() * 0.2f + (angle % 10 != 0 ? 0.3f : 0.7f)); //这边我模拟数据把用户  0.7~0.9  数据源 0.3~0.5
    freeAngles.remove(index);
    view.setProportion(proportion);
    view.setAngle(angle);
    // Angle 0, proportion 0.8, width 600 give disX 240 and disY 0; both axes scale by width.
    view.setDisX((float) Math.cos(Math.toRadians(view.getAngle())) * view.getProportion() * measuredWidth / 2);
    view.setDisY((float) Math.sin(Math.toRadians(view.getAngle())) * view.getProportion() * measuredWidth / 2);
    return view;
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    final int childCount = getChildCount();
    for (int j = 0; j < childCount; j++) { //如果这边不layout那么就不会显示了
      View child = getChildAt(j);
      if (child instanceof RadarView) {
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
      } else {
        CircleView child1 = (CircleView) child;
        // With width and height 600, disX 240, disY 0 and dotRadius 40, left is 500 and top is
        // 260.
        child.layout((int) (child1.getDisX() + measuredWidth / 2 - dotRadius),//求得小点相对于此head节点的width/2 为圆心的位置
            (int) child1.getDisY() + measuredHeight / 2 - dotRadius,
            (int) child1.getDisX() + measuredWidth / 2 + child.getMeasuredWidth() - dotRadius,
            (int) child1.getDisY() + measuredHeight / 2 + child.getMeasuredHeight() - dotRadius
        );

      }
    }
  }

  /**
   * A scan saw the device with this mac: its dot is shown again with full hit count, or placed on
   * the radar the first time (the device must be in datas).
   */
  public void onHit(String macId) {
    CircleView view = circleViews.get(macId);
    if (view == null) {
      DeviceInfo info = null;
      if (datas != null) {
        // No break, so with duplicate macIds the last match in datas wins.
        for (DeviceInfo d : datas) {
          if (macId.equals(d.macId)) {
            info = d;
          }
        }
      }
      // Unknown devices and a full radar are ignored.
      if (info == null || freeAngles.isEmpty()) {
        return;
      }
      view = new CircleView(getContext());
      view.setInfo(info);
      placeOnRadar(view);
      view.setOnClickListener(new DeviceClickListener(this, info));
      circleViews.put(macId, view);
      addView(view);
    } else if (view.getVisibility() != View.VISIBLE) {
      placeOnRadar(view);
    }
    view.hitCount = 5;
    view.getInfo().visible = true;
    view.setVisibility(View.VISIBLE);
  }

  public void setiRadarClickListener(RadarClickListener listener) {
    this.clickListener = listener;
  }

  public void setmDatas(List<DeviceInfo> datas) {
    this.datas = datas;
  }

  /**
   * visible starts true and follows each dot's state; returnResult picks DeviceClickListener's
   * branch.
   */
  public static class DeviceInfo {
    public String macId;
    public String deviceName;
    public String dataSource;
    public String enterpriseName;
    public boolean visible;
    public boolean returnResult;

    public DeviceInfo(String macId, String deviceName,
                      String dataSource, String enterpriseName, boolean returnResult) {
      this.macId = macId;
      this.deviceName = deviceName;
      this.dataSource = dataSource;
      this.enterpriseName = enterpriseName;
      this.visible = true;
      this.returnResult = returnResult;
    }
  }

  public interface RadarClickListener {

  }
}
