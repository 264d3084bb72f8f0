/*
 * Contract for a plugin that maps service interfaces to their BaseComponent implementation
 * classes.
 */
package com.taobao.alimama.bc.api.plugin;

import com.taobao.alimama.bc.api.BaseComponent;

import java.util.Map;

public interface Plugin {
  Map<Class<?>, Class<? extends BaseComponent>> services();
}
