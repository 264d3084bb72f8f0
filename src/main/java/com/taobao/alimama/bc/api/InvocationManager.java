package com.taobao.alimama.bc.api;

/**
 * Holds the dispatcher that every proxied service call goes through; it stays null until
 * AdSDK.initSDK installs one.
 */
final class InvocationManager {
    /**
     * Volatile so a dispatcher installed on one thread is seen by calls on any other.
     */
    volatile Dispatcher dispatcher;

    static final class Holder {
        static final InvocationManager INSTANCE = new InvocationManager();

        private Holder() {}
    }
}
