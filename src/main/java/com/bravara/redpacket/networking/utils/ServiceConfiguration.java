/*
 * Collects the full addresses of the server endpoints, each built from a Constants domain helper
 * plus a fixed path. Four public static addresses are computed once at class initialization; the
 * rest are private instance fields filled when getInstance first constructs the single instance,
 * then read through plain getters. Most use the main API host over HTTPS or HTTP, depending on
 * which helper built them, while the autocomplete and keyword search addresses use the host from
 * getStoreSearchUrl, over HTTP and without WEB_PORT. No method reassigns a field, so each getter
 * returns the same string on every call.
 */
package com.bravara.redpacket.networking.utils;

/**
 * 网络服务配置类
 * 网络服务路径管理
 */
public class ServiceConfiguration {

	/**
	 * Built during class initialization from getHttpDomain, so reading these four needs no
	 * instance; each joins the plain-HTTP main host with a path under /redpacket/other.
	 */
	public static final String APP_DOWN_URL = Constants.getHttpDomain()
			+ "/redpacket/other/download";

	public static final String FUNCTION_SUBJECT_URL = Constants
			.getHttpDomain() + "/redpacket/other/about_app";

	public static final String COMPANY_SUBJECT_URL = Constants.getHttpDomain()
			+ "/redpacket/other/about_company";
        
    public static final String USER_AGREEMENT = Constants.getHttpDomain()
                    + "/redpacket/other/agreement";       

	public static final String GET_SERVER_CONFIGURATION_URL = "";

	/**
	 * Holds the one shared instance and stays null until the first getInstance call.
	 */
	private static ServiceConfiguration config = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * all callers read one set of address fields.
	 */
	public static ServiceConfiguration getInstance() {
		if (config == null) {
			config = new ServiceConfiguration();
		}
		return config;
	}

	/**
	 * Private, so getInstance is the only way to get an instance; construction also runs every
	 * instance field initializer, which is when the addresses are built.
	 */
	private ServiceConfiguration() {

	}

	

	// 加解密代理接口
	private String apiEncryptProxyUrl = "/redpacket/api_proxy";

	// 公钥上传接口
	private String repoPublicKeyUrl = (Constants.getHttpsDomain() + "/redpacket/safe/putPublicKey");
	// 注册接口
	private String registerUrl = (Constants.getHttpsDomain() + "/redpacket/user/register");
	// 获取忘记密码或注册短信验证码
	private String vaildateUrl = (Constants.getHttpDomain() + "/redpacket/user/getvaildate");
	// 登录接口
	private String loginUrl = (Constants.getHttpsDomain() + "/redpacket/user/login");
	// 获取用户信息
	private String userInfoUrl = (Constants.getHttpsDomain() + "/redpacket/user/userinfo");
	// 完善用户信息
	private String userInfoImproveUrl = (Constants.getHttpsDomain() + "/redpacket/user/improveuserinfo");
	// 忘记密码
	private String forgotPasswordUrl = (Constants.getHttpsDomain() + "/redpacket/user/find_password");
	// 红包接口
	private String packetUrl = (Constants.getHttpDomain() + "/redpacket/ad/grabpacket");
	// 广告轮播接口
	private String rotationAdvsUrl = (Constants.getHttpDomain() + "/redpacket/other/adrotation");
	// 红包收取接口
	private String openPacketUrl = (Constants.getHttpsDomain() + "/redpacket/ad/openpacket");
	// 商品轮播接口
	private String rotationProductUrl = (Constants.getHttpDomain() + "/redpacket/store/goodsrotation");
	// 商品目录
	private String productCatalogUrl = (Constants.getHttpDomain() + "/redpacket/store/productCatalog");
	// 热门商品
	private String productHotUrl = (Constants.getHttpDomain() + "/redpacket/store/hotproduct");
	// 推荐商家
	private String merchantUrl = (Constants.getHttpDomain() + "/redpacket/merchant/recommend");
    // 商家详情
    private String merchantDetailUrl = (Constants.getHttpDomain() + "/redpacket/merchant/merchantDetail");

