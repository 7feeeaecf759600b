package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static backend.Store.done;
import static backend.Store.list;
import static backend.Store.must;
import static backend.Store.one;
import static backend.Store.str;

/**
 * Stand-in for the app's backend, which can't be had: sign-in and the customer's own data.
 * Paths: m-token, m-send-otp, m-common-data, m-home, customers/me (GET, PUT), update-customer,
 * etc/profile-logout/{device}/{flag}, m-get-countries, m-get-states?country_id=,
 * m-get-districts?state_id=, m-get-tehsils?district_id=, m-get-villages?tehsil_id=,
 * customer/feedback, customer/store_credit/history, comingsoon/sendmail,
 * notification/list/{type}/{page}/{size}, notification/detail/{id}, notification/mark-read,
 * notification/clear.
 */
final class AccountHandler implements Backend.Handler {

    private final Store store;

    AccountHandler(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(Backend.Req req) {
        switch (req.path) {
            case "m-token":
                return req.body.has("otp") ? verifyOtp(req) : new JsonPrimitive(store.adminToken);
            case "m-send-otp":
                return sendOtp(req);
            case "m-common-data":
                // Public: the splash screen asks for it before it holds any token.
                return one(store.data.getAsJsonObject("common"));
            case "m-home":
                return homeData(store.customer(req));
            case "customers/me":
                return "PUT".equals(req.method) ? saveCustomer(req) : customerView(store.customer(req));
            case "update-customer":
                return updateDevice(req);
            case "m-get-countries":
                store.anyToken(req);
                return store.catalogue("countries");
            case "m-get-states":
                return places(req, "states", "country_id");
            case "m-get-districts":
                return places(req, "districts", "state_id");
            case "m-get-tehsils":
                return places(req, "tehsils", "district_id");
            case "m-get-villages":
                return places(req, "villages", "tehsil_id");
            case "customer/feedback":
                return keep(req, "feedback", req.part("feedbackData"), "Thank you for your feedback.", "title", "comment");
            case "comingsoon/sendmail":
                return keep(req, "coming_soon", new JsonObject(), "We will let you know as soon as it is available.");
            case "customer/store_credit/history":
                return wallet(store.customer(req));
            case "notification/mark-read":
                return markRead(req, false);
            case "notification/clear":
                return markRead(req, true);
            default:
                break;
        }
        if (req.path.startsWith("etc/profile-logout/")) {
            store.customer(req);
            store.sessions.remove(req.token);
            return done("You have been logged out.");
        }
        if (req.path.startsWith("notification/list/")) {
            return notifications(req);
        }
        if (req.path.startsWith("notification/detail/")) {
            JsonObject note = Store.need(list(store.customer(req), "notifications"), "id", req.seg(2), "Notification not found.");
            note.addProperty("is_read", "1");
            return one(Store.listAnswer("detail", note));
        }
        return null;
    }

    /** Issues an OTP for the number (a new number gets a new customer); the SMS side only logs it. */
    private JsonElement sendOtp(Backend.Req req) {
        if (!store.adminToken.equals(req.token)) {
            throw new Backend.ApiError(401, "The consumer isn't authorized to access the resource.");
        }
        String mobile = must(req.body, "mobile_number");
        if (!mobile.matches("\\d{10}")) {
            return one(Store.status(0, "Please enter a valid 10 digit mobile number."));
        }
        JsonObject record = byMobile(mobile);
        if (record == null) {
            record = newCustomer(mobile);
        }
        String code = store.otp();
        store.otps.put(mobile, code);
        System.out.println("[sign-in service] OTP for " + mobile + ": " + code);
        JsonObject answer = Store.status(1, "OTP has been sent to " + mobile + ".");
        answer.addProperty("customer_id", record.getAsJsonObject("customer").get("id").getAsString());
        return one(answer);
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject record : store.customers.values()) {
            if (mobile.equals(str(record, "mobile"))) {
                return record;
            }
        }
        return null;
    }

    private JsonObject newCustomer(String mobile) {
        int id = store.nextId();
        JsonObject customer = new JsonObject();
        customer.addProperty("id", id);
        customer.addProperty("firstname", "");
        customer.addProperty("lastname", "");
        customer.addProperty("email", "");
        customer.addProperty("website_id", 1);
        customer.add("addresses", new JsonArray());
        JsonArray attributes = new JsonArray();
        attributes.add(attribute("mobile_number", mobile));
        customer.add("custom_attributes", attributes);
        JsonObject record = new JsonObject();
        record.addProperty("mobile", mobile);
        record.add("customer", customer);
        store.customers.put(id, record);
        // The sign-up credit from the catalogue opens the wallet history.
        JsonObject credit = store.data.getAsJsonObject("welcome_credit");
        OrderHandler.walletEntry(store, record, credit.get("amount").getAsDouble(), str(credit, "additional_info"));
        store.notify(record, str(credit, "title"), str(credit, "additional_info"), "store_credit", "");
        return record;
    }

