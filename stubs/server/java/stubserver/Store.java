// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory database: named tables of JSON rows, seeded from data.json (class path /data.json,
 * else the file stubs/server/data.json). In the seed, "${root}" stands for the server's root URL,
 * keys starting with "_" are notes, and "_keys" names a table's id column when it is not "id".
 * Uploaded file bytes are kept in {@link #files}. Handlers run one at a time (the server locks the store).
 */
public final class Store {

    private final Map<String, Table> tables = new HashMap<>();
    private final Map<String, String> keys = new HashMap<>();
    /** Uploaded bytes by stored file name. */
    public final Map<String, byte[]> files = new HashMap<>();

    static Store load(String root) throws IOException {
        String text;
        try (InputStream in = Store.class.getResourceAsStream("/data.json")) {
            text = in != null ? new String(StubServer.readAll(in), StandardCharsets.UTF_8)
                    : new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8);
        }
        JsonObject seed = JsonParser.parseString(text.replace("${root}", root)).getAsJsonObject();
        Store store = new Store();
        if (seed.has("_keys")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("_keys").entrySet()) {
                store.keys.put(e.getKey(), e.getValue().getAsString());
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                Table t = store.table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    t.rows.add(row.getAsJsonObject());
                }
            }
        }
        return store;
    }

    /** The named table (an empty one the first time a table without seed rows is asked for). */
    public Table table(String name) {
        Table t = tables.get(name);
        if (t == null) {
            t = new Table(keys.containsKey(name) ? keys.get(name) : "id");
            tables.put(name, t);
        }
        return t;
    }

    /** The text of a cell ("" for a missing or null one): numbers and strings compare alike. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double num(JsonObject row, String field) {
        String s = str(row, field);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** A copy of the row holding only the given columns (missing ones as null). */
    public static JsonObject pick(JsonObject row, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            out.add(f, row.has(f) ? row.get(f).deepCopy() : null);
        }
        return out;
    }

    /** A table: rows in insertion order, with a numeric id column. */
    public static final class Table {
        public final String key;
        public final List<JsonObject> rows = new ArrayList<>();

        Table(String key) {
            this.key = key;
        }

        public List<JsonObject> where(String field, Object value) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : rows) {
                if (str(row, field).equals(String.valueOf(value))) {
                    out.add(row);
                }
            }
            return out;
        }

        public JsonObject first(String field, Object value) {
            List<JsonObject> found = where(field, value);
            return found.isEmpty() ? null : found.get(0);
        }

        public JsonObject get(Object id) {
            return first(key, id);
        }

        /** Adds the row, giving it the next id when it has none; returns it. */
        public JsonObject insert(JsonObject row) {
            if (!row.has(key)) {
                long max = 0;
                for (JsonObject r : rows) {
                    max = Math.max(max, (long) num(r, key));
                }
                row.addProperty(key, max + 1);
            }
            rows.add(row);
            return row;
        }
    }
}
