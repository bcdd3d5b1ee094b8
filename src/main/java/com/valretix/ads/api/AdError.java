/*
 * Holds an error code and message; only the code has a getter, and toString shows both, as
 * AdError{code=3, message=x}.
 */
package com.valretix.ads.api;

public class AdError {
    private final int errorCode;
    private final String message;

    public AdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "AdError{code=" + errorCode + ", message=" + message + "}";
    }
}
