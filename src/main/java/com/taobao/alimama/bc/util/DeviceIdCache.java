package com.taobao.alimama.bc.util;

import android.text.TextUtils;

import com.taobao.alimama.bc.app.AppHelper;
import com.ut.device.UTDevice;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;

public final class DeviceIdCache {
  public static String crcId;
  public static String utdid;

  /**
   * Returns the MD5 of str as lowercase hex, or "" if the digest cannot be computed.
   */
  private static String md5(String str) {
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      byte[] results = digest.digest(str.getBytes());
      // %032x left-pads with zeros so the result is always 32 characters, even when the leading
      // digest bytes are zero.
      return String.format("%032x", new BigInteger(1, results));
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * Looks up the utdid once and caches it; it stays null until an application is available.
   */
  private static String getUtdid() {
    if (utdid == null && AppHelper.getApplication() != null) {
      utdid = UTDevice.getUtdid(AppHelper.getApplication());
    }
    return utdid;
  }

  /**
   * Builds an id as CRC32(utdid) in decimal, then the current millis, then a random value from 0
   * to 9999, all concatenated without padding, so the length varies.
   */
  private static String getDeviceId() {
    // The CRC part is computed once per process, once a utdid is had, and reused; only the time and
    // random suffix change between calls.
    if (crcId == null) {
      CRC32 crc = new CRC32();
      if (utdid == null && AppHelper.getApplication() != null) {
        utdid = UTDevice.getUtdid(AppHelper.getApplication());
      }
      // Without an application there is no utdid yet: nothing is cached, the CRC part is that of
      // no bytes (0), and a later call looks the utdid up again.
      if (utdid != null) {
        crc.update(utdid.getBytes());
        crcId = String.valueOf(crc.getValue());
      }
    }
    return (crcId == null ? "0" : crcId) + System.currentTimeMillis() + new Random().nextInt(10000);
  }

  private static String randomUuid() {
    // A random UUID with its dashes removed, giving 32 hex characters.
    return UUID.randomUUID().toString().replaceAll("-", "");
  }

  /**
   * Renders the map as "k1=v1,k2=v2" in the map's iteration order; null or empty gives "".
   */
  private static String mapToString(Map<String, String> params) {
    if (params == null || params.isEmpty()) {
      return "";
    }
    List<String> lines = new ArrayList<String>(params.size());
    for (Map.Entry<String, String> entry : params.entrySet()) {
      lines.add(String.format("%s=%s", entry.getKey(), entry.getValue()));
    }
    return TextUtils.join(",", lines);
  }
}
