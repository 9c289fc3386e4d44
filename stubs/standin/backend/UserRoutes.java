// Stand-in for the app's server (which cannot be had): the user/... module. Accounts, e-mail codes,
// tokens, profile, app version, misc, payments, wallet, token wallet and the UChain account.
// Paths here are without the "user/" segment, e.g. "v2/users/login".
package standin.backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static standin.backend.Backend.map;
import static standin.backend.Backend.ok;

class UserRoutes implements Backend.Routes {
    private final Store store;

    UserRoutes(Store store) {
        this.store = store;
    }

    @Override
    public Backend.Answer answer(Backend.Call call) {
        // accounts (no token needed)
        if (call.is("POST", "v2/users/send-email-validation")) {
            String email = email(call);
            if (store.user(email) != null) {
                throw new Backend.Refusal(400, "This e-mail is already registered");
            }
            return sendCode(email);
        }
        if (call.is("POST", "v2/users/email-validation")) {
            String email = email(call);
            checkCode(email, call.text("code"));
            store.verifiedEmails.add(email.toLowerCase());
            return ok(null);
        }
        if (call.is("POST", "v2/users/signup")) {
            return signUp(call);
        }
        if (call.is("POST", "v2/users/login")) {
            Store.User user = store.user(call.text("email"));
            if (user == null || !user.password.equals(call.text("password"))) {
                throw new Backend.Refusal(400, "Wrong e-mail or password");
            }
            return signedIn(user);
        }
        if (call.is("POST", "v2/users/forgot-password")) {
            String email = email(call);
            if (store.user(email) == null) {
                throw new Backend.Refusal(400, "No account uses this e-mail");
            }
            return sendCode(email);
        }
        if (call.is("POST", "v2/users/set-password")) {
            String email = email(call);
            Store.User user = store.user(email);
            if (user == null) {
                throw new Backend.Refusal(400, "No account uses this e-mail");
            }
            checkCode(email, call.text("code"));
            String password = call.text("password");
            if (password == null || password.isEmpty()) {
                throw new Backend.Refusal(400, "Please enter a password");
            }
            user.password = password;
            store.emailCodes.remove(email.toLowerCase());
            return ok(null);
        }
        if (call.is("GET", "v2/users/app-version")) {
            return ok(map("version", store.appVersion, "updated", store.appUpdated, "forced", store.appForced,
                    "description", store.appDescription, "url", store.appUrl));
        }
        if (call.is("GET", "v2/users/misc/customer-service-phone")) {
            return ok(store.servicePhone);
        }
        if (call.is("GET", "v2/users/misc/guide")) {
            return ok(store.guideUrl);
        }

        // signed in
        if (call.is("GET", "v2/users/token")) {
            Store.User user = call.user();
            String token = store.issueToken(user);
            return ok(token).header("X-TOKEN", token);
        }
        if (call.is("GET", "v2/users/my-info")) {
            return ok(userInfo(call.user(), call.token));
        }
        if (call.is("GET", "v2/payment/info")) {
            return ok(paymentInfo(call.user()));
        }
        if (call.is("POST", "v2/payment")) {
            return createPayment(call);
        }
        if (call.is("PUT", "v2/payment/confirm")) {
            return confirmPayment(call);
        }
        if (call.is("PUT", "v2/payment/deposit/refund")) {
            return refundDeposit(call.user());
        }
        if (call.is("GET", "v2/users/wallet")) {
            return ok(page(call.user().wallet, call));
        }
        if (call.is("GET", "v2/users/token-wallet")) {
            return ok(page(call.user().tokenWallet, call));
        }
        if (call.is("POST", "v2/token-withdraw")) {
            return withdraw(call);
        }
        if (call.is("GET", "v2/users/uchain-account")) {
            return ok(uchainAccount(call.user()));
        }
        if (call.is("POST", "v2/users/uchain-account/create")) {
            return createUchainAccount(call);
        }
        return null;
    }

    private static String email(Backend.Call call) {
        String email = call.text("email");
        if (email == null || !email.contains("@")) {
            throw new Backend.Refusal(400, "Please enter a valid e-mail");
        }
        return email.trim();
    }

    /** A new 6-digit code for the e-mail, kept where a run can read it (no mail is sent). */
    private Backend.Answer sendCode(String email) {
        store.emailCodes.put(email.toLowerCase(), store.randomDigits(6));
        return ok(null);
    }

    private void checkCode(String email, String code) {
        String sent = store.emailCodes.get(email.toLowerCase());
        if (sent == null || !sent.equals(code)) {
            throw new Backend.Refusal(400, "Wrong verification code");
        }
    }

