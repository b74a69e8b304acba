// Stands in for the product's API servers: an endpoint's answer.
package stubserver;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/** Status, content type and body. */
public final class Response {
    private static final Gson GSON = new Gson();

    final int status;
    final String type;
    final byte[] body;

    private Response(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** 200 with the JSON of a JsonElement, a map or a bean. */
    public static Response json(Object json) {
        return status(200, json);
    }

    public static Response status(int status, Object json) {
        return new Response(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    public static Response bytes(String type, byte[] body) {
        return new Response(200, type, body);
    }
}
