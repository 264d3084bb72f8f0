/*
 * Thin wrappers over android.util.Log at debug, error and info levels. Only info is public, and
 * the static listener starts as null.
 */
package com.taobao.alimama.bc.util;

import android.util.Log;

/**
 * 日志工具
 */
public final class AppLogger {
  private static LogListener listener = null;

  private static void debug(String tag, String msg) {
    Log.d(tag, msg);
  }

  private static void error(String tag, String msg) {
    Log.e(tag, msg);
  }

  public static void info(String tag, String msg) {
    Log.i(tag, msg);
  }

  public interface LogListener {
    void onFirst();

    void onSecond();

    void onThird();
  }
}
