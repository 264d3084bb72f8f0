package com.taobao.alimama.bc.util;

import android.net.Uri;
import android.text.TextUtils;

public final class UrlParamReplacer {
  /**
   * Sets key=value on the uri: it appends the parameter when it is absent or empty, otherwise it
   * rewrites the existing pair in the text.
   */
  private static String replaceParam(String uri, String key, String value) {
    String str = uri;
    if (TextUtils.isEmpty(str)) {
      return str;
    }
    Uri uri2 = Uri.parse(str);
    // Opaque URIs such as "mailto:x" have no query to edit and are returned unchanged.
    if (!uri2.isHierarchical()) {
      return str;
    }
    String param = uri2.getQueryParameter(key);
    if (TextUtils.isEmpty(param)) {
      Uri.Builder builder = uri2.buildUpon();
      String path = uri2.getPath();
      if (path == null || path.length() == 0) {
        builder.appendPath("");
      }
      return builder.appendQueryParameter(key, value).build().toString();
    }
    // A plain text replacement, so every occurrence of "key=param" in the string is changed.
    return uri.replace(String.format("%s=%s", key, param), String.format("%s=%s", key, value));
  }
}
