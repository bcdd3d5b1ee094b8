/* Stand-in for the GDT (QQ) ad SDK: called members only; see adnetwork.PlaceholderAd. */
package com.qq.e.ads.nativ;

import android.util.Log;

/** One native ad's data; it logs what its lifecycle calls do. */
public class NativeUnifiedADData {
    private final String title;

    NativeUnifiedADData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void resume() {
        Log.i("GDT", "resumed " + title);
    }

    public void destroy() {
        Log.i("GDT", "destroyed " + title);
    }
}
