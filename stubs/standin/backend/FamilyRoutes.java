// Stand-in for the app's server (which cannot be had): the family card API the app calls through
// Retrofit (FamApi, base <server>/user/): members of a user's family, adding one (a known user who
// has a deposit joins at once; otherwise the deposit must be paid first), paying a member's
// deposit (a pending payment confirmed through user/v2/payment/confirm, which then adds the
// member), refunding it and removing a member. Mounted with HTTP 401 for an unknown token.
// Paths here are without the "user/" segment, e.g. "v2/users/family/befamily".
package standin.backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static standin.backend.Backend.map;
import static standin.backend.Backend.ok;

class FamilyRoutes implements Backend.Routes {
    private final Store store;

    FamilyRoutes(Store store) {
        this.store = store;
    }

    @Override
    public Backend.Answer answer(Backend.Call call) {
        if (call.is("GET", "v2/users/family/getchildren")) {
            List<Object> list = new ArrayList<Object>();
            for (Store.Member member : call.user().members) {
                if (!member.removed) {
                    list.add(map("id", String.valueOf(member.id), "nickname", member.nickname,
                            "childUserEmail", member.email));
                }
            }
            return ok(list);
        }
        if (call.is("POST", "v2/users/family/befamily")) {
            Store.User user = call.user();
            String email = newMemberEmail(call, user);
            Store.User child = store.user(email);
            if (child == null || child.deposit <= 0) {
                return ok(0);
            }
            store.addMember(user, email, call.text("nickname"));
            return ok(1);
        }
        if (call.is("POST", "v2/users/family/relieve")) {
            Store.Member member = member(call);
            if (member.depositPaidHere) {
                return ok(0);
            }
            member.removed = true;
            return ok(1);
        }
        if (call.is("POST", "v2/payment/family/chargedeposit")) {
            Store.User user = call.user();
            String email = newMemberEmail(call, user);
            double amount = call.number("amount", 0);
            if (amount <= 0) {
                throw new Backend.Refusal(400, "Please enter an amount");
            }
            Store.Payment payment = store.createPayment(user, Store.DEPOSIT, call.text("currency"), amount,
                    call.text("payment"));
            payment.memberEmail = email;
            payment.memberNickname = call.text("nickname");
            return ok(UserRoutes.paymentAnswer(store, payment));
        }
        if (call.is("POST", "v2/payment/family/refunddeposit")) {
            Store.User user = call.user();
            Store.Member member = member(call);
            if (!member.depositPaidHere) {
                throw new Backend.Refusal(400, "You paid no deposit for this member");
            }
            Store.User child = store.user(member.email);
            if (child != null && child.deposit > 0) {
                if (store.activeOrderOf(child) != null) {
                    throw new Backend.Refusal(400, "This member is riding now");
                }
                child.deposit = 0;
                child.status = Store.REFUND;
            }
            store.addRecord(user.wallet, Store.REC_REFUND, member.depositChannel, BigDecimal.valueOf(member.deposit));
            member.deposit = 0;
            member.depositPaidHere = false;
            // the app drops the row once refunded, so the member leaves too (relieve then answers 1)
            member.removed = true;
            return ok(1);
        }
        return null;
    }

    private String newMemberEmail(Backend.Call call, Store.User user) {
        String email = call.text("childUserEmail");
        if (email == null || !email.contains("@")) {
            throw new Backend.Refusal(400, "Please enter a valid e-mail");
        }
        email = email.trim();
        if (email.equalsIgnoreCase(user.email)) {
            throw new Backend.Refusal(400, "You cannot add yourself");
        }
        if (store.activeMember(user, email) != null) {
            throw new Backend.Refusal(400, "This e-mail is already in your family");
        }
        return email;
    }

    private Store.Member member(Backend.Call call) {
        Store.Member member = store.member(call.user(), call.text("id"));
        if (member == null) {
            throw new Backend.Refusal(400, "No such family member");
        }
        return member;
    }

    /** A confirmed family deposit: the member joins, and a known member user gets the deposit. */
    static void depositPaid(Store store, Store.User payer, Store.Payment payment) {
        Store.Member member = store.activeMember(payer, payment.memberEmail);
        if (member == null) {
            member = store.addMember(payer, payment.memberEmail, payment.memberNickname);
        }
        member.deposit = payment.amount;
        member.depositChannel = payment.channel;
        member.depositPaidHere = true;
        Store.User child = store.user(payment.memberEmail);
        if (child != null) {
            child.deposit = payment.amount;
            child.depositChannel = payment.channel;
            child.status = Store.ACTIVE;
        }
    }
}
