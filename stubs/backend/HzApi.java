// Backend stand-in: HZ sale-leaseback application handlers (credit line and terms from the certified policy, order apply).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class HzApi {

    /** Service charge on the amount: terms up to 15 days, and longer terms. */
    public static final double FEE_SHORT = 0.04;
    public static final double FEE_LONG = 0.08;
    public static final int FEE_SHORT_DAYS = 15;
    /** The terms offered, in days. */
    public static final int[] TERMS = {7, 15, 30, 60, 90};
    public static final int MIN_AMOUNT = 1000;
    public static final int AMOUNT_STEP = 100;

    public static void register(BackendServer s) {
        s.route("/api/hz/queryUserCreditLineAndSupportLoanTerm", HzApi::creditLine);
        s.route("/api/hz/hzOrderApply", r -> apply(s, r));
    }

    /** The insurer of the user's certified policy; refused while the policy is not certified. */
    static Insurers.Insurer insurer(User u) throws Refusal {
        if (u.pending(User.POLICY)) {
            throw Refusal.refused("保单认证中，请耐心等待");
        }
        Insurers.Insurer insurer = u.done(User.POLICY) ? Insurers.byCode(u.cert.policyCompanyCode) : null;
        if (insurer == null) {
            throw Refusal.refused("请先完成保单认证");
        }
        return insurer;
    }

    /** The policy's credit line less the principal still owed on the user's HZ orders. */
    static int limit(User u, Insurers.Insurer insurer) {
        double owed = 0;
        for (Order o : u.orders) {
            if (o instanceof LeaseOrder && ((LeaseOrder) o).hz() && o.orderStatus != 5 && o.orderStatus != 7) {
                LeaseOrder lo = (LeaseOrder) o;
                if (!lo.approved()) {
                    owed += lo.principal;
                } else {
                    for (Stage stage : lo.unpaid()) {
                        owed += stage.principal;
                    }
                }
            }
        }
        return (int) Math.max(0, Math.floor((insurer.hzLimit - owed) / AMOUNT_STEP) * AMOUNT_STEP);
    }

    static double feeRate(int days) {
        return days > FEE_SHORT_DAYS ? FEE_LONG : FEE_SHORT;
    }

    static Object creditLine(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        Insurers.Insurer insurer = insurer(u);
        JSONArray terms = new JSONArray();
        for (int t : TERMS) {
            terms.add(String.valueOf(t));
        }
        JSONObject d = ApiSupport.orderedObject();
        d.put("hzSericeCharge4", FEE_SHORT);
        d.put("hzSericeCharge8", FEE_LONG);
        d.put("supportLoanTerm", terms);
        d.put("userPolicyLimit", limit(u, insurer));
        d.put("hzDailyInterest", java.math.BigDecimal.valueOf(insurer.hzDailyInterest).stripTrailingZeros().toPlainString());
        return d;
    }

    static Object apply(BackendServer s, Req r) throws Refusal {
        User u = ApiSupport.user(r);
        if (!u.allDone(CertApi.HZ_STEPS)) {
            throw Refusal.refused("请先完成保单售后回租认证");
        }
        Insurers.Insurer insurer = insurer(u);
        double amount = Money.parse(r.require("loanAmount", "请输入金额"), "请输入正确的金额");
        if (amount != Math.rint(amount)) {
            throw Refusal.refused("请输入100的整数倍");
        }
        if (amount < MIN_AMOUNT) {
            throw Refusal.refused("输入金额不能小于" + MIN_AMOUNT);
        }
        if (((long) amount) % AMOUNT_STEP != 0) {
            throw Refusal.refused("请输入100的整数倍");
        }
        if (amount > limit(u, insurer)) {
            throw Refusal.refused("输入金额不能大于授信额度");
        }
        int days = 0;
        String term = r.require("loanTerm", "请选择天数");
        for (int t : TERMS) {
            if (String.valueOf(t).equals(term)) {
                days = t;
            }
        }
        if (days == 0) {
            throw Refusal.refused("请选择天数");
        }
        String codes = ContractApi.checkCodes(r.field("code"), ContractApi.MODUL_HZ);
        BackendState st = r.state();
        double fee = Money.round(feeRate(days) * amount);
        LeaseOrder o = new LeaseOrder(Order.HZ, ApiSupport.number(st, "HZ"), amount, days, insurer.hzDailyInterest,
                fee, null, ContractApi.newId(st));
        Contract c = ContractApi.open(s, r, u, o, ContractApi.HZ_CONTRACT, codes);
        JSONObject d = ApiSupport.orderedObject();
        d.put("signUrl", ContractApi.signUrl(r, u, c));
        d.put("contractName", c.name);
        return new BackendServer.Reply(d, "申请成功，请签署合同");
    }
}
