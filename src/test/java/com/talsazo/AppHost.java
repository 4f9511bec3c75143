package com.talsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.talsazo.activity.LivePlayerActivity;
import com.talsazo.stub.ApiServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Host for the app's tests: the stub API server behind the JVM's proxy settings, and looper helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    protected static ApiServer server;
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
        }
        server.reset();
        // ButterKnife turns clicks back on through a posted task, which Robolectric drops between tests.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Ends every screen a test launched, so their timers don't call the server in later tests. */
    @After
    public void endScreens() {
        for (ActivityController<?> c : launched) {
            c.close();
        }
        launched.clear();
    }

    /** Builds and starts a screen from the intent (null: a plain one); the host ends it after the test. */
    protected static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        launched.add(c);
        return c;
    }

    /** ButterKnife takes the next click only after its posted re-enable has run. */
    protected static void click(View view) {
        view.performClick();
        idle(0);
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in time");
    }

    protected static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected static <T extends Activity> T startNext(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return launch(cls, next).get();
    }

    protected static void grantAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] perms = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(perms);
    }

    /** A field of the player stand-in's state. */
    protected static <T> T player(LivePlayerActivity a, String field) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(a, "mLivePlayer"), field);
    }

    /** A player event as the player sends it: progress and duration in seconds. */
    protected static void event(LivePlayerActivity a, int event, int progress, int duration) {
        Bundle b = new Bundle();
        b.putInt("EVT_PLAY_PROGRESS", progress);
        b.putInt("EVT_PLAY_DURATION", duration);
        b.putString("EVT_DESCRIPTION", "e" + event);
        a.onPlayEvent(event, b);
    }
}
