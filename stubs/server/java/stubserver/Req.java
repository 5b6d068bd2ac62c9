// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request. {@link #p} finds a parameter in the query string (G), then the form body (F), then a
 * JSON object body (J). The app builds query strings by plain concatenation and OkHttp only
 * percent-encodes them, so query values get their %XX escapes decoded and nothing else ('+' stays).
 */
public final class Req {

    public final String method;
    /** Path below /ceoAPP/api/, e.g. "user/login.do". */
    public final String path;
    /** The query string as sent (upload.do carries the bare token there). */
    public final String rawQuery;
    public final Headers headers;
    public final byte[] body;

    private final Map<String, String> query;
    private final Map<String, String> form = new HashMap<>();
    private JsonObject json;

    Req(String method, String path, String rawQuery, Headers headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.rawQuery = rawQuery == null ? "" : rawQuery;
        this.headers = headers;
        this.body = body;
        this.query = pairs(this.rawQuery, false);
        String type = header("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type != null && type.startsWith("application/json") && text.startsWith("{")) {
            json = JsonParser.parseString(text).getAsJsonObject();
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(pairs(text, true));
        }
    }

    /** The named parameter as text, or null when it was not sent. */
    public String p(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (form.containsKey(name)) {
            return form.get(name);
        }
        JsonElement e = json == null ? null : json.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The named parameter, or "" when it was not sent. */
    public String s(String name) {
        String v = p(name);
        return v == null ? "" : v;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    private static Map<String, String> pairs(String text, boolean form) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k, form), decode(v, form));
        }
        return map;
    }

    /** Form bodies: standard decoding. Query strings: %XX only; a stray '%' stays as it is. */
    static String decode(String s, boolean form) {
        if (form) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IllegalArgumentException | UnsupportedEncodingException e) {
                return s;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); ) {
            if (s.charAt(i) == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 3;
            } else {
                int end = i + Character.charCount(s.codePointAt(i));
                byte[] b = s.substring(i, end).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
                i = end;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }
}
