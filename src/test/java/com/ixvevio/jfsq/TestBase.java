/*
 * Base class for the UserMain tests. Setup reloads the stub server's data file before each test,
 * and start stores an optional login and runs StartMain, then UserMain. The helpers tap views,
 * read the next started activity, the latest toast, texts and visibility. Waiting idles the
 * Robolectric main looper and sleeps briefly in a loop, giving background threads time to post
 * their results.
 */
package com.ixvevio.jfsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixvevio.jfsq.server.StubServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Starts the stub server once, with its data file fresh for each test, and the app as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
    /**
     * Static so the one server on port 18080 lives across tests and classes; only its data is
     * reset.
     */
    static StubServer server;
    pubapplication app;
    ActivityController<UserMain> controller;

    @Before
    public void setUpServer() throws Exception {
        if (server == null) {
            server = StubServer.start(18080);
        }
        // Clearing before loading drops properties an earlier test set, so each test starts from
        // the file's values.
        server.data.clear();
        try (Reader r = new InputStreamReader(new FileInputStream("stubs/server/data/stubdata.properties"),
                StandardCharsets.UTF_8)) {
            server.data.load(r);
        }
        app = pubapplication.getInstance();
    }

    /** A stored login for user (none when ""), then the launcher with type and value, then UserMain. */
    UserMain start(String user, String type, String value) {
        if (user.length() > 0) {
            // Stores only the account id; the other fields are blank or fixed values.
            app.UpdateSQLUser(user, "", "", "", "", "", "", "", "", "", "", "", "", "0", 1, 1, "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "", "", "", "");
            app.readSQLUser();
        }
        Intent launch = new Intent(app, StartMain.class).putExtra("c_in_type", type).putExtra("c_in_value", value);
        Robolectric.buildActivity(StartMain.class, launch).setup();
        // UserMain is built from the intent StartMain started, so it gets whatever extras the
        // launcher passed on.
        controller = Robolectric.buildActivity(UserMain.class, next());
        return controller.setup().get();
    }

    /** Starts and lets the background reads finish. */
    UserMain started(String user) {
        UserMain m = start(user, "", "");
        // Done once the banner flag is set and, for a logged-in user, the points flag is no longer
        // -1.
        waitFor(() -> !app.c_cur_tz_flag.isEmpty() && (app.c_pub_cur_user.isEmpty() || !app.c_tmp_jfval_flag.equals("-1")));
        settle();
        return m;
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The next started activity is cls. */
    Intent opened(Class<?> cls) {
        Intent i = next();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    Intent tapOpens(UserMain m, int id, Class<?> cls) {
        tap(m.findViewById(id));
        return opened(cls);
    }

    String text(UserMain m, int id) {
        return ((TextView) m.findViewById(id)).getText().toString();
    }

    boolean shown(UserMain m, int id) {
        return m.findViewById(id).isShown();
    }

    void settle() {
        // Ten idle rounds, about 300 ms of sleeps in all, let chained posts from background
        // threads run.
        for (int i = 0; i < 10; i++) {
            idle();
        }
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    void waitFor(BooleanSupplier cond) {
        // Gives up after 200 rounds, roughly 6 seconds, and the final assert then fails if the
        // condition still does not hold.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            idle();
        }
        assertTrue(cond.getAsBoolean());
    }

    void tap(View v) {
        v.performClick();
        idle();
    }

    String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
