package com.alibaba.baichuan.trade.common;

import android.content.Context;

/**
 * Stand-in for the trade host SDK's common state: the context and app key that the host sets.
 */
public class AlibcTradeCommon {
    public static Context context;

    private static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }
}
