package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static backend.Store.done;
import static backend.Store.find;
import static backend.Store.list;
import static backend.Store.must;
import static backend.Store.one;
import static backend.Store.str;

/**
 * Stand-in for the app's backend, which can't be had: the customer's tractors and requests.
 * Paths: m-get-make, m-get-model?make_id=, m-manufacturer-year[make], fleet/get-all-make,
 * fleet/get-model-master/{make}, partner/get-model-master/{make}, vendor/get-all-tractor/{page}/{size},
 * fleet/addnew-tractor, fleet/update-tractor, partner/customer-tractors, create-service-request,
 * vendor/customer-service-request/{id}, vendor/customer-service-request/{status}/{page}/{size},
 * vendor/view-service-dealer/{id}, company/service-request-schedule, vendor/cancle-service-request,
 * vendor/add-service-request-feedback, escorts/add-service-request-feedback, doorstep-demo-feedback,
 * partner/tractor-exchange/{page}/{size}, escorts/tractor-exchange/{id}, exchange/accept-reject,
 * brand/tractor-loan/{page}/{size}, partner/tractor-loan-datail/{id}, m-doorstep-demo-request,
 * m-doorstep-demo-save, m-free-evaluation-request, m-free-evaluation-save,
 * request-history/{status}/{page}/{size}, crops-list, create-customer-crop-request,
 * customer-crop-list/{page}/{size}.
 */
final class ServiceHandler implements Backend.Handler {

    private final Store store;

