// Backend stand-in: the paper policy a user mailed in for HZ, and what the user chose for it (retain or mail back).
package backend;

/** Guarded by the lock of {@link BackendState}. */
public class PaperPolicy {

    /** Mail-back states, as the app's status numbers: none requested, sent back, refused, waiting to be sent. */
    public static final int NONE = 0;
    public static final int SENT = 1;
    public static final int REFUSED = 2;
    public static final int WAITING = 3;

    public boolean retained;
    public long retainTime;
    public int billBack = NONE;
    public long billBackTime;
    public String consigneeName;
    public String phone;
    public String province;
    public String city;
    public String area;
    public String address;

    /** A new paper policy was mailed in: nothing chosen for it yet. */
    public void reset() {
        retained = false;
        retainTime = 0;
        billBack = NONE;
        billBackTime = 0;
        consigneeName = phone = province = city = area = address = null;
    }
}
