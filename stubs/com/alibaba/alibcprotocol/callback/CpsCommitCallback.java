package com.alibaba.alibcprotocol.callback;

import java.util.Map;

/**
 * Stand-in for the trade host SDK's callback of a CPS commit.
 */
public interface CpsCommitCallback {
    void onSuccess(Map<String, String> result);

    void onFail(String code, String msg);
}
