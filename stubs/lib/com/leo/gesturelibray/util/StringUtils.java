/*
 * Stand-in for the gesture lock library (com.leo.gesturelibray), which no package registry serves:
 * written from this app's calls, with only the members the app uses.
 */
package com.leo.gesturelibray.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
