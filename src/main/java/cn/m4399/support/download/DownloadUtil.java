/*
 * Entry point for downloads. startDownload makes sure the destination file and its parent
 * directory exist and have their permissions set, then runs a DownloadTask on the shared thread
 * pool with the URL and the path. If that preparation fails, the listener is told at once with the
 * failure code. The class also reads the package name from an APK file on disk and deletes files.
 */
package cn.m4399.support.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import cn.m4399.ad.spi.DownloadListener;
import cn.m4399.support.Logger;

import java.io.File;
import java.io.IOException;

public class DownloadUtil {

    /**
     * Creates the missing parent directories and the file, setting permissions on each; any step
     * that returns false makes the method return false, so no download starts.
     */
    private static boolean prepareTargetFile(String fileName) {
        File targetFile = new File(fileName);
        File parentDir = targetFile.getParentFile();
        if (!parentDir.exists() && !parentDir.mkdirs()) {
            Logger.logError("Create parent of target file failed: %s", fileName);
            return false;
        }

        if (!grantWorldAccess(parentDir)) {
            Logger.logError("Failed to grantPermission download dir: %s",
                    parentDir.getAbsoluteFile());
            return false;
        }
        targetFile = new File(fileName);
        if (!targetFile.exists()) {
            try {
                if (!targetFile.createNewFile()) {
                    Logger.logError("Create target file failed: %s", fileName);
                    return false;
                }
            } catch (IOException e) {
                Logger.logError("Create target file failed: %s", targetFile.getAbsoluteFile());
            }
        }

        if (!grantWorldAccess(targetFile)) {
            Logger.logError("Failed to grantPermission download dir: %s",
                    targetFile.getAbsoluteFile());
            return false;
        }
        return true;
    }

    public static void startDownload(String url, String dest,
            DownloadListener listener) {
        if (prepareTargetFile(dest)) {
            Logger.logDebug("Start download: %s, %s", url, dest);
            // THREAD_POOL_EXECUTOR lets several downloads run in parallel instead of queueing on
            // the serial executor; the array order, URL then path, is what doInBackground reads as
            // params[0] and params[1].
            new DownloadTask(listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{url, dest});
        } else {
            // Failure is reported synchronously on the calling thread with code 2, without going
            // through the task.
            listener.onFinished(DownloadTask.RETURN_FAILED);
        }
    }

    /**
     * Parses the archive with PackageManager; returns null when the file is not a readable APK or
     * has no application info.
     */
    public static String getApkPackageName(Context context, String fileName) {
        String packageName = null;
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageArchiveInfo(fileName, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            if (appInfo != null) {
                packageName = appInfo.packageName;
            }
        }

        return packageName;
    }

    public static void deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            // The deletion result is only logged; callers are not told.
            boolean result = file.delete();
            Logger.logDebug("Clean file: %s, %s", file.getAbsoluteFile(), result);
        }
    }

    /**
     * Makes the file readable and executable for everyone, writable only by the owner.
     */
    @SuppressLint("SetWorldReadable")
    private static boolean grantWorldAccess(File dir) {
        try {
            // The && chain stops at the first setter that returns false, and any failure, like a
            // SecurityException, makes the whole call return false.
            return dir.setReadable(true, false) && dir.setWritable(true, true) && dir
                    .setExecutable(true, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return false;
    }

}
