// Stand-in for the app's two web services: the JSON actions POSTed to PropertyService.svc/<action> on
// app-host.example, and the GET PropertyService.svc/<Action>?query calls of the activities. It works
// on the data set in webservice-data.json and is reached as an HTTP proxy, answering by path and query.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class WebService {

    private static final String SVC = "/PropertyService.svc/";
    /**
     * Null results are written out, so res(…, null) sends "result":null, and with HTML escaping
     * off, characters such as < and = reach the client unescaped.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * Built once when the class loads and served for every image request that handle accepts.
     */
    private static final byte[] PNG = png(32, 32, 0xB0, 0xBE, 0xC5);

    private final HttpServer server;
    /**
     * The parsed webservice-data.json, read by the actions but not changed, since visible removes
     * fields only from deep copies.
     */
    private final JsonObject data;
    /**
     * Members from the data's "members" array as string maps; register adds to this list and
     * changePassword and updatePhone edit entries in place, so data itself keeps its loaded
     * members.
     */
    private final List<Map<String, String>> members;
    /**
     * Kept only in memory, in arrival order, for the accessors below; enquiries and devices
     * receive request bodies, chats and eventAnswers receive query maps.
     */
    private final List<Map<String, String>> enquiries = new ArrayList<>();
    private final List<Map<String, String>> devices = new ArrayList<>();
    private final List<Map<String, String>> chats = new ArrayList<>();
    private final List<Map<String, String>> eventAnswers = new ArrayList<>();
    /**
     * Used only by register, to draw new members' passwords.
     */
    private final SecureRandom random = new SecureRandom();

    /**
     * Binds to the loopback address with port 0, so the system picks a free port that port()
     * reports; the single "/" context sends every path to handle.
     */
    private WebService(JsonObject data) throws IOException {
        this.data = data;
        this.members = GSON.fromJson(data.get("members"), new TypeToken<List<LinkedHashMap<String, String>>>() { }.getType());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Reads webservice-data.json from the class path root and starts the server before returning;
     * a missing resource ends in FileNotFoundException, and malformed JSON or a non-object top
     * level throws from the parser or getAsJsonObject.
     */
    public static WebService start() throws IOException {
        InputStream in = WebService.class.getResourceAsStream("/webservice-data.json");
        if (in == null) {
            throw new FileNotFoundException("webservice-data.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new WebService(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * A delay of zero stops at once, without waiting for exchanges still in progress.
     */
    public void stop() {
        server.stop(0);
    }

    /**
     * Synchronized like answer, so the snapshot sees whole changes; the new list holds the same
     * maps that are stored, not copies of them.
     */
    public synchronized List<Map<String, String>> enquiries() {
        return new ArrayList<>(enquiries);
    }

    public synchronized List<Map<String, String>> devices() {
        return new ArrayList<>(devices);
    }

    public synchronized List<Map<String, String>> chats() {
        return new ArrayList<>(chats);
    }

    public synchronized List<Map<String, String>> eventAnswers() {
        return new ArrayList<>(eventAnswers);
    }

    /**
     * Matches the email as find does, trimmed and ignoring case, and returns a copy so the caller
     * cannot change the stored member; null when no member matches.
     */
    public synchronized Map<String, String> member(String email) {
        Map<String, String> m = find("emailId", email);
        return m == null ? null : new LinkedHashMap<>(m);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String lower = path == null ? "" : path.toLowerCase();
            // The service path is found case-insensitively anywhere in the path, and the action is
            // the rest of the raw path in its own case, e.g. /api/propertyservice.svc/news_listing
            // gives "news_listing".
            int at = lower.indexOf(SVC.toLowerCase());
            // The body is read before dispatch even for GETs, so the request is consumed before
            // any response goes out.
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String action = at < 0 ? null : path.substring(at + SVC.length());
            Object answer = action == null ? null : answer(action, query(exchange.getRequestURI().getRawQuery()), body);
            // An action the switch does not know gives null and falls through to the image or 404
            // branches.
            if (answer != null) {
                send(exchange, 200, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (at < 0 && "GET".equals(exchange.getRequestMethod()) && lower.matches(".*\\.(png|jpe?g)")) {
                send(exchange, 200, "image/png", PNG);
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            // Closing in finally releases the exchange even when answer or send throws.
            exchange.close();
        }
    }

    private synchronized Object answer(String action, Map<String, String> q, String body) {
        Map<String, String> b;
        try {
            // The body is parsed before the switch, so a malformed body gives a res-style 400 even
            // for a query-string action.
            b = body(body);
        } catch (JsonParseException | IllegalStateException e) {
            return res(400, "Invalid request body", null);
        }
        // Action names match exactly and with case; the lower-case actions read the JSON body b,
        // the capitalised ones the query map q.
        switch (action) {
            case "property_listing": return listing();
            case "property_details": case "payment_plan": return details(b.get("property_id"));
            case "search_data": return searchData();
            case "search_filter_data": return searchFilter(b);
            case "news_listing": return news(b.get("page_id"));
            case "partner_listing": return partners(null);
            // An absent partner_id becomes "" rather than null, so partners treats it as a details
            // request and, unless some partner's id is empty or absent, answers 400 instead of the
            // list.
            case "partner_details": return partners(b.get("partner_id") == null ? "" : b.get("partner_id"));
            case "contact_details": return res(200, "Contact details", data.get("contact"));
            case "enquiry_form": return store(enquiries, b, "Thank you for your enquiry", "name", "email", "mobile_number");
            case "register_device": return store(devices, b, "Device registered", "device_id");
            case "testimonial_listing": return res(200, "Testimonials", data.get("testimonials"));
            case "LoginMembers": return login(q);
            case "AddChannelPartner2": return register(q);
            case "ForgotPwd": return forgot(q);
            case "ChangePwdChannelPartner": return changePassword(q);
            case "GetChannelPartnerByRelManager": return partnersOfManager(q);
            case "GetChatCategory": return svc(action, "1", "Success", data.get("chatCategories"));
            case "AddChat":
                // A chat is kept only when message is non-blank, and the whole query map, with
                // every parameter sent, is what gets stored.
                return record(chats, q, action, !empty(q.get("message")), "Message sent", "Message is empty.");
            case "GetEvent": case "GetOffer": return eventsOrOffers(action, q);
            case "AddEventAttendByCP":
                // The answer is kept only when eventId equals, with case, the eventId of an entry
                // in the events data.
                return record(eventAnswers, q, action,
                        byKey(data.getAsJsonArray("events"), "eventId", q.get("eventId")) != null,
                        "Response recorded", "Event not found.");
            case "GetNotificationDets": return svc(action, "1", "Success", visible("notifications", "emailIds", q.get("emailId")));
            case "GetChannelPartnerById": return profile(q);
            case "UpdChannelPartner": return updatePhone(q);
            default: return null;
        }
    }

    // JSON actions

    private Object listing() {
        Map<String, List<Object>> result = new LinkedHashMap<>();
        // The three kinds are added first so they appear in this order, and as empty lists when no
        // project has them.
        result.put("new_launch", new ArrayList<>());
        result.put("residential", new ArrayList<>());
        result.put("commercial", new ArrayList<>());
        for (JsonObject p : objects(data.getAsJsonArray("projects"))) {
            JsonObject first = p.getAsJsonArray("units").get(0).getAsJsonObject();
            // A project whose kind is not one of the three keys gets null here and is left out.
            List<Object> list = result.get(str(p, "kind"));
            if (list != null) {
                // Listing rows show the project's own price with the size and possession of its
                // first unit.
                list.add(row(p, first, str(p, "price")));
            }
        }
        return res(200, "Property listing", result);
    }

    private Object details(String id) {
        // property_details and payment_plan both come here and get the same answer; a blank id
        // gives 400, an unknown one 404.
        if (empty(id)) {
            return res(400, "property_id is required", null);
        }
        JsonObject p = byKey(data.getAsJsonArray("projects"), "id", id);
        if (p == null) {
            return res(404, "No property with id " + id, null);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        // Keys the project lacks come out as "" through str, so every key is present in the reply.
        String[] keys = {"name", "blocks", "floors", "price", "area", "generalInfo", "features", "facility", "payment_plan", "lat", "lng"};
        for (String key : keys) {
            d.put(key, str(p, key));
        }
        d.put("gallery_images", wrap(p.getAsJsonArray("gallery"), "gallery_image"));
        d.put("floorPlan", wrap(p.getAsJsonArray("floorPlans"), "floor_image"));
        d.put("constructionPlan", wrap(p.getAsJsonArray("constructionPlans"), "construction_image"));
        return res(200, "Property details", Collections.singletonList(d));
    }

    private Object searchData() {
        // Linked sets drop repeats while keeping first-seen order across projects and their units;
        // a value a record lacks goes in as "".
        Set<String> sizes = new LinkedHashSet<>();
        Set<String> locations = new LinkedHashSet<>();
        Set<String> possession = new LinkedHashSet<>();
        for (JsonObject p : objects(data.getAsJsonArray("projects"))) {
            locations.add(str(p, "location"));
            for (JsonObject u : objects(p.getAsJsonArray("units"))) {
                sizes.add(str(u, "size"));
                possession.add(str(u, "possesion"));
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("size", new ArrayList<>(sizes));
        result.put("location_range", new ArrayList<>(locations));
        result.put("possesion", new ArrayList<>(possession));
        return res(200, "Search data", result);
    }

    private Object searchFilter(Map<String, String> b) {
        long min;
        long max;
        try {
            // A blank bound becomes the long extreme, leaving that side open; bounds are
            // inclusive, so bdgt_min "5000000" with no max keeps units priced 5000000 and up.
            min = empty(b.get("bdgt_min")) ? Long.MIN_VALUE : Long.parseLong(b.get("bdgt_min").trim());
            max = empty(b.get("bdgt_max")) ? Long.MAX_VALUE : Long.parseLong(b.get("bdgt_max").trim());
        } catch (NumberFormatException e) {
            return res(400, "Budget must be a number of rupees", null);
        }
        List<Object> rows = new ArrayList<>();
        for (JsonObject p : objects(data.getAsJsonArray("projects"))) {
            for (JsonObject u : objects(p.getAsJsonArray("units"))) {
                long price = Long.parseLong(str(u, "price"));
                // A blank size, location or possesion filter matches anything; otherwise the
                // trimmed wanted value must equal the unit's or project's value, ignoring case.
                if (price >= min && price <= max && matches(b.get("size"), str(u, "size"))
                        && matches(b.get("location"), str(p, "location")) && matches(b.get("possesion"), str(u, "possesion"))) {
                    // One row per matching unit, so a project appears once for each unit that
                    // fits, priced by that unit's price_text.
                    rows.add(row(p, u, str(u, "price_text")));
                }
            }
        }
        // No match is still code 200 with an empty list; only the message changes.
        return res(200, rows.isEmpty() ? "No property matches" : "Search results", rows);
    }

    private Object news(String pageId) {
        int page;
        try {
            // A missing page_id throws NullPointerException here, caught along with a bad number,
            // so both give 400.
            page = Integer.parseInt(pageId.trim());
        } catch (RuntimeException e) {
            return res(400, "page_id is required", null);
        }
        List<JsonObject> all = objects(data.getAsJsonArray("news"));
        int size = data.get("news_per_page").getAsInt();
        // Pages count from 0 and the start is clamped to the list: with 7 items and 3 per page,
        // page 2 gives the seventh item only, page 5 an empty list, and page -1 the first page.
        int from = Math.max(0, Math.min(all.size(), page * size));
        Map<String, Object> rss = new LinkedHashMap<>();
        rss.put("item", data.get("rss"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("news", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        result.put("rss", rss);
        return res(200, "News", result);
    }

    /** The partner list when id is null, else the details of partner id. */
    private Object partners(String id) {
        // One loop serves both modes: with id null it collects name rows, otherwise it returns at
        // the first partner whose id equals id exactly.
        List<Object> rows = new ArrayList<>();
        for (JsonObject p : objects(data.getAsJsonArray("partners"))) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", str(p, "id"));
            r.put("partner_name", str(p, "partner_name"));
            if (id == null) {
                rows.add(r);
            } else if (id.equals(str(p, "id"))) {
                r.put("description", str(p, "description"));
                r.put("banner", str(p, "banner"));
                r.put("gallery_images", wrap(p.getAsJsonArray("gallery_images"), "gallery_image"));
                return res(200, "Partner details", Collections.singletonList(r));
            }
        }
        if (id == null) {
            return res(200, "Partners", rows);
        }
        // Reached with an id only when nothing matched: blank gives 400, anything else 404.
        return empty(id) ? res(400, "partner_id is required", null) : res(404, "No partner with id " + id, null);
    }

    /**
     * Required keys are checked in the given order and the first blank one is named, e.g. a body
     * with neither name nor email answers "name is required"; a valid body map is stored itself.
     */
    private static Object store(List<Map<String, String>> list, Map<String, String> b, String message, String... required) {
        for (String key : required) {
            if (empty(b.get(key))) {
                return res(400, key + " is required", null);
            }
        }
        list.add(b);
        return res(200, message, null);
    }

    // GET actions

    private Object login(Map<String, String> q) {
        // The email matches trimmed and ignoring case, but the password must equal pwd exactly.
        Map<String, String> m = find("emailId", q.get("emailId"));
        if (m == null || !m.get("password").equals(q.get("pwd"))) {
            return svc("LoginMembers", "0", "Invalid email or password", null);
        }
        // Only these fields go back; the password is left out.
        Map<String, String> r = pick(m, "memberId", "firstName", "lastName", "typeId", "loginId", "managerId");
        return svc("LoginMembers", "1", "Login successful", Collections.singletonList(r));
    }

    private Object register(Map<String, String> q) {
        // Checks run in this order, so a query missing both firstName and emailId reports
        // firstName.
        for (String key : new String[] {"firstName", "lastName", "phoneNo", "emailId"}) {
            if (empty(q.get(key))) {
                return svc("AddChannelPartner2", "0", key + " is required.", null);
            }
        }
        if (find("emailId", q.get("emailId")) != null) {
            return svc("AddChannelPartner2", "0", "Email already registered", null);
        }
        // The new memberId is one more than the largest existing one, e.g. members 1, 2 and 7 give
        // 8 and loginId "CP8"; every stored memberId must parse as an integer.
        int id = 0;
        for (Map<String, String> m : members) {
            id = Math.max(id, Integer.parseInt(m.get("memberId")));
        }
        // The new member is put under the first member of type 4, or under "" when there is none.
        Map<String, String> manager = find("typeId", "4");
        // The query map is copied whole, so extra parameters become member fields too, and the
        // fields set below override same-named ones sent.
        Map<String, String> m = new LinkedHashMap<>(q);
        m.put("memberId", String.valueOf(id + 1));
        m.put("loginId", "CP" + (id + 1));
        m.put("typeId", "5");
        m.put("managerId", manager == null ? "" : manager.get("memberId"));
        // A random number below one million, zero-padded to six digits, e.g. 42 gives "pw000042";
        // it is not returned in the reply.
        m.put("password", String.format("pw%06d", random.nextInt(1000000)));
        members.add(m);
        return svc("AddChannelPartner2", "1", "Registered successfully. ", null);
    }

    private Object forgot(Map<String, String> q) {
        // Only reports whether the email is registered; nothing is sent or changed.
        boolean known = find("emailId", q.get("emailId")) != null;
        return svc("ChangePwdChannelPartner", known ? "1" : "0",
                known ? "Password has been sent to your email" : "Email is not registered", null);
    }

    private Object changePassword(Map<String, String> q) {
        Map<String, String> m = find("emailId", q.get("emailId"));
        // The old password is checked first, so a wrong old password with a blank new one answers
        // "Old password is wrong".
        if (m == null || !m.get("password").equals(q.get("oldPwd"))) {
            return svc("ChangePwdChannelPartner", "0", "Old password is wrong", null);
        }
        if (empty(q.get("newPwd"))) {
            return svc("ChangePwdChannelPartner", "0", "New password is required", null);
        }
        m.put("password", q.get("newPwd"));
        return svc("ChangePwdChannelPartner", "1", "Password changed successfully", null);
    }

    private Object partnersOfManager(Map<String, String> q) {
        Map<String, String> manager = find("loginId", q.get("loginId"));
        List<Object> rows = new ArrayList<>();
        if (manager == null) {
            // An unknown loginId still sends an empty result list rather than none.
            return svc("GetChannelPartnerByRelManager", "0", "Unknown manager", rows);
        }
        for (Map<String, String> m : members) {
            // A partner belongs to the manager when its managerId equals the manager's memberId
            // exactly.
            if (manager.get("memberId").equals(m.get("managerId"))) {
                Map<String, String> r = pick(m, "firstName", "lastName", "memberId");
                r.put("contactNo1", m.get("phoneNo"));
                r.put("email", m.get("emailId"));
                rows.add(r);
            }
        }
        return svc("GetChannelPartnerByRelManager", "1", "Success", rows);
    }

    private Object eventsOrOffers(String action, Map<String, String> q) {
        Map<String, String> m = find("loginId", q.get("loginId"));
        if (m == null) {
            return svc(action, "0", "Unknown member", new ArrayList<>());
        }
        // The action name picks events or offers, and an entry is shown when its typeIds list
        // holds the member's typeId, ignoring case.
        List<JsonObject> rows = visible(action.equals("GetEvent") ? "events" : "offers", "typeIds", m.get("typeId"));
        return svc(action, "1", rows.isEmpty() ? "Nothing found" : "Success", rows);
    }

    /**
     * The caller decides valid; the query map is stored as is only when valid, and otherwise only
     * the status and message differ.
     */
    private static Object record(List<Map<String, String>> list, Map<String, String> q, String action, boolean valid,
            String done, String refused) {
        if (valid) {
            list.add(q);
        }
        return svc(action, valid ? "1" : "0", valid ? done : refused, null);
    }

    private Object profile(Map<String, String> q) {
        Map<String, String> m = find("emailId", q.get("emailId"));
        if (m == null) {
            return svc("GetChannelPartnerById", "0", "Email is not registered", new ArrayList<>());
        }
        Map<String, String> r = pick(m, "firstName", "lastName", "phoneNo", "emailId", "city", "state");
        return svc("GetChannelPartnerById", "1", "Success", Collections.singletonList(r));
    }

    private Object updatePhone(Map<String, String> q) {
        Map<String, String> m = find("emailId", q.get("emailId"));
        if (m == null || empty(q.get("phoneNo"))) {
            return svc("UpdChannelPartner", "0", m == null ? "Email is not registered." : "Phone number is required.", null);
        }
        // Stored trimmed and in place, so later profile and partnersOfManager replies show the new
        // number.
        m.put("phoneNo", q.get("phoneNo").trim());
        return svc("UpdChannelPartner", "1", "Profile updated", null);
    }

    // helpers

    private static Map<String, Object> res(int code, String message, Object result) {
        // The JSON actions' envelope; result is written even when null.
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("message", message);
        r.put("result", result);
        return r;
    }

    /**
     * The query actions' envelope, keyed by action plus "Result", e.g.
     * {"LoginMembersResult":{"statusCode":"1","msg":…,"result":[…]}}; statusCode is a string, and
     * result is left out when rows is null.
     */
    private static Map<String, Object> svc(String action, String status, String msg, Object rows) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("statusCode", status);
        r.put("msg", msg);
        if (rows != null) {
            r.put("result", rows);
        }
        return Collections.<String, Object>singletonMap(action + "Result", r);
    }

    /** A listing or search row of project p, with the size and possession of the given unit. */
    private static Map<String, String> row(JsonObject p, JsonObject unit, String price) {
        // Fields come from project p except size and possesion, which come from unit; fields p
        // lacks come out as "".
        Map<String, String> r = new LinkedHashMap<>();
        r.put("property_id", str(p, "id"));
        r.put("property_name", str(p, "name"));
        r.put("price", price);
        for (String key : new String[] {"location", "property_location", "property_area"}) {
            r.put(key, str(p, key));
        }
        r.put("size", str(unit, "size"));
        r.put("possesion", str(unit, "possesion"));
        r.put("ShortDesc", str(p, "ShortDesc"));
        r.put("property_image", str(p, "image"));
        return r;
    }

    /**
     * Turns each URL string into a one-key map, e.g. ["a.png"] with key gallery_image gives
     * [{"gallery_image":"a.png"}].
     */
    private static List<Map<String, String>> wrap(JsonArray urls, String key) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement url : urls) {
            list.add(Collections.singletonMap(key, url.getAsString()));
        }
        return list;
    }

    /** Copies of the objects of data[arrayKey] whose list listKey holds value, without that list. */
    private List<JsonObject> visible(String arrayKey, String listKey, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : objects(data.getAsJsonArray(arrayKey))) {
            for (JsonElement e : o.getAsJsonArray(listKey)) {
                // A null value matches nothing; break stops at the first match so an object is
                // added once even if its list repeats the value.
                if (e.getAsString().equalsIgnoreCase(value)) {
                    JsonObject copy = o.deepCopy();
                    copy.remove(listKey);
                    rows.add(copy);
                    break;
                }
            }
        }
        return rows;
    }

    private Map<String, String> find(String key, String value) {
        for (Map<String, String> m : members) {
            // The first member whose field equals the trimmed value, ignoring case, wins; a null
            // value, or a member without the key, does not match.
            if (value != null && value.trim().equalsIgnoreCase(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, String> pick(Map<String, String> m, String... keys) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String key : keys) {
            r.put(key, m.get(key));
        }
        return r;
    }

    private static JsonObject byKey(JsonArray array, String key, String value) {
        for (JsonObject o : objects(array)) {
            // Unlike find, this compares exactly and with case; a null value matches nothing.
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Missing and JSON-null fields both read as "", so callers can compare and store without
        // null checks.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean matches(String wanted, String value) {
        return empty(wanted) || wanted.trim().equalsIgnoreCase(value);
    }

    /** The request body as a flat map: an object, or the first object of an array; empty when there is none. */
    private static Map<String, String> body(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        JsonElement e = text.trim().isEmpty() ? null : JsonParser.parseString(text);
        // An array body is read as its first element; an empty array stays an array and gives an
        // empty map.
        if (e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0) {
            e = e.getAsJsonArray().get(0);
        }
        if (e != null && e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (!en.getValue().isJsonNull()) {
                    // Null members are dropped, primitives become their text (the number 5 becomes
                    // "5"), and nested objects or arrays are kept as JSON text.
                    map.put(en.getKey(), en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString());
                }
            }
        }
        return map;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            // Empty pairs such as the one in "a=1&&b=2" are skipped, a key without = gets "", and
            // a repeated key keeps its last value.
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            // Decodes + as a space and %XX escapes; a malformed escape throws
            // IllegalArgumentException, and the raw text is kept instead.
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The length is known, so the response goes out with a fixed Content-Length; closing the
        // stream ends it.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A solid colour RGB PNG, at most 255 pixels a side. */
    private static byte[] png(int width, int height, int r, int g, int b) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < height; y++) {
                    // Each scanline starts with filter type 0, meaning no filtering, then one RGB
                    // triple per pixel; DeflaterOutputStream writes the zlib format that PNG image
                    // data uses.
                    z.write(0);
                    for (int x = 0; x < width; x++) {
                        z.write(new byte[] {(byte) r, (byte) g, (byte) b});
                    }
                }
            }
            // IHDR: width and height as 4-byte big-endian values, then bit depth 8, colour type 2
            // for RGB, and default compression, filter and interlace.
            byte[] header = {0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 2, 0, 0, 0};
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // The fixed signature every PNG file begins with.
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            String[] types = {"IHDR", "IDAT", "IEND"};
            byte[][] bodies = {header, pixels.toByteArray(), new byte[0]};
            // Each chunk is its data length, its type, its data, then a CRC-32 over type and data;
            // writeInt writes the CRC's low 32 bits big-endian.
            for (int i = 0; i < types.length; i++) {
                CRC32 crc = new CRC32();
                crc.update(types[i].getBytes(StandardCharsets.US_ASCII));
                crc.update(bodies[i]);
                out.writeInt(bodies[i].length);
                out.writeBytes(types[i]);
                out.write(bodies[i]);
                out.writeInt((int) crc.getValue());
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
