package mobi.oneway.sdk.context.codes;

public enum HeaderError {
    MAPPING_HEADERS_FAILED, // if creating a listing of HTTP headers fails

}
