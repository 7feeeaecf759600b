package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static backend.Store.done;
import static backend.Store.find;
import static backend.Store.list;
import static backend.Store.must;
import static backend.Store.obj;
import static backend.Store.one;
import static backend.Store.str;

/**
 * Stand-in for the app's backend, which can't be had: catalogue, likes, reviews, cart and the
 * checkout steps. Paths: m-products, m-product-details/{id}, product/like/{id},
 * review/{product}/{page}/{size}, review/mine/post, carts/mine (POST new quote, GET cart, PUT quote),
 * m-carts/mine, m-carts/mine/items (POST add), m-carts/mine/items/{item} (PUT qty, DELETE),
 * m-checkout-list, carts/mine/estimate-shipping-methods, m-carts/mine/shipping-information,
 * m-checkout-kyc-request, m-checkout-kyc-save, m-tractor-exchange-request, m-tractor-exchange-save,
 * m-tractor-loan-request, m-tractor-loan-save, m-vehicle-insurance-request, m-vehicle-insurance-save.
 */
final class ShopHandler implements Backend.Handler {

    private final Store store;

    ShopHandler(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(Backend.Req req) {
        switch (req.path) {
            case "m-products":
                return productList(req);
            case "review/mine/post":
                return postReview(req);
            case "carts/mine":
            case "m-carts/mine":
                return cart(req);
            case "m-carts/mine/items":
                return addItem(req);
            case "m-checkout-list":
                return checkoutList(store.customer(req));
            case "carts/mine/estimate-shipping-methods":
                obj(store.customer(req), "checkout").add("address", req.part("address"));
                return store.catalogue("shipping_methods");
            case "m-carts/mine/shipping-information":
                return shippingInformation(req);
            case "m-checkout-kyc-request":
                return kycRequest(store.customer(req));
            case "m-checkout-kyc-save":
                return kycSave(req);
            case "m-tractor-exchange-request":
                return exchangeRequest(store.customer(req));
            case "m-tractor-exchange-save":
                return exchangeSave(req);
            case "m-tractor-loan-request":
                return loanRequest(store.customer(req));
            case "m-tractor-loan-save":
                return loanSave(req);
            case "m-vehicle-insurance-request":
                return insuranceRequest(store.customer(req));
            case "m-vehicle-insurance-save":
                JsonObject insurance = store.data.getAsJsonObject("insurance_options");
                Store.need(insurance.getAsJsonArray("insurance_options"), "key", must(req.body, "insurance_options_id"), "Choose an insurance option.");
                obj(store.customer(req), "checkout").addProperty("insurance_options_id", str(req.body, "insurance_options_id"));
                return done("Insurance option saved.");
            default:
                break;
        }
        if (req.path.startsWith("m-product-details/")) {
            return one(detail(store.optCustomer(req), product(req.seg(1))));
        }
        if (req.path.startsWith("product/like/")) {
            return like(req);
        }
        if (req.path.startsWith("review/")) {
            return reviews(req);
        }
        if (req.path.startsWith("m-carts/mine/items/")) {
            return changeItem(req);
        }
        return null;
    }

    private JsonObject product(String id) {
        return Store.need(store.catalogue("products"), "id", id, "Product not found.");
    }

    /** Customers who like the product, counted over all customers. */
    private static int likes(Store store, String productId) {
        int count = 0;
        for (JsonObject record : store.customers.values()) {
            count += find(list(record, "liked_products"), "id", productId) != null ? 1 : 0;
        }
        return count;
    }

    /** The products as ProductModel, with like count, the customer's like and the review summary filled in. */
    static JsonArray products(Store store, JsonObject record, JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement element : items) {
            JsonObject product = element.getAsJsonObject().deepCopy();
            String id = str(product, "id");
            product.addProperty("like_count", String.valueOf(likes(store, id)));
            product.addProperty("is_customer_liked", record != null && find(list(record, "liked_products"), "id", id) != null ? 1 : 0);
            product.add("product_review", reviewSummary(store, id));
            out.add(product);
        }
        return out;
    }

