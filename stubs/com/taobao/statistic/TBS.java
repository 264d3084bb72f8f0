package com.taobao.statistic;

import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the analytics SDK: an event is written to android.util.Log instead of uploaded.
 */
public class TBS {
    public static class Ext {
        public static void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3,
                                       String... args) {
            Log.i(page, "event " + eventId + ": " + arg1 + "," + arg2 + "," + arg3 + ","
                    + TextUtils.join(",", args));
        }
    }
}
