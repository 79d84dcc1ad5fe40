// Backend stand-in: one registered user and everything the stand-in keeps for them.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Guarded by the lock of {@link BackendState}. */
public class User {

    /** Certification step keys, named as the app's status reply names them. */
    public static final String ID = "idStatus";
    public static final String EMAIL = "emailStatus";
    public static final String DRIVING = "drivStatus";
    public static final String BANK = "bankStatus";
    public static final String POLICY = "plStatus";
    public static final String POLICY_MAIL = "plmStatus";
    public static final String INSURANCE = "insuranceStatus";

    /** Step status values: under review, done. A step not in {@link #auth} has not been started. */
    public static final String PENDING = "20";
    public static final String DONE = "30";

    public final String id;
    public final String phone;
    /** As the app sends it: upper-case MD5 hex of the typed password. */
    public String password;
    public String name;

    /** Certification step → status ({@link #PENDING} or {@link #DONE}). */
    public final Map<String, String> auth = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<RzApplication> rzApplications = new ArrayList<>();
    public final List<PushMessage> messages = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<RubClaim> rubClaims = new ArrayList<>();

    User(String id, String phone, String password) {
        this.id = id;
        this.phone = phone;
        this.password = password;
        this.name = phone;
    }

    public boolean done(String step) {
        return DONE.equals(auth.get(step));
    }

    public boolean pending(String step) {
        return PENDING.equals(auth.get(step));
    }

    public boolean allDone(String... steps) {
        for (String s : steps) {
            if (!done(s)) {
                return false;
            }
        }
        return true;
    }

    public Coupon coupon(long couponId) {
        for (Coupon c : coupons) {
            if (c.id == couponId) {
                return c;
            }
        }
        return null;
    }

    public Order order(String orderNo) {
        for (Order o : orders) {
            if (o.orderNo.equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    // ---- kept by CertApi, ContractApi, HzApi, RzApi, OrderApi, BillBackApi ----

    /** What the user submitted for certification. */
    public final Certification cert = new Certification();
    /** The bound bank card, or null. */
    public BankCard card;
    /** The contracts of the user's HZ/RZ orders, signed or awaiting signature. */
    public final List<Contract> contracts = new ArrayList<>();
    /** Payments started (SMS code issued) and not yet confirmed, by request number. */
    public final Map<String, Payment> payments = new HashMap<>();
    /** The quote of each RZ application, by application id. */
    public final Map<String, RzQuote> rzQuotes = new HashMap<>();
    /** The paper policy held for the user. */
    public final PaperPolicy paperPolicy = new PaperPolicy();

    public LeaseOrder leaseOrder(String orderNo, String kind) {
        Order o = orderNo == null ? null : order(orderNo);
        return o instanceof LeaseOrder && o.kind.equals(kind) ? (LeaseOrder) o : null;
    }

    // ---- kept by AccountApi ----

    /** Where the user registered, as the app sent it: "lng,lat" and province + city. */
    public String registerCoordinate;
    public String registerAddr;
}
