// Backend stand-in: one parsed request (JSON body or multipart form, headers, query, uploaded files).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {

    /** Header that carries the session token of a signed request (see base.ApiHeaders). */
    public static final String TOKEN_HEADER = "token";
    /** Header that carries the logged-in user's id of a signed request. */
    public static final String USER_ID_HEADER = "userId";

    private final BackendServer server;
    private final String method;
    private final String path;
    private final Headers headers;
    private final Map<String, String> query;
    private final JSONObject body;
    private final Map<String, byte[]> files;

    Req(BackendServer server, String method, String path, Headers headers, Map<String, String> query,
        JSONObject body, Map<String, byte[]> files) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.query = query;
        this.body = body;
        this.files = files;
    }

    static Req read(BackendServer server, HttpExchange ex) throws IOException {
        byte[] raw = readAll(ex.getRequestBody());
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JSONObject body = new JSONObject(true);
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(raw, boundary(type), body, files);
        } else if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            body.putAll(parseQuery(new String(raw, StandardCharsets.UTF_8)));
        } else {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                body = JSON.parseObject(text);
            }
        }
        return new Req(server, ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestHeaders(), query,
                body, files);
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** The JSON body (for a multipart request: its text parts). Never null. */
    public JSONObject body() {
        return body;
    }

    /** A body field, or else a query parameter; null when neither is there. */
    public String field(String key) {
        String v = body.getString(key);
        return v != null ? v : query.get(key);
    }

    /** A body field (or query parameter) that must be non-empty; refused with msg otherwise. */
    public String require(String key, String msg) throws Refusal {
        String v = field(key);
        if (v == null || v.trim().isEmpty()) {
            throw Refusal.refused(msg);
        }
        return v.trim();
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public Map<String, String> query() {
        return Collections.unmodifiableMap(query);
    }

    /** Uploaded files: part name → bytes. */
    public Map<String, byte[]> files() {
        return Collections.unmodifiableMap(files);
    }

    public BackendState state() {
        return server.state();
    }

    /**
     * The logged-in user of this request, from the session token the app sends. A missing or stale token
     * (or a user-id header naming someone else) is refused with 20001.
     */
    public User user() throws Refusal {
        User u = server.state().sessionUser(header(TOKEN_HEADER));
        if (u == null) {
            throw new Refusal(Refusal.SESSION_INVALID, "登录已失效，请重新登录");
        }
        String userId = header(USER_ID_HEADER);
        if (userId != null && !userId.isEmpty() && !userId.equals(u.id)) {
            throw new Refusal(Refusal.SESSION_INVALID, "登录已失效，请重新登录");
        }
        return u;
    }

    /**
     * An absolute URL on this server for a path it serves (pages, files): the host the app reached it by.
     * Values that already carry a scheme are returned as they are.
     */
    public String url(String pathOrUrl) {
        if (pathOrUrl == null || pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return pathOrUrl;
        }
        String host = header("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + server.port();
        }
        return "http://" + host + pathOrUrl;
    }

    // ---- parsing ----

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return null;
    }

    /**
     * Splits a multipart/form-data body. Parts with a filename go to files; other parts are text fields of
     * the body.
     */
    private static void parseMultipart(byte[] raw, String boundary, JSONObject body, Map<String, byte[]> files) {
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipLineEnd(raw, start);
            int next = indexOf(raw, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && raw[end - 2] == '\r' && raw[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && raw[end - 1] == '\n') {
                end -= 1;
            }
            readPart(raw, start, end, body, files);
            pos = next;
        }
    }

    private static void readPart(byte[] raw, int start, int end, JSONObject body, Map<String, byte[]> files) {
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int headEnd = indexOf(raw, sep, start);
        int dataStart;
        if (headEnd < 0 || headEnd > end) {
            sep = "\n\n".getBytes(StandardCharsets.ISO_8859_1);
            headEnd = indexOf(raw, sep, start);
            if (headEnd < 0 || headEnd > end) {
                return;
            }
        }
        dataStart = headEnd + sep.length;
        String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
        String name = null;
        String filename = null;
        for (String line : head.split("\r?\n")) {
            if (line.toLowerCase().startsWith("content-disposition:")) {
                name = param(line, "name");
                filename = param(line, "filename");
            }
        }
        if (name == null) {
            return;
        }
        byte[] data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(raw, dataStart, data, 0, data.length);
        if (filename != null) {
            files.put(name, data);
        } else {
            body.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String param(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] raw, int i) {
        if (i < raw.length && raw[i] == '\r') {
            i++;
        }
        if (i < raw.length && raw[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] raw, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= raw.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (raw[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
