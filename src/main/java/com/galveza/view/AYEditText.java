/*
 * An input field that passes all entered text through AYEmojiUtil.ensure at the current text size
 * and can carry a grey prefix, built from a reply string resource and a name, ahead of the user's
 * own text. setReply installs the prefix and records the name and id. onSelectionChanged keeps the
 * caret at or past the prefix, a deletion reaching into the prefix empties the whole field, and
 * getRealText returns only what follows the prefix. The three reply fields are cleared together
 * whenever the text becomes empty or is set to null or "".
 */
package com.galveza.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.galveza.component.emoji.utils.AYEmojiUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 自定义处理添加表情的EditText */
public class AYEditText extends AppCompatEditText {

  /**
   * Non-null only while a reply prefix is set; its length is the offset where the user's own text
   * begins.
   */
  public SpannableString replyText;
  public String replyName;
  public String replyId;

  public String getReplyId() {
    return replyId;
  }

  public String getReplyName() {
    return replyName;
  }

  public boolean hasReply() {
    return replyText != null;
  }

  public AYEditText(Context context) {
    this(context, null);
    init();
  }

  public AYEditText(Context context, AttributeSet attrs) {
    this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    init();
  }

  public AYEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setFilters(
        new InputFilter[] {
          (source, start, end, dest, dstart, dend) ->
              filterEmoji(source, start, end, dest, dstart, dend)
        });
  }

  /**
   * The replacement is built from the whole source at the current text size, so typed and pasted
   * text are converted alike.
   */
  private CharSequence filterEmoji(
      CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    return AYEmojiUtil.ensure(source.toString(), getTextSize());
  }

  public void delete() {
    if (getText().length() != 0) {
      int selectionEnd = Selection.getSelectionEnd(getText());
      int selectionStart = Selection.getSelectionStart(getText());

      if (selectionEnd > 0) {
        // With a collapsed cursor right after a face token, the whole 29-character token is
        // removed in one step. Otherwise a DEL press and release are simulated so that normal
        // backspace handling applies. Nothing happens at position 0 or on empty text.
        if (selectionEnd == selectionStart && isDeletePng(selectionEnd)) {
          getText().delete(selectionEnd - 29, selectionEnd);
          return;
        }
        onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        onKeyUp(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
      }
    }
  }

  private boolean isDeletePng(int selection) {
    String str = getText().toString().substring(0, selection);
    // 29 is the token length: 20 characters of "#[face/png/f_static_", three digits, then 6
    // characters of ".png]#", as in "#[face/png/f_static_012.png]#". Shorter text can't end in a
    // token.
    if (str.length() >= 29) {
      str = str.substring(str.length() - 29, str.length());
      String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
      Pattern pattern = Pattern.compile(regex);
      Matcher matcher = pattern.matcher(str);
      return matcher.matches();
    } else {
      return false;
    }
  }

  public void insert(CharSequence text) {
    text = AYEmojiUtil.ensure(text.toString(), getTextSize());

    int iCursorStart = Selection.getSelectionStart(getText());
    int iCursorEnd = Selection.getSelectionEnd(getText());
    if (iCursorStart != iCursorEnd) {
      getText().replace(iCursorStart, iCursorEnd, "");
    }

    // Read again because removing a selected range moves the cursor to its start; the new text
    // therefore replaces any selection.
    iCursorEnd = Selection.getSelectionEnd(getText());
    getText().insert(iCursorEnd, text);
  }

  @Override
  public void onSelectionChanged(int selStart, int selEnd) {
    super.onSelectionChanged(selStart, selEnd);
    // Keeps the caret out of the prefix. With a prefix of length 8, a caret at 3 moves to 8, a
    // range 3–5 becomes 8–8, and a range 3–12 becomes 8–12. A start of 0 is left alone.
    if (this.replyText != null
        && selStart != 0
        && selEnd != 0
        && selStart < this.replyText.length()) {
      if (selStart == selEnd) {
        setSelection(this.replyText.length());
      } else {
        setSelection(
            this.replyText.length(),
            selEnd < this.replyText.length() ? this.replyText.length() : selEnd);
      }
    }
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    // A deletion that starts inside the prefix discards the reply and empties the field: backspace
    // at the end of an 8-character prefix gives start 7, before 1 and after 0, so it clears. When
    // setReply replaces longer text, lengthAfter equals the prefix length, so the last test fails
    // and the new prefix stays.
    if (this.replyText != null
        && this.replyText.length() > start
        && lengthBefore > lengthAfter
        && this.replyText.length() > lengthAfter) {
      this.replyText = null;
      this.replyName = null;
      this.replyId = null;
      setText("");
    }
    if (text.length() == 0) {
      this.replyText = null;
      this.replyName = null;
      this.replyId = null;
    }
  }

  public void setReply(String name, String id) {
    this.replyName = name;
    this.replyId = id;
    String value = getResources().getString(R.string.qy_view_reply_comment);
    this.replyText = new SpannableString(String.format(value, name));
    // The inclusive end means text inserted right at the end of the prefix also takes the grey
    // colour.
    replyText.setSpan(
        new ForegroundColorSpan(0xFF999999), 0, replyText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    setText(replyText);
    // Places the caret after the prefix so that typing starts there.
    setSelection(replyText.length());
  }

  public String getRealText() {
    if (replyText != null) {
      // Drops the first replyText.length() characters, which are the prefix.
      return getText().toString().substring(replyText.length());
    } else {
      return getText().toString();
    }
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    // Emptying the field this way ends a reply, so getRealText afterwards returns the whole text.
    if (text == "" || text == null) {
      this.replyText = null;
      this.replyName = null;
      this.replyId = null;
    }
    super.setText(text, type);
  }
}
