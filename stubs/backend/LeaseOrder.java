// Backend stand-in: an HZ sale-leaseback or RZ finance-lease order with its figures and repayment stages.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Guarded by the lock of {@link BackendState}. HZ: the user sells the policy for the principal (the fee taken off
 * the payout) and buys it back with daily interest, in one stage, or in two halves when the term is 60 days or
 * more. RZ: the insurer's premium is financed and paid back in equal monthly instalments, the fee with the first.
 */
public class LeaseOrder extends Order {

    /** Overdue charge per day, on the unpaid instalment. */
    public static final double OVERDUE_RATE = 0.001;
    /** HZ terms of this many days or more are bought back in two halves. */
    public static final int HZ_STAGED_DAYS = 60;
    public static final String HZ_PRODUCT = "保单售后回租";
    public static final String RZ_PRODUCT = "保单融资租赁";

    /** Pay types the app sends: everything due now, this period, all ahead. */
    public static final String PAY_NOW = "0";
    public static final String PAY_CURRENT = "1";
    public static final String PAY_AHEAD = "2";

    public final double principal;
    /** HZ: days; RZ: months. */
    public final int term;
    /** HZ: daily interest; RZ: monthly rate. */
    public final double rate;
    public final double fee;
    /** The RZ application the order was made from; null for HZ. */
    public final String applyInfoId;
    public final String contractId;
    public final List<Stage> stages = new ArrayList<>();
    /** When the contract was signed, when the order was approved (paid out) and when it was paid off; 0 if not yet. */
    public long signTime;
    public long startTime;
    public long endTime;

    public LeaseOrder(String kind, String orderNo, double principal, int term, double rate, double fee,
                      String applyInfoId, String contractId) {
        super(kind, orderNo, HZ.equals(kind) ? 0 : 4);
        this.principal = principal;
        this.term = term;
        this.rate = rate;
        this.fee = fee;
        this.applyInfoId = applyInfoId;
        this.contractId = contractId;
    }

    public boolean hz() {
        return HZ.equals(kind);
    }

    public String productName() {
        return hz() ? HZ_PRODUCT : RZ_PRODUCT;
    }

    /** HZ orders of 60 days or more, and every RZ order, are paid in stages. */
    public boolean staged() {
        return !hz() || term >= HZ_STAGED_DAYS;
    }

    public boolean approved() {
        return startTime > 0;
    }

    /** Lays out the stages from the given start (the payout). */
    public void schedule(long start) {
        stages.clear();
        LocalDate first = Money.day(start);
        if (hz()) {
            int n = term >= HZ_STAGED_DAYS ? 2 : 1;
            double interest = Money.round(rate * principal * term);
            double restPrincipal = principal;
            double restInterest = interest;
            long from = start;
            for (int i = 1; i <= n; i++) {
                double p = i < n ? Money.round(principal / n) : Money.round(restPrincipal);
                double in = i < n ? Money.round(interest / n) : Money.round(restInterest);
                restPrincipal -= p;
                restInterest -= in;
                long due = Money.endOfDay(first.plusDays((long) term * i / n));
                stages.add(new Stage(i, from, due, p, in, 0));
                from = due + 1;
            }
        } else {
            double monthly = Money.round(monthlyPayment(principal, rate, term));
            double balance = principal;
            long from = start;
            for (int i = 1; i <= term; i++) {
                double in = Money.round(balance * rate);
                double p = i < term ? Money.round(monthly - in) : Money.round(balance);
                balance = Money.round(balance - p);
                long due = Money.endOfDay(first.plusMonths(i));
                stages.add(new Stage(i, from, due, p, in, i == 1 ? fee : 0));
                from = due + 1;
            }
        }
    }

    /** Equal instalments: P·r·(1+r)^n / ((1+r)^n − 1), P/n without interest. */
    public static double monthlyPayment(double principal, double monthRate, int months) {
        if (monthRate == 0) {
            return principal / months;
        }
        double factor = Math.pow(1 + monthRate, months);
        return principal * monthRate * factor / (factor - 1);
    }

    public List<Stage> unpaid() {
        List<Stage> list = new ArrayList<>();
        for (Stage s : stages) {
            if (!s.paid) {
                list.add(s);
            }
        }
        return list;
    }

    public boolean paidOff() {
        return approved() && unpaid().isEmpty();
    }

    /** The stage to pay now: the first unpaid one (null when paid off). */
    public Stage currentStage() {
        for (Stage s : stages) {
            if (!s.paid) {
                return s;
            }
        }
        return null;
    }