	// 更多商品
	private String productMoreUrl = (Constants.getHttpDomain() + "/redpacket/store/moreproduct");
	// 商品详情
	private String productDetailUrl = (Constants.getHttpDomain() + "/redpacket/store/productdetail");
	// 分类商品信息
	private String storeCatalogProductUrl = (Constants.getHttpDomain() + "/redpacket/store/catalogproduct");
	// 搜索商品：目录方式
	private String searchProductByCatalogUrl = (Constants.getHttpDomain() + "/redpacket/store/catalogproduct");
	// 搜索商品：自动补全词汇接口
	private String searchProductAutoCompleteUrl = (Constants.getStoreSearchUrl() + "/redpacket/store/autocomplete");
	// 搜索商品：关键词查询
	private String searchProductByKeywordUrl = (Constants.getStoreSearchUrl() + "/redpacket/store/searchproduct");
	// 创建订单
	private String createOrderUrl = (Constants.getHttpsDomain() + "/redpacket/store/createorder");
	// 订单列表
	private String orderListUrl = (Constants.getHttpDomain() + "/redpacket/store/order_list");
	// 未付款订单删除
	private String orderDelUrl = (Constants.getHttpDomain() + "/redpacket/store/del_nopay_order");
	// 意见反馈
	private String feedBackUrl = (Constants.getHttpDomain() + "/redpacket/other/addSuggestions");
	// 微信订单查询
	private String queryWXOrderUrl = (Constants.getHttpsDomain() + "/redpacket/store/queryWXorder");
	// 确认收货
	private String confirmReceiveUrl = (Constants.getHttpsDomain() + "/redpacket/store/confirm_receipt");
	// 充值记录
	private String chartUrl = (Constants.getHttpDomain() + "/redpacket/user/getChart");
	// 添加贺卡
	private String sendCardUrl = (Constants.getHttpDomain() + "/redpacket/greetingCard/push");
    // 用户注册及登录确认
    private String checkUsrRegUrl = (Constants.getHttpDomain() + "/redpacket/user/checkUsrByPhone");

	// 获取收货地址列表
	private String receiveAddrUrl = (Constants.getHttpDomain() + "/redpacket/store/get_receive_info");
	// 获取默认收货地址
	private String defaultReceiveAddrUrl = (Constants.getHttpDomain() + "/redpacket/store/get_def_receive_info");
	// 添加新的收货地址
	private String newReceiveAddrUrl = (Constants.getHttpDomain() + "/redpacket/store/add_receive_address");
	// 设置默认收货地址
	private String defaultReceiveAddrSetUrl = (Constants.getHttpDomain() + "/redpacket/store/set_default_addr");
	// 删除收货地址
	private String delReceiveAddrUrl = (Constants.getHttpDomain() + "/redpacket/store/delete_receiver_addr");

	// 米币
	private String mibiAccountUrl = (Constants.getHttpsDomain() + "/redpacket/wallet/getMib");
	// 红包
	private String redPacketAccountUrl = (Constants.getHttpsDomain() + "/redpacket/wallet/getCash");
	// 转出余额
	private String cashAccountUrl = (Constants.getHttpsDomain() + "/redpacket/wallet/getOutCash");
	// 米币提现规则
	private String extractToCashRulesUrl = (Constants.getHttpDomain() + "/redpacket/wallet/extractToCashRules");
	// 米币提现
	private String extractToCashUrl = (Constants.getHttpsDomain() + "/redpacket/wallet/extractToCash");
	// 红包转出规则
	private String extractCashRulesUrl = (Constants.getHttpDomain() + "/redpacket/wallet/extractCashRules");
	// 红包转出提现
	private String extractCashUrl = (Constants.getHttpsDomain() + "/redpacket/wallet/extractCash");
	// 账务列表
	private String billListUrl = (Constants.getHttpDomain() + "/redpacket/wallet/billList");
	// 账务详情
	private String billDetailsUrl = (Constants.getHttpDomain() + "/redpacket/wallet/billDetails");
	// 设置支付密码
	private String payPasswordSetUrl = (Constants.getHttpsDomain() + "/redpacket/wallet/setPayPassword");
	// 重置支付密码
	private String payPasswordReUrl = (Constants.getHttpsDomain() + "/redpacket/wallet/rePayPassword");
	// 修改支付密码
	private String payPasswordModifyUrl = (Constants.getHttpsDomain() + "/redpacket/wallet/modifyPayPassword");

