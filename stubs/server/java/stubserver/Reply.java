// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One answer. The usual one is the envelope {"code":"200","msg":"...","data":...}: callers read
 * code and msg with org.json getString, so both are always there (data may be null). Written on
 * one line: the upload caller parses each line of the body on its own.
 */
public final class Reply {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    int status = 200;
    final String contentType;
    final byte[] body;

    private Reply(String contentType, byte[] body) {
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply ok(Object data) {
        return envelope("200", "成功", data);
    }

    public static Reply ok(String msg, Object data) {
        return envelope("200", msg, data);
    }

    public static Reply fail(String code, String msg) {
        return envelope(code, msg, null);
    }

    public static Reply envelope(String code, String msg, Object data) {
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("code", code);
        root.put("msg", msg);
        root.put("data", data);
        return json(root);
    }

    /** Any other JSON shape, as it is (e.g. admin/grid.do's bare {"rows":[...]}). */
    public static Reply json(Object root) {
        return new Reply("application/json; charset=utf-8", GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(contentType, body);
    }

    public Reply status(int status) {
        this.status = status;
        return this;
    }
}