    public boolean overdue(long now) {
        for (Stage s : stages) {
            if (s.overdue(now)) {
                return true;
            }
        }
        return false;
    }

    public int overdueDays(long now) {
        int days = 0;
        for (Stage s : stages) {
            days = Math.max(days, s.overdueDays(now));
        }
        return days;
    }

    public double overdueCharge(long now) {
        double sum = 0;
        for (Stage s : stages) {
            sum += s.charge(now);
        }
        return Money.round(sum);
    }

    public double paidTotal() {
        double sum = 0;
        for (Stage s : stages) {
            if (s.paid) {
                sum += s.paidAmount;
            }
        }
        return Money.round(sum);
    }

    /** Scheduled principal, interest and fee still unpaid, plus the overdue charges now. */
    public double unpaidTotal(long now) {
        double sum = 0;
        for (Stage s : unpaid()) {
            sum += s.amount() + s.fee + s.charge(now);
        }
        return Money.round(sum);
    }

    public double interestTotal() {
        double sum = 0;
        for (Stage s : stages) {
            sum += s.interest;
        }
        return Money.round(sum);
    }

    /** The last due day of the order. */
    public long lastDueTime() {
        return stages.isEmpty() ? 0 : stages.get(stages.size() - 1).dueTime;
    }

    /** Brings the status in line with approval, payments and the date (HZ 1/2/5/6, RZ 4/0/3/1). */
    public void refreshStatus(long now) {
        if (orderStatus == 7) {
            return;
        }
        if (!approved()) {
            orderStatus = hz() ? (signTime > 0 ? 1 : 0) : 4;
        } else if (paidOff()) {
            orderStatus = hz() ? 5 : 1;
        } else if (overdue(now)) {
            orderStatus = hz() ? 6 : 3;
        } else {
            orderStatus = hz() ? 2 : 0;
        }
    }

    /** What one payment of a pay type covers, worked out at a moment. */
    public static class Quote {
        public final String payType;
        public final List<Stage> stages = new ArrayList<>();
        public final List<Double> interests = new ArrayList<>();
        public final List<Double> charges = new ArrayList<>();
        public double principal;
        public double interest;
        public double fee;
        public double charge;
        public int overdueDays;

        Quote(String payType) {
            this.payType = payType;
        }

        public double total() {
            return Money.round(principal + interest + fee + charge);
        }

        public boolean isEmpty() {
            return stages.isEmpty();
        }

        void add(Stage s, double in, long now) {
            stages.add(s);
            interests.add(in);
            double c = s.charge(now);
            charges.add(c);
            principal = Money.round(principal + s.principal);
            interest = Money.round(interest + in);
            fee = Money.round(fee + s.fee);
            charge = Money.round(charge + c);
            overdueDays = Math.max(overdueDays, s.overdueDays(now));
        }
    }

    /**
     * PAY_NOW: every unpaid stage in full. PAY_CURRENT: the overdue stages, or else the first unpaid one.
     * PAY_AHEAD: every unpaid stage, with interest only for the days used. Overdue charges are always added.
     */
    public Quote quote(String payType, long now) {
        Quote q = new Quote(payType);
        List<Stage> open = unpaid();
        if (PAY_CURRENT.equals(payType)) {
            for (Stage s : open) {
                if (s.overdue(now)) {
                    q.add(s, s.interest, now);
                }
            }
            if (q.isEmpty() && !open.isEmpty()) {
                q.add(open.get(0), open.get(0).interest, now);
            }
        } else {
            boolean ahead = PAY_AHEAD.equals(payType);
            for (Stage s : open) {
                q.add(s, ahead ? s.accruedInterest(now) : s.interest, now);
            }
        }
        return q;
    }

    /** Marks the quoted stages paid at now; a coupon discount is booked on the first of them. */
    public void settle(Quote q, double discount, long now) {
        for (int i = 0; i < q.stages.size(); i++) {
            Stage s = q.stages.get(i);
            s.paid = true;
            s.paidTime = now;
            s.paidInterest = q.interests.get(i);
            s.paidCharge = q.charges.get(i);
            s.paidDiscount = i == 0 ? discount : 0;
            s.paidAmount = Money.round(s.principal + s.paidInterest + s.fee + s.paidCharge - s.paidDiscount);
        }
        if (unpaid().isEmpty()) {
            endTime = now;
        }
        refreshStatus(now);
    }
}
