// Stands in for the product's API servers: one loopback server, reached as the JVM's HTTP and HTTPS proxy.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.SSLSocket;

/**
 * Answers the app's calls by endpoint path, whatever the host. Plain HTTP arrives in proxy form
 * ("GET http://host/path"), HTTPS as CONNECT, answered over TLS with a certificate for the host
 * (see {@link Certs}). Endpoints are registered by the area classes listed in {@link #areas()}.
 */
public final class StubServer {

    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    private static int port;

    private StubServer() {
    }

    /** The areas whose endpoints the server answers: one line each. */
    private static void areas() {
        ConfigRoutes.register();
        EsRoutes.register();
        MapRoutes.register();
        CalcRoutes.register();
        HomeRoutes.register();
        BuildingPagesRoutes.register();
        AskRoutes.register();
        NewHouseRoutes.register();
    }

    /** Registers a handler for the endpoint path: the last segments of the URL path, e.g. "AppManage/getVersion". */
    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** Loads the data files, registers the areas and listens on a free loopback port; returns the port. */
    public static synchronized int start(File dataDir) throws IOException {
        if (port != 0) {
            return port;
        }
        Data.load(dataDir);
        areas();
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        port = server.getLocalPort();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        pool.execute(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
        log("listening on 127.0.0.1:" + port + ", " + ROUTES.size() + " endpoints");
        return port;
    }

    static void log(String line) {
        System.out.println("[stubserver] " + line);
    }

    private static void serve(Socket socket) {
        // Each connection carries one request and is closed after the answer, unlike HTTP/1.1's
        // default of keeping the connection open. The response says so with Connection: close.
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = readHeaders(in);
            if (line.length < 3) {
                return;
            }
            if ("CONNECT".equals(line[0])) {
                String host = line[1].substring(0, line[1].lastIndexOf(':'));
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                try (SSLSocket tls = (SSLSocket) Certs.serverContext(host).getSocketFactory()
                        .createSocket(s, host, s.getPort(), true)) {
                    tls.setUseClientMode(false);
                    InputStream tin = new java.io.BufferedInputStream(tls.getInputStream());
                    String[] inner = readLine(tin).split(" ");
                    if (inner.length == 3) {
                        answer(inner[0], "https://" + host + inner[1], readHeaders(tin), tin, tls.getOutputStream());
                    }
                }
            } else {
                answer(line[0], line[1], headers, in, s.getOutputStream());
            }
        } catch (Exception e) {
            log("connection failed: " + e);
        }
    }

    private static void answer(String method, String target, Map<String, String> headers, InputStream in,
                               OutputStream out) throws IOException {
        String host = headers.getOrDefault("host", "");
        String path = target;
        int scheme = target.indexOf("://");
        if (scheme > 0) {
            int slash = target.indexOf('/', scheme + 3);
            host = target.substring(scheme + 3, slash < 0 ? target.length() : slash);
            path = slash < 0 ? "/" : target.substring(slash);
        }
        String query = "";
        int q = path.indexOf('?');
        if (q >= 0) {
            query = path.substring(q + 1);
            path = path.substring(0, q);
        }
        byte[] body = readBody(in, headers);
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(query, params);
        if (headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Request req = new Request(method, host, URLDecoder.decode(path, "UTF-8"), params, headers, body);
        Response res;
        try {
            res = dispatch(req);
        } catch (Exception e) {
            e.printStackTrace();
            res = Response.status(500, Data.obj("code", "500", "message", String.valueOf(e)));
        }
        log(method + " " + (scheme > 0 ? target.substring(0, scheme + 3) : "") + host + req.path
                + (query.isEmpty() ? "" : "?" + query) + " -> " + res.status);
        // The reason phrase is only "OK" or "Error", not the standard phrase for each status, so
        // clients must go by the number.
        out.write(("HTTP/1.1 " + res.status + (res.status < 400 ? " OK" : " Error") + "\r\nContent-Type: " + res.type
                + "\r\nContent-Length: " + res.body.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.write(res.body);
        out.flush();
    }

    /** The registered endpoint whose path is the longest match of the request path's last segments. */
    static Response dispatch(Request req) throws Exception {
        Handler best = null;
        int bestLength = -1;
        for (Map.Entry<String, Handler> e : ROUTES.entrySet()) {
            String key = e.getKey();
            if ((req.path.equals("/" + key) || req.path.endsWith("/" + key)) && key.length() > bestLength) {
                best = e.getValue();
                bestLength = key.length();
            }
        }
        if (best != null) {
            return best.handle(req);
        }
        String lower = req.path.toLowerCase(Locale.ROOT);
        // Any unrouted .jpg, .jpeg, .png or .gif path gets the generated PNG labelled image/png,
        // whatever its extension.
        if (lower.matches(".*\\.(jpg|jpeg|png|gif)")) {
            return Response.bytes("image/png", placeholderPng(req.path.hashCode()));
        }
        // Any unrouted .apk path gets a zip holding only a README, not an installable package.
        if (lower.endsWith(".apk")) {
            return Response.bytes("application/vnd.android.package-archive", downloadFile(req.path));
        }
        return Response.status(404, Data.obj("code", "404", "message", "no such endpoint: " + req.path));
    }

    /** A 96x64 PNG of one colour taken from the seed, so that different images differ. */
    static byte[] placeholderPng(int seed) throws IOException {
        int w = 96;
        int h = 64;
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int at = y * (1 + 3 * w) + 1 + 3 * x;
                raw[at] = (byte) (0x60 | (seed >> 16));
                raw[at + 1] = (byte) (0x60 | (seed >> 8));
                raw[at + 2] = (byte) (0x60 | seed);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        int zipped = deflater.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0}, 13);
        chunk(png, "IDAT", buf, zipped);
        chunk(png, "IEND", new byte[0], 0);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data, int length) {
        byte[] head = {(byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length};
        out.write(head, 0, 4);
        CRC32 crc = new CRC32();
        byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(name, 0, 4);
        out.write(data, 0, length);
        crc.update(name);
        crc.update(data, 0, length);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    /** A download: a small zip (an .apk is one) naming what was asked for. */
    private static byte[] downloadFile(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("stand-in download for " + path + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) {
                headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if (headers.containsKey("content-length")) {
            return in.readNBytes(Integer.parseInt(headers.get("content-length")));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int n = Integer.parseInt(readLine(in).trim(), 16); n > 0; n = Integer.parseInt(readLine(in).trim(), 16)) {
                body.write(in.readNBytes(n));
                readLine(in);
            }
            readLine(in);
        }
        return body.toByteArray();
    }

    /** Adds name=value pairs; a name given twice keeps both values, joined by a comma. */
    private static void parseForm(String form, Map<String, String> params) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.merge(name, value, (a, b) -> a + "," + b);
        }
    }
}
