/*
 * Holds fixed release constants: the SDK version and name, plus a prefix string and a numeric code
 * in nested classes.
 */
package com.taobao.alimama.bc.app;

/**
 * Stable constants which stores some release info.
 */
public final class SdkInfo {
    public static final String VERSION = "1.0.0";
    public static final String NAME = "BCAdSdk";

    public static final class Prefix {
        public static final String PREFIX = "A22_";
    }

    public static final class ErrorCode {
        public static final int CODE = 12901;
    }
}
