/*
 * Uploads crash record files from a directory to a URL on a background thread and deletes each one
 * the server accepts. doInBackground takes the directory and the URL, lists the files through
 * ExceptionFileFilter, and POSTs the raw bytes of each file on its own connection. A file goes to
 * onProgressUpdate only after a 200 answer, and it is deleted there on the main thread. Files that
 * failed stay for the next run.
 */
package cn.m4399.support.exception;

import android.os.AsyncTask;

import cn.m4399.support.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The exception upload request, uploads the recorded exception files to the remote and
 * deletes the uploaded ones.
 */
class ExceptionUploadTask extends AsyncTask<String, File, Void> {

    private File[] listExceptionFiles(String parent) {
        File parentFile = new File(parent);
        if (!parentFile.exists()) {
            Logger.logDebug("Parent of exception files not exists: %s", parent);
            // The empty array makes the loop in doInBackground do nothing.
            return new File[0];
        }
        return parentFile.listFiles(new ExceptionFileFilter(this));
    }

    private HttpURLConnection openUploadConnection(String address) throws IOException {
        URL hostUrl = new URL(address);
        HttpURLConnection hostConnection = (HttpURLConnection) hostUrl.openConnection();
        hostConnection.setConnectTimeout(5 * 1000);
        hostConnection.setReadTimeout(10 * 1000);
        hostConnection.setRequestProperty("Charset", "UTF-8");
        // Output is enabled for the POST body, which is the file content sent as text/html, with
        // 5-second connect and 10-second read timeouts.
        hostConnection.setUseCaches(false);
        hostConnection.setDoOutput(true);
        hostConnection.setRequestMethod("POST");
        hostConnection.setRequestProperty("Content-Type", "text/html");
        hostConnection.setRequestProperty("Cache-Control", "no-cache");
        return hostConnection;
    }

    @Override
    protected void onProgressUpdate(File... values) {
        boolean deleted = values[0].delete();
        Logger.logDebug("Delete exception record file %s %s", values[0].getAbsoluteFile(),
                deleted ? "success" : "failed");
    }

    @Override
    protected Void doInBackground(String... params) {
        // Files are uploaded one after another; a failure on one does not stop the rest.
        for (File exceptionFile : listExceptionFiles(params[0])) {
            if (uploadFile(params[1], exceptionFile)) {
                publishProgress(exceptionFile);
            }
        }
        return null;
    }

    private boolean uploadFile(String targetAPI, File toUpload) {
        HttpURLConnection targetConnection = null;
        OutputStream outStream = null;
        DataInputStream inputStream = null;
        boolean status = false;

        try {
            targetConnection = openUploadConnection(targetAPI);
            outStream = targetConnection.getOutputStream();
            inputStream = new DataInputStream(new FileInputStream(toUpload));
            int length;
            int bufferSize = 4 * 1024;
            byte[] buffer = new byte[bufferSize];
            while ((length = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }

            // Opening the input stream completes the request and reads the reply; the response
            // code then decides success.
            targetConnection.getInputStream();
            status = targetConnection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            Logger.logDebug("Upload exception failed: %s, %s", targetAPI, e.getMessage());
        } finally {
            // Streams are flushed and closed only after the response is read; an IOException from
            // any close is only logged and keeps the status already set.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outStream != null) {
                    outStream.flush();
                    outStream.close();
                }
                if (targetConnection != null) {
                    targetConnection.disconnect();
                }
            } catch (IOException e) {
                Logger.logError("Close stream failed: %s, %s", targetAPI, e.getMessage());
            }
        }
        return status;
    }
}
