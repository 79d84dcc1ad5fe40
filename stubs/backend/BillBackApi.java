// Backend stand-in: paper-policy handlers (status, retention in custody, mail-back of the policy held for HZ).
package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * The paper policy a user mailed in for HZ is held while HZ orders run. Once the user has HZ orders and all of
 * them are completed, the user may have it retained in custody or mailed back; a mail-back is sent after review
 * ({@link Reviews}).
 */
public class BillBackApi {

    /** The app's isRetained: not eligible, retained, not retained. */
    public static final int RETAIN_NONE = 0;
    public static final int RETAINED = 1;
    public static final int NOT_RETAINED = 2;
    /** The app's status for a policy that may be mailed back. */
    public static final int NOT_SENT = 4;

    public static void register(BackendServer s) {
        s.route("/api/billBack/queryUserPolicyBack", BillBackApi::query);
        s.route("/api/billBack/hzOrderRetain", BillBackApi::retain);
        s.route("/api/billBack/hzOrderBillBack", BillBackApi::billBack);
    }

    /** The policy is held, and the user has HZ orders, all completed. */
    static boolean eligible(User u) {
        if (!u.done(User.POLICY_MAIL)) {
            return false;
        }
        boolean any = false;
        for (Order o : u.orders) {
            if (Order.HZ.equals(o.kind)) {
                if (o.orderStatus != 5 && o.orderStatus != 7) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }

    static Object query(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        PaperPolicy p = u.paperPolicy;
        boolean eligible = eligible(u);
        JSONObject rec = ApiSupport.orderedObject();
        rec.put("isRetained", p.retained ? RETAINED : eligible || p.billBack != PaperPolicy.NONE ? NOT_RETAINED : RETAIN_NONE);
        rec.put("status", p.billBack != PaperPolicy.NONE ? p.billBack : eligible && !p.retained ? NOT_SENT : PaperPolicy.NONE);
        JSONObject d = ApiSupport.orderedObject();
        boolean sent = p.billBack == PaperPolicy.SENT;
        d.put("userNoBillBack", sent ? null : rec);
        d.put("userPolicyBack", sent ? rec : null);
        return d;
    }

    static Object retain(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        PaperPolicy p = u.paperPolicy;
        if (p.retained) {
            throw Refusal.refused("保单已留存");
        }
        if (p.billBack != PaperPolicy.NONE) {
            throw Refusal.refused("您已申请保单回递");
        }
        if (!eligible(u)) {
            throw Refusal.refused("您暂无可留存的保单");
        }
        p.retained = true;
        p.retainTime = r.state().now();
        return new BackendServer.Reply(null, "申请留存成功");
    }

    static Object billBack(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        PaperPolicy p = u.paperPolicy;
        if (p.retained) {
            throw Refusal.refused("保单已留存");
        }
        if (p.billBack == PaperPolicy.WAITING) {
            throw Refusal.refused("您已申请保单回递，请耐心等待");
        }
        if (p.billBack == PaperPolicy.SENT) {
            throw Refusal.refused("保单已回递");
        }
        if (!eligible(u)) {
            throw Refusal.refused("您暂无可回递的保单");
        }
        String name = r.require("consigneeName", "请输入收件人");
        String phone = r.require("phone", "请输入手机号码").replace(" ", "");
        if (!phone.matches("1\\d{10}")) {
            throw Refusal.refused("请输入正确的手机号码");
        }
        String province = r.require("province", "请选择所在地区");
        String city = r.require("city", "请选择所在地区");
        String area = r.require("area", "请选择所在地区");
        String address = r.require("adress", "请输入详细地址");
        p.consigneeName = name;
        p.phone = phone;
        p.province = province;
        p.city = city;
        p.area = area;
        p.address = address;
        p.billBack = PaperPolicy.WAITING;
        p.billBackTime = r.state().now();
        return new BackendServer.Reply(null, "申请回递成功");
    }
}
