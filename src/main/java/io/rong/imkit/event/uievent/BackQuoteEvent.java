package io.rong.imkit.event.uievent;

/**
 * 退出引用的事件
 * */

public class BackQuoteEvent implements PageEvent {
}
