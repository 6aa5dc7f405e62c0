package com.dalletor.kepapi.util;

import java.util.Locale;

/** Text helpers for the KEP message. */
public class StringUtil {

    /** Maps the Turkish letters to their English counterparts and lowercases the rest; null stays null. */
    public static String convertTRCharsToENLowerCaseChars(String s) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case 'ç': case 'Ç': sb.append('c'); break;
                case 'ğ': case 'Ğ': sb.append('g'); break;
                case 'ı': case 'İ': sb.append('i'); break;
                case 'ö': case 'Ö': sb.append('o'); break;
                case 'ş': case 'Ş': sb.append('s'); break;
                case 'ü': case 'Ü': sb.append('u'); break;
                default: sb.append(c);
            }
        }
        return sb.toString().toLowerCase(Locale.ENGLISH);
    }
}
