// Backend stand-in: contract handlers (templates with their PDFs, signing pages and their confirmation, contract lookup).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An application (HZ or RZ) opens a contract with a signing page on this server; confirming on that page signs
 * it, and only then does the order join the user's orders (awaiting review, see {@link Reviews}).
 */
public class ContractApi {

    public static final String MODUL_HZ = "1";
    public static final String MODUL_RZ = "2";
    public static final String SIGN_PATH = "/api/contract/sign";
    public static final String HZ_CONTRACT = "保单售后回租融资租赁协议";
    public static final String RZ_CONTRACT = "保单融资租赁协议";

    /** One contract template and the PDF this server serves for it. */
    static class Template {
        final int id;
        final String code;
        final String modul;
        final String name;
        final String title;

        Template(int id, String code, String modul, String name, String title) {
            this.id = id;
            this.code = code;
            this.modul = modul;
            this.name = name;
            this.title = title;
        }

        String pdfPath() {
            return "/files/contracts/" + code + ".pdf";
        }
    }

    static final List<Template> TEMPLATES = Collections.unmodifiableList(Arrays.asList(
            new Template(1, "HZ001", MODUL_HZ, "保单售后回租融资租赁协议", "Policy Sale and Leaseback Agreement"),
            new Template(2, "HZ002", MODUL_HZ, "保单转让及回购确认书", "Policy Transfer and Buy-back Confirmation"),
            new Template(3, "RZ001", MODUL_RZ, "保单融资租赁协议", "Policy Finance Lease Agreement"),
            new Template(4, "RZ002", MODUL_RZ, "租金代扣授权书", "Rent Direct Debit Authorization")));

    private static final String TEMPLATE_TIME = BackendState.dateTime(System.currentTimeMillis());

    public static void register(BackendServer s) {
        for (Template t : TEMPLATES) {
            s.serve(t.pdfPath(), "application/pdf", Pdf.onePage(t.title, "Template " + t.code,
                    "Party A: the lessor (this platform)", "Party B: the lessee (the policy holder)",
                    "The figures of each order are set out in its signed contract."));
        }
        s.route("/api/contract/queryContractTemplate", ContractApi::templates);
        s.route("/api/contract/findContractById", ContractApi::findContract);
        s.route(SIGN_PATH, r -> sign(s, r));
    }

    static List<Template> templates(String modul) {
        List<Template> list = new ArrayList<>();
        for (Template t : TEMPLATES) {
            if (t.modul.equals(modul)) {
                list.add(t);
            }
        }
        return list;
    }

    static Object templates(Req r) throws Refusal {
        String modul = r.require("modul", "模块不能为空");
        JSONArray list = new JSONArray();
        for (Template t : templates(modul)) {
            JSONObject o = ApiSupport.orderedObject();
            o.put("id", t.id);
            o.put("code", t.code);
            o.put("modul", t.modul);
            o.put("name", t.name);
            o.put("h5Url", r.url(t.pdfPath()));
            o.put("filePath", t.pdfPath());
            o.put("companyLocationMode", 1);
            o.put("companySignKey", "甲方（盖章）");
            o.put("companySignPage", null);
            o.put("companySignX", null);
            o.put("companySignY", null);
            o.put("customerLocationMode", 1);
            o.put("customerSignKey", "乙方（签字）");
            o.put("customerSignPage", null);
            o.put("customerSignX", null);
            o.put("customerSignY", null);
            o.put("isDel", 0);
            o.put("createTime", TEMPLATE_TIME);
            o.put("modifyTime", TEMPLATE_TIME);
            list.add(o);
        }
        return list;
    }

