/*
 * Keeps five boolean flags for one configuration object. No constructor is declared, so Java's
 * default one leaves all five false, and the explicit false on isBatch changes nothing. Each
 * accessor hands the object, and for setters the new value, to a static call on the imported SDK
 * class with a fixed selector rather than reading or writing a field.
 */
package com.quatatro.zgj;

import com.baidu.protect.sdk.A02061efba2116a992711eec8d2c8d77af7839bfa;

public class ConfigBean {

  private boolean isMoveRed;// 手机摇晃

  private boolean isDoing; // 正在传输和测温 true 代表正在操作

  private boolean isShock; // 是否开启震动 用户设置项

  private boolean isNewVersion; // 是否是新版本

  private boolean isBatch = false; //是否是在批量测试模式 默认关闭

  /**
   * Returns the call's boolean directly, so no cast can fail here.
   */
  public boolean isBatch() {
    return A02061efba2116a992711eec8d2c8d77af7839bfa.Z(-15883, this, null);
  }

  public boolean isDoing() {
    return A02061efba2116a992711eec8d2c8d77af7839bfa.Z(-15878, this, null);
  }

  public boolean isMoveRed() {
    return A02061efba2116a992711eec8d2c8d77af7839bfa.Z(-15877, this, null);
  }

  public boolean isNewVersion() {
    return A02061efba2116a992711eec8d2c8d77af7839bfa.Z(-15880, this, null);
  }

  public boolean isShock() {
    return A02061efba2116a992711eec8d2c8d77af7839bfa.Z(-15879, this, null);
  }

  public void setBatch(boolean batch) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15874, this, batch);
  }

  public void setDoing(boolean doing) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15873, this, doing);
  }

  public void setMoveRed(boolean moveRed) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15876, this, moveRed);
  }

  public void setNewVersion(boolean newVersion) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15875, this, newVersion);
  }

  public void setShock(boolean shock) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15902, this, shock);
  }
}
