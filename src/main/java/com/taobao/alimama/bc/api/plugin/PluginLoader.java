/*
 * Holds one process-wide plugin list, reached through Holder.getInstance(); the copy-on-write list
 * lets Dispatcher.componentFor iterate it while plugins are added.
 */
package com.taobao.alimama.bc.api.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the plugins that AdSDK.initSDK loads.
 */
public final class PluginLoader {
    public final List<Plugin> plugins = new CopyOnWriteArrayList<>();

    public static final class Holder {
        private static final PluginLoader INSTANCE = new PluginLoader();

        private Holder() {}

        public static PluginLoader getInstance() {
            return INSTANCE;
        }
    }
}
