package mobi.oneway.sdk.context.codes;

public enum JsonErrorCode {
    JSON_ERROR, // error message for JSONExceptions
}
