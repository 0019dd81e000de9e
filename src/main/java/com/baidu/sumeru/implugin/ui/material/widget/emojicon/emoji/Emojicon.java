package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

/**
 * One emoji of the emoji pages (PageOne to PageSix): the text it puts into a message.
 */
public class Emojicon {

    private final String mEmoji;

    private Emojicon(String emoji) {
        mEmoji = emoji;
    }

    /** An emoji of one code point; those above 0xFFFF become a surrogate pair. */
    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    /** An emoji that fits in one UTF-16 char. */
    public static Emojicon fromChar(char ch) {
        return new Emojicon(Character.toString(ch));
    }

    /** An emoji made of several code points, such as a flag. */
    public static Emojicon fromChars(String chars) {
        return new Emojicon(chars);
    }

    public String getEmoji() {
        return mEmoji;
    }
}
