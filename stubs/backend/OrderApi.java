// Backend stand-in: order handlers (HZ and RZ order lists and details, amounts due, payments against the bound card).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Amounts are worked out from each order's stages at the moment of the request ({@link LeaseOrder#quote}). A payment
 * is started with an SMS code to the bound card's phone and settles, once confirmed, against the stand-in's ledger.
 */
public class OrderApi {

    public static void register(BackendServer s) {
        s.route("/api/index/getMyOrderInfo", OrderApi::myOrder);

        s.route("/api/hz/queryHzOrderInfoList", OrderApi::hzList);
        s.route("/api/hz/queryHzOrderInfoDetail", OrderApi::hzDetail);
        s.route("/api/hz/hzOrderRePay", r -> hzDue(r, LeaseOrder.PAY_NOW));
        s.route("/api/hz/hzOrderRePayCurrent", r -> hzDue(r, LeaseOrder.PAY_CURRENT));
        s.route("/api/hz/hzOrderRePayAhead", r -> hzDue(r, LeaseOrder.PAY_AHEAD));
        s.route("/api/hz/hzOrderPay", r -> pay(r, Order.HZ));
        s.route("/api/hz/hzOrderPayConfirm", r -> confirm(r, Order.HZ));

        s.route("/api/rz/rzOrderRePayList", OrderApi::rzList);
        s.route("/api/rz/rzOrderRePayDetail", OrderApi::rzDetail);
        s.route("/api/rz/rzOrderRePayCurrent", r -> rzDue(r, LeaseOrder.PAY_CURRENT));
        s.route("/api/rz/rzOrderRePayAhead", r -> rzDue(r, LeaseOrder.PAY_AHEAD));
        s.route("/api/rz/getTickAmount", OrderApi::tickAmount);
        s.route("/api/rz/rzOrderPay", r -> pay(r, Order.RZ));
        s.route("/api/rz/rzOrderPayConfirm", r -> confirm(r, Order.RZ));
    }

    // ---- which tab ----

    /** 1: the user has HZ orders only; 2: RZ orders only; 0: both or none (the screen keeps its page). */
    static Object myOrder(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        boolean hz = !orders(u, Order.HZ).isEmpty();
        boolean rz = !orders(u, Order.RZ).isEmpty();
        JSONObject d = ApiSupport.orderedObject();
        d.put("myOrder", hz && !rz ? 1 : rz && !hz ? 2 : 0);
        return d;
    }

    /** The user's orders of a kind, newest first. */
    static List<LeaseOrder> orders(User u, String kind) {
        List<LeaseOrder> list = new ArrayList<>();
        for (Order o : u.orders) {
            if (o instanceof LeaseOrder && o.kind.equals(kind)) {
                list.add(0, (LeaseOrder) o);
            }
        }
        return list;
    }

