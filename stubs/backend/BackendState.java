// Backend stand-in: all state of the stand-in, in memory (users, sessions, SMS codes, content, per-user records).
package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every method is synchronized on this object; API handlers already run holding this lock, so they may also
 * read and change the public fields of {@link User} and the other records directly.
 */
public class BackendState {

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    /** token → user; one current session per user (a new login makes the old token stale). */
    private final Map<String, User> sessions = new HashMap<>();
    /** phone|type → the last code issued. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** phone|type pairs whose code was verified and not yet used. */
    private final Set<String> smsVerified = new HashSet<>();
    private int nextUserId = 10001;
    private long nextId = 1;

    // ---- the stand-in's own content (settable) ----
    private String helpPhone = "400-800-1234";
    private boolean activityActive;
    private String activityUrl = ServiceApi.ACTIVITY_PAGE;
    private String activityTime;
    private String version = "1.0.0";
    private String apkPath = HomeApi.APK_FILE;
    private final List<Banner> banners = new ArrayList<>();
    private final List<String> notices = new ArrayList<>();
    /** The coupon a rent-reduction claim earns. */
    private double rubCouponAmount = 50;
    private int rubCouponDays = 30;

    public BackendState() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 7);
        activityTime = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 10:00";
        addBanner("保单售后回租", HomeApi.BANNER_IMAGE_1, HomeApi.BANNER_PAGE_1);
        addBanner("保单融资租赁", HomeApi.BANNER_IMAGE_2, HomeApi.BANNER_PAGE_2);
        addNotice("保单售后回租，最高可达10000元");
        addNotice("保单融资租赁，最高可租赁20000元");
    }

    // ---- users and sessions ----

    public synchronized User userByPhone(String phone) {
        return phone == null ? null : usersByPhone.get(phone);
    }

    public synchronized User userById(String id) {
        return id == null ? null : usersById.get(id);
    }

    /** Creates a user; the caller has checked that the phone is free. */
    public synchronized User addUser(String phone, String password) {
        User u = new User(String.valueOf(nextUserId++), phone, password);
        usersByPhone.put(phone, u);
        usersById.put(u.id, u);
        return u;
    }

    /** Opens a new session for the user and returns its token; the user's earlier token becomes stale. */
    public synchronized String openSession(User u) {
        endSessions(u);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        return token;
    }

    public synchronized void endSessions(User u) {
        sessions.values().removeIf(v -> v == u);
    }

    /** The user of a current session token, or null. */
    public synchronized User sessionUser(String token) {
        return token == null ? null : sessions.get(token);
    }

    // ---- SMS codes ----

    /** Issues a random 6-digit code for phone+type and shows it on the console, as the phone would. */
    public synchronized String issueSms(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + type, code);
        smsVerified.remove(phone + "|" + type);
        System.out.println("SMS to " + phone + " [" + type + "]: " + code);
        return code;
    }

    /** The last code issued for phone+type (null if none), e.g. for a test reading "the phone". */
    public synchronized String lastSms(String phone, String type) {
        return smsCodes.get(phone + "|" + type);
    }

    /** Whether code is the one issued for phone+type; a matching code is used up. */
    public synchronized boolean useSms(String phone, String type, String code) {
        String key = phone + "|" + type;
        if (code == null || !code.equals(smsCodes.get(key))) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    /** Records that phone+type passed an SMS check, for a later step that sends no code. */
    public synchronized void markVerified(String phone, String type) {
        smsVerified.add(phone + "|" + type);
    }

    /** Whether phone+type passed an SMS check; the mark is used up. */
    public synchronized boolean takeVerified(String phone, String type) {
        return smsVerified.remove(phone + "|" + type);
    }

    // ---- ids and times ----

    public synchronized long nextId() {
        return nextId++;
    }

    public static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    public static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    // ---- service phone, activity, version ----

    public synchronized String helpPhone() {
        return helpPhone;
    }

    public synchronized void setHelpPhone(String phone) {
        helpPhone = phone;
    }

    public synchronized boolean activityActive() {
        return activityActive;
    }

    /** The activity page: a path on this server or a full URL. */
    public synchronized String activityUrl() {
        return activityUrl;
    }

    public synchronized String activityTime() {
        return activityTime;
    }

    /** Sets whether the limited-time activity runs, its page (path or URL) and its time text. */
    public synchronized void setActivity(boolean active, String url, String time) {
        activityActive = active;
        activityUrl = url;
        activityTime = time;
    }

    public synchronized String version() {
        return version;
    }

    public synchronized String apkPath() {
        return apkPath;
    }

    /** Sets the current app version record: its version name and its APK (path on this server or URL). */
    public synchronized void setVersion(String version, String apkPath) {
        this.version = version;
        this.apkPath = apkPath;
    }

    // ---- home content ----

    public synchronized List<Banner> banners() {
        return new ArrayList<>(banners);
    }

    public synchronized Banner addBanner(String title, String imgPath, String imgUrl) {
        Banner b = new Banner((int) nextId(), title, imgPath, imgUrl);
        banners.add(b);
        return b;
    }

    public synchronized void clearBanners() {
        banners.clear();
    }

    public synchronized List<String> notices() {
        return new ArrayList<>(notices);
    }

    public synchronized void addNotice(String text) {
        notices.add(text);
    }

    public synchronized void clearNotices() {
        notices.clear();
    }

    // ---- home status, derived from the user's own records ----

    /**
     * The HZ (sale-leaseback) entry state HomeFragment switches on: 0 nothing certified yet, 1 certifying,
     * 2 certified: apply, 3 policy certified: mail the policy, 4 under review, 5 an order to buy back.
     */
    public synchronized int hzStatus(User u) {
        settle(u);
        boolean review = false;
        boolean open = false;
        for (Order o : u.orders) {
            if (!Order.HZ.equals(o.kind)) {
                continue;
            }
            int s = o.orderStatus;
            if (s == 2 || s == 4 || s == 6) {
                open = true;
            } else if (s == 0 || s == 1 || s == 3) {
                review = true;
            }
        }
        if (open) {
            return 5;
        }
        if (review) {
            return 4;
        }
        if (u.allDone(User.ID, User.EMAIL, User.DRIVING, User.BANK, User.POLICY, User.POLICY_MAIL)) {
            return 2;
        }
        if (u.pending(User.POLICY_MAIL)) {
            return 4;
        }
        if (u.allDone(User.ID, User.EMAIL, User.DRIVING, User.BANK, User.POLICY)) {
            return 3;
        }
        return u.auth.isEmpty() ? 0 : 1;
    }

    /**
     * The RZ (finance lease) entry state HomeFragment switches on: 0 nothing certified yet, 1 certifying,
     * 2 certified: apply, 3 applied: waiting for a quote, 4 quoted: take the offer, 5 an order to pay rent on.
     */
    public synchronized int rzStatus(User u) {
        settle(u);
        for (Order o : u.orders) {
            if (Order.RZ.equals(o.kind) && o.orderStatus != 1 && o.orderStatus != 7) {
                return 5;
            }
        }
        for (RzApplication a : u.rzApplications) {
            if (a.orderNo == null) {
                return a.quoted ? 4 : 3;
            }
        }
        if (u.allDone(User.ID, User.EMAIL, User.DRIVING, User.BANK, User.INSURANCE)) {
            return 2;
        }
        return u.auth.isEmpty() ? 0 : 1;
    }

    // ---- messages ----

    public synchronized PushMessage addMessage(User u, String title, String content) {
        PushMessage m = new PushMessage(nextId(), title, content, System.currentTimeMillis());
        u.messages.add(m);
        return m;
    }

    // ---- coupons ----

    /** Grants the user a coupon valid for the given days from now. */
    public synchronized Coupon grantCoupon(User u, String name, String remark, double amount, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        Coupon coupon = new Coupon(nextId(), name, remark, amount, c.getTimeInMillis());
        u.coupons.add(coupon);
        return coupon;
    }

    public synchronized double rubCouponAmount() {
        return rubCouponAmount;
    }

    public synchronized int rubCouponDays() {
        return rubCouponDays;
    }

    /** Sets the coupon a rent-reduction claim earns: the rent it takes off and its validity in days. */
    public synchronized void setRubCoupon(double amount, int days) {
        rubCouponAmount = amount;
        rubCouponDays = days;
    }

    // ---- review time, clock and ledger (CertApi, HzApi, RzApi, OrderApi, BillBackApi) ----

    /** How long a submission waits for review (policy, mailed policy, vehicle, quotes, orders, mail-back). */
    private long reviewMillis = 30_000;
    /** Added to the system clock, to let time pass for due dates and reviews. */
    private long clockShift;
    private final List<LedgerEntry> ledger = new ArrayList<>();

    /** The stand-in's clock: the system time plus any shift. */
    public synchronized long now() {
        return System.currentTimeMillis() + clockShift;
    }

    /** Moves the stand-in's clock on (e.g. to let stages fall due). */
    public synchronized void shiftClock(long millis) {
        clockShift += millis;
    }

    public synchronized long reviewMillis() {
        return reviewMillis;
    }

    public synchronized void setReviewMillis(long millis) {
        reviewMillis = millis;
    }

    /** Books a movement in the stand-in's ledger. */
    public synchronized LedgerEntry book(User u, String orderNo, String type, double amount, String account,
                                         String requestNo, String remark) {
        LedgerEntry e = new LedgerEntry(nextId(), now(), u.id, orderNo, type, amount, account, requestNo, remark);
        ledger.add(e);
        System.out.println("LEDGER " + type + " " + orderNo + " " + amount + " " + account + " (" + remark + ")");
        return e;
    }

    public synchronized List<LedgerEntry> ledger() {
        return new ArrayList<>(ledger);
    }

    /** Completes the user's reviews whose time has come and brings order statuses up to date. */
    public synchronized void settle(User u) {
        Reviews.settle(this, u);
    }
}
