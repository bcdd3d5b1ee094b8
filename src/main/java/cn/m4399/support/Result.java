/*
 * Immutable outcome record carrying a status code, a success flag, a message and optional typed
 * data, delivered through Callback. Messages may be passed as text or as a string resource id
 * resolved at construction through the context from SupportSdk. Only code, flag and message are
 * serialized; data is transient and is also dropped by the copy constructor.
 */
package cn.m4399.support;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class Result<Data> implements Serializable {

    public static final long serialVersionUID = 0L;

    /**
     * Status codes stored in mCode; no constructor checks that a code agrees with the success
     * flag, so callers must pass a matching pair.
     */
    public static final int SUCCESS = 0;

    public static final int CANCELLED = 1;

    public static final int PROCESSING = 2;

    public static final int FAILED = 3;

    public static final int ABORTED = 4;

    public static final int ERROR_ARGS = 15;

    public static final int NETWORK_ERROR = 199;

    public static final int NETWORK_SUCCESS = 100;

    public static final int RESPONSE_PARSE_ERROR = 101;

    /**
     * Shared success value with code SUCCESS and null data, built with the text constructor so no
     * context is needed at class load.
     */
    public static final transient Result<Void> OK = new Result<>(SUCCESS, true, "success");

    private final int mCode;

    private final boolean mSuccess;

    private final String mMessage;

    /**
     * Transient, so a deserialized Result has null data and Data need not be Serializable.
     */
    private transient Data mData;

    public Result(int mCode, boolean mSuccess, String mMessage) {
        this.mCode = mCode;
        this.mMessage = mMessage;
        this.mSuccess = mSuccess;
    }

    /**
     * Copies code, flag and message but not data, so the copy's getData returns null.
     */
    public Result(Result result) {
        this.mCode = result.mCode;
        this.mMessage = result.mMessage;
        this.mSuccess = result.mSuccess;
    }

    /**
     * The message argument is a string resource id resolved immediately; before
     * SupportSdk.initialize the message becomes "Unknown error", and an invalid id throws
     * Resources.NotFoundException.
     */
    public Result(int mCode, boolean mSuccess, int mMessage) {
        this.mCode = mCode;
        this.mSuccess = mSuccess;
        Context context = SupportSdk.getAppContext();
        if (context != null) {
            this.mMessage = context.getString(mMessage);
        } else {
            this.mMessage = "Unknown error";
        }
    }

    public Result(int code, boolean success, String message, Data data) {
        this.mCode = code;
        this.mMessage = message;
        this.mSuccess = success;
        this.mData = data;
    }

    /**
     * Same resource-id resolution and fallback as the three-argument int constructor, also storing
     * data.
     */
    public Result(int code, boolean success, int message, Data data) {
        this.mCode = code;
        this.mSuccess = success;
        Context context = SupportSdk.getAppContext();
        if (context != null) {
            this.mMessage = context.getString(message);
        } else {
            this.mMessage = "Unknown error";
        }
        this.mData = data;
    }

    public int getCode() {
        return mCode;
    }

    public final Data getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    @Override
    @NonNull
    public String toString() {
        // Data is rendered through its own toString, or as "null" when absent.
        return "Result{" +
                "mCode=" + mCode +
                ", mMessage='" + mMessage + '\'' +
                ", mSuccess=" + mSuccess +
                ", mData=" + mData +
                '}';
    }
}
