/*
 * Answers the farm-information routes and the card and photo check routes from the Store's
 * catalogue, matching first on the path's first segment and then on its first two. Blogs and forum
 * posts are the live catalogue objects, so views, likes and comments change them in place. Answers
 * are deep copies carrying the caller's like flag. Weather uses the station of the customer's
 * stored district or state, or else the station nearest the lat/long segments. The forecast is
 * synthesized, not fetched. The KYC and tractor routes split the multipart body themselves and
 * only check that the image decodes.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static backend.Store.done;
import static backend.Store.find;
import static backend.Store.list;
import static backend.Store.must;
import static backend.Store.one;
import static backend.Store.str;

/**
 * Stand-in for the app's backend, which can't be had: farm information, plus plain stand-ins for
 * the outside KYC card reader and tractor photo matcher. Paths: m-blog-categories/{id},
 * m-blog-listing/{cat}/{page}/{size}, m-blog-view/{id}, like-blog-post/{id}, add-blog-comment,
 * expert-advice/categories, expert-advice/get-featured-post/{page}/{size},
 * expert-advice/get-posts/{cat}/{page}/{size}, expert-advice/get-post/{id}, expert-advice/add-comment,
 * like-expert-advice/{id}, expert-advice/post-query, agri/mandiprice/commodity-list,
 * agri/mandiprice/list, weather/current/bylatlong/{lat}/{long}/{flag},
 * weather/forecast/bylatlong/{lat}/{long}/{flag}, cards/adhar_match/, cards/adhar_details/,
 * imageclassifier/icmatch/.
 */
final class InfoHandler implements Backend.Handler {

    private final Store store;

