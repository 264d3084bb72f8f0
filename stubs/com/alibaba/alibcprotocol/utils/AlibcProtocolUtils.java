package com.alibaba.alibcprotocol.utils;

import android.net.Uri;

import com.alibaba.alibcprotocol.param.AlibcTaokeParams;

import java.util.Map;

/**
 * Stand-in for the trade host SDK's url and param helpers.
 */
public class AlibcProtocolUtils {
    /**
     * Puts the pid under "pid" when there is one.
     */
    public static void addTaokeParams(Map<String, String> map, AlibcTaokeParams taokeParams) {
        if (taokeParams != null && taokeParams.pid != null) {
            map.put("pid", taokeParams.pid);
        }
    }

    /**
     * The url with each param appended as a URL-encoded query parameter. The stand-in serves the one
     * form this library calls, (url, params, false, null), and reads neither of the last two.
     */
    public static String reAssembleUrl(String url, Map<String, String> params, boolean flag, Object extra) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
