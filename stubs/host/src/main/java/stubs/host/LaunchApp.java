// Host stand-in: does what Android does when a user taps the app's icon, under Robolectric, and no more.
package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import cn.pelnevik.www.covermedia.data.config.ServerConfig;
import stubs.server.NewsServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class LaunchApp {

    /** Points the app at the server on this machine: the one setting, read from system property covermedia.server. */
    public static void pointAtServer() {
        String base = System.getProperty("covermedia.server", "http://127.0.0.1:8089/");
        ServerConfig.baseUrl = base;
        ServerConfig.host = base.replaceFirst("^https?://", "").replaceFirst("/$", "");
        ServerConfig.activityUrl = base + "activity/index.html";
        ServerConfig.wapUrl = base;
        ServerConfig.termsUrl = base + "pact.html";
    }

    @Test
    public void launch() throws Exception {
        pointAtServer();
        // the user allows what the app asks for at its start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity shown = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        long seconds = Long.getLong("covermedia.seconds", 8);
        // On a device the app keeps running, and pressing back returns to earlier screens. Here
        // the main looper only moves in 100 ms steps for covermedia.seconds seconds (8 by default,
        // so 80 steps). Each launch also replaces shown, so a screen that finishes never brings
        // back the one it started from.
        for (long s = 0; s < seconds * 10; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        System.out.println("Screen shown: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = System.getProperty("covermedia.screenshot", "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("covermedia.port", 8089);
        NewsServer.start(port);
        System.setProperty("covermedia.server", "http://127.0.0.1:" + port + "/");
        Result result = JUnitCore.runClasses(LaunchApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        NewsServer.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
