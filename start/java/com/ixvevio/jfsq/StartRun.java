/*
 * Drives the whole app in one JUnit test. A local HTTP stub is started on port 18080 before
 * anything else and stopped in the finally block even when a step fails. The launcher is built
 * only so that the intent it fires can be taken and used to build UserMain. After every step the
 * main looper is drained before anything is read. print walks the visible view tree for text, and
 * opened reports what was started, toasted or shown since the last call; last_dialog and
 * toast_count carry over between calls so each item is printed once.
 */
package com.ixvevio.jfsq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevio.jfsq.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the launcher under Robolectric with the stub server of stubs/ answering, prints
 * what the user centre shows, then taps the views named in -Dstart.tap (id names, comma separated)
 * and prints what each tap opened. -Dstart.user stores a login for that account first;
 * -Dstart.type and -Dstart.value are the launcher's c_in_type and c_in_value.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(18080);
        try {
            pubapplication app = pubapplication.getInstance();
            String user = System.getProperty("start.user", "");
            if (user.length() > 0) {
                app.UpdateSQLUser(user, "", "", "", "", "", "", "", "", "", "", "", "", "0", 1, 1, "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
                app.readSQLUser();
            }
            Intent launch = new Intent(app, StartMain.class);
            launch.putExtra("c_in_type", System.getProperty("start.type", ""));
            launch.putExtra("c_in_value", System.getProperty("start.value", ""));
            Robolectric.buildActivity(StartMain.class, launch).setup();
            // Robolectric does not follow the launcher's startActivity, so the queued intent is
            // taken from the shadow application and UserMain is built from it by hand; if the
            // launcher started nothing, next is null.
            Intent next = shadowOf(app).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(UserMain.class, next).setup().get();
            settle();
            System.out.println("== " + main.getClass().getSimpleName() + " ==");
            print(main.getWindow().getDecorView());
            opened(main);
            // An unset property splits into one empty name, which the check below skips, so no tap
            // is made.
            for (String id : System.getProperty("start.tap", "").split(",")) {
                if (id.trim().length() == 0) {
                    continue;
                }
                // The trimmed name is resolved at run time as an id resource of the app package,
                // so any layout id can be tapped without its R constant.
                View v = main.findViewById(main.getResources().getIdentifier(id.trim(), "id", main.getPackageName()));
                System.out.println("== tap " + id.trim() + (v == null ? ": no such view" : v.isShown() ? "" : ": not shown") + " ==");
                // Views that are not shown are reported but not clicked, since a user could not
                // tap them either.
                if (v != null && v.isShown()) {
                    v.performClick();
                    settle();
                    opened(main);
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Alternates draining the main looper with real 50 ms sleeps, 40 times (about 2 s), so work
     * that other threads post late, such as replies to HTTP calls, still gets run; a single idle
     * would miss anything posted after it.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void print(View v) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Only app resource ids, whose top byte is 0x7f (for example 0x7f0a0012 >>> 24 ==
            // 0x7f), are named; generated and framework ids print with an empty name.
            String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
            System.out.println("  " + id + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static Dialog last_dialog;
    private static int toast_count;

    /**
     * Each getNextStartedActivity call removes one queued intent, so the loop empties the queue.
     * If several toasts appeared since the last call, only the latest is printed. Only the most
     * recent dialog is printed, once, and only while it is showing.
     */
    private static void opened(Activity main) {
        Intent intent;
        while ((intent = shadowOf(main.getApplication()).getNextStartedActivity()) != null) {
            // Explicit intents print their target class; implicit ones print their action and
            // data, for example a view action with its URL.
            System.out.println("opened: " + (intent.getComponent() != null ? intent.getComponent().getClassName()
                    : intent.getAction() + " " + intent.getData()));
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    System.out.println("  " + key + " = " + extras.get(key));
                }
            }
        }
        if (ShadowToast.shownToastCount() > toast_count) {
            toast_count = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != last_dialog && dialog.isShowing()) {
            last_dialog = dialog;
            if (dialog instanceof AlertDialog) {
                ShadowAlertDialog d = shadowOf((AlertDialog) dialog);
                CharSequence msg = d.getMessage();
                System.out.println("dialog: " + d.getTitle() + (msg == null || msg.length() == 0 ? "" : " / " + msg));
                // The list view exists only for dialogs built from items, so a plain message
                // dialog prints no item lines.
                if (((AlertDialog) dialog).getListView() != null) {
                    for (CharSequence item : d.getItems()) {
                        System.out.println("  item: " + item);
                    }
                }
            } else {
                System.out.println("dialog: " + dialog.getClass().getSimpleName());
            }
        }
    }
}
