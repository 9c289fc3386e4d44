// Stand-in for the app's server (which cannot be had): the in-memory state behind the backend
// stand-in. Users, tokens, bikes, beacons, orders, payments, coupons, wallet records and family
// members live here and change only through the requests the app sends and the seeding calls of
// Backend. Every method is synchronized on the store (Backend also holds the store's lock while a
// route answers), so one request or seeding call sees and leaves a consistent state.
package standin.backend;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    // OrderState values (com.yl.hawkintl.enumeration.OrderState)
    public static final int NONE = 0, DOING_NORMAL = 1, DOING_EXCEPTION = 2, PARKING = 3,
            FINISHED_NORMAL = 4, FINISHED_EXCEPTION = 5, FINISHED_HAND = 6, OPEN_ORDER_ERROR = 7;
    // UserStatus values
    public static final int REALNAMED = 1, ACTIVE = 2, AUTHORIZE = 3, REFUND = 4, AUTHORIZED = 5;
    // PayType values; a wallet record of a payment carries the same number (ConsumeRecordType)
    public static final int DEPOSIT = 1, RECHARGE = 2, VIPCARD = 3;
    // ConsumeRecordType values that are not pay types
    public static final int REC_CONSUME = 0, REC_REFUND = 4;
    // PayChannel values
    public static final int CH_BALANCE = 0, CH_PAYPAL = 1, CH_STRIPE = 2;
    // TokenConsumeRecordType and TokenPayChannel values
    public static final int TOK_WITHDRAW = 2, TOK_COUPON_EXCHANGE = 3;
    public static final int TCH_SYSTEM = 0, TCH_UCHAIN = 1;
    // LockType values (network/enumeration/LockType)
    public static final int GSM = 3, BLUETOOTH = 5;
    // Unlock timing sent with a new order, in seconds. An order still NONE after UNLOCK_DELAY
    // seconds has failed to open (the app stops polling at the same time).
    public static final int UNLOCK_DELAY = 30, UNLOCK_TIMEOUT = 30, BLE_SCAN_TIMEOUT = 10, BLE_SCAN_RETRY = 3;
    /** Fare: the bike's price for every started FARE_MINUTES of riding. */
    public static final int FARE_MINUTES = 30;

    public static class User {
        public int id;
        public String email, password, countryCode, currency;
        public int status;
        public double balance, deposit;
        public int depositChannel = CH_BALANCE;
        public BigDecimal tokens = BigDecimal.ZERO;
        public String uchainAddress, rechargeAddress;
        public int closeChances;
        public final List<Coupon> coupons = new ArrayList<Coupon>();
        public final List<String> redeemedCodes = new ArrayList<String>();
        public final List<Card> cards = new ArrayList<Card>();
        public final List<Record> wallet = new ArrayList<Record>();
        public final List<Record> tokenWallet = new ArrayList<Record>();
        public final List<Member> members = new ArrayList<Member>();
    }

    public static class Bike {
        public int id, lockType;
        public String number, imei;
        public double lat, lng, price;
        public boolean failUnlock;
    }

    public static class Beacon {
        public int id;
        public String name, address, remark, image;
        public double lat, lng, unitPrice;
    }

    public static class Order {
        public int id, state;
        public User user;
        public Bike bike;
        public long createTime, startTime, endTime, lastGeoTime;
        public double startLat, startLng, endLat, endLng, distanceKm;
        public double paidPrice, couponReduce;
        public String authCode, tokenRequest, bleBeacons;
        public final List<String> geo = new ArrayList<String>();
    }

    public static class Payment {
        public int id, payType, channel;
        public User user;
        public String currency, token;
        public double amount;
        public boolean paid;
        /** Set for a family deposit: the member's e-mail and nickname. */
        public String memberEmail, memberNickname;
    }

    public static class CouponCode {
        public String code, title, subTitle, validLocation;
        public double value;
        public long expiryDate;
    }

    public static class Coupon {
        public long id, expiryDate;
        public double value;
        public String currency, title, subTitle, validLocation;
    }

    public static class ChargeRule {
        public double amount, backAmount;
        public String display;
    }

    public static class CardRule {
        public int id;
        public double amount;
        public String days, display, description;
    }

    public static class Card {
        public int ruleId;
        public long until;
    }

    public static class Record {
        public int id, type, channel;
        public long time;
        public BigDecimal amount;
    }

    public static class Member {
        public int id;
        public String email, nickname;
        public double deposit;
        public int depositChannel;
        /** True while the deposit this user paid for the member has not been refunded. */
        public boolean depositPaidHere;
        public boolean removed;
    }

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;
    private long clockOffset;
    /** The stand-in's own address (bleServerAddr, payment addresses). */
    public String serverUrl = "";

    public final Map<String, User> users = new LinkedHashMap<String, User>();
    public final Map<String, User> tokens = new LinkedHashMap<String, User>();
    public final List<String> expiredTokens = new ArrayList<String>();
    public final Map<String, String> emailCodes = new LinkedHashMap<String, String>();
    public final List<String> verifiedEmails = new ArrayList<String>();
    public final Map<String, Bike> bikes = new LinkedHashMap<String, Bike>();
    public final List<Beacon> beacons = new ArrayList<Beacon>();
    public final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
    public final Map<Integer, Payment> payments = new LinkedHashMap<Integer, Payment>();
    public final Map<String, CouponCode> couponCodes = new LinkedHashMap<String, CouponCode>();

    // Seedable settings, with the plain defaults the stand-in starts with.
    public String appVersion;
    public boolean appUpdated, appForced;
    public String appDescription, appUrl;
    public boolean hasNotice;
    public String noticeContent, noticeRedirectUrl;
    public int noticeContentType, noticeRedirected;
    public String beaconKeyword = "0203";
    public int beaconSeconds = 10;
    public double depositAmount = 49;
    public String depositChoices = "";
    public final List<ChargeRule> chargeRules = new ArrayList<ChargeRule>();
    public final List<CardRule> cardRules = new ArrayList<CardRule>();
    public int closeChances = 3;
    public boolean inArea = true;
    public int returnMode = 0;
    public double taxRate = 0;
    public String taxType = "Tax";
    public BigDecimal exchangeCost = new BigDecimal(100);
    public double exchangeValue = 1;
    public String servicePhone = "+1 800 555 0100";
    public String guideUrl = "about:blank";

    public Store() {
        addChargeRule(10, 0, "$10");
        addChargeRule(20, 0, "$20");
        addChargeRule(50, 0, "$50");
        addChargeRule(100, 0, "$100");
        addCardRule(1, 9.99, "30d", "$9.99", "Riding card for 30 days");
    }

    public synchronized int newId() {
        return nextId++;
    }

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    public synchronized String randomHex(int chars) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < chars) {
            sb.append(Integer.toHexString(random.nextInt(16)).toUpperCase());
        }
        return sb.toString();
    }

    public synchronized String randomDigits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    // ----- users and tokens -----

    public synchronized User addUser(String email, String password, String country) {
        User user = new User();
        user.id = newId();
        user.email = email;
        user.password = password;
        user.countryCode = country;
        user.currency = "Canada".equalsIgnoreCase(country) ? "CAD" : "USD";
        user.status = REALNAMED;
        user.closeChances = closeChances;
        users.put(email.toLowerCase(), user);
        return user;
    }

    public synchronized User user(String email) {
        return email == null ? null : users.get(email.toLowerCase());
    }

    public synchronized String issueToken(User user) {
        String token = randomHex(32);
        tokens.put(token, user);
        return token;
    }

    /** The user a token belongs to, or null when it is unknown or expired. */
    public synchronized User userOfToken(String token) {
        if (token == null || expiredTokens.contains(token)) {
            return null;
        }
        return tokens.get(token);
    }

    public synchronized void addRecord(List<Record> list, int type, int channel, BigDecimal amount) {
        Record record = new Record();
        record.id = newId();
        record.type = type;
        record.channel = channel;
        record.time = now();
        record.amount = amount;
        list.add(record);
    }

    // ----- settings -----

    public synchronized void addChargeRule(double amount, double backAmount, String display) {
        ChargeRule rule = new ChargeRule();
        rule.amount = amount;
        rule.backAmount = backAmount;
        rule.display = display;
        chargeRules.add(rule);
    }

    public synchronized void addCardRule(int id, double amount, String days, String display, String description) {
        CardRule rule = new CardRule();
        rule.id = id;
        rule.amount = amount;
        rule.days = days;
        rule.display = display;
        rule.description = description;
        cardRules.add(rule);
    }

    // ----- bikes and orders -----

    public synchronized Bike bikeById(int id) {
        for (Bike bike : bikes.values()) {
            if (bike.id == id) {
                return bike;
            }
        }
        return null;
    }

    /** The order holding the bike (opening or riding), or null when the bike is free. */
    public synchronized Order activeOrderOf(Bike bike) {
        for (Order order : orders.values()) {
            refresh(order);
            if (order.bike == bike && isActive(order)) {
                return order;
            }
        }
        return null;
    }

    /** The user's latest order that is opening or riding, or null. */
    public synchronized Order activeOrderOf(User user) {
        Order found = null;
        for (Order order : orders.values()) {
            refresh(order);
            if (order.user == user && isActive(order)) {
                found = order;
            }
        }
        return found;
    }

    public static boolean isActive(Order order) {
        return order.state == NONE || isRiding(order);
    }

    public static boolean isRiding(Order order) {
        return order.state == DOING_NORMAL || order.state == DOING_EXCEPTION || order.state == PARKING;
    }

    public synchronized Order createOrder(User user, Bike bike) {
        Order order = new Order();
        order.id = newId();
        order.user = user;
        order.bike = bike;
        order.state = NONE;
        order.createTime = now();
        order.startLat = bike.lat;
        order.startLng = bike.lng;
        order.endLat = bike.lat;
        order.endLng = bike.lng;
        order.authCode = randomHex(8);
        // The frame the app writes to ask the lock for a token (BleRoutes: kind 01).
        order.tokenRequest = "01" + randomHex(30);
        orders.put(order.id, order);
        return order;
    }

    /** An order still opening after UNLOCK_DELAY seconds has failed to open. */
    public synchronized void refresh(Order order) {
        if (order.state == NONE && now() - order.createTime > UNLOCK_DELAY * 1000L) {
            order.state = OPEN_ORDER_ERROR;
            order.endTime = now();
        }
    }

    /**
     * The lock has opened: the ride starts now, or a parked ride goes on (for the BLE routes; GSM
     * locks open when polled).
     */
    public synchronized void markUnlocked(int orderId) {
        Order order = orders.get(orderId);
        if (order != null) {
            refresh(order);
        }
        if (order != null && order.state == NONE) {
            order.state = DOING_NORMAL;
            order.startTime = now();
            order.lastGeoTime = order.startTime;
        } else if (order != null && order.state == PARKING) {
            order.state = DOING_NORMAL;
        }
    }

    /** The rider shut the lock during the ride: the bike is parked until it opens again or is returned. */
    public synchronized void markLocked(Order order) {
        if (order.state == DOING_NORMAL) {
            order.state = PARKING;
        }
    }

    /** The lock did not open: the order ends without a ride (for the BLE routes). */
    public synchronized void markUnlockFailed(int orderId) {
        Order order = orders.get(orderId);
        if (order != null) {
            refresh(order);
        }
        if (order != null && order.state == NONE) {
            order.state = OPEN_ORDER_ERROR;
            order.endTime = now();
        }
    }

    /** The opening or riding order on the bike with this lock IMEI, or null (for the BLE routes). */
    public synchronized Order activeOrderOfImei(String imei) {
        for (Bike bike : bikes.values()) {
            if (bike.imei != null && bike.imei.equalsIgnoreCase(imei)) {
                return activeOrderOf(bike);
            }
        }
        return null;
    }

    /** Adds the points of "geo:lat,lng,..." (or "lat,lng") strings to a riding order's track. */
    public synchronized void addGeo(Order order, List<String> locations) {
        for (String location : locations) {
            order.geo.add(location);
            double[] point = parseGeo(location);
            if (point == null || !isRiding(order)) {
                continue;
            }
            order.distanceKm += distanceMetres(order.endLat, order.endLng, point[0], point[1]) / 1000.0;
            order.endLat = point[0];
            order.endLng = point[1];
            order.bike.lat = point[0];
            order.bike.lng = point[1];
            order.lastGeoTime = now();
        }
    }

    static double[] parseGeo(String location) {
        if (location == null) {
            return null;
        }
        String text = location.startsWith("geo:") ? location.substring(4) : location;
        int end = text.indexOf(';');
        String[] parts = (end >= 0 ? text.substring(0, end) : text).split(",");
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whole minutes ridden up to time (the fare counts started periods of them). */
    public synchronized int rideMinutes(Order order, long time) {
        if (order.startTime == 0) {
            return 0;
        }
        long millis = Math.max(0, time - order.startTime);
        return (int) (millis / 60000);
    }

    /** The bike's price for every started FARE_MINUTES, at least one period once the ride started. */
    public synchronized double fare(Order order, long time) {
        if (order.startTime == 0) {
            return 0;
        }
        int periods = Math.max(1, (rideMinutes(order, time) + FARE_MINUTES - 1) / FARE_MINUTES);
        return round2(periods * order.bike.price);
    }

    /** The coupon the user's next fare uses: the valid one that expires first, or null. */
    public synchronized Coupon nextCoupon(User user) {
        Coupon best = null;
        for (Coupon coupon : user.coupons) {
            if (coupon.expiryDate != 0 && coupon.expiryDate < now()) {
                continue;
            }
            if (best == null || expiry(coupon) < expiry(best)) {
                best = coupon;
            }
        }
        return best;
    }

    private static long expiry(Coupon coupon) {
        return coupon.expiryDate == 0 ? Long.MAX_VALUE : coupon.expiryDate;
    }

    /**
     * Ends a riding order in the given state at endTime: the fare up to endTime, less the
     * user's next coupon, is paid from the balance (which may go below zero) and recorded.
     */
    public synchronized void finishOrder(Order order, int state, long endTime) {
        double fare = fare(order, endTime);
        Coupon coupon = nextCoupon(order.user);
        double reduce = 0;
        if (coupon != null && fare > 0) {
            reduce = Math.min(coupon.value, fare);
            order.user.coupons.remove(coupon);
        }
        order.couponReduce = round2(reduce);
        order.paidPrice = round2(fare - reduce);
        order.endTime = endTime;
        order.state = state;
        order.user.balance = round2(order.user.balance - order.paidPrice);
        addRecord(order.user.wallet, REC_CONSUME, CH_BALANCE, BigDecimal.valueOf(order.paidPrice));
    }

    /** Haversine distance in metres. */
    public static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ----- payments -----

    public synchronized Payment createPayment(User user, int payType, String currency, double amount, String payment) {
        Payment pay = new Payment();
        pay.id = newId();
        pay.user = user;
        pay.payType = payType;
        pay.currency = currency == null || currency.isEmpty() ? user.currency : currency;
        pay.amount = round2(amount);
        pay.channel = "stripe".equalsIgnoreCase(payment) ? CH_STRIPE : CH_PAYPAL;
        pay.token = randomHex(24);
        payments.put(pay.id, pay);
        return pay;
    }

    public synchronized Member member(User owner, String id) {
        for (Member member : owner.members) {
            if (String.valueOf(member.id).equals(id)) {
                return member;
            }
        }
        return null;
    }

    public synchronized Member activeMember(User owner, String email) {
        for (Member member : owner.members) {
            if (!member.removed && member.email.equalsIgnoreCase(email)) {
                return member;
            }
        }
        return null;
    }

    public synchronized Member addMember(User owner, String email, String nickname) {
        Member member = new Member();
        member.id = newId();
        member.email = email;
        member.nickname = nickname;
        owner.members.add(member);
        return member;
    }
}
