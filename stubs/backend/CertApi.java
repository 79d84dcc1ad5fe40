// Backend stand-in: certification handlers (real name, email, driving licence, bank card, policy, mailed policy, vehicle).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

/**
 * Real name, email, driving licence and bank card pass on submission; the policy, the mailed policy and the
 * vehicle inspection wait for review ({@link Reviews}).
 */
public class CertApi {

    /** Step status the app reads as "not certified". */
    public static final String NOT_STARTED = "10";
    /** SMS type of a card binding's code (with its request number). */
    public static final String SMS_BIND_CARD = "bindCard";

    static final String[] HZ_STEPS = {User.ID, User.EMAIL, User.DRIVING, User.BANK, User.POLICY, User.POLICY_MAIL};
    static final String[] RZ_STEPS = {User.ID, User.EMAIL, User.DRIVING, User.BANK, User.INSURANCE};

    public static void register(BackendServer s) {
        s.route("/api/getUserAuthStatusInfo", CertApi::authStatus);
        s.route("/api/applyRealIdAuth", r -> applyRealId(s, r));
        s.route("/api/getUserBaseAuthInfo", CertApi::baseAuthInfo);
        s.route("/api/applyEmailAuth", CertApi::applyEmail);
        s.route("/api/user/bindCard", CertApi::bindCard);
        s.route("/api/user/bindCardConfirm", CertApi::bindCardConfirm);
        s.route("/api/getUserBankAuthInfo", CertApi::bankAuthInfo);
        s.route("/api/getInsuranceCompany", CertApi::insuranceCompanies);
        s.route("/api/applyPolicyAuth", r -> applyPolicy(s, r));
        s.route("/api/applyPolicyEmsAuth", r -> applyPolicyEms(s, r));
        s.route("/api/applyCarInsuranceAuth", r -> applyCarInsurance(s, r));
        s.route("/api/applyDrivingAuth", r -> applyDriving(s, r));
        s.route("/api/getUserDrivingAuthInfo", CertApi::drivingAuthInfo);
    }

    static String status(User u, String step) {
        String v = u.auth.get(step);
        return v == null ? NOT_STARTED : v;
    }

    /** "30" when every step is done, "20" once one has been started, else "10". */
    static String overall(User u, String[] steps) {
        if (u.allDone(steps)) {
            return User.DONE;
        }
        for (String step : steps) {
            if (u.auth.containsKey(step)) {
                return User.PENDING;
            }
        }
        return NOT_STARTED;
    }

    static Object authStatus(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        JSONObject d = ApiSupport.orderedObject();
        d.put("HZstatus", overall(u, HZ_STEPS));
        d.put("RZstatus", overall(u, RZ_STEPS));
        d.put("idStatus", status(u, User.ID));
        d.put("emailStatus", status(u, User.EMAIL));
        d.put("drivStatus", status(u, User.DRIVING));
        d.put("bankStatus", status(u, User.BANK));
        d.put("plStatus", status(u, User.POLICY));
        d.put("plmStatus", status(u, User.POLICY_MAIL));
        d.put("insuranceStatus", status(u, User.INSURANCE));
        return d;
    }

    // ---- real name ----

    static Object applyRealId(BackendServer s, Req r) throws Refusal {
        User u = ApiSupport.user(r);
        if (u.done(User.ID)) {
            throw Refusal.refused("您已完成实名认证");
        }
        String name = r.require("username", "请完成身份证识别");
        String idNo = r.require("idCarNum", "请完成身份证识别").toUpperCase();
        if (!validIdNo(idNo)) {
            throw Refusal.refused("身份证号码有误");
        }
        String limit = r.field("limitDate");
        if (limit != null && limit.trim().matches("\\d{4}-\\d{2}-\\d{2}")) {
            try {
                if (LocalDate.parse(limit.trim()).isBefore(Money.day(r.state().now()))) {
                    throw Refusal.refused("身份证已过有效期");
                }
            } catch (DateTimeParseException e) {
                throw Refusal.refused("身份证有效期有误");
            }
        }
        byte[] front = ApiSupport.file(r, "IdcarPic", "请上传身份证人像面照片");
        byte[] back = ApiSupport.file(r, "IdcardowPic", "请上传身份证国徽面照片");
        byte[] face = ApiSupport.file(r, "facePic", "请完成活体检测");
        BackendState st = r.state();
        Certification c = u.cert;
        c.realName = name;
        c.idNo = idNo;
        c.sex = r.field("userSex");
        c.birthday = r.field("borthDay");
        c.nation = r.field("userNational");
        c.country = r.field("userCountry");
        c.address = r.field("idAddr");
        c.limitDate = limit;
        c.files.put("IdcarPic", ApiSupport.store(s, st, u, "IdcarPic", front));
        c.files.put("IdcardowPic", ApiSupport.store(s, st, u, "IdcardowPic", back));
        c.files.put("facePic", ApiSupport.store(s, st, u, "facePic", face));
        byte[] faceData = r.files().get("faceData");
        if (faceData != null && faceData.length > 0) {
            c.files.put("faceData", ApiSupport.store(s, st, u, "faceData", faceData));
        }
        u.auth.put(User.ID, User.DONE);
        return new BackendServer.Reply(null, "实名认证成功");
    }

