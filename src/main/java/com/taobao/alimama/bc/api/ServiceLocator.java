/*
 * Caches one dynamic proxy per service interface, each backed by its own ProxyHandler. The cache
 * is a map guarded by synchronizing on the map itself and is reached through a lazily created
 * singleton. The class also defines TAG, the logging tag used across the package. Its private
 * initialize performs the same plugin loading and dispatcher installation as AdSDK.initSDK.
 */
package com.taobao.alimama.bc.api;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.taobao.alimama.bc.api.plugin.Plugin;
import com.taobao.alimama.bc.api.plugin.PluginLoader;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServiceLocator {
    /**
     * Shared log tag used by AdSDK and this class.
     */
    public static final String TAG = "api_framework";
    /**
     * Keys are interface classes; each value is a proxy implementing its key, which is what makes
     * the unchecked cast in getService hold.
     */
    private final Map<Class<?>, Object> services = new HashMap<>();

    /**
     * Loads the plugin named below through the application's class loader, adds instances of it to
     * PluginLoader if it implements Plugin, then installs a new Dispatcher, logging elapsed
     * milliseconds for each phase.
     */
    private static void initialize(Context context) {
        PluginLoader pluginLoader = PluginLoader.Holder.getInstance();
        Context applicationContext = context.getApplicationContext();
        Log.i(TAG, "init plugin loader...");
        long start = SystemClock.elapsedRealtime();
        List<String> pluginClassNames = new ArrayList<>(1);
        pluginClassNames.add("com.taobao.alimama.bc.common.plugin.Plugin");
        if (pluginClassNames.size() != 0) {
            List<Class> pluginClasses = new ArrayList<>(5);
            for (String className : pluginClassNames) {
                try {
                    Class clazz = applicationContext.getClassLoader().loadClass(className);
                    if (Plugin.class.isAssignableFrom(clazz)) {
                        pluginClasses.add(clazz);
                        Log.i(TAG, "find plugin [" + className + "]");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            for (Class clazz : pluginClasses) {
                try {
                    pluginLoader.plugins.add((Plugin) clazz.newInstance());
                } catch (Throwable e) {
                    Log.e(TAG, "unable to load plugin " + clazz.getName(), e);
                }
            }
            Log.i(TAG, "plugin loader init done, total find plugin count=" + pluginLoader.plugins.size()
                    + ", cost=" + (SystemClock.elapsedRealtime() - start));
        }
        InvocationManager invocationManager = InvocationManager.Holder.INSTANCE;
        long managerStart = SystemClock.elapsedRealtime();
        Log.i(TAG, "init invocation manager...");
        invocationManager.dispatcher = new Dispatcher();
        Log.i(TAG, "invocation manager load done, cost=" + (SystemClock.elapsedRealtime() - managerStart));
    }

    @SuppressWarnings("unchecked")
    final <T> T getService(final Class<T> ifClass) {
        // java.lang.reflect.Proxy can only implement interfaces, so concrete or abstract classes
        // are rejected up front.
        if (!ifClass.isInterface()) {
            throw new IllegalArgumentException("only accept interface: " + ifClass);
        }
        // Lookup and insert happen under one lock, so two threads asking for the same interface
        // get the same proxy rather than two.
        synchronized (services) {
            T instance = (T) services.get(ifClass);
            if (instance == null) {
                // The proxy is defined in the interface's own class loader. For example,
                // getService(Foo.class) twice returns the identical object, and every Foo method
                // is routed to ProxyHandler.invoke.
                instance = (T) Proxy.newProxyInstance(ifClass.getClassLoader(), new Class[] {
                        ifClass
                }, new ProxyHandler());
                services.put(ifClass, instance);
            }
            return instance;
        }
    }

    /**
     * The JVM initializes Holder on first access, so INSTANCE is created lazily and exactly once
     * without explicit locking.
     */
    static final class Holder {
        static final ServiceLocator INSTANCE = new ServiceLocator();

        private Holder() {}
    }

    private static ServiceLocator getInstance() {
        return Holder.INSTANCE;
    }
}
