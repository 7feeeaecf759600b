package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Store.done;
import static backend.Store.list;
import static backend.Store.must;
import static backend.Store.obj;
import static backend.Store.one;
import static backend.Store.str;

/**
 * Stand-in for the app's backend, which can't be had: orders. Paths: m-carts/mine/payment-information
 * (places the order from the cart), sydavik/update-response (the payment result), m-order?searchCriteria...,
 * m-orders/{id}, order-timeline/{id}, order/get-utr/{id}, order/add-utr, order/delete-utr/{id}.
 */
final class OrderHandler implements Backend.Handler {

    private final Store store;

    OrderHandler(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(Backend.Req req) {
        switch (req.path) {
            case "m-carts/mine/payment-information":
                return placeOrder(req);
            case "sydavik/update-response":
                return paymentResult(req);
            case "m-order":
                return orderList(req);
            case "order/add-utr":
                return addUtr(req);
            default:
                break;
        }
        if (req.path.startsWith("m-orders/")) {
            return order(store.customer(req), req.seg(1));
        }
        if (req.path.startsWith("order-timeline/")) {
            return timeline(order(store.customer(req), req.seg(1)));
        }
        if (req.path.startsWith("order/get-utr/")) {
            JsonObject answer = Store.listAnswer("utr_data", list(order(store.customer(req), req.seg(2)), "utr"));
            answer.addProperty("status", "1");
            return one(answer);
        }
        if (req.path.startsWith("order/delete-utr/")) {
            return deleteUtr(store.customer(req), req.seg(2));
        }
        return null;
    }

    /** Store credit left: the newest wallet entry's balance. */
    static double balance(JsonObject record) {
        JsonArray wallet = list(record, "wallet");
        return wallet.size() == 0 ? 0 : wallet.get(0).getAsJsonObject().get("balance_amount").getAsDouble();
    }

    /** Adds a wallet history entry (newest first) moving the balance by delta. */
    static void walletEntry(Store store, JsonObject record, double delta, String info) {
        JsonObject entry = new JsonObject();
        entry.addProperty("history_id", String.valueOf(store.nextId()));
        entry.addProperty("balance_id", str(record.getAsJsonObject("customer"), "id"));
        entry.addProperty("customer_id", str(record.getAsJsonObject("customer"), "id"));
        entry.addProperty("website_id", "1");
        entry.addProperty("base_currency_code", "INR");
        entry.addProperty("updated_at", Store.now());
        entry.addProperty("action", delta >= 0 ? "Updated" : "Used");
        entry.addProperty("balance_delta", String.valueOf(delta));
        entry.addProperty("amount", String.valueOf(balance(record) + delta));
        entry.addProperty("balance_amount", String.valueOf(balance(record) + delta));
        entry.addProperty("additional_info", info);
        entry.addProperty("is_customer_notified", "1");
        JsonArray history = new JsonArray();
        history.add(entry);
        history.addAll(list(record, "wallet"));
        record.add("wallet", history);
    }

    /**
     * {paymentMethod: {method}}: turns the cart into an order once the checkout steps it needs are
     * done (shipping address, and for a tractor KYC and insurance), uses the store credit, and empties the cart.
     */
    private JsonElement placeOrder(Backend.Req req) {
        JsonObject record = store.customer(req);
        JsonArray cart = list(record, "cart");
        JsonObject checkout = obj(record, "checkout");
        if (cart.size() == 0) {
            throw new Backend.ApiError(400, "Your cart is empty.");
        }
        JsonObject method = Store.need(store.catalogue("payment_methods"), "code", must(req.part("paymentMethod"), "method"), "The requested Payment Method is not available.");
        if (!checkout.has("address")) {
            throw new Backend.ApiError(400, "Please specify a shipping address.");
        }
        boolean tractor = Store.find(cart, "target_type", "tractor_product") != null;
        if (tractor && (str(obj(record, "kyc"), "adhar_card_no").isEmpty() || !checkout.has("insurance_options_id"))) {
            throw new Backend.ApiError(400, "Please complete the KYC and insurance steps.");
        }
        JsonObject totals = ShopHandler.totals(record);
        int id = store.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("entity_id", id);
        order.addProperty("increment_id", String.format("%09d", id));
        order.addProperty("status", "pending");
        order.addProperty("created_at", Store.now());
        JsonArray items = new JsonArray();
        double subtotal = 0, credit = 0;
        for (JsonElement element : cart) {
            JsonObject item = element.getAsJsonObject();
            JsonObject line = new JsonObject();
            line.addProperty("name", str(item, "name"));
            line.addProperty("price", item.get("price").getAsDouble());
            line.addProperty("base_price_incl_tax", item.get("price").getAsDouble() * item.get("qty").getAsInt());
            line.addProperty("item_id", item.get("item_id").getAsInt());
            line.addProperty("order_id", id);
            line.addProperty("qty_ordered", item.get("qty").getAsString());
            line.addProperty("status", "pending");
            line.addProperty("increment_id", str(order, "increment_id"));
            line.addProperty("image", str(item, "image"));
            line.addProperty("product_type", "simple");
            line.addProperty("type", str(item, "target_type"));
            items.add(line);
            subtotal += line.get("base_price_incl_tax").getAsDouble();
        }
        for (JsonElement segment : totals.getAsJsonArray("total_segments")) {
            if ("customerbalance".equals(str(segment.getAsJsonObject(), "code"))) {
                credit = -segment.getAsJsonObject().get("value").getAsDouble();
            }
        }
        order.add("items", items);
        order.addProperty("base_subtotal", String.valueOf(subtotal));
        order.addProperty("base_shipping_amount", checkout.has("shipping") ? str(checkout.getAsJsonObject("shipping"), "amount") : "0");
        order.addProperty("base_tax_amount", "0");
        order.addProperty("base_discount_amount", String.valueOf(-credit));
        order.addProperty("base_grand_total", str(totals, "grand_total"));
        order.addProperty("total_qty_ordered", str(totals, "items_qty"));
        order.addProperty("show_map", tractor ? 1 : 0);
        order.addProperty("show_utr", "banktransfer".equals(str(method, "code")) ? 1 : 0);
        JsonObject payment = new JsonObject();
        payment.addProperty("method", str(method, "code"));
        JsonArray information = new JsonArray();
        information.add(str(method, "instructions"));
        payment.add("additional_information", information);
        order.add("payment", payment);
        JsonObject address = checkout.getAsJsonObject("address").deepCopy();
        address.addProperty("region", str(address, "region"));
        JsonObject shipping = new JsonObject();
        JsonObject node = new JsonObject();
        node.add("address", address);
        shipping.add("shipping", node);
        JsonArray assignments = new JsonArray();
        assignments.add(shipping);
        JsonObject extension = new JsonObject();
        extension.add("shipping_assignments", assignments);
        order.add("extension_attributes", extension);
        order.addProperty("tractor_exchange_id", checkout.has("exchange") ? list(record, "exchanges").get(0).getAsJsonObject().get("tractor_exchange_id").getAsInt() : 0);
        order.addProperty("tractor_loanapplication_id", checkout.has("loan") ? list(record, "loans").get(0).getAsJsonObject().get("loan_id").getAsInt() : 0);
        order.addProperty("step", 0);
        order.addProperty("oracle_invoice_pdf", "");
        order.addProperty("order_insurance_pdf", "");
        if (tractor) {
            // Origin is the dealer, destination the delivery address: the app reads them as JSON text.
            JsonArray locations = new JsonArray();
            locations.add(store.data.getAsJsonObject("dealer_location").toString());
            JsonObject destination = store.data.getAsJsonObject("dealer_location").deepCopy();
            destination.addProperty("location_address", str(address, "city") + " " + str(address, "postcode"));
            locations.add(destination.toString());
            order.add("iot_locations", locations);
        }
        if (credit > 0) {
            walletEntry(store, record, -credit, "Used for order #" + str(order, "increment_id"));
        }
        JsonArray orders = new JsonArray();
        orders.add(order);
        orders.addAll(list(record, "orders"));
        record.add("orders", orders);
        record.add("cart", new JsonArray());
        record.add("checkout", new JsonObject());
        record.remove("quote_id");
        store.notify(record, "Order placed", "Your order #" + str(order, "increment_id") + " has been placed.", "order_placed", String.valueOf(id));
        // ProductPaymentModel: the order under "data"; msg, the payment library's request
        // (merchant|order|amount|currency|checksum), only when the order is paid online.
        JsonObject data = new JsonObject();
        data.addProperty("order_id", String.valueOf(id));
        data.addProperty("user_email", str(record.getAsJsonObject("customer"), "email"));
        data.addProperty("user_mobile", str(record, "mobile"));
        if ("billdesk".equals(str(method, "code"))) {
            String request = String.join("|", "ALDABEX", str(order, "increment_id"), str(order, "base_grand_total"), "INR");
            data.addProperty("msg", request + "|" + Integer.toHexString(request.hashCode()).toUpperCase());
        }
        JsonObject answer = Store.status(1, "Your order #" + str(order, "increment_id") + " has been placed.");
        answer.add("data", data);
        return one(answer);
    }

    private JsonObject order(JsonObject record, String id) {
        return Store.need(list(record, "orders"), "entity_id", id, "The entity that was requested doesn't exist.");
    }

    /**
     * {data: the payment library's status message, orderId}: the payment is taken as done only when
     * the message carries the authorisation code "0300"; else the order waits for payment.
     */
    private JsonElement paymentResult(Backend.Req req) {
        JsonObject order = order(store.customer(req), must(req.body, "orderId"));
        boolean paid = java.util.Arrays.asList(str(req.body, "data").split("\\|")).contains("0300");
        JsonObject answer = new JsonObject();
        answer.addProperty("order_id", str(order, "increment_id"));
        if (paid && "pending".equals(str(order, "status"))) {
            order.addProperty("status", "processing");
            order.addProperty("step", 1);
            order.addProperty("show_utr", 0);
            // A paid order is invoiced: the invoice is a PDF under this server (Backend serves *.pdf).
            order.addProperty("oracle_invoice_pdf", store.baseUrl + "/media/invoice/" + str(order, "increment_id") + ".pdf");
        }
        answer.addProperty("status", paid ? 1 : 0);
        answer.addProperty("title", paid ? "Payment successful" : "Payment not completed");
        answer.addProperty("message", paid ? "We have received the payment for order #" + str(order, "increment_id") + "."
                : "Order #" + str(order, "increment_id") + " is waiting for payment.");
        return one(answer);
    }

    /** m-order?searchCriteria[pageSize]=..&searchCriteria[currentPage]=..: the customer's orders, newest first. */
    private JsonElement orderList(Backend.Req req) {
        JsonArray orders = list(store.customer(req), "orders");
        int size = Integer.parseInt(req.query.getOrDefault("searchCriteria[pageSize]", "10"));
        int page = Integer.parseInt(req.query.getOrDefault("searchCriteria[currentPage]", "1"));
        JsonObject answer = new JsonObject();
        answer.add("items", Store.page(orders, page, size));
        answer.addProperty("total_count", orders.size());
        return answer;
    }

    /** OrderTimelineModel: the steps up to the order's own are complete, its own current, the rest waiting. */
    private JsonElement timeline(JsonObject order) {
        JsonArray steps = new JsonArray();
        int step = order.get("step").getAsInt();
        boolean canceled = "canceled".equals(str(order, "status"));
        JsonArray titles = store.catalogue("order_steps");
        for (int i = 0; i < titles.size(); i++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("title", titles.get(i).getAsString());
            entry.addProperty("status", canceled && i == step ? "CANCELED" : i < step ? "complete" : i == step ? "current" : "wait");
            entry.addProperty("color", i <= step ? "#4CAF50" : "#9E9E9E");
            if (i == step && "pending".equals(str(order, "status"))) {
                JsonObject misc = new JsonObject();
                misc.addProperty("status", "Waiting for payment");
                entry.add("miscellaneous", misc);
            }
            steps.add(entry);
        }
        JsonObject details = new JsonObject();
        JsonArray types = new JsonArray();
        for (JsonElement item : order.getAsJsonArray("items")) {
            types.add(str(item.getAsJsonObject(), "type"));
        }
        details.add("item_types", types);
        details.add("status", steps);
        details.addProperty("created_at", str(order, "created_at"));
        details.addProperty("order_id", str(order, "increment_id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("message", "");
        answer.add("order_details", details);
        return one(answer);
    }

    /** {order_id, utrData: [{id, utr, date, amount}]}: bank transfer references; rows with an id are edits. */
    private JsonElement addUtr(Backend.Req req) {
        JsonObject order = order(store.customer(req), must(req.body, "order_id"));
        JsonArray kept = list(order, "utr");
        JsonArray rows = req.body.getAsJsonArray("utrData");
        if (rows == null || rows.size() == 0) {
            throw new Backend.ApiError(400, "\"utrData\" is required. Enter and try again.");
        }
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            JsonObject entry = str(row, "id").isEmpty() ? null : Store.find(kept, "id", str(row, "id"));
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("id", String.valueOf(store.nextId()));
                entry.addProperty("utr_status", "pending");
                kept.add(entry);
            }
            entry.addProperty("utr", must(row, "utr"));
            // The app sends the picker's day-month-year and reads the date back as year-month-day.
            String[] date = must(row, "date").split("-");
            entry.addProperty("date", date[0].length() == 4 ? must(row, "date")
                    : String.format("%s-%02d-%02d", date[2], Integer.parseInt(date[1]), Integer.parseInt(date[0])));
            entry.addProperty("amount", must(row, "amount"));
        }
        return done("UTR details saved.");
    }

    private JsonElement deleteUtr(JsonObject record, String id) {
        for (JsonElement order : list(record, "orders")) {
            JsonArray kept = list(order.getAsJsonObject(), "utr");
            JsonObject entry = Store.find(kept, "id", id);
            if (entry != null) {
                kept.remove(entry);
                return done("UTR deleted.");
            }
        }
        return one(Store.status(0, "UTR not found."));
    }
}
