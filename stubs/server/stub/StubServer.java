/*
 * Stand-in for the app's API server, which can't be had here. It serves the API that
 * ../shared/DESIGN.md describes on this machine, from the data in stubs/server/data.json, and
 * computes every answer from that data and the request: pages of PAGE_SIZE items whose
 * next_page_url is the whole address of the next page, tokens issued on login and sign-up,
 * sign-ups kept in memory, and small solid-colour GIFs for the image addresses.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StubServer {

    static final int PAGE_SIZE = 10;

    static class Category { String id, name, color; }

    static class Gif { String id, title, category_id, color; }

    static class User { String id, name, email, mobile_no, password; List<String> favorites = new ArrayList<>(); }

    static class Data { List<Category> categories; List<Gif> gifs; List<User> users; }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Data data;
    private final Map<String, User> tokens = new HashMap<>();
    private final HttpServer server;

    /** Starts the server on the port (0: a free one) with the data of stubs/server/data.json. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/data.json"))) {
            data = gson.fromJson(reader, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    /** The base address of the API, as Constances.BASE_URL takes it. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            query.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        if (path.startsWith("/image/")) {
            send(exchange, 200, "image/gif", gif(path.substring("/image/".length()).replace(".gif", "")));
            return;
        }
        String token = query.getOrDefault("token", "");
        User user = tokens.get(token);
        if (!token.isEmpty() && user == null) {
            answer(exchange, failure("Your session has expired, please login again"));
            return;
        }
        Map<String, Object> answer;
        switch (path) {
            case "/categories": {
                List<Object> arrCategory = new ArrayList<>();
                for (Category category : data.categories) {
                    arrCategory.add(map("id", category.id, "name", category.name, "image", base + "image/" + category.color + ".gif"));
                }
                answer = success("Categories");
                answer.put("arrCategory", arrCategory);
                break;
            }
            case "/gifs": {
                List<Object> gifs = new ArrayList<>();
                for (Gif gif : data.gifs) {
                    if (gif.category_id.equals(query.get("category_id"))) {
                        gifs.add(gif(gif, base));
                    }
                }
                answer = page(gifs, base, path, query);
                break;
            }
            case "/latest": {
                List<Gif> newest = new ArrayList<>(data.gifs);
                newest.sort(Comparator.comparing((Gif gif) -> Integer.parseInt(gif.id)).reversed());
                List<Object> gifs = new ArrayList<>();
                for (Gif gif : newest) {
                    gifs.add(gif(gif, base));
                }
                answer = page(gifs, base, path, query);
                break;
            }
            case "/random": {
                // the seed keeps one order across the pages of a list
                query.putIfAbsent("seed", String.valueOf(new Random().nextInt(1000000)));
                List<Object> gifs = new ArrayList<>();
                for (Gif gif : data.gifs) {
                    gifs.add(gif(gif, base));
                }
                Collections.shuffle(gifs, new Random(Long.parseLong(query.get("seed"))));
                answer = page(gifs, base, path, query);
                break;
            }
            case "/favorites": {
                if (user == null) {
                    answer = failure("Please login to see your favorites");
                    break;
                }
                List<Object> favorites = new ArrayList<>();
                for (String id : user.favorites) {
                    for (Gif gif : data.gifs) {
                        if (gif.id.equals(id)) {
                            favorites.add(map("id", String.valueOf(favorites.size() + 1), "video", gif(gif, base)));
                        }
                    }
                }
                answer = page(favorites, base, path, query);
                break;
            }
            case "/login": {
                User found = null;
                for (User candidate : data.users) {
                    if (candidate.name.equals(query.get("username")) || candidate.email.equals(query.get("username"))) {
                        found = candidate;
                    }
                }
                answer = found == null || !found.password.equals(query.get("password"))
                        ? failure("Invalid username or password") : session(found, "Login successful");
                break;
            }
            case "/register": {
                for (User candidate : data.users) {
                    if (candidate.email.equalsIgnoreCase(query.get("email"))) {
                        answer(exchange, failure("This email is already registered"));
                        return;
                    }
                }
                User created = new User();
                created.id = String.valueOf(data.users.size() + 1);
                created.name = query.get("name");
                created.email = query.get("email");
                created.mobile_no = query.get("mobile_no");
                created.password = query.get("password");
                data.users.add(created);
                answer = session(created, "Registration successful");
                break;
            }
            default:
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        answer(exchange, answer);
    }

    private Map<String, Object> page(List<Object> items, String base, String path, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int from = Math.min((page - 1) * PAGE_SIZE, items.size());
        int to = Math.min(from + PAGE_SIZE, items.size());
        String next = null;
        if (to < items.size()) {
            StringBuilder url = new StringBuilder(base).append(path.substring(1)).append('?');
            query.put("page", String.valueOf(page + 1));
            for (Map.Entry<String, String> entry : query.entrySet()) {
                url.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8)).append('&');
            }
            next = url.substring(0, url.length() - 1);
        }
        Map<String, Object> answer = success("Page " + page);
        answer.put("records", map("data", new ArrayList<>(items.subList(from, to)), "next_page_url", next));
        return answer;
    }

    private Map<String, Object> session(User user, String message) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        Map<String, Object> answer = success(message);
        answer.put("token", token);
        answer.put("data", map("id", user.id, "name", user.name, "email", user.email, "mobile_no", user.mobile_no));
        return answer;
    }

    private static Map<String, Object> gif(Gif gif, String base) {
        return map("id", gif.id, "title", gif.title, "image", base + "image/" + gif.color + ".gif");
    }

    private static Map<String, Object> success(String message) {
        return map("result", "1", "message", message);
    }

    private static Map<String, Object> failure(String message) {
        return map("result", "0", "message", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                values.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static byte[] gif(String color) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[16 * 16];
        Arrays.fill(pixels, Integer.parseInt(color, 16));
        image.setRGB(0, 0, 16, 16, pixels, 0, 16);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", bytes);
        return bytes.toByteArray();
    }

    private void answer(HttpExchange exchange, Map<String, Object> answer) throws IOException {
        send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
