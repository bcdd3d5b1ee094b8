package mobi.oneway.sdk.context.codes;

public enum DownloadErrorType {
    FILE_IO_ERROR, // Exceptions that occur when reading and writing files
    FILE_NOT_FOUND, // File does not exist
    FILE_ALREADY_CACHING,
    NOT_CACHING,
    JSON_ERROR, // error message for JSONExceptions
    NO_INTERNET, // error message for there is no Internet

}
