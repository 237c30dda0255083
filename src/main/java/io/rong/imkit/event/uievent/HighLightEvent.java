/*
 * Page event that carries the list position to be highlighted.
 */
package io.rong.imkit.event.uievent;

/**
 * 高亮指定位置的事件
 * */
public class HighLightEvent implements PageEvent {
    private int position;
    public HighLightEvent(int position){
        this.position = position;
    }

    public int getPosition(){
        return this.position;
    }
}
