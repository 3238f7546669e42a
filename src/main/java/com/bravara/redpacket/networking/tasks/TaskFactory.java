/*
 * Maps integer task IDs to concrete AbstractAsyncTask subclasses and starts them on the shared
 * AsyncTask thread pool. Callers usually go through the public executeTask. It calls getTask,
 * which picks a per-module builder by the block of 1000 the ID falls in, and that builder's switch
 * constructs the task. Each task built by getTask is recorded in a map keyed by its ID, so
 * bTaskRunning and removeTask can later act on the newest task for that ID. The private
 * constructor means newInstance hands out the same object, so all its callers share that map.
 */
package com.bravara.redpacket.networking.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.networking.entity.MerchantEntity;
import com.bravara.redpacket.networking.tasks.card.CardModeCatalogTask;
import com.bravara.redpacket.networking.tasks.card.CardModeTask;
import com.bravara.redpacket.networking.tasks.card.CardsTask;
import com.bravara.redpacket.networking.tasks.card.SendCardTask;
import com.bravara.redpacket.networking.tasks.chart.ChartTask;
import com.bravara.redpacket.networking.tasks.coupon.GetCouponsTask;
import com.bravara.redpacket.networking.tasks.home.ActivitieTask;
import com.bravara.redpacket.networking.tasks.merchant.MerchantDetailTask;
import com.bravara.redpacket.networking.tasks.packet.OpenPacketTask;
import com.bravara.redpacket.networking.tasks.packet.RedPacketTask;
import com.bravara.redpacket.networking.tasks.packethall.PacketHallListTask;
import com.bravara.redpacket.networking.tasks.packetsquare.ObtainSquareMerchantTask;
import com.bravara.redpacket.networking.tasks.reward.ShareRewardListTask;
import com.bravara.redpacket.networking.tasks.reward.SigninRewardListTask;
import com.bravara.redpacket.networking.tasks.store.ConfrimReceiveTask;
import com.bravara.redpacket.networking.tasks.store.MerchantTask;
import com.bravara.redpacket.networking.tasks.store.OrderListTask;
import com.bravara.redpacket.networking.tasks.store.ProductCatalogTask;
import com.bravara.redpacket.networking.tasks.store.ProductDetailTask;
import com.bravara.redpacket.networking.tasks.store.ProductListTask;
import com.bravara.redpacket.networking.tasks.store.ProductRotationTask;
import com.bravara.redpacket.networking.tasks.store.SearchProductAutoCompleteTask;
import com.bravara.redpacket.networking.tasks.user.DefReceiveAddrTask;
import com.bravara.redpacket.networking.tasks.user.ReceiveAddrTask;
import com.bravara.redpacket.networking.tasks.user.UserAuthTask;
import com.bravara.redpacket.networking.tasks.user.UserCheckAuthTask;
import com.bravara.redpacket.networking.tasks.user.UserCheckReigsterTask;
import com.bravara.redpacket.networking.tasks.user.UserInfoTask;
import com.bravara.redpacket.networking.tasks.vip.VipRuleTask;
import com.bravara.redpacket.networking.tasks.wallet.CreateRechargeOrderTask;
import com.bravara.redpacket.networking.tasks.wallet.WalletBillDetailTask;
import com.bravara.redpacket.networking.tasks.wallet.WalletBillListTask;
import com.bravara.redpacket.networking.tasks.wallet.WalletCashAccountTask;
import com.bravara.redpacket.networking.tasks.wallet.WalletExtractCashRulesTask;
import com.bravara.redpacket.networking.tasks.wallet.WalletExtractCashTask;
import com.bravara.redpacket.networking.tasks.wallet.WalletExtractToCashRulesTask;
import com.bravara.redpacket.networking.tasks.wallet.WalletExtractToCashTask;
import com.bravara.redpacket.networking.tasks.wallet.WalletMbAccountTask;
import com.bravara.redpacket.networking.tasks.wallet.WalletRedPacketAccountTask;
import com.bravara.redpacket.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskFactory {

    /**
     * Used to log the class of each task started and any ID that maps to no task.
     */
    private final static Logger logger = Logger.getLogger();

    /**
     * Null until the first newInstance call creates the shared factory.
     */
    private static TaskFactory taskFactory;

    /**
     * 常见任务ID
     */
    public static final int ID_GET_VAILDATE = 0; // 获取验证码
    /**
     * These IDs, together with ID_GET_VAILDATE (0) above, lie in 0 to 999 and are routed by
     * getTask to getOtherModuleTask; a new constant here has no effect until that switch also has
     * a case for it.
     */
    public static final int ID_CONFIGURATION = 1; // 获取基本配置
    public static final int ID_GET_ROATAION_ADV = 2; // 首页轮换广告
    public static final int ID_MY_FEED_BACK = 3; // 意见反馈
    public static final int ID_ACTIVITIE = 4; // 活动
    public static final int ID_SIGNIN_REWARD_LIST = 5; // 每日签到奖励列表
    public static final int ID_SIGNIN_REWARD = 6; // 点击签到领取奖励
    public static final int ID_SHARE_REWARD_LIST = 7; // 每日分享奖励列表
    public static final int ID_SHARE_REWARD = 8; // 点击分享奖励
    public static final int ID_PAYMENT_CONFIG = 9; // 充值配置表
    public static final int ID_FREE_PAYMENT_CONFIG = 10; // 应用市场提现充值

    /**
     * 用户模块
     */
    public static final int ID_REGISTER = 1000; // 注册
    /**
     * User IDs 1000 to 1999 go to getUserModuleTask; a user ID numbered outside this range would
     * be sent to another builder and return null.
     */
    public static final int ID_GET_POSSPORT = 1001; // 通行证
    public static final int ID_LOGIN = 1002; //登录
    public static final int ID_CHECK_USER_REGISTER = 1003; // 注册时检查该手机号是否已经被注册
    public static final int ID_CHART = 1004; // 积分排行榜
    public static final int ID_USER_CREATE_RECHARGE_ORDER = 1005;// 用户充值
    public static final int ID_USER_INFO = 1006; // 用户信息
    public static final int ID_USER_INFO_IMPROVE = 1007; // 完善用户信息
    public static final int ID_RECEIVE_ADDR = 1008; // 用户所有收货地址
    public static final int ID_DEF_RECEIVE_ADDR = 1009; // 获取用户默认收货地址
    public static final int ID_NEW_RECEIVER_ADDR = 1010; // 新增用户收货地址
    public static final int ID_DEF_RECEIVER_ADDR_SET = 1011; //设置用户默认收货地址
    public static final int ID_DEL_RECEIVER_ADDR = 1012; //删除用户默认收货地址
    public static final int ID_USER_AUTH = 1013; //实名认证
    public static final int ID_USER_CHECK_AUTH = 1014; //查询是否实名认证
    /**
     * Still inside the 1000 to 1999 block, so it is routed like the other user IDs even though it
     * does not follow on from 1014.
     */
    public static final int ID_AUTO_LOGIN = 1022; //自动登录

    /**
     * 商城模块
     */
    public static final int ID_STORE_ROTATION_PRODUCT = 2000; //轮换广告
    /**
     * Store IDs 2000 to 2999 are handled by getStoreModuleTask.
     */
    public static final int ID_STORE_PRODUCT_CATALOG = 2001; // 商品分类
    public static final int ID_STORE_PRODUCT_HOT = 2002; //热门推荐商品（首页进来）
    public static final int ID_STORE_PRODUCT_MORE = 2003; //热门推荐商品
    public static final int ID_STORE_PRODUCT_DETAIL = 2004; //商品详情
    public static final int ID_STORE_SEARCH_AUTO_COMPLETE = 2005; //商品搜索联想词 
    public static final int ID_STORE_CREATE_ORDER = 2006; // 创建订单
    public static final int ID_STORE_ORDER_LIST = 2007; // 获取所有定单列表
    public static final int ID_QUERY_WX_ORDER = 2008; // 微信支付结果查询
    public static final int ID_CONFIRM_RECEIVE = 2009; // 商城确认收货
    public static final int ID_DEL_ORDER = 2010; //删除订单

    /**
     * 钱包模块
     */
    public static final int ID_WALLET_MB_ACCOUNT = 3000; // 微拨提现账户信息
    /**
     * Wallet IDs 3000 to 3999 are handled by getWalletModuleTask.
     */
    public static final int ID_WALLET_CASH_ACCOUNT = 3001; // 现金账户信息
    public static final int ID_WALLET_RED_PACKET = 3002; // 红包提现账户信息
    public static final int ID_WALLET_EXTRACT_TO_CASH_RULES = 3003; //提取红包到现金代币的规则
    public static final int ID_WALLET_EXTRACT_TO_CASH = 3004; // 提取红包到现金代币
    public static final int ID_WALLET_EXTRACT_CASH_RULES = 3005; //提取现金的规则
    public static final int ID_WALLET_EXTRACT_CASH = 3006; // 提取现金
    public static final int ID_WALLET_BILL_LIST = 3007; // 流水表
    public static final int ID_WALLET_BILL_DETAIL = 3008; // 账单详情
    public static final int ID_PAY_PASSWORD_SET = 3009; // 设置支付密码
    public static final int ID_PAY_PASSWORD_RE = 3010; //重设支付密码
    public static final int ID_PAY_PASSWORD_MODIFY = 3011; // 修改支付密码

    /**
     * 拨卡模块
     */
    public static final int ID_CARD_SEND = 4000; //发送名片
    /**
     * Card IDs 4000 to 4999 are handled by getCardModuleTask.
     */
    public static final int ID_CARD_MODE_CATALOG = 4001; //名片样式分类
    public static final int ID_CARD_MODE = 4002; // 名片样式列表
    public static final int ID_CARDS = 4003; //取得用户名片
    public static final int ID_CARD_OPEN = 4004; //打开名片

    //市场活动模块
    public static final int ID_SQUARE_MERCHANT = 10000; //红包广场商家

    /**
     * VIP
     */
    public static final int ID_VIP_RULE = 5000; //每月VIP规则
    /**
     * VIP IDs 5000 to 5999 go to getVipModuleTask, while ID_SQUARE_MERCHANT above is 10000 and is
     * routed to getSquareModuleTask; routing depends only on the number, not on where a constant
     * is declared.
     */
    public static final int ID_VIP_BUY = 5001; //购买VIP

    // 商家
    public static final int ID_MERCHANT = 11000;//获取商家列表
    /**
     * Merchant IDs 11000 to 11999 are the highest block getTask routes; anything 12000 or above
     * gets no task.
     */
    public static final int ID_MERCHANT_DETAIL = 11001;//商家详情

    /**
     * 红包大厅模块
     */
    public static final int ID_HALL_OBTAIN_PACKETHALL_LIST = 6000; //获取红包大厅列表
    /**
     * Hall IDs 6000 to 6999 are handled by getHallModuleTask.
     */
    public static final int ID_HALL_SUBMIT_REDPACKET = 6001; // 生成订单
    public static final int ID_HALL_GRAB_REDPACKET = 6002; // 抢了红包

    /**
     * 拆红包
     */
    public static final int ID_GET_REDPACKET = 7000; // 获取红包可分配的微拨币和现金币
    /**
     * Packet IDs 7000 to 7999 are handled by getPacketModuleTask.
     */
    public static final int ID_OPEN_PACKET = 7001; // 拆红包

    /**
     * 消息模块
     */
    public static final int ID_REPO_PUSH_CLIENT_ID = 8000;  //上报ClientID
    /**
     * Message IDs 8000 to 8999 are handled by getMessageModuleTask.
     */
    public static final int ID_MESSAGE_GET_NOTICE = 8001; //获取通知消息

    /**
     * 优惠券
     */
    public static final int ID_GET_COUPONS = 9000;//获取银行的优惠券列表
    /**
     * Coupon IDs 9000 to 9999 are handled by getCouponModuleTask.
     */
    public static final int ID_GET_MY_COUPONS = 9001;//获取用户已领取的优惠券列表
    public static final int ID_OBTAIN_COUPON = 9002;//领取优惠券

    /**
     * Newest task built for each ID. getTask puts every non-null task here, overwriting an earlier
     * entry for the same ID, and in this class entries leave only through removeTask, so a
     * finished task stays until removed.
     */
    private HashMap<Integer, AbstractAsyncTask> taskHashMap = new HashMap<Integer, AbstractAsyncTask>();

    /**
     * Private so that instances come only from newInstance.
     */
    private TaskFactory() {
    }

    public static TaskFactory newInstance() {
        if (taskFactory == null) {
            taskFactory = new TaskFactory();
        }

        return taskFactory;
    }
    
    /**
     * Each module owns a block of 1000 IDs, so the range test alone picks the builder. For example
     * 3004 satisfies 3000 <= id < 4000, goes to getWalletModuleTask and returns a
     * WalletExtractToCashTask. Negative IDs, IDs of 12000 or more, and IDs inside a block without
     * a case in that builder's switch all leave task null.
     */
    public AbstractAsyncTask getTask(int moduleId, Context mContext, IAsyncTaskCallback mTaskCallback) {
    	AbstractAsyncTask task = null;
    	if(moduleId >= 0 && moduleId < 1000) {
    		task = getOtherModuleTask(mContext, mTaskCallback, moduleId);
    	} else if (moduleId >= 1000 && moduleId < 2000) {
    		task = getUserModuleTask(mContext, mTaskCallback, moduleId);
    	} else if (moduleId >= 2000 && moduleId < 3000) {
    		task = getStoreModuleTask(mContext, mTaskCallback, moduleId);
    	} else if(moduleId >= 3000 && moduleId < 4000) {
    		task = getWalletModuleTask(mContext, mTaskCallback, moduleId);
    	} else if (moduleId >= 4000 && moduleId < 5000) {
    		task = getCardModuleTask(mContext, mTaskCallback, moduleId);
    	} else if(moduleId >= 5000 && moduleId < 6000) {
    		task = getVipModuleTask(mContext, mTaskCallback, moduleId);
    	} else if(moduleId >= 6000 && moduleId < 7000) {
    		task = getHallModuleTask(mContext, mTaskCallback, moduleId);
    	} else if(moduleId >= 7000 && moduleId < 8000) {
    		task = getPacketModuleTask(mContext, mTaskCallback, moduleId);
    	} else if(moduleId >= 8000 && moduleId < 9000) {
    		task = getMessageModuleTask(mContext, mTaskCallback, moduleId);
    	} else if(moduleId >= 9000 && moduleId < 10000) {
    		task = getCouponModuleTask(mContext, mTaskCallback, moduleId);
    	} else if(moduleId >= 10000 && moduleId < 11000) {
    		task = getSquareModuleTask(mContext, mTaskCallback, moduleId);
    	} else if(moduleId >= 11000 && moduleId < 12000) {
    		task = getMerchantModuleTask(mContext, mTaskCallback, moduleId);
    	}
    	
    	// Storing here is what lets bTaskRunning and removeTask find the task by the same ID
    	// later; a null result is logged and not stored.
    	if(task != null) {
    		taskHashMap.put(moduleId, task);
    	} else {
    		logger.e("can not find task by id : " + moduleId);
    	}
    	
    	return task;
    }

    /**
     * 获取模块0-999的任务
     */
    public AbstractAsyncTask getOtherModuleTask(Context mContext, IAsyncTaskCallback mTaskCallback, int moduleId) {
    	AbstractAsyncTask task = null;
        switch (moduleId) {
        case ID_GET_VAILDATE:
            task = new VaildateCodeTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_CONFIGURATION:
            task = new BaseTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_GET_ROATAION_ADV:
        	task = new RotationAdTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_MY_FEED_BACK:
            // FeedBackTask is referenced by its full name from the user package instead of through
            // an import.
            task = new com.bravara.redpacket.networking.tasks.user.FeedBackTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_ACTIVITIE:
        	task = new ActivitieTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_SIGNIN_REWARD_LIST:
            task = new SigninRewardListTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_SIGNIN_REWARD:
            task = new BaseTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_SHARE_REWARD_LIST:
            task = new ShareRewardListTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_SHARE_REWARD:
            task = new BaseTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_PAYMENT_CONFIG:
            task = new PaymentConfigTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_FREE_PAYMENT_CONFIG :
        	task = new BaseTask(mContext, mTaskCallback, moduleId);
        	break;
        }
        
		return task;
    }

    /**
     * ID_USER_CREATE_RECHARGE_ORDER builds CreateRechargeOrderTask from the wallet package.
     * Because getTask routes by number, this case has to stay in this builder while the constant
     * is 1005.
     */
    public AbstractAsyncTask getUserModuleTask(Context mContext, IAsyncTaskCallback mTaskCallback, int moduleId) {
        AbstractAsyncTask mAsyncTask = null;
        switch (moduleId) {
        case ID_REGISTER:
            mAsyncTask = new RegisterTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_GET_POSSPORT:
            mAsyncTask = new PassPortTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_LOGIN:
            mAsyncTask = new LoginTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_CHART:
            mAsyncTask = new ChartTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_USER_CREATE_RECHARGE_ORDER : // 用户充值
        	mAsyncTask = new CreateRechargeOrderTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_USER_INFO:
            mAsyncTask = new UserInfoTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_USER_INFO_IMPROVE:
        	mAsyncTask = new BaseTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_RECEIVE_ADDR:
        	mAsyncTask = new ReceiveAddrTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_DEF_RECEIVE_ADDR:
        	mAsyncTask = new DefReceiveAddrTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_NEW_RECEIVER_ADDR:
        	mAsyncTask = new BaseTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_DEF_RECEIVER_ADDR_SET:
        	mAsyncTask = new BaseTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_DEL_RECEIVER_ADDR:
        	mAsyncTask = new BaseTask(mContext, mTaskCallback, moduleId);
        	break;
        case ID_USER_AUTH:
        	mAsyncTask = new UserAuthTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_USER_CHECK_AUTH:
        	mAsyncTask = new UserCheckAuthTask(mContext, mTaskCallback, moduleId);
            break;
        case ID_AUTO_LOGIN:
        	// Same LoginTask class as ID_LOGIN; here the task is constructed with 1022 instead of
        	// 1002.
        	mAsyncTask = new LoginTask(mContext, mTaskCallback, moduleId);
        	break;
        case ID_CHECK_USER_REGISTER:
            mAsyncTask = new UserCheckReigsterTask(mContext, mTaskCallback, moduleId);
            break;
        }
        return mAsyncTask;
    }

    /**
     * Any ID in 7000 to 7999 other than the two below returns null.
     */
    public AbstractAsyncTask getPacketModuleTask(Context mContext, IAsyncTaskCallback mTaskCallback, int moduleId){
    	AbstractAsyncTask mAsyncTask = null;
    	switch (moduleId) {
		 case ID_GET_REDPACKET :
			mAsyncTask = new RedPacketTask(mContext, mTaskCallback, moduleId);
	    	break;
		 case ID_OPEN_PACKET :
			mAsyncTask = new OpenPacketTask(mContext, mTaskCallback, moduleId);
	    	break;	
		}
    	return mAsyncTask;
    }
    /**
     * 获取模块2000-2999的任务
     */
    public AbstractAsyncTask getStoreModuleTask(Context mContext, IAsyncTaskCallback mTaskCallback, int moduleId) {
    	AbstractAsyncTask mAsyncTask = null;
		switch (moduleId) {
		case ID_STORE_ROTATION_PRODUCT:
			mAsyncTask = new ProductRotationTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_STORE_PRODUCT_CATALOG:
			mAsyncTask = new ProductCatalogTask(mContext, mTaskCallback, moduleId);
			break;
		// ID_STORE_PRODUCT_HOT and ID_STORE_PRODUCT_MORE build the same ProductListTask class;
		// only the id passed in, 2002 or 2003, differs.
		case ID_STORE_PRODUCT_HOT:
			mAsyncTask = new ProductListTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_STORE_PRODUCT_MORE:
			mAsyncTask = new ProductListTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_STORE_PRODUCT_DETAIL:
			mAsyncTask = new ProductDetailTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_STORE_SEARCH_AUTO_COMPLETE:
			mAsyncTask = new SearchProductAutoCompleteTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_STORE_CREATE_ORDER : // 创建定单
			mAsyncTask = new CreateOrderTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_STORE_ORDER_LIST : // 所有定单列表
			mAsyncTask = new OrderListTask(mContext, mTaskCallback, moduleId);
			break ;
		case ID_QUERY_WX_ORDER :
			mAsyncTask = new QueryWXOrderTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_CONFIRM_RECEIVE :
			mAsyncTask = new ConfrimReceiveTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_DEL_ORDER:
			mAsyncTask = new BaseTask(mContext, mTaskCallback, moduleId);
			break;
		}
		
		return mAsyncTask;
    }
    
    /**
     * Any ID in 8000 to 8999 other than the two below returns null.
     */
    public AbstractAsyncTask getMessageModuleTask(Context mContext, IAsyncTaskCallback mTaskCallback, int moduleId) {
    	AbstractAsyncTask mAsyncTask = null;
    	switch (moduleId) {
    	case ID_REPO_PUSH_CLIENT_ID : 
    		// The push client ID task is a nested class of AbstractActivity rather than a class in
    		// this tasks package, so this factory depends on that activity class.
    		mAsyncTask = new AbstractActivity.RepoPushClientIdTask(mContext, mTaskCallback, moduleId);
    		break;
    	case ID_MESSAGE_GET_NOTICE :
    		mAsyncTask = new MessageNoticeTask(mContext, mTaskCallback, moduleId);
    		break;
    	}
    	return mAsyncTask;
    }
    /**
     * 获取模块3000-3999的任务
     */
    public AbstractAsyncTask getWalletModuleTask(Context mContext, IAsyncTaskCallback mTaskCallback, int moduleId) {
    	 AbstractAsyncTask mAsyncTask = null;
    	 switch (moduleId) {
    	 case ID_WALLET_MB_ACCOUNT:
    		 mAsyncTask = new WalletMbAccountTask(mContext, mTaskCallback, moduleId);
    		 break;
    	 case ID_WALLET_CASH_ACCOUNT :
    		 mAsyncTask = new WalletCashAccountTask(mContext, mTaskCallback, moduleId);
    		 break;
    	 case ID_WALLET_RED_PACKET :
    		 mAsyncTask = new WalletRedPacketAccountTask(mContext, mTaskCallback, moduleId);
    		 break;
    	 case ID_WALLET_EXTRACT_TO_CASH_RULES :
    		 mAsyncTask = new WalletExtractToCashRulesTask(mContext, mTaskCallback, moduleId);
    		 break;
    	 case ID_WALLET_EXTRACT_TO_CASH :
    		 mAsyncTask = new WalletExtractToCashTask(mContext, mTaskCallback, moduleId);
    		 break;
    	 case ID_WALLET_EXTRACT_CASH_RULES :
    		 mAsyncTask = new WalletExtractCashRulesTask(mContext, mTaskCallback, moduleId);
    		 break;
    	 case ID_WALLET_EXTRACT_CASH :
    		 mAsyncTask = new WalletExtractCashTask(mContext, mTaskCallback, moduleId);
    		 break;
    	 case ID_WALLET_BILL_LIST :
    		 mAsyncTask = new WalletBillListTask(mContext, mTaskCallback, moduleId);
    		 break;
    	 case ID_WALLET_BILL_DETAIL :
    		 mAsyncTask = new WalletBillDetailTask(mContext, mTaskCallback, moduleId);
    		 break;
    	 case ID_PAY_PASSWORD_SET :
    		 mAsyncTask = new BaseTask(mContext, mTaskCallback, moduleId);
    		 break;
    	 case ID_PAY_PASSWORD_RE:
    		 mAsyncTask = new BaseTask(mContext, mTaskCallback, moduleId);
    		 break;
    	 case ID_PAY_PASSWORD_MODIFY:
    		 mAsyncTask = new BaseTask(mContext, mTaskCallback, moduleId);
    		 break;
    	 }
    	 return mAsyncTask;
    }

    /**
     * 获取模块4000-4999的任务
     */
    public AbstractAsyncTask getCardModuleTask(Context mContext, IAsyncTaskCallback mTaskCallback, int moduleId) {
    	AbstractAsyncTask mAsyncTask = null;
		switch (moduleId) {
		case ID_CARD_SEND:
			mAsyncTask = new SendCardTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_CARD_MODE_CATALOG:
			mAsyncTask = new CardModeCatalogTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_CARD_MODE:
			mAsyncTask = new CardModeTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_CARDS:
			mAsyncTask = new CardsTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_CARD_OPEN:
			mAsyncTask = new BaseTask(mContext, mTaskCallback, moduleId);
			break;
		}
		return mAsyncTask;
    }

    /**
     * ID_VIP_BUY gets a plain BaseTask; any other ID in 5000 to 5999 returns null.
     */
    public AbstractAsyncTask getVipModuleTask(Context mContext, IAsyncTaskCallback mTaskCallback, int moduleId) {
		AbstractAsyncTask mAsyncTask = null;
		switch (moduleId) {
		case ID_VIP_RULE:
			mAsyncTask = new VipRuleTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_VIP_BUY:
			mAsyncTask = new BaseTask(mContext, mTaskCallback, moduleId);
			break;
		}
		return mAsyncTask;
	}
    
    /**
     * ID_GET_COUPONS and ID_GET_MY_COUPONS share GetCouponsTask and differ only in the id passed
     * in; ID_OBTAIN_COUPON uses BaseTask.
     */
    public AbstractAsyncTask getCouponModuleTask(Context mContext, IAsyncTaskCallback mTaskCallback, int moduleId) {
		AbstractAsyncTask mAsyncTask = null;
		switch (moduleId) {
		case ID_GET_COUPONS:
			mAsyncTask = new GetCouponsTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_GET_MY_COUPONS:
			mAsyncTask = new GetCouponsTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_OBTAIN_COUPON:
			mAsyncTask = new BaseTask(mContext, mTaskCallback, moduleId);
			break;
		}
		return mAsyncTask;
	}
    
    /**
     * Only ID_SQUARE_MERCHANT (10000) has a case; every other ID in 10000 to 10999 returns null.
     */
    public AbstractAsyncTask getSquareModuleTask(Context mContext, IAsyncTaskCallback mTaskCallback, int moduleId) {
		// Declared with the merchant list result type, but returned as the raw AbstractAsyncTask
		// like the other builders.
		AbstractAsyncTask<ArrayList<MerchantEntity>> mAsyncTask = null;
		switch (moduleId) {
		case ID_SQUARE_MERCHANT:
			mAsyncTask = new ObtainSquareMerchantTask(mContext, mTaskCallback, moduleId);
			break;
		}
		return mAsyncTask;
	}
    
    /**
     * Only 11000 and 11001 are handled; any other merchant-range ID returns null.
     */
    public AbstractAsyncTask getMerchantModuleTask(Context mContext, IAsyncTaskCallback mTaskCallback, int moduleId) {
		AbstractAsyncTask mAsyncTask = null;
		switch (moduleId) {
		case ID_MERCHANT:
			mAsyncTask = new MerchantTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_MERCHANT_DETAIL:
			mAsyncTask = new MerchantDetailTask(mContext, mTaskCallback, moduleId);
			break;
		}
		return mAsyncTask;
	}

    /**
     * 获取模块6000-6999的任务
     */
    public AbstractAsyncTask getHallModuleTask(Context mContext, IAsyncTaskCallback mTaskCallback, int moduleId) {
    	AbstractAsyncTask mAsyncTask = null;
		switch (moduleId) {
		case ID_HALL_OBTAIN_PACKETHALL_LIST:
			mAsyncTask = new PacketHallListTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_HALL_SUBMIT_REDPACKET:
			mAsyncTask = new BaseTask(mContext, mTaskCallback, moduleId);
			break;
		case ID_HALL_GRAB_REDPACKET:
			mAsyncTask = new BaseTask(mContext, mTaskCallback, moduleId);
			break;
		}
		return mAsyncTask;
    }
    
    /**
     * 执行任务
     *
     * @param taskModuleId
     * 任务id
     * @param mContext
     * 上下文
     * @param mTaskCallback
     * 回调接口
     * @param url
     * http地址
     * @param method
     * http方法get或post
     * @param protocol
     * 协议字符串
     * @param encoder
     * 是否加密true加密
     * @param param
     * 请求参数
     */
    public AbstractAsyncTask executeTask(int taskModuleId, Context mContext, IAsyncTaskCallback mTaskCallback,
                         String url, String method,
                         String protocol,
                         boolean encoder,
                         String param) {

        // getTask builds and records the task before it is started. As soon as it is queued,
        // bTaskRunning for this ID reports true while it is PENDING or RUNNING.
        AbstractAsyncTask task = getTask(taskModuleId, mContext, mTaskCallback);
        // Every param travels to the task as one object array, so the boolean is sent as a string:
        // encoder true gives String.valueOf(1), which is "1", and false gives "0".
        int bEncoder = 0;
        if(encoder) {
            bEncoder = 1;
        }
        
        if(task != null) {
        	logger.i("execute task : " + task.getClass());
            // The params are positional: url, method, protocol, encoder flag, param. They arrive in
            // doInBackground as an array in this order, so reordering them here changes what each
            // index holds.
            executeTask(task, url, method, protocol, String.valueOf(bEncoder), param);
        } else {
            logger.e("get task with id : " + taskModuleId + " is NULL!");
        }
        
        // Returns the task even when it is null, so a null return tells the caller nothing was
        // queued.
        return task;
    }

    /**
     * 移除任务
     */
    public void removeTask(int taskId) {
        // Only drops the map entry and does not cancel the task; removing an ID that has no entry
        // leaves the map unchanged.
        taskHashMap.remove(taskId);
    }

    /**
     * 判断某个任务是否正在执行
     */
    public boolean bTaskRunning(int taskId) {
        // A task counts as busy while PENDING (queued, not yet started) or RUNNING. Once it is
        // FINISHED, or if its ID was never built or has been removed, this returns false. Since
        // getTask replaces the entry, only the newest task for an ID is checked.
        AbstractAsyncTask task = taskHashMap.get(taskId);
        return task != null && (task.getStatus() == AsyncTask.Status.RUNNING || task.getStatus() == AsyncTask.Status.PENDING);
    }

    /**
     * 执行任务
     */
    private void executeTask(AbstractAsyncTask task, Object... params) {
        // THREAD_POOL_EXECUTOR lets tasks run in parallel instead of queuing on AsyncTask's
        // default serial executor. An AsyncTask can be executed only once, and getTask supplies a
        // new instance on each call.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
