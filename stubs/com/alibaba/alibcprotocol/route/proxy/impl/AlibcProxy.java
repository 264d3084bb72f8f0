package com.alibaba.alibcprotocol.route.proxy.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the trade host SDK's proxy registry: the object the host registered for each
 * interface.
 */
public class AlibcProxy {
    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();

    public static void register(Class<?> type, Object proxy) {
        PROXIES.put(type, proxy);
    }

    public static Object get(Class<?> type) {
        return PROXIES.get(type);
    }
}
