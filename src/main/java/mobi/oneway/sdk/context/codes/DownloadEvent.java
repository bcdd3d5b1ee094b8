package mobi.oneway.sdk.context.codes;

public enum DownloadEvent {
    DOWNLOAD_STARTED, // new DownloadRequest has been enqueued
    DOWNLOAD_PROGRESS, // a progress change by some filesize
    DOWNLOAD_END, // DownloadRequest was cached
    DOWNLOAD_STOPPED, // DownloadRequest was removed from queue (not files
                      // removed)
    DOWNLOAD_ERROR, // Any error during download
    DOWNLOAD_APK_FINISH, // download apk success
    DOWNLOAD_APK_START, // start download apk
    DOWNLOAD_APK_ERROR, // download apk error
    
}
