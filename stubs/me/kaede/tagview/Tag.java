// Stand-in for TagView's Tag (me.kaede:tagview, not served): one tag's text and look.
package me.kaede.tagview;

public class Tag {
    public String text;
    public int layoutColor;
    public float layoutBorderSize;
    public int layoutBorderColor;
    public int tagTextColor;
    public float tagTextSize;

    public Tag(String text) {
        this.text = text;
    }
}
