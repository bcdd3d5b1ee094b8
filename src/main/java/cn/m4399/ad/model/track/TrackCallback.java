/*
 * Logs, at debug level, the tracked URL, the request result and whether it succeeded; a failed
 * tracking request is neither retried nor reported further.
 */
package cn.m4399.ad.model.track;

import cn.m4399.support.Callback;
import cn.m4399.support.Logger;
import cn.m4399.support.Result;
import cn.m4399.support.net.Generic;

final class TrackCallback implements Callback<Generic> {
    final String url;

    TrackCallback(String url) {
        this.url = url;
    }

    @Override
    public void onResult(Result<Generic> result) {
        Logger.logDebug("%s, %s, notify success?: %s", url, result, result.isSuccess());
    }
}
