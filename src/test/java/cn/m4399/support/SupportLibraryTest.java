/*
 * Robolectric tests of the support library: SDK setup, device and environment queries on shadowed
 * system services, file downloads and crash reports against a local HTTP server, web downloads,
 * and HTTP requests. Each test calls initialize first, which stores its files under the per-test
 * temporary folder. Setup and crash reporting replace the process-wide default uncaught exception
 * handler, so it is saved before each test and put back after it. Asynchronous results are
 * collected in synchronized lists and awaited with waitUntil.
 */
package cn.m4399.support;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brivonex.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.m4399.ad.spi.DownloadListener;
import cn.m4399.support.download.DownloadUtil;
import cn.m4399.support.download.WebDownloadListener;
import cn.m4399.support.exception.ExceptionFormatter;
import cn.m4399.support.exception.ExceptionInterceptor;
import cn.m4399.support.net.Generic;
import cn.m4399.support.net.HttpRequest;

import static com.brivonex.AppRun.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupportLibraryTest {
    /**
     * A fresh folder per test serves as the SDK storage directory and as the download and crash
     * report location.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved before each test so that installs of the crash handler do not leak into later tests.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void keepHandler() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    /**
     * Reporting enabled installs the crash handler and creates an "exception" directory under the
     * storage dir; reporting disabled leaves the handler alone.
     */
    private void initialize(boolean reportDisabled) {
        SupportSdk.initialize(new SupportSdk.SdkConfig.SdkConfigBuilder(app).setAppKey("key")
                .setStorageDir(folder.getRoot().getPath()).setSdkName("m4399ad").setReportDisabled(reportDisabled).build());
    }

    @Test
    public void initializeKeepsTheAppContextAndInstallsCrashReporting() {
        initialize(false);
        assertSame(app, SupportSdk.getAppContext());
        assertNotNull(SupportSdk.getImageLoader());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionInterceptor);
        assertTrue(new File(folder.getRoot(), "exception").isDirectory());

        // The handler is put back before the second initialize, so the sameness check shows that
        // initialize(true) installed nothing.
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        initialize(true);
        assertSame(previousHandler, Thread.getDefaultUncaughtExceptionHandler());
    }

    /**
     * The detailed state follows the given state, CONNECTED or else DISCONNECTED, and the network
     * is always marked available.
     */
    private static NetworkInfo network(int type, int subtype, NetworkInfo.State state) {
        return ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, subtype, true, state);
    }

    @Test
    public void deviceInfoReadsNetworkIdsAndLocation() {
        initialize(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // A connected Wi-Fi active network reads as "WIFI".
        assertEquals("WIFI", DeviceInfo.getNetworkType());
        assertTrue(DeviceInfo.isWifiConnected());

        NetworkInfo lte = network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, NetworkInfo.State.CONNECTED);
        // Wi-Fi is switched to disconnected before mobile becomes the active network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setActiveNetworkInfo(lte);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, lte);
        assertEquals("4G", DeviceInfo.getNetworkType());
        // Only the TYPE_MOBILE entry changes between these checks while the active info stays LTE,
        // so the reported generation follows that entry's subtype: LTE gives "4G", EDGE "2G", UMTS
        // "3G".
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, NetworkInfo.State.CONNECTED));
        assertEquals("2G", DeviceInfo.getNetworkType());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, NetworkInfo.State.CONNECTED));
        assertEquals("3G", DeviceInfo.getNetworkType());
        // Without an active network the type is "NO NETWORK" and the environment check reports no
        // network.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("NO NETWORK", DeviceInfo.getNetworkType());
        assertFalse(EnvironmentChecks.isNetworkAvailable());

        // without READ_PHONE_STATE: no phone ids, and the unique id falls back to the MAC, then the Android id
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("", DeviceInfo.getImei());
        assertEquals("", DeviceInfo.getImsi());
        assertEquals("", DeviceInfo.getPhoneNumber());
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Both of these MAC values give way to the Android id; a real MAC is then used as it is.
        shadowOf(info).setMacAddress("02:00:00:00:00:00");
        shadowOf(wifiManager).setConnectionInfo(info);
        assertEquals("a1b2c3", DeviceInfo.getUniqueId());
        shadowOf(info).setMacAddress("00:00:00:00:00:00");
        assertEquals("a1b2c3", DeviceInfo.getUniqueId());
        shadowOf(info).setMacAddress("3c:5a:b4:01:02:03");
        assertEquals("3c:5a:b4:01:02:03", DeviceInfo.getUniqueId());

        // Once the phone permission is granted, an all-zero device id is skipped in favour of the
        // MAC, while a non-zero one becomes the unique id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("000000000000000");
        assertEquals("3c:5a:b4:01:02:03", DeviceInfo.getUniqueId());
        shadowOf(tm).setDeviceId("866123045678901");
        assertEquals("866123045678901", DeviceInfo.getUniqueId());

        // With no location available, each of the three values is -1.
        assertArrayEquals(new double[]{-1, -1, -1}, DeviceInfo.getLocation(), 0);
    }

    @Test
    public void environmentChecksAndPackageLookups() {
        initialize(true);
        // A fake package with versionCode 20 is installed, so a minimum of 20 passes and 21 fails.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.versionCode = 20;
        game.versionName = "2.0";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Example Game";
        shadowOf(app.getPackageManager()).installPackage(game);

        assertTrue(EnvironmentChecks.isPackageInstalled("com.example.game"));
        assertTrue(EnvironmentChecks.isPackageVersionAtLeast("com.example.game", 20));
        assertFalse(EnvironmentChecks.isPackageVersionAtLeast("com.example.game", 21));
        assertFalse(EnvironmentChecks.isPackageInstalled("com.example.none"));
        assertFalse(EnvironmentChecks.isPackageVersionAtLeast("com.example.none", 1));
        assertEquals("2.0", PackageUtils.getVersionName("com.example.game"));
        // An unknown package gives an empty version name but a null name.
        assertEquals("", PackageUtils.getVersionName("com.example.none"));
        assertEquals("Example Game", PackageUtils.getName("com.example.game"));
        assertNull(PackageUtils.getName("com.example.none"));

        // An empty permission list counts as granted; the two permissions pass only after both are
        // granted.
        assertTrue(EnvironmentChecks.hasPermissions());
        assertFalse(EnvironmentChecks.hasPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET);
        assertTrue(EnvironmentChecks.hasPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET));

        assertTrue(EnvironmentChecks.isIntentResolvable(new Intent("LLWActivity")));
        assertFalse(EnvironmentChecks.isIntentResolvable(new Intent("nothing.answers.this")));
        // The application context is not an activity, so it is not treated as a live activity.
        assertFalse(EnvironmentChecks.isContextActivityAlive(app));
    }

    /**
     * 100,000 bytes in a repeating, non-constant pattern, so a resumed download written at most
     * wrong offsets fails the byte comparison.
     */
    private static final byte[] FILE = new byte[100_000];

    static {
        for (int i = 0; i < FILE.length; i++) {
            FILE[i] = (byte) (i * 31);
        }
    }

    /** Downloads and gives the statuses the listener got, "start" for each start. */
    private List<Object> download(String url, File dest) {
        final List<Object> events = Collections.synchronizedList(new ArrayList<>());
        DownloadUtil.startDownload(url, dest.getPath(), new DownloadListener() {
            public void onStart() {
                events.add("start");
            }

            public void onFinished(int status) {
                events.add(status);
            }
        });
        // Waits until the last event is an Integer, that is until onFinished has run; a list
        // without "start" means the download finished without starting.
        waitUntil(() -> !events.isEmpty() && events.get(events.size() - 1) instanceof Integer);
        return events;
    }

    @Test
    public void downloadsResumesAndRefusesAsTheServerAnswers() throws Exception {
        initialize(true);
        final List<String> ranges = new ArrayList<>();
        // The server answers 500 for /error; HEAD gives the file length only for paths ending in
        // /game.apk; a GET of /whole/game.apk sends the whole file with 200; any other GET reads
        // the start N from "bytes=N-" and sends bytes N to the end with 206.
        try (LocalServer server = new LocalServer(exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/error")) {
                LocalServer.answer(exchange, 500, new byte[0]);
            } else if (exchange.getRequestMethod().equals("HEAD")) {
                if (path.endsWith("/game.apk")) {
                    exchange.getResponseHeaders().set("Content-Length", String.valueOf(FILE.length));
                }
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            } else if (path.equals("/whole/game.apk")) {
                LocalServer.answer(exchange, 200, FILE);
            } else {
                String range = exchange.getRequestHeaders().getFirst("Range");
                ranges.add(range);
                int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                LocalServer.answer(exchange, 206, Arrays.copyOfRange(FILE, from, FILE.length));
            }
        })) {
            File dest = new File(folder.getRoot(), "downloads/game.apk");
            // Both downloads of /game.apk go through the range branch, which is why ranges holds
            // two entries; the second, after the file is cut to 1000 bytes, asks from 1000, and
            // status 0 means success.
            assertEquals(Arrays.asList("start", 0), download(server.url("/game.apk"), dest));
            assertArrayEquals(FILE, Files.readAllBytes(dest.toPath()));

            Files.write(dest.toPath(), Arrays.copyOf(FILE, 1000));
            assertEquals(Arrays.asList("start", 0), download(server.url("/game.apk"), dest));
            assertEquals("bytes=1000-100000", ranges.get(1));
            assertArrayEquals(FILE, Files.readAllBytes(dest.toPath()));

            // With the complete file already on disk, the listener gets status 1 and no start, and
            // no ranged request is made.
            assertEquals(Arrays.asList(1), download(server.url("/game.apk"), dest));
            // a server that ignores the range sends the whole file, which replaces the part on disk
            File whole = new File(folder.getRoot(), "whole.apk");
            Files.write(whole.toPath(), Arrays.copyOf(FILE, 1000));
            assertEquals(Arrays.asList("start", 0), download(server.url("/whole/game.apk"), whole));
            assertArrayEquals(FILE, Files.readAllBytes(whole.toPath()));
            // A server error gives status 2, and so does a HEAD without Content-Length; the
            // unchanged range count at the end shows neither sent a ranged GET.
            assertEquals(Arrays.asList(2), download(server.url("/error"), new File(folder.getRoot(), "e.apk")));
            assertEquals(Arrays.asList(2), download(server.url("/nolength.apk"), new File(folder.getRoot(), "n.apk")));

            // The destination lies under a regular file, so its directory cannot exist; status 2
            // is checked right after the call returns, without waiting.
            File notADir = folder.newFile("plain");
            final List<Integer> at = new ArrayList<>();
            DownloadUtil.startDownload(server.url("/game.apk"), new File(notADir, "x.apk").getPath(), new DownloadListener() {
                public void onStart() {
                }

                public void onFinished(int status) {
                    at.add(status);
                }
            });
            assertEquals(Arrays.asList(2), at);
            assertEquals(2, ranges.size());

            // The downloaded bytes are not an APK, so no package name is found.
            assertNull(DownloadUtil.getApkPackageName(app, dest.getPath()));
            DownloadUtil.deleteFile(dest.getPath());
            assertFalse(dest.exists());
        }
    }

    @Test
    public void webDownloadGoesToDownloadManagerOrTheBrowser() {
        initialize(true);
        String url = "http://127.0.0.1:1/files/game.apk";
        // With external storage mounted the download is queued on DownloadManager and a toast
        // confirms it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new WebDownloadListener().onDownloadStart(url, "agent", "", "application/vnd.android.package-archive", 10);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());

        // With storage unmounted the URL is opened in a browser through a VIEW intent instead, and
        // DownloadManager gets no second request.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        new WebDownloadListener().onDownloadStart(url, "agent", "", "application/vnd.android.package-archive", 10);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void crashesWithTheKeyAreSavedAndPendingReportsUploaded() throws Exception {
        initialize(true);
        // Two pending reports and one file without the .exception suffix; the server accepts
        // bodies starting with "accept" and answers 500 to the rest.
        File dir = folder.newFolder("exception");
        Files.write(new File(dir, "1.exception").toPath(), "accept me".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "2.exception").toPath(), "refuse me".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "notes.txt").toPath(), "not a report".getBytes(StandardCharsets.UTF_8));
        final List<String> posted = Collections.synchronizedList(new ArrayList<>());
        final List<Throwable> passedOn = new ArrayList<>();
        // This handler stands in as the previous handler, so the test can see what the interceptor
        // passes on.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
        try (LocalServer server = new LocalServer(exchange -> {
            String body = LocalServer.body(exchange);
            posted.add(body);
            LocalServer.answer(exchange, body.startsWith("accept") ? 200 : 500, "done".getBytes(StandardCharsets.UTF_8));
        })) {
            // Installing uploads each pending .exception file; only the accepted one is deleted,
            // the refused report and the other file stay.
            ExceptionInterceptor.install(dir.getPath(), "cn.m4399.ad", server.url("/report"),
                    new ExceptionFormatter().key("appKey").value("key"));
            waitUntil(() -> posted.size() == 2 && !new File(dir, "1.exception").exists());
            assertEquals(2, posted.size());
            assertTrue(new File(dir, "2.exception").exists());
            assertTrue(new File(dir, "notes.txt").exists());
        }

        // A stack frame inside the package prefix given to install gets this exception saved; the
        // other exception's frame is outside it, so it is only passed on. Both reach the previous
        // handler in order.
        Exception ours = new IllegalStateException("boom");
        ours.setStackTrace(new StackTraceElement[]{new StackTraceElement("cn.m4399.ad.Video", "play", "Video.java", 7)});
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ours);
        Exception theirs = new IllegalStateException("other");
        theirs.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.example.Game", "run", "Game.java", 3)});
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), theirs);

        assertEquals(Arrays.asList(ours, theirs), passedOn);
        // Only names of thirteen digits plus ".exception" count, which leaves out the two pending
        // reports kept from before.
        File[] saved = dir.listFiles((d, name) -> name.matches("\\d{13}\\.exception"));
        assertEquals(1, saved.length);
        String report = new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8);
        // A report starts with a newline and the formatter's key=value pair, then device fields,
        // the error time and the error message.
        assertTrue(report, report.startsWith("\nappKey=key\nbrand="));
        assertTrue(report, report.contains("\nmodel=") && report.contains("\nsystem_version=") && report.contains("\nerror_time="));
        assertTrue(report, report.contains("error_msg=java.lang.IllegalStateException: boom"));
    }

    @Test
    public void httpRequestDeliversParsedDataOrAnError() throws Exception {
        initialize(true);
        final List<Result<?>> results = Collections.synchronizedList(new ArrayList<>());
        try (LocalServer server = new LocalServer(exchange -> LocalServer.answer(exchange,
                exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, "pixel".getBytes(StandardCharsets.UTF_8)))) {
            // enqueue delivers the Result to the callback asynchronously, so each step waits for
            // the list to grow.
            new HttpRequest<>(server.url("/ok"), Generic.class, results::add).enqueue();
            waitUntil(() -> results.size() == 1);
            assertTrue(results.get(0).isSuccess());
            assertEquals("Generic{body='pixel'}", String.valueOf(results.get(0).getData()));

            new HttpRequest<>(server.url("/missing"), Generic.class, results::add).enqueue();
            waitUntil(() -> results.size() == 2);
            // A 404 is reported as a network error, not a success.
            assertEquals(Result.NETWORK_ERROR, results.get(1).getCode());
            assertFalse(results.get(1).isSuccess());

            // The same body that parses into Generic cannot be parsed as an Integer, which gives a
            // parse error.
            new HttpRequest<>(server.url("/ok"), Integer.class, results::add).enqueue();
            waitUntil(() -> results.size() == 3);
            assertEquals(Result.RESPONSE_PARSE_ERROR, results.get(2).getCode());
        }
    }

    @Test
    public void aCacheableAnswerIsNotReusedForTheNextRequest() throws Exception {
        initialize(true);
        final List<Result<?>> results = Collections.synchronizedList(new ArrayList<>());
        final List<String> hits = Collections.synchronizedList(new ArrayList<>());
        try (LocalServer server = new LocalServer(exchange -> {
            hits.add(exchange.getRequestURI().getPath());
            // Every answer allows caching for 600 seconds, yet two hits show that the second
            // request still reached the server.
            exchange.getResponseHeaders().set("Cache-Control", "max-age=600");
            LocalServer.answer(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
        })) {
            for (int i = 1; i <= 2; i++) {
                new HttpRequest<>(server.url("/track"), Generic.class, results::add).enqueue();
                final int sent = i;
                waitUntil(() -> results.size() == sent);
            }
            assertEquals(Arrays.asList("/track", "/track"), hits);
        }
    }
}
