// Backend stand-in: the stand-in's reviewer: completes reviews whose time has come and keeps order statuses current.
package backend;

import java.util.ArrayList;
import java.util.Map;

/**
 * A submission is reviewed {@link BackendState#reviewMillis()} after it was made: a pending certification step
 * passes, an RZ application gets its offer, a signed order is approved and paid out, a mail-back is sent.
 * Runs under the lock of {@link BackendState}.
 */
public final class Reviews {

    private Reviews() {
    }

    static void settle(BackendState st, User u) {
        long now = st.now();
        long wait = st.reviewMillis();
        for (Map.Entry<String, Long> e : new ArrayList<>(u.cert.submitted.entrySet())) {
            if (e.getValue() + wait <= now) {
                u.cert.submitted.remove(e.getKey());
                if (u.pending(e.getKey())) {
                    u.auth.put(e.getKey(), User.DONE);
                }
            }
        }
        for (RzApplication a : u.rzApplications) {
            RzQuote q = u.rzQuotes.get(a.id);
            if (!a.quoted && q != null && q.submitTime + wait <= now) {
                a.quoted = true;
                q.quoteTime = q.submitTime + wait;
            }
        }
        for (Order o : u.orders) {
            if (!(o instanceof LeaseOrder)) {
                continue;
            }
            LeaseOrder lo = (LeaseOrder) o;
            if (!lo.approved() && lo.signTime > 0 && lo.signTime + wait <= now) {
                approve(st, u, lo, lo.signTime + wait);
            }
            lo.refreshStatus(now);
        }
        PaperPolicy p = u.paperPolicy;
        if (p.billBack == PaperPolicy.WAITING && p.billBackTime + wait <= now) {
            p.billBack = PaperPolicy.SENT;
            // The company no longer holds the paper policy: a new HZ order needs it mailed in again.
            u.auth.remove(User.POLICY_MAIL);
        }
    }

    /** Approves a signed order at the given time: lays out its stages and pays it out through the ledger. */
    private static void approve(BackendState st, User u, LeaseOrder o, long at) {
        o.startTime = at;
        o.schedule(at);
        if (o.hz()) {
            String card = u.card != null ? u.card.cardNo : null;
            st.book(u, o.orderNo, LedgerEntry.PAYOUT, -Money.round(o.principal - o.fee), card, null,
                    "保单售后回租放款（已扣服务费" + o.fee + "）");
        } else {
            RzQuote q = u.rzQuotes.get(o.applyInfoId);
            Insurers.Insurer insurer = q == null ? null : Insurers.byCode(q.insurerCode);
            st.book(u, o.orderNo, LedgerEntry.PREMIUM, -o.principal, insurer == null ? null : insurer.name, null,
                    "保单融资租赁保费支付");
        }
    }
}