    ServiceHandler(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(Backend.Req req) {
        switch (req.path) {
            case "m-get-make":
                store.anyToken(req);
                return store.catalogue("brands");
            case "m-get-model":
                store.anyToken(req);
                return Store.filter(store.catalogue("models"), "make_master_id", req.query.getOrDefault("make_id", ""));
            case "fleet/get-all-make":
                store.anyToken(req);
                return one(Store.listAnswer("make_master", store.catalogue("brands")));
            case "fleet/addnew-tractor":
            case "fleet/update-tractor":
                return saveTractor(req);
            case "partner/customer-tractors":
                return customerTractors(store.customer(req));
            case "create-service-request":
                return createServiceRequest(req);
            case "company/service-request-schedule":
                return reschedule(req);
            case "vendor/cancle-service-request":
                return cancel(req);
            case "vendor/add-service-request-feedback":
            case "escorts/add-service-request-feedback":
                return feedback(store.customer(req), "service_requests", "sr_id", must(req.body, "srid"), req.body);
            case "doorstep-demo-feedback":
                return feedback(store.customer(req), "demos", "id", must(req.body, "demo_id"), req.body);
            case "exchange/accept-reject":
                return exchangeAction(req);
            case "m-doorstep-demo-request":
                return demoRequest(store.customer(req));
            case "m-doorstep-demo-save":
                return demoSave(req);
            case "m-free-evaluation-request":
                store.anyToken(req);
                return one(Store.listAnswer("tyre_condition", store.catalogue("tyre_conditions")));
            case "m-free-evaluation-save":
                return evaluationSave(req);
            case "crops-list":
                store.anyToken(req);
                JsonObject crops = Store.listAnswer("crops_data", store.catalogue("crops"));
                crops.add("area_unit", store.catalogue("area_units"));
                return one(crops);
            case "create-customer-crop-request":
                return addCrop(req);
            default:
                break;
        }
        String first = req.seg(0) + "/" + req.seg(1);
        if (req.path.startsWith("m-manufacturer-year")) {
            store.anyToken(req);
            return store.catalogue("years");
        }
        if (first.equals("fleet/get-model-master") || first.equals("partner/get-model-master")) {
            store.anyToken(req);
            return one(Store.listAnswer("model_master", Store.filter(store.catalogue("models"), "make_master_id", req.seg(2))));
        }
        if (first.equals("vendor/get-all-tractor")) {
            return paged(list(store.customer(req), "tractors"), "tractors", req.num(2, 1), req.num(3, 10));
        }
        if (first.equals("vendor/customer-service-request")) {
            return req.seg.length > 3 ? serviceHistory(req) : serviceDetail(store.customer(req), req.seg(2));
        }
        if (first.equals("vendor/view-service-dealer")) {
            store.customer(req);
            return dealer(req.seg(2));
        }
        if (first.equals("partner/tractor-exchange")) {
            return paged(views(store.customer(req), "exchanges"), "result", req.num(2, 1), req.num(3, 10));
        }
        if (first.equals("escorts/tractor-exchange")) {
            return one(Store.listAnswer("result", exchange(store.customer(req), req.seg(2))));
        }
        if (first.equals("brand/tractor-loan")) {
            return paged(list(store.customer(req), "loans"), "result", req.num(2, 1), req.num(3, 10));
        }
        if (first.equals("partner/tractor-loan-datail")) {
            return one(Store.listAnswer("result", Store.need(list(store.customer(req), "loans"), "loan_id", req.seg(2), "Loan application not found.")));
        }
        if (req.seg(0).equals("request-history")) {
            return requestHistory(req);
        }
        if (req.seg(0).equals("customer-crop-list")) {
            return paged(list(store.customer(req), "crops"), "cropList", req.num(1, 1), req.num(2, 10));
        }
        return null;
    }

    /** {status: 1, message: "", key: items}: the list answers' shape. */
    private static JsonArray paged(JsonArray all, String key, int page, int size) {
        JsonObject answer = Store.listAnswer(key, Store.page(all, page, size));
        answer.addProperty("message", all.size() == 0 ? "No records found." : "");
        answer.addProperty("pages", Store.pages(all, size));
        answer.addProperty("total", all.size());
        return one(answer);
    }

    /** Adds item at the head of the customer's list under key (lists are newest first). */
    private static void prepend(JsonObject record, String key, JsonObject item) {
        JsonArray items = new JsonArray();
        items.add(item);
        items.addAll(list(record, key));
        record.add(key, items);
    }

    private JsonObject brand(String id) {
        return Store.need(store.catalogue("brands"), "make_master_id", id, "Please select a valid brand.");
    }

    private JsonObject model(String id) {
        return Store.need(store.catalogue("models"), "model_master_id", id, "Please select a valid model.");
    }

    /** {requestData | new_tractor_request: {make_id, model_id, registration_no, manufacturing_year[, tractor_id]}}. */
    private JsonElement saveTractor(Backend.Req req) {
        JsonObject record = store.customer(req);
        JsonObject sent = req.body.has("requestData") ? req.part("requestData") : req.part("new_tractor_request");
        JsonObject brand = brand(must(sent, "make_id"));
        JsonObject model = model(must(sent, "model_id"));
        JsonObject tractor;
        if (req.path.endsWith("update-tractor")) {
            tractor = Store.need(list(record, "tractors"), "tractor_id", must(sent, "tractor_id"), "Tractor not found.");
        } else {
            tractor = new JsonObject();
            tractor.addProperty("tractor_id", String.valueOf(store.nextId()));
            tractor.addProperty("serial_number", "SN" + tractor.get("tractor_id").getAsString());
            prepend(record, "tractors", tractor);
        }
        tractor.addProperty("make_id", str(brand, "make_master_id"));
        tractor.addProperty("brand", str(brand, "brand_name"));
        tractor.addProperty("model_id", str(model, "model_master_id"));
        tractor.addProperty("model", str(model, "model_name"));
        tractor.addProperty("tractor_name", str(brand, "brand_name") + " " + str(model, "model_name"));
        tractor.addProperty("year_of_purchase", must(sent, "manufacturing_year"));
        tractor.addProperty("registration_no", str(sent, "registration_no"));
        return done(req.path.endsWith("update-tractor") ? "Tractor updated." : "Tractor added.");
    }

    /** ServiceRequestModel: the customer's tractors and addresses, and the brands to choose from. */
    private JsonElement customerTractors(JsonObject record) {
        JsonObject answer = Store.listAnswer("tractors", list(record, "tractors"));
        answer.add("make_master", store.catalogue("brands"));
        JsonArray addresses = new JsonArray();
        for (JsonElement element : record.getAsJsonObject("customer").getAsJsonArray("addresses")) {
            addresses.add(orderAddress(element.getAsJsonObject()));
        }
        answer.add("address", addresses);
        return one(answer);
    }

    /** An address in the plain form (street, city, state ... as text) the service and loan screens show. */
    private static JsonObject orderAddress(JsonObject address) {
        JsonObject plain = new JsonObject();
        plain.add("id", address.get("id"));
        JsonArray street = address.getAsJsonArray("street");
        plain.addProperty("street", street == null || street.size() == 0 ? "" : street.get(0).getAsString());
        plain.addProperty("district", str(address, "city"));
        plain.addProperty("state", str(address.getAsJsonObject("region"), "region"));
        plain.addProperty("postcode", str(address, "postcode"));
        plain.addProperty("country", str(address, "country_id"));
        for (JsonElement element : address.has("custom_attributes") ? address.getAsJsonArray("custom_attributes") : new JsonArray()) {
            JsonObject attribute = element.getAsJsonObject();
            plain.addProperty(str(attribute, "attribute_code"), str(attribute, "value"));
        }
        return plain;
    }

    /**
     * {service_request: {tractor_id | make_id, model_id, year_of_purchase, registration_no,
     * address_id, comment, lat, long}}: a new request, given to the first service dealer and
     * scheduled after the dealer's lead time. Door-step when an address is sent.
     */
    private JsonElement createServiceRequest(Backend.Req req) {
        JsonObject record = store.customer(req);
        JsonObject sent = req.part("service_request");
        JsonObject customer = record.getAsJsonObject("customer");
        String productName;
        if (!str(sent, "tractor_id").isEmpty()) {
            productName = str(Store.need(list(record, "tractors"), "tractor_id", str(sent, "tractor_id"), "Tractor not found."), "tractor_name");
        } else {
            productName = str(brand(must(sent, "make_id")), "brand_name") + " " + str(model(must(sent, "model_id")), "model_name");
        }
        String addressText = "";
        if (!str(sent, "address_id").isEmpty()) {
            JsonObject plain = orderAddress(Store.need(customer.getAsJsonArray("addresses"), "id", str(sent, "address_id"), "Address not found."));
            addressText = str(plain, "street") + ", " + str(plain, "district") + ", " + str(plain, "state") + " " + str(plain, "postcode");
        } else if (str(sent, "lat").isEmpty()) {
            return one(Store.status(0, "Please select an address or your location."));
        }
        JsonObject dealer = store.catalogue("service_dealers").get(0).getAsJsonObject();
        int id = store.nextId();
        JsonObject request = new JsonObject();
        request.addProperty("sr_id", String.valueOf(id));
        request.addProperty("sr_id_str", "SR" + id);
        JsonObject type = store.catalogue("service_types").get(str(sent, "address_id").isEmpty() ? 1 : 0).getAsJsonObject();
        request.addProperty("sr_type", str(type, "sr_type_id"));
        request.addProperty("sr_type_str", str(type, "sr_type_value"));
        request.addProperty("product_name", productName);
        request.addProperty("comment", str(sent, "comment"));
        request.addProperty("created_at", Store.now());
        request.addProperty("scheduled_for", later(dealer.get("lead_minutes").getAsInt()));
        request.addProperty("customer_address", addressText.isEmpty() ? str(sent, "lat") + ", " + str(sent, "long") : addressText);
        request.addProperty("customer_name", (str(customer, "firstname") + " " + str(customer, "lastname")).trim());
        request.addProperty("amount", "0.00");
        request.addProperty("accept_status", "1");
        for (String key : new String[]{"sd_id", "sd_name", "sd_image", "sd_mobile"}) {
            request.addProperty(key, str(dealer, key));
        }
        request.addProperty("sd_availability_msg", str(dealer, "availability"));
        request.addProperty("status", "1");
        request.addProperty("feedback_status", "0");
        request.addProperty("feedback_comment", "");
        request.addProperty("rating", "0");
        prepend(record, "service_requests", request);
        store.notify(record, "Service request created", "Service request SR" + id + " is given to " + str(dealer, "sd_name") + ".", "service_create", String.valueOf(id));
        return done("Your service request SR" + id + " has been created.");
    }

    private static String later(int minutes) {
        return Store.dateFormat().format(new Date(Store.clock().getTime() + minutes * 60000L));
    }

    private static boolean passed(String date) {
        try {
            return Store.dateFormat().parse(date).before(Store.clock());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * A service request's status as of now: an open one whose visit time has passed is closed
     * (status 3) by the visit; the status text comes from the catalogue.
     */
    private JsonObject serviceRequest(JsonObject record, String id) {
        JsonObject request = Store.need(list(record, "service_requests"), "sr_id", id, "Service request not found.");
        refresh(store, request);
        return request;
    }

    private static void refresh(Store store, JsonObject request) {
        String status = str(request, "status");
        if (("1".equals(status) || "2".equals(status)) && passed(str(request, "scheduled_for"))) {
            request.addProperty("status", "3");
            request.addProperty("closed_at", str(request, "scheduled_for"));
            request.addProperty("amount", str(store.catalogue("service_dealers").get(0).getAsJsonObject(), "visit_charge"));
        }
        JsonObject text = find(store.catalogue("service_statuses"), "status_id", str(request, "status"));
        request.addProperty("status_str", str(text, "value"));
        boolean open = "1".equals(str(request, "status")) || "2".equals(str(request, "status"));
        request.addProperty("upcoming_schedule_date", open ? str(request, "scheduled_for") : "N/A");
    }

    private JsonElement serviceDetail(JsonObject record, String id) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("message", "");
        answer.add("sr_details", serviceRequest(record, id));
        answer.add("sr_types", store.catalogue("service_types"));
        answer.add("statuses", store.catalogue("service_statuses"));
        return one(answer);
    }

    /** vendor/customer-service-request/{status}/{page}/{size}: status -1 lists all. */
    private JsonElement serviceHistory(Backend.Req req) {
        JsonObject record = store.customer(req);
        JsonArray chosen = new JsonArray();
        for (JsonElement element : list(record, "service_requests")) {
            JsonObject request = element.getAsJsonObject();
            refresh(store, request);
            if ("-1".equals(req.seg(2)) || req.seg(2).equals(str(request, "status"))) {
                chosen.add(request);
            }
        }
        return paged(chosen, "service_requests", req.num(3, 1), req.num(4, 10));
    }

    /** A service dealer (by sd_id, as the request detail passes it), with the rating customers gave them. */
    private JsonElement dealer(String id) {
        JsonObject dealer = Store.need(store.catalogue("service_dealers"), "sd_id", id, "Service dealer not found.").deepCopy();
        int count = 0, sum = 0;
        for (JsonObject other : store.customers.values()) {
            for (JsonElement element : list(other, "service_requests")) {
                JsonObject rated = element.getAsJsonObject();
                if (str(rated, "sd_id").equals(str(dealer, "sd_id")) && "1".equals(str(rated, "feedback_status"))) {
                    count++;
                    sum += (int) Float.parseFloat(str(rated, "rating"));
                }
            }
        }
        dealer.addProperty("status", 1);
        dealer.addProperty("message", "");
        dealer.addProperty("rating", count == 0 ? "0" : String.valueOf((float) sum / count));
        return one(dealer);
    }

    /** {scheduleData: {srid, scheduled_for, comment}}: only an open request can be moved. */
    private JsonElement reschedule(Backend.Req req) {
        JsonObject sent = req.part("scheduleData");
        JsonObject request = serviceRequest(store.customer(req), must(sent, "srid"));
        if (!"N/A".equals(str(request, "upcoming_schedule_date")) && !str(request, "upcoming_schedule_date").isEmpty()) {
            // The app sends a day ("yyyy-MM-dd"); the visit is then booked for 10 am that day, or,
            // for today once 10 am has gone by, as soon as the dealer can come.
            String date = must(sent, "scheduled_for");
            if (date.length() == 10) {
                JsonObject dealer = find(store.catalogue("service_dealers"), "sd_id", str(request, "sd_id"));
                boolean today = date.equals(later(0).substring(0, 10));
                date = today && passed(date + " 10:00:00") ? later(dealer.get("lead_minutes").getAsInt()) : date + " 10:00:00";
            }
            try {
                Store.dateFormat().parse(date);
            } catch (ParseException e) {
                throw new Backend.ApiError(400, "Invalid date: " + date);
            }
            if (passed(date)) {
                return one(Store.status(0, "Please choose a time in the future."));
            }
            // The request stays pending at its new time: the app offers reschedule and cancel
            // only for a pending request.
            request.addProperty("scheduled_for", date);
            request.addProperty("comment", str(sent, "comment"));
            refresh(store, request);
            return done("Your service request is rescheduled.");
        }
        return one(Store.status(0, "This service request can no longer be rescheduled."));
    }

    /** {srCancelData: {srid, comment}}. */
    private JsonElement cancel(Backend.Req req) {
        JsonObject sent = req.part("srCancelData");
        JsonObject request = serviceRequest(store.customer(req), must(sent, "srid"));
        if ("N/A".equals(str(request, "upcoming_schedule_date"))) {
            return one(Store.status(0, "This service request can no longer be cancelled."));
        }
        request.addProperty("status", "4");
        request.addProperty("comment", must(sent, "comment"));
        refresh(store, request);
        return done("Your service request is cancelled.");
    }

    /** {srid | demo_id, rating, comment}: once, on a closed request. */
    private JsonElement feedback(JsonObject record, String listKey, String idKey, String id, JsonObject sent) {
        JsonObject request = Store.need(list(record, listKey), idKey, id, "Request not found.");
        if ("service_requests".equals(listKey)) {
            refresh(store, request);
        } else {
            refreshDemo(store, record, request);
        }
        if (!"3".equals(str(request, "status")) && !"4".equals(str(request, "status_id"))) {
            return one(Store.status(0, "Feedback can be given once the request is closed."));
        }
        if ("1".equals(str(request, "feedback_status"))) {
            return one(Store.status(0, "Feedback has already been given."));
        }
        float rating = Float.parseFloat(must(sent, "rating"));
        if (rating < 1 || rating > 5) {
            return one(Store.status(0, "Please select a rating."));
        }
        request.addProperty("rating", String.valueOf(rating));
        request.addProperty("feedback_comment", str(sent, "comment"));
        request.addProperty("feedback_status", "1");
        return done("Thank you for your feedback.");
    }

    /**
     * PendingFeedbackModel for the home screen: the newest closed service request or demo
     * without feedback; an empty id when there is none.
     */
    static JsonObject pendingFeedback(Store store, JsonObject record) {
        JsonObject pending = new JsonObject();
        pending.addProperty("id", "");
        for (JsonElement element : list(record, "service_requests")) {
            JsonObject request = element.getAsJsonObject();
            refresh(store, request);
            if ("3".equals(str(request, "status")) && "0".equals(str(request, "feedback_status"))) {
                pending.addProperty("id", str(request, "sr_id"));
                pending.addProperty("id_str", str(request, "sr_id_str"));
                pending.addProperty("type", "service_request");
                pending.addProperty("title", str(request, "sr_type_str"));
                pending.addProperty("name", str(request, "sd_name"));
                pending.addProperty("profile_pic", str(request, "sd_image"));
                pending.addProperty("avg_rating", str(request, "rating"));
                return pending;
            }
        }
        for (JsonElement element : list(record, "demos")) {
            JsonObject demo = element.getAsJsonObject();
            refreshDemo(store, record, demo);
            if ("4".equals(str(demo, "status_id")) && "0".equals(str(demo, "feedback_status"))) {
                pending.addProperty("id", str(demo, "id"));
                pending.addProperty("id_str", str(demo, "request_id_str"));
                pending.addProperty("type", "demo_request");
                pending.addProperty("title", str(demo, "request_title"));
                pending.addProperty("name", str(demo, "product_name"));
                pending.addProperty("profile_pic", str(demo, "image"));
                pending.addProperty("avg_rating", "0");
                return pending;
            }
        }
        return pending;
    }

    /**
     * An exchange offered at checkout becomes a request the dealer answers at once with a
     * broker (min-max) offer from the catalogue's rates: expected price less wear by hours, less
     * an accident cut.
     */
    static void newExchangeRequest(Store store, JsonObject record, JsonObject exchange) {
        JsonObject rates = store.data.getAsJsonObject("exchange_rates");
        JsonObject brand = find(store.catalogue("brands"), "make_master_id", str(exchange, "tractor_make"));
        JsonObject model = find(store.catalogue("models"), "model_master_id", str(exchange, "tractor_model"));
        double expected = Double.parseDouble(str(exchange, "customer_expected_price"));
        double hours = str(exchange, "hours").isEmpty() ? 0 : Double.parseDouble(str(exchange, "hours"));
        double value = expected * Math.max(0.3, 1 - hours * rates.get("wear_per_hour").getAsDouble())
                * ("1".equals(str(exchange, "is_accidental")) ? rates.get("accident_factor").getAsDouble() : 1);
        int id = store.nextId();
        JsonObject request = new JsonObject();
        request.addProperty("tractor_exchange_id", String.valueOf(id));
        request.addProperty("exchange_id", String.valueOf(id));
        request.addProperty("id_str", "EX" + id);
        request.addProperty("exchange_id_str", "EX" + id);
        request.addProperty("brand_name", str(brand, "brand_name"));
        request.addProperty("model_name", str(model, "model_name"));
        request.addProperty("manufacturer_year", str(exchange, "manufacturer_year"));
        request.addProperty("hours", str(exchange, "hours"));
        request.addProperty("is_accidental", "1".equals(str(exchange, "is_accidental")) ? "Yes" : "No");
        request.addProperty("customer_expected_price", str(exchange, "customer_expected_price"));
        request.addProperty("rc_copy_path", str(exchange, "tractor_rc"));
        request.addProperty("image_front_path", str(exchange, "front_image"));
        request.addProperty("image_back_path", str(exchange, "back_image"));
        request.addProperty("image_left_path", str(exchange, "left_image"));
        request.addProperty("image_right_path", str(exchange, "right_image"));
        request.addProperty("images", str(exchange, "front_image"));
        request.addProperty("created_at", Store.now());
        request.addProperty("mol_anmol_min", String.valueOf(Math.round(value * 0.9)));
        request.addProperty("mol_anmol_max", String.valueOf(Math.round(value)));
        request.addProperty("customer_mol_anmol_status", "0");
        request.addProperty("quote_po", "");
        request.addProperty("customer_po_status", "0");
        exchangeStatus(store, request, "1");
        prepend(record, "exchanges", request);
        store.notify(record, "Exchange offer received", "Dealer offer for EX" + id + ": " + request.get("mol_anmol_min").getAsString()
                + " - " + request.get("mol_anmol_max").getAsString(), "mol_anmol_quoted", String.valueOf(id));
    }

    private static void exchangeStatus(Store store, JsonObject request, String status) {
        request.addProperty("status", status);
        request.addProperty("status_str", str(find(store.catalogue("exchange_statuses"), "id", status), "value"));
    }

    /** ExchangeResultModel: the request with the image paths as URLs and the customer's choices. */
    private JsonObject exchange(JsonObject record, String id) {
        JsonObject request = Store.need(list(record, "exchanges"), "exchange_id", id, "Exchange request not found.").deepCopy();
        for (String key : new String[]{"rc_copy_path", "image_front_path", "image_back_path", "image_left_path", "image_right_path", "images"}) {
            request.addProperty(key, store.mediaUrl(str(request, key)));
        }
        request.add("customer_status", store.catalogue("customer_actions"));
        return request;
    }

    private JsonArray views(JsonObject record, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement element : list(record, key)) {
            out.add(exchange(record, str(element.getAsJsonObject(), "exchange_id")));
        }
        return out;
    }

    /**
     * {exchange_data: {exchange_id, status (1 accept, 2 reject), for (2 broker offer, 3 purchase
     * order)}}: accepting the broker offer brings the dealer's purchase-order offer (the top of
     * the range); accepting that closes the exchange as agreed.
     */
    private JsonElement exchangeAction(Backend.Req req) {
        JsonObject record = store.customer(req);
        JsonObject sent = req.part("exchange_data");
        JsonObject request = Store.need(list(record, "exchanges"), "exchange_id", must(sent, "exchange_id"), "Exchange request not found.");
        String choice = must(sent, "status");
        JsonObject action = Store.need(store.catalogue("customer_actions"), "id", choice, "Please choose an action.");
        String stage = must(sent, "for");
        String statusKey = "2".equals(stage) ? "customer_mol_anmol_status" : "customer_po_status";
        if (!"0".equals(str(request, statusKey)) || ("3".equals(stage) && str(request, "quote_po").isEmpty())) {
            return one(Store.status(0, "This offer has already been answered."));
        }
        request.addProperty(statusKey, choice);
        request.addProperty(statusKey + "_str", str(action, "value"));
        boolean accepted = "1".equals(choice);
        if ("2".equals(stage) && accepted) {
            request.addProperty("quote_po", str(request, "mol_anmol_max"));
            request.addProperty("quote_po_date", Store.now());
            exchangeStatus(store, request, "2");
        } else {
            exchangeStatus(store, request, accepted ? "3" : "4");
        }
        return done(accepted ? "You accepted the offer." : "You rejected the offer.");
    }

    /** A loan form saved at checkout opens (or updates) the customer's loan application. */
    static void saveLoan(Store store, JsonObject record, JsonObject form) {
        JsonArray loans = list(record, "loans");
        JsonObject loan = loans.size() > 0 && "1".equals(str(loans.get(0).getAsJsonObject(), "status")) ? loans.get(0).getAsJsonObject() : null;
        if (loan == null) {
            int id = store.nextId();
            loan = new JsonObject();
            loan.addProperty("loan_id", String.valueOf(id));
            loan.addProperty("loan_id_str", "LN" + id);
            loan.addProperty("created_at", Store.now());
            loan.addProperty("status", "1");
            loan.addProperty("status_str", "Submitted");
            loan.addProperty("term", "");
            loan.addProperty("tenure", "");
            loan.addProperty("approved_loan_amount", "");
            prepend(record, "loans", loan);
            store.notify(record, "Loan application submitted", "Loan application LN" + id + " is submitted.", "loan_status_in_progress", String.valueOf(id));
        }
        JsonObject person = new JsonObject();
        person.addProperty("name", str(form, "applicant_name"));
        person.addProperty("mobile_number", str(form, "applicant_mobile_number"));
        person.addProperty("alt_mobile_number", str(form, "applicant_alt_mobile_number"));
        person.addProperty("email", str(form, "applicant_email"));
        loan.add("personal_info", person);
        JsonObject address = new JsonObject();
        address.addProperty("street", str(form, "street_name"));
        address.addProperty("country", str(find(store.catalogue("countries"), "id", str(form, "country_id")), "name"));
        address.addProperty("state", str(find(store.catalogue("states"), "id", str(form, "state_id")), "name"));
        address.addProperty("district", str(find(store.catalogue("districts"), "id", str(form, "district_id")), "name"));
        address.addProperty("tehsil", str(find(store.catalogue("tehsils"), "id", str(form, "tehsil_id")), "name"));
        address.addProperty("village", str(find(store.catalogue("villages"), "id", str(form, "village_id")), "village_name"));
        address.addProperty("postcode", str(form, "post_code"));
        loan.add("address", address);
    }

    /** DoorStepModel: the products a demo can be asked for and the customer's details to prefill. */
    private JsonElement demoRequest(JsonObject record) {
        JsonObject answer = new JsonObject();
        answer.add("product", Store.filter(store.catalogue("products"), "is_tractor", "1"));
        JsonObject customer = record.getAsJsonObject("customer");
        JsonObject prefill = new JsonObject();
        prefill.addProperty("firstname", str(customer, "firstname"));
        prefill.addProperty("lastname", str(customer, "lastname"));
        prefill.addProperty("mobile_number", str(record, "mobile"));
        JsonArray addresses = customer.getAsJsonArray("addresses");
        if (addresses.size() > 0) {
            JsonObject address = addresses.get(0).getAsJsonObject();
            prefill.addProperty("postcode", str(address, "postcode"));
            prefill.addProperty("city", str(address, "city"));
            prefill.addProperty("state_id", str(find(store.catalogue("states"), "region_id", str(address, "region_id")), "id"));
        }
        answer.add("customer", prefill);
        return one(answer);
    }

    /** {demo_request: {product_id, firstname, lastname, mobile_number, street, state, city, tehsil, village, postcode, landmark}}. */
    private JsonElement demoSave(Backend.Req req) {
        JsonObject record = store.customer(req);
        JsonObject sent = req.part("demo_request");
        JsonObject product = Store.need(store.catalogue("products"), "id", must(sent, "product_id"), "Please select a tractor.");
        for (String key : new String[]{"firstname", "mobile_number", "street", "state", "city", "postcode"}) {
            must(sent, key);
        }
        if (!str(sent, "mobile_number").matches("\\d{10}")) {
            return one(Store.status(0, "Please enter a valid 10 digit mobile number."));
        }
        int id = store.nextId();
        JsonObject demo = sent.deepCopy();
        demo.addProperty("id", String.valueOf(id));
        demo.addProperty("request_id_str", "DM" + id);
        demo.addProperty("request_title", "Doorstep demo: " + str(product, "name"));
        demo.addProperty("product_name", str(product, "name"));
        demo.addProperty("image", str(product, "image"));
        demo.addProperty("request_date", later(store.data.get("demo_lead_minutes").getAsInt()));
        demo.addProperty("status_id", "3");
        demo.addProperty("feedback_status", "0");
        refreshDemo(store, record, demo);
        prepend(record, "demos", demo);
        store.notify(record, "Demo scheduled", "Your doorstep demo DM" + id + " is scheduled for " + str(demo, "request_date") + ".", "create_demo_request", String.valueOf(id));
        JsonObject answer = Store.status(1, "Demo request DM" + id + " submitted.");
        answer.addProperty("response_message", "Our dealer will visit you on " + str(demo, "request_date") + ".");
        return one(answer);
    }

    /** A scheduled demo (3) is closed (4) once its date has passed, which the customer is told of. */
    private static void refreshDemo(Store store, JsonObject record, JsonObject demo) {
        if ("3".equals(str(demo, "status_id")) && passed(str(demo, "request_date"))) {
            demo.addProperty("status_id", "4");
            store.notify(record, "Demo completed", "Your doorstep demo DM" + str(demo, "id") + " of " + str(demo, "product_name")
                    + " is done. Thank you for your time.", "close_demo_request", str(demo, "id"));
        }
        demo.addProperty("status", "3".equals(str(demo, "status_id")) ? "Scheduled" : "Closed");
    }

    /** {free_evaluation: {brand, model, year_of_purchase, tyre_conditions, accidental, hours, images...}}. */
    private JsonElement evaluationSave(Backend.Req req) {
        JsonObject record = store.customer(req);
        JsonObject sent = req.part("free_evaluation");
        JsonObject brand = brand(must(sent, "brand"));
        JsonObject model = model(must(sent, "model"));
        must(sent, "year_of_purchase");
        int id = store.nextId();
        JsonObject evaluation = new JsonObject();
        evaluation.addProperty("id", String.valueOf(id));
        evaluation.addProperty("request_id_str", "EV" + id);
        evaluation.addProperty("request_title", "Free evaluation: " + str(brand, "brand_name") + " " + str(model, "model_name"));
        evaluation.addProperty("request_date", Store.now());
        evaluation.addProperty("status_id", "3");
        evaluation.addProperty("status", "Scheduled");
        for (String key : new String[]{"rc_image", "front_image", "back_image", "left_image", "right_image"}) {
            evaluation.addProperty(key, store.saveImage(str(sent, key), "evaluation"));
        }
        prepend(record, "evaluations", evaluation);
        return done("Your free evaluation request EV" + id + " is submitted.");
    }

    /** request-history/{status}/{page}/{size}: the customer's demo and evaluation requests; status -1 lists all. */
    private JsonElement requestHistory(Backend.Req req) {
        JsonObject record = store.customer(req);
        JsonArray chosen = new JsonArray();
        for (String key : new String[]{"demos", "evaluations"}) {
            for (JsonElement element : list(record, key)) {
                JsonObject request = element.getAsJsonObject();
                if ("demos".equals(key)) {
                    refreshDemo(store, record, request);
                }
                if ("-1".equals(req.seg(1)) || req.seg(1).equals(str(request, "status_id"))) {
                    chosen.add(request);
                }
            }
        }
        JsonObject answer = paged(chosen, "request_data", req.num(2, 1), req.num(3, 10)).get(0).getAsJsonObject();
        answer.add("request_status", store.catalogue("request_statuses"));
        return one(answer);
    }

    /** The app's pickers send dates as d-M-yyyy; the server keeps and answers yyyy-MM-dd. */
    private static String isoDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("d-M-yyyy").parse(date));
        } catch (ParseException e) {
            throw new Backend.ApiError(400, "Please select a valid date.");
        }
    }

    /** {crop_id, sowing_date, area_measurement, area}. */
    private JsonElement addCrop(Backend.Req req) {
        JsonObject record = store.customer(req);
        JsonObject crop = Store.need(store.catalogue("crops"), "crop_id", must(req.body, "crop_id"), "Please select a crop.");
        JsonObject unit = Store.need(store.catalogue("area_units"), "id", must(req.body, "area_measurement"), "Please select an area unit.");
        String area = must(req.body, "area");
        if (Double.parseDouble(area) <= 0) {
            return one(Store.status(0, "Please enter the area."));
        }
        JsonObject mine = crop.deepCopy();
        mine.addProperty("customer_crop_id", String.valueOf(store.nextId()));
        mine.addProperty("sowing_date", isoDate(must(req.body, "sowing_date")));
        mine.addProperty("area", area);
        mine.add("area_measurement", unit.get("value"));
        mine.addProperty("creation_time", Store.now());
        prepend(record, "crops", mine);
        return done(str(crop, "crop_name") + " is added to your crops.");
    }
}
