// Backend stand-in: one order of a user (HZ sale-leaseback or RZ finance lease).
package backend;

/**
 * orderStatus uses the app's numbers. HZ: 0/1/3 under review, 2/6 due, 4 repaying, 5 completed, 7 handled.
 * RZ: 0/3 due, 1 completed, 2 repaying, 4 accepted, 7 surrendered.
 */
public class Order {

    public static final String HZ = "hz";
    public static final String RZ = "rz";

    public final String kind;
    public final String orderNo;
    public int orderStatus;
    public final long createTime;

    public Order(String kind, String orderNo, int orderStatus) {
        this.kind = kind;
        this.orderNo = orderNo;
        this.orderStatus = orderStatus;
        this.createTime = System.currentTimeMillis();
    }
}
