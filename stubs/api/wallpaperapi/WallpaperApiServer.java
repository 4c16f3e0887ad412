/*
 * A stand-in for the public wallpaper API that the app's RetrofitHelper calls; not the real service.
 * It is used because that service cannot be reached here. It runs on the JDK alone, bound to
 * 127.0.0.1, and answers get.php (category_list, by_views, highest_rated, newest, by_favorites and
 * category with sort) from a small catalogue file, sorting, filtering and paging per request, and
 * serves generated PNG images and thumbnails for the wallpapers it lists.
 *
 * Run from the project root: java stubs/api/wallpaperapi/WallpaperApiServer.java <port> [catalogue-file]
 * (port 0 picks a free port; the default catalogue is stubs/api/catalogue.csv, and the category
 * names are read from categories.csv beside it). It prints its base URL.
 */
package wallpaperapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class WallpaperApiServer {

    /** Wallpapers per page: the Explore screen's fill-up to 28 items takes three pages. */
    private static final int PAGE_SIZE = 10;
    /** Longer side, in pixels, of a served full image and of a thumbnail. */
    private static final int IMAGE_SIDE = 640;
    private static final int THUMB_SIDE = 160;

    /** One catalogue row: id,category_id,views,rating,favorites,date(yyyy-mm-dd),width,height. */
    private static final class Row {
        final long id, views, favorites;
        final String categoryId, date;
        final double rating;
        final int width, height;

        Row(String[] c) {
            id = Long.parseLong(c[0]);
            categoryId = c[1];
            views = Long.parseLong(c[2]);
            rating = Double.parseDouble(c[3]);
            favorites = Long.parseLong(c[4]);
            date = c[5];
            width = Integer.parseInt(c[6]);
            height = Integer.parseInt(c[7]);
        }
    }

    private final HttpServer server;
    /** Category names by id, in the order of categories.csv. */
    private final Map<String, String> categories = new LinkedHashMap<>();
    private final List<Row> rows = new ArrayList<>();
    private final Map<String, Row> rowsById = new HashMap<>();

    private WallpaperApiServer(HttpServer server) {
        this.server = server;
    }

    /** Reads the catalogue (and categories.csv beside it) and starts serving; port 0 picks a free port. */
    public static WallpaperApiServer start(int port, File catalogue) {
        System.setProperty("java.awt.headless", "true");
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            final WallpaperApiServer api = new WallpaperApiServer(http);
            for (String[] c : readCsv(new File(catalogue.getAbsoluteFile().getParentFile(), "categories.csv"))) {
                api.categories.put(c[0], c[1]);
            }
            for (String[] c : readCsv(catalogue)) {
                Row row = new Row(c);
                api.rows.add(row);
                api.rowsById.put(String.valueOf(row.id), row);
            }
            http.createContext("/", exchange -> {
                try {
                    api.handle(exchange);
                } finally {
                    exchange.close();
                }
            });
            // Requests are answered side by side, as a web server does, so image loads don't queue.
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL, ending with "/", e.g. "http://127.0.0.1:8080/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File catalogue = new File(args.length > 1 ? args[1] : "stubs/api/catalogue.csv");
        System.out.println(start(port, catalogue).baseUrl());
    }

    /** Rows of a CSV file without its "#" comment and header lines, split on commas. */
    private static List<String[]> readCsv(File file) throws IOException {
        List<String[]> out = new ArrayList<>();
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        for (String line : lines.subList(2, lines.size())) { // skips the comment and header lines
            if (!line.trim().isEmpty()) {
                out.add(line.trim().split(","));
            }
        }
        return out;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/get.php")) {
            answerGet(exchange);
        } else if (path.startsWith("/images/") || path.startsWith("/thumbs/")) {
            String name = path.substring(8);
            Row row = name.endsWith(".png") ? rowsById.get(name.substring(0, name.length() - 4)) : null;
            if (row == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "image/png", png(row, path.startsWith("/images/") ? IMAGE_SIDE : THUMB_SIDE));
            }
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void answerGet(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String method = String.valueOf(query.get("method"));
        if (method.equals("category_list")) {
            StringBuilder json = new StringBuilder("{\"success\":true,\"categories\":[");
            for (Map.Entry<String, String> c : categories.entrySet()) {
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                        .append("{\"id\":").append(quote(c.getKey()))
                        .append(",\"name\":").append(quote(c.getValue())).append('}');
            }
            sendJson(exchange, 200, json.append("]}").toString());
            return;
        }
        String sort;
        String categoryId = null;
        if (method.equals("category")) {
            sort = query.get("sort");
            categoryId = query.get("id");
        } else {
            sort = method.equals("by_views") ? "views" : method.equals("highest_rated") ? "rating"
                    : method.equals("newest") ? "newest" : method.equals("by_favorites") ? "favorites" : null;
        }
        Comparator<Row> order = comparator(sort);
        int page;
        try {
            page = Integer.parseInt(query.containsKey("page") ? query.get("page") : "1");
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (order == null || page < 1 || (method.equals("category") && categoryId == null)) {
            sendJson(exchange, 400, "{\"success\":false,\"error\":"
                    + quote("unknown method, sort, id or page: " + query) + "}");
            return;
        }
        List<Row> chosen = new ArrayList<>();
        for (Row row : rows) {
            if (categoryId == null || row.categoryId.equals(categoryId)) {
                chosen.add(row);
            }
        }
        Collections.sort(chosen, order);
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = host != null ? "http://" + host + "/" : baseUrl();
        StringBuilder json = new StringBuilder("{\"success\":true,\"wallpapers\":[");
        int from = (page - 1) * PAGE_SIZE;
        for (int i = from; i < chosen.size() && i < from + PAGE_SIZE; i++) {
            Row row = chosen.get(i);
            json.append(i == from ? "" : ",")
                    .append("{\"id\":").append(quote(String.valueOf(row.id)))
                    .append(",\"width\":").append(row.width)
                    .append(",\"height\":").append(row.height)
                    .append(",\"file_type\":\"png\"")
                    .append(",\"url_image\":").append(quote(base + "images/" + row.id + ".png"))
                    .append(",\"url_thumb\":").append(quote(base + "thumbs/" + row.id + ".png"))
                    .append(",\"category\":").append(quote(String.valueOf(categories.get(row.categoryId))))
                    .append(",\"category_id\":").append(quote(row.categoryId)).append('}');
        }
        sendJson(exchange, 200, json.append("]}").toString());
    }

    /** Highest (or newest) first, ties by id; null for an unknown sort. */
    private static Comparator<Row> comparator(String sort) {
        Comparator<Row> first;
        if ("views".equals(sort)) {
            first = (a, b) -> Long.compare(b.views, a.views);
        } else if ("rating".equals(sort)) {
            first = (a, b) -> Double.compare(b.rating, a.rating);
        } else if ("newest".equals(sort)) {
            first = (a, b) -> b.date.compareTo(a.date);
        } else if ("favorites".equals(sort)) {
            first = (a, b) -> Long.compare(b.favorites, a.favorites);
        } else {
            return null;
        }
        return first.thenComparing((a, b) -> Long.compare(a.id, b.id));
    }

    /** A PNG in the wallpaper's proportions, longer side given, coloured by category, the id written on it. */
    private byte[] png(Row row, int side) throws IOException {
        int w = row.width >= row.height ? side : Math.max(1, side * row.width / row.height);
        int h = row.height >= row.width ? side : Math.max(1, side * row.height / row.width);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        float hue = (Integer.parseInt(row.categoryId) * 0.137f) % 1f;
        g.setColor(Color.getHSBColor(hue, 0.6f, 0.55f + (row.id % 5) * 0.08f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, side / 8));
        FontMetrics metrics = g.getFontMetrics();
        String text = String.valueOf(row.id);
        g.drawString(text, (w - metrics.stringWidth(text)) / 2, (h + metrics.getAscent()) / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void sendJson(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
