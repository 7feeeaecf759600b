package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend, which can't be had: the state the backend replacement keeps in
 * memory (tokens, customers and everything each one owns, uploaded images) plus the catalogue read
 * from backend-data.json, and the JSON helpers the handlers share.
 */
final class Store {

    final String baseUrl;
    /** The catalogue, with "{media}" and "{base}" turned into this server's URLs. */
    final JsonObject data;
    final String adminToken = token();
    /** Customer token to customer id. */
    final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    /** Customer id to its record: "customer" (the profile) plus one list per kind of thing it owns. */
    final Map<Integer, JsonObject> customers = new ConcurrentHashMap<>();
    /** Mobile number to the OTP issued last. */
    final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Random random = new Random();

    Store(JsonObject catalogue, String baseUrl) {
        this.baseUrl = baseUrl;
        this.data = JsonParser.parseString(catalogue.toString().replace("{media}", baseUrl + "/media").replace("{base}", baseUrl)).getAsJsonObject();
    }

    /** A 32-character token, the length SplashActivity checks. */
    private static String token() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    int nextId() {
        return ids.incrementAndGet();
    }

    /** Time stamps are India time, as the app reads them. */
    static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        return format;
    }

    static String now() {
        return dateFormat().format(new Date());
    }

    /** How far a test has let time pass (Backend.passTime), so that visits and demos fall due. */
    static volatile long passedMillis;

    /** Now, as the due dates of visits and demos see it. */
    static Date clock() {
        return new Date(new Date().getTime() + passedMillis);
    }

    /** The record of the customer whose token came with the request; 401 otherwise. */
    JsonObject customer(Backend.Req req) {
        Integer id = sessions.get(req.token);
        if (id == null) {
            throw new Backend.ApiError(401, "The consumer isn't authorized to access the resource.");
        }
        return customers.get(id);
    }

    /** Catalogue paths accept the admin token or any customer token. */
    void anyToken(Backend.Req req) {
        if (!adminToken.equals(req.token) && !sessions.containsKey(req.token)) {
            throw new Backend.ApiError(401, "The consumer isn't authorized to access the resource.");
        }
    }

    /** The customer record for the request when it carries a customer token, else null. */
    JsonObject optCustomer(Backend.Req req) {
        anyToken(req);
        Integer id = sessions.get(req.token);
        return id == null ? null : customers.get(id);
    }

    String newSession(int customerId) {
        String token = token();
        sessions.put(token, customerId);
        return token;
    }

    /** The customer record's list under key, made on first use. */
    static JsonArray list(JsonObject record, String key) {
        if (!record.has(key)) {
            record.add(key, new JsonArray());
        }
        return record.getAsJsonArray(key);
    }

    /** The customer record's object under key, made on first use. */
    static JsonObject obj(JsonObject record, String key) {
        if (!record.has(key) || !record.get(key).isJsonObject()) {
            record.add(key, new JsonObject());
        }
        return record.getAsJsonObject(key);
    }

    JsonArray catalogue(String key) {
        return data.getAsJsonArray(key);
    }

    /** The first object in list whose key has value (compared as text), or null. */
    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(key) && !item.get(key).isJsonNull() && item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** Like find, but a missing item is a bad request with message. */
    static JsonObject need(JsonArray list, String key, String value, String message) {
        JsonObject item = find(list, key, value);
        if (item == null) {
            throw new Backend.ApiError(400, message);
        }
        return item;
    }

    /** The objects in list whose key has value. */
    static JsonArray filter(JsonArray list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(key) && item.get(key).getAsString().equals(value)) {
                out.add(item);
            }
        }
        return out;
    }

    /** Page page (from 1) of size items, newest-first lists stay as they are. */
    static JsonArray page(JsonArray list, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < list.size() && out.size() < size; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    static int pages(JsonArray list, int size) {
        return size <= 0 ? 1 : (list.size() + size - 1) / size;
    }

    /** The array whose first element is the answer: the shape most callers read. */
    static JsonArray one(JsonObject answer) {
        JsonArray array = new JsonArray();
        array.add(answer);
        return array;
    }

    static JsonObject status(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    /** Status 1 with the items under the key. */
    static JsonObject listAnswer(String key, JsonElement items) {
        JsonObject answer = status(1, "");
        answer.add(key, items);
        return answer;
    }

    /** [{"status": 1, "message": message}]: what the save and action paths return. */
    static JsonArray done(String message) {
        return one(status(1, message));
    }

    static String str(JsonObject from, String key) {
        return from != null && from.has(key) && !from.get(key).isJsonNull() ? from.get(key).getAsString() : "";
    }

    /** A required field of a request: missing or empty is a bad request. */
    static String must(JsonObject from, String key) {
        String value = str(from, key);
        if (value.isEmpty()) {
            throw new Backend.ApiError(400, "\"" + key + "\" is required. Enter and try again.");
        }
        return value;
    }

    /** Adds a notification to the customer's list, newest first. */
    void notify(JsonObject record, String title, String body, String type, String typeId) {
        JsonObject note = new JsonObject();
        note.addProperty("id", String.valueOf(nextId()));
        note.addProperty("title", title);
        note.addProperty("body", body);
        note.addProperty("created_at", now());
        note.addProperty("is_read", "0");
        JsonObject target = new JsonObject();
        target.addProperty("type", type);
        target.addProperty("type_id", typeId);
        note.add("data", target);
        JsonArray notes = list(record, "notifications");
        JsonArray sorted = new JsonArray();
        sorted.add(note);
        sorted.addAll(notes);
        record.add("notifications", sorted);
    }

    /** Keeps a Base64 image the app sent and returns its path under this server ("media/..."), or "" when none was sent. */
    String saveImage(String base64, String kind) {
        if (base64 == null || base64.isEmpty()) {
            return "";
        }
        String name = kind + "-" + nextId() + ".png";
        uploads.put(name, Base64.getMimeDecoder().decode(base64.replaceFirst("^data:[^,]*,", "")));
        return "media/" + name;
    }

    String mediaUrl(String path) {
        return path.isEmpty() ? "" : baseUrl + "/" + path;
    }

    /** An uploaded image, else a 64x64 placeholder whose colour comes from the name, so pictures differ. */
    byte[] media(String name) throws IOException {
        byte[] upload = uploads.get(name);
        if (upload != null) {
            return upload;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0x808080 | (name.hashCode() & 0x7f7f7f)));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    String otp() {
        return String.valueOf(1000 + random.nextInt(9000));
    }
}