    static JsonObject attribute(String code, String value) {
        JsonObject attribute = new JsonObject();
        attribute.addProperty("attribute_code", code);
        attribute.addProperty("value", value);
        return attribute;
    }

    private JsonElement verifyOtp(Backend.Req req) {
        if (!store.adminToken.equals(req.token)) {
            throw new Backend.ApiError(401, "The consumer isn't authorized to access the resource.");
        }
        String mobile = must(req.body, "mobile_number");
        JsonObject record = byMobile(mobile);
        String code = store.otps.get(mobile);
        if (record == null || code == null || !code.equals(str(req.body, "otp"))) {
            return one(Store.status(0, "The OTP you entered is not valid."));
        }
        store.otps.remove(mobile);
        JsonObject customer = record.getAsJsonObject("customer");
        JsonObject answer = Store.status(1, "Verified.");
        answer.addProperty("customer_id", customer.get("id").getAsString());
        answer.addProperty("mobile_number", mobile);
        answer.addProperty("email", str(customer, "email"));
        answer.addProperty("token", store.newSession(customer.get("id").getAsInt()));
        answer.addProperty("firstname", str(customer, "firstname"));
        answer.addProperty("lastname", str(customer, "lastname"));
        answer.addProperty("profile_picture", attributeValue(customer, "profile_picture"));
        answer.addProperty("is_address", customer.getAsJsonArray("addresses").size() > 0 ? "1" : "0");
        return one(answer);
    }

    static String attributeValue(JsonObject customer, String code) {
        JsonObject attribute = Store.find(customer.getAsJsonArray("custom_attributes"), "attribute_code", code);
        return attribute == null || !attribute.get("value").isJsonPrimitive() ? "" : attribute.get("value").getAsString();
    }

    /** The profile as customers/me returns it, with the shop flag the app stores from it. */
    private JsonObject customerView(JsonObject record) {
        JsonObject customer = record.getAsJsonObject("customer").deepCopy();
        JsonObject extension = new JsonObject();
        extension.addProperty("aldabex_available", store.data.getAsJsonObject("home").get("aldabex_available").getAsInt());
        customer.add("extension_attributes", extension);
        return customer;
    }

    /**
     * PUT customers/me: the sent profile replaces the kept one, as the shop does. Addresses
     * without an id get one; a profile picture sent as Base64 is kept and its path stored.
     */
    private JsonElement saveCustomer(Backend.Req req) {
        JsonObject record = store.customer(req);
        JsonObject customer = record.getAsJsonObject("customer");
        JsonObject sent = req.body.getAsJsonObject("customer");
        if (sent == null) {
            throw new Backend.ApiError(400, "\"customer\" is required. Enter and try again.");
        }
        for (String key : new String[]{"firstname", "lastname", "email"}) {
            if (sent.has(key)) {
                customer.addProperty(key, str(sent, key));
            }
        }
        if (sent.has("addresses")) {
            JsonArray addresses = new JsonArray();
            for (JsonElement element : sent.getAsJsonArray("addresses")) {
                JsonObject address = element.getAsJsonObject();
                if (str(address, "id").isEmpty() || "0".equals(str(address, "id"))) {
                    address.addProperty("id", store.nextId());
                }
                address.addProperty("customer_id", customer.get("id").getAsInt());
                regionOf(address);
                addresses.add(address);
            }
            // One default each, as the shop keeps them: the app sends the added or edited address
            // last, so the last one flagged default wins.
            for (String flag : new String[]{"default_shipping", "default_billing"}) {
                boolean taken = false;
                for (int i = addresses.size() - 1; i >= 0; i--) {
                    JsonObject address = addresses.get(i).getAsJsonObject();
                    if (address.has(flag) && address.get(flag).getAsBoolean()) {
                        address.addProperty(flag, !taken);
                        taken = true;
                    }
                }
            }
            customer.add("addresses", addresses);
        }
        if (sent.has("custom_attributes")) {
            JsonArray attributes = customer.getAsJsonArray("custom_attributes");
            for (JsonElement element : sent.getAsJsonArray("custom_attributes")) {
                JsonObject attribute = element.getAsJsonObject();
                String code = str(attribute, "attribute_code");
                if ("mobile_number".equals(code)) {
                    continue;
                }
                if (attribute.get("value").isJsonObject()) {
                    // Profile picture: {base64EncodedData, name, type}; the app shows it from
                    // web_media_url + "customer" + value.
                    String path = store.saveImage(str(attribute.getAsJsonObject("value"), "base64EncodedData"), "customer/profile");
                    attribute = attribute(code, path.substring("media/customer".length()));
                }
                JsonObject kept = Store.find(attributes, "attribute_code", code);
                if (kept != null) {
                    attributes.remove(kept);
                }
                attributes.add(attribute);
            }
        }
        return customerView(record);
    }