    private static JsonObject reviewSummary(Store store, String productId) {
        JsonArray reviews = Store.filter(store.catalogue("reviews"), "product_id", productId);
        int sum = 0;
        for (JsonElement review : reviews) {
            sum += review.getAsJsonObject().get("rating").getAsInt();
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("avg_rating_percent", String.valueOf(reviews.size() == 0 ? 0 : sum * 20 / reviews.size()));
        summary.addProperty("count", String.valueOf(reviews.size()));
        return summary;
    }

    /** {products: {cat_id, current_page, page_size, order_by, order_position}}: one page of a category. */
    private JsonElement productList(Backend.Req req) {
        JsonObject query = req.part("products");
        JsonArray chosen = Store.filter(store.catalogue("products"), "cat_id", must(query, "cat_id"));
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        chosen.forEach(sorted::add);
        if ("price".equals(str(query, "order_by"))) {
            sorted.sort(java.util.Comparator.comparingDouble(p -> p.getAsJsonObject().get("final_price").getAsDouble()));
            if ("DESC".equalsIgnoreCase(str(query, "order_position"))) {
                java.util.Collections.reverse(sorted);
            }
        }
        chosen = new JsonArray();
        sorted.forEach(chosen::add);
        int page = Integer.parseInt(str(query, "current_page").isEmpty() ? "1" : str(query, "current_page"));
        int size = Integer.parseInt(str(query, "page_size").isEmpty() ? "10" : str(query, "page_size"));
        JsonObject answer = new JsonObject();
        answer.addProperty("total_size", chosen.size());
        answer.addProperty("current_page", page);
        answer.addProperty("page_size", size);
        answer.add("items", products(store, store.optCustomer(req), Store.page(chosen, page, size)));
        return one(answer);
    }

    /** TractorDetailModel: the product plus its gallery, tabs, specifications, add-ons and options. */
    private JsonObject detail(JsonObject record, JsonObject product) {
        JsonArray single = new JsonArray();
        single.add(product);
        JsonObject view = products(store, record, single).get(0).getAsJsonObject();
        JsonObject detail = new JsonObject();
        detail.add("product", view);
        JsonArray gallery = new JsonArray();
        JsonArray images = product.has("gallery") ? product.getAsJsonArray("gallery").deepCopy() : new JsonArray();
        if (images.size() == 0) {
            images.add(product.get("image"));
        }
        // The detail screens show the images whose media_id is the chosen colour's: a tractor's
        // pictures are listed once per colour, a product without colours under "".
        boolean tractor = product.get("is_tractor").getAsInt() == 1;
        JsonArray colours = tractor ? store.data.getAsJsonObject("color").getAsJsonArray("values") : new JsonArray();
        for (int c = 0; c < Math.max(1, colours.size()); c++) {
            String mediaId = colours.size() == 0 ? "" : str(colours.get(c).getAsJsonObject(), "media_id");
            for (JsonElement image : images) {
                gallery.add(media(gallery.size() + 1, "image", image.getAsString(), mediaId));
            }
            // The demo video, when there is one, closes each colour's pictures.
            if (!str(product, "demo_video").isEmpty()) {
                JsonObject video = media(gallery.size() + 1, "external-video", images.get(0).getAsString(), mediaId);
                video.addProperty("video_provider", "youtube");
                video.addProperty("video_url_key", str(product, "demo_video"));
                gallery.add(video);
            }
        }
        detail.add("media_gallery_entries", gallery);
        // Tabs: features, specifications (as a table) and the shop's FAQ, in the order the detail screen reads them.
        JsonArray specifications = product.has("specifications") ? product.getAsJsonArray("specifications") : new JsonArray();
        StringBuilder table = new StringBuilder("<table>");
        for (JsonElement element : specifications) {
            table.append("<tr><td>").append(str(element.getAsJsonObject(), "key")).append("</td><td>")
                    .append(str(element.getAsJsonObject(), "value")).append("</td></tr>");
        }
        JsonArray tabs = new JsonArray();
        // The detail screens show a features row only for a tab titled "Tractor Features".
        tabs.add(tab("Tractor Features", "<p>" + str(product, "short_description") + "</p>"));
        tabs.add(tab("Specifications", table.append("</table>").toString()));
        tabs.add(tab("FAQ", store.data.get("faq").getAsString()));
        detail.add("tabs", tabs);
        JsonObject specification = new JsonObject();
        specification.add("specify", specifications);
        specification.addProperty("data", specifications.size() == 0 ? "" : table.toString());
        detail.add("tractor_specifications", specification);
        JsonArray addOns = new JsonArray();
        for (JsonElement id : product.has("add_on_ids") ? product.getAsJsonArray("add_on_ids") : new JsonArray()) {
            addOns.add(product(id.getAsString()));
        }
        detail.add("add_on_products", addOns);
        detail.add("top_strip", store.data.get("strips"));
        detail.add("product_review", view.get("product_review"));
        detail.addProperty("brochure", str(product, "brochure"));
        detail.add("like_count", view.get("like_count"));
        detail.add("is_customer_liked", view.get("is_customer_liked"));
        detail.addProperty("compare", "");
        detail.addProperty("is_tractor", product.get("is_tractor").getAsInt());
        if (tractor) {
            detail.add("payment_type", store.data.get("payment_type"));
            detail.add("color", store.data.get("color"));
        }
        return detail;
    }

    private static JsonObject media(int position, String type, String file, String mediaId) {
        JsonObject entry = new JsonObject();
        entry.addProperty("position", position);
        entry.addProperty("media_type", type);
        entry.addProperty("file", file);
        entry.addProperty("media_id", mediaId);
        return entry;
    }

    private static JsonObject tab(String title, String html) {
        JsonObject tab = new JsonObject();
        tab.addProperty("title", title);
        tab.addProperty("data", html);
        return tab;
    }

    /** Toggles the customer's like and returns the new count. */
    private JsonElement like(Backend.Req req) {
        JsonObject record = store.customer(req);
        String id = str(product(req.seg(2)), "id");
        JsonArray liked = list(record, "liked_products");
        JsonObject mine = find(liked, "id", id);
        if (mine != null) {
            liked.remove(mine);
        } else {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", id);
            liked.add(entry);
        }
        JsonObject answer = Store.status(1, mine != null ? "Removed from your likes." : "Added to your likes.");
        answer.addProperty("total_like", String.valueOf(likes(store, id)));
        answer.addProperty("is_customer_liked", mine != null ? 0 : 1);
        return one(answer);
    }

    /** review/{product}/{page}/{size}: RatingResponse, newest first. */
    private JsonElement reviews(Backend.Req req) {
        store.anyToken(req);
        String productId = str(product(req.seg(1)), "id");
        JsonArray all = Store.filter(store.catalogue("reviews"), "product_id", productId);
        JsonArray shown = new JsonArray();
        for (JsonElement element : Store.page(all, req.num(2, 1), req.num(3, 10))) {
            JsonObject review = element.getAsJsonObject().deepCopy();
            JsonArray votes = new JsonArray();
            JsonObject vote = new JsonObject();
            vote.addProperty("value", review.get("rating").getAsString());
            votes.add(vote);
            review.add("rating_votes", votes);
            shown.add(review);
        }
        JsonObject summary = reviewSummary(store, productId);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.add("rating_options", store.data.get("rating_options"));
        answer.add("review", shown);
        answer.add("count", summary.get("count"));
        answer.add("avg_rating_percent", summary.get("avg_rating_percent"));
        answer.addProperty("total", String.valueOf(Store.pages(all, req.num(3, 10))));
        return one(answer);
    }

    /** {product_id, title, detail, rating_data: [{rating_id, rating_code, rating_value}]}. */
    private JsonElement postReview(Backend.Req req) {
        JsonObject customer = store.customer(req).getAsJsonObject("customer");
        String productId = str(product(must(req.body, "product_id")), "id");
        JsonArray ratings = req.body.getAsJsonArray("rating_data");
        int rating = ratings == null || ratings.size() == 0 ? 0 : Integer.parseInt(str(ratings.get(0).getAsJsonObject(), "rating_value"));
        if (rating < 1 || rating > 5) {
            return one(Store.status(0, "Please select a rating."));
        }
        JsonObject review = new JsonObject();
        review.addProperty("product_id", productId);
        review.addProperty("title", must(req.body, "title"));
        review.addProperty("detail", must(req.body, "detail"));
        String nickname = (str(customer, "firstname") + " " + str(customer, "lastname")).trim();
        review.addProperty("nickname", nickname.isEmpty() ? "Customer" : nickname);
        review.addProperty("rating", rating);
        review.addProperty("created_at", Store.now());
        JsonArray all = new JsonArray();
        all.add(review);
        all.addAll(store.catalogue("reviews"));
        store.data.add("reviews", all);
        return done("Thank you for your review.");
    }

    /** POST: the customer's quote id (made on first use); PUT {quote}: the quote's customer; GET: the cart. */
    private JsonElement cart(Backend.Req req) {
        JsonObject record = store.customer(req);
        if (!record.has("quote_id")) {
            record.addProperty("quote_id", store.nextId());
        }
        if ("POST".equals(req.method)) {
            return record.get("quote_id");
        }
        if ("PUT".equals(req.method)) {
            JsonObject quote = req.part("quote");
            if (!str(quote, "id").equals(str(record, "quote_id"))) {
                throw new Backend.ApiError(400, "No such entity with cartId = " + str(quote, "id"));
            }
            obj(record, "checkout").add("quote_customer", quote.get("customer"));
            return one(Store.status(1, "Quote updated."));
        }
        JsonObject cart = totals(record);
        cart.add("items", list(record, "cart"));
        cart.addProperty("items_count", list(record, "cart").size());
        cart.add("customer", record.get("customer"));
        cart.addProperty("store_credit", OrderHandler.balance(record));
        cart.addProperty("show_avail_loan", hasTractor(record) ? 1 : 0);
        return one(cart);
    }

    private static boolean hasTractor(JsonObject record) {
        for (JsonElement item : list(record, "cart")) {
            if ("tractor_product".equals(str(item.getAsJsonObject(), "target_type"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * {cartItem: {sku, qty, quote_id, productOption.extensionAttributes.customOptions}}: the
     * options are the payment type and colour chosen on a tractor; the same product with the same
     * options adds to the quantity.
     */
    private JsonElement addItem(Backend.Req req) {
        JsonObject record = store.customer(req);
        JsonObject sent = req.part("cartItem");
        if (!str(sent, "quote_id").equals(str(record, "quote_id"))) {
            throw new Backend.ApiError(400, "No such entity with cartId = " + str(sent, "quote_id"));
        }
        JsonObject product = Store.need(store.catalogue("products"), "sku", must(sent, "sku"), "Product that you are trying to add is not available.");
        int qty = Integer.parseInt(must(sent, "qty"));
        if (product.get("is_in_stock").getAsInt() != 1 || qty < 1) {
            return one(Store.status(0, "This product is out of stock."));
        }
        JsonArray options = new JsonArray();
        boolean loan = false;
        JsonObject productOption = sent.getAsJsonObject("productOption");
        if (productOption != null) {
            for (JsonElement element : productOption.getAsJsonObject("extensionAttributes").getAsJsonArray("customOptions")) {
                JsonObject chosen = element.getAsJsonObject();
                for (String kind : new String[]{"payment_type", "color"}) {
                    JsonObject option = store.data.getAsJsonObject(kind);
                    if (str(option, "option_id").equals(str(chosen, "optionId"))) {
                        JsonObject value = Store.need(option.getAsJsonArray("values"), "option_type_id", str(chosen, "optionValue"), "Choose a valid option.");
                        JsonObject label = new JsonObject();
                        label.addProperty("label", str(option, "title"));
                        label.addProperty("value", str(value, "title"));
                        options.add(label);
                        loan |= value.has("is_loan");
                    }
                }
            }
        }
        for (JsonElement element : list(record, "cart")) {
            JsonObject item = element.getAsJsonObject();
            if (str(item, "sku").equals(str(product, "sku")) && item.get("options").equals(options)) {
                item.addProperty("qty", item.get("qty").getAsInt() + qty);
                return done(str(product, "name") + " is added to your cart.");
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("item_id", store.nextId());
        item.addProperty("sku", str(product, "sku"));
        item.addProperty("qty", qty);
        item.addProperty("name", str(product, "name"));
        item.addProperty("price", str(product, "final_price"));
        // The cart shows special_price as the price paid, price as the MRP above it.
        item.addProperty("special_price", str(product, "final_price"));
        item.addProperty("product_type", "simple");
        item.addProperty("quote_id", record.get("quote_id").getAsInt());
        item.addProperty("product_id", str(product, "id"));
        item.addProperty("image", str(product, "image"));
        item.addProperty("target_type", str(product, "target_type"));
        item.addProperty("show_qty", product.get("is_tractor").getAsInt() == 1 ? 0 : 1);
        item.addProperty("is_loan", loan ? 1 : 0);
        item.add("options", options);
        list(record, "cart").add(item);
        // A new cart item starts checkout over, but for the loan form: the loan dialog saves it
        // just before adding the tractor bought on loan.
        JsonObject fresh = new JsonObject();
        if (loan && obj(record, "checkout").has("loan")) {
            fresh.add("loan", obj(record, "checkout").get("loan"));
        }
        record.add("checkout", fresh);
        return done(str(product, "name") + " is added to your cart.");
    }

    /** PUT {cartItem: {qty}} changes the quantity; DELETE removes the item. */
    private JsonElement changeItem(Backend.Req req) {
        JsonObject record = store.customer(req);
        JsonArray cart = list(record, "cart");
        JsonObject item = Store.need(cart, "item_id", req.seg(3), "Cart item not found.");
        int qty = "DELETE".equals(req.method) ? 0 : Integer.parseInt(must(req.part("cartItem"), "qty"));
        if (qty <= 0) {
            cart.remove(item);
            return done(str(item, "name") + " is removed from your cart.");
        }
        item.addProperty("qty", qty);
        return done("Cart updated.");
    }

    /** Items and total segments of the cart, with the shipping method chosen and the store credit used. */
    static JsonObject totals(JsonObject record) {
        double subtotal = 0;
        int qty = 0;
        for (JsonElement element : list(record, "cart")) {
            JsonObject item = element.getAsJsonObject();
            subtotal += item.get("price").getAsDouble() * item.get("qty").getAsInt();
            qty += item.get("qty").getAsInt();
        }
        JsonObject shipping = obj(record, "checkout").getAsJsonObject("shipping");
        double shippingAmount = shipping == null ? 0 : shipping.get("amount").getAsDouble();
        double credit = Math.min(OrderHandler.balance(record), subtotal + shippingAmount);
        JsonArray segments = new JsonArray();
        segments.add(segment("subtotal", "Subtotal", subtotal));
        segments.add(segment("shipping", "Shipping & Handling", shippingAmount));
        if (credit > 0) {
            segments.add(segment("customerbalance", "Store Credit", -credit));
        }
        segments.add(segment("grand_total", "Grand Total", subtotal + shippingAmount - credit));
        JsonObject totals = new JsonObject();
        totals.add("total_items", list(record, "cart"));
        totals.add("total_segments", segments);
        totals.addProperty("items_qty", qty);
        totals.addProperty("base_grand_total", subtotal + shippingAmount - credit);
        totals.addProperty("grand_total", subtotal + shippingAmount - credit);
        return totals;
    }

    private static JsonObject segment(String code, String title, double value) {
        JsonObject segment = new JsonObject();
        segment.addProperty("code", code);
        segment.addProperty("title", title);
        segment.addProperty("value", value);
        return segment;
    }

    /**
     * CheckoutDetailModel: the steps this cart needs. A tractor needs KYC, exchange offer and
     * insurance; a tractor bought on loan the loan form; anything else a shipping method.
     */
    private JsonElement checkoutList(JsonObject record) {
        boolean tractor = false, loan = false, other = false;
        for (JsonElement element : list(record, "cart")) {
            JsonObject item = element.getAsJsonObject();
            boolean isTractor = "tractor_product".equals(str(item, "target_type"));
            tractor |= isTractor;
            other |= !isTractor;
            loan |= item.get("is_loan").getAsInt() == 1;
        }
        JsonObject answer = totals(record);
        answer.addProperty("is_tractor_available", tractor ? 1 : 0);
        answer.addProperty("is_shipping_method_available", other ? 1 : 0);
        answer.addProperty("is_kyc", tractor ? 1 : 0);
        answer.addProperty("is_tractor_exchange", tractor ? 1 : 0);
        answer.addProperty("is_loan", loan ? 1 : 0);
        answer.addProperty("is_vehicle_insurance", tractor ? 1 : 0);
        return answer;
    }

    /** {address_information: {shipping_address, shipping_carrier_code, shipping_method_code}}: PaymentDetailModel. */
    private JsonElement shippingInformation(Backend.Req req) {
        JsonObject record = store.customer(req);
        if (list(record, "cart").size() == 0) {
            throw new Backend.ApiError(400, "Shipping address is not set. Your cart is empty.");
        }
        JsonObject information = req.part("address_information");
        JsonObject address = information.getAsJsonObject("shipping_address");
        if (address == null || str(address, "postcode").isEmpty()) {
            throw new Backend.ApiError(400, "Please check the shipping address information.");
        }
        JsonObject method = Store.need(store.catalogue("shipping_methods"), "method_code", must(information, "shipping_method_code"), "Carrier with such method not found.");
        JsonObject checkout = obj(record, "checkout");
        checkout.add("address", address);
        checkout.add("shipping", method);
        JsonObject answer = new JsonObject();
        answer.add("payment_methods", store.data.get("payment_methods"));
        JsonObject totals = totals(record);
        answer.add("totals", totals);
        answer.add("total_items", totals.get("total_items"));
        return answer;
    }

    private JsonElement kycRequest(JsonObject record) {
        JsonObject kyc = obj(record, "kyc");
        JsonObject view = new JsonObject();
        view.addProperty("address_proof_serial_no", str(kyc, "adhar_card_no"));
        view.addProperty("address_proof_image_path", str(kyc, "image"));
        JsonObject answer = new JsonObject();
        answer.add("kyc", view);
        return one(answer);
    }

    /** {kyc: {adhar_card_no, image}}: a 12-digit number is needed; a new image replaces the kept one. */
    private JsonElement kycSave(Backend.Req req) {
        JsonObject record = store.customer(req);
        JsonObject sent = req.part("kyc");
        String number = must(sent, "adhar_card_no");
        if (!number.matches("\\d{12}")) {
            return one(Store.status(0, "Please enter a valid 12 digit Aadhaar number."));
        }
        JsonObject kyc = obj(record, "kyc");
        kyc.addProperty("adhar_card_no", number);
        String image = store.saveImage(str(sent, "image"), "kyc");
        if (!image.isEmpty()) {
            kyc.addProperty("image", image);
        }
        if (str(kyc, "image").isEmpty()) {
            return one(Store.status(0, "Please upload the Aadhaar card image."));
        }
        return done("KYC details saved.");
    }

    /** TractorExchangeModel: the saved exchange details plus the choices (tyres, years, the customer's tractors). */
    private JsonElement exchangeRequest(JsonObject record) {
        // ExchangeModel: every field is sent, "" while nothing is saved, as the form reads them all.
        JsonObject exchange = obj(obj(record, "checkout"), "exchange").deepCopy();
        for (String key : new String[]{"tractor_make", "tractor_model", "manufacturer_year", "tyre_condition", "hours", "is_accidental",
                "customer_expected_price", "tractor_rc", "front_image", "back_image", "left_image", "right_image"}) {
            exchange.addProperty(key, str(exchange, key));
        }
        JsonObject answer = new JsonObject();
        answer.add("tractor_exchange", exchange);
        answer.add("tyre_condition", store.catalogue("tyre_conditions"));
        answer.add("manufacturer_year", store.catalogue("years"));
        JsonArray mine = new JsonArray();
        for (JsonElement element : list(record, "tractors")) {
            JsonObject tractor = element.getAsJsonObject();
            JsonObject option = new JsonObject();
            option.addProperty("key", str(tractor, "tractor_id"));
            option.addProperty("value", str(tractor, "tractor_name"));
            mine.add(option);
        }
        answer.add("my_tractor", mine);
        return one(answer);
    }

    /**
     * {tractor_exchange: {...}, tractor_id}: the old tractor offered in exchange (one of the
     * customer's tractors, or make/model/year given). It becomes an exchange request that the
     * dealer answers with an offer (see ServiceHandler).
     */
    private JsonElement exchangeSave(Backend.Req req) {
        JsonObject record = store.customer(req);
        JsonObject sent = req.part("tractor_exchange");
        JsonObject exchange = new JsonObject();
        String tractorId = str(req.body, "tractor_id");
        if (!tractorId.isEmpty()) {
            JsonObject tractor = Store.need(list(record, "tractors"), "tractor_id", tractorId, "Tractor not found.");
            exchange.addProperty("tractor_make", str(tractor, "make_id"));
            exchange.addProperty("tractor_model", str(tractor, "model_id"));
            exchange.addProperty("manufacturer_year", str(tractor, "year_of_purchase"));
        } else {
            for (String key : new String[]{"tractor_make", "tractor_model", "manufacturer_year"}) {
                exchange.addProperty(key, must(sent, key));
            }
        }
        for (String key : new String[]{"tyre_condition", "is_accidental", "customer_expected_price", "hours"}) {
            exchange.addProperty(key, must(sent, key));
        }
        JsonObject kept = obj(obj(record, "checkout"), "exchange");
        for (String key : new String[]{"tractor_rc", "front_image", "back_image", "left_image", "right_image"}) {
            String image = store.saveImage(str(sent, key), "exchange");
            exchange.addProperty(key, image.isEmpty() ? str(kept, key) : image);
        }
        obj(record, "checkout").add("exchange", exchange);
        ServiceHandler.newExchangeRequest(store, record, exchange);
        return done("Your exchange request is saved; the dealer will send an offer.");
    }

    /** LoanApplicationModel: bank choices and the loan form saved before. */
    private JsonElement loanRequest(JsonObject record) {
        JsonObject answer = new JsonObject();
        answer.add("recommended", store.data.getAsJsonObject("banks").get("recommended"));
        answer.add("others", store.data.getAsJsonObject("banks").get("others"));
        // LoanModel: every field is sent, "" while nothing is saved, as the loan forms read them all.
        JsonObject loan = obj(obj(record, "checkout"), "loan").deepCopy();
        for (String key : new String[]{"applicant_name", "applicant_mobile_number", "applicant_alt_mobile_number", "applicant_email",
                "street_name", "country_id", "state_id", "district_id", "tehsil_id", "village_id", "post_code", "bank_id"}) {
            loan.addProperty(key, str(loan, key));
        }
        answer.add("tractor_loan", loan);
        return one(answer);
    }

    /** {tractor_loan: {...}}: the loan form; it opens a loan application the customer can follow. */
    private JsonElement loanSave(Backend.Req req) {
        JsonObject record = store.customer(req);
        JsonObject sent = req.part("tractor_loan");
        for (String key : new String[]{"applicant_name", "applicant_mobile_number", "street_name", "state_id", "district_id", "post_code"}) {
            must(sent, key);
        }
        if (!str(sent, "applicant_mobile_number").matches("\\d{10}")) {
            return one(Store.status(0, "Please enter a valid 10 digit mobile number."));
        }
        obj(record, "checkout").add("loan", sent.deepCopy());
        JsonObject answer = Store.status(1, "Loan application saved.");
        ServiceHandler.saveLoan(store, record, sent);
        // 1 when the cart already holds the item bought on loan, so the app does not add it again.
        answer.addProperty("loan_exist", Store.find(list(record, "cart"), "is_loan", "1") != null ? 1 : 0);
        return one(answer);
    }

    private JsonElement insuranceRequest(JsonObject record) {
        JsonObject answer = store.data.getAsJsonObject("insurance_options").deepCopy();
        answer.addProperty("insurance_options_id", str(obj(record, "checkout"), "insurance_options_id"));
        return one(answer);
    }
}
