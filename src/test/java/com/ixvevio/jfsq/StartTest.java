/*
 * Checks where the launcher leads. Without a login it shows the logged-out centre with placeholder
 * texts and zero counters. Deep links given as c_in_type and c_in_value each open as the next
 * started activity after UserMain.
 */
package com.ixvevio.jfsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class StartTest extends TestBase {

    @Test
    public void launcherOpensLoggedOutCentre() {
        server.data.setProperty("set.jf_isktsy", "2");
        UserMain m = started("");
        assertEquals("加粉用户", text(m, R.id.txt_usermain_user));
        assertEquals("帐号：xxxx", text(m, R.id.txt_usermain_userid));
        for (int id : new int[]{R.id.txt_usermain_xjcount, R.id.txt_usermain_jfcount, R.id.txt_usermain_adcount,
                R.id.txt_usermain_wtcount}) {
            assertEquals("0", text(m, id));
        }
        assertTrue(shown(m, R.id.btn_usermain_reg));
        assertFalse(shown(m, R.id.ray_m_usermain_help));
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        // Type 1 opens the value as given; type 2 appends the current user, so b.asp?user= becomes
        // b.asp?user=alice.
        start("", "1", "http://127.0.0.1:18080/a.asp");
        assertEquals("http://127.0.0.1:18080/a.asp", opened(coopwebmain.class).getStringExtra("c_cur_url"));
        start("alice", "2", "http://127.0.0.1:18080/b.asp?user=");
        assertEquals("http://127.0.0.1:18080/b.asp?user=alice", opened(coopwebmain.class).getStringExtra("c_cur_url"));
        Object[][] screens = {{"usercard", UserCard.class}, {"usermonery", UserMonery.class}, {"userzwtj", Jfmain.class},
                {"userpyqhb", WxpyqAdd.class}, {"uservmphb", WxpyqAdd.class}, {"useradset", UserAdSet.class},
                {"listmainxm", ListmainMP.class}};
        for (Object[] s : screens) {
            // Type 3 names a screen, and the two poster entries differ only by c_go_lb, 3 or 1.
            start("", "3", (String) s[0]);
            Intent i = opened((Class<?>) s[1]);
            if (s[0].equals("userpyqhb") || s[0].equals("uservmphb")) {
                assertEquals(s[0].equals("userpyqhb") ? 3 : 1, i.getIntExtra("c_go_lb", 0));
            }
            if (s[0].equals("listmainxm")) {
                assertEquals("1", i.getStringExtra("c_in_type"));
            }
        }
        // This name opens the store page for the app's package instead of an activity.
        start("", "3", "useryypj");
        assertEquals("market://details?id=com.ixvevio.jfsq", next().getDataString());
        // The value x under type 1 starts nothing.
        start("", "1", "x");
        assertNull(next());
    }
}
