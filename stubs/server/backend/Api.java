/*
 * Stand-in for the app's backend server (not the real server): one handler per API path.
 * Each handler gets its params as strings (from the query, the form body or the decrypted proxy JSON)
 * and returns the payload keys of the envelope; Data.Fail gives an error status.
 */
package backend;

import backend.Data.Fail;
import backend.Data.User;
import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.KeyPairGenerator;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Api {

    interface Handler {
        JSONObject run(Req r) throws Exception;
    }

    /** auth: answered 401 without a valid token */
    record Route(boolean auth, Handler handler) {
    }

    static final class Req {
        final Map<String, String> p;
        final User u;
        /** a new token, sent back in the Authorization header (login) */
        String token;

        Req(Map<String, String> p, User u) {
            this.p = p;
            this.u = u;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        BigDecimal m(String k) {
            try {
                return Data.money(s(k));
            } catch (NumberFormatException e) {
                throw new Fail(0, "金额不正确");
            }
        }
    }

    static Data d;
    static final Map<String, Route> ROUTES = new HashMap<>();

    static {
        String u = "/redpacket/user/", o = "/redpacket/other/", m = "/redpacket/merchant/", s = "/redpacket/store/",
                w = "/redpacket/wallet/", q = "/redpacket/square/", c = "/redpacket/greetingCard/", k = "/redpacket/coupon/";
        open(u + "getvaildate", Api::getvaildate);
        open(u + "register", Api::register);
        open(u + "find_password", Api::findPassword);
        open(u + "login", Api::login);
        open(u + "checkUsrByPhone", Api::checkUser);
        auth(u + "userinfo", Api::userinfo);
        auth(u + "improveuserinfo", Api::improveUserInfo);
        auth(u + "checkauth", Api::checkAuth);
        auth(u + "auth", Api::submitAuth);
        open(u + "getChart", Api::chart);
        auth(u + "tasks", Api::shareTasks);
        auth(u + "task_complete", Api::taskComplete);
        auth(u + "sign", Api::sign);
        auth(u + "sign_record", Api::signRecord);
        auth("/redpacket/push/repoclientid", Api::repoClientId);
        open("/redpacket/push/pullSysNotice", Api::sysNotices);
        open(o + "addSuggestions", Api::feedback); // the app sends no user id, and the about screen is open to everyone
        open(o + "adrotation", Api::ads);
        open(o + "activities", Api::activities);
        open(m + "recommend", Api::recommend);
        open(m + "squareMerchant", Api::squareMerchants);
        open(m + "merchantDetail", Api::merchantDetail);
        auth("/redpacket/ad/grabpacket", Api::grabAdPacket);
        auth("/redpacket/ad/openpacket", Api::openPacket);
        auth(q + "obtainPacketHallList", Api::hallList);
        auth(q + "submitRedPacket", Api::submitHallPacket);
        auth(q + "grabpacket", Api::grabHallPacket);
        open(s + "goodsrotation", Api::goodsRotation);
        open(s + "productCatalog", Api::productCatalogs);
        open(s + "hotproduct", Api::hotProducts);
        open(s + "moreproduct", Api::moreProducts);
        open(s + "catalogproduct", Api::catalogProducts);
        open(s + "autocomplete", Api::autocomplete);
        open(s + "searchproduct", Api::searchProducts);
        open(s + "productdetail", Api::productDetail);
        auth(s + "order_list", Api::orderList);
        auth(s + "createorder", Api::createOrder);
        auth(s + "del_nopay_order", Api::deleteOrder);
        auth(s + "getPayConfig", Api::payConfig);
        auth(s + "queryWXorder", Api::queryWxOrder);
        auth(s + "confirm_receipt", Api::confirmReceipt);
        auth("/redpacket/notify/pay_free_order", Api::payFreeOrder);
        open("/redpacket/notify/alipay", r -> notifyPaid(r, 1));
        open("/redpacket/notify/wxpay", r -> notifyPaid(r, 2));
        auth(s + "get_receive_info", Api::addresses);
        auth(s + "get_def_receive_info", Api::defaultAddress);
        auth(s + "add_receive_address", Api::addAddress);
        auth(s + "set_default_addr", Api::setDefaultAddress);
        auth(s + "delete_receiver_addr", Api::deleteAddress);
        auth(w + "getMib", Api::mibAccount);
        auth(w + "getCash", Api::redPacketAccount);
        auth(w + "getOutCash", Api::cashAccount);
        auth(w + "extractToCashRules", Api::extractToCashRules);
        auth(w + "extractToCash", Api::extractToCash);
        auth(w + "extractCashRules", Api::extractCashRules);
        auth(w + "extractCash", Api::extractCash);
        auth(w + "billList", Api::billList);
        auth(w + "billDetails", Api::billDetails);
        auth(w + "setPayPassword", Api::setPayPassword);
        auth(w + "rePayPassword", Api::resetPayPassword);
        auth(w + "modifyPayPassword", Api::modifyPayPassword);
        auth(w + "createRechargeOrder", Api::createRechargeOrder);
        open("/redpacket/vip/getrule", Api::vipRules);
        auth("/redpacket/vip/vipbuy", Api::vipBuy);
        open(c + "getTemplateCatalog", Api::cardCatalogs);
        open(c + "getCardTemplate", Api::cardTemplates);
        auth(c + "push", Api::sendCard);
        auth(c + "getMyCard", r -> cards(r, true));
        auth(c + "getMySendCard", r -> cards(r, false));
        auth(c + "receiveCard", Api::receiveCard);
        auth(k + "getCoupon", Api::coupons);
        auth(k + "getCouponByUser", Api::myCoupons);
        auth(k + "obtainCoupon", Api::obtainCoupon);
    }

    private static void open(String path, Handler h) {
        ROUTES.put(path, new Route(false, h));
    }

    private static void auth(String path, Handler h) {
        ROUTES.put(path, new Route(true, h));
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject ok() {
        return new JSONObject();
    }

    static JSONObject pick(JSONObject src, String... keys) throws Exception {
        JSONObject out = new JSONObject();
        for (String k : keys) if (src.has(k)) out.put(k, src.get(k));
        return out;
    }

    /** currentPage is 1-based; the page size is limit, or the default. An empty page ends the list. No currentPage: all. */
    static List<JSONObject> page(List<JSONObject> all, Req r, int size) {
        if (!r.p.containsKey("currentPage")) return all;
        size = r.i("limit", size);
        int from = (Math.max(r.i("currentPage", 1), 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static JSONArray array(List<JSONObject> list) {
        return new JSONArray(list);
    }

    static int pageSize() {
        return d.rules.optInt("page_size", 10);
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static void checkCode(String phone, String business, String code) {
        String sent = d.sms.get(phone + "|" + business);
        if (sent == null || !sent.equals(code)) throw new Fail(0, "验证码错误");
        d.sms.remove(phone + "|" + business);
        d.lastSms.remove(phone, code);
    }

    static void checkPayPwd(User u, String pwd) {
        if (u.payPwd == null) throw new Fail(101, "未设置交易密码");
        if (!u.payPwd.equals(pwd)) throw new Fail(102, "交易密码错误");
    }

    static JSONObject merchant(int id) {
        JSONObject m = d.find(d.merchants, "id", id);
        if (m == null) throw new Fail(0, "商家不存在");
        return m;
    }

    // ---------------------------------------------------------------- account

    static JSONObject getvaildate(Req r) {
        String phone = r.s("phoneno");
        if (phone.isEmpty()) throw new Fail(0, "请输入手机号");
        String code = String.format("%06d", Data.RANDOM.nextInt(1000000));
        d.sms.put(phone + "|" + r.s("business"), code);
        d.lastSms.put(phone, code);
        // The verification code is only printed on the server console here, while the real server
        // sends it to the phone by SMS; the code is also kept in d.sms under phone|business for
        // checkCode.
        System.out.println("[backend] SMS to " + phone + " (" + r.s("business") + "): " + code);
        return ok();
    }

    static JSONObject register(Req r) throws Exception {
        String account = r.s("account"), password = r.s("password");
        if (account.isEmpty() || password.isEmpty()) throw new Fail(0, "请输入手机号和密码");
        if (d.byAccount(account) != null) throw new Fail(0, "该手机号已注册");
        checkCode(account, "REGIST", r.s("validate"));
        User u = d.newUser(account, password);
        int mb = d.rules.getInt("present_mb");
        BigDecimal cash = Data.money(d.rules.getString("present_cash"));
        if (mb > 0) d.change(u, 1, 3, new BigDecimal(mb), "注册赠送米币");
        if (cash.signum() > 0) d.change(u, 0, 3, cash, "注册赠送红包");
        // the home tab shows one welcome prize, mibi or cash, never both (GrabPacketFragment.showPrize):
        // the reply names the mibi when there is any, the red packet is credited all the same
        return ok().put("id", u.id).put("enable_status", 1).put("key", d.newKey(u))
                .put("present_mb", mb).put("present_cash", money(mb > 0 ? BigDecimal.ZERO : cash));
    }

    static JSONObject findPassword(Req r) throws Exception {
        User u = d.byAccount(r.s("account"));
        if (u == null) throw new Fail(0, "账号不存在");
        if (r.s("new_password").isEmpty()) throw new Fail(0, "请输入新密码");
        checkCode(u.account, "FIND_PASSWORD", r.s("validate"));
        u.password = r.s("new_password");
        return ok().put("id", u.id).put("enable_status", 1).put("key", d.newKey(u));
    }

    static JSONObject login(Req r) throws Exception {
        User u = d.byAccount(r.s("account"));
        if (u == null || !u.password.equals(r.s("password"))) throw new Fail(0, "账号或密码错误");
        r.token = d.newToken(u);
        return ok().put("id", u.id).put("enable_status", 1).put("account", u.account).put("key", d.newKey(u))
                .put("pay_enable", u.payPwd != null ? 1 : 0);
    }

    static JSONObject checkUser(Req r) throws Exception {
        String phone = r.s("phone").isEmpty() ? r.s("account") : r.s("phone");
        return ok().put("flag", d.byAccount(phone) != null ? 1 : 0);
    }

    static JSONObject userinfo(Req r) throws Exception {
        User u = r.u;
        return ok().put("id", u.id).put("vip_level", u.vip).put("sex", u.sex).put("merchant_id", 0)
                .put("auth_status", u.authStatus).put("name", u.realName).put("avatar_url", u.avatar)
                .put("phone", u.account).put("nickname", u.nickname).put("profession", u.profession)
                .put("birthday", "").put("qq", "").put("weixin", "").put("sinaweibo", "").put("education", "");
    }

    static JSONObject improveUserInfo(Req r) {
        String value = r.s("param");
        if (value.isEmpty()) throw new Fail(0, "内容不能为空");
        int type = r.i("type", 0);
        if (type == 2) r.u.nickname = value;
        else if (type == 7) r.u.profession = value;
        else throw new Fail(0, "不支持的资料类型");
        return ok();
    }

    static JSONObject checkAuth(Req r) throws Exception {
        User u = r.u;
        return ok().put("auth_status", u.authStatus).put("type", 2).put("name", u.realName)
                .put("ID_number", u.idNumber).put("phone_number", u.account);
    }

    /** 实名认证: reviewed at once; passes when the ID number is valid and both photos were uploaded here. */
    static JSONObject submitAuth(Req r) {
        String name = r.s("real_name"), number = r.s("id_card_num").toUpperCase();
        if (name.isEmpty() || number.isEmpty()) throw new Fail(0, "请填写姓名和身份证号");
        User u = r.u;
        u.realName = name;
        u.idNumber = number;
        u.authStatus = validId(number) && uploaded(r.s("ID_card_front")) && uploaded(r.s("ID_card_back")) ? 1 : 2;
        return ok();
    }

    static boolean validId(String n) {
        if (!n.matches("\\d{17}[\\dX]")) return n.matches("\\d{15}");
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (n.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == n.charAt(17);
    }

    static boolean uploaded(String url) {
        return d.objects.containsKey(url.replaceFirst("^https?://", ""));
    }

    static JSONObject chart(Req r) throws Exception {
        List<User> all = new ArrayList<>(d.users.values());
        boolean byMibi = r.i("chartType", 0) == 1;
        all.sort(byMibi ? Comparator.comparingInt((User x) -> -x.mibEarned)
                : Comparator.comparing((User x) -> x.redEarned).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (User u : all) {
            rows.add(ok().put("id", u.id).put("icon", u.avatar).put("username", u.nickname).put("phoneNO", u.account)
                    .put("totalCash", money(u.redEarned)).put("totalMb", u.mibEarned).put("vipLevel", u.vip));
        }
        return ok().put("chart", array(page(rows, r, pageSize())));
    }

    static JSONObject repoClientId(Req r) {
        if (r.s("clientid").isEmpty()) throw new Fail(0, "clientid 为空");
        r.u.pushId = r.s("clientid");
        return ok();
    }

    static JSONObject sysNotices(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = d.notices.size() - 1; i >= 0; i--) {
            rows.add(pick(d.notices.get(i), "msg_id", "msg_type", "msg_title", "message_body", "msg_time"));
        }
        return ok().put("messages", array(page(rows, r, 20)));
    }

    static JSONObject feedback(Req r) throws Exception {
        if (r.s("suggestion").isEmpty()) throw new Fail(0, "请输入反馈内容");
        d.feedback.add(ok().put("account", r.u == null ? "" : r.u.account).put("suggestion", r.s("suggestion"))
                .put("time", Data.fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")));
        return ok();
    }

    // ---------------------------------------------------------------- rewards

    static JSONObject shareTasks(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : d.shareTasks) {
            int done = r.u.tasks.getOrDefault(today() + "|" + t.getInt("id"), 0);
            rows.add(pick(t, "id", "icon", "title", "task_count", "reward", "type").put("complete_count", done)
                    .put("complete_status", done >= t.getInt("task_count") ? 1 : 0));
        }
        return ok().put("tasks", array(rows));
    }

    /** One share of a daily task; the reward (mibi) comes when the count is reached. */
    static JSONObject taskComplete(Req r) throws Exception {
        JSONObject t = d.find(d.shareTasks, "id", r.i("task_id", 0));
        if (t == null) throw new Fail(0, "任务不存在");
        String key = today() + "|" + t.getInt("id");
        int done = r.u.tasks.getOrDefault(key, 0);
        if (done >= t.getInt("task_count")) throw new Fail(0, "今天的任务已完成");
        r.u.tasks.put(key, ++done);
        if (done == t.getInt("task_count")) d.change(r.u, 1, 21, new BigDecimal(t.getInt("reward")), t.getString("title"));
        return ok();
    }

    static JSONObject sign(Req r) throws Exception {
        LocalDate day = LocalDate.now();
        if (r.u.signDays.contains(day)) throw new Fail(0, "今天已经签到过了");
        r.u.signDays.add(day);
        int n = d.signsThisWeek(r.u);
        d.change(r.u, 1, 20, new BigDecimal(d.signRewards.getInt(Math.min(n, d.signRewards.length()) - 1)),
                "累计签到" + n + "天");
        return ok();
    }

    static JSONObject signRecord(Req r) throws Exception {
        int n = d.signsThisWeek(r.u);
        JSONArray rows = new JSONArray();
        for (int i = 0; i < d.signRewards.length(); i++) {
            rows.put(ok().put("mib", d.signRewards.getInt(i)).put("isSign", i < n ? 1 : 0));
        }
        return ok().put("signRecord", rows);
    }

    static String today() {
        return Data.fmt(System.currentTimeMillis(), "yyyyMMdd");
    }

    // ---------------------------------------------------------------- home, merchants, packets

    static JSONObject ads(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : d.ads) rows.add(pick(a, "id", "des", "imgurl", "link"));
        return ok().put("ads", array(rows));
    }

    static JSONObject activities(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : d.activities) rows.add(pick(a, "goods_category_id", "title", "image"));
        return ok().put("activities", array(rows));
    }

    static JSONObject merchantRow(JSONObject m) throws Exception {
        int count = 0, total = 0;
        for (JSONObject p : d.adPackets) {
            if (p.getInt("merchant_id") == m.getInt("id")) {
                count += p.getInt("left");
                total += p.getInt("total_count");
            }
        }
        return pick(m, "id", "logo", "name", "des").put("packet_count", count).put("packet_total", total);
    }

    static JSONObject recommend(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : d.merchants) {
            if (m.optBoolean("recommend") && rows.size() < r.i("limit", 6)) rows.add(merchantRow(m));
        }
        return ok().put("merchants", array(rows));
    }

    static JSONObject squareMerchants(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : d.merchants) {
            JSONObject row = merchantRow(m);
            if (row.getInt("packet_count") > 0) rows.add(row);
        }
        return ok().put("merchants", array(page(rows, r, pageSize())));
    }

    static JSONObject merchantDetail(Req r) throws Exception {
        JSONObject m = merchant(r.i("merchantID", 0));
        return pick(m, "id", "logo", "name", "trait", "business", "phone", "phone_number", "address", "type",
                "simple_desc", "description");
    }

    /** The next ad packet this user has not opened (of one merchant when merchant_id is given). */
    static JSONObject grabAdPacket(Req r) throws Exception {
        int merchantId = r.i("merchant_id", 0);
        for (JSONObject p : d.adPackets) {
            if (p.getInt("left") <= 0 || r.u.opened.contains(p.getInt("packet_id"))) continue;
            if (merchantId > 0 && p.getInt("merchant_id") != merchantId) continue;
            JSONObject m = merchant(p.getInt("merchant_id"));
            return pick(p, "ad_id", "ad_name", "ad_type", "ad_title", "keyword", "category", "content", "video_path",
                    "packet_id", "merchant_id", "ad_image")
                    .put("packet_total_count", p.getInt("total_count")).put("packet_current_count", p.getInt("left"))
                    .put("merchant_name", m.getString("name")).put("merchant_address", m.getString("address"))
                    .put("merchant_desc", m.getString("simple_desc")).put("merchant_logo", m.getString("logo"))
                    .put("call_number", m.getString("phone") + ";" + m.getString("phone_number"));
        }
        throw new Fail(0, "暂时没有红包了，过会再来吧");
    }

    /** Opens an ad packet (with its keyword) or a sender's packet (keyword ""): credits cash or mibi. */
    static JSONObject openPacket(Req r) throws Exception {
        int id = r.i("packet_id", 0);
        JSONObject p = d.find(d.adPackets, "packet_id", id);
        boolean ad = p != null;
        if (!ad) p = d.find(d.userPackets, "packet_id", id);
        if (p == null) throw new Fail(0, "红包不存在");
        if (!p.optString("keyword", "").equals(r.s("keyword"))) throw new Fail(0, "口令不正确");
        if (r.u.opened.contains(id)) throw new Fail(202, "该红包只可以抢一次哦");
        if (p.getInt("left") <= 0) throw new Fail(201, "红包已抢完，过会在来吧");
        p.put("left", p.getInt("left") - 1);
        r.u.opened.add(id);
        String from = ad ? merchant(p.getInt("merchant_id")).getString("name") : d.byAccount(p.getString("sender")).nickname + "的红包";
        int mb = p.optInt("mb", 0);
        BigDecimal cash = p.has("cash") ? Data.money(p.getString("cash")) : Data.ZERO;
        if (mb > 0) d.change(r.u, 1, 19, new BigDecimal(mb), from);
        if (cash.signum() > 0) d.change(r.u, 0, ad ? 19 : 2, cash, from);
        return ok().put("receive_mb_count", mb).put("receive_cash_count", money(cash)).put("account_mb_total", r.u.mibi)
                .put("account_cash_total", money(r.u.red)).put("receive_packet_total", r.u.opened.size());
    }

    static JSONObject hallList(Req r) throws Exception {
        List<JSONObject> all = new ArrayList<>(d.halls);
        all.sort(Comparator.comparingLong((JSONObject h) -> -h.optLong("time")));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject h : page(all, r, 20)) {
            User sender = d.byAccount(h.getString("sender"));
            boolean open = h.getInt("grabbed") < h.getInt("count") && !grabbedBy(h, r.u);
            rows.add(ok().put("sender_nickname", sender.nickname).put("sender_icon", sender.avatar)
                    .put("auth_status", sender.authStatus).put("vip_level", sender.vip).put("adv_id", h.getInt("adv_id"))
                    .put("adv_content", h.getString("content")).put("adv_imgs", h.getString("imgs"))
                    .put("packet_id", h.getInt("packet_id")).put("total_packet_count", h.getInt("count"))
                    .put("grab_packet_count", h.getInt("grabbed")).put("packet_dtime", String.valueOf(h.getLong("time")))
                    .put("status", open ? 0 : 1));
        }
        return ok().put("square", array(rows));
    }

    static boolean grabbedBy(JSONObject h, User u) throws Exception {
        JSONArray by = h.getJSONArray("by");
        for (int i = 0; i < by.length(); i++) if (by.getInt(i) == u.id) return true;
        return false;
    }

    /** 发微红包: paid from the cash account (outCashInfo), shown in the hall at once. */
    static JSONObject submitHallPacket(Req r) throws Exception {
        checkPayPwd(r.u, r.s("password"));
        BigDecimal money = r.m("packet_money");
        int count = r.i("packet_count", 0);
        if (count < 1 || money.compareTo(new BigDecimal(d.rules.getInt("hall_max_money"))) > 0
                || money.compareTo(new BigDecimal(d.rules.getInt("hall_min_each") * count)) < 0) {
            throw new Fail(0, "红包金额或个数不正确");
        }
        d.change(r.u, 2, 18, money.negate(), "发微红包");
        int id = d.nextId();
        d.halls.add(ok().put("adv_id", id).put("packet_id", d.nextId()).put("sender", r.u.account)
                .put("content", r.s("content")).put("imgs", r.s("imgs")).put("money", money(money)).put("count", count)
                .put("grabbed", 0).put("left", money(money)).put("time", System.currentTimeMillis()).put("by", new JSONArray()));
        return ok();
    }

    /** The app sends the hall item's adv_id as packet_id: the packet is looked up by adv_id. */
    static JSONObject grabHallPacket(Req r) throws Exception {
        JSONObject h = d.find(d.halls, "adv_id", r.i("packet_id", 0));
        if (h == null) throw new Fail(0, "红包不存在");
        if (grabbedBy(h, r.u)) throw new Fail(202, "该红包只可以抢一次哦");
        int left = h.getInt("count") - h.getInt("grabbed");
        BigDecimal money = Data.money(h.getString("left"));
        if (left <= 0 || money.signum() <= 0) throw new Fail(201, "红包已抢完，过会在来吧");
        BigDecimal share = money;
        if (left > 1) {
            // 随机金额: 0.01 到平均数的两倍, 且给后面每份至少留 0.01
            BigDecimal max = money.multiply(new BigDecimal(2)).divide(new BigDecimal(left), 2, RoundingMode.DOWN)
                    .min(money.subtract(new BigDecimal("0.01").multiply(new BigDecimal(left - 1))));
            share = new BigDecimal(1 + Data.RANDOM.nextInt(Math.max(1, max.movePointRight(2).intValue())))
                    .movePointLeft(2).setScale(2, RoundingMode.HALF_UP);
        }
        h.put("left", money(money.subtract(share))).put("grabbed", h.getInt("grabbed") + 1);
        h.getJSONArray("by").put(r.u.id);
        d.change(r.u, 0, 2, share, d.byAccount(h.getString("sender")).nickname + "的微红包");
        return ok().put("packet_money", money(share));
    }

    // ---------------------------------------------------------------- store

    static JSONObject productRow(JSONObject p) throws Exception {
        return pick(p, "id", "name", "mb", "new_price").put("imgurl", p.getString("imgurl").split(";")[0]);
    }

    static JSONObject products(List<JSONObject> list, Req r, int size) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : page(list, r, size)) rows.add(productRow(p));
        return ok().put("goods", array(rows));
    }

    static JSONObject goodsRotation(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : d.products) {
            if (p.optBoolean("rotation")) rows.add(ok().put("id", p.getInt("id")).put("imgurl", p.getString("imgurl").split(";")[0]));
        }
        return ok().put("goods", array(rows));
    }

    static JSONObject productCatalogs(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : d.catalogs) rows.add(pick(c, "id", "name"));
        return ok().put("catalogs", array(rows));
    }

    static JSONObject hotProducts(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : d.products) if (p.optBoolean("hot") && rows.size() < r.i("limit", 8)) rows.add(productRow(p));
        return ok().put("goods", array(rows));
    }

    static JSONObject moreProducts(Req r) throws Exception {
        return products(d.products, r, pageSize());
    }

    static JSONObject catalogProducts(Req r) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : d.products) if (p.getInt("catalog_id") == r.i("catalog_id", 0)) list.add(p);
        return products(list, r, 20);
    }

    static List<JSONObject> matching(String term) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : d.products) if (!term.isEmpty() && p.optString("name").contains(term)) list.add(p);
        return list;
    }

    static JSONObject autocomplete(Req r) throws Exception {
        JSONArray names = new JSONArray();
        for (JSONObject p : matching(r.s("term"))) if (names.length() < 10) names.put(p.getString("name"));
        return ok().put("goodsNames", names);
    }

    static JSONObject searchProducts(Req r) throws Exception {
        return products(matching(r.s("term")), r, pageSize());
    }

    static JSONObject productDetail(Req r) throws Exception {
        JSONObject p = d.find(d.products, "id", r.i("id", 0));
        if (p == null) throw new Fail(0, "商品不存在");
        JSONObject m = merchant(p.getInt("merchant_id"));
        return pick(p, "id", "name", "new_price", "postage", "postage_grow", "mb", "left_count", "delivery_type", "imgurl",
                "product_desc", "max_buy_count")
                .put("merchant_phone", m.getString("phone") + ";" + m.getString("phone_number"))
                .put("merchant_name", m.getString("name")).put("merchant_desc", m.getString("simple_desc"))
                .put("merchant_logo", m.getString("logo"));
    }

    static final String[] ORDER_KEYS = {"order_id", "order_number", "order_status", "createtime", "price_pay", "price_cash",
            "price_mb", "merchant_name", "tracking_type", "tracking_number", "postage", "goods"};

    static JSONObject newOrder(User u, String kind, BigDecimal cash, int mb, BigDecimal postage, String merchantName,
                               JSONObject goods) throws Exception {
        long now = System.currentTimeMillis();
        int id = d.nextId();
        JSONObject o = ok().put("order_id", id).put("order_number", Data.fmt(now, "yyyyMMddHHmmss") + id)
                .put("order_status", 0).put("createtime", Data.fmt(now, "yyyy-MM-dd HH:mm:ss"))
                .put("price_pay", money(cash)).put("price_cash", money(cash)).put("price_mb", mb)
                .put("merchant_name", merchantName).put("tracking_type", "").put("tracking_number", "")
                .put("postage", money(postage)).put("goods", goods).put("user", u.id).put("kind", kind);
        d.orders.add(o);
        return o;
    }

    static JSONObject order(User u, int id, String number) {
        for (JSONObject o : d.orders) {
            if (o.optInt("user") == u.id && (o.optInt("order_id") == id || o.optString("order_number").equals(number))) return o;
        }
        throw new Fail(0, "订单不存在");
    }

    static JSONObject orderList(Req r) throws Exception {
        int type = r.i("type", -1);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = d.orders.size() - 1; i >= 0; i--) {
            JSONObject o = d.orders.get(i);
            if (o.getInt("user") == r.u.id && o.getString("kind").equals("store") && (type < 0 || o.getInt("order_status") == type)) {
                rows.add(pick(o, ORDER_KEYS));
            }
        }
        return ok().put("orders", array(page(rows, r, pageSize())));
    }

    /** The price is worked out here from the product: price × number + postage + postage_grow × (number − 1). */
    static JSONObject createOrder(Req r) throws Exception {
        JSONObject p = d.find(d.products, "id", r.i("good_id", 0));
        if (p == null) throw new Fail(0, "商品不存在");
        int n = r.i("number", 0), max = p.getInt("max_buy_count");
        if (n < 1) throw new Fail(0, "购买数量不正确");
        if (n > p.getInt("left_count")) throw new Fail(0, "库存不足");
        if (max >= 0 && n > max) throw new Fail(0, "超过限购数量");
        if (d.find(r.u.addresses, "id", r.i("address_id", 0)) == null) throw new Fail(0, "请选择收货地址");
        BigDecimal price = Data.money(p.getString("new_price"));
        BigDecimal postage = Data.money(p.getString("postage"))
                .add(Data.money(p.getString("postage_grow")).multiply(new BigDecimal(n - 1)));
        JSONObject goods = ok().put("goods_id", p.getInt("id")).put("number", n).put("cash", money(price))
                .put("mb", p.getInt("mb")).put("goods_name", p.getString("name"))
                .put("goods_image", p.getString("imgurl").split(";")[0]);
        JSONObject o = newOrder(r.u, "store", price.multiply(new BigDecimal(n)).add(postage), p.getInt("mb") * n, postage,
                merchant(p.getInt("merchant_id")).getString("name"), goods);
        o.put("address_id", r.i("address_id", 0));
        return pick(o, ORDER_KEYS);
    }

    static JSONObject deleteOrder(Req r) {
        JSONObject o = order(r.u, r.i("order_id", 0), null);
        if (o.optInt("order_status") != 0) throw new Fail(0, "只能删除未付款的订单");
        d.orders.remove(o);
        return ok();
    }

    /** a real RSA key for the Alipay parameters, made once */
    static String rsaKey;

    static JSONObject payConfig(Req r) throws Exception {
        JSONObject o = order(r.u, r.i("order_id", 0), null);
        if (o.getInt("order_status") != 0) throw new Fail(0, "订单已支付");
        if (rsaKey == null) {
            KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
            rsa.initialize(1024);
            rsaKey = Base64.getEncoder().encodeToString(rsa.generateKeyPair().getPrivate().getEncoded());
        }
        String notify = "http://api.shopapp.example/redpacket/notify/";
        // The partner and app ids in this reply are fixed values, and prepay_id, sign and api_key
        // are random text made here, whereas a real WeChat prepay_id is issued by WeChat's payment
        // service.
        return ok().put("ali", ok().put("pid", "2088000000000001").put("seller", "pay@redpacket.example")
                        .put("rsa_private", rsaKey).put("notify_url", notify + "alipay"))
                .put("wx", ok().put("prepay_id", "wx" + Data.randomText(28, "0123456789abcdef"))
                        .put("sign", Data.randomText(32, "0123456789ABCDEF")).put("api_key", Data.randomText(32, "0123456789abcdef"))
                        .put("app_id", "wx00000000000000a1").put("pid", "1900000101").put("notify_url", notify + "wxpay"));
    }

    /**
     * Pays an order. Store orders: mibi part from mibInfo, cash part from the cash account (outCashInfo);
     * paid by Alipay (1) or WeChat (2) the money first comes into the cash account. Recharge orders: the cash account grows.
     */
    static void settle(User u, JSONObject o, int channel) throws Exception {
        if (o.getInt("order_status") != 0) throw new Fail(0, "订单已支付");
        BigDecimal cash = Data.money(o.getString("price_cash"));
        int mb = o.getInt("price_mb");
        String name = o.getJSONObject("goods").getString("goods_name");
        if (o.getString("kind").equals("recharge")) {
            d.change(u, 2, 6, cash, "钱包充值").put("pay_channel", channel);
            u.recharged = u.recharged.add(cash);
            o.put("order_status", 3);
            return;
        }
        if (u.mibi < mb) throw new Fail(104, "米币余额不足");
        if (channel == 0 && u.cash.compareTo(cash) < 0) throw new Fail(104, "钱包余额不足");
        if (channel != 0 && cash.signum() > 0) d.change(u, 2, 6, cash, "订单支付").put("pay_channel", channel);
        if (mb > 0) d.change(u, 1, 11, new BigDecimal(-mb), name);
        if (cash.signum() > 0) d.change(u, 2, 11, cash.negate(), name);
        JSONObject p = d.find(d.products, "id", o.getJSONObject("goods").getInt("goods_id"));
        p.put("left_count", p.getInt("left_count") - o.getJSONObject("goods").getInt("number"));
        o.put("order_status", 1);
    }

    static JSONObject payFreeOrder(Req r) throws Exception {
        settle(r.u, order(r.u, -1, r.s("order_number")), 0);
        return ok();
    }

    /** The payment provider's notice (notify_url of getPayConfig): out_trade_no is the order number. */
    static JSONObject notifyPaid(Req r, int channel) throws Exception {
        for (JSONObject o : d.orders) {
            if (o.getString("order_number").equals(r.s("out_trade_no"))) {
                if (o.getInt("order_status") == 0) settle(d.users.get(o.getInt("user")), o, channel);
                return ok();
            }
        }
        throw new Fail(0, "订单不存在");
    }

    static JSONObject queryWxOrder(Req r) throws Exception {
        JSONObject o = order(r.u, r.i("order_id", -1), r.s("order_number"));
        boolean paid = o.getInt("order_status") != 0;
        return ok().put("order_total", o.getString("price_cash")).put("order_price", o.getString("price_pay"))
                .put("used_cash", paid ? o.getString("price_cash") : "0.00").put("used_mb", paid ? o.getInt("price_mb") : 0);
    }

    static JSONObject confirmReceipt(Req r) throws Exception {
        JSONObject o = order(r.u, r.i("order_id", -1), r.s("order_number"));
        if (o.getInt("order_status") != 2) throw new Fail(0, "订单尚未发货");
        o.put("order_status", 3);
        return ok();
    }

    /** The merchant ships a paid order (not an app call: Backend.ship). */
    static void ship(String orderNumber) throws Exception {
        for (JSONObject o : d.orders) {
            if (o.getString("order_number").equals(orderNumber)) {
                if (o.getInt("order_status") != 1) throw new Fail(0, "订单未付款或已发货");
                o.put("order_status", 2).put("tracking_type", "顺丰速运").put("tracking_number", "SF" + (1000000000L + o.getInt("order_id")));
                return;
            }
        }
        throw new Fail(0, "订单不存在");
    }

    // ---------------------------------------------------------------- addresses (area ids in, names out)

    static JSONObject addressOut(JSONObject a) throws Exception {
        return pick(a, "id", "receiver", "receiverPhone", "address", "flag").put("province", d.area(a.getString("province")))
                .put("city", d.area(a.getString("city"))).put("county", d.area(a.getString("county")));
    }

    static JSONObject addresses(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : r.u.addresses) rows.add(addressOut(a));
        return ok().put("receives", array(rows));
    }

    static JSONObject defaultAddress(Req r) throws Exception {
        for (JSONObject a : r.u.addresses) if (a.getInt("flag") == 1) return addressOut(a);
        throw new Fail(0, "暂无默认收货地址");
    }

    /** A new address becomes the default. */
    static JSONObject addAddress(Req r) throws Exception {
        for (String k : new String[]{"receiver", "receiverPhone", "province", "city", "county", "address"}) {
            if (r.s(k).isEmpty()) throw new Fail(0, "收货信息不完整");
        }
        for (JSONObject a : r.u.addresses) a.put("flag", 0);
        r.u.addresses.add(ok().put("id", d.nextId()).put("receiver", r.s("receiver")).put("receiverPhone", r.s("receiverPhone"))
                .put("province", r.s("province")).put("city", r.s("city")).put("county", r.s("county"))
                .put("address", r.s("address")).put("flag", 1));
        return ok();
    }

    static JSONObject setDefaultAddress(Req r) throws Exception {
        JSONObject target = d.find(r.u.addresses, "id", r.i("address_id", 0));
        if (target == null) throw new Fail(0, "地址不存在");
        for (JSONObject a : r.u.addresses) a.put("flag", a == target ? 1 : 0);
        return ok();
    }

    static JSONObject deleteAddress(Req r) throws Exception {
        JSONObject target = d.find(r.u.addresses, "id", r.i("address_id", 0));
        if (target == null) throw new Fail(0, "地址不存在");
        r.u.addresses.remove(target);
        if (target.getInt("flag") == 1 && !r.u.addresses.isEmpty()) r.u.addresses.get(0).put("flag", 1);
        return ok();
    }

    // ---------------------------------------------------------------- wallet

    static JSONObject mibAccount(Req r) throws Exception {
        User u = r.u;
        return ok().put("mibInfo", ok().put("id", u.id).put("totalMib", u.mibEarned).put("totalUsed", u.mibi)
                .put("totalExpend", u.mibSpent).put("sysPresented", u.mibPresented).put("earnByAd", u.mibByAd)
                .put("earnByFans", 0).put("totalPresent", 0).put("lockCount", 0).put("enableStatus", 1));
    }

    static JSONObject redPacketAccount(Req r) throws Exception {
        User u = r.u;
        return ok().put("cashInfo", ok().put("id", u.id).put("totalCash", money(u.redEarned)).put("totalUsed", money(u.red))
                .put("lockCount", "0.00").put("day_cash_total", money(d.today(u))).put("enableStatus", 1));
    }

    static JSONObject cashAccount(Req r) throws Exception {
        User u = r.u;
        return ok().put("outCashInfo", ok().put("id", u.id).put("totalUsed", money(u.cash)).put("lockCount", "0.00")
                .put("enableStatus", 1).put("rechargeCash", money(u.recharged)));
    }

    static double rate() {
        return d.rules.optDouble("extract_rate");
    }

    static JSONObject extractToCashRules(Req r) throws Exception {
        User u = r.u;
        return ok().put("name_auth", u.authStatus == 1 ? 1 : 0).put("pay_pwd", u.payPwd != null ? 1 : 0)
                .put("money", u.red.doubleValue()).put("extract_rate", rate()).put("extract_money", u.red.doubleValue());
    }

    /** 红包兑换现金: the red-packet amount moves to the cash account, less the fee (rate, at least the minimum fee). */
    static JSONObject extractToCash(Req r) throws Exception {
        User u = r.u;
        checkPayPwd(u, r.s("pay_pwd"));
        if (u.authStatus != 1) throw new Fail(103, "未进行实名认证");
        BigDecimal amount = r.m("commit_extract_cash");
        BigDecimal fee = amount.multiply(BigDecimal.valueOf(rate())).max(BigDecimal.valueOf(d.rules.optDouble("extract_min_fee")))
                .setScale(2, RoundingMode.HALF_UP);
        if (amount.compareTo(fee) <= 0) throw new Fail(106, "兑换金额过小");
        if (amount.compareTo(u.red) > 0) throw new Fail(104, "红包账户余额不足");
        d.change(u, 0, 8, amount.negate(), "红包兑换现金");
        d.change(u, 2, 8, amount, "红包兑换现金");
        d.change(u, 2, 17, fee.negate(), "兑换手续费");
        return ok();
    }

    static JSONObject extractCashRules(Req r) throws Exception {
        User u = r.u;
        return ok().put("name_auth", u.authStatus == 1 ? 1 : 0).put("pay_pwd", u.payPwd != null ? 1 : 0)
                .put("max_money", d.rules.optDouble("extract_max_money")).put("min_money", d.rules.optDouble("extract_min_money"))
                .put("user_name", u.realName.isEmpty() ? u.nickname : u.realName).put("current_extract_money", u.cash.doubleValue());
    }

    /** 提现 to an Alipay account; the bill (type 15) is the withdrawal record. */
    static JSONObject extractCash(Req r) throws Exception {
        User u = r.u;
        checkPayPwd(u, r.s("pay_pwd"));
        if (u.authStatus != 1) throw new Fail(103, "未进行实名认证");
        BigDecimal amount = r.m("amount");
        if (r.s("account").isEmpty()) throw new Fail(0, "请输入支付宝账号");
        if (amount.compareTo(BigDecimal.valueOf(d.rules.optDouble("extract_min_money"))) < 0) throw new Fail(106, "提现额度超过最小限额");
        if (amount.compareTo(BigDecimal.valueOf(d.rules.optDouble("extract_max_money"))) > 0) throw new Fail(105, "提现额度超过最大限额");
        if (amount.compareTo(u.cash) > 0) throw new Fail(104, "钱包余额不足");
        JSONObject bill = d.change(u, 2, 15, amount.negate(), "提现到支付宝");
        bill.put("pay_channel", 1).put("pay_name", r.s("check_name")).put("account", r.s("account")).put("curr_pro", 1);
        return ok().put("id", bill.getInt("id"));
    }

    static JSONObject billList(Req r) throws Exception {
        String month = r.s("currentMonth");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = r.u.bills.size() - 1; i >= 0; i--) {
            JSONObject b = r.u.bills.get(i);
            if (b.getString("datetime").replace("-", "").startsWith(month)) rows.add(pick(b, "id", "flag", "datetime", "type", "money", "subtitle"));
        }
        return ok().put("billList", array(page(rows, r, pageSize())));
    }

    static JSONObject billDetails(Req r) throws Exception {
        JSONObject b = d.find(r.u.bills, "id", r.i("bill_id", 0));
        if (b == null) throw new Fail(0, "账单不存在");
        return pick(b, "flag", "datetime", "type", "money", "subtitle", "serial_number", "pay_channel", "pay_name", "account", "curr_pro");
    }

    static String newPayPwd(String pwd) {
        if (!pwd.matches("\\d{6}")) throw new Fail(0, "交易密码须为 6 位数字");
        return pwd;
    }

    static JSONObject setPayPassword(Req r) {
        String pwd = newPayPwd(r.s("pay_password"));
        checkCode(r.u.account, "SET_PAY_PASSWORD", r.s("validate"));
        r.u.payPwd = pwd;
        return ok();
    }

    static JSONObject resetPayPassword(Req r) {
        String pwd = newPayPwd(r.s("pay_pwd"));
        checkCode(r.u.account, "FIND_PAY_PASSWORD", r.s("validate"));
        r.u.payPwd = pwd;
        return ok();
    }

    static JSONObject modifyPayPassword(Req r) {
        checkPayPwd(r.u, r.s("last_pay_pwd"));
        r.u.payPwd = newPayPwd(r.s("pay_pwd"));
        return ok();
    }

    static JSONObject createRechargeOrder(Req r) throws Exception {
        BigDecimal price = r.m("price");
        if (price.compareTo(BigDecimal.ONE) < 0) throw new Fail(0, "充值金额不能小于1元");
        JSONObject goods = ok().put("goods_id", 0).put("number", 1).put("cash", money(price)).put("mb", 0)
                .put("goods_name", "钱包充值").put("goods_image", "http://img.redpacket.example/recharge.png");
        return pick(newOrder(r.u, "recharge", price, 0, Data.ZERO, "红包客钱包", goods), ORDER_KEYS);
    }

    // ---------------------------------------------------------------- VIP

    static JSONObject vipRules(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject v : d.vipRules) rows.add(pick(v, "level", "price", "income"));
        return ok().put("rules", array(rows));
    }

    static JSONObject vipBuy(Req r) throws Exception {
        JSONObject rule = d.find(d.vipRules, "level", r.i("viplevel", 0));
        if (rule == null) throw new Fail(0, "VIP 等级不存在");
        if (rule.getInt("level") <= r.u.vip) throw new Fail(0, "只能购买更高的 VIP 等级");
        checkPayPwd(r.u, r.s("password"));
        d.change(r.u, 2, 16, BigDecimal.valueOf(rule.getDouble("price")).negate(), "VIP" + rule.getInt("level"));
        r.u.vip = rule.getInt("level");
        return ok().put("currentVipLevel", r.u.vip);
    }

    // ---------------------------------------------------------------- greeting cards

    static JSONObject cardCatalogs(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : d.cardCatalogs) rows.add(pick(c, "id", "name", "url"));
        return ok().put("catalogs", array(rows));
    }

    static JSONObject cardTemplates(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : d.cardTemplates) {
            if (t.getInt("catalog_id") == r.i("catalog_id", 1)) rows.add(pick(t, "id", "name", "url", "description"));
        }
        return ok().put("card_templates", array(page(rows, r, pageSize())));
    }

    /**
     * 发贺卡 to a phone (receive_phone; phone, receiver or account also taken), with cash (card_packet_type 0,
     * from the cash account) or mibi (else); the pay password is checked when sent.
     */
    static JSONObject sendCard(Req r) throws Exception {
        String to = r.s("receive_phone");
        for (String k : new String[]{"phone", "receiver", "account"}) if (to.isEmpty()) to = r.s(k);
        if (to.isEmpty() || r.s("url").isEmpty()) throw new Fail(0, "请填写收卡人手机号");
        if (!r.s("password").isEmpty() || !r.s("pay_pwd").isEmpty()) {
            checkPayPwd(r.u, r.s("password").isEmpty() ? r.s("pay_pwd") : r.s("password"));
        }
        int packetType = r.i("card_packet_type", 0), mb = packetType == 0 ? 0 : r.i("card_mb", 0);
        BigDecimal cash = packetType == 0 && !r.s("card_cash").isEmpty() ? r.m("card_cash") : Data.ZERO;
        if (cash.signum() < 0 || mb < 0) throw new Fail(0, "金额不正确");
        if (cash.signum() > 0) d.change(r.u, 2, 14, cash.negate(), "发贺卡给" + to);
        if (mb > 0) d.change(r.u, 1, 14, new BigDecimal(-mb), "发贺卡给" + to);
        d.cards.add(ok().put("card_id", d.nextId()).put("send_id", r.u.id).put("receive_phone", to).put("card_status", 0)
                .put("send_time", String.valueOf(System.currentTimeMillis())).put("url", r.s("url")).put("type", r.i("type", 0))
                .put("card_packet_type", packetType).put("card_cash", money(cash)).put("card_mb", mb)
                .put("card_fix_type", r.i("card_fix_type", 0)).put("card_fix_audio", r.s("card_fix_audio"))
                .put("card_fix_video", r.s("card_fix_video")));
        return ok();
    }

    static JSONObject cards(Req r, boolean received) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = d.cards.size() - 1; i >= 0; i--) {
            JSONObject c = d.cards.get(i);
            if (received ? !c.getString("receive_phone").equals(r.u.account) : c.getInt("send_id") != r.u.id) continue;
            User to = d.byAccount(c.getString("receive_phone"));
            rows.add(pick(c, "card_id", "send_id", "card_status", "send_time", "url", "type", "card_packet_type", "card_cash",
                    "card_mb", "card_fix_type", "card_fix_audio", "card_fix_video")
                    .put("send_name", d.users.get(c.getInt("send_id")).nickname)
                    .put("receive_id", to == null ? 0 : to.id).put("receive_name", to == null ? c.getString("receive_phone") : to.nickname));
        }
        return ok().put("cards", array(page(rows, r, pageSize())));
    }

    static JSONObject receiveCard(Req r) throws Exception {
        JSONObject c = d.find(d.cards, "card_id", r.i("card_id", 0));
        if (c == null || !c.getString("receive_phone").equals(r.u.account)) throw new Fail(0, "贺卡不存在");
        if (c.getInt("card_status") != 0) throw new Fail(0, "贺卡已领取");
        c.put("card_status", 1);
        String from = "来自" + d.users.get(c.getInt("send_id")).nickname + "的贺卡";
        BigDecimal cash = Data.money(c.getString("card_cash"));
        if (cash.signum() > 0) d.change(r.u, 0, 7, cash, from);
        if (c.getInt("card_mb") > 0) d.change(r.u, 1, 7, new BigDecimal(c.getInt("card_mb")), from);
        return ok();
    }

    // ---------------------------------------------------------------- coupons

    /** A coupon row; for a coupon the user holds also number and use_status (others keep the app's default -1). */
    static JSONObject couponOut(JSONObject c, JSONObject held) throws Exception {
        JSONObject out = pick(c, "id", "name", "type", "start_time", "end_time", "picture", "total_count", "surplus_count",
                "description", "disable", "merchant_id", "discount", "full_cut", "deductible")
                .put("merchant", merchant(c.getInt("merchant_id")).getString("name")).put("obtain_status", held != null ? 1 : 0);
        if (held != null) out.put("number", held.getString("number")).put("use_status", held.getInt("use_status"));
        return out;
    }

    static JSONObject heldCoupon(User u, int couponId) {
        return d.find(u.coupons, "coupon_id", couponId);
    }

    static JSONObject coupons(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : page(d.coupons, r, pageSize())) rows.add(couponOut(c, heldCoupon(r.u, c.getInt("id"))));
        return ok().put("coupon", array(rows));
    }

    static JSONObject myCoupons(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject h : page(r.u.coupons, r, pageSize())) {
            rows.add(couponOut(d.find(d.coupons, "id", h.getInt("coupon_id")), h));
        }
        return ok().put("coupon", array(rows));
    }

    /** 领取优惠券: the coupon id is coupon_id, or id when coupon_id is absent. */
    static JSONObject obtainCoupon(Req r) throws Exception {
        int id = r.s("coupon_id").isEmpty() ? r.i("id", 0) : r.i("coupon_id", 0);
        JSONObject c = d.find(d.coupons, "id", id);
        if (c == null) throw new Fail(0, "优惠券不存在");
        if (heldCoupon(r.u, id) != null) throw new Fail(0, "您已领取过该优惠券");
        if (c.getLong("end_time") <= System.currentTimeMillis()) throw new Fail(0, "优惠券已过期");
        if (c.getInt("surplus_count") <= 0) throw new Fail(301, "手慢了，优惠券已被领完了");
        c.put("surplus_count", c.getInt("surplus_count") - 1);
        r.u.coupons.add(ok().put("coupon_id", id).put("number", Data.randomText(12, "0123456789")).put("use_status", 0));
        return ok();
    }
}
