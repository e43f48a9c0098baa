// Stand-in for the app's news server (the WordPress JSON API at Datas.URL and the PHP API at
// Datas.URL_CUSTOM): a local HTTP server answering from the in-memory Store, for tests.
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import comman.Datas;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class NewsServer {

    /** One request as the server saw it: path and decoded query plus form-body parameters. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
        }
    }

    /** The app's own host, or a previous server's (Datas keeps its values between tests). */
    private static final Pattern APP_BASE = Pattern.compile("^http://(news\\.example|127\\.0\\.0\\.1:\\d+)/");

    /** The server's data; lock on it while reading it from another thread. */
    public final Store store;
    private final List<Request> requests = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService executor;

    public static NewsServer start(String seedPath) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(seedPath)), "UTF-8");
        try {
            return new NewsServer(new Store(new JSONObject(seed)));
        } catch (JSONException e) {
            throw new IOException("Bad seed " + seedPath, e);
        }
    }

    private NewsServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "news-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Rewrites every URL field of Datas (computed at class init) to point at this server. */
    public void pointApp() {
        for (Field field : Datas.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class)
                continue;
            try {
                String value = (String) field.get(null);
                Matcher base = value == null ? null : APP_BASE.matcher(value);
                if (base != null && base.find())
                    field.set(null, baseUrl() + value.substring(base.end()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
            if (type == null || type.contains("application/x-www-form-urlencoded"))
                parse(body, params);
            synchronized (requests) {
                requests.add(new Request(path, params));
            }

            // Any /images/<name>.png path gets a generated 32x32 picture of one colour instead of
            // a stored file, so every such name exists and each name always gives the same colour.
            if (path.startsWith("/images/") && path.endsWith(".png")) {
                reply(exchange, 200, "image/png", png(path));
                return;
            }
            String answer;
            synchronized (store) {
                Object json = store.answer(path, params, baseUrl());
                answer = json == null ? null : json.toString();
            }
            if (answer == null)
                reply(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
            else
                reply(exchange, 200, "application/json; charset=utf-8", answer.getBytes("UTF-8"));
        } catch (Exception e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            exchange.close();
        }
    }

    /** Adds the decoded pairs of a query or form body ("+" and %XX decoded) to params. */
    private static void parse(String encoded, Map<String, String> params) throws IOException {
        if (encoded == null)
            return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** A small square PNG of one colour picked from the file name. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 32; x++)
            for (int y = 0; y < 32; y++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
