package mobi.oneway.sdk.context.codes;

public enum VideoSetupError {
    VIDEOVIEW_NULL, // videoview is null
    PREPARE, // video view prepare error
    API_LEVEL_ERROR, // API level does not match
    
}
