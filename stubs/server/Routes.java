/*
 * Stand-in backend server (stubs/server): the API routes, each computed from the stored data and
 * the request. Keys are "<METHOD> <version>/<resource>". No payment gateway ever reports a payment;
 * purchases are paid from the credit the data holds (vouchers redeem to credit). Content
 * activation answers the record the app asks for, unencrypted and without a content key: this
 * server holds no key material, so the app's own decryption fails and it takes its error path.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.jgit.api.Git;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.StandInServer.Fail;
import server.StandInServer.Html;
import server.StandInServer.Req;
import server.StandInServer.Route;

class Routes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;
    private static final long SMS_WAIT_MS = 2 * 60 * 1000L;

    private final StandInServer s;

    Routes(StandInServer s) {
        this.s = s;
    }

    void register(Map<String, Route> m) {
        // start and shop configuration
        m.put("GET 2/shop", this::shop);
        m.put("GET 1/format", r -> s.list("formats"));
        m.put("GET 2/news", this::news);
        m.put("POST 2/device", this::device);
        // login and account
        m.put("POST 2/login", this::requestCode);
        m.put("GET 2/login", this::login);
        m.put("PUT 2/login", this::pushToken);
        m.put("GET 0/sms", this::incomingSms);
        m.put("POST 0/sms", this::incomingSms);
        m.put("GET 3/user", this::credit);
        m.put("GET 1/user", this::profile);
        m.put("PUT 1/user", this::updateProfile);
        m.put("PUT 3/user", this::avatar);
        m.put("GET 1/terms", r -> new Html(Json.s(s.db, "terms")));
        m.put("GET 2/privacy", r -> new Html(Json.s(s.db, "privacy")));
        m.put("GET 2/attribution/agreement", r -> new Html(Json.s(s.db, "agreement")));
        m.put("PUT 2/attribution/attribution", r -> new JsonObject());
        m.put("POST 2/attribution/share", this::share);
        m.put("GET 2/attribution/report", this::report);
        m.put("GET 1/contact_subject", r -> s.list("contact_subjects"));
        m.put("POST 1/contact", this::contact);
        // notifications
        m.put("GET 3/notification", this::notifications);
        m.put("PUT 2/notification", this::markRead);
        // catalogue
        m.put("GET 1/layout", this::layout);
        m.put("GET 1/content", r -> content(r, false));
        m.put("GET 3/content", r -> content(r, true));
        m.put("GET 1/search", this::search);
        m.put("GET 1/tag", r -> named(r, "tags"));
        m.put("GET 1/subject", r -> named(r, "subjects"));
        m.put("GET 3/subject", r -> named(r, "subjects"));
        m.put("GET 1/person", r -> named(r, "people"));
        m.put("GET 1/group", r -> named(r, "groups"));
        m.put("GET 1/product", this::product);
        m.put("PUT 3/favorite", this::favorite);
        m.put("POST 3/favorite", this::favorite);
        m.put("POST 3/visit", this::visit);
        m.put("POST 1/visit", this::visit);
        m.put("GET 1/review", this::reviews);
        m.put("GET 3/review", this::myReviews);
        m.put("POST 3/review", this::addReview);
        m.put("POST 3/rate", this::rate);
        m.put("GET 3/rate", this::myRates);
        m.put("GET 1/graffiti", r -> new Catalog(s, r).page(s.list("wall").asList()));
        m.put("GET 1/province", r -> s.list("provinces").asList().stream().map(p -> Json.obj("id", Json.l(p.getAsJsonObject(), "id"), "name", Json.s(p.getAsJsonObject(), "name"))).toList());
        m.put("GET 1/city", this::cities);
        // basket, payment, orders, gifts, subscriptions
        m.put("GET 3/basket/count", this::basketCount);
        m.put("POST 3/basket/item", this::addItem);
        m.put("DELETE 3/basket/item", this::removeItem);
        m.put("GET 3/basket", r -> basketView(r, invoice(r, r.pl("id", "invoice_id"), "1".equals(r.p("gift")) || "true".equals(r.p("gift")), false)));
        m.put("PUT 3/basket", this::updateBasket);
        m.put("POST 3/basket/serial", this::serial);
        m.put("POST 3/basket/pay", this::payBasket);
        m.put("POST 3/product/buy", this::buy);
        m.put("GET 3/order", this::orders);
        m.put("POST 3/gift/basket", this::giftBasket);
        m.put("POST 3/gift/sms", this::giftSms);
        m.put("GET 3/gift", this::receiveGift);
        m.put("GET 1/subscription/plans", this::plans);
        m.put("GET 3/subscription", this::subscription);
        m.put("GET 1/gate", r -> gates(r, false));
        m.put("GET 3/gate", r -> gates(r, true));
        m.put("GET 1/gate_initialize", this::banks);
        m.put("GET 1/html/charge", this::chargePage);
        m.put("POST 1/html/charge", this::chargePage);
        m.put("POST 1/charge_code", this::voucher);
        // library
        m.put("GET 3/purchase", this::purchases);
        m.put("POST 3/activation", this::activation);
        m.put("GET 3/git", this::gitCredentials);
        m.put("POST 3/git", this::gitCreate);
        m.put("GET 3/git/shelves", this::shelves);
    }

    // ---------------------------------------------------------------- users and tickets

    static void prepareUser(StandInServer s, JsonObject u) {
        if (!u.has("download_token"))
            u.addProperty("download_token", token(16));
        if (!u.has("git_password"))
            u.addProperty("git_password", token(8));
        if (!u.has("credit"))
            u.add("credit", Json.o(s.db, "new_user_credit") != null ? Json.o(s.db, "new_user_credit").deepCopy() : new JsonObject());
    }

    static JsonObject userOfTicket(StandInServer s, String ticket) {
        JsonObject tickets = Json.o(s.db, "tickets");
        if (ticket.isEmpty() || tickets == null || !tickets.has(ticket))
            return null;
        return Json.find(s.list("users"), "id", tickets.get(ticket).getAsLong());
    }

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b)
            sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Files of a product need the buyer's download token unless the product is free; demos are open. */
    static boolean mayDownload(StandInServer s, long productId, String name, String token) {
        if (name.startsWith("demo."))
            return true;
        Req r = new Req();
        r.base = "";
        Catalog cat = new Catalog(s, r);
        JsonObject p;
        try {
            p = cat.product(productId);
        } catch (Fail f) {
            return false;
        }
        if (Catalog.after(p) == 0)
            return true;
        JsonObject u = token.isEmpty() ? null : Json.findS(s.list("users"), "download_token", token);
        return u != null && cat.mayUse(u, p);
    }

    private JsonObject userByName(String username, boolean create) {
        for (JsonElement e : s.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (username.equalsIgnoreCase(Json.s(u, "username")) || username.equalsIgnoreCase(Json.s(u, "mobile"))
                    || username.equalsIgnoreCase(Json.s(u, "email")))
                return u;
        }
        if (!create)
            return null;
        JsonObject u = Json.obj("id", s.nextId(), "username", username, "first_name", "", "last_name", "", "nickname", "",
                "email", username.contains("@") ? username : "", "mobile", username.contains("@") ? "" : username, "gender", 0);
        prepareUser(s, u);
        s.list("users").add(u);
        return u;
    }

    /**
     * Messages are only written to the server log and appended to outbox.txt in the data folder,
     * one tab-separated line of time, recipient and text. Nothing is delivered by SMS or e-mail,
     * unlike a live login service, which texts the code to the phone. The app's SMS auto-fill
     * therefore never sees the code. A write failure is rethrown unchecked, so the route that
     * called this fails.
     */
    private void outbox(String to, String text) {
        StandInServer.log("message to " + to + ": " + text);
        try (FileWriter w = new FileWriter(new File(s.dataDir, "outbox.txt"), StandardCharsets.UTF_8, true)) {
            w.write(StandInServer.now() + "\t" + to + "\t" + text + "\n");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // ---------------------------------------------------------------- start

    private Object shop(Req r) {
        Catalog cat = new Catalog(s, r);
        JsonObject shop = cat.shop(r.pl("id", "shop_id"));
        return Json.obj("shop", Json.obj("id", String.valueOf(Json.l(shop, "id")), "name", Json.s(shop, "name"),
                "currency", Json.o(shop, "currency")), "subjects", subjectTree(0));
    }

    private JsonArray subjectTree(long parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("subjects"))
            if (Json.l(e.getAsJsonObject(), "parent_id") == parent)
                out.add(Json.obj("id", Json.l(e.getAsJsonObject(), "id"), "name", Json.s(e.getAsJsonObject(), "name"),
                        "children", subjectTree(Json.l(e.getAsJsonObject(), "id"))));
        return out;
    }

    private Object news(Req r) {
        long last = 0;
        for (JsonObject n : visibleNotifications(r.user))
            last = Math.max(last, Json.l(n, "id"));
        JsonObject out = Json.obj("notification", Json.obj("last_id", last));
        // the release is announced to an app that asks with an older version code
        JsonObject release = Json.o(s.db, "release");
        long version = release == null ? 0 : Json.l(release, "version");
        if (r.pl("version") > 0 && r.pl("version") < version)
            out.add("update", Json.obj("version", version, "required", Json.b(release, "required"),
                    "url", r.base + "/app/player-" + version + ".apk"));
        return out;
    }

    // ---------------------------------------------------------------- login

    private Object requestCode(Req r) {
        String username = r.p("username").trim();
        if (username.isEmpty())
            throw new Fail(400, "Enter a phone number or an e-mail address.");
        boolean userSends = Json.b(r.body, "get_code_to_be_sent_by_user");
        String code = String.format("%04d", RANDOM.nextInt(10000));
        JsonArray challenges = s.list("challenges");
        JsonObject old = Json.findS(challenges, "username", username);
        if (old != null)
            challenges.remove(old);
        challenges.add(Json.obj("username", username, "code", code, "user_sends", userSends, "validated", false,
                "created", System.currentTimeMillis()));
        String number = Json.s(s.db, "sms_number");
        if (userSends) {
            outbox(username, "should send " + code + " to " + number
                    + " (stand in for the SMS: GET /sms?from=" + username + "&text=" + code + ")");
            r.msg = "Send the code " + code + " to " + number + ".";
            return Json.obj("code", code, "sms_number", number, "code_length", code.length());
        }
        outbox(username, "Your login code: " + code); // the text the app's SMS auto-fill reads the code from
        r.msg = "A login code was sent to " + username + ".";
        return Json.obj("code_length", code.length());
    }

    private Object login(Req r) {
        String username = r.p("username").trim();
        JsonObject ch = Json.findS(s.list("challenges"), "username", username);
        long age = ch == null ? 0 : System.currentTimeMillis() - Json.l(ch, "created");
        if (!r.query.containsKey("activation_code")) {
            // the app polls while the user sends the code by SMS
            if (ch == null || !Json.b(ch, "user_sends"))
                throw new Fail(400, "No login request for " + username + ".");
            if (Json.b(ch, "validated"))
                return loggedIn(r, username, ch);
            boolean expired = age > SMS_WAIT_MS;
            return Json.obj("validated", false, "expired", expired, "waiting", !expired,
                    "remaining", Math.max(0, (SMS_WAIT_MS - age) / 1000));
        }
        if (ch == null || !Json.s(ch, "code").equals(r.p("activation_code").trim()))
            throw new Fail(400, "The code is not valid.");
        if (age > CODE_LIFE_MS)
            throw new Fail(400, "The code has expired. Ask for a new one.");
        return loggedIn(r, username, ch);
    }

    private JsonObject loggedIn(Req r, String username, JsonObject challenge) {
        s.list("challenges").remove(challenge);
        JsonObject u = userByName(username, true);
        if (!r.p("push_token").isEmpty())
            u.addProperty("push_token", r.p("push_token"));
        String ticket = token(20);
        if (Json.o(s.db, "tickets") == null)
            s.db.add("tickets", new JsonObject());
        s.db.getAsJsonObject("tickets").addProperty(ticket, Json.l(u, "id"));
        r.user = u;
        r.msg = "Welcome.";
        return Json.obj("validated", true, "ticket", ticket, "user_id", Json.l(u, "id"), "avatar_url", new Catalog(s, r).avatar(u),
                "first_name", Json.s(u, "first_name"), "last_name", Json.s(u, "last_name"), "nickname", Json.s(u, "nickname"),
                "username", Json.s(u, "username"));
    }

    /** Stands in for the SMS a user sends with the code (login mode "user sends the code"). */
    private Object incomingSms(Req r) {
        JsonObject ch = Json.findS(s.list("challenges"), "username", r.p("from").trim());
        if (ch == null || !Json.s(ch, "code").equals(r.p("text").trim()))
            throw new Fail(400, "No login request matches this message.");
        ch.addProperty("validated", true);
        r.msg = "Received.";
        return new JsonObject();
    }

    private Object pushToken(Req r) {
        r.need().addProperty("push_token", r.p("push_token"));
        return new JsonObject();
    }

    // ---------------------------------------------------------------- account

    private JsonArray creditList(JsonObject u) {
        JsonArray out = new JsonArray();
        JsonObject credit = Json.o(u, "credit");
        for (JsonElement se : s.list("shops")) {
            JsonObject cur = Json.o(se.getAsJsonObject(), "currency");
            double amount = Json.d(credit, String.valueOf(Json.l(cur, "id")));
            out.add(Json.obj("id", Json.l(cur, "id"), "code", Json.l(cur, "id"), "title", Json.s(cur, "name"),
                    "credit", amount, "final_credit", amount, "gift", "0"));
        }
        return out;
    }

    private Object credit(Req r) {
        JsonObject u = r.need();
        JsonObject v = profileOf(r, u);
        v.add("credit", creditList(u));
        return v;
    }

    private JsonObject profileOf(Req r, JsonObject u) {
        return Json.obj("id", Json.l(u, "id"), "username", Json.s(u, "username"), "first_name", Json.s(u, "first_name"),
                "last_name", Json.s(u, "last_name"), "nickname", Json.s(u, "nickname"), "email", Json.s(u, "email"),
                "mobile", Json.s(u, "mobile"), "email_validated", !Json.s(u, "email").isEmpty(),
                "mobile_validated", !Json.s(u, "mobile").isEmpty(), "gender", Json.l(u, "gender"),
                "birth_date", Json.s(u, "birth_date").isEmpty() ? null : Json.s(u, "birth_date"),
                "logo_url", new Catalog(s, r).avatar(u), "iban_number", Json.s(u, "iban_number"),
                "attributes", attributes(u));
    }

    /** Profile fields sent as {"<id>": "<value>"} come back as [{id, value}]. */
    private static JsonArray attributes(JsonObject u) {
        JsonArray out = new JsonArray();
        if (Json.o(u, "attributes") != null)
            for (Map.Entry<String, JsonElement> e : Json.o(u, "attributes").entrySet())
                out.add(Json.obj("id", e.getKey(), "value", e.getValue()));
        return out;
    }

    private Object profile(Req r) {
        JsonObject u = r.need();
        if (!r.p("transactions").isEmpty()) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.list("transactions"))
                if (Json.l(e.getAsJsonObject(), "user_id") == Json.l(u, "id"))
                    out.add(0, Json.obj("date", Json.s(e.getAsJsonObject(), "date"), "content", Json.s(e.getAsJsonObject(), "content"),
                            "price", Json.d(e.getAsJsonObject(), "price"), "gate", Json.s(e.getAsJsonObject(), "gate")));
            return out;
        }
        return profileOf(r, u);
    }

    private Object updateProfile(Req r) {
        JsonObject u = r.need();
        JsonObject data = Json.o(r.body, "data") != null ? Json.o(r.body, "data") : r.body;
        for (String key : new String[]{"first_name", "last_name", "nickname", "gender", "birth_date", "email", "mobile", "iban_number", "attributes"})
            if (data.has(key))
                u.add(key, data.get(key));
        r.msg = "Your profile was saved.";
        return profileOf(r, u);
    }

    /** Multipart upload of the avatar picture (field "file"). */
    private Object avatar(Req r) throws IOException {
        JsonObject u = r.need();
        int b = r.contentType.indexOf("boundary=");
        if (b < 0)
            throw new Fail(400, "Expected a multipart upload.");
        String boundary = "--" + r.contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\""))
                continue;
            String bytes = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            File f = new File(s.dataDir, "avatars/" + Json.l(u, "id") + ".png");
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), bytes.getBytes(StandardCharsets.ISO_8859_1));
            r.msg = "Your picture was saved.";
            return Json.obj("download_link", new Catalog(s, r).avatar(u));
        }
        throw new Fail(400, "No file in the upload.");
    }

    /** A content the user shared through another app (the shared text is kept, attachments are not). */
    private Object share(Req r) {
        s.list("shares").add(Json.obj("date", StandInServer.now(), "user_id", r.user == null ? 0 : Json.l(r.user, "id"),
                "content_id", r.pl("content_id"), "referrer", r.p("referrer"), "text", r.p("text"), "package_name", r.p("package_name")));
        return new JsonObject();
    }

    /**
     * The first start's device check: the device is recorded, with how often it asked. A referral
     * would come as "data" encrypted with key material this server does not hold, so the answer has
     * no "data" (null is left out), which the app reads as no referral.
     */
    private Object device(Req r) {
        JsonObject d = Json.findS(s.list("devices"), "device_id", r.p("device_id"));
        if (d == null) {
            d = Json.obj("device_id", r.p("device_id"), "first_seen", StandInServer.now(), "checks", 0);
            s.list("devices").add(d);
        }
        d.addProperty("device_info", r.p("device_info"));
        d.addProperty("viewer_id", r.p("viewer_id"));
        d.addProperty("checks", Json.l(d, "checks") + 1);
        r.msg = Json.l(d, "checks") > 1 ? "Device known since " + Json.s(d, "first_seen") : "Device recorded";
        return null;
    }

    private Object contact(Req r) {
        s.list("contacts").add(Json.obj("date", StandInServer.now(), "user_id", r.user == null ? 0 : Json.l(r.user, "id"),
                "subject_id", r.p("subject_id"), "name", r.p("name"), "email", r.p("email"), "mobile", r.p("mobile"), "content", r.p("content")));
        r.msg = "Thank you, your message was received.";
        return new JsonObject();
    }

    /** Affiliate figures: this shop pays no affiliates, so the series are the user's own purchases. */
    private Object report(Req r) {
        JsonObject u = r.need();
        List<String> days = new ArrayList<>();
        List<Double> sums = new ArrayList<>();
        for (JsonElement e : s.list("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (Json.l(t, "user_id") != Json.l(u, "id") || Json.d(t, "price") >= 0)
                continue;
            String day = Json.s(t, "date").substring(0, 10);
            if (!days.contains(day)) {
                days.add(day);
                sums.add(0.0);
            }
            sums.set(days.indexOf(day), sums.get(days.indexOf(day)) - Json.d(t, "price"));
        }
        JsonObject empty = Json.obj("x", new JsonArray(), "y", new JsonArray());
        return Json.obj("revenue", empty, "unpaid_revenue", empty, "daily_revenue", Json.obj("x", days, "y", sums),
                "daily_install", empty, "install", Json.obj("total", 0, "month", 0));
    }

    // ---------------------------------------------------------------- notifications

    private List<JsonObject> visibleNotifications(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (Json.b(n, "is_public") || (u != null && Json.l(n, "user_id") == Json.l(u, "id")))
                out.add(n);
        }
        return out;
    }

    private Object notifications(Req r) {
        long start = r.pl("start_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : visibleNotifications(r.user))
            if (Json.l(n, "id") > start)
                out.add(Json.obj("id", Json.l(n, "id"), "is_public", Json.b(n, "is_public"), "subject", Json.s(n, "subject"),
                        "body", Json.s(n, "body"), "is_online", false, "display_type", Json.l(n, "display_type"),
                        "create_date", Json.s(n, "create_date")));
        return out;
    }

    private Object markRead(Req r) {
        JsonObject u = r.need();
        for (JsonElement id : Json.a(r.body, "ids"))
            s.list("reads").add(Json.obj("user_id", Json.l(u, "id"), "notification_id", id.getAsLong()));
        return new JsonObject();
    }

    // ---------------------------------------------------------------- catalogue

    private Req sub(Req r, String params) {
        Req q = new Req();
        q.method = "GET";
        q.base = r.base;
        q.user = r.user;
        StandInServer.parseQuery(params, q.query);
        if (!r.p("shop_id").isEmpty() && !q.query.containsKey("shop_id"))
            q.query.put("shop_id", List.of(r.p("shop_id")));
        return q;
    }

    private JsonObject section(Req r, JsonObject spec) {
        Catalog cat = new Catalog(s, r);
        String type = Json.s(spec, "type");
        JsonObject v = Json.obj("type", type, "title", Json.s(spec, "title"), "request_params", Json.s(spec, "request_params"));
        JsonArray content = new JsonArray();
        switch (type) {
            case "list":
                for (JsonObject c : new Catalog(s, sub(r, Json.s(spec, "request_params") + "&top=10")).query())
                    content.add(cat.listItem(c));
                break;
            case "group":
                for (JsonElement g : s.list("groups")) {
                    long gid = Json.l(g.getAsJsonObject(), "id");
                    List<JsonObject> members = new Catalog(s, sub(r, "kind=group&group_id=" + gid)).query();
                    if (members.isEmpty())
                        continue;
                    JsonObject item = cat.listItem(members.get(0));
                    item.addProperty("group_id", gid);
                    item.addProperty("group_name", Json.s(g.getAsJsonObject(), "name"));
                    item.addProperty("content_count", members.size());
                    item.addProperty("small_group_cover_link", Json.s(item, "cover_link"));
                    content.add(item);
                }
                break;
            case "person":
                for (JsonElement id : Json.a(spec, "person_ids")) {
                    JsonObject p = Json.find(s.list("people"), "id", id.getAsLong());
                    content.add(Json.obj("id", Json.l(p, "id"), "name", Json.s(p, "name"), "logo_link", cat.img("person-" + Json.l(p, "id"))));
                }
                break;
            case "banner_list":
                for (JsonElement b : Json.a(spec, "banners"))
                    content.add(Json.obj("url", r.base + Json.s(b.getAsJsonObject(), "url"), "src_image", cat.img(Json.s(b.getAsJsonObject(), "image"))));
                break;
            case "single":
                v.add("content", cat.detail(cat.requireContent(Json.l(spec, "content_id"))));
                return v;
            default:
                break;
        }
        v.add("content", content);
        return v;
    }

    private JsonObject layoutOf(Req r, List<JsonObject> sections) {
        return Json.obj("sections", sections, "search_params", Json.s(s.db, "search_params"),
                "search_filters", s.list("filters").toString(), "search_orders", s.list("search_orders").toString());
    }

    private Object layout(Req r) {
        long subject = r.pl("subject_id");
        if (subject > 0 || r.pl("tag_id") > 0 || r.pl("group_id") > 0 || r.pl("person_id") > 0) {
            // a subject with children gets a list per child; everything else uses the paged list
            List<JsonObject> sections = new ArrayList<>();
            for (JsonElement e : s.list("subjects"))
                if (subject > 0 && Json.l(e.getAsJsonObject(), "parent_id") == subject)
                    sections.add(section(r, Json.obj("type", "list", "title", Json.s(e.getAsJsonObject(), "name"),
                            "request_params", "kind=subject&subject_ids=" + Json.l(e.getAsJsonObject(), "id"))));
            return Json.obj("layout", sections.isEmpty() ? new JsonArray() : Json.arr(List.of(layoutOf(r, sections))));
        }
        List<JsonObject> sections = new ArrayList<>();
        if (r.p("search").isEmpty()) {
            JsonObject layouts = Json.o(s.db, "layouts");
            String tab = r.p("tab", "id", "shop_tab");
            for (JsonElement spec : Json.a(layouts, layouts.has(tab) ? tab : "home"))
                sections.add(section(r, spec.getAsJsonObject()));
        }
        return Json.obj("filters", s.list("filters"), "layout", layoutOf(r, sections));
    }

    private Object content(Req r, boolean mine) {
        Catalog cat = new Catalog(s, r);
        if (!r.p("ids").isEmpty()) {
            JsonArray out = new JsonArray();
            for (String id : r.p("ids").replaceAll("[\\[\\] ]", "").split(",")) {
                JsonObject c = id.isEmpty() ? null : cat.content(Long.parseLong(id));
                if (c == null)
                    continue;
                JsonObject v = cat.detail(c);
                if (mine)
                    for (Map.Entry<String, JsonElement> e : cat.userState(c).entrySet())
                        if (!e.getKey().equals("rate") && !e.getKey().equals("review")) // the list keeps the shop's rate object
                            v.add(e.getKey(), e.getValue());
                out.add(v);
            }
            return out;
        }
        if (r.pl("id", "content_id") > 0 && r.p("kind").isEmpty()) {
            JsonObject c = cat.requireContent(r.pl("id", "content_id"));
            return mine ? cat.userState(c) : cat.detail(c);
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : cat.query())
            out.add(cat.listItem(c));
        return out;
    }

    private Object search(Req r) {
        Catalog cat = new Catalog(s, r);
        String q = r.p("q", "search", "text").toLowerCase(Locale.ROOT);
        String type = r.p("type").replace("include_", "");
        JsonObject out = new JsonObject();
        if (type.isEmpty() || type.equals("contents")) {
            r.query.put("search", List.of(q));
            out.add("contents", Json.obj("docs", cat.query().stream().map(cat::listItem).toList()));
        }
        List<JsonObject> persons = new ArrayList<>(), publishers = new ArrayList<>(), subjects = new ArrayList<>(), tags = new ArrayList<>();
        for (JsonElement e : s.list("people")) {
            JsonObject p = e.getAsJsonObject();
            if (!Json.s(p, "name").toLowerCase(Locale.ROOT).contains(q))
                continue;
            boolean publisher = false;
            for (JsonElement c : s.list("contents"))
                for (JsonElement ref : Json.a(c.getAsJsonObject(), "people"))
                    publisher |= Json.l(ref.getAsJsonObject(), "id") == Json.l(p, "id") && (Json.l(ref.getAsJsonObject(), "role") & 64) != 0;
            (publisher ? publishers : persons).add(Json.obj("id", Json.l(p, "id"), "name", Json.s(p, "name"), "logo_link", cat.img("person-" + Json.l(p, "id"))));
        }
        for (JsonElement e : s.list("subjects"))
            if (Json.s(e.getAsJsonObject(), "name").toLowerCase(Locale.ROOT).contains(q))
                subjects.add(Json.obj("id", Json.l(e.getAsJsonObject(), "id"), "name", Json.s(e.getAsJsonObject(), "name")));
        for (JsonElement e : s.list("tags"))
            if (Json.s(e.getAsJsonObject(), "name").toLowerCase(Locale.ROOT).contains(q))
                tags.add(e.getAsJsonObject());
        if (type.isEmpty() || type.equals("persons"))
            out.add("persons", Json.obj("docs", cat.page(persons)));
        if (type.isEmpty() || type.equals("publishers"))
            out.add("publishers", Json.obj("docs", cat.page(publishers)));
        if (type.isEmpty() || type.equals("subjects"))
            out.add("subjects", Json.obj("docs", cat.page(subjects)));
        if (type.isEmpty() || type.equals("tags"))
            out.add("tags", Json.obj("docs", cat.page(tags)));
        return out;
    }

    private Object named(Req r, String list) {
        JsonObject o = Json.find(s.list(list), "id", r.pl("id"));
        if (o == null)
            throw new Fail(404, "Not found.");
        JsonObject v = o.deepCopy();
        if ("people".equals(list))
            v.addProperty("logo_link", new Catalog(s, r).img("person-" + r.pl("id")));
        if ("subjects".equals(list))
            v.add("children", subjectTree(r.pl("id")));
        return v;
    }

    private Object product(Req r) {
        Catalog cat = new Catalog(s, r);
        if (!r.p("abn").isEmpty()) {
            JsonArray out = new JsonArray();
            for (String id : r.p("abn").split(","))
                if (id.trim().matches("\\d+")) {
                    JsonObject c = cat.contentOf(Long.parseLong(id.trim()));
                    if (c != null)
                        out.add(Json.obj("content_id", Json.l(c, "id"), "product_id", Long.parseLong(id.trim()), "abn", Long.parseLong(id.trim())));
                }
            return out;
        }
        long id = r.pl("id", "product_id");
        return cat.productView(cat.contentOf(id), cat.product(id));
    }

    private Object favorite(Req r) {
        JsonObject u = r.need();
        long cid = r.pl("content_id", "id");
        new Catalog(s, r).requireContent(cid);
        String value = r.p("value", "is_favorite", "favorite");
        boolean on = value.isEmpty() || "1".equals(value) || "true".equals(value);
        JsonArray favs = s.list("favorites");
        for (JsonElement e : favs.deepCopy())
            if (Json.l(e.getAsJsonObject(), "user_id") == Json.l(u, "id") && Json.l(e.getAsJsonObject(), "content_id") == cid)
                favs.remove(e);
        if (on)
            favs.add(Json.obj("user_id", Json.l(u, "id"), "content_id", cid));
        return Json.obj("is_favorite", on);
    }

    private Object visit(Req r) {
        long cid = r.pl("content_id", "id");
        new Catalog(s, r).requireContent(cid);
        s.list("visits").add(Json.obj("user_id", r.user == null ? 0 : Json.l(r.user, "id"), "content_id", cid,
                "referrer", r.p("referrer"), "date", StandInServer.now()));
        return new JsonObject();
    }

    private JsonObject commentView(Catalog cat, JsonObject rv) {
        JsonArray children = new JsonArray();
        for (JsonElement e : s.list("reviews"))
            if (Json.l(e.getAsJsonObject(), "parent_id") == Json.l(rv, "id"))
                children.add(commentView(cat, e.getAsJsonObject()));
        JsonObject c = cat.content(Json.l(rv, "content_id"));
        JsonObject u = Json.find(s.list("users"), "id", Json.l(rv, "user_id"));
        return Json.obj("id", Json.l(rv, "id"), "user", Json.s(rv, "user"), "create_date", Json.s(rv, "create_date"),
                "date", Json.s(rv, "create_date"), "comment", Json.s(rv, "comment"), "content_id", Json.l(rv, "content_id"),
                "content_name", c == null ? "" : Json.s(c, "name"), "avatar_url", u == null ? cat.img("person-1") : cat.avatar(u),
                "rate", Json.l(rv, "rate") > 0 ? (Object) Json.l(rv, "rate") : "", "children", children, "products", new JsonArray());
    }

    private Object reviews(Req r) {
        Catalog cat = new Catalog(s, r);
        if (r.pl("id") > 0) {
            JsonObject rv = Json.find(s.list("reviews"), "id", r.pl("id"));
            if (rv == null)
                throw new Fail(404, "No such comment.");
            return commentView(cat, rv);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("reviews"))
            if (Json.l(e.getAsJsonObject(), "content_id") == r.pl("content_id") && Json.l(e.getAsJsonObject(), "parent_id") == 0)
                out.add(0, commentView(cat, e.getAsJsonObject()));
        return Json.obj("reviews", cat.page(out));
    }

    private Object myReviews(Req r) {
        JsonObject u = r.need();
        Catalog cat = new Catalog(s, r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("reviews"))
            if (Json.l(e.getAsJsonObject(), "user_id") == Json.l(u, "id"))
                out.add(0, commentView(cat, e.getAsJsonObject()));
        return cat.page(out);
    }

    private Object addReview(Req r) {
        JsonObject u = r.need();
        long cid = r.pl("content_id");
        new Catalog(s, r).requireContent(cid);
        String text = r.p("comment", "text").trim();
        if (text.isEmpty())
            throw new Fail(400, "Write a comment first.");
        long parent = r.pl("parent_id");
        long rate = parent > 0 ? 0 : r.pl("rate");
        String name = Json.s(u, "nickname").isEmpty() ? Json.s(u, "first_name") + " " + Json.s(u, "last_name") : Json.s(u, "nickname");
        JsonObject rv = Json.obj("id", s.nextId(), "content_id", cid, "user_id", Json.l(u, "id"), "user", name.trim().isEmpty() ? Json.s(u, "username") : name.trim(),
                "comment", text, "rate", rate, "parent_id", parent, "create_date", StandInServer.now());
        s.list("reviews").add(rv);
        if (rate > 0)
            putRate(u, cid, 0, rate);
        r.msg = "Your comment was saved.";
        return Json.obj("id", Json.l(rv, "id"));
    }

    private void putRate(JsonObject u, long cid, long pid, long rate) {
        JsonArray rates = s.list("rates");
        for (JsonElement e : rates.deepCopy()) {
            JsonObject rt = e.getAsJsonObject();
            if (Json.l(rt, "user_id") == Json.l(u, "id") && Json.l(rt, "content_id") == cid && Json.l(rt, "product_id") == pid)
                rates.remove(e);
        }
        rates.add(Json.obj("user_id", Json.l(u, "id"), "content_id", cid, "product_id", pid, "rate", Math.max(1, Math.min(5, rate))));
    }

    private Object rate(Req r) {
        JsonObject u = r.need();
        long cid = r.pl("content_id");
        new Catalog(s, r).requireContent(cid);
        if (r.pl("rate") > 0)
            putRate(u, cid, 0, r.pl("rate"));
        JsonElement products = r.body.get("products");
        if (products != null && products.isJsonPrimitive())
            products = JsonParser.parseString(products.getAsString());
        if (products != null && products.isJsonArray())
            for (JsonElement e : products.getAsJsonArray()) {
                JsonObject pr = e.getAsJsonObject();
                long pid = Json.l(pr, "id") > 0 ? Json.l(pr, "id") : Json.l(pr, "product_id");
                if (Json.l(pr, "rate") > 0)
                    putRate(u, cid, pid, Json.l(pr, "rate"));
            }
        r.msg = "Thank you for rating.";
        return new JsonObject();
    }

    private Object myRates(Req r) {
        JsonObject u = r.need();
        Catalog cat = new Catalog(s, r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("rates")) {
            JsonObject rt = e.getAsJsonObject();
            if (Json.l(rt, "user_id") != Json.l(u, "id") || Json.l(rt, "product_id") != 0)
                continue;
            JsonArray products = new JsonArray();
            for (JsonElement pe : s.list("rates"))
                if (Json.l(pe.getAsJsonObject(), "user_id") == Json.l(u, "id") && Json.l(pe.getAsJsonObject(), "content_id") == Json.l(rt, "content_id")
                        && Json.l(pe.getAsJsonObject(), "product_id") > 0)
                    products.add(Json.obj("id", Json.l(pe.getAsJsonObject(), "product_id"), "rate", Json.l(pe.getAsJsonObject(), "rate")));
            JsonObject c = cat.content(Json.l(rt, "content_id"));
            out.add(Json.obj("content_id", Json.l(rt, "content_id"), "content_name", c == null ? "" : Json.s(c, "name"),
                    "rate", Json.l(rt, "rate"), "products", products));
        }
        return cat.page(out);
    }

    private Object cities(Req r) {
        JsonObject p = Json.find(s.list("provinces"), "id", r.pl("province_id", "id"));
        if (p == null)
            throw new Fail(404, "No such province.");
        return Json.a(p, "cities");
    }

    // ---------------------------------------------------------------- basket

    /** An invoice of the user: by id, or the open basket (created when asked to). */
    private JsonObject invoice(Req r, long id, boolean gift, boolean create) {
        JsonObject u = r.need();
        if (id > 0) {
            JsonObject inv = Json.find(s.list("invoices"), "id", id);
            if (inv == null || Json.l(inv, "user_id") != Json.l(u, "id"))
                throw new Fail(404, "No such basket.");
            return inv;
        }
        for (JsonElement e : s.list("invoices")) {
            JsonObject inv = e.getAsJsonObject();
            if (Json.l(inv, "user_id") == Json.l(u, "id") && Json.l(inv, "state") < 20 && Json.b(inv, "gift") == gift)
                return inv;
        }
        // an empty basket not yet stored answers id 0, which the app sends back as "the open basket"
        JsonObject inv = Json.obj("id", create ? s.nextId() : 0, "user_id", Json.l(u, "id"), "state", 0, "gift", gift, "items", new JsonArray(),
                "discount_code", "", "transport_method_id", 0, "description", "", "gift_recipients", new JsonArray(),
                "gift_message", "", "gift_codes", new JsonArray(), "create_date", StandInServer.now());
        if (create)
            s.list("invoices").add(inv);
        return inv;
    }

    private JsonObject discountCode(String code) {
        if (code == null || code.isEmpty())
            return null;
        JsonObject d = Json.findS(s.list("discount_codes"), "code", code);
        if (d == null)
            throw new Fail(400, "The discount code " + code + " is not valid.");
        return d;
    }

    /** The price of one unit after the product's own discount or, failing that, the basket's code. */
    private static double unitPrice(JsonObject p, JsonObject item, JsonObject code) {
        if (Json.b(item, "serial"))
            return 0;
        double price = Catalog.after(p);
        return code != null && Json.d(p, "discount_percent") == 0 ? price * (1 - Json.d(code, "percent") / 100) : price;
    }

    private JsonObject basketView(Req r, JsonObject inv) {
        Catalog cat = new Catalog(s, r);
        JsonObject code = discountCode(Json.s(inv, "discount_code"));
        JsonArray products = new JsonArray();
        double price = 0, discounted = 0;
        boolean physical = false;
        for (JsonElement e : Json.a(inv, "items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = cat.product(Json.l(item, "product_id"));
            JsonObject c = cat.contentOf(Json.l(p, "id"));
            JsonObject pv = cat.productView(c, p);
            long count = Json.l(item, "count");
            double unit = unitPrice(p, item, code);
            price += Json.d(p, "price") * count;
            discounted += unit * count;
            physical |= Catalog.printed(p);
            JsonArray authors = new JsonArray();
            if (c != null)
                for (JsonElement d : cat.display(c))
                    authors.add(Json.s(d.getAsJsonObject(), "name"));
            products.add(Json.obj("product_id", Json.l(p, "id"), "name", c == null ? Json.s(p, "name") : Json.s(c, "name") + " - " + Json.s(p, "name"),
                    "subtitle", c == null ? "" : Json.s(c, "subtitle"), "authors", String.join(", ", authors.asList().stream().map(JsonElement::getAsString).toList()),
                    "price", Json.d(p, "price"), "discounted_price", unit, "cover_link", Json.obj("cover_link", c == null ? "" : cat.img("cover-" + Json.l(c, "id"))),
                    "content_id", c == null ? 0 : Json.l(c, "id"), "format_id", Json.l(p, "format_id"), "binary_format_id", Catalog.binaryFormat(p),
                    "download_link", Json.s(pv, "download_link"), "count", count, "file_size", Json.l(pv, "file_size"),
                    "product_attributes", new JsonArray(), "errors", new JsonArray()));
        }
        JsonArray errors = new JsonArray();
        JsonObject method = Json.find(s.list("transport_methods"), "id", Json.l(inv, "transport_method_id"));
        if (physical && method == null)
            errors.add(Json.obj("message", "Choose how the printed book is sent.", "type", "transport_method"));
        double transport = physical && method != null ? Json.d(method, "price") : 0;
        JsonArray methods = new JsonArray();
        if (physical)
            for (JsonElement e : s.list("transport_methods")) {
                JsonObject m = e.getAsJsonObject();
                methods.add(Json.obj("id", Json.l(m, "id"), "name", Json.s(m, "name"), "price", Json.d(m, "price"), "icon_url", cat.img(Json.s(m, "icon")),
                        "price_details", Json.obj("total", Json.d(m, "price"), "main", Json.d(m, "price"), "packaging", 0)));
            }
        JsonObject v = Json.obj("id", Json.l(inv, "id"), "state", Json.l(inv, "state"), "products", products, "transport_methods", methods,
                "basket_message", "", "gift_recipients", Json.a(inv, "gift_recipients"), "errors", errors,
                "discount_code", Json.s(inv, "discount_code"), "price", price, "discounted_price", discounted, "transport_cost", transport,
                "is_transport_method_selectable", physical, "transport_method_id", Json.l(inv, "transport_method_id"),
                "description", Json.s(inv, "description"), "gift_codes", Json.a(inv, "gift_codes"), "gift_message", Json.s(inv, "gift_message"),
                "total", discounted + transport);
        if (Json.o(inv, "address") != null)
            v.add("address", Json.o(inv, "address"));
        return v;
    }

    private Object basketCount(Req r) {
        JsonObject inv = invoice(r, 0, false, false);
        long count = 0;
        for (JsonElement e : Json.a(inv, "items"))
            count += Json.l(e.getAsJsonObject(), "count");
        return Json.obj("count", count, "id", Json.l(inv, "id"));
    }

    private Object addItem(Req r) {
        JsonObject inv = invoice(r, r.pl("invoice_id", "id"), false, true);
        return addTo(r, inv);
    }

    private Object addTo(Req r, JsonObject inv) {
        Catalog cat = new Catalog(s, r);
        long pid = r.pl("product_id");
        JsonObject p = cat.product(pid);
        if (Json.l(inv, "state") >= 20)
            throw new Fail(400, "This basket is already paid.");
        if (!Json.b(inv, "gift") && !Catalog.printed(p) && cat.entitlement(r.user, pid) != null)
            throw new Fail(400, "You already have this product.");
        if (!Json.s(inv, "discount_code").isEmpty() && Json.d(p, "discount_percent") > 0)
            throw new Fail(452, "A discounted product cannot be added while a discount code is applied.");
        JsonObject item = Json.find(Json.a(inv, "items"), "product_id", pid);
        if (item == null)
            inv.getAsJsonArray("items").add(Json.obj("product_id", pid, "count", 1, "referrer", r.p("referrer")));
        else if (Catalog.printed(p) || Json.b(inv, "gift"))
            item.addProperty("count", Json.l(item, "count") + 1);
        else
            r.msg = "This product is already in the basket.";
        if (r.msg.isEmpty())
            r.msg = "Added to the basket.";
        return Json.obj("id", Json.l(inv, "id"));
    }

    private Object removeItem(Req r) {
        JsonObject inv = invoice(r, r.pl("invoice_id", "id"), false, false);
        long pid = r.pl("product_id");
        JsonArray items = Json.a(inv, "items");
        if (pid == 0) {
            inv.add("items", new JsonArray());
            return new JsonObject();
        }
        JsonObject item = Json.find(items, "product_id", pid);
        if (item == null)
            throw new Fail(404, "This product is not in the basket.");
        if (Json.l(item, "count") > 1 && !Json.b(r.body, "all") && !"1".equals(r.p("all")) && !"true".equals(r.p("all")))
            item.addProperty("count", Json.l(item, "count") - 1);
        else
            items.remove(item);
        return new JsonObject();
    }

    private Object updateBasket(Req r) {
        JsonObject inv = invoice(r, r.pl("id", "invoice_id"), false, true);
        if (Json.l(inv, "state") >= 20)
            throw new Fail(400, "This basket is already paid.");
        if (r.body.has("discount_code") || r.query.containsKey("discount_code")) {
            String code = r.p("discount_code").trim();
            discountCode(code);
            inv.addProperty("discount_code", code);
            r.msg = code.isEmpty() ? "The discount code was removed." : "The discount code was applied.";
        }
        if (r.pl("transport_method_id") > 0) {
            if (Json.find(s.list("transport_methods"), "id", r.pl("transport_method_id")) == null)
                throw new Fail(400, "No such transport method.");
            inv.addProperty("transport_method_id", r.pl("transport_method_id"));
        }
        if (r.pl("province_id") > 0 || !r.p("address").isEmpty()) {
            JsonObject province = Json.find(s.list("provinces"), "id", r.pl("province_id"));
            JsonObject city = province == null ? null : Json.find(Json.a(province, "cities"), "id", r.pl("city_id"));
            inv.add("address", Json.obj("recipient", r.p("recipient"), "phone", r.p("phone", "mobile"), "province_id", r.pl("province_id"),
                    "province_name", province == null ? "" : Json.s(province, "name"), "city_id", r.pl("city_id"),
                    "city_name", city == null ? "" : Json.s(city, "name"), "postal_code", r.p("postal_code"), "address", r.p("address")));
        }
        if (r.body.has("description"))
            inv.addProperty("description", r.p("description"));
        if (r.body.has("gift_message"))
            inv.addProperty("gift_message", r.p("gift_message"));
        if (r.body.has("gift_recipients")) {
            JsonElement g = r.body.get("gift_recipients");
            JsonArray recipients = g.isJsonArray() ? g.getAsJsonArray() : JsonParser.parseString(g.getAsString()).getAsJsonArray();
            JsonArray out = new JsonArray();
            for (JsonElement e : recipients)
                out.add(Json.obj("id", s.nextId(), "username", Json.s(e.getAsJsonObject(), "username"),
                        "recipient_name", Json.s(e.getAsJsonObject(), "recipient_name")));
            inv.add("gift_recipients", out);
        }
        return basketView(r, inv);
    }

    /** A book code from the data puts its product in the basket at no cost. */
    private Object serial(Req r) {
        JsonObject inv = invoice(r, r.pl("id", "invoice_id"), false, true);
        JsonObject code = Json.findS(s.list("book_codes"), "code", r.p("code", "serial").trim());
        if (code == null || Json.l(code, "used_by") > 0)
            throw new Fail(400, "This code is not valid.");
        JsonObject item = Json.find(Json.a(inv, "items"), "product_id", Json.l(code, "product_id"));
        if (item != null)
            inv.getAsJsonArray("items").remove(item);
        inv.getAsJsonArray("items").add(Json.obj("product_id", Json.l(code, "product_id"), "count", 1, "serial", true));
        code.addProperty("used_by", Json.l(r.user, "id"));
        r.msg = "The code was added to the basket.";
        return basketView(r, inv);
    }

    /** Takes an amount from the user's credit in the currency of the shop that sells the product. */
    private void charge(JsonObject u, double amount, String what, long productId) {
        if (amount <= 0)
            return;
        JsonObject credit = Json.o(u, "credit");
        Catalog cat = new Catalog(s, new Req());
        String currency = String.valueOf(Json.l(cat.currencyOf(cat.contentOf(productId)), "id"));
        double have = Json.d(credit, currency);
        if (have < amount)
            throw new Fail(400, "Not enough credit: " + Math.round(amount) + " needed, " + Math.round(have) + " available.");
        credit.addProperty(currency, have - amount);
        s.list("transactions").add(Json.obj("user_id", Json.l(u, "id"), "date", StandInServer.now(), "content", what, "price", -amount, "gate", "Credit"));
    }

    private void grant(JsonObject u, long productId, long contentId, long invoiceId) {
        Catalog cat = new Catalog(s, new Req());
        if (cat.entitlement(u, productId) != null)
            return;
        s.list("entitlements").add(Json.obj("user_id", Json.l(u, "id"), "product_id", productId, "content_id", contentId,
                "type", "full", "total", Json.l(s.db, "activation_limit"), "devices", new JsonArray(),
                "purchase_date", StandInServer.now(), "invoice_id", invoiceId));
    }

    private Object payBasket(Req r) {
        JsonObject u = r.need();
        JsonObject inv = invoice(r, r.pl("id", "invoice_id"), false, false);
        if (Json.l(inv, "state") >= 20)
            return basketView(r, inv);
        JsonObject view = basketView(r, inv);
        if (Json.a(view, "products").isEmpty())
            throw new Fail(400, "The basket is empty.");
        if (!Json.a(view, "errors").isEmpty())
            throw new Fail(400, Json.s(Json.a(view, "errors").get(0).getAsJsonObject(), "message"));
        if (Json.b(view, "is_transport_method_selectable") && Json.o(inv, "address") == null)
            throw new Fail(403, "Enter the address for the printed book first.");
        double total = Json.d(view, "total");
        charge(u, total, "Invoice " + Json.l(inv, "id"), Json.l(Json.a(inv, "items").get(0).getAsJsonObject(), "product_id"));
        inv.addProperty("state", 20);
        inv.addProperty("payment_date", StandInServer.now());
        inv.addProperty("paid_price", total);
        Catalog cat = new Catalog(s, r);
        JsonArray codes = new JsonArray();
        for (JsonElement e : Json.a(inv, "items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = cat.product(Json.l(item, "product_id"));
            long cid = Json.l(cat.contentOf(Json.l(p, "id")), "id");
            if (Catalog.printed(p))
                continue;
            JsonArray recipients = Json.a(inv, "gift_recipients");
            if (Json.b(inv, "gift") || !recipients.isEmpty()) {
                // a code per copy of a gift basket, or per recipient, whom the link is texted to
                for (int i = 0; i < (Json.b(inv, "gift") ? Json.l(item, "count") : recipients.size()); i++) {
                    String code = String.valueOf(10_000_000 + RANDOM.nextInt(90_000_000)); // digits, as the app's gift links read them
                    s.list("gifts").add(Json.obj("code", code, "invoice_id", Json.l(inv, "id"), "product_id", Json.l(p, "id"),
                            "content_id", cid, "sender_id", Json.l(u, "id"), "received_by", 0));
                    String link = r.base + "/gift/" + code;
                    codes.add(Json.obj("code", code, "link", link, "is_received", false));
                    if (!Json.b(inv, "gift")) {
                        JsonObject g = recipients.get(i).getAsJsonObject();
                        outbox(Json.s(g, "username"), Json.s(g, "recipient_name") + ", you have a gift: " + link);
                    }
                }
            } else {
                grant(u, Json.l(p, "id"), cid, Json.l(inv, "id"));
            }
        }
        inv.add("gift_codes", codes);
        r.msg = "Paid from your credit.";
        return basketView(r, inv);
    }

    /** Buys one product (or a subscription plan) at once: free ones are claimed, others paid from credit. */
    private Object buy(Req r) {
        JsonObject u = r.need();
        Catalog cat = new Catalog(s, r);
        JsonObject p = cat.product(r.pl("product_id", "id"));
        JsonObject code = discountCode(r.p("discount_code").trim());
        double price = unitPrice(p, new JsonObject(), code);
        if (Json.b(p, "is_subscription")) {
            charge(u, price, Json.s(p, "name"), 0);
            JsonObject last = cat.subscription(u);
            String start = last != null && cat.subscribed(u) ? Json.s(last, "finish_date") : StandInServer.now();
            s.list("subscriptions").add(Json.obj("user_id", Json.l(u, "id"), "plan_id", Json.l(p, "id"), "start_date", start,
                    "finish_date", plusMinutes(start, Json.l(p, "duration"))));
            r.msg = "Your subscription is active.";
            return subscriptionOf(cat, u);
        }
        if (Catalog.printed(p))
            throw new Fail(400, "A printed book is bought through the basket.");
        if (cat.entitlement(u, Json.l(p, "id")) != null)
            throw new Fail(400, "You already have this product.");
        charge(u, price, Json.s(cat.contentOf(Json.l(p, "id")), "name"), Json.l(p, "id"));
        grant(u, Json.l(p, "id"), Json.l(cat.contentOf(Json.l(p, "id")), "id"), 0);
        r.msg = price == 0 ? "Added to your library." : "Paid from your credit.";
        return new JsonObject();
    }

    private static String plusMinutes(String date, long minutes) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return f.format(new Date(f.parse(date).getTime() + minutes * 60_000L));
        } catch (ParseException e) {
            throw new Fail(500, e.getMessage());
        }
    }

    private Object orders(Req r) {
        JsonObject u = r.need();
        Catalog cat = new Catalog(s, r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("invoices")) {
            JsonObject inv = e.getAsJsonObject();
            if (Json.l(inv, "user_id") != Json.l(u, "id") || Json.l(inv, "state") < 20)
                continue;
            JsonObject v = basketView(r, inv);
            v.addProperty("state_title", "Paid");
            v.addProperty("factor_number", String.valueOf(Json.l(inv, "id")));
            v.addProperty("create_date", Json.s(inv, "create_date"));
            v.addProperty("payment_date", Json.s(inv, "payment_date"));
            v.addProperty("price", Json.d(inv, "paid_price"));
            if (Json.a(v, "gift_codes").isEmpty())
                v.remove("gift_codes");
            else
                for (JsonElement g : Json.a(v, "gift_codes")) {
                    JsonObject gift = Json.findS(s.list("gifts"), "code", Json.s(g.getAsJsonObject(), "code"));
                    g.getAsJsonObject().addProperty("is_received", gift != null && Json.l(gift, "received_by") > 0);
                }
            out.add(0, v);
        }
        return cat.page(out);
    }

    private Object giftBasket(Req r) {
        JsonObject inv = invoice(r, r.pl("invoice_id", "id"), true, true);
        return addTo(r, inv);
    }

    private Object giftSms(Req r) {
        JsonObject inv = invoice(r, r.pl("invoice_id", "id"), true, false);
        if (Json.a(inv, "gift_codes").isEmpty())
            throw new Fail(400, "The gift is not paid yet.");
        JsonObject code = Json.a(inv, "gift_codes").get(0).getAsJsonObject();
        outbox(r.p("mobile"), r.p("name") + ", you have a gift: " + Json.s(code, "link"));
        r.msg = "The gift link was sent to " + r.p("mobile") + ".";
        return new JsonObject();
    }

    private Object receiveGift(Req r) {
        JsonObject u = r.need();
        StringBuilder typed = new StringBuilder(); // the gift dialog shows its code in Persian digits and sends what it shows
        for (char c : r.p("code", "id").trim().toCharArray())
            typed.append(Character.isDigit(c) ? (char) ('0' + Character.digit(c, 10)) : c);
        JsonObject gift = Json.findS(s.list("gifts"), "code", typed.toString());
        if (gift == null)
            throw new Fail(404, "No such gift.");
        if (Json.l(gift, "received_by") > 0 && Json.l(gift, "received_by") != Json.l(u, "id"))
            throw new Fail(400, "This gift was already received.");
        gift.addProperty("received_by", Json.l(u, "id"));
        grant(u, Json.l(gift, "product_id"), Json.l(gift, "content_id"), Json.l(gift, "invoice_id"));
        JsonObject inv = Json.find(s.list("invoices"), "id", Json.l(gift, "invoice_id"));
        JsonObject sender = Json.find(s.list("users"), "id", Json.l(gift, "sender_id"));
        String name = (Json.s(sender, "first_name") + " " + Json.s(sender, "last_name")).trim();
        return Json.obj("gift_message", Json.s(inv, "gift_message"), "state_title", "Received",
                "items_data", List.of(Json.obj("content_id", Json.l(gift, "content_id"), "product_id", Json.l(gift, "product_id"))),
                "sender_data", Json.obj("id", Json.l(sender, "id"), "name", name.isEmpty() ? Json.s(sender, "username") : name,
                        "logo_url", new Catalog(s, r).avatar(sender)));
    }

    private Object plans(Req r) {
        Catalog cat = new Catalog(s, r);
        JsonObject code = discountCode(r.p("discount_code", "code").trim());
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("plans")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject v = cat.productView(null, p);
            double price = unitPrice(p, new JsonObject(), code);
            v.add("discounted_price", Json.tree(price));
            v.add("discount_percent", Json.tree(Json.d(p, "price") == 0 ? 0 : 100 - price * 100 / Json.d(p, "price")));
            out.add(v);
        }
        return out;
    }

    private JsonObject subscriptionOf(Catalog cat, JsonObject u) {
        JsonObject sub = cat.subscription(u);
        String now = StandInServer.now();
        long remain = 0;
        if (sub != null && cat.subscribed(u)) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                remain = (f.parse(Json.s(sub, "finish_date")).getTime() - System.currentTimeMillis()) / 60_000L;
            } catch (ParseException e) {
                remain = 0;
            }
        }
        return Json.obj("subscriptions", Json.obj("start_date", sub == null ? "" : Json.s(sub, "start_date"),
                "finish_date", sub == null ? "" : Json.s(sub, "finish_date"), "is_active", remain > 0,
                "current_date", now, "remain_minutes", remain));
    }

    private Object subscription(Req r) {
        return subscriptionOf(new Catalog(s, r), r.need());
    }

    // ---------------------------------------------------------------- payment

    private Object gates(Req r, boolean withCredit) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("gateways")) {
            JsonObject g = e.getAsJsonObject();
            if (!withCredit && Json.l(g, "interaction_levels") == 0)
                continue;
            JsonObject v = Json.obj("id", Json.l(g, "id"), "name", Json.s(g, "name"), "interaction_levels", Json.l(g, "interaction_levels"));
            if (g.has("success_url"))
                v.addProperty("success_url", r.base + Json.s(g, "success_url"));
            out.add(v);
        }
        return out;
    }

    private Object banks(Req r) {
        JsonObject g = Json.find(s.list("gateways"), "id", r.pl("id", "gate_id"));
        if (g == null)
            throw new Fail(404, "No such gateway.");
        r.msg = Json.s(g, "name");
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.a(g, "banks")) {
            JsonObject b = e.getAsJsonObject();
            out.add(Json.obj("id", Json.l(b, "id"), "name", Json.s(b, "name"), "icon", new Catalog(s, r).img(Json.s(b, "icon")),
                    "url", r.base + "/api/en_US/1/html/charge?gate_id=" + Json.l(g, "id") + "&bank_id=" + Json.l(b, "id")));
        }
        return out;
    }

    /** The web gateway's page: it never reports a payment; a store receipt is never accepted. */
    private Object chargePage(Req r) {
        if (Json.o(r.body, "data") != null && Json.o(r.body, "data").has("purchase_token"))
            throw new Fail(400, "A store receipt cannot be verified here; nothing was charged.");
        String back = r.base + "/activity/com.taldedor.player.activity.BasketActivity";
        return new Html("<html><body><h3>Payment</h3><p>Amount: " + r.p("price") + "</p>"
                + "<p>This is a stand-in gateway: no payment can be made here and nothing was charged. "
                + "Pay from your credit instead (a voucher adds credit).</p><p><a href=\"" + back + "\">Back</a></p></body></html>");
    }

    private Object voucher(Req r) {
        JsonObject u = r.need();
        JsonObject v = Json.findS(s.list("vouchers"), "code", r.p("charge_code").trim());
        if (v == null || Json.l(v, "used_by") > 0)
            throw new Fail(400, "This voucher is not valid.");
        v.addProperty("used_by", Json.l(u, "id"));
        String currency = String.valueOf(Json.l(v, "currency_id"));
        JsonObject credit = Json.o(u, "credit");
        credit.addProperty(currency, Json.d(credit, currency) + Json.d(v, "amount"));
        s.list("transactions").add(Json.obj("user_id", Json.l(u, "id"), "date", StandInServer.now(), "content", "Voucher",
                "price", Json.d(v, "amount"), "gate", "Voucher"));
        r.msg = Math.round(Json.d(v, "amount")) + " was added to your credit.";
        return Json.obj("credit", creditList(u));
    }

    // ---------------------------------------------------------------- library

    private Object purchases(Req r) {
        JsonObject u = r.need();
        Catalog cat = new Catalog(s, r);
        String since = r.p("since");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("entitlements")) {
            JsonObject en = e.getAsJsonObject();
            if (Json.l(en, "user_id") != Json.l(u, "id") || Json.s(en, "purchase_date").compareTo(since) <= 0)
                continue;
            JsonObject c = cat.content(Json.l(en, "content_id"));
            if (c == null)
                continue;
            JsonObject v = cat.listItem(c);
            v.addProperty("product_id", Json.l(en, "product_id"));
            v.addProperty("purchase_date", Json.s(en, "purchase_date"));
            v.addProperty("sell_create_date", Json.s(en, "purchase_date"));
            out.add(v);
        }
        out.sort((a, b) -> Json.s(b, "purchase_date").compareTo(Json.s(a, "purchase_date")));
        return cat.page(out);
    }

    /**
     * The key record the app asks for, for a product the user may use. It goes out as Base64 of
     * the plain record with no content key: this server holds no key material.
     */
    private Object activation(Req r) {
        JsonObject u = r.need();
        Catalog cat = new Catalog(s, r);
        long pid = r.pl("product_id", "abn", "id");
        JsonObject p = cat.product(pid);
        if (r.p("session_key").length() != 32)
            throw new Fail(400, "A session key of 32 hex characters is needed.");
        if (!cat.mayUse(u, p))
            throw new Fail(406, "You have not bought this product.");
        JsonObject en = cat.entitlement(u, pid);
        if (en != null) {
            String device = r.userAgent.replaceAll(".*viewer:([^;]*);viewer_version:([^;]*).*", "$1 $2");
            JsonArray devices = Json.a(en, "devices");
            if (!devices.contains(Json.tree(device))) {
                if (devices.size() >= Json.l(en, "total"))
                    throw new Fail(403, "This product is activated on too many devices.");
                devices.add(device);
                en.add("devices", devices);
            }
        }
        JsonObject record = Json.obj("product_id", pid, "format_id", Json.l(p, "format_id"), "content_id", Json.l(cat.contentOf(pid), "id"),
                "type", en != null ? "full" : Catalog.after(p) == 0 ? "free" : "subscription", "store_key", en != null || Catalog.after(p) == 0);
        return Base64.getEncoder().encodeToString(record.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The user's library repository: a bare repository in the data folder, named by a file:// URL. */
    private File repo(JsonObject u) throws Exception {
        File dir = new File(s.dataDir, "git/" + Json.l(u, "id") + ".git").getAbsoluteFile();
        if (!new File(dir, "HEAD").exists())
            Git.init().setBare(true).setInitialBranch("master").setDirectory(dir).call().close();
        return dir;
    }

    private Object gitCredentials(Req r) throws Exception {
        JsonObject u = r.need();
        File dir = repo(u);
        String name = (Json.s(u, "first_name") + " " + Json.s(u, "last_name")).trim();
        return Json.obj("clone_url", dir.toURI().toString().replace("file:/", "file:///"), "username", "user" + Json.l(u, "id"),
                "password", Json.s(u, "git_password"), "login_name", name.isEmpty() ? Json.s(u, "username") : name,
                "email", Json.s(u, "email").isEmpty() ? "user" + Json.l(u, "id") + "@localhost" : Json.s(u, "email"));
    }

    private Object gitCreate(Req r) throws Exception {
        repo(r.need());
        return new JsonObject();
    }

    /** Shelves for the contents the library starts with: the suggested ones and, logged in, the bought ones. */
    private Object shelves(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("suggested"))
            out.add(e);
        if (r.user != null)
            for (JsonElement e : s.list("entitlements")) {
                JsonObject en = e.getAsJsonObject();
                if (Json.l(en, "user_id") == Json.l(r.user, "id") && Json.find(out, "content_id", Json.l(en, "content_id")) == null)
                    out.add(Json.obj("content_id", Json.l(en, "content_id"), "shelfName", "default"));
            }
        return out;
    }
}
