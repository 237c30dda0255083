/*
 * matchStr refines a list of AltItem pieces in place, splitting only pieces still typed -1, so
 * across repeated calls the pattern applied first keeps any text it claims. getShareText works on
 * raw text instead, rewriting mention and face markup with regular expressions.
 */
package com.altano.base.utils.richtext;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cuts message text into typed pieces (mentions, faces, links, mail, phone numbers) for display.
 */
public class RichTextUtil {

    /** One piece of text; type -1 is plain text not matched yet. */
    public static class AltItem {
        public String string;
        public int type;

        public AltItem(String string) {
            this(string, -1);
        }

        public AltItem(String string, int type) {
            this.string = string;
            this.type = type;
        }
    }

    /** Splits every plain piece of list at the matches of pattern; the matches get type. */
    public static void matchStr(ArrayList<AltItem> list, Pattern pattern, int type) {
        // Pieces collect in a new list and replace the old contents only at the end, so the loop
        // never alters the list it walks.
        ArrayList<AltItem> result = new ArrayList<>();
        for (AltItem item : list) {
            if (item.type != -1) {
                result.add(item);
                continue;
            }
            Matcher matcher = pattern.matcher(item.string);
            int last = 0;
            while (matcher.find()) {
                // An empty match would make an empty typed piece, so it is skipped; find() moves
                // past it by itself.
                if (matcher.start() == matcher.end()) {
                    continue;
                }
                if (matcher.start() > last) {
                    result.add(new AltItem(item.string.substring(last, matcher.start())));
                }
                // For "hi @x ok" and a pattern matching "@x", this yields the plain "hi ", the
                // typed "@x", then the plain " ok" from the tail below.
                result.add(new AltItem(matcher.group(), type));
                last = matcher.end();
            }
            if (last < item.string.length()) {
                result.add(new AltItem(item.string.substring(last)));
            }
        }
        list.clear();
        list.addAll(result);
    }

    /** Text as a person reads it: mentions as "@name", faces as "[表情]". */
    public static String getShareText(String text) {
        if (text == null) {
            return null;
        }
        // Reluctant groups stop at the first "]" and ")": "@[x](at:7)(type:1) ok" becomes "@x ok".
        // Face tags need exactly three digits, so "#[face/png/f_static_012.png]#" is replaced but
        // a two-digit one is kept.
        return text.replaceAll("@\\[(.+?)\\]\\(at:(.+?)\\)(\\(type:(.+?)\\))?", "@$1")
                .replaceAll("#\\[face/png/f_static_\\d{3}\\.png\\]#", "[表情]");
    }
}