	// 获取贺卡模板目录接口
	private String cardModeCatalogUrl = (Constants.getHttpDomain() + "/redpacket/greetingCard/getTemplateCatalog");
	// 获取贺卡模板列表
	private String cardModeUrl = (Constants.getHttpDomain() + "/redpacket/greetingCard/getCardTemplate");
	// 我收到的贺卡列表获取接口
	private String cardMyRecvUrl = (Constants.getHttpDomain() + "/redpacket/greetingCard/getMyCard");
	// 我发出的贺卡列表获取接口
	private String cardMySendUrl = (Constants.getHttpDomain() + "/redpacket/greetingCard/getMySendCard");
	// 贺卡收取
	private String openCardUrl = (Constants.getHttpsDomain() + "/redpacket/greetingCard/receiveCard");

	// 第三方登录查询是否注册过接口
	private String userCheckAuthUrl = (Constants.getHttpDomain() + "/redpacket/user/checkauth");
	// 第三方登录接口
	private String userAuthUrl = (Constants.getHttpsDomain() + "/redpacket/user/auth");

	// 上报推送的client_id
	private String repoPushClientIdUrl = (Constants.getHttpsDomain() + "/redpacket/push/repoclientid");

	// 获取系统通知消息
	private String obtainSystemNoticeUrl = (Constants.getHttpDomain() + "/redpacket/push/pullSysNotice");
	
	// 生成充值订单
	private String  createRechargeOrder= (Constants.getHttpsDomain() + "/redpacket/wallet/createRechargeOrder");


	// 会员开通规则
	private String vipRuleUrl = (Constants.getHttpsDomain() + "/redpacket/vip/getrule");
	// 开通会员
	private String vipBuyUrl = (Constants.getHttpsDomain() + "/redpacket/vip/vipbuy");
        
	// 红包大厅列表
	private String obtainPacketHallListUrl = (Constants.getHttpDomain() + "/redpacket/square/obtainPacketHallList");
	// 社区发布红包
	private String submitRedPacketUrl = (Constants.getHttpsDomain() + "/redpacket/square/submitRedPacket");
	// 抢红包
	private String grabpacketUrl = (Constants.getHttpsDomain() + "/redpacket/square/grabpacket");
	// 获取社区模块商家数据
	private String obtainPacketSquareMerchantUrl = (Constants.getHttpDomain() + "/redpacket/merchant/squareMerchant");
	// 领取优惠券
	private String getCouponUrl = (Constants.getHttpDomain() + "/redpacket/coupon/getCoupon");
	// 我的优惠券
	private String obtainUserCouponUrl = (Constants.getHttpDomain() + "/redpacket/coupon/getCouponByUser");
	// 优惠券列表
	private String obtainCouponUrl = (Constants.getHttpDomain() + "/redpacket/coupon/obtainCoupon");
    
    // 活动专区URL
    private String activitieUrl = Constants.getHttpDomain() + "/redpacket/other/activities";
    
    // 分享奖励列表
    private String shareRewardListUrl = Constants.getHttpDomain() + "/redpacket/user/task_complete";
    
    // 分享奖励
    private String shareRewardUrl = Constants.getHttpDomain() + "/redpacket/user/tasks";

    // 签到奖励列表
    private String signinRewardListUrl = Constants.getHttpDomain() + "/redpacket/user/sign_record";
    