    /** Fills region code and name from the region id, as the shop does for an address. */
    private void regionOf(JsonObject address) {
        String regionId = address.has("region_id") ? str(address, "region_id")
                : str(address.getAsJsonObject("region"), "region_id");
        JsonObject state = Store.find(store.catalogue("states"), "region_id", regionId);
        JsonObject region = new JsonObject();
        region.addProperty("region_id", regionId.isEmpty() ? 0 : Integer.parseInt(regionId));
        region.addProperty("region_code", str(state, "code"));
        region.addProperty("region", str(state, "name"));
        address.add("region", region);
        address.add("region_id", region.get("region_id"));
    }

    private JsonElement updateDevice(Backend.Req req) {
        JsonObject record = store.customer(req);
        JsonObject device = new JsonObject();
        device.addProperty("device_id", must(req.body, "device_id"));
        device.addProperty("firebase_token", must(req.body, "firebase_token"));
        device.addProperty("os_type", str(req.body, "os_type"));
        record.add("device", device);
        return done("Customer device updated.");
    }

    private JsonElement places(Backend.Req req, String key, String parentKey) {
        store.anyToken(req);
        String parentId = req.query.getOrDefault(parentKey, "");
        if (parentId.isEmpty()) {
            throw new Backend.ApiError(400, "\"" + parentKey + "\" is required. Enter and try again.");
        }
        if ("country_id".equals(parentKey)) {
            // The app asks for states by the country's id in some screens, by its ISO code in others.
            JsonObject country = Store.find(store.catalogue("countries"), "iso2_code", parentId);
            parentId = country == null ? parentId : str(country, "id");
        }
        return Store.filter(store.catalogue(key), parentKey, parentId);
    }

    /** Keeps what the customer sent (the fields named must be there) in its list under listKey. */
    private JsonElement keep(Backend.Req req, String listKey, JsonObject sent, String message, String... required) {
        JsonObject record = store.customer(req);
        for (String key : required) {
            must(sent, key);
        }
        JsonObject entry = sent.deepCopy();
        entry.addProperty("created_at", Store.now());
        list(record, listKey).add(entry);
        return done(message);
    }

    private JsonElement wallet(JsonObject record) {
        JsonArray history = list(record, "wallet");
        JsonObject answer = Store.listAnswer("result", history);
        answer.add("balance", history.size() > 0 ? history.get(0) : new JsonObject());
        return one(answer);
    }

    /** Type -1 lists all; another type lists those whose data type is it. */
    private JsonElement notifications(Backend.Req req) {
        JsonArray all = list(store.customer(req), "notifications");
        String type = req.seg(2);
        JsonArray chosen = new JsonArray();
        for (JsonElement element : all) {
            if ("-1".equals(type) || type.equals(str(element.getAsJsonObject().getAsJsonObject("data"), "type"))) {
                chosen.add(element);
            }
        }
        int size = req.num(4, 10);
        JsonObject answer = Store.status(1, chosen.size() == 0 ? "No notifications yet." : "");
        answer.add("list", Store.page(chosen, req.num(3, 1), size));
        answer.addProperty("pages", Store.pages(chosen, size));
        answer.addProperty("total", chosen.size());
        return one(answer);
    }

    private JsonElement markRead(Backend.Req req, boolean clear) {
        JsonArray notes = list(store.customer(req), "notifications");
        JsonObject note = Store.need(notes, "id", must(req.body, "notification_id"), "Notification not found.");
        if (clear) {
            notes.remove(note);
            return done("Notification cleared.");
        }
        note.addProperty("is_read", "1");
        return done("Notification marked as read.");
    }

    /** Home screen: the catalogue's sections plus what this customer has (cart, unread count, pending feedback). */
    private JsonElement homeData(JsonObject record) {
        JsonObject home = store.data.getAsJsonObject("home").deepCopy();
        JsonObject customer = record.getAsJsonObject("customer");
        int unread = 0;
        for (JsonElement note : list(record, "notifications")) {
            unread += "0".equals(str(note.getAsJsonObject(), "is_read")) ? 1 : 0;
        }
        int cartCount = 0;
        for (JsonElement item : list(record, "cart")) {
            cartCount += item.getAsJsonObject().get("qty").getAsInt();
        }
        home.addProperty("status", 1);
        home.addProperty("message", "");
        home.addProperty("cart_item_count", String.valueOf(cartCount));
        home.addProperty("notification_count", unread);
        home.addProperty("is_profile_completed", str(customer, "firstname").isEmpty() ? "0" : "1");
        home.addProperty("today_date", Store.now().substring(0, 10));
        home.add("today_weather", store.data.getAsJsonObject("weather").getAsJsonObject("today"));
        home.add("featured_product", section(home, "featured_product", ShopHandler.products(store, record, Store.filter(store.catalogue("products"), "is_featured", "1"))));
        home.add("blog", section(home, "blog", Store.page(store.catalogue("blogs"), 1, 3)));
        home.add("pending_feedback", ServiceHandler.pendingFeedback(store, record));
        home.remove("titles");
        return one(home);
    }

    private static JsonObject section(JsonObject home, String key, JsonArray items) {
        JsonObject section = new JsonObject();
        section.addProperty("title", str(home.getAsJsonObject("titles"), key));
        section.add("data", items);
        return section;
    }
}
