package com.belletra.android.utils;

import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * HttpURLConnection helpers behind the request classes: GET connections with three timeouts, form
 * POSTs, and reading the (optionally gzip) reply as UTF-8 text.
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";

    /**
     * Milliseconds: 10 s normal, 5 s short, 30 s long.
     */
    public static final int TIMEOUT = 10000;
    public static final int SHORT_TIMEOUT = 5000;
    public static final int LONG_TIMEOUT = 30000;

    /**
     * Connected GET with the normal timeout, or null when the server cannot be reached.
     */
    public static HttpURLConnection getConnection(String url) {
        return getConnection(url, TIMEOUT);
    }

    public static HttpURLConnection getShortConnection(String url) {
        return getConnection(url, SHORT_TIMEOUT);
    }

    public static HttpURLConnection getLongConnection(String url) {
        return getConnection(url, LONG_TIMEOUT);
    }

    /**
     * POSTs params (already "a=b&c=d") as a form body and returns the connection to read the reply
     * from, or null when the request could not be sent.
     */
    public static HttpURLConnection getConnection(String url, String params) {
        try {
            // POST URLs are escaped the same way as GET URLs.
            return openPost(new URL(deviceUrl(url)), params, TIMEOUT);
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Reads the whole reply body as UTF-8, unzipping it when the server sent it gzip-encoded, then
     * closes the connection.
     */
    public static String getJsonFromServer(HttpURLConnection conn) throws IOException {
        // Decoded as UTF-8 whatever charset the Content-Type names.
        return new String(readBody(conn), "UTF-8");
    }

    /**
     * Reads the whole reply body, unzipping it when the server sent it gzip-encoded, then closes
     * the connection.
     */
    static byte[] readBody(HttpURLConnection conn) throws IOException {
        InputStream in = null;
        try {
            in = conn.getInputStream();
            // Unzipped only when the header says gzip. setCommonProperties asks for gzip only when
            // Constants.SUPPORT_GZIP is set.
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int len;
            while ((len = in.read(temp)) != -1) {
                buffer.write(temp, 0, len);
            }
            return buffer.toByteArray();
        } finally {
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
    }

    /**
     * POSTs params as a form body to url and returns the reply text.
     */
    public static String getPostJosnFromServer(URL url, String params) throws IOException {
        // This URL goes through unchanged; it does not pass through deviceUrl.
        return getJsonFromServer(openPost(url, params, TIMEOUT));
    }

    private static HttpURLConnection getConnection(String url, int timeout) {
        if (url == null) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            // Escaped before new URL, so raw Chinese text and spaces in the query become percent
            // escapes.
            conn = (HttpURLConnection) new URL(deviceUrl(url)).openConnection();
            setCommonProperties(conn, timeout);
            conn.setRequestMethod("GET");
            // Connecting here makes an unreachable server show up as null now rather than at read
            // time.
            conn.connect();
            return conn;
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
            // conn is still null when the URL itself is malformed, because new URL throws before
            // openConnection.
            if (conn != null) {
                conn.disconnect();
            }
            return null;
        }
    }

    /**
     * The URL as Android's HttpURLConnection (OkHttp) sends it: the request classes put raw values
     * in the query (Chinese text, spaces), which it percent-encodes as UTF-8; escapes stay as they are.
     */
    static String deviceUrl(String url) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Each UTF-8 byte is judged on its own. "上" is E4 B8 8A and becomes "%E4%B8%8A"; a space
        // becomes "%20".
        for (byte b : url.getBytes("UTF-8")) {
            // Java bytes are signed; the mask turns 0xE4 into 228 instead of -28.
            int c = b & 0xff;
            // Control bytes, space, DEL, non-ASCII bytes, quotes and angle brackets are escaped.
            // '%', '&' and '=' are kept, so existing escapes and query separators survive.
            if (c <= 0x20 || c >= 0x7f || c == '"' || c == '<' || c == '>') {
                // forDigit gives lowercase letters, so 0xE4 would read "e4"; both digits are
                // uppercased.
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static HttpURLConnection openPost(URL url, String params, int timeout) throws IOException {
        // A null params sends an empty body. Content-Length counts bytes, not chars: "城市" is 6
        // bytes.
        byte[] body = (params == null ? "" : params).getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        setCommonProperties(conn, timeout);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Length", String.valueOf(body.length));
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
        } catch (IOException e) {
            // The caller never receives this connection, so it is released here before the error
            // is rethrown.
            conn.disconnect();
            throw e;
        }
        return conn;
    }

    private static void setCommonProperties(HttpURLConnection conn, int timeout) {
        if (Constants.SUPPORT_GZIP) {
            conn.setRequestProperty("Accept-Encoding", "gzip");
        } else {
            conn.setRequestProperty("Accept-Encoding", "default");
        }
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setUseCaches(false);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
    }
}
