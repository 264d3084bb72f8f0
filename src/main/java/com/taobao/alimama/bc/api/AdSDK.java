/*
 * Initializes the SDK and hands out service proxies. initSDK loads each named plugin class through
 * the application's class loader and keeps those implementing Plugin. It then instantiates them
 * into the shared PluginLoader and finally installs a fresh Dispatcher on the shared
 * InvocationManager. initSDK must run before any method is called on a proxy from getService,
 * because ProxyHandler throws IllegalStateException while the dispatcher is null.
 */
package com.taobao.alimama.bc.api;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.util.Log;

import com.taobao.alimama.bc.api.plugin.Plugin;
import com.taobao.alimama.bc.api.plugin.PluginLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade of AdSDK.
 */
@Keep
public class AdSDK {
    public static void initSDK(Context context) {
        PluginLoader pluginLoader = PluginLoader.Holder.getInstance();
        // The application context's class loader is used so plugin classes resolve against the
        // app's own classes rather than a caller's.
        Context applicationContext = context.getApplicationContext();
        Log.i(ServiceLocator.TAG, "init plugin loader...");
        long start = SystemClock.elapsedRealtime();
        List<String> pluginClassNames = new ArrayList<>(1);
        pluginClassNames.add("com.taobao.alimama.bc.common.plugin.Plugin");
        if (pluginClassNames.size() != 0) {
            List<Class> pluginClasses = new ArrayList<>(5);
            for (String className : pluginClassNames) {
                try {
                    // A missing class is caught and printed, and the remaining names are still
                    // tried; a class that loads but does not implement Plugin is dropped without
                    // logging.
                    Class clazz = applicationContext.getClassLoader().loadClass(className);
                    if (Plugin.class.isAssignableFrom(clazz)) {
                        pluginClasses.add(clazz);
                        Log.i(ServiceLocator.TAG, "find plugin [" + className + "]");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            for (Class clazz : pluginClasses) {
                try {
                    // newInstance needs an accessible no-argument constructor; a failure is logged
                    // and the other plugins are still created.
                    pluginLoader.plugins.add((Plugin) clazz.newInstance());
                } catch (Throwable e) {
                    Log.e(ServiceLocator.TAG, "unable to load plugin " + clazz.getName(), e);
                }
            }
            Log.i(ServiceLocator.TAG, "plugin loader init done, total find plugin count=" + pluginLoader.plugins.size()
                    + ", cost=" + (SystemClock.elapsedRealtime() - start));
        }
        InvocationManager invocationManager = InvocationManager.Holder.INSTANCE;
        long managerStart = SystemClock.elapsedRealtime();
        Log.i(ServiceLocator.TAG, "init invocation manager...");
        // Every call replaces the dispatcher with a new instance.
        invocationManager.dispatcher = new Dispatcher();
        Log.i(ServiceLocator.TAG, "invocation manager load done, cost=" + (SystemClock.elapsedRealtime() - managerStart));
    }

    /**
     * Returns one cached proxy per interface, and throws IllegalArgumentException for a
     * non-interface class.
     */
    public static <T> T getService(Class<T> ifClass) {
        return ServiceLocator.Holder.INSTANCE.getService(ifClass);
    }
}
