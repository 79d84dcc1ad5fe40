// Backend stand-in: service-tab handlers (limited-time activity, rent-reduction photo claims, coupons).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceApi {

    public static final String ACTIVITY_PAGE = "/pages/activity.html";
    public static final String COUPON_RULES_PAGE = "/pages/coupon-rules.html";
    /** At most this many photos per rent-reduction claim. */
    public static final int MAX_RUB_PHOTOS = 4;

    public static void register(BackendServer s) {
        s.page(ACTIVITY_PAGE, "限时活动",
                "<p>活动期间完成保单售后回租或保单融资租赁，即可参与抽奖。</p>"
                        + "<button onclick=\"share()\">分享给好友</button>"
                        + "<script>function share(){var d={data:{titile:'限时活动',describe:'邀请好友一起参与限时活动',"
                        + "url:location.href}};if(window.obj&&window.obj.shareBtn){window.obj.shareBtn(JSON.stringify(d));}}"
                        + "</script>");
        s.page(COUPON_RULES_PAGE, "使用规则",
                "<p>一、上传车辆小剐小蹭照片（最多4张）即可获得租金减免券。</p>"
                        + "<p>二、租金减免券可在支付保单融资租赁租金时抵扣，每期限用一张。</p>"
                        + "<p>三、租金减免券须在到期时间前使用，过期作废，已使用的券不可再次使用。</p>");

        s.route("/api/activity/isWining", ServiceApi::isWining);
        s.route("/api/getCouponsRules", r -> {
            JSONObject data = new JSONObject(true);
            data.put("url", r.url(COUPON_RULES_PAGE));
            return data;
        });
        s.route("/api/activity/activityRub", ServiceApi::activityRub);
        s.route("/api/couponList", ServiceApi::couponList);
    }

    static Object isWining(Req r) {
        BackendState st = r.state();
        JSONObject data = new JSONObject(true);
        data.put("isActive", st.activityActive() ? "1" : "0");
        data.put("url", r.url(st.activityUrl()));
        data.put("winingTime", st.activityTime());
        return data;
    }

    static Object activityRub(Req r) throws Refusal {
        User u = r.user();
        Map<String, byte[]> photos = new LinkedHashMap<>();
        for (Map.Entry<String, byte[]> e : r.files().entrySet()) {
            if (e.getValue().length > 0) {
                photos.put(e.getKey(), e.getValue());
            }
        }
        if (photos.isEmpty()) {
            throw Refusal.refused("请上传图片");
        }
        if (photos.size() > MAX_RUB_PHOTOS) {
            throw Refusal.refused("最多上传" + MAX_RUB_PHOTOS + "张图片");
        }
        BackendState st = r.state();
        double amount = st.rubCouponAmount();
        Coupon c = st.grantCoupon(u, "小剐小蹭租金减免券", "支付租金时可抵扣" + money(amount) + "元",
                amount, st.rubCouponDays());
        u.rubClaims.add(new RubClaim(photos, c.id));
        return new BackendServer.Reply(null, "上传成功，租金减免券已发放");
    }

    static Object couponList(Req r) throws Refusal {
        User u = r.user();
        long now = r.state().now();
        List<Coupon> coupons = u.coupons;
        JSONArray data = new JSONArray();
        for (int i = coupons.size() - 1; i >= 0; i--) {
            Coupon c = coupons.get(i);
            JSONObject o = new JSONObject(true);
            o.put("id", c.id);
            o.put("name", c.name);
            o.put("remark", c.remark);
            o.put("amount", c.amount);
            o.put("invalidTime", BackendState.date(c.invalidTime));
            o.put("isInvalid", c.isInvalid(now));
            data.add(o);
        }
        return data;
    }

    private static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format("%.2f", amount);
    }
}