    private Backend.Answer signUp(Backend.Call call) {
        String email = email(call);
        if (store.user(email) != null) {
            throw new Backend.Refusal(400, "This e-mail is already registered");
        }
        if (!store.verifiedEmails.contains(email.toLowerCase())) {
            throw new Backend.Refusal(400, "Please verify your e-mail first");
        }
        String password = call.text("password");
        if (password == null || password.isEmpty()) {
            throw new Backend.Refusal(400, "Please enter a password");
        }
        String country = call.text("countryOrLocation");
        if (country == null || country.isEmpty()) {
            country = countryOfUserAgent(call.header("User-Agent"));
        }
        Store.User user = store.addUser(email, password, country);
        store.emailCodes.remove(email.toLowerCase());
        return signedIn(user);
    }

    /** "Android_<release>_countryOrLocation_<country>_appVersion_<v>" gives the country. */
    private static String countryOfUserAgent(String userAgent) {
        String key = "_countryOrLocation_";
        if (userAgent == null || !userAgent.contains(key)) {
            return null;
        }
        String rest = userAgent.substring(userAgent.indexOf(key) + key.length());
        int end = rest.indexOf("_appVersion_");
        return end < 0 ? rest : rest.substring(0, end);
    }

    private Backend.Answer signedIn(Store.User user) {
        String token = store.issueToken(user);
        return ok(userInfo(user, token)).header("X-TOKEN", token);
    }

    /** SignUpInfo: token is the token balance, xtoken the sign-in token. */
    private static Map<String, Object> userInfo(Store.User user, String token) {
        return map("id", user.id, "gender", 0, "email", user.email, "phone", "", "status", user.status,
                "currency", user.currency, "balance", user.balance, "deposit", user.deposit, "token", user.tokens,
                "countryCode", user.countryCode, "xtoken", token);
    }

    // ----- payments -----

    private Map<String, Object> paymentInfo(Store.User user) {
        List<Object> cards = new ArrayList<Object>();
        for (Store.CardRule rule : store.cardRules) {
            cards.add(map("id", rule.id, "amount", rule.amount, "days", rule.days, "display", rule.display,
                    "description", rule.description));
        }
        List<Object> rules = new ArrayList<Object>();
        for (Store.ChargeRule rule : store.chargeRules) {
            rules.add(map("amount", rule.amount, "backAmount", rule.backAmount,
                    "totalAmount", Store.round2(rule.amount + rule.backAmount), "display", rule.display));
        }
        return map("cardInfoResponse", map("cardRulelist", cards),
                "depositInfoResponse", map("currency", user.currency, "amount", store.depositAmount,
                        "choices", store.depositChoices),
                "chargeTipResponse", map("currency", user.currency, "rules", rules));
    }

    private Backend.Answer createPayment(Backend.Call call) {
        Store.User user = call.user();
        int payType = (int) call.number("payType", 0);
        double amount = call.number("amount", 0);
        if (payType != Store.DEPOSIT && payType != Store.RECHARGE && payType != Store.VIPCARD) {
            throw new Backend.Refusal(400, "Unknown payment type");
        }
        if (amount <= 0) {
            throw new Backend.Refusal(400, "Please enter an amount");
        }
        Store.Payment payment = store.createPayment(user, payType, call.text("currency"), amount, call.text("payment"));
        return ok(paymentAnswer(store, payment));
    }

    /** {id, token, notifyUrl}: token is a Braintree client token naming this stand-in (its configUrl is not served). */
    static Map<String, Object> paymentAnswer(Store store, Store.Payment payment) {
        String clientToken = Base64.getEncoder().encodeToString(Backend.GSON.toJson(map(
                "configUrl", store.serverUrl + "/braintree/" + payment.id + "/configuration",
                "authorizationFingerprint", payment.token)).getBytes());
        return map("id", payment.id, "token", clientToken, "notifyUrl", store.serverUrl + "/user/v2/payment/confirm");
    }

