package com.taobao.alimama.bc.cps;

import android.support.annotation.Keep;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Cps上报回调
 */
@Keep
public interface CpsCommitCallback {
  /**
   * 上报成功回调
   *
   * @param response response
   */
  void onSuccess(MtopResponse response);

  /**
   * 上报失败回调
   *
   * @param errorCode 错误码
   * @param errorMsg  错误信息
   */
  void onFail(String errorCode, String errorMsg);
}
