package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backends, which can't be had: a small HTTP server on a free loopback
 * port (the JDK's own com.sun.net.httpserver) answering every endpoint the app calls — the status
 * hub's StatusAPI (app.network2.ApiService), the video hub's MobileAPI (app.network.VideoApi), the
 * landscape hub's LandscapeAPI and the promoted-app list — from data.json beside this file. Each
 * answer is computed from the request: filters, search, sort and pages; the POSTs change the
 * counters and keep the feedback. It also serves the placeholder media that the data lists; "{base}"
 * in the data stands for this server's own address. The start command and the tests start it and
 * point the app's base-URL settings at it.
 */
public class ApiServer {

    private final HttpServer http;
    public final JsonObject data;
    private final Random random = new Random(7);
    public final String baseUrl;
    public final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());

    private ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static ApiServer start() throws IOException {
        return new ApiServer();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            if (path.startsWith("/media/")) {
                byte[] media = media(path.substring("/media/".length()));
                String type = path.endsWith(".mp4") ? "video/mp4" : "image/png";
                send(exchange, media == null ? 404 : 200, type, media == null ? new byte[0] : media);
                return;
            }
            String[] parts = path.split("/");
            JsonElement body = parts.length < 2 ? null : answer(parts[parts.length - 2] + "/" + parts[parts.length - 1], params);
            if (body == null) {
                send(exchange, 404, "application/json", "{\"success\":false}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String json = new Gson().toJson(body).replace("{base}", baseUrl);
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", "{\"success\":false}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonElement answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            // StatusAPI: pages of 15, sort latest / popular / random, tag 0 or empty for all
            case "StatusAPI/GetLanguages":
                return wrap(data.get("statusTags"));
            case "StatusAPI/GetVideoCategories":
                return wrap(data.get("statusVideoCategories"));
            case "StatusAPI/GetStatusCategories":
                return wrap(data.get("statusTextCategories"));
            case "StatusAPI/GetVideos":
                return wrap(statusPage("statusVideos", "name", "viewCounter", p));
            case "StatusAPI/GetDpList":
                return wrap(statusPage("dps", "name", "downloadCounter", p));
            case "StatusAPI/GetTexts":
                return wrap(statusPage("texts", "text", "downloadCounter", p));
            case "StatusAPI/GetDpDetail":
                return wrap(related("dps", intOf(p, "id", 0)));
            case "StatusAPI/GetStatusDetail":
                return wrap(related("texts", intOf(p, "id", 0)));
            case "StatusAPI/GetJokes":
                return wrap(page(filter("jokes", item -> contains(item, "name", p.get("keyword"))
                        && matches(item, "language", p.get("language")) && matches(item, "category", p.get("category"))),
                        intOf(p, "page", 1), intOf(p, "size", 15)));
            case "StatusAPI/AddFeedback":
                feedback.add(new HashMap<>(p));
                JsonObject thanks = new JsonObject();
                thanks.addProperty("message", "Thank you");
                return thanks;
            // MobileAPI: {"success":true,"data":...}; orientation 0 landscape, 1 portrait;
            // sort 1 newest first, 2 oldest first, 3 most viewed
            case "MobileAPI/GetAllCategories":
                return success(data.get("hubCategories"));
            case "MobileAPI/GetAllLanguages":
                return success(data.get("hubLanguages"));
            case "MobileAPI/GetRecentUploads":
                return success(hubPage(p, intOf(p, "sort", 1)));
            case "MobileAPI/GetPopularUploads":
                return success(hubPage(p, 3));
            case "MobileAPI/GetVideoById":
                JsonObject video = find("hubVideos", intOf(p, "id", -1));
                return video == null ? null : success(hubVideo(video));
            case "MobileAPI/GetRelatedVideoById":
                return success(hubRelated(p));
            case "MobileAPI/AddLikes":
                return addLikes(p);
            // LandscapeAPI: the videos of one type (0 list, 1 grid)
            case "LandscapeAPI/GetVersion":
                JsonObject version = success(null);
                version.add("version", data.getAsJsonObject("landscape").get("version"));
                return version;
            case "LandscapeAPI/GetAllVideos":
                return success(toArray(landscapeVideos(p)));
            case "LandscapeAPI/GetVideos":
                return landscapePage(p);
            case "LandscapeAPI/GetCategories":
                return success(data.getAsJsonObject("landscape").get("categories"));
            // the promoted-app list
            case "Web-services/Our_Application.php":
                JsonObject apps = new JsonObject();
                apps.add("apps", data.get("apps"));
                return apps;
            default:
                return null;
        }
    }

    private JsonArray statusPage(String list, String textField, String counter, Map<String, String> p) {
        int category = intOf(p, "category_id", 0);
        String tag = p.get("tag_id");
        List<JsonObject> items = filter(list, item -> (category == 0 || item.get("categoryId").getAsInt() == category)
                && (tag == null || tag.isEmpty() || tag.equals("0") || item.get("tagId").getAsString().equals(tag))
                && contains(item, textField, p.get("keyword")));
        String sort = p.getOrDefault("sort", "latest");
        if (sort.equals("popular")) {
            items.sort(Comparator.comparingInt((JsonObject item) -> item.get(counter).getAsInt()).reversed());
        } else if (sort.equals("random")) {
            Collections.shuffle(items, new Random(random.nextInt()));
        } else {
            items.sort(Comparator.comparingInt((JsonObject item) -> item.get("id").getAsInt()).reversed());
        }
        return page(items, intOf(p, "page", 1), 15);
    }

    private List<JsonObject> landscapeVideos(Map<String, String> p) {
        String type = p.get("type");
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement video : data.getAsJsonObject("landscape").getAsJsonArray("videos")) {
            if (type == null || video.getAsJsonObject().get("type").getAsString().equals(type)) {
                videos.add(video.getAsJsonObject());
            }
        }
        return videos;
    }

    /**
     * search: the title contains it; title: the title is it; category_id; sort by created_at,
     * downloads or title, order asc or desc; total counts the matches before paging.
     */
    private JsonObject landscapePage(Map<String, String> p) {
        String title = p.get("title");
        String category = p.get("category_id");
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject video : landscapeVideos(p)) {
            if (contains(video, "title", p.get("search")) && (title == null || video.get("title").getAsString().equalsIgnoreCase(title))
                    && (category == null || video.get("category_id").getAsString().equals(category))) {
                videos.add(video);
            }
        }
        String sort = p.getOrDefault("sort", "created_at");
        Comparator<JsonObject> order = sort.equals("downloads")
                ? Comparator.comparingInt((JsonObject video) -> video.get("downloads").getAsInt())
                : Comparator.comparing((JsonObject video) -> video.get(sort.equals("title") ? "title" : "created_at").getAsString());
        videos.sort("asc".equals(p.get("order")) ? order : order.reversed());
        JsonObject body = success(page(videos, intOf(p, "page", 1), intOf(p, "size", 24)));
        body.addProperty("total", videos.size());
        return body;
    }

    private JsonObject related(String list, int id) {
        JsonObject item = find(list, id);
        JsonObject detail = new JsonObject();
        detail.add("related", toArray(filter(list, other -> item != null && other != item
                && other.get("categoryId").equals(item.get("categoryId")))));
        return detail;
    }

    private JsonArray hubPage(Map<String, String> p, int sort) {
        List<String> languages = ids(p.get("language_id"));
        List<String> categories = ids(p.get("category_id"));
        String orientation = p.get("orientation");
        List<JsonObject> items = filter("hubVideos", video -> (orientation == null || video.get("orientation").getAsString().equals(orientation))
                && (languages.isEmpty() || languages.contains(video.get("languageId").getAsString()))
                && (categories.isEmpty() || categories.contains(video.get("categoryId").getAsString()))
                && contains(video, "title", p.get("search")));
        if (sort == 3) {
            items.sort(Comparator.comparingInt((JsonObject video) -> video.get("views").getAsInt()).reversed());
        } else {
            Comparator<JsonObject> byDate = Comparator.comparing((JsonObject video) -> video.get("created").getAsString());
            items.sort(sort == 2 ? byDate : byDate.reversed());
        }
        return hubVideos(page(items, intOf(p, "pageNo", 1), intOf(p, "size", 10)));
    }

    private JsonArray hubRelated(Map<String, String> p) {
        JsonObject video = find("hubVideos", intOf(p, "id", -1));
        List<JsonObject> items = filter("hubVideos", other -> video != null && other != video
                && other.get("orientation").equals(video.get("orientation"))
                && (other.get("categoryId").equals(video.get("categoryId")) || other.get("languageId").equals(video.get("languageId"))));
        return hubVideos(page(items, intOf(p, "pageNo", 1), intOf(p, "size", 10)));
    }

    /**
     * operaction 1 adds one to the field (likes, views, share or downloads), any other value takes
     * one off, never below zero.
     */
    private JsonObject addLikes(Map<String, String> p) {
        JsonObject video = find("hubVideos", intOf(p, "id", -1));
        String field = p.get("field");
        if (video == null || field == null || !video.has(field)) {
            JsonObject failed = new JsonObject();
            failed.addProperty("success", false);
            return failed;
        }
        int count = video.get(field).getAsInt() + ("1".equals(p.get("operaction")) ? 1 : -1);
        video.addProperty(field, Math.max(0, count));
        return success(hubVideo(video));
    }

    /**
     * A stored video with its category and language links spelled out as the app reads them.
     */
    private JsonObject hubVideo(JsonObject stored) {
        JsonObject video = stored.deepCopy();
        JsonObject categoryLink = new JsonObject();
        categoryLink.add("categoryId", stored.get("categoryId"));
        categoryLink.add("categoryTable", find("hubCategories", stored.get("categoryId").getAsInt()));
        JsonObject languageLink = new JsonObject();
        languageLink.add("languageId", stored.get("languageId"));
        languageLink.add("languageTable", find("hubLanguages", stored.get("languageId").getAsInt()));
        JsonArray categories = new JsonArray();
        categories.add(categoryLink);
        JsonArray languages = new JsonArray();
        languages.add(languageLink);
        video.add("videosCategories", categories);
        video.add("videosLanguages", languages);
        return video;
    }

    private JsonArray hubVideos(JsonArray stored) {
        JsonArray videos = new JsonArray();
        for (JsonElement video : stored) {
            videos.add(hubVideo(video.getAsJsonObject()));
        }
        return videos;
    }

    private List<JsonObject> filter(String list, Predicate<JsonObject> keep) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (keep.test(item.getAsJsonObject())) {
                items.add(item.getAsJsonObject());
            }
        }
        return items;
    }

    private JsonObject find(String list, int id) {
        List<JsonObject> found = filter(list, item -> item.get("id").getAsInt() == id);
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonArray page(List<JsonObject> items, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return toArray(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static boolean contains(JsonObject item, String field, String text) {
        return text == null || text.isEmpty() || item.get(field).getAsString().toLowerCase().contains(text.toLowerCase());
    }

    private static boolean matches(JsonObject item, String field, String value) {
        return value == null || value.isEmpty() || value.equals("0") || item.get(field).getAsString().equalsIgnoreCase(value);
    }

    /**
     * A comma-separated id list; empty, or one holding the "all" id 0, means no filter.
     */
    private static List<String> ids(String value) {
        List<String> ids = value == null || value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split(",")));
        return ids.contains("0") ? new ArrayList<>() : ids;
    }

    private static JsonObject wrap(JsonElement payload) {
        JsonObject body = new JsonObject();
        body.add("data", payload);
        return body;
    }

    private static JsonObject success(JsonElement payload) {
        JsonObject body = wrap(payload);
        body.addProperty("success", true);
        return body;
    }

    private static int intOf(Map<String, String> p, String name, int fallback) {
        try {
            return Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static byte[] media(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("media/" + name)) {
            return in == null ? null : readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
