// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): how a message row is drawn around its content.
package io.rong.imkit.conversation.messgelist.provider;

public class MessageItemProviderConfig {
    public boolean showReadState = false;
    public boolean showContentBubble = true;
    public boolean showPortrait = true;
    public boolean centerInHorizontal = false;
    public boolean showWarning = true;
    public boolean showProgress = true;
    public boolean showCheckBox = true;
    public boolean showSummaryWithName = true;
}
