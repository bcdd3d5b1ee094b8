/*
 * Receives each AdEvent; its type says what happened.
 */
package com.valretix.core.strategy;

public interface AdEventListener {
    void onEvent(AdEvent adEvent);
}
