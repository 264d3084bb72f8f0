package com.taobao.alimama.bc.service;

import android.support.annotation.Keep;

import com.taobao.alimama.bc.cps.CpsCommitCallback;

import java.util.Map;

@Keep
public interface CommonService {

    /**
     * 获取联盟seed
     */
    String handleAdUrl(String url);

    /**
     * 根据url获取clickId
     * @param url 要获取clickId的url
     * @return 从url中获取到的clickId
     */
    String handleAdUrlForClickId(String url);


    /**
     * 提交淘客信息
     * @param extraInfo  额外信息
     */
    void commitTaokeInfo(String clickId, Map<String,String> extraInfo, CpsCommitCallback callback);

}