    // 签到奖励
    private String signinRewardUrl = Constants.getHttpDomain() + "/redpacket/user/sign";
    
    // 获取支付参数
    private String paymentConfigUrl = Constants.getHttpsDomain() + "/redpacket/store/getPayConfig";
                
    // 免费订单支付接口
    private String paymentFreeConfigUrl = Constants.getHttpsDomain() + "/redpacket/notify/pay_free_order";
    
	/**
	 * Unlike the other instance fields, this one holds only a path with no scheme or host, so a
	 * caller has to join it to a domain to form a full address.
	 */
	public String getApiEncryptProxyUrl() {
		return apiEncryptProxyUrl;
	}

	// 公钥上传接口
	public String getRepoPublicKeyUrl() { return repoPublicKeyUrl; }

	// 注册接口
	public String getRegisterUrl() { return registerUrl; }

	// 获取忘记密码或注册短信验证码
	public String getVaildateUrl() { return vaildateUrl; }

	// 登录接口
	public String getLoginUrl() { return loginUrl; }

	// 获取用户信息
	public String getUserInfoUrl() { return userInfoUrl; }

	// 完善用户信息
	public String getUserInfoImproveUrl() { return userInfoImproveUrl; }

	// 忘记密码
	public String getForgotPasswordUrl() { return forgotPasswordUrl; }

	// 红包接口
	public String getPacketUrl() { return packetUrl; }

	// 广告轮播接口
	public String getRotationAdvsUrl() { return rotationAdvsUrl; }

	// 红包收取接口
	public String getOpenPacketUrl() { return openPacketUrl; }

	// 贺卡收取
	public String getOpenCardUrl() { return openCardUrl; }

	// 商品轮播接口
	public String getRotationProductUrl() { return rotationProductUrl; }

	// 商品目录接口
	public String getProductCatalogUrl() {
		// Built with getHttpDomain, so the catalog address is plain HTTP on the main API host and
		// port, followed by the store catalog path.
		return productCatalogUrl;
	}

	// 热门商品
	public String getProductHotUrl() {
		// Hot products, like the other store browsing addresses, come from getHttpDomain; these
		// addresses differ only in the path after /redpacket/store/.
		return productHotUrl;
	}

	// 推荐商家
	public String getMerchantUrl() {
		// The recommended-merchant list is plain HTTP; the merchant detail address read further
		// down uses the same host, scheme and /redpacket/merchant prefix.
		return merchantUrl;
	}

	// 更多商品
	public String getProductMoreUrl() {
		// Plain HTTP; the same host and scheme as the hot-product address, with the moreproduct
		// path.
		return productMoreUrl;
	}

	// 商品详情
	public String getProductDetailUrl() {
		// Product detail stays on plain HTTP, whereas order creation, read further down, is built
		// with getHttpsDomain.
		return productDetailUrl;
	}

	// 收货地址列表获取接口
	public String getReceiveAddrUrl() { return receiveAddrUrl; }

	// 分类商品信息
	public String getStoreCatalogProductUrl() {
		// Resolves to exactly the same address as getSearchProductByCatalogUrl, because both
		// fields join getHttpDomain with the identical catalogproduct path.
		return storeCatalogProductUrl;
	}

	// 搜索商品：目录方式
	public String getSearchProductByCatalogUrl() {
		// Same string content as getStoreCatalogProductUrl, but each field keeps its own literal,
		// so editing one path leaves the other unchanged.
		return searchProductByCatalogUrl;
	}

	// 搜索商品：自动补全词汇接口
	public String getSearchProductAutoCompleteUrl() { return searchProductAutoCompleteUrl;}

	// 搜索商品：关键词查询
	public String getSearchProductByKeywordUrl() { return searchProductByKeywordUrl; }

