// Backend stand-in: RZ finance-lease handlers (liabilities, quote requests and offers, order creation).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A quote request is priced from the liabilities chosen and the insurer: the premium (base premiums times the
 * insurer's factor, rounded up to 100) is the credit amount. The offer is made once the request has been reviewed.
 */
public class RzApi {

    /** Service fee rate on the amount financed. */
    public static final double SERVICE = 0.015;
    /** Terms offered (months → monthly rate); amounts below LONG_TERMS_FROM get the first term only. */
    public static final int[] TERMS = {6, 9, 12};
    public static final double[] RATES = {0.006, 0.0065, 0.007};
    public static final int LONG_TERMS_FROM = 3000;

    public static void register(BackendServer s) {
        s.route("/api/rzApply/queryMainList", RzApi::mainList);
        s.route("/api/rzApply/saveRzApplyInfo", RzApi::save);
        s.route("/api/rzApply/findRzApplyInfo", RzApi::find);
        s.route("/api/rz/creatRzOrder", r -> createOrder(s, r));
    }

    static Object mainList(Req r) {
        JSONArray data = new JSONArray();
        data.add(liabilities(Insurers.BASIC));
        data.add(liabilities(Insurers.ADDITIONAL));
        return data;
    }

    private static JSONArray liabilities(List<Insurers.Liability> list) {
        JSONArray array = new JSONArray();
        for (Insurers.Liability l : list) {
            JSONObject o = ApiSupport.orderedObject();
            o.put("value", l.value);
            o.put("label", l.label);
            array.add(o);
        }
        return array;
    }

    /** The user's application that has no order yet, or null. */
    static RzApplication open(User u) {
        for (RzApplication a : u.rzApplications) {
            if (a.orderNo == null) {
                return a;
            }
        }
        return null;
    }

