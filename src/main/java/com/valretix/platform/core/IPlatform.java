package com.valretix.platform.core;

/**
 * An ad platform that a strategy can choose.
 */
public interface IPlatform {
}