	// 创建订单
	public String getCreateOrderUrl() {
		// Built with getHttpsDomain, so order creation goes over HTTPS while the order list and
		// unpaid-order deletion addresses below use plain HTTP.
		return createOrderUrl;
	}

	// 订单列表
	public String getOrderListUrl() {
		// Plain HTTP on the main host, from getHttpDomain plus the order_list path.
		return orderListUrl;
	}

	// 未付款订单删除
	public String getOrderDelUrl() {
		// Plain HTTP; deletion targets the del_nopay_order path under /redpacket/store.
		return orderDelUrl;
	}

	// 意见反馈
	public String getFeedBackUrl() {
		// Plain HTTP, under /redpacket/other like the static information addresses at the top of
		// the class.
		return feedBackUrl;
	}

	// 微信订单查询
	public String getQueryWXOrderUrl() {
		// Built with getHttpsDomain, as is the confirm-receipt address that follows.
		return queryWXOrderUrl;
	}

	// 确认收货
	public String getConfirmReceiveUrl() {
		// HTTPS on the main host, joined with the confirm_receipt store path.
		return confirmReceiveUrl;
	}

	// 充值记录
	public String getChartUrl() { return chartUrl; }

	// 添加贺卡
	public String getSendCardUrl() { return sendCardUrl; }

    // 用户注册及登录确认
    public String getCheckUsrRegUrl() { return checkUsrRegUrl; }

	// 获取默认收货地址
	public String getDefaultReceiveAddrUrl() { return defaultReceiveAddrUrl; }

	// 添加新的收货地址
	public String getNewReceiveAddrUrl() { return newReceiveAddrUrl; }

	// 设置默认收货地址
	public String getDefaultReceiveAddrSetUrl() { return defaultReceiveAddrSetUrl; }

	// 删除收货地址
	public String getDelReceiveAddrUrl() { return delReceiveAddrUrl; }

	// 米币接口
	public String getMibiAccountUrl() {
		// This balance address and the two read by the next getters are all built with
		// getHttpsDomain, giving HTTPS addresses under /redpacket/wallet.
		return mibiAccountUrl;
	}

	// 余额接口
	public String getRedPacketAccountUrl() {
		// HTTPS, from getHttpsDomain plus the getCash wallet path.
		return redPacketAccountUrl;
	}

	// 转出余额接口
	public String getCashAccountUrl() {
		// HTTPS, from getHttpsDomain plus the getOutCash wallet path.
		return cashAccountUrl;
	}

	// 米币提现规则接口
	public String getExtractToCashRulesUrl() {
		// The rules lookup uses plain HTTP, while the matching withdrawal action read by
		// getExtractToCashUrl uses HTTPS.
		return extractToCashRulesUrl;
	}

	// 米币提现接口
	public String getExtractToCashUrl() {
		// HTTPS via getHttpsDomain, paired with the plain-HTTP rules address above.
		return extractToCashUrl;
	}

	// 红包转出规则接口
	public String getExtractCashRulesUrl() {
		// Plain HTTP, paired with the HTTPS extractCash address read by the next getter.
		return extractCashRulesUrl;
	}

	// 红包转出接口
	public String getExtractCashUrl() {
		// HTTPS via getHttpsDomain plus the extractCash wallet path.
		return extractCashUrl;
	}

	// 账务列表接口
	public String getBillListUrl() {
		// The bill list and bill detail addresses both use plain HTTP under the wallet path.
		return billListUrl;
	}

	// 账务详情接口
	public String getBillDetailsUrl() {
		return billDetailsUrl;
	}

	// 设置支付密码
	public String getPayPasswordSetUrl() {
		// All three payment-password addresses, for set, reset and modify, are built with
		// getHttpsDomain.
		return payPasswordSetUrl;
	}

	// 重置支付密码
	public String getPayPasswordReUrl() {
		return payPasswordReUrl;
	}

	// 修改支付密码
	public String getPayPasswordModifyUrl() {
		return payPasswordModifyUrl;
	}

