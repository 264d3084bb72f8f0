package com.alibaba.alibcprotocol.base;

import com.alibaba.alibcprotocol.param.AlibcTaokeParams;

/**
 * Stand-in for the trade host SDK's context: the taoke params that the host sets, null until then.
 */
public class AlibcTradeContext {
    private static final AlibcTradeContext INSTANCE = new AlibcTradeContext();

    public volatile AlibcTaokeParams taokeParams;

    public static AlibcTradeContext getInstance() {
        return INSTANCE;
    }
}
