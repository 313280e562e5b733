/*
 * Drives UserMain's entry points by tapping views, then checks which screen each tap starts and
 * with what extras, or which toast or dialog it shows instead. Each test begins from a stored
 * login or none, through the shared base. The outcome depends on that login state, on the stub
 * server's account data and on flags the test sets directly on the application.
 */
package com.ixvevio.jfsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixvevio.jfsq.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class EntriesTest extends TestBase {
    /**
     * Must match the port the base starts the stub server on, since the expected URLs are built
     * from it.
     */
    static final String HOST = "http://127.0.0.1:18080";

    /**
     * String.valueOf turns a null message into the text "null", so a comparison fails as a
     * mismatch.
     */
    String message() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void registerOpensLogin() {
        tapOpens(started(""), R.id.btn_usermain_reg, UserLogin.class);
    }

    @Test
    public void helpOpensHelpPage() {
        Intent i = tapOpens(started("alice"), R.id.ray_m_usermain_help, webmain.class);
        assertEquals(HOST + "/help/lc.asp?c_lm=jfsq&c_reg=1&c_w=1&user=alice", i.getStringExtra("c_cur_url"));
    }

    @Test
    public void settingsOpensLoginOrUserSet() {
        // The same entry branches on login: no stored user leads to the login screen, a stored one
        // to settings.
        tapOpens(started(""), R.id.ray_m_usermain_set, UserLogin.class);
        tapOpens(started("alice"), R.id.ray_m_usermain_set, UserSet.class);
    }

    @Test
    public void contactLinesCopyNumbers() {
        UserMain m = started("");
        assertFalse(shown(m, R.id.txt_usermain_hzqq));
        // Starts again without waiting on background reads; the taps below need no shown check,
        // because performClick fires the listener even on a hidden view.
        m = start("", "", "");
        tap(m.findViewById(R.id.txt_usermain_hzwx));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("jfsq_kf", clip.getPrimaryClip().getItemAt(0).getText().toString());
        tap(m.findViewById(R.id.txt_usermain_hzqq));
        assertEquals("10001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("QQ号码：10001", message());
    }

    @Test
    public void loggedOutEntriesAskForLogin() {
        UserMain m = started("");
        for (int id : new int[]{R.id.lay_usermain_hyfw, R.id.lay_usermain_bdwx, R.id.lay_usermain_monery,
                R.id.lay_usermain_jf, R.id.lay_usermain_tg, R.id.lay_usermain_zq, R.id.lay_usermain_xy,
                R.id.lay_usermain_rq, R.id.lay_usermain_mp, R.id.lay_usermain_xm, R.id.lay_usermain_yc,
                R.id.lay_usermain_yq}) {
            // Clearing the toast first means each assertion sees only the toast from this tap, not
            // one left by the previous entry.
            app.showpubToast("");
            tap(m.findViewById(id));
            assertEquals("请先登录注册！", toast());
        }
        // None of the entries may start a screen while logged out.
        assertNull(next());
    }

    @Test
    public void profileEditOpensUserUpdate() {
        UserMain m = started("alice");
        Intent i = tapOpens(m, R.id.img_usermain_userlogo, UserUpdate.class);
        assertEquals(1, i.getIntExtra("c_lb", 0));
        assertEquals("张三", i.getStringExtra("c_username"));
        // Tapping the account id instead of the logo opens the same editor, with c_lb 2 rather
        // than 1.
        assertEquals(2, tapOpens(m, R.id.txt_usermain_userid, UserUpdate.class).getIntExtra("c_lb", 0));
    }

    @Test
    public void bannerOpensByFlag() {
        UserMain m = started("alice");
        app.c_cur_tz_azurl = HOST + "/hd.asp?u=";
        // Flag 1 opens the stored address unchanged in coopwebmain, and flag 4 appends the current
        // account id. With the address ending in u=, the logged-in account yields u=alice.
        app.c_cur_tz_flag = "1";
        assertEquals(HOST + "/hd.asp?u=", tapOpens(m, R.id.lay_usermain_tz, coopwebmain.class).getStringExtra("c_cur_url"));
        app.c_cur_tz_flag = "4";
        assertEquals(HOST + "/hd.asp?u=alice", tapOpens(m, R.id.lay_usermain_tz, coopwebmain.class).getStringExtra("c_cur_url"));
        // Flag 2 hands the address to an outside view intent instead of coopwebmain, so the check
        // reads the started intent's data.
        app.c_cur_tz_flag = "2";
        tap(m.findViewById(R.id.lay_usermain_tz));
        assertEquals(HOST + "/hd.asp?u=", next().getDataString());
        app.c_cur_tz_flag = "3";
        app.c_cur_tz_azurl = "com.example.app";
        // checkActivities makes startActivity throw ActivityNotFoundException for intents no
        // activity handles, so the flag 3 market lookup fails and its toast shows.
        shadowOf(app).checkActivities(true);
        tap(m.findViewById(R.id.lay_usermain_tz));
        assertEquals("您手机上还没有安装应用市场，无法下载！", toast());
        // An empty address under flag 3 gives a different toast than a missing market.
        app.c_cur_tz_azurl = "";
        tap(m.findViewById(R.id.lay_usermain_tz));
        assertEquals("暂时没有最新活动内容，不能打开！", toast());
    }

    @Test
    public void memberServiceOpensUserAdDZ() {
        Intent i = tapOpens(started("bob"), R.id.lay_usermain_hyfw, UserAdDZ.class);
        assertEquals(8, i.getIntExtra("c_go_lb", 0));
        assertEquals("1", i.getStringExtra("c_go_grade"));
        assertEquals("98", i.getStringExtra("c_go_price"));
    }

    @Test
    public void bindWeChatStoresUnionid() {
        UserMain m = started("bob");
        // Flag 4 only shows a notice naming the public account; flag 1 below starts the auth and
        // records 2 in c_cur_wyxreturn_flag.
        app.c_pub_wxlogin_flag = "4";
        tap(m.findViewById(R.id.lay_usermain_bdwx));
        assertTrue(message().contains("example_gzh"));
        app.c_pub_wxlogin_flag = "1";
        tap(m.findViewById(R.id.lay_usermain_bdwx));
        assertEquals(2, app.c_cur_wyxreturn_flag);
        // Pausing first lets the later resume run the same onResume path as a return from WeChat.
        controller.pause();
        // Builds the auth answer as a serialized SendAuth.Resp and posts it through the SDK's own
        // channel toward WXEntryActivity, so the entry parses it like a real delivery.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code456";
        Bundle b = new Bundle();
        resp.toBundle(b);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = b;
        MMessageActV2.send(m, args);
        Intent answer = next().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // Building the entry runs onCreate, which handles the answer synchronously and finishes,
        // so the unionid is already set when the next line checks it.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        assertEquals("union_bob", app.c_tmp_login_unionid);
        controller.resume();
        idle();
        assertTrue(message().startsWith("微信授权绑定成功"));
        assertFalse(shown(m, R.id.lay_usermain_bdwx));
        AlertDialog bound = ShadowAlertDialog.getLatestAlertDialog();
        // Another pause and resume must not raise a new dialog. The bound notice shows once, and
        // by then the unionid has moved into c_pub_cur_wxunionid.
        controller.pause().resume();
        idle();
        assertEquals(bound, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("union_bob", app.c_pub_cur_wxunionid);
    }

    @Test
    public void walletOpensUserMonery() {
        tapOpens(started("alice"), R.id.lay_usermain_monery, UserMonery.class);
    }

    @Test
    public void fansHelperOpensJfmainOrZwtj() {
        server.data.setProperty("user.bob.c_vip", "0");
        UserMain m = started("bob");
        tapOpens(m, R.id.lay_usermain_jf, Jfmain.class);
        // With the account's VIP value at 0 the entry opens Jfmain; setting c_cur_jf_isktsy to 2
        // sends the same tap to UserZWTJ instead.
        app.c_cur_jf_isktsy = "2";
        assertEquals("1", tapOpens(m, R.id.lay_usermain_jf, UserZWTJ.class).getStringExtra("c_in_type"));
    }

    @Test
    public void momentsAdOverlayOrDialog() {
        UserMain m = started("bob");
        // Before c_pub_cur_userjfflag is set to 1 below, the entry shows a dialog whose positive
        // button opens the help page.
        tap(m.findViewById(R.id.lay_usermain_tg));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(HOST + "/help/adpyq.asp", opened(coopwebmain.class).getStringExtra("c_cur_url"));
        app.c_pub_cur_userjfflag = "1";
        // Each row gives the shortcut image, the screen it opens, the expected c_in_type (null
        // when none is put) and whether the overlay is hidden after the tap. Only the first
        // shortcut leaves the overlay showing.
        Object[][] shortcuts = {{R.id.img_framepyqgg_pic1, UserAdSet.class, null, false},
                {R.id.img_framepyqgg_pic2, Listmain.class, "", true}, {R.id.img_framepyqgg_pic3, BaikeAdd.class, "1", true},
                {R.id.img_framepyqgg_pic6, BaikeAdd.class, "2", true}, {R.id.img_framepyqgg_pic4, HuodongAdd.class, null, true}};
        for (Object[] s : shortcuts) {
            tap(m.findViewById(R.id.lay_usermain_tg));
            assertTrue(shown(m, R.id.txt_no_framepyqgg));
            assertEquals(s[2], tapOpens(m, (Integer) s[0], (Class<?>) s[1]).getStringExtra("c_in_type"));
            assertEquals(s[3], !shown(m, R.id.txt_no_framepyqgg));
        }
        tap(m.findViewById(R.id.txt_no_framepyqgg));
        assertFalse(shown(m, R.id.txt_no_framepyqgg));
        tap(m.findViewById(R.id.lay_usermain_tg));
        // Back while the overlay is open only hides it, and the activity keeps running.
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shown(m, R.id.txt_no_framepyqgg));
        assertFalse(m.isFinishing());
    }

    /** Earn (zq) and original (yc) share the chooser rule. */
    @Test
    public void earnAndOriginalChoosers() {
        UserMain m = started("alice");
        // Each row taps an entry, picks item 0 or 1 of its two-item chooser and checks the screen
        // that item starts.
        Object[][] choices = {{R.id.lay_usermain_zq, 0, ListmainRW.class}, {R.id.lay_usermain_zq, 1, Listmain.class},
                {R.id.lay_usermain_yc, 0, RenWuAdd.class}, {R.id.lay_usermain_yc, 1, BaikeAdd.class}};
        for (Object[] c : choices) {
            tap(m.findViewById((Integer) c[0]));
            assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem((Integer) c[1]);
            opened((Class<?>) c[2]);
        }
        // With c_cur_dhcd_flag empty the chooser is skipped: earn goes straight to Listmain, and
        // original goes to BaikeAdd with type 1.
        app.c_cur_dhcd_flag = "";
        tapOpens(m, R.id.lay_usermain_zq, Listmain.class);
        assertEquals("1", tapOpens(m, R.id.lay_usermain_yc, BaikeAdd.class).getStringExtra("c_in_type"));
    }

    @Test
    public void collegeOpensListOrNotice() {
        UserMain m = started("alice");
        Intent i = tapOpens(m, R.id.lay_usermain_xy, coopwebmain.class);
        assertEquals(HOST + "/wenzhang/list.asp?lb=11&show=0&user=alice", i.getStringExtra("c_cur_url"));
        // With the points flag at 0, the college entry shows a notice instead of opening the
        // article list.
        app.c_pub_cur_userjfflag = "0";
        tap(m.findViewById(R.id.lay_usermain_xy));
        assertTrue(message().contains("微商学院"));
        assertNull(next());
    }

    @Test
    public void contactsCardsProjectsOpenTheirLists() {
        UserMain m = started("alice");
        assertEquals(3, tapOpens(m, R.id.lay_usermain_rq, WxpyqAdd.class).getIntExtra("c_go_lb", 0));
        assertEquals("2", tapOpens(m, R.id.lay_usermain_mp, ListmainMP.class).getStringExtra("c_in_type"));
        assertEquals("1", tapOpens(m, R.id.lay_usermain_xm, ListmainMP.class).getStringExtra("c_in_type"));
    }

    @Test
    public void inviteOpensQrPage() {
        Intent i = tapOpens(started("alice"), R.id.lay_usermain_yq, webmain.class);
        assertEquals(HOST + "/mpmob/zsewm.asp?c_lm=jfsq&user=alice", i.getStringExtra("c_cur_url"));
    }

    @Test
    public void circleOpensOrHides() {
        UserMain m = started("");
        assertEquals("1", tapOpens(m, R.id.lay_usermain_cyq, ListmainCYQ.class).getStringExtra("c_in_type"));
        // Setting c_cur_show_iscyq to 0 makes the next tap show a toast and also hides the entry
        // itself.
        app.c_cur_show_iscyq = "0";
        tap(m.findViewById(R.id.lay_usermain_cyq));
        assertEquals("暂时没有内容！", toast());
        assertFalse(shown(m, R.id.lay_usermain_cyq));
    }

    @Test
    public void backHintsThenExits() {
        UserMain first = started("");
        UserMain m = start("", "", "");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(app.getString(R.string.quit_message), toast());
        assertFalse(m.isFinishing());
        // A second immediate press finishes this screen and also the earlier UserMain instance.
        m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(m.isFinishing());
        assertTrue(first.isFinishing());
    }
}
