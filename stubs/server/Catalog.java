/*
 * Stand-in backend server (stubs/server): the shop's catalogue as the app reads it - list items,
 * content details, products with chapters and file links, a user's state for a content - and the
 * list queries (kind, search, filters, order, paging), all computed from the stored data.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class Catalog {

    /**
     * s supplies the stored data (its db object and the list(...) collections) and r the request
     * being answered, whose base URL, logged-in user and parameters shape every view and query
     * below.
     */
    final StandInServer s;
    final StandInServer.Req r;

    Catalog(StandInServer s, StandInServer.Req r) {
        this.s = s;
        this.r = r;
    }

    /**
     * Maps a product's format_id to the extension used in its file names and download URLs; any id
     * not listed, including 0, falls back to "ava".
     */
    static String ext(long format) {
        if (format == 6) return "pdf";
        if (format == 10) return "epub";
        if (format == 14) return "m3u8";
        if (format == 100) return "mp3";
        if (format == 101) return "mp4";
        if (format == 102) return "mkv";
        if (format == 103) return "m4a";
        return "ava";
    }

    /**
     * Tests the role bits in a fixed order, so a person with role 3 (bits 1 and 2) is shown only
     * as "Author"; a role with none of these four bits gives an empty title, which display then
     * drops.
     */
    static String roleTitle(long role) {
        if ((role & 1) != 0) return "Author";
        if ((role & 2) != 0) return "Translator";
        if ((role & 4) != 0) return "Narrator";
        if ((role & 64) != 0) return "Publisher";
        return "";
    }

    // ---------------------------------------------------------------- lookups

    JsonObject content(long id) {
        // Gives null when no content has the id; requireContent turns that null into a 404
        // failure.
        return Json.find(s.db.getAsJsonArray("contents"), "id", id);
    }

    JsonObject requireContent(long id) {
        JsonObject c = content(id);
        if (c == null)
            throw new StandInServer.Fail(404, "No content " + id);
        return c;
    }

    /** The content that sells a product, or null (subscription plans belong to none). */
    JsonObject contentOf(long productId) {
        // Scans every content's products and returns the first content listing the id, so the
        // lookup costs a pass over all contents and their products.
        for (JsonElement ce : s.db.getAsJsonArray("contents"))
            if (Json.find(Json.a(ce.getAsJsonObject(), "products"), "id", productId) != null)
                return ce.getAsJsonObject();
        return null;
    }

    JsonObject product(long id) {
        JsonObject c = contentOf(id);
        // A product no content sells is looked up among the top-level plans; if neither has it,
        // the request fails with 404.
        JsonObject p = c != null ? Json.find(Json.a(c, "products"), "id", id) : Json.find(Json.a(s.db, "plans"), "id", id);
        if (p == null)
            throw new StandInServer.Fail(404, "No product " + id);
        return p;
    }

    JsonObject shop(long id) {
        JsonObject shop = Json.find(s.db.getAsJsonArray("shops"), "id", id);
        // When the id matches no shop, the shop named by the data's top-level shop_id is used, so
        // a content with shop_id 0 or an unknown shop still gets a currency.
        return shop != null ? shop : Json.find(s.db.getAsJsonArray("shops"), "id", Json.l(s.db, "shop_id"));
    }

    JsonObject currencyOf(JsonObject c) {
        // A null content asks for shop 0, which goes through the same fallback in shop.
        return Json.o(shop(c == null ? 0 : Json.l(c, "shop_id")), "currency");
    }

    static double after(JsonObject p) {
        // Price after the percentage discount: price 200 with discount_percent 25 gives 200 * 0.75
        // = 150; a 100 percent discount gives 0, which mayUse and fileUrl treat as free.
        return Json.d(p, "price") * (1 - Json.d(p, "discount_percent") / 100);
    }

    static boolean printed(JsonObject p) {
        return Json.l(p, "format_id") == 8;
    }

    /**
     * summary ORs these flags over a content's products, so a content selling one printed and one
     * other product reports 0x11.
     */
    static int binaryFormat(JsonObject p) {
        return printed(p) ? 0x10 : 0x1;
    }

    // ---------------------------------------------------------------- ownership

    JsonObject entitlement(JsonObject user, long productId) {
        // Without a user there is no entitlement; otherwise the first entitlement record matching
        // both user and product is returned.
        if (user == null)
            return null;
        for (JsonElement e : s.list("entitlements")) {
            JsonObject en = e.getAsJsonObject();
            if (Json.l(en, "user_id") == Json.l(user, "id") && Json.l(en, "product_id") == productId)
                return en;
        }
        return null;
    }

    JsonObject subscription(JsonObject user) {
        // Keeps the last matching record in stored order, not the one with the latest finish date.
        JsonObject last = null;
        if (user != null)
            for (JsonElement e : s.list("subscriptions"))
                if (Json.l(e.getAsJsonObject(), "user_id") == Json.l(user, "id"))
                    last = e.getAsJsonObject();
        return last;
    }

    boolean subscribed(JsonObject user) {
        JsonObject sub = subscription(user);
        // Compares the strings of now() and finish_date, so both must share a format that sorts
        // lexicographically; a finish date equal to now counts as expired.
        return sub != null && StandInServer.now().compareTo(Json.s(sub, "finish_date")) < 0;
    }

    /** Bought, free, or covered by a running subscription. */
    boolean mayUse(JsonObject user, JsonObject p) {
        // Free means a discounted price of exactly 0 and not printed, so a zero-priced printed
        // product still needs an entitlement; a running subscription covers only products marked
        // is_subscriptable.
        return entitlement(user, Json.l(p, "id")) != null || (after(p) == 0 && !printed(p))
                || (Json.b(p, "is_subscriptable") && subscribed(user));
    }

    String fileUrl(JsonObject p, String name) {
        String url = r.base + "/files/" + Json.l(p, "id") + "/" + name;
        // The user's download token is appended only for paid products (discounted price above 0)
        // the logged-in user may use; free files and files the user may not use get the bare URL.
        return r.user != null && mayUse(r.user, p) && after(p) > 0 ? url + "?t=" + Json.s(r.user, "download_token") : url;
    }

    // ---------------------------------------------------------------- views

    String img(String name) {
        return r.base + "/img/" + name + ".png";
    }

    JsonArray people(JsonObject c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.a(c, "people")) {
            JsonObject ref = e.getAsJsonObject();
            JsonObject person = Json.find(s.db.getAsJsonArray("people"), "id", Json.l(ref, "id"));
            // References to a person id missing from the people table are dropped rather than
            // failing the view.
            if (person != null)
                out.add(Json.obj("id", Json.l(person, "id"), "role", Json.l(ref, "role"), "name", Json.s(person, "name"),
                        "description", Json.s(person, "description"), "logo_link", img("person-" + Json.l(person, "id"))));
        }
        return out;
    }

    JsonArray display(JsonObject c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : people(c)) {
            String title = roleTitle(Json.l(e.getAsJsonObject(), "role"));
            // Only people whose role has one of the four titled bits appear in display; the full
            // list stays in people.
            if (!title.isEmpty())
                out.add(Json.obj("title", title, "name", Json.s(e.getAsJsonObject(), "name")));
        }
        return out;
    }

    JsonObject rate(long contentId, long productId) {
        double sum = 0;
        int count = 0;
        for (JsonElement e : s.list("rates")) {
            JsonObject rt = e.getAsJsonObject();
            // Rates are matched on the exact content and product pair, so product-level rates
            // never count toward the content's rate.
            if (Json.l(rt, "content_id") == contentId && Json.l(rt, "product_id") == productId) {
                sum += Json.d(rt, "rate");
                count++;
            }
        }
        // For the content-level rate (productId 0), review rates are added from users who left no
        // content-level rate, so no user is counted twice; reviews with rate 0 are skipped.
        if (productId == 0)
            for (JsonElement e : s.list("reviews")) {
                JsonObject rv = e.getAsJsonObject();
                if (Json.l(rv, "content_id") == contentId && Json.d(rv, "rate") > 0 && !hasRate(Json.l(rv, "user_id"), contentId)) {
                    sum += Json.d(rv, "rate");
                    count++;
                }
            }
        // The average is rounded to one decimal: rates 4, 4 and 5 give 13 / 3 = 4.333, times 10
        // rounds to 43, so 4.3; no rates gives avg 0.0.
        return Json.obj("count", count, "avg", count == 0 ? 0.0 : Math.round(sum / count * 10) / 10.0, "max", 5);
    }

    private boolean hasRate(long userId, long contentId) {
        for (JsonElement e : s.list("rates"))
            if (Json.l(e.getAsJsonObject(), "user_id") == userId && Json.l(e.getAsJsonObject(), "content_id") == contentId
                    && Json.l(e.getAsJsonObject(), "product_id") == 0)
                return true;
        return false;
    }

    /** A product (also a subscription plan) with its price, files and chapters. */
    JsonObject productView(JsonObject c, JsonObject p) {
        long id = Json.l(p, "id");
        String ext = ext(Json.l(p, "format_id"));
        JsonArray chapters = new JsonArray();
        long size = 0;
        for (JsonElement che : Json.a(p, "chapters")) {
            JsonObject ch = che.getAsJsonObject();
            long n = Json.l(ch, "number");
            // Each chapter's size is the length of its own file under the product id and chapter
            // number; the total is their sum.
            long len = s.productFile(id, n, ext).length();
            size += len;
            chapters.add(Json.obj("download_url", fileUrl(p, n + "." + ext), "number", n,
                    "duration", Json.o(ch, "file") == null ? 0 : Json.l(Json.o(ch, "file"), "seconds"),
                    "size", len, "title", Json.s(ch, "title")));
        }
        // A product with a whole file reports that file's length (number -1) instead of the
        // chapters' sum.
        if (Json.o(p, "file") != null)
            size = s.productFile(id, -1, ext).length();
        // A download link is offered when there is a whole file or any chapter, and it always
        // names the whole file, "-1." plus the extension.
        boolean file = Json.o(p, "file") != null || chapters.size() > 0;
        double price = Json.d(p, "price");
        // A stored state of 0 is reported as 1; size is shown in binary megabytes, so 3,145,728
        // bytes gives "3.0 MB".
        JsonObject v = Json.obj("id", id, "format_id", Json.l(p, "format_id"), "name", Json.s(p, "name"),
                "price", price, "discount_percent", Json.d(p, "discount_percent"), "discounted_price", after(p),
                "state", Json.l(p, "state") == 0 ? 1 : Json.l(p, "state"), "is_salable", true,
                "product_formats", binaryFormat(p), "is_subscriptable", Json.b(p, "is_subscriptable"),
                "is_subscription", Json.b(p, "is_subscription"), "duration", Json.l(p, "duration"),
                "download_link", file ? fileUrl(p, "-1." + ext) : "", "file_size", size,
                "size", String.format(Locale.US, "%.1f MB", size / 1048576.0), "chapters", chapters,
                "content_id", c == null ? 0 : Json.l(c, "id"), "rate", rate(c == null ? 0 : Json.l(c, "id"), id),
                "attributes", c == null ? new JsonArray() : Json.a(c, "attributes"), "tags", c == null ? new JsonArray() : tags(c),
                "people", c == null ? new JsonArray() : people(c), "admin_id", 1, "admin_name", "Stand-in shop");
        // Products with format_id 0, such as plans without a format, carry no format_id field at
        // all.
        if (Json.l(p, "format_id") == 0)
            v.remove("format_id");
        // The demo link is built directly, so unlike fileUrl it never carries a download token.
        if (Json.o(p, "demo") != null)
            v.addProperty("demo_link", r.base + "/files/" + id + "/demo." + ext);
        return v;
    }

    JsonArray tags(JsonObject c) {
        JsonArray out = new JsonArray();
        for (JsonElement t : Json.a(c, "tag_ids")) {
            // Tag ids with no matching tag are skipped.
            JsonObject tag = Json.find(s.db.getAsJsonArray("tags"), "id", t.getAsLong());
            if (tag != null)
                out.add(tag);
        }
        return out;
    }

    /** The path from the top of the subject tree down to a subject, as {id, name} nodes. */
    JsonArray subjectPath(long id) {
        List<JsonObject> path = new ArrayList<>();
        JsonObject sub = Json.find(s.db.getAsJsonArray("subjects"), "id", id);
        while (sub != null) {
            // Each step inserts at the front while walking parent_id upward, so the result runs
            // from the top subject down; parent_id 0 ends the walk and an unknown id gives an
            // empty path.
            path.add(0, Json.obj("id", Json.l(sub, "id"), "name", Json.s(sub, "name")));
            sub = Json.l(sub, "parent_id") == 0 ? null : Json.find(s.db.getAsJsonArray("subjects"), "id", Json.l(sub, "parent_id"));
        }
        return Json.arr(path);
    }

    long visits(long contentId) {
        long n = 0;
        // Counts visit records of every user, so repeat visits by one user each add one.
        for (JsonElement e : s.list("visits"))
            if (Json.l(e.getAsJsonObject(), "content_id") == contentId)
                n++;
        return n;
    }

    /** Fields shared by list items and details: prices, formats, states. */
    private void summary(JsonObject c, JsonObject v) {
        // The minimums start high so the first product sets them; with no products they would stay
        // at Double.MAX_VALUE and 100, so they are reset to 0 below while the maximums stay 0.
        double min = Double.MAX_VALUE, max = 0, minD = Double.MAX_VALUE, maxD = 0, minP = 100, maxP = 0;
        int states = 0;
        boolean subscriptable = false;
        List<String> formats = new ArrayList<>();
        int binary = 0;
        for (JsonElement pe : Json.a(c, "products")) {
            JsonObject p = pe.getAsJsonObject();
            min = Math.min(min, Json.d(p, "price"));
            max = Math.max(max, Json.d(p, "price"));
            minD = Math.min(minD, after(p));
            maxD = Math.max(maxD, after(p));
            minP = Math.min(minP, Json.d(p, "discount_percent"));
            maxP = Math.max(maxP, Json.d(p, "discount_percent"));
            // A state of 0 counts as 1, and the states of all products are ORed into one bit set.
            states |= Json.l(p, "state") == 0 ? 1 : (int) Json.l(p, "state");
            subscriptable |= Json.b(p, "is_subscriptable");
            // Format ids are joined in product order with duplicates kept, so two PDF products
            // give "6,6".
            formats.add(String.valueOf(Json.l(p, "format_id")));
            binary |= binaryFormat(p);
        }
        if (formats.isEmpty()) {
            min = minD = 0;
            minP = 0;
        }
        long cid = Json.l(c, "id");
        v.addProperty("type_id", Json.l(c, "type_id"));
        v.add("display", display(c));
        v.add("min_price", Json.tree(min));
        v.add("max_price", Json.tree(max));
        // price repeats the lowest undiscounted price, not the lowest discounted one.
        v.add("price", Json.tree(min));
        v.add("min_discounted_price", Json.tree(minD));
        v.add("max_discounted_price", Json.tree(maxD));
        v.add("discount_min_percent", Json.tree(minP));
        v.add("discount_max_percent", Json.tree(maxP));
        v.addProperty("is_subscriptable", subscriptable);
        v.addProperty("product_format_ids", String.join(",", formats));
        v.addProperty("product_formats", binary);
        v.addProperty("format_binary_id", String.valueOf(binary));
        v.addProperty("product_states", states);
        v.addProperty("visit_count", visits(cid));
        v.add("rate", rate(cid, 0));
        v.addProperty("currency", Json.s(currencyOf(c), "name"));
        v.addProperty("cover_link", img("cover-" + cid));
        v.addProperty("large_cover_link", img("cover-" + cid));
        v.addProperty("xlarge_cover_link", img("cover-" + cid));
        v.addProperty("admin_id", 1);
        v.addProperty("admin_name", "Stand-in shop");
        v.addProperty("admin_logo_url", img("person-4"));
        v.addProperty("sell_create_date", Json.s(c, "create_date"));
    }

    JsonObject listItem(JsonObject c) {
        // product_count is the raw number of products; the price and format fields come from
        // summary.
        JsonObject v = Json.obj("content_id", Json.l(c, "id"), "name", Json.s(c, "name"), "subtitle", Json.s(c, "subtitle"),
                "product_count", Json.a(c, "products").size());
        summary(c, v);
        return v;
    }

    JsonObject detail(JsonObject c) {
        long cid = Json.l(c, "id");
        JsonObject v = Json.obj("id", cid, "name", Json.s(c, "name"), "subtitle", Json.s(c, "subtitle"),
                "description", Json.s(c, "description"), "people", people(c), "attributes", Json.a(c, "attributes"),
                "tags", tags(c), "systags", new JsonArray(), "toc", Json.s(c, "toc"), "more_links", new JsonArray(), "from_user_id", 0);
        summary(c, v);
        JsonArray subjects = new JsonArray();
        // Each subject id of the content becomes its own root-to-subject path, so subjects is an
        // array of arrays.
        for (JsonElement sid : Json.a(c, "subject_ids"))
            subjects.add(subjectPath(sid.getAsLong()));
        v.add("subjects", subjects);
        JsonObject group = Json.find(s.db.getAsJsonArray("groups"), "id", Json.l(c, "group_id"));
        if (group != null) {
            // group_id is sent as a string and both group fields are left out when the content's
            // group is not found.
            v.addProperty("group_id", String.valueOf(Json.l(group, "id")));
            v.addProperty("group_name", Json.s(group, "name"));
        }
        JsonArray products = new JsonArray();
        for (JsonElement pe : Json.a(c, "products"))
            products.add(productView(c, pe.getAsJsonObject()));
        v.add("products", products);
        return v;
    }

    /** What the logged-in user has of a content: favourite, own review and rate, activations. */
    JsonObject userState(JsonObject c) {
        JsonObject u = r.need();
        long cid = Json.l(c, "id");
        JsonObject v = Json.obj("is_favorite", isFavorite(u, cid), "mobile_validated", !Json.s(u, "mobile").isEmpty(),
                "email_validated", !Json.s(u, "email").isEmpty());
        // The content-level rate from the rates list is set first; a later matching record
        // overwrites an earlier one.
        for (JsonElement e : s.list("rates")) {
            JsonObject rt = e.getAsJsonObject();
            if (Json.l(rt, "user_id") == Json.l(u, "id") && Json.l(rt, "content_id") == cid && Json.l(rt, "product_id") == 0)
                v.addProperty("rate", Json.l(rt, "rate"));
        }
        for (JsonElement e : s.list("reviews")) {
            JsonObject rv = e.getAsJsonObject();
            // Only top-level reviews (parent_id 0) count; if the user has several, the last one in
            // stored order is sent.
            if (Json.l(rv, "user_id") == Json.l(u, "id") && Json.l(rv, "content_id") == cid && Json.l(rv, "parent_id") == 0) {
                v.add("review", Json.obj("id", Json.l(rv, "id"), "comment", Json.s(rv, "comment"), "create_date", Json.s(rv, "create_date"),
                        "user", Json.s(rv, "user"), "avatar_url", avatar(u)));
                // A review's rate is used only when no rate record already set one.
                if (!v.has("rate"))
                    v.addProperty("rate", Json.l(rv, "rate"));
            }
        }
        JsonArray products = new JsonArray();
        String currency = Json.s(currencyOf(c), "name");
        for (JsonElement pe : Json.a(c, "products")) {
            JsonObject p = pe.getAsJsonObject();
            JsonObject pv = productView(c, p);
            JsonObject en = entitlement(u, Json.l(p, "id"));
            // used is the number of devices on the entitlement and activated is whether there is
            // at least one; products the user lacks get an empty activation object.
            if (en != null)
                pv.add("activation", Json.obj("total", Json.l(en, "total"), "used", Json.a(en, "devices").size(), "activated", Json.a(en, "devices").size() > 0));
            else
                pv.add("activation", new JsonObject());
            pv.addProperty("currency", currency);
            pv.add("skim", Json.obj("allow", false));
            pv.add("subscription", Json.obj("allow", Json.b(p, "is_subscriptable") && subscribed(u)));
            // my_rate takes any rate the user gave this product; with several, the last one wins.
            for (JsonElement e : s.list("rates")) {
                JsonObject rt = e.getAsJsonObject();
                if (Json.l(rt, "user_id") == Json.l(u, "id") && Json.l(rt, "product_id") == Json.l(p, "id"))
                    pv.addProperty("my_rate", Json.l(rt, "rate"));
            }
            products.add(pv);
        }
        v.add("products", products);
        return v;
    }

    String avatar(JsonObject u) {
        File f = new File(s.dataDir, "avatars/" + Json.l(u, "id") + ".png");
        // Users without an uploaded avatar file get the shared person-1 image.
        return f.exists() ? r.base + "/avatars/" + Json.l(u, "id") + ".png" : img("person-1");
    }

    boolean isFavorite(JsonObject u, long cid) {
        for (JsonElement e : s.list("favorites"))
            if (Json.l(e.getAsJsonObject(), "user_id") == Json.l(u, "id") && Json.l(e.getAsJsonObject(), "content_id") == cid)
                return true;
        return false;
    }

    // ---------------------------------------------------------------- list queries

    private Set<Long> ids(String... names) {
        // Collects numeric ids from every value of each named parameter, split on commas or pipes,
        // so "3|x,4" gives 3 and 4 and the non-number is ignored.
        Set<Long> out = new HashSet<>();
        for (String name : names)
            for (String v : r.all(name))
                for (String part : v.split("[,|]"))
                    if (part.trim().matches("-?\\d+"))
                        out.add(Long.parseLong(part.trim()));
        // The value r.p gives for the names is also read with brackets and quotes stripped, so a
        // JSON-style list such as [1,"2"] yields 1 and 2.
        String body = r.p(names);
        for (String part : body.replaceAll("[\\[\\]\"]", "").split(","))
            if (part.trim().matches("-?\\d+"))
                out.add(Long.parseLong(part.trim()));
        return out;
    }

    private Set<Long> withChildren(Set<Long> subjects) {
        Set<Long> all = new HashSet<>(subjects);
        boolean grew = true;
        // Repeats passes over all subjects, adding any whose parent is already in the set, until a
        // pass adds nothing; with 2 under 1 and 3 under 2, {1} grows to {1, 2, 3}. A requested 0
        // pulls in every top-level subject.
        while (grew) {
            grew = false;
            for (JsonElement e : s.db.getAsJsonArray("subjects"))
                if (all.contains(Json.l(e.getAsJsonObject(), "parent_id")) && all.add(Json.l(e.getAsJsonObject(), "id")))
                    grew = true;
        }
        return all;
    }

    boolean matches(JsonObject c, String text) {
        // Case-insensitive substring search over name, subtitle, description, people names and tag
        // names joined by spaces; a blank text matches everything.
        String t = text.toLowerCase(Locale.ROOT).trim();
        if (t.isEmpty())
            return true;
        StringBuilder hay = new StringBuilder(Json.s(c, "name") + " " + Json.s(c, "subtitle") + " " + Json.s(c, "description"));
        for (JsonElement p : people(c))
            hay.append(' ').append(Json.s(p.getAsJsonObject(), "name"));
        for (JsonElement tag : tags(c))
            hay.append(' ').append(Json.s(tag.getAsJsonObject(), "name"));
        return hay.toString().toLowerCase(Locale.ROOT).contains(t);
    }

    /** One "name||op||value" filter of the filter list the layout hands out. */
    private boolean passes(JsonObject c, String filter) {
        // The -1 limit keeps trailing empty parts, so "price||lt||" splits into three parts with
        // an empty value, which counts as no filter, as do "-1" and a literal "%s".
        String[] f = filter.split("\\|\\|", -1);
        if (f.length < 3 || f[2].isEmpty() || "-1".equals(f[2]) || "%s".equals(f[2]))
            return true;
        // Within one filter the comma-separated values are alternatives: the content passes if any
        // product or subject matches any value. Unknown filter names pass.
        Set<String> values = new HashSet<>(List.of(f[2].split(",")));
        switch (f[0]) {
            case "format":
                for (JsonElement p : Json.a(c, "products"))
                    if (values.contains(String.valueOf(Json.l(p.getAsJsonObject(), "format_id"))))
                        return true;
                return false;
            case "price": {
                // The whole value is parsed as one number, so a comma list here throws
                // NumberFormatException. "price||lt||100" passes when any product's discounted
                // price is below 100; an unknown operator passes any content with at least one
                // product.
                double v = Double.parseDouble(f[2]);
                for (JsonElement pe : Json.a(c, "products")) {
                    double price = after(pe.getAsJsonObject());
                    if ("eq".equals(f[1]) ? price == v : "lt".equals(f[1]) ? price < v : "gt".equals(f[1]) ? price > v : true)
                        return true;
                }
                return false;
            }
            case "type":
                return values.contains(String.valueOf(Json.l(c, "type_id")));
            case "subject":
                for (JsonElement sid : Json.a(c, "subject_ids"))
                    if (values.contains(String.valueOf(sid.getAsLong())))
                        return true;
                return false;
            default:
                return true;
        }
    }

    /** The contents a list request asks for, ordered and paged. */
    List<JsonObject> query() {
        // filter values that are themselves request parameters ("kind=subject&subject_ids=2")
        for (String f : new ArrayList<>(r.all("filter")))
            if (!f.contains("||") && f.contains("="))
                StandInServer.parseQuery(f, r.query);
        // The request's own parameters are read only after the filter loop above has copied
        // embedded parameters into r.query.
        String kind = r.p("kind");
        long shopId = r.pl("shop_id");
        JsonObject u = r.user;
        Set<Long> subjects = withChildren(ids("subject_ids", "subject_id"));
        Set<Long> tags = ids("content_tag_id", "tag_id", "tag_ids");
        Set<Long> persons = ids("person_id", "person_ids");
        long group = r.pl("group_id");
        long type = r.pl("type", "type_id", "content_type");
        String search = r.p("search", "q");
        // For the similar kinds, the reference content comes from content_id or id; if none is
        // found, no similarity filter applies.
        JsonObject similarTo = kind.startsWith("similar") ? content(r.pl("content_id", "id")) : null;
        Set<Long> mine = new HashSet<>();
        Set<Long> bought = new HashSet<>();
        Set<Long> formats = ids("format_ids", "format");
        // Price is an exact match against discounted prices; a value that is not a number throws
        // NumberFormatException.
        Double price = r.p("price").isEmpty() ? null : Double.valueOf(r.p("price"));
        List<Long> visited = new ArrayList<>();
        // The user's bought, favourite and visited sets are filled only for these three kinds,
        // after r.need().
        if ("favorites".equals(kind) || "last_visited".equals(kind) || "cloud".equals(kind)) {
            r.need();
            for (JsonElement e : s.list("entitlements"))
                if (Json.l(e.getAsJsonObject(), "user_id") == Json.l(u, "id"))
                    bought.add(Json.l(e.getAsJsonObject(), "content_id"));
            for (JsonElement e : s.list("favorites"))
                if (Json.l(e.getAsJsonObject(), "user_id") == Json.l(u, "id"))
                    mine.add(Json.l(e.getAsJsonObject(), "content_id"));
            for (JsonElement e : s.list("visits"))
                if (Json.l(e.getAsJsonObject(), "user_id") == Json.l(u, "id")) {
                    // Visits are read in stored order, and each visit moves its content to the
                    // front, so visits to 5, 7, 5 leave [5, 7]: distinct contents, latest first.
                    visited.remove(Json.l(e.getAsJsonObject(), "content_id"));
                    visited.add(0, Json.l(e.getAsJsonObject(), "content_id"));
                }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement ce : s.db.getAsJsonArray("contents")) {
            JsonObject c = ce.getAsJsonObject();
            long cid = Json.l(c, "id");
            // The shop filter applies only when shop_id names an existing shop; an unknown shop id
            // is ignored.
            if (shopId > 0 && Json.find(s.db.getAsJsonArray("shops"), "id", shopId) != null && Json.l(c, "shop_id") != shopId)
                continue;
            // Each id-set filter keeps a content sharing at least one id with the set; an empty
            // set filters nothing.
            if (!subjects.isEmpty() && Json.a(c, "subject_ids").asList().stream().noneMatch(e -> subjects.contains(e.getAsLong())))
                continue;
            if (!tags.isEmpty() && Json.a(c, "tag_ids").asList().stream().noneMatch(e -> tags.contains(e.getAsLong())))
                continue;
            if (!persons.isEmpty() && Json.a(c, "people").asList().stream().noneMatch(e -> persons.contains(Json.l(e.getAsJsonObject(), "id"))))
                continue;
            if (group > 0 && Json.l(c, "group_id") != group)
                continue;
            if (type > 0 && Json.l(c, "type_id") != type)
                continue;
            if ("favorites".equals(kind) && !mine.contains(cid))
                continue;
            if ("last_visited".equals(kind) && !visited.contains(cid))
                continue;
            if ("cloud".equals(kind) && !bought.contains(cid))
                continue;
            if (!formats.isEmpty() && Json.a(c, "products").asList().stream().noneMatch(p -> formats.contains(Json.l(p.getAsJsonObject(), "format_id"))))
                continue;
            if (price != null && Json.a(c, "products").asList().stream().noneMatch(p -> after(p.getAsJsonObject()) == price))
                continue;
            // The reference content itself is never listed among its similar contents.
            if (similarTo != null && (cid == Json.l(similarTo, "id") || !similar(similarTo, c)))
                continue;
            if (!matches(c, search))
                continue;
            boolean ok = true;
            // All filter parameters must pass together, unlike the values inside one filter.
            for (String f : r.all("filter"))
                ok &= passes(c, f);
            if (ok)
                out.add(c);
        }
        // last_visited always sorts by recency; otherwise an order naming price sorts by the
        // lowest discounted price (0 for a content without products), visit by total visit count,
        // and date or no order by create_date. Any other order keeps stored order.
        String order = r.p("order", "order_by", "sort");
        boolean desc = "desc".equalsIgnoreCase(r.p("dir", "direction"));
        Comparator<JsonObject> cmp = null;
        if ("last_visited".equals(kind))
            cmp = Comparator.comparingInt(c -> visited.indexOf(Json.l(c, "id")));
        else if (order.contains("price"))
            cmp = Comparator.comparingDouble(c -> Json.a(c, "products").asList().stream().mapToDouble(p -> after(p.getAsJsonObject())).min().orElse(0));
        else if (order.contains("visit"))
            cmp = Comparator.comparingLong(c -> visits(Json.l(c, "id")));
        else if (order.contains("date") || order.isEmpty())
            cmp = Comparator.comparing(c -> Json.s(c, "create_date"));
        if (cmp != null)
            out.sort(desc || (order.isEmpty() && !"last_visited".equals(kind)) ? cmp.reversed() : cmp);
        return page(out);
    }

    private boolean similar(JsonObject a, JsonObject b) {
        // Two contents are similar when they share a subject id or a tag id, or have the same
        // positive group_id.
        for (JsonElement e : Json.a(a, "subject_ids"))
            if (Json.a(b, "subject_ids").contains(e))
                return true;
        for (JsonElement e : Json.a(a, "tag_ids"))
            if (Json.a(b, "tag_ids").contains(e))
                return true;
        return Json.l(a, "group_id") > 0 && Json.l(a, "group_id") == Json.l(b, "group_id");
    }

    <T> List<T> page(List<T> all) {
        // Without a positive top, limit or count, pages hold 20 items.
        long top = r.pl("top", "limit", "count");
        if (top <= 0)
            top = 20;
        // An explicit skip wins; otherwise page counts from 0, so page 2 with top 20 skips 40, and
        // a list of 45 then returns items 40 to 44.
        long skip = r.query.containsKey("skip") || r.body.has("skip") ? r.pl("skip") : r.pl("page") * top;
        List<T> out = new ArrayList<>();
        for (long i = skip; i < all.size() && i < skip + top; i++)
            out.add(all.get((int) i));
        return out;
    }
}