    /** An 18-character resident ID number with a correct check character. */
    static boolean validIdNo(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return checks.charAt(sum % 11) == id.charAt(17);
    }

    static Object baseAuthInfo(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        Certification c = u.cert;
        if (!u.done(User.ID)) {
            throw Refusal.refused("请先完成实名认证");
        }
        JSONObject d = ApiSupport.orderedObject();
        d.put("userRealName", c.realName);
        d.put("idNo", c.idNo);
        d.put("idFrontImg", r.url(c.files.get("IdcarPic")));
        d.put("idBackImg", r.url(c.files.get("IdcardowPic")));
        d.put("liveImg", r.url(c.files.get("facePic")));
        return d;
    }

    // ---- email ----

    static Object applyEmail(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        String email = r.require("email", "请输入邮箱");
        if (!email.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}")) {
            throw Refusal.refused("邮箱输入有误");
        }
        u.cert.email = email;
        u.auth.put(User.EMAIL, User.DONE);
        return new BackendServer.Reply(null, "邮箱认证成功");
    }

    // ---- bank card ----

    static Object bindCard(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        if (!u.done(User.ID)) {
            throw Refusal.refused("请先完成实名认证");
        }
        String cardNo = r.require("cardNo", "请输入银行卡号").replace(" ", "");
        if (!cardNo.matches("\\d{15,19}")) {
            throw Refusal.refused("银行卡号有误");
        }
        String holder = r.require("userName", "开户名不能为空");
        if (!holder.equals(u.cert.realName)) {
            throw Refusal.refused("开户名与实名信息不一致");
        }
        BackendState st = r.state();
        BankCard card = new BankCard(ApiSupport.number(st, "BC"), cardNo, holder, u.phone);
        u.cert.cardRequest = card;
        st.issueSms(u.phone, SMS_BIND_CARD + ":" + card.requestNo);
        JSONObject d = ApiSupport.orderedObject();
        d.put("requestNo", card.requestNo);
        d.put("bankCode", card.bankCode);
        d.put("payChannel", card.payChannel);
        return new BackendServer.Reply(d, "验证码已发送");
    }

    static Object bindCardConfirm(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        String requestNo = r.require("requestNo", "请先获取验证码");
        String code = r.require("validateCode", "请输入验证码");
        BankCard card = u.cert.cardRequest;
        if (card == null || !card.requestNo.equals(requestNo)) {
            throw Refusal.refused("请先获取验证码");
        }
        String cardNo = r.field("cardNo");
        if (cardNo != null && !cardNo.replace(" ", "").equals(card.cardNo)) {
            throw Refusal.refused("银行卡号与获取验证码时不一致");
        }
        BackendState st = r.state();
        if (!st.useSms(card.phone, SMS_BIND_CARD + ":" + requestNo, code.trim())) {
            throw Refusal.refused("验证码错误");
        }
        String bankName = r.field("bankName");
        card.bankName = bankName == null || bankName.trim().isEmpty() ? "银行卡" : bankName.trim();
        String phone = r.field("phone");
        if (phone != null && !phone.trim().isEmpty()) {
            card.phone = phone.replace(" ", "");
        }
        card.bindTime = st.now();
        u.card = card;
        u.cert.cardRequest = null;
        u.auth.put(User.BANK, User.DONE);
        return new BackendServer.Reply(null, "绑卡成功");
    }

    static Object bankAuthInfo(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        if (u.card == null) {
            return null;
        }
        JSONObject d = ApiSupport.orderedObject();
        d.put("bankName", u.card.bankName);
        d.put("bankCardNo", u.card.cardNo);
        return d;
    }

    // ---- insurers and the HZ policy ----

    static Object insuranceCompanies(Req r) {
        JSONArray list = new JSONArray();
        for (Insurers.Insurer insurer : Insurers.INSURERS) {
            JSONObject o = ApiSupport.orderedObject();
            o.put("companyName", insurer.name);
            o.put("companyCode", insurer.code);
            list.add(o);
        }
        return list;
    }

    static Object applyPolicy(BackendServer s, Req r) throws Refusal {
        User u = ApiSupport.user(r);
        if (u.pending(User.POLICY)) {
            throw Refusal.refused("保单认证中，请耐心等待");
        }
        for (Order o : u.orders) {
            if (Order.HZ.equals(o.kind) && o.orderStatus != 5 && o.orderStatus != 7) {
                throw Refusal.refused("您的保单有未完成的订单，暂不能更换");
            }
        }
        Insurers.Insurer insurer = Insurers.byName(r.require("company", "请选择保险公司"));
        if (insurer == null) {
            throw Refusal.refused("请选择保险公司");
        }
        String policyNo = r.require("number", "请输入保险编号");
        byte[] pic = ApiSupport.file(r, "policyPic", "请上传图片");
        BackendState st = r.state();
        Certification c = u.cert;
        c.policyCompany = insurer.name;
        c.policyCompanyCode = insurer.code;
        c.policyNo = policyNo;
        c.files.put("policyPic", ApiSupport.store(s, st, u, "policyPic", pic));
        u.auth.put(User.POLICY, User.PENDING);
        c.submitted.put(User.POLICY, st.now());
        return new BackendServer.Reply(null, "保单已提交，请等待审核");
    }

    static Object applyPolicyEms(BackendServer s, Req r) throws Refusal {
        User u = ApiSupport.user(r);
        if (u.pending(User.POLICY)) {
            throw Refusal.refused("保单认证中...");
        }
        if (!u.done(User.POLICY)) {
            throw Refusal.refused("保单未认证");
        }
        if (u.pending(User.POLICY_MAIL)) {
            throw Refusal.refused("保单邮递中，请耐心等待");
        }
        if (u.done(User.POLICY_MAIL)) {
            throw Refusal.refused("我们已收到您的保单");
        }
        byte[] pic = ApiSupport.file(r, "policyEmsPic", "请上传图片");
        BackendState st = r.state();
        u.cert.files.put("policyEmsPic", ApiSupport.store(s, st, u, "policyEmsPic", pic));
        u.auth.put(User.POLICY_MAIL, User.PENDING);
        u.cert.submitted.put(User.POLICY_MAIL, st.now());
        u.paperPolicy.reset();
        return new BackendServer.Reply(null, "快递单已提交，收到保单后完成认证");
    }

    // ---- vehicle inspection (RZ) and driving licence ----

    static Object applyCarInsurance(BackendServer s, Req r) throws Refusal {
        User u = ApiSupport.user(r);
        if (u.pending(User.INSURANCE)) {
            throw Refusal.refused("验车认证中，请耐心等待");
        }
        String[][] parts = {{"zqjPic", "请上传左前角验车照片"}, {"zhjPic", "请上传左后角验车照片"},
                {"yqjPic", "请上传右前角验车照片"}, {"yhjPic", "请上传右后角验车照片"}};
        byte[][] pics = new byte[parts.length][];
        for (int i = 0; i < parts.length; i++) {
            pics[i] = ApiSupport.file(r, parts[i][0], parts[i][1]);
        }
        BackendState st = r.state();
        for (int i = 0; i < parts.length; i++) {
            u.cert.files.put(parts[i][0], ApiSupport.store(s, st, u, parts[i][0], pics[i]));
        }
        u.auth.put(User.INSURANCE, User.PENDING);
        u.cert.submitted.put(User.INSURANCE, st.now());
        return new BackendServer.Reply(null, "验车照片已提交，请等待审核");
    }

    static Object applyDriving(BackendServer s, Req r) throws Refusal {
        User u = ApiSupport.user(r);
        byte[] left = ApiSupport.file(r, "drivingLeftPic", "请上传行驶证正本照片");
        byte[] right = ApiSupport.file(r, "drivingRightPic", "请上传行驶证副本照片");
        BackendState st = r.state();
        u.cert.files.put("drivingLeftPic", ApiSupport.store(s, st, u, "drivingLeftPic", left));
        u.cert.files.put("drivingRightPic", ApiSupport.store(s, st, u, "drivingRightPic", right));
        u.auth.put(User.DRIVING, User.DONE);
        return new BackendServer.Reply(null, "行驶证认证成功");
    }

    static Object drivingAuthInfo(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        if (!u.done(User.DRIVING)) {
            throw Refusal.refused("请先完成行驶证认证");
        }
        JSONObject d = ApiSupport.orderedObject();
        d.put("drivingLeftImg", r.url(u.cert.files.get("drivingLeftPic")));
        d.put("drivingRightImg", r.url(u.cert.files.get("drivingRightPic")));
        return d;
    }
}
