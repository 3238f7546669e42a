/*
 * Stand-in for the app's backend server (not the real server): its in-memory state.
 * Seeded from stubs/server/seed.json; users, wallets, bills, orders and the rest are made at run time.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Data {

    static final BigDecimal ZERO = new BigDecimal("0.00");
    static final SecureRandom RANDOM = new SecureRandom();
    /** Every handler runs under this lock, so the state needs no other locking. */
    static final Object LOCK = new Object();

    /** A business error: becomes {"status": code, "error_msg": msg}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        int id, vip, sex, authStatus = -1;
        String account, password, nickname, avatar, profession = "", payPwd, pushId, realName = "", idNumber = "";
        // 钱包: red = 红包账户 (cashInfo), cash = 现金账户 (outCashInfo), mibi = 米币 (mibInfo)
        BigDecimal red = ZERO, redEarned = ZERO, cash = ZERO, recharged = ZERO;
        int mibi, mibEarned, mibSpent, mibPresented, mibByAd;
        final List<JSONObject> bills = new ArrayList<>(), addresses = new ArrayList<>(), coupons = new ArrayList<>();
        final Set<Integer> opened = new HashSet<>();
        final Set<LocalDate> signDays = new HashSet<>();
        final Map<String, Integer> tasks = new HashMap<>();
    }

    static final class Session {
        final User user;
        final String idx, key;

        Session(User user, String idx, String key) {
            this.user = user;
            this.idx = idx;
            this.key = key;
        }
    }

    final JSONObject rules, upgrade, pages;
    final List<JSONObject> merchants, catalogs, products, ads, activities, adPackets, userPackets, coupons,
            cardCatalogs, cardTemplates, vipRules, shareTasks, notices, halls;
    final List<JSONObject> orders = new ArrayList<>(), cards = new ArrayList<>(), feedback = new ArrayList<>();
    final JSONArray signRewards;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Session> tokens = new HashMap<>(), keys = new HashMap<>();
    /** 短信: phone|business -> code, and phone -> the last code sent there */
    final Map<String, String> sms = new HashMap<>(), lastSms = new HashMap<>();
    final Map<String, byte[]> objects = new HashMap<>();
    private Map<String, String> areas;
    private int seq = 1000;

    Data(Path seedFile) throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
        rules = seed.getJSONObject("rules");
        upgrade = seed.getJSONObject("upgrade");
        pages = seed.getJSONObject("pages");
        signRewards = seed.getJSONArray("signRewards");
        merchants = list(seed, "merchants");
        catalogs = list(seed, "catalogs");
        products = list(seed, "products");
        ads = list(seed, "ads");
        activities = list(seed, "activities");
        adPackets = list(seed, "adPackets");
        userPackets = list(seed, "userPackets");
        coupons = list(seed, "coupons");
        cardCatalogs = list(seed, "cardCatalogs");
        cardTemplates = list(seed, "cardTemplates");
        vipRules = list(seed, "vipRules");
        shareTasks = list(seed, "shareTasks");
        notices = list(seed, "notices");
        halls = list(seed, "hallPackets");
        long now = System.currentTimeMillis();
        for (JSONObject u : list(seed, "users")) {
            User user = newUser(u.getString("account"), u.getString("password"));
            user.nickname = u.getString("nickname");
            user.avatar = u.getString("avatar");
            user.vip = u.getInt("vip_level");
            user.sex = u.getInt("sex");
            user.payPwd = u.optString("pay_password", null);
            if (u.has("real_name")) {
                user.realName = u.getString("real_name");
                user.idNumber = u.getString("id_number");
                user.authStatus = 1;
            }
            // 期初余额和种子里的流水都记成账单
            change(user, 0, 3, money(u.getString("red_packet")), "期初余额");
            change(user, 2, 6, money(u.getString("cash")), "期初余额").put("pay_channel", 1);
            change(user, 1, 3, new BigDecimal(u.getInt("mibi")), "期初余额");
            JSONArray history = u.optJSONArray("history");
            for (int i = 0; history != null && i < history.length(); i++) {
                JSONArray b = history.getJSONArray(i);
                change(user, b.getInt(0), b.getInt(1), money(b.getString(2)), b.getString(3));
            }
            user.redEarned = money(u.getString("red_earned"));
            user.mibEarned = u.getInt("mib_earned");
            JSONArray held = u.optJSONArray("coupons");
            for (int i = 0; held != null && i < held.length(); i++) {
                user.coupons.add(new JSONObject().put("coupon_id", held.getJSONArray(i).getInt(0))
                        .put("number", randomText(12, "0123456789")).put("use_status", held.getJSONArray(i).getInt(1)));
            }
        }
        for (JSONObject c : list(seed, "cards")) {
            cards.add(new JSONObject().put("card_id", nextId()).put("send_id", byAccount(c.getString("from")).id)
                    .put("receive_phone", c.getString("to")).put("card_status", c.getInt("card_status"))
                    .put("send_time", String.valueOf(now - c.getLong("minutes_ago") * 60000L)).put("url", c.getString("url"))
                    .put("type", c.getInt("type")).put("card_packet_type", c.getInt("card_packet_type"))
                    .put("card_cash", c.getString("card_cash")).put("card_mb", c.getInt("card_mb")).put("card_fix_type", 0)
                    .put("card_fix_audio", "").put("card_fix_video", ""));
        }
        for (JSONObject p : adPackets) p.put("left", p.getInt("total_count"));
        for (JSONObject p : userPackets) p.put("left", p.getInt("total_count"));
        for (JSONObject n : notices) n.put("msg_time", fmt(now - n.getLong("minutes_ago") * 60000L, "yyyy-MM-dd HH:mm"));
        for (JSONObject c : coupons) {
            c.put("start_time", now + c.getLong("start_days") * 86400000L);
            c.put("end_time", now + c.getLong("end_days") * 86400000L);
        }
        for (JSONObject h : halls) {
            BigDecimal money = money(h.getString("money"));
            int count = h.getInt("count"), grabbed = h.getInt("grabbed");
            // 种子里已被抢走的份额按平均数扣掉
            h.put("left", money.subtract(money.multiply(new BigDecimal(grabbed))
                    .divide(new BigDecimal(count), 2, RoundingMode.DOWN)).toPlainString());
            h.put("time", now - h.getLong("minutes_ago") * 60000L);
            h.put("by", new JSONArray());
        }
    }

    private static List<JSONObject> list(JSONObject seed, String key) throws Exception {
        JSONArray array = seed.getJSONArray(key);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    int nextId() {
        return ++seq;
    }

    User newUser(String account, String password) {
        User u = new User();
        u.id = nextId();
        u.account = account;
        u.password = password;
        u.nickname = "用户" + account.substring(Math.max(0, account.length() - 4));
        u.avatar = rules.optString("default_avatar");
        users.put(u.id, u);
        return u;
    }

    User byAccount(String account) {
        for (User u : users.values()) if (u.account.equals(account)) return u;
        return null;
    }

    /** A new AES key for the user: its text is "key={K};idx={I}", as AESKeyEntity writes it. */
    String newKey(User u) {
        String idx = String.valueOf(nextId());
        String key = randomText(16, "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789");
        keys.put(idx, new Session(u, idx, key));
        return "key={" + key + "};idx={" + idx + "}";
    }

    String newToken(User u) {
        String token = randomText(32, "0123456789abcdef");
        tokens.put(token, new Session(u, null, null));
        return token;
    }

    static String randomText(int length, String alphabet) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return sb.toString();
    }

    /**
     * Changes one account of the user by amount (negative spends) and writes its bill.
     * flag: 0 红包账户, 1 米币, 2 现金账户. A balance never goes below zero: 104.
     */
    JSONObject change(User u, int flag, int type, BigDecimal amount, String subtitle) {
        amount = amount.setScale(2, RoundingMode.HALF_UP);
        boolean in = amount.signum() > 0;
        if (flag == 0) {
            if (u.red.add(amount).signum() < 0) throw new Fail(104, "红包账户余额不足");
            u.red = u.red.add(amount);
            if (in) u.redEarned = u.redEarned.add(amount);
        } else if (flag == 1) {
            int mb = amount.intValue();
            if (u.mibi + mb < 0) throw new Fail(104, "米币余额不足");
            u.mibi += mb;
            if (in) u.mibEarned += mb;
            else u.mibSpent -= mb;
            if (in && type == 3) u.mibPresented += mb;
            if (in && type == 19) u.mibByAd += mb;
        } else {
            if (u.cash.add(amount).signum() < 0) throw new Fail(104, "钱包余额不足");
            u.cash = u.cash.add(amount);
        }
        long now = System.currentTimeMillis();
        JSONObject bill = new JSONObject();
        try {
            int id = nextId();
            bill.put("id", id).put("flag", flag).put("datetime", fmt(now, "yyyy-MM-dd HH:mm:ss")).put("type", type)
                    .put("money", flag == 1 ? amount.intValue() : amount.doubleValue()).put("subtitle", subtitle)
                    .put("serial_number", 20000000 + id).put("pay_channel", 0).put("pay_name", u.nickname)
                    .put("account", u.account).put("curr_pro", 2).put("time", now);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        u.bills.add(bill);
        return bill;
    }

    /** Today's red-packet income (cashInfo.day_cash_total). */
    BigDecimal today(User u) {
        String day = fmt(System.currentTimeMillis(), "yyyy-MM-dd");
        BigDecimal sum = ZERO;
        for (JSONObject b : u.bills) {
            if (b.optInt("flag") == 0 && b.optDouble("money") > 0 && b.optString("datetime").startsWith(day)) {
                sum = sum.add(BigDecimal.valueOf(b.optDouble("money")));
            }
        }
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    /** Signs of this week, Monday to Sunday. */
    int signsThisWeek(User u) {
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        int n = 0;
        for (LocalDate d : u.signDays) if (!d.isBefore(monday) && d.isBefore(monday.plusDays(7))) n++;
        return n;
    }

    JSONObject find(List<JSONObject> list, String key, int id) {
        for (JSONObject o : list) if (o.optInt(key) == id) return o;
        return null;
    }

    /** Area name by id from src/main/assets/region.json (the app's own table); an unknown id stays as it is. */
    String area(String id) {
        if (areas == null) {
            Path file = Paths.get("src/main/assets/region.json");
            if (!Files.exists(file)) return id;
            try {
                JSONArray rows = new JSONArray(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    map.put(row.getString("id"), row.getString("name"));
                }
                areas = map;
            } catch (Exception e) {
                return id;
            }
        }
        String name = areas.get(id);
        return name == null ? id : name;
    }

    static BigDecimal money(String text) {
        return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }
}
