// Stand-in for the app's server (which cannot be had): the activity/... module. The home notice and
// coupons: the user's list, exchanging a seeded code (once per user) and exchanging tokens for a
// coupon (valid 30 days). Paths here are without the "activity/" segment, e.g. "v2/coupon/list".
package standin.backend;

import java.util.ArrayList;
import java.util.List;

import static standin.backend.Backend.map;
import static standin.backend.Backend.ok;

class ActivityRoutes implements Backend.Routes {
    private final Store store;

    ActivityRoutes(Store store) {
        this.store = store;
    }

    @Override
    public Backend.Answer answer(Backend.Call call) {
        if (call.is("GET", "v2/notice")) {
            if (!store.hasNotice) {
                return ok(null);
            }
            return ok(map("content", store.noticeContent, "contentType", store.noticeContentType,
                    "redirected", store.noticeRedirected, "redirectUrl", store.noticeRedirectUrl));
        }
        if (call.is("GET", "v2/coupon/list")) {
            Store.User user = call.user();
            List<Object> list = new ArrayList<Object>();
            for (Store.Coupon coupon : user.coupons) {
                list.add(map("id", coupon.id, "userId", user.id, "value", coupon.value, "currency", coupon.currency,
                        "title", coupon.title, "subTitle", coupon.subTitle, "expiryDate", coupon.expiryDate,
                        "validLocation", coupon.validLocation));
            }
            // no list when the user has none: that is how the app knows to show its empty view
            return ok(list.isEmpty() ? null : list);
        }
        if (call.is("POST", "v2/coupon/exchange")) {
            Store.User user = call.user();
            String code = call.text("code");
            Store.CouponCode seeded = code == null ? null : store.couponCodes.get(code.trim());
            if (seeded == null) {
                throw new Backend.Refusal(400, "This coupon code is not valid");
            }
            if (user.redeemedCodes.contains(seeded.code)) {
                throw new Backend.Refusal(400, "You have already used this coupon code");
            }
            if (seeded.expiryDate != 0 && seeded.expiryDate < store.now()) {
                throw new Backend.Refusal(400, "This coupon code has expired");
            }
            user.redeemedCodes.add(seeded.code);
            give(user, seeded.value, seeded.title, seeded.subTitle, seeded.expiryDate, seeded.validLocation);
            return ok(null);
        }
        if (call.is("POST", "v2/coupon/token-exchange")) {
            Store.User user = call.user();
            if (user.tokens.compareTo(store.exchangeCost) < 0) {
                throw new Backend.Refusal(400, "Not enough tokens");
            }
            user.tokens = user.tokens.subtract(store.exchangeCost);
            store.addRecord(user.tokenWallet, Store.TOK_COUPON_EXCHANGE, Store.TCH_SYSTEM, store.exchangeCost);
            give(user, store.exchangeValue, "Token coupon", "Exchanged for tokens", store.now() + 30 * 86400000L, "");
            return ok(null);
        }
        return null;
    }

    private void give(Store.User user, double value, String title, String subTitle, long expiryDate, String location) {
        Store.Coupon coupon = new Store.Coupon();
        coupon.id = store.newId();
        coupon.value = value;
        coupon.currency = user.currency;
        coupon.title = title;
        coupon.subTitle = subTitle;
        coupon.expiryDate = expiryDate;
        coupon.validLocation = location;
        user.coupons.add(coupon);
    }
}
