// Backend stand-in: one RZ car-insurance application (quote request) of a user.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class RzApplication {

    public final String id;
    /** The fields the app sent with the application. */
    public final Map<String, String> form = new LinkedHashMap<>();
    /** Set once the application has been quoted (an offer the user can take). */
    public boolean quoted;
    /** The order created from this application, or null while there is none. */
    public String orderNo;

    public RzApplication(String id) {
        this.id = id;
    }
}
