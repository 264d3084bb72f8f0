/*
 * Implements the ad proxy on top of AdSDK. init hands the shared application context to AdSDK
 * before the other methods ask AdSDK for its CommonService. getClickId can append fixed tracking
 * parameters to a url, then URL-decodes it and asks that service for a click id. commitTaokeInfo
 * forwards a commit to the service and adapts its callback: parseResponse flattens the response
 * data into a url/status/ext map. The two executeConvert overloads choose page and biz types and
 * delegate to CpsCommitter, which builds the parameter map and calls back into a registered
 * proxy's commitTaokeInfo.
 */
package com.alibaba.alibcad;

import com.alibaba.alibcprotocol.base.AlibcTradeContext;
import com.alibaba.alibcprotocol.callback.CpsCommitCallback;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.alibaba.alibcprotocol.route.RouteRequest;
import com.alibaba.alibcprotocol.route.proxy.IAlibcAdProxy;
import com.alibaba.alibcprotocol.utils.AlibcProtocolUtils;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.taobao.alimama.bc.api.AdSDK;
import com.taobao.alimama.bc.service.CommonService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class AlibcAdSDK implements IAlibcAdProxy {

    private static final String TAG = AlibcAdSDK.class.getSimpleName();

    public void init() {
        AdSDK.initSDK(AlibcTradeCommon.context);
        AlibcLogger.i(TAG, "ad sdk init success");
    }

    /**
     * Returns "" instead of null when the service yields no id. Failures in url reassembly and in
     * decoding both reach the caller as an unchecked IllegalStateException.
     */
    public String getClickId(String url, boolean needBuildParams) {
        // build url params and to get clickId
        String tmpUrl = url;
        if (needBuildParams) {
            // pid stays "" when the trade context has no taoke params, so epid is still added, but
            // with an empty value.
            String pid = "";
            AlibcTaokeParams taokeParams = AlibcTradeContext.getInstance().taokeParams;
            if (taokeParams != null) {
                pid = taokeParams.pid;
            }
            Map<String, String> extendParam = new HashMap<>(16);
            extendParam.put("epid", pid); // 可选参数：媒体的推广位id
            extendParam.put("eurl", "baichuan"); // 必选参数：源url，任意非空值都可
            extendParam.put("etype", "2"); // 必选参数
            extendParam.put("eads", "BC"); // 必选参数：域：“A22_BC_随机值”


            try {
                // 获取url并增加参数信息
                tmpUrl = AlibcProtocolUtils.reAssembleUrl(url, extendParam, false, null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            AlibcLogger.i(TAG, "after build params: url = " + tmpUrl);
        }

        String clickId;
        try {
            // The url is decoded once before the service sees it. UTF-8 is a charset every Java
            // runtime must support, so the catch below does not trigger for this name.
            clickId = AdSDK.getService(CommonService.class)
                    .handleAdUrlForClickId(URLDecoder.decode(tmpUrl, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return clickId == null ? "" : clickId;
    }

    @Override
    public void commitTaokeInfo(final String site, Map<String, String> taokeParams, final CpsCommitCallback callback) {
        AdSDK.getService(CommonService.class).commitTaokeInfo(site, taokeParams,
                new com.taobao.alimama.bc.cps.CpsCommitCallback() {
                    @Override
                    public void onSuccess(MtopResponse response) {
                        // A null callback passed to commitTaokeInfo fails here, inside the
                        // service's callback, not at the time of the call.
                        callback.onSuccess(parseResponse(response));
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        callback.onFail(errorCode, errorMsg);
                    }
                });

    }

    /**
     * Returns an empty map when the response has no data object. get throws when url or status is
     * missing; all puts come after the reads, so a throw leaves the map empty. Absent ext, a JSON
     * null, or the literal text "null" each become "". Example: {"url":"u","status":1} gives
     * url=u, status="1", ext="".
     */
    private static Map<String, String> parseResponse(MtopResponse response) {
        Map<String, String> paramMap = new HashMap<>(16);
        JSONObject jsonObject;
        // 解析返回字段
        if ((jsonObject = response.getDataJsonObject()) != null) {
            try {
                String commissionUrl = String.valueOf(jsonObject.get("url"));
                String commissionStatus = String.valueOf(jsonObject.get("status"));
                String ext = String.valueOf(jsonObject.opt("ext"));
                if ("null".equals(commissionUrl)) {
                    commissionUrl = "";
                }
                if ("null".equals(commissionStatus)) {
                    commissionStatus = "";
                }
                if ("null".equals(ext)) {
                    ext = "";
                }
                paramMap.put("url", commissionUrl);
                paramMap.put("status", commissionStatus);
                paramMap.put("ext", ext);
            } catch (Exception e) {
                AlibcLogger.e(TAG, "解析json对象异常: " + e.getMessage());
            }
        }
        return paramMap;
    }

    public void executeConvert(boolean needCallback, final String bizType,
                               String site, String recoveryId, CpsCommitCallback callback) {
        // true maps to "miniapp" and false to "h5". CpsCommitter adds recoveryId only for
        // "miniapp".
        final String pageType = needCallback ? "miniapp" : "h5";
        AlibcLogger.i(TAG, "page type: " + pageType + ", biz type: " + bizType);
        CpsCommitter.commit(site, bizType, pageType, recoveryId, callback);
    }

    /**
     * Unlike the other overload, this one commits openUrl as the site and takes the page type from
     * the request rather than a flag.
     */
    public void executeConvert(RouteRequest request, String openUrl, String recoveryId, CpsCommitCallback callback) {
        String pageType = request.getPageType();
        String bizType = request.getBizType();
        AlibcLogger.i(TAG, "page type: " + pageType + ", biz type: " + bizType);
        CpsCommitter.commit(openUrl, bizType, pageType, recoveryId, callback);
    }
}
