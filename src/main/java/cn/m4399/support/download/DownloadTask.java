/*
 * Downloads a URL to a local file on a background thread, resuming from the bytes already on disk.
 * doInBackground receives the URL and the file path. It first sends a HEAD request through
 * fetchContentLength to learn the size and the URL after redirects, then sends a ranged GET to
 * that URL and streams the body into the file. fetchContentLength sets the size and the resolved
 * URL in fields that doInBackground then reads, so the HEAD step must run first. Progress goes to
 * onProgressUpdate, and the integer result, one of the three RETURN_ codes, reaches the listener
 * or a toast in onPostExecute.
 */
package cn.m4399.support.download;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.m4399.ad.spi.DownloadListener;
import cn.m4399.support.Logger;
import cn.m4399.support.SupportSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

class DownloadTask extends AsyncTask<String, Long, Integer> {

    private final DownloadListener mListener;
    /**
     * Total size reported by the server; it stays 0 when the HEAD step fails, and doInBackground
     * treats 0 as failure.
     */
    private long contentLength = 0;
    /**
     * URL that answered 200 to HEAD after any redirects; the GET is sent here, not to the URL
     * first given.
     */
    private String finalUrl;

    DownloadTask(DownloadListener listener) {
        mListener = listener;
    }

    /**
     * Sends HEAD and, on 302 or 301, recurses on the Location header until a 200 arrives, setting
     * finalUrl and contentLength on the way; any other code leaves result false. For example, if A
     * redirects to B and B answers 200 with length 5000, finalUrl becomes B, contentLength 5000,
     * and the method returns true.
     */
    private boolean fetchContentLength(String url) {
        boolean result = false;
        try {
            HttpURLConnection connection = openConnection(url);
            connection.setRequestMethod("HEAD");
            int code = connection.getResponseCode();

            if (code == HttpURLConnection.HTTP_OK) {
                finalUrl = url;
                // A missing Content-Length header makes parseLong throw, and the catch below logs
                // it, so the method returns false.
                contentLength = Long.parseLong(connection.getHeaderField("Content-Length"));
                result = true;
            } else if (code == HttpURLConnection.HTTP_MOVED_TEMP || code
                    == HttpURLConnection.HTTP_MOVED_PERM) {
                finalUrl = connection.getHeaderField("Location");
                result =
                        !TextUtils.isEmpty(finalUrl)
                                && fetchContentLength(finalUrl);
            }
            connection.disconnect();
        } catch (Exception e) {
            Logger.logError("Get file content length failed: %s, %s", url, e.getMessage());
        }
        return result;
    }

    /**
     * Builds a connection with a 30-second connect timeout; for HTTPS it installs a verifier that
     * hands the check to the platform default.
     */
    private HttpURLConnection openConnection(String url) throws IOException {
        // Turn to http or https.
        final URL hostUrl = new URL(url);
        final HttpURLConnection connection;
        if (hostUrl.getProtocol().equalsIgnoreCase("HTTPS")) {
            HttpsURLConnection https = (HttpsURLConnection) hostUrl.openConnection();
            connection = https;
            https.setHostnameVerifier(new SystemHostnameVerifier(this));
        } else {
            connection = (HttpURLConnection) hostUrl.openConnection();
        }

        connection.setConnectTimeout(30000);
        connection.setRequestProperty("Charset", "UTF-8");
        // Setting Accept-Encoding explicitly, here to empty, keeps the platform from asking for
        // compressed bodies, so the bytes received can be counted against Content-Length.
        connection.setRequestProperty("Accept-Encoding", "");
        return connection;
    }

    @Override
    protected void onPostExecute(Integer status) {
        // Without a listener, a toast tells of a failure.
        if (null != mListener) {
            // The listener receives the raw status code: 0, 1 or 2.
            mListener.onFinished(status);
        } else if (status == RETURN_FAILED) {
            Toast.makeText(SupportSdk.getAppContext(), "Download failed", Toast.LENGTH_SHORT)
                 .show();
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        // values holds the bytes received so far and the total length, in that order.
        final Long progress = values[0];
        // Logs only when the byte count is a multiple of 10.
        if (Logger.isDebug() && progress % 10 == 0) {
            Logger.logDebug("Downloading: %s, %s", progress, values[1]);
        }

        // doInBackground publishes 0 once, before reading, and the running total after each chunk
        // is above 0, so onStart fires once per download.
        if (progress == 0) {
            if (null != mListener) {
                mListener.onStart();
            }
        }
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Check whether target file had already been downloaded completely, if so, return early;
        File targetFile = new File(params[1]);
        // Bytes already on disk; it is 0 when no file exists, which makes the Range start at the
        // beginning.
        long receivedLength = 0;
        if (targetFile.exists()) {
            receivedLength = targetFile.length();
            // Get file length from file system.
        }
        // Get file length and available url from final http headers.
        boolean fetchOK = fetchContentLength(params[0]);
        Logger.logDebug("+++++++++: %s, %s, %s, %s", targetFile, receivedLength, finalUrl,
                contentLength);
        // A failed lookup or an empty resource ends the task before any GET is sent.
        if (!fetchOK || contentLength == 0) {
            return RETURN_FAILED;
        }
        // Equal sizes mean the file is complete: for example, 5000 bytes on disk and 5000 reported
        // returns RETURN_EXIST without downloading.
        if (contentLength == receivedLength) {
            return RETURN_EXIST;
        }

        InputStream instream = null;
        FileOutputStream outstream = null;

        try {
            // 创建连接，开始下载其余文件内容。
            HttpURLConnection urlConn = openConnection(finalUrl);
            urlConn.setReadTimeout(30000);
            urlConn.setRequestMethod("GET");
            // Requests only the bytes after those on disk, and the stream appends them when the
            // server answers with that part (206). For example, with 1000 bytes on disk and a
            // length of 5000 the header is "bytes=1000-5000". A whole answer (200) replaces the file.
            urlConn.setRequestProperty("Range",
                    "bytes=" + receivedLength + "-" + contentLength);

            instream = urlConn.getInputStream();
            boolean partial = urlConn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            // Without a 206 the count restarts at 0, so progress reflects the fresh body written
            // over the old file.
            if (!partial) receivedLength = 0;
            outstream = new FileOutputStream(targetFile, partial);
            byte[] buffer = new byte[16 * 1024];
            int len;
            // This 0 triggers onStart; after it, each chunk publishes the running total against
            // contentLength.
            publishProgress(0L, contentLength);
            while ((len = instream.read(buffer)) != -1) {
                outstream.write(buffer, 0, len);
                receivedLength += len;
                publishProgress(receivedLength, contentLength);
            }

            return RETURN_SUCCESS;
        } catch (Exception e) {
            Logger.logError("Download file failed: %s, %s", finalUrl, e.getMessage());
            return RETURN_FAILED;
        } finally {
            // Both streams are closed here whether the copy finished or threw; a close failure is
            // only logged and does not change the returned status.
            try {
                if (instream != null) {
                    instream.close();
                }
                if (outstream != null) {
                    outstream.close();
                }
            } catch (IOException e) {
                Logger.logError("Close stream failed: %s, %s", finalUrl, e.getMessage());
            }
        }
    }

    /**
     * Status codes passed to the listener: 0 success, 1 already complete, 2 failure.
     */
    static final int RETURN_SUCCESS = 0, RETURN_FAILED = 2, RETURN_EXIST = 1;
}
