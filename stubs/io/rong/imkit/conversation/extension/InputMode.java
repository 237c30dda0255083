// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the input area's modes.
package io.rong.imkit.conversation.extension;

public enum InputMode {
    TextInput, VoiceInput, EmoticonMode, PluginMode, MoreInputMode, RecognizeMode, NormalMode
}
