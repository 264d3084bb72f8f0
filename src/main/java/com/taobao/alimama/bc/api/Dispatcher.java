package com.taobao.alimama.bc.api;

import com.taobao.alimama.bc.api.plugin.Plugin;
import com.taobao.alimama.bc.api.plugin.PluginLoader;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs each transaction on the component that a loaded plugin maps the called interface to.
 */
final class Dispatcher {
    private final Map<Class<?>, BaseComponent> components = new HashMap<>();

    /**
     * Returns null when no loaded plugin serves the interface. An exception thrown by the component
     * reaches the caller as itself.
     */
    Object dispatch(Transaction transaction) throws Throwable {
        // The key is the interface that declares the method, so a method inherited from a
        // super-interface is looked up under that super-interface.
        BaseComponent component = componentFor(transaction.call.method.getDeclaringClass());
        if (component == null) {
            return null;
        }
        try {
            return transaction.call.method.invoke(component, transaction.call.args);
        } catch (InvocationTargetException e) {
            // Without this unwrap, callers would get InvocationTargetException instead of the
            // component's own exception.
            throw e.getCause();
        }
    }

    /**
     * Creates the component on first use and keeps it for later calls.
     */
    private synchronized BaseComponent componentFor(Class<?> ifClass) throws Exception {
        BaseComponent component = components.get(ifClass);
        if (component == null) {
            // Plugins are tried in load order and the first mapping wins; a miss is not cached, so
            // later-loaded plugins are found next call.
            for (Plugin plugin : PluginLoader.Holder.getInstance().plugins) {
                Class<? extends BaseComponent> clazz = plugin.services().get(ifClass);
                if (clazz != null) {
                    component = clazz.newInstance();
                    components.put(ifClass, component);
                    break;
                }
            }
        }
        return component;
    }
}
