/*
 * Checks how the data the stub server returns shapes UserMain: which banner and entries show, the
 * account figures and member label, the stored user copy, the update download, the push alias and
 * the re-reads after results. Tests change server.data properties, then reset cached application
 * fields such as c_cur_auyouset or c_cur_tz_flag. That makes the next start read the settings
 * again instead of reusing the earlier values.
 */
package com.ixvevio.jfsq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.ixvevio.jfsq.tools.MD5;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ServerDataTest extends TestBase {

    @Test
    public void settingsDecideBannerAndEntries() {
        UserMain m = started("");
        assertTrue(shown(m, R.id.lay_usermain_tz));
        assertTrue(shown(m, R.id.lay_usermain_hyfw));
        assertTrue(shown(m, R.id.ray_m_usermain_help));
        assertTrue(shown(m, R.id.lay_usermain_jfad));
        server.data.setProperty("set.feng_show", "0");
        server.data.setProperty("set.jf_isktsy", "2");
        server.data.setProperty("set.tz_pic", "");
        // Resetting these two fields makes the next start fetch the changed settings, and started
        // waits until the flag is non-empty again.
        app.c_cur_auyouset = 0;
        app.c_cur_tz_flag = "";
        m = started("");
        assertFalse(shown(m, R.id.lay_usermain_tz));
        assertFalse(shown(m, R.id.lay_usermain_hyfw));
        assertFalse(shown(m, R.id.ray_m_usermain_help));
        assertFalse(shown(m, R.id.lay_usermain_jfad));
        // With the version set to x, c_cur_auyouset stays at 0 after the start.
        server.data.setProperty("set.app_version", "x");
        app.c_cur_auyouset = 0;
        start("", "", "");
        waitFor(() -> app.c_cur_auyouset == 0);
    }

    @Test
    public void loggedInCentreShowsAccountData() {
        UserMain m = started("alice");
        assertEquals("帐号：alice", text(m, R.id.txt_usermain_userid));
        assertEquals("张三", text(m, R.id.txt_usermain_user));
        // The four counters are joined with spaces so one assertion covers them all.
        assertEquals("3 12 5 25", text(m, R.id.txt_usermain_xjcount) + " " + text(m, R.id.txt_usermain_jfcount) + " "
                + text(m, R.id.txt_usermain_adcount) + " " + text(m, R.id.txt_usermain_wtcount));
        assertEquals("VIP会员", text(m, R.id.txt_usermain_hyhint));
        assertTrue(shown(m, R.id.lay_usermain_wttg));
        assertEquals("当前委托推广剩余展示数 (投放中)", text(m, R.id.txt_usermain_wthint));
        assertFalse(shown(m, R.id.lay_usermain_bdwx));
        assertEquals("1", app.c_tmp_jfval_flag);
        // These flags come from reads that finish after started returns, hence the waits.
        waitFor(() -> app.c_pub_cur_userjfflag.equals("1"));
        assertEquals("1 0", app.c_pub_cur_usermpflag + " " + app.c_pub_cur_useradflag);
        // Waits until no thread is running code of UserMain's inner classes, so the logo load has
        // finished before the drawable width of 120 is checked.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(
                t -> Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(UserMain.class.getName() + "$"))));
        ImageView logo = m.findViewById(R.id.img_usermain_userlogo);
        waitFor(() -> logo.getDrawable().getIntrinsicWidth() == 120);
    }

    @Test
    public void memberLabelAndStripRules() {
        UserMain m = started("bob");
        assertEquals("普通会员", text(m, R.id.txt_usermain_hyhint));
        assertFalse(shown(m, R.id.lay_usermain_wttg));
        assertEquals("当前委托推广剩余展示数 (已暂停)", text(m, R.id.txt_usermain_wthint));
        assertTrue(shown(m, R.id.lay_usermain_bdwx));
        server.data.setProperty("user.bob.c_vip", "0");
        // The member label follows c_vip, c_tmp_jfval_flag and c_cur_jf_isktsy. VIP 0 with a jfval
        // flag of 2 gives one label. A flag of 0 with isktsy 2 gives another and also hides the
        // member-service and help entries. Pause then resume reapplies the rules.
        app.c_tmp_jfval_flag = "2";
        controller.pause().resume();
        assertEquals("加粉会员", text(m, R.id.txt_usermain_hyhint));
        app.c_tmp_jfval_flag = "0";
        app.c_cur_jf_isktsy = "2";
        controller.pause().resume();
        assertEquals("免费会员", text(m, R.id.txt_usermain_hyhint));
        assertFalse(shown(m, R.id.lay_usermain_hyfw));
        assertFalse(shown(m, R.id.ray_m_usermain_help));
    }

    @Test
    public void logoutFlagLogsOutForGood() {
        // For this account the start ends at the login screen and clears the current user, and
        // reading the stored user again must not restore it.
        start("carol", "", "");
        opened(UserLogin.class);
        assertEquals("", app.c_pub_cur_user);
        app.readSQLUser();
        assertEquals("", app.c_pub_cur_user);
    }

    @Test
    public void profileRefreshFillsAndStoresUser() {
        // lowMD5 must give the well-known lowercase hex MD5 of abc.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.lowMD5("abc"));
        started("alice");
        assertEquals("wx_alice", app.c_pub_cur_wxid);
        // Only zeros may remain after removing them, so an empty or all-zero value passes.
        assertEquals("", app.c_pub_cur_http.replace("0", ""));
        assertTrue(new File(app.c_pub_cur_locpic).isFile());
        // Blanking fields and then reading the database again shows the refreshed profile was
        // stored, not only held in memory.
        app.c_pub_cur_name = "";
        app.c_pub_cur_walkkm = "0";
        app.readSQLUser();
        assertEquals("张三", app.c_pub_cur_name);
        assertEquals("120", app.c_pub_cur_walkkm);
        assertEquals("openid_alice", app.c_pub_cur_wxopenid);
    }

    @Test
    public void promotionStripReadsCountersAgain() {
        UserMain m = started("alice");
        server.data.setProperty("user.alice.jfcount", "40");
        server.data.setProperty("user.alice.tgzt", "0");
        // Tapping the strip reads the counters again, so the new count and the paused state show
        // without a restart.
        tap(m.findViewById(R.id.lay_usermain_wttg));
        assertEquals("40", text(m, R.id.txt_usermain_jfcount));
        assertEquals("当前委托推广剩余展示数 (已暂停)", text(m, R.id.txt_usermain_wthint));
    }

    @Test
    public void appUpdateDownloadsAndInstalls() throws Exception {
        server.data.setProperty("set.app_version", "2");
        UserMain m = started("");
        assertTrue(shown(m, R.id.img_m_usermain_uphint));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(server.data.getProperty("set.app_text"), shadowOf(d).getMessage());
        // The download writes the server's file under PIC_TEMP_PATH, then starts an install intent
        // for it with the package archive type.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = next();
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/down/jfsq.apk").toPath()),
                Files.readAllBytes(new File(app.PIC_TEMP_PATH + app.down_file).toPath()));
        assertEquals(app.PIC_TEMP_PATH + app.down_file, i.getData().getPath());
        // A missing file gives a new failure dialog and starts nothing. Exactly one receiver stays
        // registered for the download action after both attempts.
        app.c_pub_App_downurl = "http://127.0.0.1:18080/down/none.apk";
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final AlertDialog first = d;
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        settle();
        assertNull(next());
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("android.intent.action.auyoujfsqdown")).size());
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        // With update mode 1 from the server, the next start sets c_pub_App_updatemode to 2 and
        // raises no new dialog.
        server.data.setProperty("set.app_updatemode", "1");
        app.c_cur_auyouset = 0;
        app.c_pub_App_updatemode = "";
        start("", "", "");
        waitFor(() -> app.c_pub_App_updatemode.equals("2"));
        settle();
        assertEquals(failed, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pushAliasIsSentOnce() throws Exception {
        // PushAgent's private aliases map is reached by reflection and cleared, so only the calls
        // made in this test are seen.
        Field f = PushAgent.class.getDeclaredField("aliases");
        f.setAccessible(true);
        Map<?, ?> aliases = (Map<?, ?>) f.get(PushAgent.getInstance(app));
        aliases.clear();
        // A mixed-case account id is sent as a lowercase alias, and c_pub_cur_xxtsflag becomes 1
        // afterwards.
        start("Alice", "", "");
        waitFor(() -> app.c_pub_cur_xxtsflag.equals("1"));
        assertEquals("alice", aliases.get("ixvevio_jfsq"));
        aliases.clear();
        app.c_pub_cur_xxtsflag = "0";
        // After readSQLUser reloads the stored flag, a new start must not send the alias again.
        app.readSQLUser();
        app.c_cur_auyouset = 0;
        app.c_cur_tz_flag = "";
        start("", "", "");
        waitFor(() -> !app.c_cur_tz_flag.isEmpty());
        assertTrue(aliases.isEmpty());
    }

    @Test
    public void okPageResultReadsAdDataAgain() {
        UserMain m = started("alice");
        server.data.setProperty("user.alice.adcount", "9");
        // Only RESULT_OK on request code 2000 reads the ad data again; a cancel keeps the old
        // count.
        shadowOf(m).callOnActivityResult(2000, Activity.RESULT_CANCELED, null);
        assertEquals("5", app.c_pub_userad_count);
        shadowOf(m).callOnActivityResult(2000, Activity.RESULT_OK, null);
        assertEquals("9", app.c_pub_userad_count);
    }

    @Test
    public void noNetworkToastsAndOpensNothing() {
        UserMain m = started("alice");
        // A null active network makes the entry show the network toast instead of opening its
        // page.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(m.findViewById(R.id.lay_usermain_yq));
        assertEquals(app.getString(R.string.net_message), toast());
        assertNull(next());
    }
}
