/*
 * Turns a string into ordered Token objects: each character from U+4E00 to U+9FA5 is
 * transliterated on its own, and each stretch between such characters passes through untouched as
 * one token. getInstance gives every caller the same lazily created object, and its Transliterator
 * is built once and reused by each get call.
 */
package com.altano.base.utils;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits text into tokens: runs of other characters (LATIN), and each Chinese character with its
 * pinyin (PINYIN, target upper case, without tones), using ICU's Han-Latin transliteration.
 */
public class HanziToPinyin {
    private static HanziToPinyin instance;
    /**
     * The chain runs left to right: Han-Latin gives pinyin with tone marks, Latin-ASCII strips the
     * marks, and Upper capitalises the result.
     */
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        // Null and empty input both give an empty list, never null.
        if (input == null || input.isEmpty()) {
            return tokens;
        }
        StringBuilder other = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Only this BMP range counts; characters outside it, including other Han blocks and
            // surrogate pairs, join the surrounding run. For "ab中c" the result is a LATIN "ab",
            // one token for 中, then a LATIN "c".
            if (c >= '\u4e00' && c <= '\u9fa5') {
                if (other.length() > 0) {
                    tokens.add(new Token(Token.LATIN, other.toString(), other.toString()));
                    other.setLength(0);
                }
                String source = String.valueOf(c);
                String target = transliterator.transliterate(source).trim();
                // When transliteration gives nothing back, or gives back the character itself, the
                // token is UNKNOWN and its target equals its source.
                tokens.add(target.isEmpty() || target.equals(source)
                        ? new Token(Token.UNKNOWN, source, source)
                        : new Token(Token.PINYIN, source, target));
            } else {
                other.append(c);
            }
        }
        if (other.length() > 0) {
            tokens.add(new Token(Token.LATIN, other.toString(), other.toString()));
        }
        return tokens;
    }
}