    static Object save(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        if (!u.allDone(CertApi.RZ_STEPS)) {
            throw Refusal.refused("请先完成保单融资租赁认证");
        }
        if (open(u) != null) {
            throw Refusal.refused("您已提交过申请，请勿重复提交");
        }
        String plate = r.require("carNumber", "请输入车牌号码").toUpperCase().replace(" ", "");
        if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
            throw Refusal.refused("车牌号码有误");
        }
        String vin = r.require("carSelfNumber", "请输入车架号码").toUpperCase().replace(" ", "");
        if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) {
            throw Refusal.refused("车架号码有误");
        }
        String engine = r.require("carEngineNumber", "请输入发动机号码").toUpperCase().replace(" ", "");
        if (!engine.matches("[A-Z0-9-]{4,20}")) {
            throw Refusal.refused("发动机号码有误");
        }
        List<Insurers.Liability> basic = Insurers.pick(Insurers.BASIC, r.field("insuranceMain"), "基本险有误");
        if (basic.isEmpty()) {
            throw Refusal.refused("请选择基本险");
        }
        List<Insurers.Liability> additional = Insurers.pick(Insurers.ADDITIONAL, r.field("insuranceAddition"), "附加险有误");
        Insurers.Insurer insurer;
        try {
            insurer = Insurers.byCode(Integer.parseInt(r.require("insurerId", "请选择保险公司")));
        } catch (NumberFormatException e) {
            insurer = null;
        }
        if (insurer == null) {
            throw Refusal.refused("请选择保险公司");
        }
        int premium = 0;
        for (Insurers.Liability l : basic) {
            premium += l.premium;
        }
        for (Insurers.Liability l : additional) {
            premium += l.premium;
        }
        int credit = (int) (Math.ceil(premium * insurer.rzFactor / 100) * 100);
        BackendState st = r.state();
        RzApplication a = new RzApplication(String.valueOf(st.nextId()));
        a.form.put("carNumber", plate);
        a.form.put("carSelfNumber", vin);
        a.form.put("carEngineNumber", engine);
        a.form.put("insuranceMain", join(basic));
        a.form.put("insuranceAddition", join(additional));
        a.form.put("insurerId", String.valueOf(insurer.code));
        RzQuote q = new RzQuote(a.id, insurer.code, credit, SERVICE, st.now());
        for (int i = 0; i < TERMS.length; i++) {
            if (i == 0 || credit >= LONG_TERMS_FROM) {
                q.terms.put(TERMS[i], RATES[i]);
            }
        }
        u.rzApplications.add(a);
        u.rzQuotes.put(a.id, q);
        return new BackendServer.Reply(null, "申请已提交，请等待报价");
    }

    private static String join(List<Insurers.Liability> list) {
        StringBuilder b = new StringBuilder();
        for (Insurers.Liability l : list) {
            b.append(b.length() > 0 ? "," : "").append(l.value);
        }
        return b.toString();
    }

    static Object find(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        RzApplication a = open(u);
        if (a == null) {
            throw Refusal.refused("暂无报价信息");
        }
        if (!a.quoted) {
            throw Refusal.refused("报价中，请耐心等待");
        }
        RzQuote q = u.rzQuotes.get(a.id);
        JSONArray parameters = new JSONArray();
        for (Map.Entry<Integer, Double> t : q.terms.entrySet()) {
            JSONObject p = ApiSupport.orderedObject();
            p.put("date", String.valueOf(t.getKey()));
            p.put("interest", t.getValue());
            parameters.add(p);
        }
        JSONObject d = ApiSupport.orderedObject();
        d.put("id", a.id);
        d.put("userId", Integer.parseInt(u.id));
        d.put("carNumber", a.form.get("carNumber"));
        d.put("carSelfNumber", a.form.get("carSelfNumber"));
        d.put("carEngineNumber", a.form.get("carEngineNumber"));
        d.put("insuranceMain", a.form.get("insuranceMain"));
        d.put("insuranceAddition", a.form.get("insuranceAddition"));
        d.put("creditAmount", q.creditAmount);
        d.put("service", q.service);
        d.put("status", 1);
        d.put("isDel", 0);
        d.put("createTime", BackendState.dateTime(q.submitTime));
        d.put("checkTime", BackendState.dateTime(q.quoteTime));
        d.put("modifyTime", BackendState.dateTime(q.quoteTime));
        d.put("parameters", parameters);
        return d;
    }

    static Object createOrder(BackendServer s, Req r) throws Refusal {
        User u = ApiSupport.user(r);
        String id = r.require("applyInfoId", "申请不存在");
        RzApplication a = null;
        for (RzApplication candidate : u.rzApplications) {
            if (candidate.id.equals(id)) {
                a = candidate;
            }
        }
        if (a == null) {
            throw Refusal.refused("申请不存在");
        }
        if (a.orderNo != null) {
            throw Refusal.refused("该申请已生成订单");
        }
        if (!a.quoted) {
            throw Refusal.refused("报价中，请耐心等待");
        }
        RzQuote q = u.rzQuotes.get(a.id);
        double amount = Money.parse(r.require("loanAmount", "金额不能为空"), "金额有误");
        if (amount <= 0 || amount != Math.rint(amount)) {
            throw Refusal.refused("金额有误");
        }
        if (amount > q.creditAmount) {
            throw Refusal.refused("金额超出授信额度");
        }
        Double rate = null;
        int months = 0;
        try {
            months = Integer.parseInt(r.require("stageCount", "请选择期数").trim());
            rate = q.terms.get(months);
        } catch (NumberFormatException e) {
            rate = null;
        }
        if (rate == null) {
            throw Refusal.refused("请选择期数");
        }
        String codes = ContractApi.checkCodes(r.field("code"), ContractApi.MODUL_RZ);
        BackendState st = r.state();
        LeaseOrder o = new LeaseOrder(Order.RZ, ApiSupport.number(st, "RZ"), amount, months, rate,
                Money.round(q.service * amount), a.id, ContractApi.newId(st));
        Contract c = ContractApi.open(s, r, u, o, ContractApi.RZ_CONTRACT, codes);
        JSONObject d = ApiSupport.orderedObject();
        d.put("signUrl", ContractApi.signUrl(r, u, c));
        d.put("contractName", c.name);
        return new BackendServer.Reply(d, "申请成功，请签署合同");
    }
}
