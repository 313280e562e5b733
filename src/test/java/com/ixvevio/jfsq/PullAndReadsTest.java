/*
 * Covers the layers behind UserMain: the pull container's drag handling, the application's reads
 * on empty, error or unreachable answers, and the start that restores a missing user-table column.
 * Reads go to the stub server, and the column test reaches the private database through
 * reflection.
 */
package com.ixvevio.jfsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixvevio.jfsq.tools.PullRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;

public class PullAndReadsTest extends TestBase {

    /**
     * Sends a whole gesture in one call: down at y 50, two moves reaching 50 + dy, then up at that
     * point, so the layout sees a drag of dy pixels.
     */
    void drag(PullRefreshLayout p, int dy) {
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 50 + dy / 2, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 50 + dy, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 50 + dy, 0));
    }

    @Test
    public void pullPastTopKeepsHeaderWhileLoading() {
        UserMain m = started("");
        PullRefreshLayout p = m.findViewById(R.id.pull_container_uesrmain);
        int h = PullRefreshLayout.TOP_SHOW_HEIGHT;
        // A drag of half the header height springs back to 0. A drag of h + 60 holds the scroll at
        // -h, with the header fully shown, until the loading ends within the 100 ms the looper is
        // then advanced.
        drag(p, h / 2);
        assertEquals(0, p.getScrollY());
        drag(p, h + 60);
        idle();
        assertEquals(-h, p.getScrollY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, p.getScrollY());
    }

    @Test
    public void failedAndUnreadableReads() {
        assertEquals("@error@", app.readwebauyousetdatatoxml(""));
        assertEquals("@error@", app.readwebauyousetdatatoxml("<root><error>2</error></root>"));
        app.readuserzwtjdatatoxml("<root><error>1</error></root>");
        assertEquals("-1", app.c_tmp_jfval_flag);
        assertEquals("http_error_400", pubfunc.getContent("http://127.0.0.1:18080/none.asp", "utf-8", 2));
        // Pointing the base address at a closed local port makes the read fail, and it answers
        // with an empty string instead of throwing.
        app.c_pub_cur_webmain_m = "http://127.0.0.1:1";
        assertEquals("", app.readwebauyousetdata());
        assertThrows(Exception.class, () -> app.getImageURI("http://127.0.0.1:18080/img/none.png"));
    }

    @Test
    public void serverChecksTokenAndAccount() {
        // An unknown account gets error 1 and the cached points count drops to 0. A bad c_ac token
        // gets error 2, and a valid account fills the count with 12.
        assertTrue(app.readwebuseraddata("18", "nobody").contains("<error>1</error>"));
        assertEquals("0", app.c_pub_userjf_count);
        assertTrue(pubfunc.getContent(app.c_pub_webdomain_m + app.c_read_pubxml_url + "?c_lb=18&c_uid=alice&c_ac=bad&c_acdate="
                + app.GetNowDate(1), "utf-8", 2).contains("<error>2</error>"));
        assertTrue(app.readwebuseraddata("18", "alice").contains("<jfcount>12</jfcount>"));
        assertEquals("12", app.c_pub_userjf_count);
    }

    @Test
    public void oldUserTableGetsPushFlagColumn() throws Exception {
        Field f = pubapplication.class.getDeclaredField("db");
        f.setAccessible(true);
        SQLiteDatabase db = (SQLiteDatabase) f.get(app);
        // Dropping the column gives an older table shape, and the next start must add the column
        // back.
        db.execSQL("alter table user drop column c_xxtsflag");
        start("", "", "");
        Cursor c = db.rawQuery("select * from user", null);
        assertTrue(c.getColumnIndex("c_xxtsflag") >= 0);
        c.close();
    }
}
