// Backend stand-in: account handlers (login, register, SMS codes, passwords, service phone, agreement pages).
package backend;

import com.alibaba.fastjson.JSONObject;

public class AccountApi {

    public static final String AGREEMENT_PAGE = "/pages/register-agreement.html";
    public static final String HELP_PAGE = "/pages/help-center.html";

    /** SMS types the app sends: registration, and the forgotten-password flow. */
    public static final String SMS_REGISTER = "register";
    public static final String SMS_FIND = "findReg";

    public static void register(BackendServer s) {
        s.page(AGREEMENT_PAGE, "注册协议",
                "<p>一、用户注册时须提供本人真实有效的手机号码，并妥善保管登录密码。</p>"
                        + "<p>二、用户在本平台申请保单售后回租、保单融资租赁等服务时，须如实填写认证信息。</p>"
                        + "<p>三、平台依法保护用户的个人信息，未经用户同意不向第三方提供。</p>"
                        + "<p>四、用户勾选同意即表示已阅读并接受本协议的全部内容。</p>");
        s.page(HELP_PAGE, "帮助中心",
                "<p><b>如何申请保单售后回租？</b> 完成实名、邮箱、行驶证、银行卡和保单认证并邮寄保单后，即可在首页申请。</p>"
                        + "<p><b>如何申请保单融资租赁？</b> 完成认证后在首页提交车险信息，报价后即可下单。</p>"
                        + "<p><b>忘记密码怎么办？</b> 在登录页点击“忘记密码”，通过短信验证码重置。</p>");

        s.route("/api/login", AccountApi::login);
        s.route("/api/helpPhone", AccountApi::helpPhone);
        s.route("/api/register", AccountApi::registerUser);
        s.route("/api/registerAgreement", r -> url(r, AGREEMENT_PAGE));
        s.route("/api/helpCenter", r -> url(r, HELP_PAGE));
        s.route("/api/sms/sendSms", AccountApi::sendSms);
        s.route("/api/sms/verifySms", AccountApi::verifySms);
        s.route("/api/resetPwd", AccountApi::resetPwd);
        s.route("/api/modifyPwd", AccountApi::modifyPwd);
    }

    /** The reply the app reads as UserInfo: the user's id, the session token and the name. */
    static JSONObject sessionData(User u, String token) {
        JSONObject data = new JSONObject(true);
        data.put("userId", u.id);
        data.put("authorization", token);
        data.put("name", u.name);
        return data;
    }

    static Object login(Req r) throws Refusal {
        String phone = r.require("loginName", "请输入手机号码");
        String password = r.require("password", "请输入密码");
        User u = r.state().userByPhone(phone);
        if (u == null) {
            throw Refusal.refused("该手机号未注册");
        }
        if (!u.password.equalsIgnoreCase(password)) {
            throw Refusal.refused("密码错误");
        }
        return new BackendServer.Reply(sessionData(u, r.state().openSession(u)), "登录成功");
    }

    static Object helpPhone(Req r) {
        JSONObject data = new JSONObject(true);
        data.put("phone", r.state().helpPhone());
        return data;
    }

    static Object registerUser(Req r) throws Refusal {
        String phone = phone(r, "loginName");
        String password = r.require("password", "请输入密码");
        String code = r.require("vCode", "请输入验证码");
        BackendState st = r.state();
        if (st.userByPhone(phone) != null) {
            throw Refusal.refused("该手机号已注册");
        }
        if (!st.useSms(phone, SMS_REGISTER, code)) {
            throw Refusal.refused("验证码错误");
        }
        User u = st.addUser(phone, password);
        u.registerCoordinate = r.field("registerCoordinate");
        u.registerAddr = r.field("registerAddr");
        return new BackendServer.Reply(sessionData(u, st.openSession(u)), "注册成功");
    }

    static Object sendSms(Req r) throws Refusal {
        String phone = phone(r, "phone");
        String type = r.require("type", "短信类型不能为空");
        BackendState st = r.state();
        if (SMS_REGISTER.equals(type) && st.userByPhone(phone) != null) {
            throw Refusal.refused("该手机号已注册");
        }
        if (SMS_FIND.equals(type) && st.userByPhone(phone) == null) {
            throw Refusal.refused("该手机号未注册");
        }
        st.issueSms(phone, type);
        return new BackendServer.Reply(null, "验证码已发送");
    }

    static Object verifySms(Req r) throws Refusal {
        String phone = phone(r, "phone");
        String type = r.require("type", "短信类型不能为空");
        String code = r.require("code", "请输入验证码");
        if (!r.state().useSms(phone, type, code)) {
            throw Refusal.refused("验证码错误");
        }
        r.state().markVerified(phone, type);
        return new BackendServer.Reply(null, "验证成功");
    }

    static Object resetPwd(Req r) throws Refusal {
        String phone = phone(r, "loginName");
        String password = r.require("password", "请输入新密码");
        BackendState st = r.state();
        User u = st.userByPhone(phone);
        if (u == null) {
            throw Refusal.refused("该手机号未注册");
        }
        if (!st.takeVerified(phone, SMS_FIND)) {
            throw Refusal.refused("请先完成短信验证");
        }
        u.password = password;
        st.endSessions(u);
        return new BackendServer.Reply(null, "密码重置成功");
    }

    static Object modifyPwd(Req r) throws Refusal {
        User u = r.user();
        String oldPassword = r.require("oldPassword", "请输入原密码");
        String password = r.require("password", "请输入新密码");
        if (!u.password.equalsIgnoreCase(oldPassword)) {
            throw Refusal.refused("原密码错误");
        }
        u.password = password;
        return new BackendServer.Reply(null, "密码修改成功");
    }

    private static Object url(Req r, String page) {
        JSONObject data = new JSONObject(true);
        data.put("url", r.url(page));
        return data;
    }

    /** A mainland mobile number from a body field; refused when missing or malformed. */
    private static String phone(Req r, String key) throws Refusal {
        String phone = r.require(key, "请输入手机号码");
        if (!phone.matches("1\\d{10}")) {
            throw Refusal.refused("请输入正确的手机号码");
        }
        return phone;
    }
}
