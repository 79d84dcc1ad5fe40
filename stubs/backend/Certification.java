// Backend stand-in: what one user submitted for certification (details, stored images, review times).
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Guarded by the lock of {@link BackendState}; the step statuses themselves are in {@link User#auth}. */
public class Certification {

    // real name, from the ID card
    public String realName;
    public String idNo;
    public String sex;
    public String birthday;
    public String nation;
    public String country;
    public String address;
    public String limitDate;

    public String email;

    // the HZ policy
    public String policyCompany;
    public int policyCompanyCode;
    public String policyNo;

    /** Uploaded files: the app's part name (IdcarPic, drivingLeftPic, policyPic …) → the path this server serves it at. */
    public final Map<String, String> files = new LinkedHashMap<>();
    /** Steps under review → when they were submitted. */
    public final Map<String, Long> submitted = new HashMap<>();
    /** A card whose binding was started (SMS code issued) and not yet confirmed. */
    public BankCard cardRequest;
}
