/*
 * Handles every call made on a service proxy. It wraps the method and arguments in a Transaction
 * named "SimpleClassName/signature" and passes it to the shared InvocationManager's dispatcher.
 * The dispatcher's result then goes through DefaultValues. For example, calling int count(String)
 * on interface Foo yields the name "Foo/count_String", and a null result is returned as 0.
 */
package com.taobao.alimama.bc.api;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Invocation handler which processes all interfaces requested by end-user(the consumer).
 * This handler then mark up the method and transfer the real work to
 * the {@link Dispatcher}.
 *
 */
public final class ProxyHandler implements InvocationHandler {
    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Transaction transaction = new Transaction();
        transaction.call.args = args;
        transaction.call.method = method;
        transaction.call.name = transaction.getClassName() + "/" + transaction.getSignature();
        InvocationManager manager = InvocationManager.Holder.INSTANCE;
        // This check runs after the Transaction is built, so a transaction id is consumed even
        // when the call fails here.
        if (manager.dispatcher == null) {
            throw new IllegalStateException("SDK Not initialized!");
        }
        Object intercepted = manager.dispatcher.dispatch(transaction);
        // A proxy returning null for a primitive return type would fail on unboxing, so null is
        // replaced by that type's zero value; void is not in the map, so its null passes through.
        return DefaultValues.defaultFor(method.getReturnType(), intercepted);
    }

    /**
     * Holder of default values.
     */
    private static final class DefaultValues {
        private static final Map<Class, Object> DEFAULTS;
        static {
            DEFAULTS = new HashMap<>(8);
            DEFAULTS.put(int.class, 0);
            DEFAULTS.put(short.class, (short)0);
            DEFAULTS.put(long.class, 0L);
            DEFAULTS.put(boolean.class, false);
            DEFAULTS.put(byte.class, (byte)0);
            DEFAULTS.put(float.class, 0F);
            DEFAULTS.put(double.class, 0D);
            DEFAULTS.put(char.class, '\0');
        }

        private static Object defaultFor(Class clazz, Object value) {
            // A non-null value is returned unchanged whatever its type, and null for a reference
            // return type stays null.
            if (value == null && DEFAULTS.containsKey(clazz)) {
                return DEFAULTS.get(clazz);
            } else {
                return value;
            }
        }
    }
}
