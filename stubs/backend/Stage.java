// Backend stand-in: one repayment stage of a lease order (its period, principal, interest and payment).
package backend;

/** Guarded by the lock of {@link BackendState}. Due at the end of its due day. */
public class Stage {

    public final int number;
    /** Start of the period and end of its due day, in milliseconds. */
    public final long startTime;
    public final long dueTime;
    public final double principal;
    public final double interest;
    /** The order's service fee when this stage carries it (RZ: the first stage), else 0. */
    public final double fee;

    public boolean paid;
    public long paidTime;
    /** What the payment of this stage settled: principal, interest, fee, overdue charge, coupon discount. */
    public double paidAmount;
    public double paidInterest;
    public double paidCharge;
    public double paidDiscount;

    public Stage(int number, long startTime, long dueTime, double principal, double interest, double fee) {
        this.number = number;
        this.startTime = startTime;
        this.dueTime = dueTime;
        this.principal = principal;
        this.interest = interest;
        this.fee = fee;
    }

    /** The scheduled instalment: principal plus interest (the fee not included). */
    public double amount() {
        return Money.round(principal + interest);
    }

    /** Whole days past the due day, 0 when paid or not yet due. */
    public int overdueDays(long now) {
        if (paid || now <= dueTime) {
            return 0;
        }
        return (int) Math.max(1, Money.daysBetween(dueTime, now));
    }

    public boolean overdue(long now) {
        return overdueDays(now) > 0;
    }

    /** The overdue charge: the unpaid instalment times the daily overdue rate times the overdue days. */
    public double charge(long now) {
        return Money.round(amount() * LeaseOrder.OVERDUE_RATE * overdueDays(now));
    }

    /**
     * The interest owed when settling ahead: the share of the period's interest for the days used (at least
     * one); nothing for a period not yet started; all of it once due.
     */
    public double accruedInterest(long now) {
        if (now < startTime) {
            return 0;
        }
        if (now > dueTime) {
            return interest;
        }
        long period = Math.max(1, Money.daysBetween(startTime, dueTime));
        long used = Math.min(period, Math.max(1, Money.daysBetween(startTime, now)));
        return Money.round(interest * used / period);
    }
}
