/*
 * Holds the URL, extra params and callback of a CPS commit and can send them as a
 * BCCpsTraceSendRequest to the "OPEN" mtop instance. The private setters return this so that calls
 * chain before commit(). commit() checks the URL, serializes the params once, builds and sends the
 * request, and reports each outcome both to UtTracker and to ClickEventReporter. CommonServiceImpl
 * sets the public fields directly.
 */
package com.taobao.alimama.bc.cps;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.bc.net.request.BCCpsTraceSendRequest;
import com.taobao.alimama.bc.util.ClickEventReporter;
import com.taobao.alimama.bc.util.UtTracker;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public final class TaokeCommitRequest {
  /**
   * Must be non-empty, or commit() fails at once without sending anything.
   */
  public String url;
  public Map<String, String> extParams;
  /**
   * May be null; the request is still sent, but no outcome is delivered.
   */
  public CpsCommitCallback callback;

  private static final String CODE_RESULT_INVALID = "39999";
  private static final String MSG_RESULT_INVALID = "commit taoke result url invalid";

  /**
   * Passed to callback.onFail when url is null or empty.
   */
  private static final String CODE_URL_NULL = "29999";
  private static final String MSG_URL_NULL = "taoke url is NULL!!";

  /**
   * Returns this so that setUrl, setExtParams and setCallback can be chained.
   */
  private TaokeCommitRequest setUrl(String url) {
    this.url = url;
    return this;
  }

  private TaokeCommitRequest setExtParams(Map<String, String> extParams) {
    this.extParams = extParams;
    return this;
  }

  private TaokeCommitRequest setCallback(CpsCommitCallback callback) {
    this.callback = callback;
    return this;
  }

  private void commit() {
    // Serialized once and reused in the request body and in every report, so all of them show the
    // same text.
    final String extParamsStr = JSONObject.toJSONString(extParams);
    if (TextUtils.isEmpty(url)) {
      ClickEventReporter.report("upload_url_invalid", "url=" + url,
          "extParams=" + extParamsStr);
      if (callback != null) {
        callback.onFail(CODE_URL_NULL, MSG_URL_NULL);
      }
      return;
    }
    // The body holds two string keys. Because extParams is already a JSON string, it ends up
    // quoted inside the outer object.
    Map<String, String> map = new HashMap<String, String>(2);
    map.put("url", url);
    map.put("extParams", extParamsStr);
    BCCpsTraceSendRequest request = new BCCpsTraceSendRequest();
    request.variableMap = JSONObject.toJSONString(map);
    UtTracker.track("commit_cps_info_send_request",
        "extParam=" + extParamsStr + ",url=" + url);
    MtopBusiness business = MtopBusiness.build(Mtop.getMtopInstance("OPEN"), request);
    // 15 * 1000 = 15000 ms, applied to both the socket and the connection timeout.
    business.setSocketTimeoutMilliSecond(15 * 1000);
    business.setConnectionTimeoutMilliSecond(15 * 1000);
    business.setOpenBiz("baichuan");
    business.registerListener(new IRemoteBaseListener() {
      @Override
      public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
        if (callback != null) {
          String responseJson = null;
          // Falls back to null when the response or its data object is missing; the logs then show
          // "response=null".
          if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
            responseJson = mtopResponse.getDataJsonObject().toString();
          }
          UtTracker.track("upload_cps_track_success",
              "response=" + responseJson, "extParams=" + extParamsStr);
          ClickEventReporter.report("upload_cps_track_success",
              "response=" + responseJson,
              "extParams=" + extParamsStr);
          callback.onSuccess(mtopResponse);
        }
      }

      @Override
      public void onError(int i, MtopResponse response, Object context) {
        // The error code and message from the mtop response are passed unchanged to
        // callback.onFail.
        String errorCode = response.getRetCode();
        String errorMsg = response.getRetMsg();
        UtTracker.track("upload_cps_track_failure",
            "url=" + url, "extParams=" + extParamsStr, "errorMsg=" + errorMsg, "errorCode=" + errorCode);
        ClickEventReporter.report("upload_cps_track_failure",
            "url=" + url, "extParams=" + extParamsStr, "errorMsg=" + errorMsg, "errorCode=" + errorCode);
        if (callback != null) {
          callback.onFail(errorCode, errorMsg);
        }
      }

      @Override
      public void onSystemError(int i, MtopResponse response, Object context) {
        String errorCode = response.getRetCode();
        String errorMsg = response.getRetMsg();
        UtTracker.track("upload_cps_track_failure",
            "url=" + url, "extParams=" + extParamsStr, "errorMsg=" + errorMsg, "errorCode=" + errorCode);
        ClickEventReporter.report("upload_cps_track_failure",
            "url=" + url, "extParams=" + extParamsStr, "errorMsg=" + errorMsg, "errorCode=" + errorCode);
        if (callback != null) {
          callback.onFail(errorCode, errorMsg);
        }
      }
    });
    // Asynchronous; commit() returns before any listener method runs.
    business.startRequest();
  }

}
