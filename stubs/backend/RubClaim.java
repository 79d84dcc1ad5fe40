// Backend stand-in: one "minor scrape" rent-reduction claim (the uploaded photos and the coupon it earned).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class RubClaim {

    public final long time;
    /** Part name → photo bytes. */
    public final Map<String, byte[]> photos = new LinkedHashMap<>();
    public final long couponId;

    public RubClaim(Map<String, byte[]> photos, long couponId) {
        this.time = System.currentTimeMillis();
        this.photos.putAll(photos);
        this.couponId = couponId;
    }
}
