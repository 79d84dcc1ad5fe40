// Backend stand-in: one coupon granted to a user.
package backend;

public class Coupon {

    public final long id;
    public final String name;
    public final String remark;
    /** The rent it takes off. */
    public final double amount;
    /** End of validity, in milliseconds. */
    public final long invalidTime;
    public boolean used;

    public Coupon(long id, String name, String remark, double amount, long invalidTime) {
        this.id = id;
        this.name = name;
        this.remark = remark;
        this.amount = amount;
        this.invalidTime = invalidTime;
    }

    /** The app's isInvalid: 0 usable, 1 used, 2 expired. */
    public int isInvalid(long now) {
        if (used) {
            return 1;
        }
        return now > invalidTime ? 2 : 0;
    }
}