	// 获取贺卡模板目录接口
	public String getCardModeCatalogUrl() {
		// The card template and card list addresses use plain HTTP; among the greeting-card
		// addresses only card receiving, read by getOpenCardUrl, is built with getHttpsDomain.
		return cardModeCatalogUrl;
	}

	// 获取贺卡模板列表
	public String getCardModeUrl() {
		return cardModeUrl;
	}

	// 我收到的贺卡列表获取接口
	public String getCardMyRecvUrl() {
		return cardMyRecvUrl;
	}

	// 我发出的贺卡列表获取接口
	public String getCardMySendUrl() {
		return cardMySendUrl;
	}

	// 第三方登录查询是否注册过接口
	public String getUserCheckAuthUrl() {
		// The registration check is plain HTTP, while the login call read by getUserAuthUrl is
		// built with getHttpsDomain.
		return userCheckAuthUrl;
	}

	// 第三方登录接口
	public String getUserAuthUrl() {
		// HTTPS on the main host, from the user auth path.
		return userAuthUrl;
	}

	// 上报推送的client_id
	public String getRepoPushClientIdUrl() {
		// HTTPS via getHttpsDomain, under the /redpacket/push prefix shared with the system notice
		// address.
		return repoPushClientIdUrl;
	}

	// 获取系统通知消息
	public String getObtainSystemNoticeUrl() {
		// Plain HTTP, although it shares the /redpacket/push prefix with the HTTPS client-id
		// address above.
		return obtainSystemNoticeUrl;
	}

	// 生成充值订单
	public String getCreateRechargeOrder() {
		// A full HTTPS address from getHttpsDomain plus the createRechargeOrder wallet path.
		return createRechargeOrder;
	}

	// 会员开通规则
	public String getVipRuleUrl() {
		// Both VIP addresses, this rule lookup and the purchase read next, are built with
		// getHttpsDomain.
		return vipRuleUrl;
	}

	// 开通会员
	public String getVipBuyUrl() {
		return vipBuyUrl;
	}

	// 红包大厅列表
	public String getObtainPacketHallListUrl() {
		// The hall list is plain HTTP, while publishing and grabbing, read by the next two
		// getters, use HTTPS.
		return obtainPacketHallListUrl;
	}

	// 发布红包
	public String getSubmitRedPacketUrl() {
		return submitRedPacketUrl;
	}

	// 抢红包
	public String getGrabpacketUrl() {
		return grabpacketUrl;
	}

	// 获取社区模块商家数据
	public String getObtainPacketSquareMerchantUrl() {
		// Plain HTTP; the merchant prefix matches the recommended-merchant and merchant detail
		// addresses.
		return obtainPacketSquareMerchantUrl;
	}

	// 我的优惠券
	public String getObtainUserCouponUrl() {
		// All three coupon addresses, the user's coupons, the coupon list and claiming, are plain
		// HTTP from getHttpDomain.
		return obtainUserCouponUrl;
	}

	// 优惠券列表
	public String getObtainCouponUrl() {
		return obtainCouponUrl;
	}

	// 领取优惠券
	public String getGetCouponUrl() {
		return getCouponUrl;
	}

    // 商家信息详情
    public String getMerchantDetailUrl() { return merchantDetailUrl; }
    
    // 活动专区URL
    public String getActivitieUrl() { return activitieUrl; }
    
    // 分享奖励列表
    public String getShareRewardListUrl() { return shareRewardListUrl; }
    
    // 分享奖励
    public String getShareRewardUrl() { return shareRewardUrl; }
    
    // 签到奖励列表
    public String getSigninRewardListUrl() { return signinRewardListUrl; }
    
    // 签到奖励
    public String getSigninRewardUrl() { return signinRewardUrl; }
    
    // 获取支付参数
    public String getPaymentConfigUrl() { return paymentConfigUrl; }
    
    // 免费订单支付接口
    public String getPaymentFreeConfigUrl() {  return paymentFreeConfigUrl; }
}
