package com.taobao.alimama.bc.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    // The value is matched as it stands in the text, still encoded, and every occurrence of
    // "key=param" in the string is changed.
    Matcher raw = Pattern.compile("[?&]" + Pattern.quote(key) + "=([^&#]*)").matcher(uri);
    if (raw.find()) {
      param = raw.group(1);
    }
    return uri.replace(String.format("%s=%s", key, param), String.format("%s=%s", key, value));
  }
}
