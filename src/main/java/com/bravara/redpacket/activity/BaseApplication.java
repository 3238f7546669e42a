/*
 * Sets up process-wide services when the app starts: it configures the shared image loader,
 * initializes the local album helper, publishes itself through a static accessor, starts the
 * upgrade service and registers a connectivity receiver that keeps the static dNetworkConnected
 * flag current. Other classes read appContext and dNetworkConnected statically, and appContext
 * stays null until onCreate assigns it. The logged-in user, payment order number and push client
 * id are held in memory only, as plain fields with getters and setters, and are lost when the
 * process ends.
 */
package com.bravara.redpacket.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bravara.redpacket.networking.entity.UserLoginEntity;
import com.bravara.redpacket.service.UpgradeService;
import com.bravara.redpacket.utils.Logger;
import com.galvono.localalbum.common.LocalImageHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * 全局Application，初始化图片加载、升级服务和网络状态监听，可全局引用
 */
public class BaseApplication extends Application {

    private static final Logger logger = Logger.getLogger();

    public static String AUTHOR="";

    private UserLoginEntity userEntity;

    /**
     * Set once in onCreate; getAppContext returns null if called before the application object has
     * been created.
     */
    private static BaseApplication appContext = null;

    /**
     * 这个变量用来判断网络是否可用，
     * 由networkReceiver监听网络状态变化时更新
     */
    public static boolean dNetworkConnected = true;

    /**
     * Public and also exposed through its getter and setter; it stays null until something sets
     * it.
     */
    public String wxPayOrderNumber;
    /**
     * Starts as an empty string rather than null, so callers can use the getter's result without a
     * null check.
     */
    private String getui_push_client_id = "";

    public static BaseApplication getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        /*
        初始化图片加载器
         */
        initImageLoader(getApplicationContext());

        /*
        初始化本地相册
         */
        LocalImageHelper.init(this);

        /**
         * 初始化appContext，
         * 启动后台检查更新服务，
         * 注册网络状态接收器
         */
        appContext = this;
        // appContext is assigned before the service starts and the receiver registers, so anything
        // they trigger already sees a non-null getAppContext().
        startUpgradeService();
        registerNetworkReceiver();
    }

    /**
     * 启动后台升级服务
     */
    private void startUpgradeService() {
        Intent intent = new Intent(this,UpgradeService.class);
        startService(intent);
    }

    /**
     * 初始化UIL图片加载器
     */
    public static void initImageLoader(Context context) {

        // The memory cache gets a quarter of the maximum heap, e.g. a 256 MB heap gives 64 MB, and
        // the disk cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes. LIFO order loads the
        // most recently requested images first.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);

        // 线程优先级
        config.threadPriority(Thread.NORM_PRIORITY);

        // 内存中不缓存同一图片的多种尺寸
        config.denyCacheImageMultipleSizesInMemory();

        // 分配的程序内存的四分之一
        config.memoryCacheSize((int) (Runtime.getRuntime().maxMemory() / 4));
        // 使用MD5改名
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 缓存磁盘大小
        config.diskCacheSize(100 * 1024 * 1024);
        // 任务处理顺序：后进先出
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        // Both arguments are in milliseconds: 5 s to connect and 5 s to read.
        config.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 5 * 1000)); // connectTimeout
        // (5
        // s),
        // readTimeout
        // (5
        // s)超时时间
        ImageLoader.getInstance().init(config.build());
    }

    public UserLoginEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(UserLoginEntity userEntity) {
        this.userEntity = userEntity;
    }

    public String getWxPayOrderNumber() {
        return wxPayOrderNumber;
    }

    public void setWxPayOrderNumber(String wxPayOrderNumber) {
        this.wxPayOrderNumber = wxPayOrderNumber;
    }

    public String getGetui_push_client_id() {
        return getui_push_client_id;
    }

    public void setGetui_push_client_id(String getui_push_client_id) {
        this.getui_push_client_id = getui_push_client_id;
    }

    /**
     * 随时监控网络的状态，从而能随时知道网络是否可用
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // getActiveNetworkInfo returns null when there is no active network, which this check
            // treats the same as an unavailable one and records as false.
            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
                if(netInfo != null && netInfo.isAvailable()) {
                    dNetworkConnected = true;
                } else {
                    dNetworkConnected = false;
                }
            }
        }
    };

    /**
     * 注册网络状态接收器
     */
    private void registerNetworkReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, mFilter);
    }

    /**
     * 消除网络状态接收器
     */
    private void removeNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android does not call onTerminate on real devices, so in practice the receiver stays
        // registered for the life of the process.
        removeNetworkReceiver();
    }
}
