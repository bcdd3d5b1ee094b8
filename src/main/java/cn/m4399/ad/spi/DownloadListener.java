package cn.m4399.ad.spi;

/**
 * Hears a download: it starts, then finishes with 0 (done), 1 (already complete) or 2 (failed).
 */
public interface DownloadListener {
    void onStart();

    void onFinished(int status);
}
