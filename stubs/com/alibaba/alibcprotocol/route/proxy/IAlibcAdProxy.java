package com.alibaba.alibcprotocol.route.proxy;

import com.alibaba.alibcprotocol.callback.CpsCommitCallback;

import java.util.Map;

/**
 * Stand-in for the trade host SDK's ad proxy interface, which AlibcAdSDK implements.
 */
public interface IAlibcAdProxy {
    void commitTaokeInfo(String site, Map<String, String> taokeParams, CpsCommitCallback callback);
}
