package com.android.ayplatform.smartai.data;

/**
 * 正常状态
 * 侦听状态
 * 加载状态
 */
public enum AiStatus {
    // 正常状态
    NORMAL,
    // 侦听状态
    LISTENING,
    // 加载状态
    LOADING,
}
