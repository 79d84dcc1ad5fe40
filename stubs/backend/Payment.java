// Backend stand-in: a payment started against the bound card (SMS code issued), waiting for its confirmation.
package backend;

public class Payment {

    public final String requestNo;
    public final String orderNo;
    public final String payType;
    /** What the card is charged: the quote less the coupon. */
    public final double amount;
    /** The coupon applied, or null. */
    public final Coupon coupon;
    public final double discount;
    public final long createTime;

    public Payment(String requestNo, String orderNo, String payType, double amount, Coupon coupon, double discount,
                   long createTime) {
        this.requestNo = requestNo;
        this.orderNo = orderNo;
        this.payType = payType;
        this.amount = amount;
        this.coupon = coupon;
        this.discount = discount;
        this.createTime = createTime;
    }

    /** The SMS type the payment's code is issued under. */
    public String smsType() {
        return "pay:" + requestNo;
    }
}