    /** One page of a list when the request names a page (currentPage, pageSize), else all of it. */
    static <T> List<T> page(Req r, List<T> all) {
        String p = r.field("currentPage");
        if (p == null) {
            return all;
        }
        int page;
        int size;
        try {
            page = Math.max(1, Integer.parseInt(p.trim()));
            String ps = r.field("pageSize");
            size = ps == null ? 20 : Math.max(1, Integer.parseInt(ps.trim()));
        } catch (NumberFormatException e) {
            return all;
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static LeaseOrder order(Req r, User u, String kind) throws Refusal {
        LeaseOrder o = u.leaseOrder(r.require("orderNo", "订单号不能为空"), kind);
        if (o == null) {
            throw Refusal.refused("订单不存在");
        }
        return o;
    }

    /** An order that can be paid now: approved and not paid off. */
    static LeaseOrder payable(Req r, User u, String kind) throws Refusal {
        LeaseOrder o = order(r, u, kind);
        if (!o.approved()) {
            throw Refusal.refused("订单审核中");
        }
        if (o.paidOff() || o.orderStatus == 7) {
            throw Refusal.refused("订单已完成");
        }
        return o;
    }

    private static String date(long millis) {
        return millis > 0 ? BackendState.date(millis) : "";
    }

    private static String dateTime(long millis) {
        return millis > 0 ? BackendState.dateTime(millis) : null;
    }

    private static int paidCount(LeaseOrder o) {
        return o.stages.size() - o.unpaid().size();
    }

    private static int payStatus(Stage s, long now) {
        return s.paid ? 1 : s.overdue(now) ? 2 : 0;
    }

    // ---- HZ ----

    static Object hzList(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        long now = r.state().now();
        JSONArray list = new JSONArray();
        for (LeaseOrder o : page(r, orders(u, Order.HZ))) {
            Stage cur = o.currentStage();
            Stage shown = cur != null ? cur : o.stages.get(o.stages.size() - 1);
            LeaseOrder.Quote current = o.quote(LeaseOrder.PAY_CURRENT, now);
            JSONObject d = ApiSupport.orderedObject();
            d.put("orderNo", o.orderNo);
            d.put("orderStatus", o.orderStatus);
            d.put("noPayAmount", o.unpaidTotal(now));
            d.put("loanTerm", String.valueOf(o.term));
            d.put("isStage", o.staged() ? 1 : 0);
            d.put("isOverdue", o.overdue(now) ? 1 : 0);
            d.put("overdueDay", o.overdueDays(now));
            d.put("overdueAmount", o.overdueCharge(now));
            d.put("payShouldRepayTime", date(o.lastDueTime()));
            d.put("stageNumber", shown.number);
            d.put("stageHasRefund", paidCount(o));
            d.put("totalAmount", o.paidOff() ? o.paidTotal()
                    : Money.round(o.principal + o.interestTotal() + o.overdueCharge(now)));
            d.put("currentHzOrderAmount", current.total());
            d.put("stageIsOverdue", current.overdueDays > 0 ? 1 : 0);
            d.put("stageOverdueDay", current.overdueDays);
            d.put("stageOverdueAmount", current.charge);
            d.put("stageMonthAmount", shown.amount());
            d.put("payEndTime", date(o.endTime));
            d.put("stagePayShouldRepayTime", date(shown.dueTime));
            d.put("stagePayStartTime", date(shown.startTime));
            list.add(d);
        }
        return list;
    }

    static Object hzDetail(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        LeaseOrder o = order(r, u, Order.HZ);
        long now = r.state().now();
        JSONArray stages = new JSONArray();
        for (Stage s : o.stages) {
            JSONObject d = ApiSupport.orderedObject();
            d.put("stageNumber", s.number);
            d.put("payStatus", payStatus(s, now));
            d.put("loanAmount", s.principal);
            d.put("payShouldRepayTime", date(s.dueTime));
            d.put("payEndTime", date(s.paidTime));
            d.put("monthAmount", s.amount());
            d.put("isStage", o.staged() ? 1 : 0);
            d.put("isOverdue", s.overdue(now) ? 1 : 0);
            d.put("overdueDay", s.overdueDays(now));
            d.put("overdueAmount", s.paid ? s.paidCharge : s.charge(now));
            d.put("stageCurrentCharge", s.interest);
            d.put("serverAmount", s.number == 1 ? o.fee : 0);
            stages.add(d);
        }
        JSONObject d = ApiSupport.orderedObject();
        d.put("orderNo", o.orderNo);
        d.put("orderStatus", o.orderStatus);
        d.put("hasPayAmount", o.paidTotal());
        d.put("noPayAmount", o.unpaidTotal(now));
        d.put("loanTerm", String.valueOf(o.term));
        d.put("isStage", o.staged() ? 1 : 0);
        d.put("isOverdue", o.overdue(now) ? 1 : 0);
        d.put("overdueDay", o.overdueDays(now));
        d.put("rentTime", date(o.startTime));
        d.put("overdueAmount", o.overdueCharge(now));
        d.put("interAmount", o.interestTotal());
        d.put("serverAmount", o.fee);
        d.put("payStartTime", date(o.stages.get(0).startTime));
        d.put("payShouldRepayTime", date(o.lastDueTime()));
        d.put("stageDetailInfoListModelList", stages);
        return d;
    }

    static Object hzDue(Req r, String payType) throws Refusal {
        User u = ApiSupport.user(r);
        LeaseOrder o = payable(r, u, Order.HZ);
        long now = r.state().now();
        LeaseOrder.Quote q = o.quote(payType, now);
        JSONArray stages = new JSONArray();
        for (Stage s : q.stages) {
            stages.add(stageAmount(s, now));
        }
        JSONObject d = ApiSupport.orderedObject();
        d.put("contractId", o.contractId);
        d.put("orderNo", o.orderNo);
        d.put("orderStatus", o.orderStatus);
        d.put("productName", o.productName());
        d.put("currentHzOrderAmount", q.total());
        d.put("loanHzOrderAmount", q.principal);
        d.put("interHzOrderAmount", q.interest);
        d.put("overDueHzOrderAmount", q.charge);
        d.put("overDueHzOrderDay", q.overdueDays);
        d.put("payStartTime", dateTime(q.stages.get(0).startTime));
        d.put("payShouldRepayTime", dateTime(q.stages.get(q.stages.size() - 1).dueTime));
        d.put("stageCount", o.stages.size());
        d.put("stageNoRefund", o.unpaid().size());
        d.put("surplusHzOrderAmount", o.unpaidTotal(now));
        d.put("totalAmount", Money.round(o.principal + o.interestTotal()));
        d.put("tbHzStageAmountModelList", stages);
        return d;
    }

    private static JSONObject stageAmount(Stage s, long now) {
        JSONObject d = ApiSupport.orderedObject();
        d.put("currentNumber", s.number);
        d.put("isOverdue", s.overdue(now) ? 1 : 0);
        d.put("overDueRzStageDay", s.overdueDays(now));
        d.put("overDueRzStageAmount", s.charge(now));
        return d;
    }

    // ---- RZ ----

    static Object rzList(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        long now = r.state().now();
        JSONArray list = new JSONArray();
        for (LeaseOrder o : page(r, orders(u, Order.RZ))) {
            Stage cur = o.currentStage();
            double scheduled = 0;
            for (Stage s : o.stages) {
                scheduled += s.amount() + s.fee;
            }
            JSONObject d = ApiSupport.orderedObject();
            d.put("orderNo", o.orderNo);
            d.put("orderStatus", o.orderStatus);
            d.put("isOverdue", o.overdue(now) ? 1 : 0);
            d.put("totalAmount", o.paidOff() ? o.paidTotal() : Money.round(scheduled));
            d.put("payShouldRepayTime", dateTime(cur != null ? cur.dueTime : o.lastDueTime()));
            d.put("surplusRzOrderAmount", o.unpaidTotal(now));
            d.put("stageCount", o.term);
            d.put("currentRzOrderAmount", o.quote(LeaseOrder.PAY_CURRENT, now).total());
            d.put("overDueRzOrderDay", o.overdueDays(now));
            d.put("overDueRzOrderAmount", o.overdueCharge(now));
            list.add(d);
        }
        return list;
    }

    static Object rzDetail(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        LeaseOrder o = order(r, u, Order.RZ);
        long now = r.state().now();
        JSONArray stages = new JSONArray();
        for (Stage s : o.stages) {
            JSONObject d = ApiSupport.orderedObject();
            d.put("stageNumber", s.number);
            d.put("stageCounts", o.term);
            d.put("payStatus", payStatus(s, now));
            d.put("monthAmount", s.amount());
            d.put("stageCurrentCharge", s.interest);
            d.put("serverAmount", s.fee);
            d.put("payStartTime", date(s.startTime));
            d.put("payShouldRepayTime", date(s.dueTime));
            d.put("payEndTime", date(s.paidTime));
            d.put("isOverdue", s.overdue(now) ? 1 : 0);
            d.put("overdueDay", s.overdueDays(now));
            d.put("overdueAmount", s.paid ? s.paidCharge : s.charge(now));
            stages.add(d);
        }
        JSONObject d = ApiSupport.orderedObject();
        d.put("orderNo", o.orderNo);
        d.put("orderStatus", o.orderStatus);
        d.put("hasPayAmount", o.paidTotal());
        d.put("noPayAmount", o.unpaidTotal(now));
        d.put("interAmount", o.interestTotal());
        d.put("serverAmount", o.fee);
        d.put("monthAmount", o.stages.get(0).amount());
        d.put("stageCount", o.term);
        d.put("isOverdue", o.overdue(now) ? 1 : 0);
        d.put("overdueDay", o.overdueDays(now));
        d.put("overdueAmount", o.overdueCharge(now));
        d.put("payStartTime", dateTime(o.stages.get(0).startTime));
        d.put("payShouldRepayTime", dateTime(o.lastDueTime()));
        d.put("tbRzStageRePayDetailModelList", stages);
        return d;
    }

    static Object rzDue(Req r, String payType) throws Refusal {
        User u = ApiSupport.user(r);
        LeaseOrder o = payable(r, u, Order.RZ);
        BackendState st = r.state();
        long now = st.now();
        LeaseOrder.Quote q = o.quote(payType, now);
        JSONArray stages = new JSONArray();
        for (Stage s : q.stages) {
            stages.add(stageAmount(s, now));
        }
        int usable = 0;
        double best = 0;
        for (Coupon c : u.coupons) {
            if (c.isInvalid(now) == 0) {
                usable++;
                best = Math.max(best, c.amount);
            }
        }
        JSONObject d = ApiSupport.orderedObject();
        d.put("contractId", o.contractId);
        d.put("orderNo", o.orderNo);
        d.put("productName", o.productName());
        d.put("isOverdue", q.overdueDays > 0 ? 1 : 0);
        d.put("currentRzOrderAmount", q.total());
        d.put("loanRzOrderAmount", q.principal);
        d.put("interRzOrderAmount", q.interest);
        d.put("serverAmount", q.fee);
        d.put("overDueRzOrderAmount", q.charge);
        d.put("overDueRzOrderDay", q.overdueDays);
        d.put("payStartTime", dateTime(q.stages.get(0).startTime));
        d.put("payShouldRepayTime", dateTime(q.stages.get(q.stages.size() - 1).dueTime));
        d.put("stageCount", String.valueOf(o.term));
        d.put("stageNumber", q.stages.get(0).number);
        d.put("stageNoRefund", o.unpaid().size());
        d.put("tickCounts", usable);
        d.put("tickAmount", Money.round(Math.min(best, q.total())));
        d.put("tbRzStageAmountModelList", stages);
        return d;
    }

    /** A coupon of the user that can be used now; refused otherwise. */
    static Coupon usableCoupon(User u, String tickId, long now) throws Refusal {
        Coupon c;
        try {
            c = u.coupon(Long.parseLong(tickId.trim()));
        } catch (NumberFormatException e) {
            c = null;
        }
        if (c == null) {
            throw Refusal.refused("优惠券不存在");
        }
        int state = c.isInvalid(now);
        if (state == 1) {
            throw Refusal.refused("优惠券已使用");
        }
        if (state == 2) {
            throw Refusal.refused("优惠券已过期");
        }
        return c;
    }

    static Object tickAmount(Req r) throws Refusal {
        User u = ApiSupport.user(r);
        payable(r, u, Order.RZ);
        long now = r.state().now();
        Coupon c = usableCoupon(u, r.require("tickId", "请选择优惠券"), now);
        double before = Money.round(Money.parse(r.require("beforeAmount", "金额不能为空"), "金额有误"));
        double tick = Money.round(Math.min(c.amount, before));
        JSONObject d = ApiSupport.orderedObject();
        d.put("beforeAmount", before);
        d.put("afterAmount", Money.round(before - tick));
        d.put("tickAmount", tick);
        return d;
    }

    // ---- payments ----

    static Object pay(Req r, String kind) throws Refusal {
        User u = ApiSupport.user(r);
        LeaseOrder o = payable(r, u, kind);
        if (u.card == null) {
            throw Refusal.refused("请先绑定银行卡");
        }
        String payType = r.require("payType", "支付类型不能为空").trim();
        if (!LeaseOrder.PAY_NOW.equals(payType) && !LeaseOrder.PAY_CURRENT.equals(payType)
                && !LeaseOrder.PAY_AHEAD.equals(payType)) {
            throw Refusal.refused("支付类型有误");
        }
        BackendState st = r.state();
        long now = st.now();
        LeaseOrder.Quote q = o.quote(payType, now);
        if (q.isEmpty()) {
            throw Refusal.refused("没有待支付的账单");
        }
        Coupon coupon = null;
        double discount = 0;
        String tickId = r.field("tickId");
        if (Order.RZ.equals(kind) && tickId != null && !tickId.trim().isEmpty()) {
            coupon = usableCoupon(u, tickId, now);
            discount = Money.round(Math.min(coupon.amount, q.total()));
        }
        double due = Money.round(q.total() - discount);
        double amount = Money.parse(r.require("amount", "金额不能为空"), "金额有误");
        if (!Money.same(amount, due)) {
            throw Refusal.refused("支付金额有误，请刷新后重试");
        }
        Payment p = new Payment(ApiSupport.number(st, "PAY"), o.orderNo, payType, due, coupon, discount, now);
        JSONObject d = ApiSupport.orderedObject();
        d.put("payChannel", u.card.payChannel);
        d.put("requestNo", p.requestNo);
        if (due == 0) {
            // Nothing left to charge to the card: the coupon covers it, settled at once.
            JSONObject done = settle(st, u, o, p, q);
            d.put("orderStatus", done.get("orderStatus"));
            return new BackendServer.Reply(d, "支付成功");
        }
        u.payments.put(p.requestNo, p);
        st.issueSms(u.card.phone, p.smsType());
        return new BackendServer.Reply(d, "验证码已发送");
    }

    static Object confirm(Req r, String kind) throws Refusal {
        User u = ApiSupport.user(r);
        String requestNo = r.require("requestNo", "请先获取验证码");
        String code = r.require("validateCode", "请输入验证码");
        Payment p = u.payments.get(requestNo);
        LeaseOrder o = p == null ? null : u.leaseOrder(p.orderNo, kind);
        if (o == null) {
            throw Refusal.refused("支付请求不存在，请重新获取验证码");
        }
        if (u.card == null) {
            throw Refusal.refused("请先绑定银行卡");
        }
        BackendState st = r.state();
        if (!st.useSms(u.card.phone, p.smsType(), code.trim())) {
            throw Refusal.refused("验证码错误");
        }
        u.payments.remove(requestNo);
        long now = st.now();
        LeaseOrder.Quote q = o.quote(p.payType, now);
        if (!o.approved() || q.isEmpty() || !Money.same(q.total() - p.discount, p.amount)
                || (p.coupon != null && p.coupon.isInvalid(now) != 0)) {
            throw Refusal.refused("账单已变化，请重新支付");
        }
        return new BackendServer.Reply(settle(st, u, o, p, q), "支付成功");
    }

    /** Books the payment in the ledger, uses up its coupon and marks the stages paid. */
    private static JSONObject settle(BackendState st, User u, LeaseOrder o, Payment p, LeaseOrder.Quote q) {
        long now = st.now();
        if (p.coupon != null) {
            p.coupon.used = true;
        }
        String what = o.hz() ? "保单回购" : "租金支付";
        st.book(u, o.orderNo, LedgerEntry.REPAYMENT, p.amount, u.card.cardNo, p.requestNo,
                p.coupon == null ? what : what + "（优惠券抵扣" + p.discount + "）");
        o.settle(q, p.discount, now);
        JSONObject d = ApiSupport.orderedObject();
        d.put("requestNo", p.requestNo);
        d.put("orderNo", o.orderNo);
        d.put("amount", p.amount);
        d.put("payTime", BackendState.dateTime(now));
        d.put("orderStatus", o.orderStatus);
        return d;
    }
}