    InfoHandler(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(Backend.Req req) {
        String first = req.seg(0) + "/" + req.seg(1);
        switch (req.seg(0)) {
            case "m-blog-categories":
                store.anyToken(req);
                return one(Store.listAnswer("category_data", store.catalogue("blog_categories")));
            case "m-blog-listing":
                return blogList(req);
            case "m-blog-view":
                return one(blog(store.optCustomer(req), req.seg(1), true));
            case "like-blog-post":
                return like(store.customer(req), "liked_blogs", blog(null, req.seg(1), false), "post_id");
            case "add-blog-comment":
                return comment(store.customer(req), blog(null, must(req.body, "postId"), false), str(req.body, "comment"));
            case "like-expert-advice":
                return like(store.customer(req), "liked_posts", post(req.seg(1)), "post_id");
            default:
                break;
        }
        switch (first) {
            case "expert-advice/categories":
                store.anyToken(req);
                return one(Store.listAnswer("category", store.catalogue("forum_categories")));
            case "expert-advice/get-featured-post":
                return posts(req, featuredAndRecent(), 2);
            case "expert-advice/get-posts":
                return posts(req, Store.filter(store.catalogue("forum_posts"), "category_id", req.seg(2)), 3);
            case "expert-advice/get-post":
                return one(Store.listAnswer("result", postView(store.optCustomer(req), post(req.seg(2)), true)));
            case "expert-advice/add-comment":
                JsonObject sent = req.part("commentData");
                return comment(store.customer(req), post(must(sent, "post_id")), str(sent, "content"));
            case "expert-advice/post-query":
                return postQuery(req);
            case "agri/mandiprice":
                return "list".equals(req.seg(2)) ? mandiPrices(req) : commodities(req);
            case "weather/current":
                return currentWeather(req);
            case "weather/forecast":
                return forecast(req);
            case "cards/adhar_match":
            case "cards/adhar_details":
                return aadhaar(req);
            case "imageclassifier/icmatch":
                return tractorPhoto(req);
            default:
                return null;
        }
    }

    private JsonObject blog(JsonObject record, String id, boolean view) {
        JsonObject blog = Store.need(store.catalogue("blogs"), "post_id", id, "Blog not found.");
        if (!view) {
            return blog;
        }
        blog.addProperty("view_count", blog.get("view_count").getAsInt() + 1);
        JsonObject shown = blog.deepCopy();
        shown.addProperty("is_customer_liked", record != null && find(list(record, "liked_blogs"), "post_id", id) != null ? 1 : 0);
        JsonArray related = new JsonArray();
        for (JsonElement other : Store.filter(store.catalogue("blogs"), "category_id", str(blog, "category_id"))) {
            if (!str(other.getAsJsonObject(), "post_id").equals(id)) {
                related.add(other);
            }
        }
        shown.add("related_blogs", related);
        return shown;
    }

    /** m-blog-listing/{category}/{page}/{size}: category 0 lists all. */
    private JsonElement blogList(Backend.Req req) {
        store.anyToken(req);
        JsonArray all = "0".equals(req.seg(1)) ? store.catalogue("blogs") : Store.filter(store.catalogue("blogs"), "category_id", req.seg(1));
        int size = req.num(3, 10);
        JsonObject answer = Store.status(1, all.size() == 0 ? "No blogs found." : "");
        answer.add("blogs", Store.page(all, req.num(2, 1), size));
        answer.addProperty("pages", Store.pages(all, size));
        answer.addProperty("total", all.size());
        return one(answer);
    }

    /** Toggles the customer's like of a blog or forum post, kept on the item's count. */
    private static JsonElement like(JsonObject record, String listKey, JsonObject item, String idKey) {
        JsonArray liked = list(record, listKey);
        JsonObject mine = find(liked, idKey, str(item, idKey));
        if (mine != null) {
            liked.remove(mine);
        } else {
            JsonObject entry = new JsonObject();
            entry.addProperty(idKey, str(item, idKey));
            liked.add(entry);
        }
        item.addProperty("like_count", item.get("like_count").getAsInt() + (mine != null ? -1 : 1));
        JsonObject answer = Store.status(1, mine != null ? "You unliked this post." : "You liked this post.");
        answer.addProperty("total_like", item.get("like_count").getAsString());
        answer.addProperty("is_customer_liked", mine != null ? 0 : 1);
        return one(answer);
    }

    /** Adds the customer's comment (ForumCommentModel) to a blog or forum post. */
    private JsonElement comment(JsonObject record, JsonObject item, String text) {
        if (text.trim().isEmpty()) {
            return one(Store.status(0, "Please enter a comment."));
        }
        JsonObject customer = record.getAsJsonObject("customer");
        JsonObject comment = new JsonObject();
        comment.addProperty("name", (str(customer, "firstname") + " " + str(customer, "lastname")).trim());
        comment.addProperty("comment_image", store.mediaUrl("media/customer" + AccountHandler.attributeValue(customer, "profile_picture")));
        comment.addProperty("content", text.trim());
        comment.addProperty("status", "1");
        comment.addProperty("status_str", "Approved");
        comment.addProperty("created_at", Store.now());
        list(item, "comments").add(comment);
        item.addProperty("comment_count", list(item, "comments").size());
        return done("Your comment is added.");
    }

    private JsonObject post(String id) {
        return Store.need(store.catalogue("forum_posts"), "post_id", id, "Post not found.");
    }

    private JsonObject postView(JsonObject record, JsonObject post, boolean view) {
        if (view) {
            post.addProperty("view_count", String.valueOf(Integer.parseInt(str(post, "view_count")) + 1));
        }
        JsonObject shown = post.deepCopy();
        shown.addProperty("is_customer_liked", record != null && find(list(record, "liked_posts"), "post_id", str(post, "post_id")) != null ? 1 : 0);
        return shown;
    }

    /** The list the app heads "Featured and Recent": featured posts, then the others newest first (a posted query among them). */
    private JsonArray featuredAndRecent() {
        JsonArray shown = Store.filter(store.catalogue("forum_posts"), "is_featured", "1");
        List<JsonObject> recent = new java.util.ArrayList<>();
        for (JsonElement post : Store.filter(store.catalogue("forum_posts"), "is_featured", "0")) {
            recent.add(post.getAsJsonObject());
        }
        recent.sort((a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
        recent.forEach(shown::add);
        return shown;
    }

    /** One page of posts; the page and size segments start at pageSegment. */
    private JsonElement posts(Backend.Req req, JsonArray all, int pageSegment) {
        JsonObject record = store.optCustomer(req);
        int size = req.num(pageSegment + 1, 10);
        JsonArray shown = new JsonArray();
        for (JsonElement post : Store.page(all, req.num(pageSegment, 1), size)) {
            shown.add(postView(record, post.getAsJsonObject(), false));
        }
        JsonObject answer = Store.status(1, all.size() == 0 ? "No posts found." : "");
        answer.add("expert_advice", shown);
        answer.addProperty("pages", Store.pages(all, size));
        answer.addProperty("total", all.size());
        return one(answer);
    }

    /** {query_data: {name, short_description, post_content, image}}: the customer's question becomes a post in the queries category. */
    private JsonElement postQuery(Backend.Req req) {
        JsonObject customer = store.customer(req).getAsJsonObject("customer");
        JsonObject sent = req.part("query_data");
        String content = must(sent, "post_content");
        int id = store.nextId();
        JsonObject post = new JsonObject();
        post.addProperty("post_id", String.valueOf(id));
        post.addProperty("category_id", store.data.get("query_category_id").getAsString());
        post.addProperty("name", str(sent, "name").isEmpty() ? (content.length() > 40 ? content.substring(0, 40) + "..." : content) : str(sent, "name"));
        post.addProperty("short_description", str(sent, "short_description"));
        post.addProperty("post_content", content);
        post.addProperty("image", store.mediaUrl(store.saveImage(str(sent, "image"), "query")));
        post.addProperty("publish_date", Store.now());
        post.addProperty("created_at", Store.now());
        post.addProperty("author_name", (str(customer, "firstname") + " " + str(customer, "lastname")).trim());
        post.addProperty("author_image", "");
        post.addProperty("allow_comment", "1");
        post.addProperty("is_featured", 0);
        post.addProperty("view_count", "0");
        post.addProperty("comment_count", 0);
        post.addProperty("like_count", 0);
        post.add("comments", new JsonArray());
        JsonArray all = new JsonArray();
        all.add(post);
        all.addAll(store.catalogue("forum_posts"));
        store.data.add("forum_posts", all);
        return done("Your query is posted; our experts will answer it soon.");
    }

    private JsonElement commodities(Backend.Req req) {
        store.anyToken(req);
        return one(Store.listAnswer("commodities", store.catalogue("mandi_prices")));
    }

    /**
     * {data: {commodity_names: "Wheat,Rice"}}: prices of the chosen commodities (all of them when
     * none is chosen), and of the customer's own crops as suggestions.
     */
    private JsonElement mandiPrices(Backend.Req req) {
        JsonObject record = store.customer(req);
        String names = str(req.part("data"), "commodity_names");
        List<String> chosen = Arrays.asList(names.split(","));
        JsonArray data = new JsonArray(), suggested = new JsonArray();
        String updated = "";
        for (JsonElement element : store.catalogue("mandi_prices")) {
            JsonObject price = element.getAsJsonObject();
            if (names.isEmpty() || chosen.contains(str(price, "name")) || chosen.contains(str(price, "commodity"))) {
                data.add(price);
            }
            if (find(list(record, "crops"), "crop_name", str(price, "name")) != null) {
                suggested.add(price);
            }
            updated = str(price, "last_updated_at").compareTo(updated) > 0 ? str(price, "last_updated_at") : updated;
        }
        JsonObject answer = Store.status(1, data.size() + suggested.size() == 0 ? "Select commodities to see their prices." : "");
        answer.addProperty("crop_available", list(record, "crops").size() > 0 ? 1 : 0);
        answer.addProperty("updated_at", updated);
        answer.add("suggested", suggested);
        answer.add("data", data);
        return one(answer);
    }

    /**
     * The weather station for the request: with flag 1 (segment 5: the device gave a location)
     * the one nearest to lat/long (segments 3 and 4), else the one of the customer's stored
     * district, or of the stored state, as the profile set them (register_city, register_state).
     */
    private JsonObject station(Backend.Req req) {
        JsonObject record = store.optCustomer(req);
        JsonArray stations = store.data.getAsJsonObject("weather").getAsJsonArray("stations");
        if (!"1".equals(req.seg(5)) && record != null) {
            JsonObject customer = record.getAsJsonObject("customer");
            String district = AccountHandler.attributeValue(customer, "register_city");
            String state = str(find(store.catalogue("states"), "region_id", AccountHandler.attributeValue(customer, "register_state")), "name");
            for (String place : new String[]{district, state}) {
                for (JsonElement station : stations) {
                    if (!place.isEmpty() && str(station.getAsJsonObject(), "location").contains(place)) {
                        return station.getAsJsonObject();
                    }
                }
            }
        }
        double lat = Double.parseDouble(req.seg(3)), lon = Double.parseDouble(req.seg(4));
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : stations) {
            JsonObject station = element.getAsJsonObject();
            double distance = Math.hypot(station.get("latitude").getAsDouble() - lat, station.get("longitude").getAsDouble() - lon);
            if (distance < best) {
                best = distance;
                nearest = station;
            }
        }
        return nearest;
    }

    private JsonElement currentWeather(Backend.Req req) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("message", "");
        answer.add("result", station(req));
        return one(answer);
    }

    /**
     * Five days of three-hourly entries from today's midnight (India time, as the app groups
     * them), in the forecast format the app parses: the station's range swings over the day.
     */
    private JsonElement forecast(Backend.Req req) {
        JsonObject station = station(req);
        double low = Double.parseDouble(str(station, "min_temp")) + 273.15, high = Double.parseDouble(str(station, "max_temp")) + 273.15;
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long start = day.getTimeInMillis() / 1000;
        JsonArray icons = store.data.getAsJsonObject("weather").getAsJsonArray("forecast_icons");
        JsonArray entries = new JsonArray();
        for (int i = 0; i < 40; i++) {
            // The forecast is made up rather than measured: with k = i % 8, swing is 0 at k = 1
            // (03:00) and 1 at k = 5 (15:00). Each day's temperatures therefore rise from the
            // station's min_temp to its max_temp and fall back, converted to kelvin. The icon
            // changes once per day, cycling through forecast_icons.
            double swing = (1 - Math.cos((i % 8 - 1) * Math.PI / 4)) / 2;
            JsonObject main = new JsonObject();
            main.addProperty("temp_min", Math.round((low + (high - low) * swing * 0.8) * 100) / 100.0);
            main.addProperty("temp_max", Math.round((low + (high - low) * swing) * 100) / 100.0);
            JsonObject weather = new JsonObject();
            weather.addProperty("icon", icons.get((i / 8) % icons.size()).getAsString());
            JsonArray weathers = new JsonArray();
            weathers.add(weather);
            JsonObject entry = new JsonObject();
            entry.addProperty("dt", start + i * 3 * 3600L);
            entry.add("main", main);
            entry.add("weather", weathers);
            entries.add(entry);
        }
        JsonObject forecast = new JsonObject();
        forecast.addProperty("cod", "200");
        forecast.add("list", entries);
        JsonObject result = new JsonObject();
        result.addProperty("result", forecast.toString());
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return one(answer);
    }

    /** The multipart parts the app sends (ImageUploader): name to bytes. */
    private static java.util.Map<String, byte[]> parts(Backend.Req req) {
        java.util.Map<String, byte[]> parts = new java.util.HashMap<>();
        String boundary = "--" + req.contentType.replaceFirst(".*boundary=", "").replace("\"", "");
        String text = new String(req.raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split > 0 && name.find() && name.start() < split) {
                String value = part.substring(split + 4).replaceFirst("\r\n$", "");
                parts.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private static boolean isImage(byte[] bytes) {
        try {
            return bytes != null && ImageIO.read(new ByteArrayInputStream(bytes)) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Card reader stand-in: adhar_details "reads" a 12-digit number from the card image (derived
     * from the image bytes, so the same card gives the same number); adhar_match checks the
     * typed number has 12 digits and comes with a readable card image.
     */
    private JsonElement aadhaar(Backend.Req req) {
        java.util.Map<String, byte[]> parts = parts(req);
        byte[] image = parts.get("image");
        JsonObject answer = new JsonObject();
        if (!isImage(image)) {
            answer.addProperty("status", 400);
            answer.addProperty("message", "The card image could not be read.");
            return answer;
        }
        answer.addProperty("status", 200);
        if (req.path.contains("adhar_details")) {
            // The number is not read from the card's text. It is Arrays.hashCode of the image
            // bytes times 7919, folded into 100000000000..999999999999. Any decodable image
            // therefore yields a 12-digit number, and identical bytes always yield the same one.
            long number = Math.abs((long) Arrays.hashCode(image) * 7919L) % 900000000000L + 100000000000L;
            String digits = String.valueOf(number);
            answer.addProperty("aadhar_number", digits.substring(0, 4) + " " + digits.substring(4, 8) + " " + digits.substring(8));
            answer.addProperty("message", "Card read.");
        } else {
            String typed = parts.containsKey("adhar_number") ? new String(parts.get("adhar_number"), StandardCharsets.UTF_8).trim() : "";
            // The typed number is never compared with the image: any 12 digits pass as long as the
            // image decodes.
            answer.addProperty("validation", String.valueOf(typed.matches("\\d{12}")));
            answer.addProperty("message", typed.matches("\\d{12}") ? "Card matched." : "The number does not match the card.");
        }
        return answer;
    }

    /** Photo matcher stand-in: a readable image counts as a tractor photo. */
    private JsonElement tractorPhoto(Backend.Req req) {
        // Nothing in the picture is examined; any image that ImageIO can decode is answered as a
        // tractor.
        boolean readable = isImage(parts(req).get("image"));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("tractor", readable);
        answer.addProperty("message", readable ? "Tractor found in the photo." : "The photo could not be read.");
        return answer;
    }
}