    /** A nonce (PayPal) or card token (Stripe) marks the payment paid; then it takes effect. */
    private Backend.Answer confirmPayment(Backend.Call call) {
        Store.User user = call.user();
        Store.Payment payment = store.payments.get((int) call.number("paymentId", 0));
        if (payment == null || payment.user != user) {
            throw new Backend.Refusal(400, "No such payment");
        }
        if (payment.paid) {
            throw new Backend.Refusal(400, "This payment is already confirmed");
        }
        String nonce = call.text("nonce");
        if (nonce == null || nonce.isEmpty()) {
            throw new Backend.Refusal(400, "The payment was not authorised");
        }
        BigDecimal amount = BigDecimal.valueOf(payment.amount);
        if (payment.memberEmail != null) {
            FamilyRoutes.depositPaid(store, user, payment);
        } else if (payment.payType == Store.DEPOSIT) {
            user.deposit = payment.amount;
            user.depositChannel = payment.channel;
            user.status = Store.ACTIVE;
        } else if (payment.payType == Store.RECHARGE) {
            double credit = payment.amount;
            for (Store.ChargeRule rule : store.chargeRules) {
                if (rule.amount == payment.amount || Store.round2(rule.amount + rule.backAmount) == payment.amount) {
                    credit = rule.amount + rule.backAmount;
                }
            }
            user.balance = Store.round2(user.balance + credit);
        } else {
            Store.CardRule rule = null;
            int cardId = (int) call.number("cardId", 0);
            for (Store.CardRule each : store.cardRules) {
                if (each.id == cardId) {
                    rule = each;
                }
            }
            if (rule == null) {
                throw new Backend.Refusal(400, "Please choose a riding card");
            }
            Store.Card card = new Store.Card();
            card.ruleId = rule.id;
            card.until = store.now() + days(rule.days) * 86400000L;
            user.cards.add(card);
        }
        payment.paid = true;
        store.addRecord(user.wallet, payment.payType, payment.channel, amount);
        return Backend.ok(null);
    }

    /** The leading digits of a card's days text ("30d" gives 30). */
    private static int days(String text) {
        String digits = text == null ? "" : text.replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private Backend.Answer refundDeposit(Store.User user) {
        if (user.deposit <= 0 || (user.status != Store.ACTIVE && user.status != Store.AUTHORIZE)) {
            throw new Backend.Refusal(400, "You have no deposit to refund");
        }
        if (store.activeOrderOf(user) != null) {
            throw new Backend.Refusal(400, "Please end your ride first");
        }
        store.addRecord(user.wallet, Store.REC_REFUND, user.depositChannel, BigDecimal.valueOf(user.deposit));
        user.deposit = 0;
        user.status = Store.REFUND;
        return ok(null);
    }

    /** A page of records, newest first: currentPage is the row offset the app sends. */
    private static Map<String, Object> page(List<Store.Record> records, Backend.Call call) {
        int size = Math.max(1, (int) call.query("pageSize", 10));
        int start = Math.max(0, (int) call.query("currentPage", 0));
        List<Object> data = new ArrayList<Object>();
        for (int i = records.size() - 1 - start; i >= 0 && data.size() < size; i--) {
            Store.Record record = records.get(i);
            data.add(map("id", record.id, "payType", record.type, "channel", record.channel,
                    "createTime", record.time, "amount", record.amount));
        }
        int total = records.size();
        return map("currentPage", start / size + 1, "pageSize", size, "totalCount", total,
                "totalPage", (total + size - 1) / size, "start", start, "data", data);
    }

    // ----- token wallet -----

    private Backend.Answer withdraw(Backend.Call call) {
        Store.User user = call.user();
        if (user.uchainAddress == null) {
            throw new Backend.Refusal(400, "Please create a UChain account first");
        }
        String toAddress = call.text("toAddress");
        if (toAddress == null || toAddress.isEmpty()) {
            throw new Backend.Refusal(400, "Please enter an address");
        }
        BigDecimal amount;
        try {
            amount = call.body.get("amount").getAsBigDecimal();
        } catch (RuntimeException e) {
            throw new Backend.Refusal(400, "Please enter an amount");
        }
        if (amount.signum() <= 0) {
            throw new Backend.Refusal(400, "Please enter an amount");
        }
        if (amount.compareTo(user.tokens) > 0) {
            throw new Backend.Refusal(400, "Not enough tokens");
        }
        user.tokens = user.tokens.subtract(amount);
        store.addRecord(user.tokenWallet, Store.TOK_WITHDRAW, Store.TCH_UCHAIN, amount);
        return Backend.ok(null);
    }

    /** success false and empty addresses for a user without an account. */
    private static Map<String, Object> uchainAccount(Store.User user) {
        boolean has = user.uchainAddress != null;
        return map("success", has, "address", has ? user.uchainAddress : "",
                "rechargeAddress", has ? user.rechargeAddress : "", "balance", user.tokens);
    }

    /**
     * An empty address creates a new account; another one is bound as given, unless another user
     * holds it: then nothing is created and the answer says so (success false).
     */
    private Backend.Answer createUchainAccount(Backend.Call call) {
        Store.User user = call.user();
        if (user.uchainAddress != null) {
            throw new Backend.Refusal(400, "You already have a UChain account");
        }
        String address = call.text("address");
        for (Store.User other : store.users.values()) {
            if (address != null && address.trim().equals(other.uchainAddress)) {
                return ok(uchainAccount(user));
            }
        }
        user.uchainAddress = address == null || address.trim().isEmpty() ? "0x" + store.randomHex(40) : address.trim();
        user.rechargeAddress = "0x" + store.randomHex(40);
        return ok(uchainAccount(user));
    }
}
