// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the conversation's input area
// (text box and emoticon board).
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import io.rong.imkit.conversation.extension.component.emoticon.EmoticonBoard;

public class RongExtension extends LinearLayout {

    private final EmoticonBoard emoticonBoard = new EmoticonBoard();

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EmoticonBoard getEmoticonBoard() {
        return emoticonBoard;
    }
}