    /** The template codes of an application: every template of the module, and no other. */
    static String checkCodes(String codes, String modul) throws Refusal {
        Set<String> sent = new LinkedHashSet<>();
        for (String c : (codes == null ? "" : codes).split(",")) {
            if (!c.trim().isEmpty()) {
                sent.add(c.trim());
            }
        }
        Set<String> needed = new LinkedHashSet<>();
        for (Template t : templates(modul)) {
            needed.add(t.code);
        }
        if (!sent.equals(needed)) {
            throw Refusal.refused("协议列表获取失败");
        }
        return String.join(",", sent);
    }

    /** A new contract number. */
    static String newId(BackendState st) {
        return ApiSupport.number(st, "CT");
    }

    /**
     * Opens the contract of a new order: voids the user's unsigned contract of the same kind, serves the signing
     * and viewing pages, and returns the contract.
     */
    static Contract open(BackendServer s, Req r, User u, LeaseOrder o, String name, String codes) {
        BackendState st = r.state();
        for (Contract c : u.contracts) {
            if (!c.signed && !c.voided && c.kind().equals(o.kind)) {
                c.voided = true;
                s.page(c.signPath, c.name, "<p>该合同已失效，请重新申请。</p>");
            }
        }
        o.schedule(st.now());
        Contract c = new Contract(o.contractId, name, codes, ApiSupport.token(), o, st.now());
        u.contracts.add(c);
        s.page(c.signPath, c.name, terms(r, u, c) + signForm(u, c));
        s.page(c.viewPath, c.name, terms(r, u, c) + "<p>签署状态：待签署</p>");
        return c;
    }

    /** The signing page's URL (it carries the contract's secret and the user). */
    static String signUrl(Req r, User u, Contract c) {
        return r.url(c.signPath) + "?signNo=" + c.signNo + "&userId=" + u.id;
    }

    static Object sign(BackendServer s, Req r) throws Refusal {
        String signNo = r.require("signNo", "合同不存在");
        BackendState st = r.state();
        User u = st.userById(r.field("userId"));
        Contract c = null;
        if (u != null) {
            for (Contract candidate : u.contracts) {
                if (candidate.signNo.equals(signNo)) {
                    c = candidate;
                }
            }
        }
        if (c == null) {
            throw Refusal.refused("合同不存在");
        }
        if (c.voided) {
            throw Refusal.refused("合同已失效，请重新申请");
        }
        if (c.signed) {
            throw Refusal.refused("合同已签署");
        }
        long now = st.now();
        LeaseOrder o = c.order;
        c.signed = true;
        o.signTime = now;
        o.refreshStatus(now);
        u.orders.add(o);
        if (!o.hz()) {
            for (RzApplication a : u.rzApplications) {
                if (a.id.equals(o.applyInfoId)) {
                    a.orderNo = o.orderNo;
                }
            }
        }
        s.page(c.signPath, c.name, terms(r, u, c) + "<p>合同已签署。</p>");
        s.page(c.viewPath, c.name, terms(r, u, c) + "<p>签署状态：已签署（" + BackendState.dateTime(now) + "）</p>");
        JSONObject d = ApiSupport.orderedObject();
        d.put("orderNo", o.orderNo);
        d.put("contractId", c.id);
        return new BackendServer.Reply(d, "签署成功");
    }

    static Object findContract(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        String id = r.require("contractId", "合同不存在");
        String type = r.field("type");
        for (Contract c : u.contracts) {
            if (c.id.equals(id) && (type == null || type.trim().isEmpty() || c.kind().equalsIgnoreCase(type.trim()))) {
                JSONObject d = ApiSupport.orderedObject();
                d.put("signUrl", r.url(c.viewPath));
                d.put("contractName", c.name);
                return d;
            }
        }
        throw Refusal.refused("合同不存在");
    }

    // ---- pages ----

