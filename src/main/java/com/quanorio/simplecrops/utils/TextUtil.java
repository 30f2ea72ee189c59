package com.quanorio.simplecrops.utils;

public class TextUtil {

    /**
     * Turns &amp; colour and format codes into the section sign codes that Minecraft shows.
     */
    public static String colorFormat(String text) {
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00A7$1");
    }
}
