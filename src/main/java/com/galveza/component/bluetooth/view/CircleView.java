/*
 * One device dot on the radar: it inflates a layout holding an icon and a name label and keeps the
 * dot's placement. RadarViewGroup writes the polar values (angle in degrees, proportion of the
 * radius) and the derived offsets disX and disY from the centre, then reads the offsets in
 * onLayout. hitCount is the countdown that RadarViewGroup resets on each hit and lowers on each
 * miss.
 */
package com.galveza.component.bluetooth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveza.component.bluetooth.DrawableIds;
import com.galveza.component.bluetooth.LayoutIds;
import com.galveza.component.bluetooth.ViewIds;

public class CircleView extends RelativeLayout {
  /**
   * Degrees; RadarViewGroup converts it with Math.toRadians. It is handed back to freeAngles when
   * the dot hides.
   */
  public float angle;//旋转角度的角度
  public float disX;////点圆心的X距离
  public float disY; //点圆心的Y距离
  public float proportion; //点的比例距离
  public ImageView icon;
  public RadarViewGroup.DeviceInfo info;
  public TextView nameView;
  public static final int DEFAULT_STATE;
  /**
   * onHit sets this back to 5 and dismissDevice lowers it; reaching 0 hides the dot.
   */
  public int hitCount = 5;//剩余命中次数 减到0时消失

  static {
    DEFAULT_STATE = 0;
  }

  /**
   * Relies on initView having already found icon and nameView, which every constructor does first.
   */
  public void setInfo(RadarViewGroup.DeviceInfo info) {
    this.info = info;
    icon.setBackgroundResource(DrawableIds.deviceIcon);
    nameView.setText(info.deviceName);
  }

  public CircleView(Context context) {
    this(context, null);
  }

  public CircleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public final void initView(Context context) {
    // Passing this as the root attaches the inflated views as children of this layout.
    View root = LayoutInflater.from(context).inflate(LayoutIds.circleView, this);
    nameView = (TextView) root.findViewById(ViewIds.deviceName);
    TextView capa = (TextView) root.findViewById(ViewIds.deviceLabel);
    icon = (ImageView) root.findViewById(ViewIds.deviceIcon);
  }

  public float getAngle() {
    return angle;
  }

  public float getDisX() {
    return disX;
  }

  public float getDisY() {
    return disY;
  }

  public ImageView getIcon() {
    return icon;
  }

  public RadarViewGroup.DeviceInfo getInfo() {
    return info;
  }

  public float getProportion() {
    return proportion;
  }

  public void setAngle(float angle) {
    this.angle = angle;
  }

  public void setDisX(float disX) {
    this.disX = disX;
  }

  public void setDisY(float disY) {
    this.disY = disY;
  }

  public void setProportion(float proportion) {
    this.proportion = proportion;
  }
}
