// Backend stand-in: the quote worked out for one RZ application (credit amount, fee rate, terms and rates).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class RzQuote {

    public final String applicationId;
    public final int insurerCode;
    /** The premium financed. */
    public final int creditAmount;
    /** The service fee rate on the amount. */
    public final double service;
    /** Term in months → monthly rate, in the order offered. */
    public final Map<Integer, Double> terms = new LinkedHashMap<>();
    public final long submitTime;
    /** When the offer was made (0 while awaiting the quote). */
    public long quoteTime;

    public RzQuote(String applicationId, int insurerCode, int creditAmount, double service, long submitTime) {
        this.applicationId = applicationId;
        this.insurerCode = insurerCode;
        this.creditAmount = creditAmount;
        this.service = service;
        this.submitTime = submitTime;
    }
}
