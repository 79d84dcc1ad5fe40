// Backend stand-in: a user's bank card, being bound or bound (the account payments are drawn from).
package backend;

public class BankCard {

    /** The channel the stand-in settles payments through: its own ledger. */
    public static final String PAY_CHANNEL = "ledger";

    public final String requestNo;
    public final String cardNo;
    public final String holder;
    /** The card's issuer number (its first six digits). */
    public final String bankCode;
    public final String payChannel = PAY_CHANNEL;
    public String bankName;
    /** The phone the card's SMS codes go to. */
    public String phone;
    public long bindTime;

    public BankCard(String requestNo, String cardNo, String holder, String phone) {
        this.requestNo = requestNo;
        this.cardNo = cardNo;
        this.holder = holder;
        this.phone = phone;
        this.bankCode = cardNo.substring(0, 6);
    }

    /** The last four digits, shown in place of the whole number. */
    public String tail() {
        return cardNo.substring(cardNo.length() - 4);
    }
}
