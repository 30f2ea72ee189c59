package com.quanorio.simplecrops.utils;

public class TextUtil {

    /**
     * Turns &amp; colour and format codes, in either case, into the section sign codes that
     * Minecraft shows.
     */
    public static String colorFormat(String text) {
        char[] chars = text.toCharArray();
        // Stops one short, so a trailing & stays as it is.
        for (int i = 0; i + 1 < chars.length; i++) {
            if (chars[i] == '&' && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
                chars[i] = '\u00A7';
                // &L gives the same code as &l; &z stays as it is.
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
