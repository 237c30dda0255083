/*
 * Turns text that contains mention markup of the form @[name](at:id), optionally followed by
 * (type:kind), into a styled SpannableStringBuilder. getSpannableString has RichTextUtil split the
 * text into typed items, appends each mention as its @name covered by a clickable ExClickSpan in
 * the given color without underline, and appends plain items unchanged. AYEmojiUtil then processes
 * emoji at the given text size. ExClickSpan keeps both the display text and the original markup,
 * so a span can be mapped back to its source string.
 */
package com.altano.coreflow.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;

import com.altano.base.utils.richtext.NoLineClickSpan;
import com.altano.base.utils.richtext.RichTextUtil;
import com.galveza.component.emoji.utils.AYEmojiUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class OrgStringUtils {


    /**
     * Null or empty text yields an empty builder. The pattern with the type suffix runs first
     * because the shorter pattern would also match the leading part of such a mention. Both tag
     * their matches as item type 2, and items of any type other than 2 or -1 are not appended.
     */
    public static SpannableStringBuilder getSpannableString(String text, NoLineClickSpan.NoLineClickInterface noLineClickInterface, float textSize, int color) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableStringBuilder("");
        }
        ArrayList<RichTextUtil.AltItem> list = new ArrayList<>();
        list.add(new RichTextUtil.AltItem(text));
        RichTextUtil.matchStr(list, Pattern.compile("@\\[(.+?)\\]\\(at:(.+?)\\)\\(type:(.+?)\\)"), 2);
        RichTextUtil.matchStr(list, Pattern.compile("@\\[(.+?)\\]\\(at:(.+?)\\)"), 2);

        final SpannableStringBuilder spannableString = new SpannableStringBuilder();
        for (int i = 0, size = list.size(); i < size; i++) {
            RichTextUtil.AltItem item = list.get(i);
            switch (item.type) {
                // @提及
                case 2: {
                    // flag marks where the mention starts, so the span covers exactly the appended
                    // @name.
                    int flag = spannableString.length();
                    int orgIndex = item.string.lastIndexOf("]");
                    // The display text is @ plus everything between @[ and the last ]; for example
                    // @[team](at:7) gives @team.
                    String content = "@" + item.string.substring(2, orgIndex);

                    spannableString.append(content);
                    int typeIndex = item.string.lastIndexOf("(type:");
                    if (typeIndex >= 0) {
                        // The kind is read from after (type: up to the final character, and the id
                        // from after the last (at: up to )(type; @[team](at:7)(type:member) gives
                        // member and 7.
                        String type = item.string.substring(typeIndex + 6, item.string.length() - 1);
                        int atIndex = item.string.lastIndexOf("(at:");
                        String id = item.string.substring(atIndex + 4, item.string.lastIndexOf(")(type"));
                        ExClickSpan exClickSpan = new ExClickSpan(content, id, 2) {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(color);
                                ds.setUnderlineText(false);
                            }
                        };

                        // Only member mentions get the click listener; other kinds are colored but
                        // have none attached.
                        if (noLineClickInterface != null) {
                            if ("member".equals(type)) {
                                exClickSpan.setLineClick(noLineClickInterface);
                            }
                        }
                        exClickSpan.setOriginString(item.string);
                        spannableString.setSpan(exClickSpan, flag, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Without a type suffix, the id runs up to the last ), and the listener is
                        // attached whenever one is given.
                        int atIndex = item.string.lastIndexOf("(at:");
                        String id = item.string.substring(atIndex + 4, item.string.lastIndexOf(")"));
                        ExClickSpan exClickSpan = new ExClickSpan(content, id, 2) {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(color);
                                ds.setUnderlineText(false);
                            }
                        };
                        if (noLineClickInterface != null) {
                            exClickSpan.setLineClick(noLineClickInterface);
                        }
                        exClickSpan.setOriginString(item.string);
                        spannableString.setSpan(exClickSpan, flag, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                }
                // 普通文本
                case -1: {
                    spannableString.append(item.string);
                    break;
                }
            }
        }
        // Emoji processing runs once on the whole builder, after all mention spans are placed.
        AYEmojiUtil.ensure(spannableString, textSize);
        return spannableString;
    }


    /**
     * Mention span that also keeps the display text it was built with and, once set, the raw
     * markup it came from; both start as empty strings.
     */
    public static class ExClickSpan extends NoLineClickSpan {

        private String originString = "";

        private String text = "";

        public ExClickSpan(String text, String id, int type) {
            super(text, id, type);
            this.text = text;
        }


        public String getOriginString() {
            return originString;
        }

        public String getText() {
            return text;
        }

        public void setOriginString(String originString) {
            this.originString = originString;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
