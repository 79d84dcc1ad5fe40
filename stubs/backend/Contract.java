// Backend stand-in: the signing contract of one HZ or RZ order (its pages on this server and signing state).
package backend;

/** Guarded by the lock of {@link BackendState}. The order joins the user's orders once the contract is signed. */
public class Contract {

    public final String id;
    public final String name;
    /** The template codes the user agreed to. */
    public final String templateCodes;
    /** The secret the signing page carries. */
    public final String signNo;
    public final LeaseOrder order;
    public final String signPath;
    public final String viewPath;
    public final long createTime;
    public boolean signed;
    /** Replaced by a newer application before it was signed. */
    public boolean voided;

    public Contract(String id, String name, String templateCodes, String signNo, LeaseOrder order, long createTime) {
        this.id = id;
        this.name = name;
        this.templateCodes = templateCodes;
        this.signNo = signNo;
        this.order = order;
        this.createTime = createTime;
        this.signPath = "/contract/sign/" + signNo + ".html";
        this.viewPath = "/contract/view/" + id + ".html";
    }

    public String kind() {
        return order.kind;
    }
}
