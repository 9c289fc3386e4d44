// Stand-in for the app's server, which cannot be had: a small HTTP server on this machine that
// answers what the app asks of its server (the paths, bodies and envelopes under Conventions below
// and in each route), keeping what it is sent in memory (Store) so that every answer follows from
// the requests and the seeding calls below. No business rules beyond what the app's code needs to run.
//
// Use: Backend backend = Backend.start();   // 127.0.0.1, a free port
//      System.setProperty("hawk.server", backend.url());   // StaticConfigure sends the app here
//      String token = backend.addUser("a@b.c", "0123456789ab", Store.ACTIVE, 20, 49);
//      backend.addBike("12345678901", 48.4284, -123.3656, Store.GSM, 1.5);
//      ... run the app ...;  backend.stop();
//
// Conventions:
// - Volley paths <server>/<module>/v<version>/<path> (modules user, order, lockw, activity) answer
//   HTTP 200 with the envelope {"code", "message", "obj"}: code 200 is success, 400 a refused or
//   bad request (message says why), 401 an unknown or expired X-TOKEN.
// - The Retrofit family API (/user/v2/users/family/*, /user/v2/payment/family/*) uses the same
//   envelope but answers an unknown or expired token with HTTP 401 (the app then refreshes).
// - Sign-up, sign-in and GET user/v2/users/token send a new token in the X-TOKEN response header.
// - GET /maps/api/directions/json answers Google's route shape (no envelope).
// - Paths no route knows answer HTTP 404.
// - failRequests("METHOD /path", status) makes that request answer the given HTTP status (e.g. 500)
//   from then on, as a failing server or network does; status 0 takes it back.
// - More routes can be mounted later under their own prefix with mount(prefix, routes, ...).
// - The BLE lock API (/ls5/v2/ble/*, its own envelope {code, msg, obj}, code 0 success) is
//   BleRoutes; the lock itself is standin.lock.BikeLock.
//
// Seeding and reading methods are listed below start()/stop(); the numbers they take are the
// server's: Store.REALNAMED/ACTIVE/... (UserStatus), Store.GSM (3) / Store.BLUETOOTH (5)
// (LockType), Store.NONE/DOING_NORMAL/... (OrderState).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {

    /** One module's routes. */
    public interface Routes {
        /** The answer to call, or null when no route of this module matches it. */
        Answer answer(Call call);
    }

    /** A refused request: answered as the envelope {code, message}. */
    public static class Refusal extends RuntimeException {
        public final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What is sent back: HTTP status, JSON body and extra headers. */
    public static class Answer {
        public int status = 200;
        public final String body;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        public Answer(String body) {
            this.body = body;
        }

        public Answer header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** One request: method, path (without its module segment), query, JSON body, token. */
    public static class Call {
        public final String method, path, token;
        public final Map<String, String> query;
        public final JsonObject body;
        public final Map<String, List<String>> headers;
        private final Store store;
        private final List<String> params = new ArrayList<String>();

        Call(String method, String path, Map<String, String> query, JsonObject body, String token,
             Map<String, List<String>> headers, Store store) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.token = token;
            this.headers = headers;
            this.store = store;
        }

        /** True when the method matches and the path matches pattern ("*" takes one segment). */
        public boolean is(String method, String pattern) {
            if (!this.method.equalsIgnoreCase(method)) {
                return false;
            }
            String[] want = pattern.split("/");
            String[] have = path.split("/");
            if (want.length != have.length) {
                return false;
            }
            List<String> found = new ArrayList<String>();
            for (int i = 0; i < want.length; i++) {
                if ("*".equals(want[i])) {
                    found.add(decode(have[i]));
                } else if (!want[i].equals(have[i])) {
                    return false;
                }
            }
            params.clear();
            params.addAll(found);
            return true;
        }

        /** The i-th segment taken by "*" in the last matching is(). */
        public String param(int i) {
            return params.get(i);
        }

        public int intParam(int i) {
            try {
                return Integer.parseInt(param(i));
            } catch (NumberFormatException e) {
                throw new Refusal(400, "Bad id: " + param(i));
            }
        }

        public String query(String name) {
            return query.get(name);
        }

        public double query(String name, double fallback) {
            String value = query.get(name);
            if (value == null || value.isEmpty()) {
                return fallback;
            }
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new Refusal(400, "Bad " + name + ": " + value);
            }
        }

        /** A body field as text, or null when absent. */
        public String text(String name) {
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        public double number(String name, double fallback) {
            JsonElement value = body.get(name);
            try {
                return value == null || value.isJsonNull() ? fallback : value.getAsDouble();
            } catch (RuntimeException e) {
                throw new Refusal(400, "Bad " + name);
            }
        }

        public List<String> texts(String name) {
            List<String> list = new ArrayList<String>();
            JsonElement value = body.get(name);
            if (value != null && value.isJsonArray()) {
                for (JsonElement item : value.getAsJsonArray()) {
                    list.add(item.isJsonNull() ? null : item.getAsString());
                }
            }
            return list;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }

        /** The signed-in user of the X-TOKEN; refuses with 401 when the token is unknown or expired. */
        public Store.User user() {
            Store.User user = store.userOfToken(token);
            if (user == null) {
                throw new Refusal(401, "Please sign in again");
            }
            return user;
        }
    }

    private static class Mount {
        final String prefix;
        final Routes routes;
        final boolean http401;

        Mount(String prefix, Routes routes, boolean http401) {
            this.prefix = prefix;
            this.routes = routes;
            this.http401 = http401;
        }
    }

    static final Gson GSON = new Gson();

    private final Store store = new Store();
    private final List<Mount> mounts = new ArrayList<Mount>();
    private final List<String> requests = new ArrayList<String>();
    private final Map<String, Integer> failing = new LinkedHashMap<String, Integer>();
    private HttpServer server;
    private ExecutorService executor;

    private Backend() {
        mount("/user/", new UserRoutes(store), false);
        mount("/order/", new OrderRoutes(store), false);
        mount("/lockw/", new LockRoutes(store), false);
        mount("/activity/", new ActivityRoutes(store), false);
        FamilyRoutes family = new FamilyRoutes(store);
        mount("/user/v2/users/family/", family, true);
        mount("/user/v2/payment/family/", family, true);
        mount("/maps/api/directions/", new DirectionsRoute(), false);
        mount("/ls5/", new BleRoutes(store), false);
    }

    /** Starts a stand-in on 127.0.0.1 at a free port. */
    public static Backend start() {
        Backend backend = new Backend();
        try {
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open the stand-in server", e);
        }
        backend.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.handle(exchange);
            }
        });
        backend.executor = Executors.newCachedThreadPool();
        backend.server.setExecutor(backend.executor);
        backend.server.start();
        backend.store.serverUrl = backend.url();
        return backend;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The address to give the app, e.g. "http://127.0.0.1:40123" (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Routes requests under prefix (e.g. "/ls5/v2/ble/") to routes; the longest matching prefix
     * wins. With http401 a refusal with code 401 also gets HTTP status 401 (Retrofit callers).
     */
    public synchronized void mount(String prefix, Routes routes, boolean http401) {
        mounts.add(new Mount(prefix, routes, http401));
    }

    /** The state behind the answers, for routes mounted later and for checks. */
    public Store store() {
        return store;
    }

    // ----- envelope -----

    /** A success envelope: code 200, message "success", obj. */
    public static Answer ok(Object obj) {
        return ok(obj, "success");
    }

    public static Answer ok(Object obj, String message) {
        Map<String, Object> envelope = new LinkedHashMap<String, Object>();
        envelope.put("code", 200);
        envelope.put("message", message);
        envelope.put("obj", obj);
        return new Answer(GSON.toJson(envelope));
    }

    public static Answer fail(int code, String message) {
        Map<String, Object> envelope = new LinkedHashMap<String, Object>();
        envelope.put("code", code);
        envelope.put("message", message);
        return new Answer(GSON.toJson(envelope));
    }

    /** A JSON object from name, value pairs, in order. */
    public static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    // ----- HTTP -----

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String path = exchange.getRequestURI().getRawPath();
            String method = exchange.getRequestMethod();
            synchronized (requests) {
                requests.add(method + " " + path);
            }
            Mount mount = find(path);
            Integer failure;
            synchronized (failing) {
                failure = failing.get(method + " " + path);
            }
            if (failure != null) {
                answer = fail(failure, "Server error");
                answer.status = failure;
            } else if (mount == null) {
                answer = notFound(path);
            } else {
                Call call = new Call(method, stripModule(path), parseQuery(exchange.getRequestURI().getRawQuery()),
                        parseBody(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("X-TOKEN"),
                        exchange.getRequestHeaders(), store);
                synchronized (store) {
                    try {
                        answer = mount.routes.answer(call);
                    } catch (Refusal refusal) {
                        answer = fail(refusal.code, refusal.getMessage());
                        if (refusal.code == 401 && mount.http401) {
                            answer.status = 401;
                        }
                    }
                }
                if (answer == null) {
                    answer = notFound(path);
                }
            }
        } catch (Refusal refusal) {
            answer = fail(refusal.code, refusal.getMessage());
        } catch (RuntimeException e) {
            answer = fail(500, "Server error: " + e);
            answer.status = 500;
        }
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> header : answer.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Answer notFound(String path) {
        Answer answer = fail(404, "No route for " + path);
        answer.status = 404;
        return answer;
    }

    private synchronized Mount find(String path) {
        Mount best = null;
        for (Mount mount : mounts) {
            if (path.startsWith(mount.prefix) && (best == null || mount.prefix.length() > best.prefix.length())) {
                best = mount;
            }
        }
        return best;
    }

    /** "/order/v2/orders/5/status" gives "v2/orders/5/status". */
    private static String stripModule(String path) {
        int slash = path.indexOf('/', 1);
        return slash < 0 ? "" : path.substring(slash + 1);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(decode(name), decode(value));
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static JsonObject parseBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(400, "The request body is not JSON");
        }
    }

    // ----- seeding and reading (for runs and tests) -----

    /** "METHOD /path" of every request received, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return Collections.unmodifiableList(new ArrayList<String>(requests));
        }
    }

    /** From now on the request ("METHOD /path", as requests() lists it) answers HTTP status; 0 takes it back. */
    public void failRequests(String request, int status) {
        synchronized (failing) {
            if (status == 0) {
                failing.remove(request);
            } else {
                failing.put(request, status);
            }
        }
    }

    /**
     * Adds a user in Canada (currency CAD) and returns a valid token for it. password is what
     * the app sends (the first 12 hex characters of the MD5 of the typed password).
     */
    public String addUser(String email, String password, int status, double balance, double deposit) {
        return addUser(email, password, status, balance, deposit, "Canada");
    }

    /** As above, for a country ("Canada" gives CAD, any other USD). */
    public String addUser(String email, String password, int status, double balance, double deposit, String country) {
        synchronized (store) {
            Store.User user = store.addUser(email, password, country);
            user.status = status;
            user.balance = balance;
            user.deposit = deposit;
            return store.issueToken(user);
        }
    }

    public void setTokens(String email, BigDecimal tokens) {
        synchronized (store) {
            existing(email).tokens = tokens;
        }
    }

    /** Adds a bike whose lock IMEI is "0102" + 12 hex digits from its id; returns the bike id. */
    public int addBike(String number, double lat, double lng, int lockType, double price) {
        return addBike(number, lat, lng, lockType, price, null);
    }

    public int addBike(String number, double lat, double lng, int lockType, double price, String imei) {
        synchronized (store) {
            Store.Bike bike = new Store.Bike();
            bike.id = store.newId();
            bike.number = number;
            bike.lat = lat;
            bike.lng = lng;
            bike.lockType = lockType;
            bike.price = price;
            bike.imei = imei != null ? imei : String.format("0102%012X", bike.id);
            store.bikes.put(number, bike);
            return bike.id;
        }
    }

    /** Makes the next GSM unlocks of this bike fail (OPEN_ORDER_ERROR). */
    public void failUnlock(String bikeNumber) {
        synchronized (store) {
            Store.Bike bike = store.bikes.get(bikeNumber);
            if (bike == null) {
                throw new IllegalArgumentException("No bike " + bikeNumber);
            }
            bike.failUnlock = true;
        }
    }

    public int addBeacon(String name, double lat, double lng, double unitPrice) {
        return addBeacon(name, lat, lng, unitPrice, name, null, null);
    }

    public int addBeacon(String name, double lat, double lng, double unitPrice, String address, String remark, String image) {
        synchronized (store) {
            Store.Beacon beacon = new Store.Beacon();
            beacon.id = store.newId();
            beacon.name = name;
            beacon.lat = lat;
            beacon.lng = lng;
            beacon.unitPrice = unitPrice;
            beacon.address = address;
            beacon.remark = remark;
            beacon.image = image;
            store.beacons.add(beacon);
            return beacon.id;
        }
    }

    /** A coupon code that each user can exchange once (expiryDate in ms, 0: no expiry). */
    public void addCoupon(String code, double value, String title, String subTitle, long expiryDate, String validLocation) {
        synchronized (store) {
            Store.CouponCode coupon = new Store.CouponCode();
            coupon.code = code;
            coupon.value = value;
            coupon.title = title;
            coupon.subTitle = subTitle;
            coupon.expiryDate = expiryDate;
            coupon.validLocation = validLocation;
            store.couponCodes.put(code, coupon);
        }
    }

    /** As above, valid for 30 days from now. */
    public void addCoupon(String code, double value) {
        addCoupon(code, value, "Coupon", "Taken off your next ride", store.now() + 30 * 86400000L, "");
    }

    public void setAppVersion(String version, boolean updated, boolean forced, String description, String url) {
        synchronized (store) {
            store.appVersion = version;
            store.appUpdated = updated;
            store.appForced = forced;
            store.appDescription = description;
            store.appUrl = url;
        }
    }

    /** The home notice (AdInfo): contentType 1 text, 2 image; redirected 0 none, 1 web page. */
    public void setNotice(String content, int contentType, int redirected, String redirectUrl) {
        synchronized (store) {
            store.hasNotice = true;
            store.noticeContent = content;
            store.noticeContentType = contentType;
            store.noticeRedirected = redirected;
            store.noticeRedirectUrl = redirectUrl;
        }
    }

    public void setBeaconRule(String scanKeyword, int scanSeconds) {
        synchronized (store) {
            store.beaconKeyword = scanKeyword;
            store.beaconSeconds = scanSeconds;
        }
    }

    /** Chances to end an order by hand given to users added from now on (default 3). */
    public void setCloseChances(int chances) {
        synchronized (store) {
            store.closeChances = chances;
        }
    }

    public void setCloseChances(String email, int chances) {
        synchronized (store) {
            existing(email).closeChances = chances;
        }
    }

    /** Whether riders are inside the return area (order detail isInArea; default true). */
    public void setInArea(boolean inArea) {
        synchronized (store) {
            store.inArea = inArea;
        }
    }

    /** orderPriceRule.returnBackModeCode: 0 on locking, 1 in an area, 2 by BLE beacon (default 0). */
    public void setReturnMode(int returnBackModeCode) {
        synchronized (store) {
            store.returnMode = returnBackModeCode;
        }
    }

    public void setCustomerServicePhone(String phone) {
        synchronized (store) {
            store.servicePhone = phone;
        }
    }

    public void setGuideUrl(String url) {
        synchronized (store) {
            store.guideUrl = url;
        }
    }

    /** Moves the stand-in's clock on (ride times, fares, unlock timeouts, expiry dates). */
    public void advanceClock(long minutes) {
        store.advanceClock(minutes * 60000L);
    }

    /** The last code sent to this e-mail (sign-up or forgotten password), or null. */
    public String lastEmailCode(String email) {
        synchronized (store) {
            return store.emailCodes.get(email.toLowerCase());
        }
    }

    /** From now on the token is refused (401), refresh included. */
    public void expireToken(String token) {
        synchronized (store) {
            store.expiredTokens.add(token);
        }
    }

    /** Ends a riding order as the server does when the user ends it elsewhere (FINISHED_NORMAL, fare paid). */
    public void finishOrder(int orderId) {
        synchronized (store) {
            Store.Order order = existingOrder(orderId);
            if (!Store.isRiding(order)) {
                throw new IllegalStateException("Order " + orderId + " is not riding");
            }
            store.finishOrder(order, Store.FINISHED_NORMAL, store.now());
        }
    }

    /** The lock of a Bluetooth order has opened (what the BLE routes report). */
    public void markUnlocked(int orderId) {
        store.markUnlocked(orderId);
    }

    public Store.User user(String email) {
        return existing(email);
    }

    public double deposit(String email) {
        synchronized (store) {
            return existing(email).deposit;
        }
    }

    public int userStatus(String email) {
        synchronized (store) {
            return existing(email).status;
        }
    }

    /** The id of the user's latest order, or 0. */
    public int lastOrderId(String email) {
        synchronized (store) {
            Store.User user = existing(email);
            int id = 0;
            for (Store.Order order : store.orders.values()) {
                if (order.user == user) {
                    id = order.id;
                }
            }
            return id;
        }
    }

    public int orderState(int orderId) {
        synchronized (store) {
            Store.Order order = existingOrder(orderId);
            store.refresh(order);
            return order.state;
        }
    }

    public Store.Order order(int orderId) {
        return existingOrder(orderId);
    }

    /** The location strings the app sent for the order (PUT .../geo), in order. */
    public List<String> geoPoints(int orderId) {
        synchronized (store) {
            return new ArrayList<String>(existingOrder(orderId).geo);
        }
    }

    private Store.User existing(String email) {
        Store.User user = store.user(email);
        if (user == null) {
            throw new IllegalArgumentException("No user " + email);
        }
        return user;
    }

    private Store.Order existingOrder(int orderId) {
        Store.Order order = store.orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("No order " + orderId);
        }
        return order;
    }
}
