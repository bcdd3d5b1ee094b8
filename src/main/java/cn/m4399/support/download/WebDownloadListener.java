/*
 * Handles download requests from a WebView. When external storage is mounted and the public
 * Downloads folder is available, the URL is queued with the system DownloadManager, which shows a
 * notification that stays after completion. Otherwise, or when there is no manager or queuing
 * throws, the URL is opened through an ACTION_VIEW intent. All work uses the application context
 * from SupportSdk.
 */
package cn.m4399.support.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.widget.Toast;

import cn.m4399.support.Logger;
import cn.m4399.support.ResourceUtils;
import cn.m4399.support.SupportSdk;

import java.io.File;

/**
 * 使用 DownloadManager 接管网页中的下载。
 */
public class WebDownloadListener implements DownloadListener {

    private void enqueueDownload(String uri) {
        DownloadManager manager = (DownloadManager) getContext().getSystemService(
                Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uri));
        // The file name is the URL text from its last slash on; for example, a URL ending in
        // "/files/app.apk" gives "/app.apk".
        String filename = uri.substring(uri.lastIndexOf('/'));
        // Save to the public Downloads directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        request.setDescription(ResourceUtils.getString("m4399sdk_support_hint_download_dest"));
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        try {
            // 下载
            if (manager != null) {
                manager.enqueue(request);
                Toast.makeText(getContext(), ResourceUtils.getStringId("m4399sdk_support_msg_download_start"), Toast.LENGTH_LONG)
                        .show();
            } else {// 未找到下载器，则打开浏览器
                openInBrowser(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printDebug("Downloading by DownloadManager failed, use system intent instead");
            openInBrowser(uri);
        }
    }

    /**
     * Hands the URL to whichever activity handles ACTION_VIEW for it, in a new task: the app context starts it.
     */
    private void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private Context getContext() {
        return SupportSdk.getAppContext();
    }

    /**
     * Returns the public Downloads directory, creating it if needed, or null when external storage
     * is not mounted or the directory cannot be made; onDownloadStart only tests the result for
     * null.
     */
    private File getDownloadDir() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File downloadDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);
            boolean isDirAvailable = downloadDir.exists() || downloadDir.mkdirs();
            return isDirAvailable ? downloadDir : null;
        }
        return null;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        // Only the URL is used; the user agent, disposition, MIME type and length are ignored.
        if (getDownloadDir() == null) {
            openInBrowser(url);
        } else {
            enqueueDownload(url);
        }
    }

}
