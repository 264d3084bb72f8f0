/*
 * Registers this module's services. services() builds a new one-entry map on each call, binding
 * the CommonService interface to CommonServiceImpl.
 */
package com.taobao.alimama.bc.common.plugin;

import android.support.annotation.Keep;

import com.taobao.alimama.bc.api.BaseComponent;
import com.taobao.alimama.bc.common.CommonServiceImpl;
import com.taobao.alimama.bc.service.CommonService;

import java.util.HashMap;
import java.util.Map;

@Keep
public class Plugin implements com.taobao.alimama.bc.api.plugin.Plugin {
  @Override
  public Map<Class<?>, Class<? extends BaseComponent>> services() {
    Map<Class<?>, Class<? extends BaseComponent>> map = new HashMap<Class<?>, Class<? extends BaseComponent>>(1);
    map.put(CommonService.class, CommonServiceImpl.class);
    return map;
  }
}
