/*
 * Turns message text into a styled SpannableStringBuilder for a TextView. Each public builder
 * first rewrites every mention token into a plain "@name", recording where each name lands and its
 * user id, then covers those ranges with NoLineClickSpan objects. Next it covers face tokens with
 * 20dp image spans loaded from assets through getEmoji, and finally wraps URL-like runs in
 * NoLineClickSpan. The two builders differ only in the type code given to mention spans. Face and
 * link matching run on the rewritten text, so their offsets agree with the builder.
 */
package com.altano.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.altano.base.utils.richtext.NoLineClickSpan;
import com.altano.base.utils.richtext.VerticalImageSpan;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {

    private static final String ALT_REGEX = "@\\[(.+?)\\]\\(at:(.+?)\\)";
    /**
     * Mention token: group 1 is the display name, group 2 the user id and group 3 the type, e.g.
     * "@[Tom](at:42)(type:1)".
     */
    private static final String ALT_REGEX_MESSAGECENTER = "@\\[(.+?)\\]\\(at:(.+?)\\)\\(type:(.+?)\\)";
    /**
     * Face token with exactly three digits, e.g. "#[face/png/f_static_012.png]#"; the text between
     * the outer "#[" and "]#" is the asset path.
     */
    private static final String FACE_REGEX = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
    private static final String LINK_REGEX = "(http://|ftp://|https://|www)[^\u4e00-\u9fa5\\s]*?\\.([a-zA-Z]{2,3})?[^\u4e00-\u9fa5\\s，。！？、：；…]*";

    /**
     * 获取表情
     */
    public static Drawable getEmoji(Context context, String imageName) {
        // Returns null if the asset can't be opened or decoded, because any exception, including
        // setBounds on a null drawable, is swallowed. The bounds make the drawable a 20dp square;
        // without bounds a Drawable is 0 by 0.
        Drawable d = null;
        try {
            InputStream in = context.getAssets().open(imageName);
            d = Drawable.createFromStream(in, imageName);
            int dip = DensityUtil.intToDip(context, 20);
            d.setBounds(0, 0, dip, dip);
        } catch (Exception e) {
        }
        return d;
    }

    public static SpannableStringBuilder getSpannableStringContentSummary(
            Context context, String source,
            NoLineClickSpan.NoLineClickInterface noLineClickInterface) {
        //@
        Pattern pat = Pattern.compile(ALT_REGEX_MESSAGECENTER);
        // The matcher keeps reading the original string even though source is reassigned inside
        // the loop, which is why each start is corrected by removed.
        Matcher matcher = pat.matcher(source);
        List<String[]> list = new ArrayList<String[]>();
        int removed = 0;
        while (matcher.find()) {
            String group = matcher.group();
            // For example, "@[Tom](at:42)(type:1)" (21 chars) splits at "]" into "@[Tom", giving
            // "@Tom". The 17 dropped chars go into removed, so a next mention at original index 30
            // starts at 13.
            String name = group.split("]")[0].replace("[", "");
            // Only the mention that was found is swapped; its offset in the rewritten text is the
            // match start less the characters removed by earlier mentions.
            int start = matcher.start() - removed;
            source = source.substring(0, start) + name + source.substring(start + group.length());
            removed += group.length() - name.length();
            int end = start + name.length();
            // Group 2 holds the user id alone, without the type part.
            String userId = matcher.group(2);
            // Offsets are stored as strings and parsed back below; end is exclusive.
            String[] array = new String[]{"" + start, "" + end, userId};
            list.add(array);
        }

        // Built only after every mention is replaced, so the recorded offsets index this final
        // text.
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        for (int i = 0, size = list.size(); i < size; i++) {
            String[] array = list.get(i);
            String name = source.substring(Integer.parseInt(array[0]),
                    Integer.parseInt(array[1]));
            NoLineClickSpan noLineClickSpan = new NoLineClickSpan(name,
                    array[2], 1);
            noLineClickSpan.setLineClick(noLineClickInterface);
            builder.setSpan(noLineClickSpan, Integer.parseInt(array[0]),
                    Integer.parseInt(array[1]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //表情
        Pattern facePattern = Pattern.compile(FACE_REGEX);
        Matcher faceMatcher = facePattern.matcher(source);
        while (faceMatcher.find()) {
            String key = faceMatcher.group();
            // Strips the two-char "#[" and "]#" wrappers to get the asset path.
            String imageName = key.substring(2, key.length() - 2);
            Drawable emoji = getEmoji(context, imageName);
            // A face whose image can't be loaded stays as literal token text.
            if (emoji != null) {
                builder.setSpan(new VerticalImageSpan(emoji), faceMatcher.start(),
                        faceMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        Pattern linkPattern = Pattern.compile(LINK_REGEX, Pattern.CASE_INSENSITIVE);
        Matcher linkMatcher = linkPattern.matcher(source);
        while (linkMatcher.find()) {
            int start = linkMatcher.start();
            int end = linkMatcher.end();
            String key = linkMatcher.group();
            // Links carry the matched text and an empty id, with type code 0.
            NoLineClickSpan noLineClickSpan = new NoLineClickSpan(key, "", 0);
            noLineClickSpan.setLineClick(noLineClickInterface);
            builder.setSpan(noLineClickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }


    /**
     * Same steps as getSpannableStringContentSummary, differing only in mention type code 2.
     */
    public static SpannableStringBuilder getSpannableStringMsg(Context context,
                                                               String source, NoLineClickSpan.NoLineClickInterface noLineClickInterface) {
        //@
        Pattern pat = Pattern.compile(ALT_REGEX_MESSAGECENTER);
        Matcher matcher = pat.matcher(source);
        List<String[]> list = new ArrayList<String[]>();
        int removed = 0;
        while (matcher.find()) {
            String group = matcher.group();

            String name = group.split("]")[0].replace("[", "");
            int start = matcher.start() - removed;
            source = source.substring(0, start) + name + source.substring(start + group.length());
            removed += group.length() - name.length();
            int end = start + name.length();
            String userId = matcher.group(2);
            String[] array = new String[]{"" + start, "" + end, userId};
            list.add(array);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        for (int i = 0, size = list.size(); i < size; i++) {
            String[] array = list.get(i);
            String name = source.substring(Integer.parseInt(array[0]),
                    Integer.parseInt(array[1]));
            NoLineClickSpan noLineClickSpan = new NoLineClickSpan(name,
                    array[2], 2);
            noLineClickSpan.setLineClick(noLineClickInterface);
            builder.setSpan(noLineClickSpan, Integer.parseInt(array[0]),
                    Integer.parseInt(array[1]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //表情
        Pattern facePattern = Pattern.compile(FACE_REGEX);
        Matcher faceMatcher = facePattern.matcher(source);
        while (faceMatcher.find()) {
            String key = faceMatcher.group();
            String imageName = key.substring(2, key.length() - 2);
            Drawable emoji = getEmoji(context, imageName);
            if (emoji != null) {
                builder.setSpan(new VerticalImageSpan(emoji), faceMatcher.start(),
                        faceMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        Pattern linkPattern = Pattern.compile(LINK_REGEX, Pattern.CASE_INSENSITIVE);
        Matcher linkMatcher = linkPattern.matcher(source);
        while (linkMatcher.find()) {
            int start = linkMatcher.start();
            int end = linkMatcher.end();
            String key = linkMatcher.group();
            NoLineClickSpan noLineClickSpan = new NoLineClickSpan(key, "", 0);
            noLineClickSpan.setLineClick(noLineClickInterface);
            builder.setSpan(noLineClickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
