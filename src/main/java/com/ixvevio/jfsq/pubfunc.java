/*
 * Blocking HTTP helpers. getContent fetches a whole response body as a string and turns every
 * failure into the marker "http_error_400"; readpubxml maps that marker to "", and
 * readpingwebserver treats it as no answer. copystream moves bytes from one stream to another,
 * then closes both, and pubapplication.downfile also uses it to write downloads.
 */
package com.ixvevio.jfsq;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class pubfunc {

    /**
     * HTTP GET of tmp_url, the body read as tmp_charset. Any failure (no answer within
     * tmp_seconds, a status other than 200) gives "http_error_400".
     */
    public static String getContent(String tmp_url, String tmp_charset, int tmp_seconds) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(tmp_url).openConnection();
            // Seconds become milliseconds, so 3 gives 3000, applied separately to connecting and
            // to each read.
            conn.setConnectTimeout(tmp_seconds * 1000);
            conn.setReadTimeout(tmp_seconds * 1000);
            if (conn.getResponseCode() != 200) {
                conn.disconnect();
                return "http_error_400";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copystream(conn.getInputStream(), out);
            conn.disconnect();
            return out.toString(tmp_charset);
        } catch (Exception e) {
            // Malformed URLs, network errors, an unknown charset and network use on the main
            // thread all end here.
            return "http_error_400";
        }
    }

    /** Copies in to out, then closes both. */
    static void copystream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // Stops at end of stream, when read returns -1.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // Closing out here also closes a caller's FileOutputStream, so the caller must not write
        // to it afterwards.
        in.close();
        out.close();
    }
}
