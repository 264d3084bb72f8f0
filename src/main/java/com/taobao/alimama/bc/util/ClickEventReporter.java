/*
 * Sends named events to TBS under the "munionBC" tag with the SDK error code. Each event carries
 * the SDK version and the caller's params joined by commas.
 */
package com.taobao.alimama.bc.util;

import android.text.TextUtils;

import com.taobao.alimama.bc.app.SdkInfo;
import com.taobao.statistic.TBS;

/**
 * 打点工具
 */
public final class ClickEventReporter {
  private static final String TAG = "munionBC";

  public static void report(final String name, String... params) {
    commit(name, "", "", TextUtils.join(",", params));
  }

  private static String joinArgs(String... args) {
    String params = "";
    if (args != null && args.length > 0) {
      params = TextUtils.join(",", args);
    }
    return params;
  }

  private static void commit(String name, String backup1, String backup2, String args) {
    // The args array always holds two entries, "sdkversion=<VERSION>" and then the joined params.
    // report() passes empty strings for both backup slots.
    TBS.Ext.commitEvent(TAG, SdkInfo.ErrorCode.CODE,
        name, backup1, backup2,
        new String[]{String.format("sdkversion=%s", SdkInfo.VERSION), args});
  }
}
