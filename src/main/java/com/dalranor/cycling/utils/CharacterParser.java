package com.dalranor.cycling.utils;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Spells Chinese text in lower-case pinyin without tones ("北京" gives "beijing"), through the
 * platform's ICU transliterator (Android 10 and later; older systems get the text back as it is).
 */
public class CharacterParser {
    public static final CharacterParser instance = new CharacterParser();

    public Object transliterator;

    public static CharacterParser getInstance() {
        return instance;
    }

    public String getPinyin(String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower; [:White_Space:] Remove");
        }
        return ((Transliterator) transliterator).transliterate(text);
    }
}
