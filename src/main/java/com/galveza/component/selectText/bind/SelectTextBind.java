/*
 * Text selection on a TextView. A long press selects the whole text; later ranges come from the
 * current SelectHelp's SelectDataInfo, update paints that range with one background span and clear
 * removes it. Both getSelectData and update clamp the range into the text first.
 */
package com.galveza.component.selectText.bind;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.model.SelectDataInfo;

/**
 * 文本选择：长按后全部选中，游标可调整范围，选中部分加背景色
 */
public class SelectTextBind extends BaseSelectBind {
  private final TextView textView;
  /**
   * One span object per bind: removeSpan followed by setSpan moves it, so only one range is ever
   * highlighted.
   */
  private final BackgroundColorSpan span = new BackgroundColorSpan(Color.parseColor("#664680ff"));

  public SelectTextBind(TextView textView, Object data) {
    super(textView, data);
    this.textView = textView;
  }

  public TextView getTextView() {
    return textView;
  }

  @Override
  protected SelectDataInfo createSelectData() {
    SelectDataInfo info = new SelectDataInfo(SelectDataInfo.TYPE_TEXT, data);
    info.setStart(0);
    // For the text hello the new data runs from 0 to 5 and its content is hello.
    info.setEnd(textView.getText().length());
    info.setSelectContent(getSelectData(info));
    return info;
  }

  @Override
  public String getSelectData(SelectDataInfo info) {
    CharSequence text = textView.getText();
    // With length 5, start 7 and end 3 become start 5 and end 5, giving an empty string instead of
    // an exception.
    int start = Math.max(0, Math.min(info.getStart(), text.length()));
    int end = Math.max(start, Math.min(info.getEnd(), text.length()));
    return text.subSequence(start, end).toString();
  }

  @Override
  public void update() {
    SelectHelp selectHelp = SelectManager.getInstance().get();
    // The range is read from the page's current selection, not stored on this bind.
    SelectDataInfo info = selectHelp == null ? null : selectHelp.getCurrentSelectDataInfo();
    if (info == null) {
      return;
    }
    // Plain text is copied into a SpannableString because the span needs a Spannable to sit on.
    Spannable spannable = textView.getText() instanceof Spannable ? (Spannable) textView.getText() : new SpannableString(textView.getText());
    spannable.removeSpan(span);
    int start = Math.max(0, Math.min(info.getStart(), spannable.length()));
    int end = Math.max(start, Math.min(info.getEnd(), spannable.length()));
    spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Only the copy has to be set back; an existing Spannable was changed in place.
    if (spannable != textView.getText()) {
      textView.setText(spannable, TextView.BufferType.SPANNABLE);
    }
  }

  @Override
  public void clear() {
    // Text that is not Spannable cannot hold the span, so there is nothing to remove.
    if (textView.getText() instanceof Spannable) {
      ((Spannable) textView.getText()).removeSpan(span);
    }
  }
}
