/*
 * Holds fixed lookup data for the app's screens: a static menu list of icon, label and activity
 * triples, coupon and error-code tables keyed by int, and per-instance maps that turn wallet
 * record type, channel and flag codes into titles and icon resource ids. The static tables are
 * filled by static initializers when the class loads. The wallet maps are built in the
 * constructor, so their lookups go through the single instance returned by getConstants. The icon
 * lookups log a debug line and fall back to a default when a code has no entry. VIP level and card
 * status images come from static switches instead of tables.
 */
package com.bravara.redpacket.appdefine;

import android.util.SparseArray;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.chart.ChartActivity;
import com.bravara.redpacket.activity.coupon.CouponActivity;
import com.bravara.redpacket.activity.message.MessageActivity;
import com.bravara.redpacket.activity.packet.GrabPacketActivity;
import com.bravara.redpacket.activity.packethall.PacketHallActivity;
import com.bravara.redpacket.activity.reward.ShareRewardActivity;
import com.bravara.redpacket.activity.reward.SigninRewardActivity;
import com.bravara.redpacket.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataConstants {

    private static DataConstants constants;

    /**
     * Menu entries in display order, filled once by the next static block; the merchant partner
     * entry carries a null activity class, so a caller cannot assume every entry opens a screen.
     */
    public static ArrayList<FunctionEntity> FUNCATION_LIST =  new ArrayList<>();

    static {
        FUNCATION_LIST.add(new FunctionEntity(R.mipmap.menu_task, R.string.menu_task, ShareRewardActivity.class));
        FUNCATION_LIST.add(new FunctionEntity(R.mipmap.menu_packethall, R.string.menu_company_packet, GrabPacketActivity.class));
        FUNCATION_LIST.add(new FunctionEntity(R.mipmap.menu_micro_red, R.string.menu_small_packet, PacketHallActivity.class));
        FUNCATION_LIST.add(new FunctionEntity(R.mipmap.menu_coupon, R.string.coupon_title, CouponActivity.class));
        FUNCATION_LIST.add(new FunctionEntity(R.mipmap.menu_sign, R.string.menu_sign, SigninRewardActivity.class));
        FUNCATION_LIST.add(new FunctionEntity(R.mipmap.menu_message, R.string.sysmessage, MessageActivity.class));
        FUNCATION_LIST.add(new FunctionEntity(R.mipmap.menu_merchant, R.string.merchant_partner, null));
        FUNCATION_LIST.add(new FunctionEntity(R.mipmap.menu_chart, R.string.menu_chart, ChartActivity.class));
    }

    /**
     * Coupon type labels for type codes 0 to 2; any other code gives null from SparseArray.get.
     */
    public static final SparseArray<String> couponTypeArray;
    /**
     * Maps codes 0 and 1 to themselves; any other code yields null.
     */
    public static final SparseArray<Integer> couponIconArray;

    static {
        couponTypeArray = new SparseArray<>();
        couponTypeArray.put(0, "折扣券");
        couponTypeArray.put(1, "满减券");
        couponTypeArray.put(2, "抵扣券");

        couponIconArray = new SparseArray<>();
        couponIconArray.put(0, 0);
        couponIconArray.put(1, 1);
    }

    /**
     * Wallet record type code to title; codes 0 to 8 and 10 to 21 are present, 9 is not.
     */
    private final Map<Integer, String> walletTypeTitles = new HashMap<>();
    /**
     * Lacks both 9 and 16, so type 16 has a title but walletTypeIcon gives the unknown bill icon
     * for it.
     */
    private final Map<Integer, Integer> walletTypeIcons;
    /**
     * Payment channel titles for codes 0 to 3.
     */
    private final Map<Integer, String> walletChannelTitles;
    /**
     * Only channels 0 to 2 have icons, so channel 3 has a title but walletChannelIcon returns 0
     * for it.
     */
    private final Map<Integer, Integer> walletChannelIcons;
    /**
     * Flag icons for codes 0 to 2.
     */
    private final Map<Integer, Integer> walletFlagIcons;

    public DataConstants() {
        walletTypeTitles.put(0, "看广告");
        walletTypeTitles.put(1, "粉丝分成");
        walletTypeTitles.put(2, "拆红包");
        walletTypeTitles.put(3, "系统赠送");
        walletTypeTitles.put(4, "获赠");
        walletTypeTitles.put(5, "撤单");
        walletTypeTitles.put(6, "充值");
        walletTypeTitles.put(7, "贺卡");
        walletTypeTitles.put(8, "红包兑换现金");
        walletTypeTitles.put(10, "赠送");
        walletTypeTitles.put(11, "兑换商品");
        walletTypeTitles.put(12, "兑换现金");
        walletTypeTitles.put(13, "发广告");
        walletTypeTitles.put(14, "发贺卡");
        walletTypeTitles.put(15, "提现");
        walletTypeTitles.put(16, "VIP购买");
        walletTypeTitles.put(17, "手续费");
        walletTypeTitles.put(18, "发红包广告");
        walletTypeTitles.put(19, "广告红包");
        walletTypeTitles.put(20, "签到奖励");
        walletTypeTitles.put(21, "每日任务");
        walletTypeIcons = new HashMap<>();
        walletTypeIcons.put(0, R.mipmap.ic_bill_icon_0); //0:看广告
        walletTypeIcons.put(1, R.mipmap.ic_bill_icon_1); //1:粉丝分成
        walletTypeIcons.put(2, R.mipmap.ic_bill_icon_2); //2:拆红包
        walletTypeIcons.put(3, R.mipmap.ic_bill_icon_3); //3:系统赠送
        walletTypeIcons.put(4, R.mipmap.ic_bill_icon_4); //4:获赠
        walletTypeIcons.put(5, R.mipmap.ic_bill_icon_5); //5:撤单
        walletTypeIcons.put(6, R.mipmap.ic_bill_icon_6); //6:充值
        walletTypeIcons.put(7, R.mipmap.ic_bill_icon_7); //7:贺卡
        walletTypeIcons.put(8, R.mipmap.ic_bill_icon_8); //8:红包兑换现金
        walletTypeIcons.put(10, R.mipmap.ic_bill_icon_10); //10:赠送
        walletTypeIcons.put(11, R.mipmap.ic_bill_icon_11); //11:兑换商品
        walletTypeIcons.put(12, R.mipmap.ic_bill_icon_12); //12:兑换现金
        walletTypeIcons.put(13, R.mipmap.ic_bill_icon_13); //13:发广告
        walletTypeIcons.put(14, R.mipmap.ic_bill_icon_14); //14:发贺卡
        walletTypeIcons.put(15, R.mipmap.ic_bill_icon_15); //15:提现
        walletTypeIcons.put(17, R.mipmap.ic_bill_icon_17); //17:手续费
        walletTypeIcons.put(18, R.mipmap.ic_bill_icon_18); //18:发红包广告
        walletTypeIcons.put(19, R.mipmap.ic_bill_icon_19); //19:广告红包
        walletTypeIcons.put(20, R.mipmap.ic_bill_icon_20);
        walletTypeIcons.put(21, R.mipmap.ic_bill_icon_21);
        walletChannelTitles = new HashMap<>();
        walletChannelTitles.put(0, "钱包");
        walletChannelTitles.put(1, "支付宝");
        walletChannelTitles.put(2, "微信");
        walletChannelTitles.put(3, "银联快捷支付");
        walletChannelIcons = new HashMap<>();
        walletChannelIcons.put(0, R.mipmap.ic_moneypacket);
        walletChannelIcons.put(1, R.mipmap.ic_alipay);
        walletChannelIcons.put(2, R.mipmap.ic_wechat);
        walletFlagIcons = new HashMap<>();
        walletFlagIcons.put(0, R.mipmap.ic_redpacket);
        walletFlagIcons.put(1, R.mipmap.ic_mb);
        walletFlagIcons.put(2, R.mipmap.ic_money);
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards, so the wallet
     * maps are filled once.
     */
    public static DataConstants getConstants() {
        if (constants == null) {
            constants = new DataConstants();
        }
        return constants;
    }

    /**
     * For an absent code such as 9, get returns null and that null is what the caller receives.
     */
    public String walletTypeTitle(int key) {
        String title;
        try {
            title = walletTypeTitles.get(key);
        } catch (NullPointerException e) {
            title = "";
            Logger.getLogger().d("walletTypeTitle key=" + key + "的数据不存在");
        }
        return title;
    }

    public int walletTypeIcon(int key) {
        int data;
        try {
            // Unboxing the Integer from get throws NullPointerException when the code is absent,
            // as with 9 or 16, and the catch turns that into the unknown bill icon.
            data = walletTypeIcons.get(key);
        } catch (NullPointerException e) {
            data = R.mipmap.ic_bill_icon_unknown;
            Logger.getLogger().d("walletTypeIcon key=" + key + "的数据不存在");
        }
        return data;
    }

    public String walletChannelTitle(int key) {
        String title;
        try {
            // As with walletTypeTitle, a code outside 0 to 3 returns null from get.
            title = walletChannelTitles.get(key);
        } catch (NullPointerException e) {
            title = "";
            Logger.getLogger().d("walletChannelTitle key=" + key + "的数据不存在");
        }
        return title;
    }

    public int walletChannelIcon(int key) {
        int data = 0;
        try {
            // Channel 3 and any code outside 0 to 2 unbox null, which is caught and logged, and
            // the initial 0 is returned.
            data = walletChannelIcons.get(key);
        } catch (NullPointerException e) {
            Logger.getLogger().d("walletChannelIcon key=" + key + "的数据不存在");
        }
        return data;
    }

    public int walletFlagIcon(int key) {
        int data = 0;
        try {
            // Codes 0 to 2 resolve to an icon; anything else unboxes null, is logged, and returns
            // the initial 0.
            data = walletFlagIcons.get(key);
        } catch (NullPointerException e) {
            Logger.getLogger().d("walletFlagIcon key=" + key + "的数据不存在");
        }
        return data;
    }

    /**
     * Error messages keyed by numeric code and grouped by hundreds: 101 to 106 cover trade
     * password, identity check, balance and withdrawal limits, 201 and 202 cover grabbing red
     * packets, and 301 covers coupons. Codes not listed give null from get.
     */
    public static final SparseArray<String> errorSparse;
    static {
        errorSparse = new SparseArray<>();
        errorSparse.put(101, "未设置交易密码");
        errorSparse.put(102, "交易密码错误");
        errorSparse.put(103, "未进行实名认证");
        errorSparse.put(104, "钱包余额不足");
        errorSparse.put(105, "提现额度超过最大限额");
        errorSparse.put(106, "提现额度超过最小限额");

        errorSparse.put(201, "红包已抢完，过会在来吧");
        errorSparse.put(202, "该红包只可以抢一次哦");

        errorSparse.put(301, "手慢了，优惠券已被领完了");
    }


    /**
     * Levels 1 to 7 map to their own badge; 0, negatives and anything above 7 fall to the level 0
     * badge, so vip 9 returns ic_vip_level_0.
     */
    public static int vipLevelResource(int vip) {
        int resId = 0;
        switch (vip) {
            case 1:
                resId = R.mipmap.ic_vip_level_1;
                break;
            case 2:
                resId = R.mipmap.ic_vip_level_2;
                break;
            case 3:
                resId = R.mipmap.ic_vip_level_3;
                break;
            case 4:
                resId = R.mipmap.ic_vip_level_4;
                break;
            case 5:
                resId = R.mipmap.ic_vip_level_5;
                break;
            case 6:
                resId = R.mipmap.ic_vip_level_6;
                break;
            case 7:
                resId = R.mipmap.ic_vip_level_7;
                break;
            default:
                resId = R.mipmap.ic_vip_level_0;
                break;
        }
        return resId;
    }

    /**
     * Statuses 0 to 2 get an image; any other status returns 0 because the switch has no default
     * branch.
     */
    public static int cardStatusImage(int status) {
        int resId = 0;
        switch(status) {
            case 0:
                resId = R.mipmap.ic_card_status_0;
                break;
            case 1:
                resId = R.mipmap.ic_card_status_1;
                break;
            case 2:
                resId = R.mipmap.ic_card_status_2;
                break;
        }
        return resId;
    }

}
