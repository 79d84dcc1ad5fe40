// Backend stand-in: small helpers shared by the certification, contract, order and bill-back handlers.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

final class ApiSupport {

    private ApiSupport() {
    }

    /** The session user, with reviews that have come due completed. */
    static User user(Req r) throws Refusal {
        User u = r.user();
        r.state().settle(u);
        return u;
    }

    static JSONObject orderedObject() {
        return new JSONObject(true);
    }

    /** A fresh number: prefix, today's date and a running id. */
    static String number(BackendState st, String prefix) {
        return prefix + BackendState.date(st.now()).replace("-", "") + String.format("%06d", st.nextId());
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Stores an uploaded file on the server, served at a path under the user's folder; returns the path. */
    static String store(BackendServer s, BackendState st, User u, String part, byte[] bytes) {
        String type = "application/octet-stream";
        String ext = "bin";
        if (bytes.length > 3 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8) {
            type = "image/jpeg";
            ext = "jpg";
        } else if (bytes.length > 8 && (bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            type = "image/png";
            ext = "png";
        } else if (part.endsWith("Pic")) {
            type = "image/jpeg";
            ext = "jpg";
        }
        String path = "/files/users/" + u.id + "/" + part + "-" + st.nextId() + "." + ext;
        s.serve(path, type, bytes);
        return path;
    }

    /** An uploaded file that must be there and not empty; refused with msg otherwise. */
    static byte[] file(Req r, String part, String msg) throws Refusal {
        byte[] b = r.files().get(part);
        if (b == null || b.length == 0) {
            throw Refusal.refused(msg);
        }
        return b;
    }

    /** Text made safe for an HTML page. */
    static String html(Object o) {
        String s = String.valueOf(o);
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String money(double v) {
        return String.format("%.2f", Money.round(v));
    }
}
