package mobi.oneway.sdk.context.codes;

public enum SystemErrorType {
    APPLICATION_CONTEXT_NULL, // Application and Activity context are null
    AUDIOMANAGER_NULL, // cannot get AudioManager from application context
    INVALID_STORAGETYPE,
    COULDNT_GET_STORAGE_LOCATION, // if any of the storage location failed to be
                                  // retrieved
    GETMEMINFO_FAILED, // if retrieving systems memory information fail

}
