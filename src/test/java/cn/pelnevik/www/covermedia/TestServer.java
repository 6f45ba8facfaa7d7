/*
 * Shared Robolectric support for the app tests. start launches NewsServer once per JVM and repeats
 * the app setup on every call. login uses the app's real quick login request. await and idle
 * advance the main looper in simulated time while loopj's threads deliver answers in real time.
 */
package cn.pelnevik.www.covermedia;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.login.api.LoginRequests;
import cn.pelnevik.www.covermedia.login.entity.LoginResult;
import cz.msebera.android.httpclient.Header;
import stubs.host.LaunchApp;
import stubs.server.NewsServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the news server replacement once, points the app at it and opens ButterKnife's click guard; lets the main looper run until a condition holds. */
public final class TestServer {
    /**
     * Null until the first start; afterwards every test in the JVM reuses this address.
     */
    private static String base;

    /**
     * synchronized keeps two callers from both seeing null and starting a second server.
     */
    public static synchronized String start() {
        try {
            if (base == null) {
                base = NewsServer.start(0);
            }
        } catch (Exception e) {
            // A startup failure is rethrown unchecked, which fails the calling test's setup.
            throw new IllegalStateException(e);
        }
        // ButterKnife's click guard re-opens on a main looper that the previous test's reset dropped
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // This runs on every call, not only the first, so each test is pointed at the same base
        // again.
        System.setProperty("covermedia.server", base);
        LaunchApp.pointAtServer();
        return base;
    }

    /** Logs in through the app's own quick login request and keeps the user as the app does. */
    public static void login(String quickId) {
        // A one-element array lets the anonymous handler pass its result back to this method.
        final LoginResult[] out = new LoginResult[1];
        HashMap<String, Object> p = new HashMap<>();
        p.put("type", 3);
        p.put("quick_id", quickId);
        LoginRequests.quickLogin(p, new JsonResponseHandler<LoginResult>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(int s, Header[] h, String r, HttpResponseEntity<LoginResult> e) {
                out[0] = e.getObject();
            }
        });
        // Only onSuccess fills out[0], so a failed login ends in the 10 s timeout.
        await(() -> out[0] != null);
        // Platform 0 is chosen before saving, so the user is stored through that platform's
        // saveUser.
        LoginManager.getInstance().setPlatform(0);
        LoginManager.getInstance().getPlatform().saveUser(out[0]);
    }

    /** Runs the main looper (answers arrive from loopj's threads) until the condition holds, at most 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The clock is checked before each round, so a condition that already holds never
            // fails. Each round advances the looper by 50 ms of simulated time.
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
        }
    }

    public static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward and runs whatever falls due. The
        // short real sleep then gives the HTTP threads time to post their answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
