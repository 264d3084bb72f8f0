/*
 * Implements CommonService with three operations. Two of them pass an ad URL to the AdClickUrl
 * singleton, either to rewrite it or to extract its click id, and log the input and the result.
 * The third uploads a taoke URL and its extra params as a CPS trace over the "OPEN" mtop instance.
 * It checks the URL, serializes the params once, and registers a listener that turns mtop success,
 * error and system error into calls on the caller's CpsCommitCallback. Results arrive
 * asynchronously after startRequest.
 */
package com.taobao.alimama.bc.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.bc.AdClickUrl;
import com.taobao.alimama.bc.api.BaseComponent;
import com.taobao.alimama.bc.cps.CpsCommitCallback;
import com.taobao.alimama.bc.cps.TaokeCommitRequest;
import com.taobao.alimama.bc.net.request.BCCpsTraceSendRequest;
import com.taobao.alimama.bc.service.CommonService;
import com.taobao.alimama.bc.util.ClickEventReporter;
import com.taobao.alimama.bc.util.UtTracker;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * 通用能力服务
 */
public class CommonServiceImpl extends BaseComponent implements CommonService {
  @Override
  public String handleAdUrl(String uri) {
    // Both the original URI and the rewritten one are logged, so a trace shows what the rewrite
    // changed.
    String newUrl = AdClickUrl.getInstance().rewriteUrl(uri);
    UtTracker.track("common_handler_url",
        "original_uri=" + uri, "new_url=" + newUrl);
    return newUrl;
  }

  @Override
  public String handleAdUrlForClickId(String uri) {
    // Only the extracted click id is returned; the URI itself is not rewritten here.
    String clickId = AdClickUrl.getInstance().extractClickId(uri);
    UtTracker.track("common_handler_url",
        "original_uri=" + uri, "clickId=" + clickId);
    return clickId;
  }

  @Override
  public void commitTaokeInfo(String url, Map<String, String> extParams, CpsCommitCallback callback) {
    // Fills the request's public fields and sends it to the OPEN mtop instance
    final TaokeCommitRequest request = new TaokeCommitRequest();
    request.url = url;
    request.extParams = extParams;
    request.callback = callback;
    // Serialized before the URL check so that the invalid-URL report, the request body and every
    // log line share the same string.
    final String extParamsStr = JSONObject.toJSONString(request.extParams);
    // A null or empty URL is reported and failed synchronously with the fixed code; no network
    // request is built.
    if (TextUtils.isEmpty(request.url)) {
      ClickEventReporter.report("upload_url_invalid", "url=" + request.url,
          "extParams=" + extParamsStr);
      if (request.callback != null) {
        request.callback.onFail("29999", "taoke url is NULL!!");
      }
      return;
    }
    // extParams is embedded as a JSON string, not as a nested object. For example, params {a=1}
    // become "{\"a\":\"1\"}" inside the outer url/extParams object.
    Map<String, String> map = new HashMap<String, String>(2);
    map.put("url", request.url);
    map.put("extParams", extParamsStr);
    BCCpsTraceSendRequest sendRequest = new BCCpsTraceSendRequest();
    sendRequest.variableMap = JSONObject.toJSONString(map);
    UtTracker.track("commit_cps_info_send_request",
        "extParam=" + extParamsStr + ",url=" + request.url);
    MtopBusiness business = MtopBusiness.build(Mtop.getMtopInstance("OPEN"), sendRequest);
    // 15 * 1000 = 15000 ms, applied to both the socket and the connection timeout.
    business.setSocketTimeoutMilliSecond(15 * 1000);
    business.setConnectionTimeoutMilliSecond(15 * 1000);
    business.setOpenBiz("baichuan");
    business.registerListener(new IRemoteBaseListener() {
      @Override
      public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
        // Without a callback, a success is neither logged nor reported.
        if (request.callback != null) {
          String responseJson = null;
          // responseJson stays null when there is no data object, so the logs read
          // "response=null".
          if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
            responseJson = mtopResponse.getDataJsonObject().toString();
          }
          UtTracker.track("upload_cps_track_success",
              "response=" + responseJson, "extParams=" + extParamsStr);
          ClickEventReporter.report("upload_cps_track_success",
              "response=" + responseJson,
              "extParams=" + extParamsStr);
          request.callback.onSuccess(mtopResponse);
        }
      }

      @Override
      public void onError(int i, MtopResponse response, Object context) {
        // onError and onSystemError log the same event name with the same fields, so the two cases
        // look alike in the logs.
        String errorCode = response.getRetCode();
        String errorMsg = response.getRetMsg();
        UtTracker.track("upload_cps_track_failure",
            "url=" + request.url, "extParams=" + extParamsStr, "errorMsg=" + errorMsg, "errorCode=" + errorCode);
        ClickEventReporter.report("upload_cps_track_failure",
            "url=" + request.url, "extParams=" + extParamsStr, "errorMsg=" + errorMsg, "errorCode=" + errorCode);
        if (request.callback != null) {
          request.callback.onFail(errorCode, errorMsg);
        }
      }

      @Override
      public void onSystemError(int i, MtopResponse response, Object context) {
        String errorCode = response.getRetCode();
        String errorMsg = response.getRetMsg();
        UtTracker.track("upload_cps_track_failure",
            "url=" + request.url, "extParams=" + extParamsStr, "errorMsg=" + errorMsg, "errorCode=" + errorCode);
        ClickEventReporter.report("upload_cps_track_failure",
            "url=" + request.url, "extParams=" + extParamsStr, "errorMsg=" + errorMsg, "errorCode=" + errorCode);
        if (request.callback != null) {
          request.callback.onFail(errorCode, errorMsg);
        }
      }
    });
    // Returns at once; the outcome reaches the callback later through the listener registered
    // above.
    business.startRequest();
  }
}
