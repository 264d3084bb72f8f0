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
    if (TextUtils.isEmpty(uri)) {
      return uri;
    }
    Uri parsedUri = Uri.parse(uri);
    // Opaque URIs such as "mailto:x" have no query to edit and are returned unchanged.
    if (!parsedUri.isHierarchical()) {
      return uri;
    }
    String param = parsedUri.getQueryParameter(key);
    if (TextUtils.isEmpty(param)) {
      Uri.Builder builder = parsedUri.buildUpon();
      String path = parsedUri.getPath();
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
