/*
 * Holds the process-wide state of the support library: the application context, storage paths,
 * logger setup, the image loader and optional exception reporting. A host builds an SdkConfig
 * through SdkConfigBuilder and passes it to initialize once; the other helpers in this package
 * read the context back through getAppContext. Until initialize runs, getAppContext returns null
 * and the context-based helpers fail.
 */
package cn.m4399.support;

import android.content.Context;

import cn.m4399.support.exception.ExceptionFormatter;
import cn.m4399.support.exception.ExceptionInterceptor;
import cn.m4399.support.image.ImageLoaderHolder;

import com.android.volley.toolbox.ImageLoader;

public class SupportSdk {

    /**
     * Static state written only by initialize; a second call overwrites all of it.
     */
    private static Context appContext;
    private static String storageDir;
    private static String extraDir;

    public static ImageLoader getImageLoader() {
        return ImageLoaderHolder.getImageLoader();
    }

    public static void initialize(SdkConfig sdkConfig) {
        // The context must be assigned before the formatter is built, because
        // PackageUtils.getVersion reads it back through getAppContext.
        appContext = sdkConfig.mContext;
        storageDir = sdkConfig.storageDir;
        extraDir = sdkConfig.extraDir;
        // Logger is initialized before anything below can log, so those messages carry the
        // configured tag.
        Logger.init(sdkConfig.sdkName, sdkConfig.reportDisabled);
        ImageLoaderHolder.init(appContext);
        if (!sdkConfig.reportDisabled) {
            // Key/value pairs attached to exception reports; sdk_version takes the host package's
            // versionName through PackageUtils.getVersion.
            ExceptionFormatter formatter = new ExceptionFormatter()
                    .key("appKey").value(sdkConfig.appKey)
                    .key("appPkg").value(appContext.getPackageName())
                    .key("sdk_version").value(PackageUtils.getVersion())
                    .key("sdk_name").value(sdkConfig.sdkName);
            // The exception interceptor is installed only when reporting is enabled, writing under
            // the configured storage directory.
            ExceptionInterceptor.install(sdkConfig.storageDir + "/exception",
                    "cn.m4399.ad",
                    "http://api.example/openapiv2/report-index.html",
                    formatter);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Only SdkConfigBuilder can create an instance, since the constructor is private.
     */
    public static class SdkConfig {
        final Context mContext;
        boolean reportDisabled;
        String appKey;
        String storageDir;
        String sdkName;
        String extraDir;

        private SdkConfig(Context context) {
            // Keeps the application context, so an Activity passed in is not retained.
            mContext = context.getApplicationContext();

            reportDisabled = false;
        }

        /**
         * Each setter changes the one config created in the constructor and returns this; build
         * returns that same object, so setters called after build still change it.
         */
        public static class SdkConfigBuilder {
            final SdkConfig config;

            public SdkConfigBuilder(Context context) {
                this.config = new SdkConfig(context);
            }

            public SdkConfigBuilder setReportDisabled(boolean disabled) {
                this.config.reportDisabled = disabled;
                return this;
            }

            public SdkConfig build() {
                return this.config;
            }

            public SdkConfigBuilder setAppKey(String appKey) {
                this.config.appKey = appKey;
                return this;
            }

            public SdkConfigBuilder setStorageDir(String storageDir) {
                this.config.storageDir = storageDir;
                return this;
            }

            public SdkConfigBuilder setSdkName(String name) {
                this.config.sdkName = name;
                return this;
            }
        }
    }
}
