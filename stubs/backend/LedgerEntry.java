// Backend stand-in: one booking in the stand-in's own ledger (payouts to and payments from users' cards).
package backend;

public class LedgerEntry {

    public static final String PAYOUT = "payout";
    public static final String PREMIUM = "premium";
    public static final String REPAYMENT = "repayment";

    public final long id;
    public final long time;
    public final String userId;
    public final String orderNo;
    public final String type;
    /** Positive: paid in by the user; negative: paid out. */
    public final double amount;
    /** The card number or other account on the far side. */
    public final String account;
    public final String requestNo;
    public final String remark;

    public LedgerEntry(long id, long time, String userId, String orderNo, String type, double amount, String account,
                       String requestNo, String remark) {
        this.id = id;
        this.time = time;
        this.userId = userId;
        this.orderNo = orderNo;
        this.type = type;
        this.amount = amount;
        this.account = account;
        this.requestNo = requestNo;
        this.remark = remark;
    }
}
