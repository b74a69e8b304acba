// Stands in for the product's API servers: a request as an endpoint handler sees it.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Method, host, path, query and form parameters, headers (lower-case names) and body. */
public final class Request {
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> params;
    public final Map<String, String> headers;
    public final byte[] body;

    Request(String method, String host, String path, Map<String, String> params, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.params = params;
        this.headers = headers;
        this.body = body;
    }

    /** The query or form parameter, or "" when it is missing. */
    public String param(String name) {
        return params.getOrDefault(name, "");
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object (a JSON post). */
    public JsonObject json() {
        return new JsonParser().parse(text()).getAsJsonObject();
    }
}
