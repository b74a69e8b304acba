// Stands in for the product's API servers: their data (stubs/server/data) and the common work of the endpoints.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The data files, read at start as name (file name less ".json") -> JSON, and kept in memory:
 * what a handler adds to a list is seen by later reads. Helpers for filtering, paging, finding,
 * adding and verification codes.
 */
public final class Data {
    private static final Gson GSON = new Gson();
    private static final Map<String, JsonObject> FILES = new HashMap<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Random RANDOM = new Random();

    private Data() {
    }

    static synchronized void load(File dir) throws IOException {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data folder " + dir.getAbsolutePath());
        }
        for (File f : files) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            FILES.put(f.getName().substring(0, f.getName().length() - 5), new JsonParser().parse(text).getAsJsonObject());
        }
    }

    /** The data file "name.json" (its first key, "_", says what it stands in for). */
    public static JsonObject file(String name) {
        JsonObject o = FILES.get(name);
        if (o == null) {
            throw new IllegalArgumentException("no data file " + name + ".json");
        }
        return o;
    }

    /** The list under key in data file name; the same list each time, so added items stay. */
    public static JsonArray list(String name, String key) {
        return file(name).getAsJsonArray(key);
    }

    /** A JSON object from name, value pairs; values may be JsonElements, strings, numbers, maps or beans. */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    /** A copy of the item with only the named fields (as they are in it). */
    public static JsonObject pick(JsonObject item, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            if (item.has(f)) {
                o.add(f, item.get(f));
            }
        }
        return o;
    }

    /** A field as a string ("" when missing or null); "a.b" reads field b of object a. */
    public static String str(JsonObject item, String field) {
        JsonElement e = get(item, field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonElement get(JsonObject item, String field) {
        JsonElement e = item;
        for (String part : field.split("\\.")) {
            if (e == null || !e.isJsonObject()) {
                return null;
            }
            e = e.getAsJsonObject().get(part);
        }
        return e;
    }

    /**
     * The items whose field equals value (or, for a list field, holds it). An empty value is no
     * condition: all items are kept, as the app sends "" for "不限".
     */
    public static JsonArray filter(JsonArray items, String field, String value) {
        if (value == null || value.isEmpty()) {
            return items;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonElement f = get(e.getAsJsonObject(), field);
            boolean hit = !(f != null && f.isJsonArray()) && str(e.getAsJsonObject(), field).equals(value);
            for (JsonElement x : f != null && f.isJsonArray() ? f.getAsJsonArray() : new JsonArray()) {
                hit |= x.isJsonPrimitive() && x.getAsString().equals(value);
            }
            if (hit) {
                out.add(e);
            }
        }
        return out;
    }

    /** The items one of whose fields contains the keyword; an empty keyword keeps all. */
    public static JsonArray search(JsonArray items, String keyword, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return items;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            for (String f : fields) {
                if (str(e.getAsJsonObject(), f).contains(keyword.trim())) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }

    /** The items whose numeric field lies in range "lo-hi" (lo <= v < hi; "200-" has no top); "" keeps all. */
    public static JsonArray range(JsonArray items, String field, String range) {
        if (range == null || !range.contains("-")) {
            return items;
        }
        String[] ends = range.split("-", 2);
        double lo = ends[0].isEmpty() ? Double.NEGATIVE_INFINITY : Double.parseDouble(ends[0]);
        double hi = ends[1].isEmpty() ? Double.POSITIVE_INFINITY : Double.parseDouble(ends[1]);
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            String v = str(e.getAsJsonObject(), field);
            if (!v.isEmpty() && Double.parseDouble(v) >= lo && Double.parseDouble(v) < hi) {
                out.add(e);
            }
        }
        return out;
    }

    /**
     * One page of the items: page (from 1) of size perpage, page_size or pageSize (10 when the
     * request names none); a page past the end is empty.
     */
    public static JsonArray page(JsonArray items, Request req) {
        int page = Math.max(1, req.intParam("page", 1));
        int size = req.intParam("perpage", req.intParam("page_size", req.intParam("pageSize", 10)));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /** The first item whose field equals value, or null. */
    public static JsonObject find(JsonArray items, String field, String value) {
        JsonArray hits = filter(items, field, value);
        return value == null || value.isEmpty() || hits.size() == 0 ? null : hits.get(0).getAsJsonObject();
    }

    /** Adds the item to the list (kept in memory), with the next free number as "id" when it has none. */
    public static synchronized JsonObject add(JsonArray items, JsonObject item) {
        if (!item.has("id")) {
            long max = 0;
            for (JsonElement e : items) {
                try {
                    max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), "id")));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers take no part
                }
            }
            item.addProperty("id", String.valueOf(max + 1));
        }
        items.add(item);
        return item;
    }

    /** Issues a 4-digit verification code for the phone; the log stands in for the SMS. */
    public static synchronized String issueCode(String phone) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        CODES.put(phone, code);
        StubServer.log("SMS to " + phone + ": verification code " + code);
        return code;
    }

    /** Whether code is the last one issued for the phone. */
    public static synchronized boolean checkCode(String phone, String code) {
        return code != null && code.equals(CODES.get(phone));
    }
}
