/*
 * Union links that match TUNION_URL_PATTERNS are always committed. Other sites are committed only
 * for the detail, shop or taobaolite biz types, with recoveryId added on miniapp pages. Every
 * commit goes through the IAlibcAdProxy that AlibcProxy returns, not straight to AdSDK.
 */
package com.alibaba.alibcad;

import android.text.TextUtils;

import com.alibaba.alibcprotocol.base.AlibcProtocolConstant;
import com.alibaba.alibcprotocol.base.AlibcTradeContext;
import com.alibaba.alibcprotocol.base.AlibcUrlCheck;
import com.alibaba.alibcprotocol.callback.CpsCommitCallback;
import com.alibaba.alibcprotocol.route.proxy.IAlibcAdProxy;
import com.alibaba.alibcprotocol.route.proxy.impl.AlibcProxy;
import com.alibaba.alibcprotocol.utils.AlibcProtocolUtils;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the taoke parameters for a url and commits them through the ad proxy.
 */
public class CpsCommitter {

    private static final String TAG = CpsCommitter.class.getSimpleName();

    static void commit(String site, String bizType, String pageType,
                       String recoveryId, CpsCommitCallback callback) {
        // site must be non-null. The trimmed form is used only for the pattern check; the
        // untrimmed site is what gets committed.
        String host = site.trim();
        Map<String, String> taokeParams = new HashMap<>(16);
        if (AlibcUrlCheck.regularCheck(AlibcProtocolConstant.TUNION_URL_PATTERNS, host)) {
            // 联盟链接上报
            ((IAlibcAdProxy) AlibcProxy.get(IAlibcAdProxy.class))
                    .commitTaokeInfo(site, fillTaokeParams(taokeParams, pageType), callback);
        } else {
            // The map is filled before the biz-type check, so both branches carry sourceType and
            // appkey. For any other biz type the method returns without committing, and the
            // callback is never invoked.
            fillTaokeParams(taokeParams, pageType);
            if ("detail".equals(bizType) || "shop".equals(bizType) || "taobaolite".equals(bizType)) {
                if ("miniapp".equals(pageType) && !TextUtils.isEmpty(recoveryId)) {
                    taokeParams.put("recoveryId", recoveryId);
                }
            } else {
                return;
            }
            ((IAlibcAdProxy) AlibcProxy.get(IAlibcAdProxy.class)).commitTaokeInfo(site, taokeParams, callback);
        }

    }

    /**
     * Mutates the given map and returns that same map. sourceType and appkey are put after
     * addTaokeParams, so they override any values it set under those keys.
     */
    private static Map<String, String> fillTaokeParams(Map<String, String> taokeParams, String pageType) {
        AlibcProtocolUtils.addTaokeParams(taokeParams, AlibcTradeContext.getInstance().taokeParams);
        taokeParams.put("sourceType", pageType);
        taokeParams.put("appkey", AlibcTradeCommon.getAppKey());
        return taokeParams;
    }
}
