/*
 * An edit text that keeps a list of marked ranges, each tied to an OrgColleaguesEntity, in step
 * with edits, and deletes a marked range whole on backspace. initListeners runs from every
 * constructor. It installs SpannTextWatcher, which drops ranges an edit touches and shifts later
 * ones, a key listener for the delete key, and filters that convert emoji before a 2000-char
 * limit. insertText, setFullTextInput and the intercepted paste pass text through emoji helpers
 * and check it against getMaxLength, which reads the limit by reflection and caches it. Callers
 * add SpannBean entries through spannBeanList; the watcher only removes or moves them, and
 * InputCharListener gets single-char inputs and every afterTextChanged.
 */
package com.galveza.work_world.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.base.utils.EmojiUtil;
import com.galveza.component.emoji.utils.AYEmojiUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class AYWordTalkEditText extends AppCompatEditText {

    /**
     * Each bean's end is inclusive: the range covers start..end, which is why the deletions here
     * use end + 1. Every loop walks the list backwards, so removing an entry doesn't skip the next
     * one.
     */
    public ArrayList<SpannBean> spannBeanList = new ArrayList<>();
    /**
     * -1 means not read yet. getMaxLength stores whatever it finds, including 0, so later filter
     * changes are not seen unless this is reset to -1.
     */
    public int cachedMaxLength = -1; // 缓存最大长度配置，避免重复反射

    /**
     * 设置监听
     */
    public final void initListeners() {
        // 监听文本内容的变化，同步维护SpannBean的位置
        addTextChangedListener(new SpannTextWatcher());
        // 设置退格键
        setOnKeyListener((view, keyCode, event) -> {
            // Returning true consumes the key, so the default one-char delete doesn't also run.
            return handleSpanDeletion(view, keyCode, event);
        });
        // 使用lambda表达式，输入框长度设为2000
        setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    return filterText(source, start, end, dest, dstart, dend);
                },
                new InputFilter.LengthFilter(2000)
        });
    }

    public AYWordTalkEditText(Context context) {
        super(context);
        initListeners();
    }

    public AYWordTalkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public AYWordTalkEditText(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    /**
     * 通过AYEmojiUtil处理输入的文本
     */
    private CharSequence filterText(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.toString();
        // The whole source is converted and returned, not just source[start, end); start, end,
        // dest, dstart and dend are not read.
        return AYEmojiUtil.ensure(text, this.getTextSize());
    }

    /**
     * 处理退格键删除SpanBean的逻辑
     */
    private boolean handleSpanDeletion(View view, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so one press deletes once and ACTION_UP is passed on.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            int curIndex = getSelectionStart();
            if (!spannBeanList.isEmpty()) {
                for (int i = spannBeanList.size() - 1; i >= 0; i--) {
                    SpannBean spannBean = spannBeanList.get(i);
                    // Hits when the caret is inside the range or right after its last char.
                    // Example: start 3, end 7; caret 8 runs delete(3, 8), while caret 3 falls
                    // through to the normal delete. The bean itself is dropped afterwards by
                    // SpannTextWatcher when the deletion is reported.
                    if (curIndex > spannBean.getStart() && curIndex <= spannBean.getEnd() + 1) {
                        getText().delete(spannBean.getStart(), spannBean.getEnd() + 1);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 监听文本内容的变化，移除被改动的SpannBean并更新其余SpannBean的起始位置
     */
    public class SpannTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // A range kept after an edit has its start and end moved together, so its length
            // stays the same.
            if (before == count) {// 文本替换
                if(!spannBeanList.isEmpty()){
                    for (int i = spannBeanList.size() - 1; i >= 0; i--) {
                        SpannBean spannBean = spannBeanList.get(i);
                        // A same-length replacement removes any bean overlapping [start, start +
                        // before) and moves nothing, since later offsets don't change.
                        if ((start + before) > spannBean.getStart()
                                && start <= spannBean.getEnd()) {
                            spannBeanList.remove(i);
                        }
                    }
                }

                // count == 1 reports the single new char; multi-char replacements are not
                // reported.
                if (textWatcher != null && count == 1) {
                    textWatcher.onCharInput(s.charAt(start));
                }
            } else if (before < count) {// 文本增加
                if(!spannBeanList.isEmpty()){
                    for (int i = spannBeanList.size() - 1; i >= 0; i--) {
                        SpannBean spannBean = spannBeanList.get(i);
                        // On a pure insert (before 0), a bean is dropped only when the insert
                        // point lies strictly inside it. Example: with bean 3..7, an insert at 5
                        // drops it, at 3 keeps and shifts it, and at 8 keeps it unmoved.
                        if ((before == 0) ? (start > spannBean.getStart() && start <= spannBean.getEnd()) : ((start + before) > spannBean
                                .getStart() && start <= spannBean.getEnd())) {
                            spannBeanList.remove(i);
                        }
                    }
                    for (int i = spannBeanList.size() - 1; i >= 0; i--) {
                        SpannBean spannBean = spannBeanList.get(i);
                        // Beans starting at or after the insert point move by count - before.
                        // Example: 3 chars inserted at 2 move bean 5..8 to 8..11. With before > 0,
                        // a bean starting exactly at start was already removed above, so > is
                        // enough.
                        if ((before == 0) ? spannBean.getStart() >= (start) : spannBean
                                .getStart() > (start)) {
                            spannBean.setStart(spannBean.getStart() + count - before);
                            spannBean.setEnd(spannBean.getEnd() + count - before);
                        }
                    }
                }

                if (textWatcher != null && count == 1) {
                    textWatcher.onCharInput(s.charAt(start));
                }
            } else {// 文本删除
                if(!spannBeanList.isEmpty()){
                    for (int i = spannBeanList.size() - 1; i >= 0; i--) {
                        SpannBean spannBean = spannBeanList.get(i);
                        // Any bean overlapping the removed [start, start + before) goes, so partly
                        // deleting a marked range drops its record while the rest of its text
                        // stays.
                        if ((start + before) > spannBean.getStart()
                                && start <= spannBean.getEnd()) {
                            spannBeanList.remove(i);
                        }
                    }
                    for (int i = spannBeanList.size() - 1; i >= 0; i--) {
                        SpannBean spannBean = spannBeanList.get(i);
                        // Here count - before is negative. Example: deleting 2 chars at 1 moves
                        // bean 5..8 to 3..6.
                        if ((spannBean.getStart()) >= (start)) {
                            spannBean.setStart(spannBean.getStart() + count - before);
                            spannBean.setEnd(spannBean.getEnd() + count - before);
                        }
                    }
                }

                // This fires only when a longer run was replaced by one char, since count <
                // before.
                if (textWatcher != null && count == 1) {
                    textWatcher.onCharInput(s.charAt(start));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Called for every change, including ones that only moved or dropped beans.
            if (textWatcher != null) {
                textWatcher.afterTextChanged(s);
            }
        }

    }

    /**
     * 动态删除至EditText的指定位置
     */
    public void deleteBackward() {
        int editTextLen = getText().length();
        if (editTextLen > 0) {
            int start = getSelectionStart();
            int end = getSelectionEnd();
            // A selection is deleted plainly; the watcher then drops or moves any beans it
            // touched.
            if (start != end) {
                getText().delete(start, end);
            } else {
                boolean shouldDel = false;
                // 首先判断 SpannBean 有没有记录
                if (!spannBeanList.isEmpty()) {
                    for (int i = spannBeanList.size() - 1; i >= 0; i--) {
                        SpannBean spannBean = spannBeanList.get(i);
                        // Same hit test as handleSpanDeletion. The loop doesn't stop at a hit, so
                        // every matching bean is deleted, and each is taken out of the list before
                        // its text goes.
                        if (start > spannBean.getStart() && start <= spannBean.getEnd() + 1) {
                            spannBeanList.remove(i);
                            getText().delete(spannBean.getStart(), spannBean.getEnd() + 1);
                            shouldDel = true;
                        }
                    }
                }

                // 未命中SpannBean时，删除光标所在的样式span，否则删除光标前一个字符
                if (!shouldDel) {
                    CharacterStyle[] spans = getText().getSpans(0, getText().length(), CharacterStyle.class);
                    if (spans != null && spans.length > 0) {
                        for (CharacterStyle span : spans) {
                            int curStart = getText().getSpanStart(span);
                            int curEnd = getText().getSpanEnd(span);
                            if (start > curStart && start <= curEnd) {
                                // Any character style span that covers the character before the
                                // caret, including one that ends exactly at it, is deleted whole. This can remove more
                                // than one span in a single call.
                                getText().delete(curStart, curEnd);
                                shouldDel = true;
                            }
                        }
                    }
                    if (!shouldDel) {
                        // With no hit, the single char before the caret is deleted; end > 0 means
                        // a caret at 0 deletes nothing.
                        if (end > 0) {
                            getText().delete(end - 1, end);
                        }
                    }
                }
            }
        }
    }

    /**
     * 动态插入到EditText的指定位置
     */
    public void insertText(CharSequence source) {
        // 处理表情
        source = AYEmojiUtil.ensure(source.toString(), this.getTextSize());
        // Example with the 2000 limit: length 1990, 5 new chars and 3 selected gives 1998, so the
        // text goes in. With 8 new chars it gives 2001 and nothing is inserted; there is no
        // partial insert.
        int start = this.getSelectionStart();
        int end = this.getSelectionEnd();
        int sourceLength = source.length();
        int editLength = getText().length();
        int maxLength = getMaxLength();

        if(editLength+sourceLength+(end-start) <= maxLength) {
            if (start != end) {
                getText().replace(start, end, source);
            } else {
                getText().insert(start, source);
            }
        }
    }

    /**
     * 获取EditText的最大长度配置（带缓存，避免重复反射）
     */
    private int getMaxLength() {
        if (cachedMaxLength != -1) {
            return cachedMaxLength;
        }
        
        // Stays 0 unless a LengthFilter's mMax is read, for example when reflection throws; the
        // catch only prints. With initListeners' filters the value is 2000.
        int maxLength = 0;
        try {
            Class<?> cls = null;
            Field maxLengthField = null;
            InputFilter[] filters = getFilters();
            for (InputFilter filter : filters) {
                cls = filter.getClass();
                // Filters are matched by exact class name, so subclasses of LengthFilter are
                // skipped; if several match, the last one read wins.
                if (cls.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] fields = cls.getDeclaredFields();
                    for (Field f : fields) {
                        if (f.getName().equals("mMax")) {
                            maxLengthField = f;
                            maxLengthField.setAccessible(true);
                            maxLength = (int) maxLengthField.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        cachedMaxLength = maxLength;
        return maxLength;
    }

    /**
     * 描述：SpannTextWatcher的监听回调接口
     */
    public interface InputCharListener {
        public void onCharInput(char c);
        public void afterTextChanged(Editable s);
    }

    /**
     * 描述：记录文本中一段标记（关联同事信息）的起止位置
     */
    public static class SpannBean implements Serializable {
        private int start;
        private int end;

        /**
         * Travels with the range, but none of the edit logic reads it.
         */
        private OrgColleaguesEntity data;

        public OrgColleaguesEntity getData() {
            return data;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setData(OrgColleaguesEntity data) {
            this.data = data;
        }

        public int getEnd() {
            return end;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getStart() {
            return start;
        }
    }

    /********************************************************************/
    /*           Getters and Setters   */
    /********************************************************************/

    public ArrayList<SpannBean> getSpannBeanList() {
        // Returns the live list, not a copy, so changes made through it affect tracking.
        return spannBeanList;
    }

    public void setSpannBeanList(ArrayList<SpannBean> spannBeanList) {
        // Replaces the list that the watcher and delete logic use from then on.
        this.spannBeanList = spannBeanList;
    }

    /**
     * An InputCharListener despite its name; null means no callbacks are made.
     */
    public InputCharListener textWatcher;

    public InputCharListener getTextWatcher() {
        return textWatcher;
    }

    public void setTextWatcher(InputCharListener textWatcher) {
        this.textWatcher = textWatcher;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Paste is handled here and returns true, so the default paste never runs; the clipboard
        // text goes through emoji conversion and then setFullTextInput, which cuts it to fit.
        if (id == android.R.id.paste) {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // 获取内容
            String resultString = cm.getText().toString();
            CharSequence cs = AYEmojiUtil.ensure(resultString, this.getTextSize());
            setFullTextInput(cs);
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * 设置输入框全文显示
     */
    public void setFullTextInput(CharSequence text) {
        int start = this.getSelectionStart();
        int end = this.getSelectionEnd();
        int addTextLength = text.length();

        CharSequence content = null;
        int editLength = getText().length();
        int maxLength = getMaxLength();
        if(editLength + addTextLength + (end-start) <= maxLength) {
            // text is turned into a String first, so spans it already carries are not kept;
            // EmojiUtil builds the spans that get inserted.
            content = EmojiUtil.getSpannableStringMsg(getContext(), text.toString(), null);
        } else {
            // Example with the 2000 limit: length 1995, no selection and 10 pasted chars give
            // mayAdd 5, so only the first 5 chars are inserted. A mayAdd of 0 or less inserts
            // nothing.
            int mayAdd = maxLength - (editLength + (end-start));
            if(mayAdd > 0) {
                content = EmojiUtil.getSpannableStringMsg(getContext(), text.toString().substring(0, mayAdd), null);
            }
        }
        if(content != null) {
            Editable edit = getText();
            if (start != end) {
                edit.replace(start, end, content);
            } else {
                edit.insert(start, content);
            }
        }
    }

}
