// Backend stand-in: a refused request; becomes the envelope {"code":code,"msg":msg,"data":null}.
package backend;

public class Refusal extends Exception {

    /** The code for a refused input. */
    public static final int REFUSED = 500;
    /** The code the app reads as "the session is not valid". */
    public static final int SESSION_INVALID = 20001;

    private final int code;

    public Refusal(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /** A refused input (code 500) with the message the app shows. */
    public static Refusal refused(String msg) {
        return new Refusal(REFUSED, msg);
    }

    public int code() {
        return code;
    }
}
