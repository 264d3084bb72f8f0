package com.alibaba.alibcprotocol.base;

/**
 * Stand-in for the trade host SDK's constants: the patterns of the union's click-link hosts.
 */
public class AlibcProtocolConstant {
    public static final String[] TUNION_URL_PATTERNS = {
            "^(https?:)?//s\\.click\\.taobao\\.com/.*",
            "^(https?:)?//uland\\.taobao\\.com/.*"
    };
}
