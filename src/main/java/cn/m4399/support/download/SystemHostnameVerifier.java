/*
 * Hostname verifier that DownloadTask installs on HTTPS connections; verify passes the host and
 * session to the platform's default verifier and returns its answer.
 */
package cn.m4399.support.download;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 使用系统默认的 host name 校验
 */
class SystemHostnameVerifier implements HostnameVerifier {

    final DownloadTask task;

    SystemHostnameVerifier(DownloadTask task) {
        this.task = task;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
