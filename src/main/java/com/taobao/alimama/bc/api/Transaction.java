/*
 * Carries one intercepted method call: the Method, its argument array and a name, plus an id
 * unique within the process. ProxyHandler fills the nested Call fields directly after
 * construction. The private fluent setters return this for chaining. getClassName and getSignature
 * derive the name parts from the stored Method.
 */
package com.taobao.alimama.bc.api;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Represents a method invoking/calling within the ad-sdk.
 * Shall be treated as transfer-object.
 */
public final class Transaction {
    private int id;
    /**
     * Marked transient, so Java serialization skips the call details and keeps only the id.
     */
    transient Call call;

    Transaction() {
        // Ids start at 1 and increase per construction across all threads; after Integer.MAX_VALUE
        // they wrap to negative values.
        id = IdGenerator.nextId();
        call = new Call();
    }

    private Transaction setName(String name) {
        call.name = name;
        return this;
    }

    private Transaction setMethod(Method method) {
        call.method = method;
        // The name is recomputed from the method, so a later setName overrides it, but setMethod
        // after setName discards the custom name.
        call.name = getClassName() + "/" + getSignature();
        return this;
    }

    private Transaction setArgs(Object[] args) {
        call.args = args;
        return this;
    }

    private Method getMethod() {
        return call.method;
    }

    private String getName() {
        return call.name;
    }

    /**
     * Requires call.method to be set. A method inherited from a superinterface reports that
     * superinterface, not the proxied one.
     */
    final String getClassName() {
        return call.method.getDeclaringClass().getSimpleName();
    }

    final String getSignature() {
        return signatureOf(call.method);
    }

    private Object[] getArgs() {
        return call.args;
    }

    private int getId() {
        return id;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Transaction: [id: ").append(id);
        builder.append(", ").append(call);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Joins the method name with each parameter's simple type name. For example, put(String, int)
     * becomes "put_String_int" and a no-argument ping() becomes "ping". Package names are dropped,
     * so same-named types from different packages give equal signatures.
     */
    static String signatureOf(Method method) {
        StringBuilder builder = new StringBuilder(method.getName());
        for (Class clazz : method.getParameterTypes()) {
            builder.append("_").append(clazz.getSimpleName());
        }
        return builder.toString();
    }

    final static class Call {
        Method method;
        String name;
        Object[] args;

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder();
            // Only the name is printed; arguments are left out.
            builder.append(" method: ").append(name);
            return builder.toString();
        }
    }

    /**
     * Generator of transaction id.
     */
    private static final class IdGenerator {
        private static AtomicInteger counter = new AtomicInteger(0);
        public static int nextId() {
            return counter.incrementAndGet();
        }
    }
}