    private static String terms(Req r, User u, Contract c) {
        LeaseOrder o = c.order;
        Certification cert = u.cert;
        String rate = BigDecimal.valueOf(o.rate).stripTrailingZeros().toPlainString(); // 0.0005, not 5.0E-4
        StringBuilder b = new StringBuilder();
        b.append("<p>合同编号：").append(ApiSupport.html(c.id)).append("<br>订单号：").append(ApiSupport.html(o.orderNo))
                .append("</p><p>甲方（出租人）：本平台<br>乙方（承租人）：").append(ApiSupport.html(cert.realName))
                .append("（身份证号：").append(ApiSupport.html(cert.idNo)).append("）</p>");
        if (o.hz()) {
            b.append("<p>乙方将其持有的").append(ApiSupport.html(cert.policyCompany)).append("保单（保单号：")
                    .append(ApiSupport.html(cert.policyNo)).append("）转让予甲方并售后回租，期满由乙方回购。</p>")
                    .append("<p>转让价款：").append(ApiSupport.money(o.principal)).append("元；服务费：")
                    .append(ApiSupport.money(o.fee)).append("元（放款时扣除）；回租期限：").append(o.term)
                    .append("天；日利率：").append(rate).append("；利息：").append(ApiSupport.money(o.interestTotal()))
                    .append("元。</p>");
        } else {
            b.append("<p>甲方为乙方垫付车辆保险保费，乙方按月向甲方支付租金。</p><p>融资金额：")
                    .append(ApiSupport.money(o.principal)).append("元；租赁期限：").append(o.term).append("个月；月利率：")
                    .append(rate).append("；服务费：").append(ApiSupport.money(o.fee)).append("元（随首期租金支付）。</p>");
        }
        b.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\"><tr><th>期数</th><th>应付日</th><th>本金</th>"
                + "<th>利息</th><th>应付金额</th></tr>");
        for (Stage stage : o.stages) {
            b.append("<tr><td>").append(stage.number).append("</td><td>").append(BackendState.date(stage.dueTime))
                    .append("</td><td>").append(ApiSupport.money(stage.principal)).append("</td><td>")
                    .append(ApiSupport.money(stage.interest)).append("</td><td>")
                    .append(ApiSupport.money(stage.amount() + stage.fee)).append("</td></tr>");
        }
        b.append("</table><p>各期应付日以订单审核通过（放款）之日起算。逾期按未付金额每日")
                .append(LeaseOrder.OVERDUE_RATE * 1000).append("‰收取逾期费用。</p><p>本合同包含：");
        for (String code : c.templateCodes.split(",")) {
            for (Template t : TEMPLATES) {
                if (t.code.equals(code)) {
                    b.append("<br><a href=\"").append(ApiSupport.html(r.url(t.pdfPath()))).append("\">《")
                            .append(ApiSupport.html(t.name)).append("》</a>");
                }
            }
        }
        return b.append("</p>").toString();
    }

    private static String signForm(User u, Contract c) {
        String fields = "signNo=" + c.signNo + "&userId=" + u.id;
        return "<p id=\"msg\"></p><button id=\"btn\" onclick=\"doSign()\">确认签署</button>"
                + "<noscript><form method=\"post\" action=\"" + SIGN_PATH + "\">"
                + "<input type=\"hidden\" name=\"signNo\" value=\"" + c.signNo + "\">"
                + "<input type=\"hidden\" name=\"userId\" value=\"" + u.id + "\">"
                + "<input type=\"submit\" value=\"确认签署\"></form></noscript>"
                + "<script>function doSign(){var b=document.getElementById('btn');b.disabled=true;"
                + "var x=new XMLHttpRequest();x.open('POST','" + SIGN_PATH + "',true);"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){var j={};try{j=JSON.parse(x.responseText);}catch(e){}"
                + "document.getElementById('msg').innerText=j.msg||'';"
                + "if(window.obj){if(j.code==200){window.obj.SignFinish('1');}window.obj.sureClosePage(x.responseText);}"
                + "if(j.code!=200){b.disabled=false;}};"
                + "x.onerror=function(){document.getElementById('msg').innerText='网络错误，请重试';b.disabled=false;};"
                + "x.send('" + fields + "');}</script>";
    }
}
