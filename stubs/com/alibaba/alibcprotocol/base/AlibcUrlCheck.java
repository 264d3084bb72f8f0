package com.alibaba.alibcprotocol.base;

/**
 * Stand-in for the trade host SDK's url check.
 */
public class AlibcUrlCheck {
    /**
     * Whether the url matches one of the regular expressions.
     */
    public static boolean regularCheck(String[] patterns, String url) {
        if (url == null) {
            return false;
        }
        for (String pattern : patterns) {
            if (url.matches(pattern)) {
                return true;
            }
        }
        return false;
    }
}
