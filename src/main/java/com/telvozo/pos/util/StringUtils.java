/*
 * Escapes text for XML receipt templates, one character at a time.
 */
package com.telvozo.pos.util;

/**
 * Text helpers for printed receipts.
 */
public class StringUtils {

    /**
     * Private, so the class is used only through its static method.
     */
    private StringUtils() {
    }

    /** Escapes the five XML special characters; null gives an empty string. */
    public static String encodeXML(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Each character is handled once, so text that is already escaped is escaped again, and
        // &amp; becomes &amp;amp;. For example, a<b gives a&lt;b.
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
