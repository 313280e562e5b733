/*
 * Application-wide state for the app, created before any activity. onCreate picks the default
 * server, prepares the picture cache folder and the local SQLite user table, and loads the
 * logged-in account into public fields that activities read and change directly. Server reads go
 * through readpubxml, which uses the fastest host found by readpingwebserver or else the default
 * one, and appends a daily MD5 token. The readweb... and ...toxml methods then copy XML tags into
 * those same fields. getImageURI, downfile, readpingwebserver and readpubxml block on the network,
 * so they belong on worker threads, as ImageManager2 and apk_updatedown run them.
 */
package com.ixvevio.jfsq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

import com.ixvevio.jfsq.tools.MD5;
import com.umeng.message.PushAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class pubapplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null only before the Application has been created.
     */
    private static pubapplication instance;
    /**
     * Filled by addActivity and emptied only by exitmain; nothing else removes entries.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    /**
     * Opened once in onCreate and shared by every user-table method here; it is never closed here.
     */
    private SQLiteDatabase db;
    public PushAgent mPushAgent;
    /**
     * Set in onCreate to an app-specific folder ending in "/temp/". Cached pictures and the
     * downloaded update package are stored directly under it.
     */
    public String PIC_TEMP_PATH = "";
    /**
     * File name of the update package inside PIC_TEMP_PATH, used by apk_updatedown.
     */
    public String down_file = "jfsq.apk";
    public String c_pub_webdomain_m = "";                 //默认网站(设置 pub_webdomain 的第一个)
    /**
     * Empty until readpingwebserver finds a host answering "ok"; readpubxml uses c_pub_webdomain_m
     * while it is empty.
     */
    public String c_pub_cur_webmain_m = "";               //ping最快的网站
    public String c_cur_user_domain = "";
    /**
     * Appended straight after the chosen host by readpubxml, so host entries in pub_webdomain go
     * without a trailing slash.
     */
    public String c_read_pubxml_url = "/app/pubxml.asp";
    public String c_wyx_help_lc = "/help/lc.asp";
    public String c_wyx_help_adpyq = "/help/adpyq.asp";
    public String c_wyx_mpmob_zsewm = "/mpmob/zsewm.asp";
    public String c_web_tmp_url = "/down.asp";
    /**
     * c_cur_useradset becomes 1 after a successful readwebuseraddata("18") parse and goes back to
     * 0 on userlogout.
     */
    public int c_cur_auyouset = 0, c_cur_useradset = 0, c_cur_wyxreturn_flag = 0;
    public int c_pub_cur_readuserdata = 0;
    /**
     * Defaults only; nothing here measures the screen.
     */
    public int c_pub_cur_displaymetrics = 480, c_pub_cur_displaymetrics_h = 800;
    public Typeface c_pub_cur_typeface;
    /**
     * Stay 0 until readlocationclient finds a last known fix; a failed read leaves them unchanged.
     */
    public double c_pub_cur_latitude = 0, c_pub_cur_longitude = 0;
    //动态设置
    public String c_cur_tz_flag = "", c_cur_tz_pic = "", c_cur_tz_azurl = "", c_cur_jf_isktsy = "";
    public String c_cur_feng_show = "", c_cur_dhcd_flag = "", c_cur_show_iscyq = "", c_cur_hyfy_grhy = "";
    public String c_pub_zx_qq = "", c_pub_zx_wx = "", c_pub_wxlogin_flag = "", c_pub_wxfxfs_flag = "";
    public String c_pub_App_updatemode = "", c_pub_App_downurl = "";
    //当前用户
    public String c_pub_cur_user = "", c_pub_cur_name = "", c_pub_cur_pic = "", c_pub_cur_locpic = "";
    public String c_pub_cur_sex = "", c_pub_cur_age = "", c_pub_cur_area = "", c_pub_cur_areaname = "";
    public String c_pub_cur_walkkm = "0", c_pub_cur_rsgy = "", c_pub_cur_mob = "", c_pub_cur_email = "";
    public String c_pub_cur_wxid = "", c_pub_cur_qqid = "", c_pub_cur_compname = "", c_pub_cur_address = "";
    public String c_pub_cur_xueli = "", c_pub_cur_job = "", c_pub_cur_like = "", c_pub_cur_desc = "";
    public String c_pub_cur_http = "", c_pub_cur_wymb = "", c_pub_cur_wymbpic = "";
    public String c_pub_cur_wxopenid = "", c_pub_cur_wxunionid = "", c_pub_cur_uservip = "";
    public String c_pub_cur_usermpflag = "0", c_pub_cur_userjfflag = "0", c_pub_cur_useradflag = "0", c_pub_cur_xxtsflag = "0";
    /**
     * c_tmp_jfval_flag is "-1" until readuserzwtjdatatoxml reads a jfval tag, and userlogout puts
     * it back to "-1".
     */
    public String c_tmp_jfval_flag = "-1", c_tmp_login_unionid = "";
    /**
     * Filled by readwebuseraddata("18") and reset to "0" by userlogout.
     */
    public String c_pub_userxj_count = "0", c_pub_userjf_count = "0", c_pub_userad_count = "0";
    public String c_pub_userwt_count = "0", c_pub_userwt_tgzt = "0", c_pub_user_zxfalg = "0";

    /**
     * Column order of the user table, matched index for index by the vals array in UpdateSQLUser.
     * Index 0 is the primary key, and indexes 14 and 15 (c_login, c_autologin) are created as
     * integer columns. c_xxtsflag is not listed here, so UpdateSQLUser never overwrites it.
     */
    private static final String[] c_user_cols = {"c_user", "c_mob", "c_nick", "c_name", "c_pass",
            "c_pic", "c_locpic", "c_sex", "c_age", "c_area", "c_areaname", "c_email", "c_rsgy", "c_walkkm",
            "c_login", "c_autologin", "c_b1", "c_b2", "c_b3", "c_b4", "c_xueli", "c_job", "c_wxid", "c_qq",
            "c_like", "c_desc", "c_http", "c_wymb", "c_wymbpic", "c_compname", "c_add", "c_b5",
            "c_wxopenid", "c_wxunionid", "c_vip"};

    public static pubapplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Takes the first entry of the comma-separated pub_webdomain string; for "a,b" this is
        // "a".
        c_pub_webdomain_m = getString(R.string.pub_webdomain).split(",")[0];
        c_pub_cur_typeface = Typeface.DEFAULT_BOLD;
        // getExternalFilesDir returns null when shared storage is not available; the internal
        // files folder is used then.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        PIC_TEMP_PATH = dir.getPath() + "/temp/";
        // mkdirs returns false when the folder already exists; the result is not checked.
        new File(PIC_TEMP_PATH).mkdirs();
        db = openOrCreateDatabase("jfsq.db", Context.MODE_PRIVATE, null);
        // "if not exists" leaves an existing table with its old columns. checktablecolumn and the
        // guard in readSQLUser handle a table without c_xxtsflag.
        StringBuilder sql = new StringBuilder("create table if not exists user (c_user text primary key");
        // Starts at index 1 because c_user is already written above as the primary key.
        for (int i = 1; i < c_user_cols.length; i++) {
            // i == 14 and i == 15 are c_login and c_autologin; every other column is text.
            sql.append(",").append(c_user_cols[i]).append(i == 14 || i == 15 ? " integer" : " text");
        }
        db.execSQL(sql.append(",c_xxtsflag text default '0')").toString());
        // Runs before any activity starts, so the current-user fields are filled when the first
        // screen reads them.
        readSQLUser();
    }

    /** 读取已登录的用户(c_login=1)到当前用户 */
    void readSQLUser() {
        // Reads at most one row; UpdateSQLUser clears c_login on every other account, so normally
        // one row matches. With no match, the current-user fields keep their defaults.
        Cursor c = db.rawQuery("select * from user where c_login=? limit 1", new String[]{"1"});
        if (c.moveToFirst()) {
            c_pub_cur_user = col(c, "c_user");
            c_pub_cur_mob = col(c, "c_mob");
            c_pub_cur_name = col(c, "c_name");
            c_pub_cur_pic = col(c, "c_pic");
            c_pub_cur_locpic = col(c, "c_locpic");
            c_pub_cur_sex = col(c, "c_sex");
            c_pub_cur_age = col(c, "c_age");
            c_pub_cur_area = col(c, "c_area");
            c_pub_cur_areaname = col(c, "c_areaname");
            c_pub_cur_email = col(c, "c_email");
            c_pub_cur_rsgy = col(c, "c_rsgy");
            c_pub_cur_walkkm = col(c, "c_walkkm");
            c_pub_cur_xueli = col(c, "c_xueli");
            c_pub_cur_job = col(c, "c_job");
            c_pub_cur_wxid = col(c, "c_wxid");
            c_pub_cur_qqid = col(c, "c_qq");
            c_pub_cur_like = col(c, "c_like");
            c_pub_cur_desc = col(c, "c_desc");
            c_pub_cur_http = col(c, "c_http");
            c_pub_cur_wymb = col(c, "c_wymb");
            c_pub_cur_wymbpic = col(c, "c_wymbpic");
            c_pub_cur_compname = col(c, "c_compname");
            c_pub_cur_address = col(c, "c_add");
            c_pub_cur_wxopenid = col(c, "c_wxopenid");
            c_pub_cur_wxunionid = col(c, "c_wxunionid");
            c_pub_cur_uservip = col(c, "c_vip");
            // The table may lack this column (see checktablecolumn); col would then ask the cursor
            // for index -1 and throw.
            if (c.getColumnIndex("c_xxtsflag") >= 0) {
                c_pub_cur_xxtsflag = col(c, "c_xxtsflag");
            }
        }
        c.close();
    }

    private String col(Cursor c, String name) {
        // SQL NULL becomes "", so the current-user fields never hold null.
        String s = c.getString(c.getColumnIndex(name));
        return s == null ? "" : s;
    }

    /** 旧版数据库的 user 表没有云推送标志列时补上 */
    public void checktablecolumn() {
        // Even with no rows the cursor knows the column names, so the check also works on an empty
        // table.
        Cursor c = db.rawQuery("select * from user limit 1", null);
        boolean has = c.getColumnIndex("c_xxtsflag") >= 0;
        c.close();
        if (!has) {
            // The default gives the new column '0' in every existing row.
            db.execSQL("alter table user add column c_xxtsflag text default '0'");
        }
    }

    /** 保存用户资料(35项)，该帐号记为当前登录 */
    public void UpdateSQLUser(String tmp_user, String tmp_mob, String tmp_nick, String tmp_name, String tmp_pass,
            String tmp_pic, String tmp_locpic, String tmp_sex, String tmp_age, String tmp_area,
            String tmp_areaname, String tmp_email, String tmp_rsgy, String tmp_walkkm, int tmp_login,
            int tmp_autologin, String tmp_b1, String tmp_b2, String tmp_b3, String tmp_b4, String tmp_xueli,
            String tmp_job, String tmp_wxid, String tmp_qq, String tmp_like, String tmp_desc, String tmp_http,
            String tmp_wymb, String tmp_wymbpic, String tmp_compname, String tmp_add, String tmp_b5,
            String tmp_wxopenid, String tmp_wxunionid, String tmp_vip) {
        // Must stay in the order of c_user_cols; a shifted value would be stored under the
        // neighbouring column.
        Object[] vals = {tmp_user, tmp_mob, tmp_nick, tmp_name, tmp_pass, tmp_pic, tmp_locpic, tmp_sex, tmp_age,
                tmp_area, tmp_areaname, tmp_email, tmp_rsgy, tmp_walkkm, tmp_login, tmp_autologin, tmp_b1, tmp_b2,
                tmp_b3, tmp_b4, tmp_xueli, tmp_job, tmp_wxid, tmp_qq, tmp_like, tmp_desc, tmp_http, tmp_wymb,
                tmp_wymbpic, tmp_compname, tmp_add, tmp_b5, tmp_wxopenid, tmp_wxunionid, tmp_vip};
        ContentValues cv = new ContentValues();
        for (int i = 0; i < c_user_cols.length; i++) {
            // Every value is stored as text: the ints 1 and 0 become "1" and "0", and a null
            // argument becomes the string "null".
            cv.put(c_user_cols[i], String.valueOf(vals[i]));
        }
        // Logs out every other account first, so readSQLUser's c_login=1 query finds only this one
        // when tmp_login is 1.
        db.execSQL("update user set c_login=0 where c_user<>?", new Object[]{tmp_user});
        // Updates by key and inserts only when no row matched, so two calls for the same c_user
        // still leave one row.
        if (db.update("user", cv, "c_user=?", new String[]{tmp_user}) == 0) {
            db.insert("user", null, cv);
        }
    }

    public void UpdateSQLUserXXTS(String tmp_user, String tmp_flag) {
        // Changes only the stored row; c_pub_cur_xxtsflag in memory is not touched.
        db.execSQL("update user set c_xxtsflag=? where c_user=?", new Object[]{tmp_flag, tmp_user});
    }

    /** 注销：清除当前用户及保存的登录 */
    public boolean userlogout() {
        // Keeps the row and its saved profile; only c_login goes to 0, so the next start loads no
        // user.
        db.execSQL("update user set c_login=0 where c_user=?", new Object[]{c_pub_cur_user});
        // Only the fields listed here are cleared; sex, age, area, email and the other profile
        // fields keep their old values. The method returns true in every case.
        c_pub_cur_user = c_pub_cur_name = c_pub_cur_pic = c_pub_cur_locpic = c_pub_cur_mob = "";
        c_pub_cur_wxopenid = c_pub_cur_wxunionid = c_pub_cur_uservip = c_pub_cur_wxid = "";
        c_pub_cur_walkkm = c_pub_cur_xxtsflag = "0";
        c_pub_userxj_count = c_pub_userjf_count = c_pub_userad_count = c_pub_userwt_count = "0";
        c_pub_user_zxfalg = "0";
        c_tmp_jfval_flag = "-1";
        c_cur_useradset = 0;
        return true;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void exitmain() {
        // Finishes every registered activity, then empties the list so none is finished twice.
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showpubToast(String tmp_text) {
        Toast.makeText(this, tmp_text, Toast.LENGTH_SHORT).show();
    }

    public void showpubDialog(Context ctx, String tmp_title, String tmp_text) {
        new AlertDialog.Builder(ctx).setTitle(tmp_title).setMessage(tmp_text)
                .setPositiveButton("确定", null).create().show();
    }

    public void progress_wait(Context ctx, int tmp_ms, int tmp_text) {
        // tmp_text is a string resource id. The dialog closes after tmp_ms milliseconds whatever
        // happens meanwhile. new Handler() binds to the calling thread, so the call must come from
        // a thread with a Looper, normally the main one.
        final ProgressDialog dialog = ProgressDialog.show(ctx, null, getString(tmp_text));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, tmp_ms);
    }

    public boolean checkApkExist(Context ctx, String tmp_package) {
        try {
            // Throws NameNotFoundException when the package is not installed, which maps to false.
            ctx.getPackageManager().getApplicationInfo(tmp_package, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 1: yyyy-MM-dd，其它: yyyy-MM-dd HH:mm:ss */
    public String GetNowDate(int tmp_lb) {
        // Formats with the device's time zone and default locale.
        return new SimpleDateFormat(tmp_lb == 1 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 网络图片的本地副本(PIC_TEMP_PATH 下)，没有时下载；不能下载时抛出 */
    public String getImageURI(String tmp_url) throws Exception {
        // The file name is the lowercase MD5 of the URL plus ".img". One URL therefore always maps
        // to one cache file, and once that file exists it is not downloaded again.
        File file = new File(PIC_TEMP_PATH + MD5.lowMD5(tmp_url) + ".img");
        if (!file.exists()) {
            downfile(tmp_url, file);
        }
        return file.getPath();
    }

    private void downfile(String tmp_url, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(tmp_url).openConnection();
        // Waits up to 6 s to connect and up to 30 s for each read.
        conn.setConnectTimeout(6000);
        conn.setReadTimeout(30000);
        // Any status other than 200 throws before any file is created.
        if (conn.getResponseCode() != 200) {
            conn.disconnect();
            throw new Exception("http " + conn.getResponseCode() + " " + tmp_url);
        }
        // Writes into name.tmp and renames at the end, so the final name appears only for a
        // complete download; getImageURI's exists check relies on that.
        File tmp_file = new File(file.getPath() + ".tmp");
        pubfunc.copystream(conn.getInputStream(), new FileOutputStream(tmp_file));
        conn.disconnect();
        // On a failed rename the .tmp file stays behind and the caller gets an exception.
        if (!tmp_file.renameTo(file)) {
            throw new Exception("rename " + file);
        }
    }

    /** 文件的缩放位图(tmp_w、tmp_h 大于0时)，没有文件或不能解码时为 null */
    public Bitmap PicdecodeFile_2(String tmp_path, int tmp_w, int tmp_h) {
        // A null, empty or nonexistent path gives null without decoding.
        if (tmp_path == null || tmp_path.length() == 0 || !new File(tmp_path).exists()) {
            return null;
        }
        // Decodes the full-size image first, then makes a second, scaled copy; decodeFile itself
        // gives null for data it cannot read.
        Bitmap bmp = BitmapFactory.decodeFile(tmp_path);
        // Scaling ignores the aspect ratio: an 800 x 600 picture with tmp_w 100 and tmp_h 100
        // becomes 100 x 100. If either size is 0 or less, the original size is kept.
        if (bmp != null && tmp_w > 0 && tmp_h > 0) {
            bmp = Bitmap.createScaledBitmap(bmp, tmp_w, tmp_h, true);
        }
        return bmp;
    }

    /** tmp_format 0: PNG，其它: JPEG */
    public byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, int tmp_format, int tmp_quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The quality value has no effect for PNG, which is lossless.
        bmp.compress(tmp_format == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, tmp_quality, out);
        // After recycling, the caller must not draw or read bmp again.
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    public String weixin_buildTransaction(String type) {
        // Appends the current time in milliseconds to type, or uses the time alone for null. Two
        // calls in the same millisecond give the same string.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /** 系统最后已知位置 */
    public void readlocationclient() {
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Tries the enabled providers in the order returned and keeps the first last-known
            // fix. No new fix is requested, so the position can be old or absent.
            for (String provider : lm.getProviders(true)) {
                Location loc = lm.getLastKnownLocation(provider);
                if (loc != null) {
                    c_pub_cur_latitude = loc.getLatitude();
                    c_pub_cur_longitude = loc.getLongitude();
                    return;
                }
            }
        } catch (SecurityException e) {
        }
    }

    /** ping 设置 pub_webdomain 中的网站，最快回应的存入 c_pub_cur_webmain_m */
    public void readpingwebserver() {
        // Hosts are tried one by one, each with up to 3 s to connect and 3 s to read, so the call
        // can block for a long time.
        long best = Long.MAX_VALUE;
        for (String host : getString(R.string.pub_webdomain).split(",")) {
            long start = System.currentTimeMillis();
            // Only a body of exactly "ok" counts. Example: host A answers in 120 ms and host B in
            // 80 ms. A is stored first with best 120, then B replaces it with 80. If no host
            // answers, the previous value stays.
            if (pubfunc.getContent(host + "/ping.asp", "utf-8", 3).equals("ok")
                    && System.currentTimeMillis() - start < best) {
                best = System.currentTimeMillis() - start;
                c_pub_cur_webmain_m = host;
            }
        }
    }

    /** 读服务器 XML：tmp_query 加上当天的 c_ac/c_acdate；读取失败时为 "" */
    public String readpubxml(String tmp_query) {
        // Prefers the host picked by readpingwebserver and falls back to the first configured
        // host.
        String tmp_weburl = c_pub_cur_webmain_m.length() == 0 ? c_pub_webdomain_m : c_pub_cur_webmain_m;
        String tmp_date = GetNowDate(1);
        // c_ac is the MD5 of a fixed prefix plus today's yyyy-MM-dd, and c_acdate carries the same
        // date string. tmp_query is appended as given, with no URL encoding.
        String xml = pubfunc.getContent(tmp_weburl + c_read_pubxml_url + "?" + tmp_query + "&c_ac="
                + MD5.lowMD5("YOUR_PUBDATA_SALT_" + tmp_date) + "&c_acdate=" + tmp_date, "utf-8", 6);
        // Every getContent failure turns into "", which xmlroot then fails to parse.
        return xml.equals("http_error_400") ? "" : xml;
    }

    public Element xmlroot(String xml) throws Exception {
        // Parses the text as UTF-8. An empty or malformed string throws, and each caller's catch
        // treats that as a failed read.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("utf-8"))).getDocumentElement();
    }

    /** 标签的值，没有或为 "0" 时为 "" */
    private String xmltext(Element root, String tag) {
        NodeList list = root.getElementsByTagName(tag);
        // Takes the first element with that tag anywhere in the tree.
        String s = list.getLength() == 0 ? "" : list.item(0).getTextContent();
        // A value of "0" counts as missing; for example, <error>0</error> gives "" and so means no
        // error.
        return s.equals("0") ? "" : s;
    }

    /** 用户广告数据；"18" 时同时更新四个计数、投放状态、注销标志 */
    public String readwebuseraddata(String tmp_lb, String tmp_user) {
        String xml = readpubxml("c_lb=" + tmp_lb + "&c_uid=" + tmp_user);
        // Only category "18" is parsed; for any other category the XML is just returned.
        if (tmp_lb.equals("18")) {
            try {
                Element root = xmlroot(xml);
                if (xmltext(root, "error").length() == 0) {
                    // These tags are required. If one is missing, item(0) is null and the call
                    // throws. The catch then leaves the counters already set updated, while
                    // c_cur_useradset keeps its old value.
                    c_pub_userxj_count = root.getElementsByTagName("xjcount").item(0).getTextContent();
                    c_pub_userjf_count = root.getElementsByTagName("jfcount").item(0).getTextContent();
                    c_pub_userad_count = root.getElementsByTagName("adcount").item(0).getTextContent();
                    c_pub_userwt_count = root.getElementsByTagName("wtcount").item(0).getTextContent();
                    c_pub_userwt_tgzt = root.getElementsByTagName("tgzt").item(0).getTextContent();
                    c_pub_user_zxfalg = root.getElementsByTagName("zxflag").item(0).getTextContent();
                    c_cur_useradset = 1;
                }
            } catch (Exception e) {
            }
        }
        return xml;
    }

    public String readwebuserzwtjata(String tmp_lb, String tmp_user) {
        return readpubxml("c_lb=" + tmp_lb + "&c_uid=" + tmp_user);
    }

    /** 服务站数据：设置 c_tmp_jfval_flag，不能读时保持不变 */
    public void readuserzwtjdatatoxml(String xml) {
        try {
            Element root = xmlroot(xml);
            if (xmltext(root, "error").length() == 0) {
                // A missing jfval tag throws into the catch and leaves c_tmp_jfval_flag as it was.
                c_tmp_jfval_flag = root.getElementsByTagName("jfval").item(0).getTextContent();
            }
        } catch (Exception e) {
        }
    }

    public String readwebauyousetdata() {
        // Category 20 with no user id; readwebauyousetdatatoxml parses the result.
        return readpubxml("c_lb=20");
    }

    /**
     * 动态设置：不能读时 "@error@"；没有新版本时 ""；否则为更新说明，下载地址存入
     * c_pub_App_downurl。
     */
    public String readwebauyousetdatatoxml(String xml) {
        try {
            Element root = xmlroot(xml);
            if (xmltext(root, "error").length() > 0) {
                return "@error@";
            }
            // Tags read with getElementsByTagName are required, and a missing one throws into the
            // catch. Tags read with xmltext are optional and turn "0" into "".
            c_cur_tz_flag = root.getElementsByTagName("tz_flag").item(0).getTextContent();
            c_cur_tz_pic = xmltext(root, "tz_pic");
            c_cur_tz_azurl = xmltext(root, "tz_azurl");
            c_cur_jf_isktsy = root.getElementsByTagName("jf_isktsy").item(0).getTextContent();
            c_cur_feng_show = root.getElementsByTagName("feng_show").item(0).getTextContent();
            c_cur_dhcd_flag = xmltext(root, "dhcd_flag");
            c_cur_show_iscyq = root.getElementsByTagName("show_iscyq").item(0).getTextContent();
            c_cur_hyfy_grhy = xmltext(root, "hyfy_grhy");
            c_pub_zx_qq = xmltext(root, "zx_qq");
            c_pub_zx_wx = xmltext(root, "zx_wx");
            c_pub_wxlogin_flag = root.getElementsByTagName("wxlogin_flag").item(0).getTextContent();
            c_pub_wxfxfs_flag = root.getElementsByTagName("wxfxfs_flag").item(0).getTextContent();
            c_pub_App_updatemode = root.getElementsByTagName("app_updatemode").item(0).getTextContent();
            c_pub_App_downurl = xmltext(root, "app_url");
            // A non-numeric app_version also ends in "@error@", after the fields above were
            // already updated.
            int tmp_version = Integer.parseInt(root.getElementsByTagName("app_version").item(0).getTextContent());
            // Example: app_version 12, installed versionCode 11 and a non-empty app_url return
            // app_text, or "发现新版本" when app_text is empty. An equal or older version, or no URL,
            // returns "".
            if (tmp_version > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode
                    && c_pub_App_downurl.length() > 0) {
                String tmp_text = xmltext(root, "app_text");
                return tmp_text.length() == 0 ? "发现新版本" : tmp_text;
            }
            return "";
        } catch (Exception e) {
            return "@error@";
        }
    }

    /**
     * 更新提示框；"立即更新" 在后台下载 c_pub_App_downurl 到 PIC_TEMP_PATH+down_file，完成时
     * 广播 c_send_sort "2"，失败时 "1" 并带回 tmp_text。
     */
    public void apk_updatedown(Context ctx, final String tmp_text, String tmp_mode) {
        // ctx must be an Activity that can host a dialog. The download itself runs on its own
        // thread and reports only through the broadcast.
        new AlertDialog.Builder(ctx).setTitle("发现新版本").setMessage(tmp_text)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showpubToast("正在后台下载新版本...");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Receivers tell the outcome by c_send_sort: "2" means done, and
                                // "1" means failed, with the update text attached.
                                Intent intent = new Intent("android.intent.action.auyoujfsqdown");
                                try {
                                    File file = new File(PIC_TEMP_PATH + down_file);
                                    // Removes any earlier package first, so after a failed
                                    // download no stale package is left at this path.
                                    file.delete();
                                    downfile(c_pub_App_downurl, file);
                                    intent.putExtra("c_send_sort", "2");
                                } catch (Exception e) {
                                    intent.putExtra("c_send_sort", "1");
                                    intent.putExtra("c_send_text", tmp_text);
                                }
                                // Sent from the worker thread in every case, success or failure.
                                sendBroadcast(intent);
                            }
                        }).start();
                    }
                }).setNegativeButton("以后再说", null).create().show();
    }
}
