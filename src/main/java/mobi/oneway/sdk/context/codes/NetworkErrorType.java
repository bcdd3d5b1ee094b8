package mobi.oneway.sdk.context.codes;

public enum NetworkErrorType {
    INVALID_HOST, // passing a null value for an url string
    UNKNOWN_HOST, // could no retrieve host from an url string
    UNEXPECTED_EXCEPTION, // error message for unknown throwables
    TIMEOUT, // error message for sockettimeoutexceptions
}
