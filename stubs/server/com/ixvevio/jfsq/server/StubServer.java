// A small stand-in for the app's own web server (which cannot be had): answers what the app fetches, from stubs/server/data/stubdata.properties.
package com.ixvevio.jfsq.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class StubServer {
    static final String DATA_DIR = "stubs/server/data";
    static final String SALT = "YOUR_PUBDATA_SALT_";
    static final String[] PROFILE = {"name", "areano", "areaname", "userpic", "usersex", "userage", "email", "rsgy",
            "userkm", "c_compname", "c_add", "c_xueli", "c_job", "c_mob", "c_qq", "c_yahoo", "userwymb", "c_openid",
            "c_unionid", "c_vip", "c_like", "c_describ", "c_chinhttp"};
    static final String[] COUNTERS = {"xjcount", "jfcount", "adcount", "wtcount", "tgzt", "zxflag"};
    static final String[] SETTINGS = {"tz_flag", "tz_pic", "tz_azurl", "jf_isktsy", "feng_show", "dhcd_flag",
            "show_iscyq", "hyfy_grhy", "zx_qq", "zx_wx", "wxlogin_flag", "wxfxfs_flag", "app_version", "app_text",
            "app_url", "app_updatemode"};
    static final String[] LIST_FIELDS = {"c_mpflag", "c_jfflag", "c_adflag"};

    public final Properties data = new Properties();
    private final HttpServer server;

    private StubServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(new File(DATA_DIR, "stubdata.properties").toPath()),
                StandardCharsets.UTF_8)) {
            data.load(r);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/pubxml.asp", this::pubxml);
        server.createContext("/img/", ex -> file(ex, "img", "image/png"));
        server.createContext("/down/", ex -> file(ex, "down", "application/vnd.android.package-archive"));
        server.createContext("/ping.asp", ex -> send(ex, 200, "text/plain; charset=utf-8", bytes("ok")));
        server.createContext("/", ex -> send(ex, 404, "text/plain; charset=utf-8", bytes("not found")));
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] a) throws IOException {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 18080;
        start(port);
        System.out.println("stub server on port " + port);
    }

    private void pubxml(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String h = ex.getRequestHeaders().getFirst("Host");
        String host = "http://" + (h != null ? h : "127.0.0.1:" + server.getAddress().getPort());
        String lb = q.getOrDefault("c_lb", "");
        String acc = q.getOrDefault("c_uid", "");
        StringBuilder x = new StringBuilder("<root>");
        if (!tokenOk(q.get("c_ac"), q.get("c_acdate"))) {
            x.append(tag("error", "2"));
        } else if (lb.equals("20")) {
            x.append(tag("error", "0"));
            for (String k : SETTINGS) {
                String v = data.getProperty("set." + k, "");
                if (!v.isEmpty() && k.equals("tz_pic")) v = host + "/img/" + v;
                if (!v.isEmpty() && k.equals("app_url")) v = host + "/down/" + v;
                x.append(tag(k, v));
            }
        } else if (!"|0|18|28|31|40|".contains("|" + lb + "|") || lb.isEmpty()) {
            x.append(tag("error", "9"));
        } else if (data.getProperty("user." + acc + ".name") == null) {
            x.append(tag("error", "1"));
        } else if (lb.equals("0")) {
            x.append(tag("error", "0"));
            for (String k : PROFILE) {
                String v = user(acc, k);
                if (k.equals("userpic") && !v.isEmpty()) v = host + "/img/" + v;
                x.append(tag(k, v));
            }
        } else if (lb.equals("18")) {
            x.append(tag("error", "0"));
            for (String k : COUNTERS) x.append(tag(k, user(acc, k)));
        } else if (lb.equals("28")) {
            x.append(tag("error", "0")).append(tag("jfval", user(acc, "jfval")));
        } else if (lb.equals("31")) {
            String lists = user(acc, "lists");
            String[] entries = lists.isEmpty() ? new String[0] : lists.split(";");
            x.append(tag("error", "0")).append(tag("date_count", String.valueOf(entries.length)));
            for (String e : entries) {
                String[] f = e.split(",", -1);
                x.append("<lists>");
                for (int i = 0; i < LIST_FIELDS.length; i++) x.append(tag(LIST_FIELDS[i], i < f.length ? f[i].trim() : ""));
                x.append("</lists>");
            }
        } else {
            // lb 40: bind the WeChat code to the account (kept in memory only)
            String union = data.getProperty("wxcode." + q.getOrDefault("c_code", ""), "");
            if (union.isEmpty()) {
                x.append(tag("error", "3"));
            } else {
                data.setProperty("user." + acc + ".c_unionid", union);
                x.append(tag("error", "0")).append(tag("c_unionid", union));
            }
        }
        x.append("</root>");
        send(ex, 200, "text/xml; charset=utf-8", bytes(x.toString()));
    }

    private String user(String acc, String field) {
        return data.getProperty("user." + acc + "." + field, "");
    }

    private void file(HttpExchange ex, String dir, String type) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        File f = new File(new File(DATA_DIR, dir), name);
        if (name.isEmpty() || name.startsWith(".") || !f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", bytes("not found"));
        } else {
            send(ex, 200, type, Files.readAllBytes(f.toPath()));
        }
    }

    static boolean tokenOk(String ac, String acdate) {
        if (ac == null || acdate == null || !acdate.equals(LocalDate.now().toString())) return false;
        return ac.equals(md5(SALT + acdate));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes(s))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i);
            String v = i < 0 ? "" : part.substring(i + 1);
            try {
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                q.put(k, v);
            }
        }
        return q;
    }

    static String tag(String name, String value) {
        if (value == null || value.isEmpty()) value = "0";
        return "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
