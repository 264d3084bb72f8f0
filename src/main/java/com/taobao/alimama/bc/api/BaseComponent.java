package com.taobao.alimama.bc.api;

/**
 * A component of modular interface hierarchy
 */
public abstract class BaseComponent {
}
