/*
 * The host program here: Robolectric stands in for the Android device. This starts the app as a user's tap
 * on its icon does (README: the start command): the ad stand-in server, LLWApp, SplashActivity through its
 * splash ad to the game screen, then the game's ad calls. It prints the app's log and saves a PNG of each
 * screen under target/screens/.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brivonex.au4399.SplashActivity;
import com.brivonex.au4399.IDDefine;
import com.elvatix.adunion.core.data.PlatformDataProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import adserver.AdServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    // Before the app is created: a static block runs only when the test is made, after LLWApp asked for its configuration
    @BeforeClass
    public static void startServer() throws Exception {
        AdServer.start();
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        for (int i = 0; i < 500 && PlatformDataProvider.getAdPositionMeta("2", IDDefine.SPALASHID) == null; i++) {
            run(Duration.ofMillis(10));
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        run(Duration.ofMillis(200));
        save(splash, "1-splash");
        run(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name;
        Activity game = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
        run(Duration.ofMillis(200));
        save(game, "2-game");
        for (String call : new String[]{"showBanner", "showInter", "showVideo"}) {
            game.getWindow().getDecorView().findViewWithTag(call).performClick();
            run(Duration.ofMillis(200));
            save(game, "3-" + call);
        }
    }

    private static void run(Duration duration) throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file);
    }
}
