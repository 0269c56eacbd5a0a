/*
 * Base for the app's Robolectric tests. Before each test it starts and seeds a StoryServer, points
 * ApiConstants.PORTAL_HOST at it, drops both cached Retrofit clients and resets the app's static
 * session fields. An RxJava schedule hook records every scheduled task, so waitUntil can tell when
 * no request or reply is left to handle. Helpers open screens from intents, follow started
 * intents, find views by text or id, tap, type, pull lists and log in through the login screen.
 */
package com.ixlano.storytree;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlano.storytree.login.LoginActivity;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.service.ServiceComm;
import com.ixlano.storytree.util.Constants;
import com.sylevo.mobile.commonlibrary.api.ApiConstants;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.util.AESOperator;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import storyserver.StoryServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's job tests: a seeded stand-in server on 127.0.0.1 that the app reaches through
 * its base-URL setting, a guest at the start of each test, and the steps a user takes between
 * screens (Robolectric starts no activity by itself: a started intent is built into its screen).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Seeded users: the first has unread messages, leaves and a pay password. */
    protected static final String USER = "13800000001";
    protected static final String OTHER = "13800000002";
    /**
     * Rx tasks of the app not yet done, with the time each started (0 while queued): requests on
     * their way and answers not yet handled. A task running for seconds is a countdown, not one.
     */
    private static final Map<Object, Long> tasks = new ConcurrentHashMap<>();
    protected StoryServer server;

    @Before
    public void startServer() {
        tasks.clear();
        // Each scheduled task enters the map at 0, gets its start time when it runs, and leaves
        // when it ends, even if it throws.
        RxJavaPlugins.setScheduleHandler(task -> {
            // A fresh key per scheduling keeps entries apart even when the same Runnable is
            // scheduled twice.
            Object key = new Object();
            tasks.put(key, 0L);
            return () -> {
                tasks.put(key, System.currentTimeMillis());
                try {
                    task.run();
                } finally {
                    tasks.remove(key);
                }
            };
        });
        server = StoryServer.start().seed();
        ApiConstants.PORTAL_HOST = server.url();
        // The library client builds once with the host current at its first call; nulling both
        // fields forces a rebuild against this test's server.
        ServiceApi.git = null;
        com.sylevo.mobile.commonlibrary.service.ServiceApi.git = null;
        // the app keeps its session in statics, which outlive one test in Robolectric's sandbox
        AppConstant.USER_ID = "";
        AppConstant.USER_NICKNAME = "";
        AppConstant.INPUT_WITH_USERNAME = "";
        AppConstant.USE_MEMBER_ID = "";
        // login waits for this null to be replaced.
        AppConstant.EMPLOY_ID = null;
        AppConstant.USER_LEVELNUM = 0;
        Constants.USER_HEADURL = "";
        Constants.typeList = null;
        Constants.typeMap = null;
        Constants.unReadCount = 0;
        Constants.isActivity = 0;
        Constants.activityId = 0;
    }

    @After
    public void stopServer() {
        server.stop();
        // Removes the schedule hook so it does not reach into the next test.
        RxJavaPlugins.reset();
    }

    /**
     * Runs the main looper until the condition holds and the app has handled every answer it
     * waits for: replies arrive on real server threads.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // Gives up after 30 seconds; each round runs pending main-looper work and then sleeps 20
        // ms so server threads can answer.
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Both must hold in the same round, so a condition already true still waits for
            // replies in flight.
            if (settled() && condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in time; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static boolean settled() {
        long now = System.currentTimeMillis();
        for (long started : tasks.values()) {
            // A queued task (0) or one started under 3 s ago blocks; at now 10000, a task started
            // at 8000 blocks and one at 6000 does not.
            if (started == 0 || now - started < 3000) {
                return false;
            }
        }
        return true;
    }

    /** Creates, starts and resumes the screen an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // setup drives the activity through its start-up lifecycle and visible shows its
            // window, so views can be found and clicked.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that {@code from} started last, opened. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Robolectric removes the intent it returns here, so each started screen comes back once,
        // in start order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        // A wrong screen fails with both class names instead of being opened.
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return open(intent);
    }

    /** The intent the launcher starts. */
    protected static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The screen the launcher opens. */
    protected static MainActivity launch() {
        return open(launcher());
    }

    /** Forgets the screens started so far (such as the home screen a login starts). */
    protected static void clearStarted() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The view under root that shows this text (views the code never looks up have no id), or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Depth-first in child order, so the first match in layout order wins; contentEquals
        // compares the shown text whatever CharSequence holds it.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view of the screen that shows this text. */
    protected static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        // Runs what the click posted, such as starting a screen; server replies still need
        // waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down from its top and lets go, as a finger does for a refresh. */
    protected static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        // Down at y 100, moves to 300 and 700, up at 700 over 150 ms: a 600-pixel downward drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 700, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 700, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text in one step without key events; an id that is not a TextView throws
     * ClassCastException.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in through the login screen, as a user does: phone, password, the login button. */
    protected void login(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the login screen opens, so any check for it during login succeeds.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        type(login, R.id.account_et, phone);
        type(login, R.id.pwd_et, StoryServer.SEED_PASSWORD);
        click(login, R.id.login_btn);
        // Done once EMPLOY_ID is set and USER_ID holds the typed phone, both reset in startServer.
        waitUntil(() -> AppConstant.EMPLOY_ID != null && phone.equals(AppConstant.USER_ID));
    }

    /** The app's own client of the server, for what a test sets up or reads back directly. */
    protected static ServiceComm api() {
        return ServiceApi.gitSingleton();
    }

    protected static String param(String... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key and value: param("a","1","b","2") gives {a=1, b=2}; an odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Encrypts as the app does, so a test can send the server the same param string.
        return AESOperator.composeJson(map);
    }
}
