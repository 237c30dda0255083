package io.rong.imkit.event.uievent;

/**
 * 关闭闪烁的事件
 * */

public class CloseShimmerEvent {
}
