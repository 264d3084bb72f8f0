/*
 * Logs each tracking step at info level under the SDK name tag, with the action, current thread
 * name, SDK version and messages joined by commas.
 */
package com.taobao.alimama.bc.util;

import android.text.TextUtils;

import com.taobao.alimama.bc.app.SdkInfo;

public final class UtTracker {
  private static final String TAG = SdkInfo.NAME;

  public static void track(final String action, String... msgs) {
    AppLogger.info(TAG,
        String.format("[step=%s,th=%s,ver=%s] args: %s",
            action, Thread.currentThread().getName(), SdkInfo.VERSION, TextUtils.join(",", msgs)));
  }
}
