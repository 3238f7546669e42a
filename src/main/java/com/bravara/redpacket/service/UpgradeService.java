/*
 * Runs the client upgrade for remote clients. Clients use the IUpgradeService binder to register
 * callbacks and to ask UpgradeUtil, created in onCreate, to check the version or to start or stop
 * the download. UpgradeUtil reports back through mUpgradeCallback, which relays each event to
 * every registered client and keeps a progress notification current. When a finished download was
 * requested with auto-install, it also opens the package installer on the downloaded file.
 */
package com.bravara.redpacket.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.bravara.redpacket.R;
import com.bravara.redpacket.utils.Logger;
import com.bravara.redpacket.utils.UpgradeUtil;

import java.io.File;
import java.util.ArrayList;

/**
 *  客户端升级服务
 */
public class UpgradeService extends Service {
    private static Logger logger = Logger.getLogger();

    /**
     * Set only by showCustomizeNotification, so the notification update methods rely on
     * startUpgrade having run first.
     */
    private NotificationCompat.Builder builder;

    /**
     * 支持多进程删除和 注册的对象
     */
    private RemoteCallbackList<IUpgradeServiceCallBack> mCallbacks = new RemoteCallbackList<IUpgradeServiceCallBack>();

    /**
     * 客户端与服务 交互的接口
     */
    private IUpgradeService.Stub mBind;

    /**
     * 升级工具类,用于远程调用
     */
    private UpgradeUtil mUtil;

    /**
     * 通知
     */
    private NotificationManager manager = null;

    public UpgradeService() {
        // The stub is built in the constructor, before onCreate, so its methods check mUtil for
        // null and do nothing until onCreate has created it.
        mBind = new IUpgradeService.Stub() {
            @Override
            public void registerCallback(IUpgradeServiceCallBack cb) throws RemoteException {
                mCallbacks.register(cb);
            }

            @Override
            public void unRegisterCallback(IUpgradeServiceCallBack cb) throws RemoteException {
                mCallbacks.unregister(cb);
            }

            @Override
            public void stopUpgrade() throws RemoteException {
                if (mUtil != null) {
                    mUtil.stopUpgrade();
                }
            }

            @Override
            public void startUpgrade(boolean isAutoMount) throws RemoteException {
                if (mUtil != null) {
                    // The notification is created before the download starts, so progress updates
                    // have a builder to work on.
                    showCustomizeNotification();
                    mUtil.startUpgrade(isAutoMount);

                }
            }

            @Override
            public void checkVersion() throws RemoteException {
                logger.info("调用checkVersion()");
                if (mUtil != null) {
                    mUtil.checkUpgrade();
                }
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBind;
    }

    /**
     * Every method here follows one pattern: beginBroadcast takes a snapshot of the registered
     * clients, each one is called in turn, and finishBroadcast is called outside the try so it
     * runs even when a client call throws; such an exception is logged and the remaining clients
     * are skipped.
     */
    private UpgradeUtil.OnUpgradeCallBack mUpgradeCallback = new UpgradeUtil.OnUpgradeCallBack() {

        @Override
        public void upgradeProgress(int percent) {
            try {
                final int N = mCallbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    mCallbacks.getBroadcastItem(i).progress(percent);
                }
            } catch (Exception e) {
                logger.error("Exception : " + e.getMessage());
            }
            mCallbacks.finishBroadcast();
            // The notification is updated after the broadcast, whether or not a client call
            // failed.
            updateNotificationDownloadProgress(percent);
        }

        @Override
        public void upgradeFinish(String tempName, boolean isAutoMount) {
            try {
                final int N = mCallbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    mCallbacks.getBroadcastItem(i).upgradeFinish();
                }
            } catch (Exception e) {
                logger.error("Exception : " + e.getMessage());
            }
            mCallbacks.finishBroadcast();
            logger.e("updateNotificationDownLoadFinish");
            updateNotificationDownLoadFinish();
            // With auto-install, the file is looked up by tempName in the external storage root
            // and opened with the package archive type; FLAG_ACTIVITY_NEW_TASK is needed to start
            // an activity from a service context.
            if (isAutoMount) {
                updateNotificationInstall();
                logger.info("开始自动安装");
                Intent install = new Intent(Intent.ACTION_VIEW);
                File file = new File(Environment.getExternalStorageDirectory(),
                        tempName);
                install.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
            }
        }

        @Override
        public void needUpgrade(boolean needUpgrade, UpgradeUtil upgradeUtil,
                                String currVersionName, int verCode, String verName,
                                ArrayList<String> updateDetail, String url,
                                final int priority) {
            try {
                String result = "";
                // Details are joined with a '+' after each item, so ["a", "b"] gives "a+b+"; null
                // or empty details give an empty string.
                if (updateDetail != null && updateDetail.size() > 0) {
                    final int N = updateDetail.size();
                    for (int i = 0; i < N; i++) {
                        result += updateDetail.get(i) + '+';
                    }
                }
                final int N = mCallbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    mCallbacks.getBroadcastItem(i).needUpgrade(needUpgrade,
                            verCode, verName, currVersionName, result, priority);
                }
            } catch (Exception e) {
                logger.e("Exception : " + e.getMessage());
            }
            mCallbacks.finishBroadcast();
        }

        @Override
        public void onUpgradeError() {
            try {
                final int N = mCallbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    // Errors reported by UpgradeUtil reach clients with code 0; unlike
                    // onDownloadError, this leaves the notification unchanged.
                    mCallbacks.getBroadcastItem(i).onError(0);
                }
            } catch (Exception e) {
                logger.e("Exception : " + e.getMessage());
            }
            mCallbacks.finishBroadcast();
        }

        @Override
        public void onDownloadError() {
            try {
                final int N = mCallbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    mCallbacks.getBroadcastItem(i).onDownloadError();
                }
            } catch (Exception e) {
                logger.e("Exception : " + e.getMessage());
            }
            mCallbacks.finishBroadcast();
            updateNotificationDownLoadFailed();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        logger.info("调用 onCreate()");
        // UpgradeUtil gets the release location, the upgrade descriptor file name and the package
        // name, and its callback is attached before any binder call can reach it.
        mUtil = new UpgradeUtil(this, "https://www.redpacket.example/release/",
                "upgrade.xml", "com.bravara.redpacket");
        mUtil.setOnUpgradeCallBack(mUpgradeCallback);
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Every notification in this service uses id 1, so each update replaces this one entry; the
     * bar starts at 0 out of 100.
     */
    private void showCustomizeNotification() {
        builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.ic_launcher));
        builder.setContentTitle(getString(R.string.app_name));
        builder.setProgress(100, 0, false);
        manager.notify(1, builder.build());
    }

    private void updateNotificationDownloadProgress(int currProgress) {
        builder.setContentText(String.format(
                getString(R.string.downloading),
                currProgress));
        builder.setProgress(100, currProgress, false);

        Notification no = builder.build();
        // Assigning flags directly replaces any flags the builder set and marks the notification
        // as ongoing while downloading.
        no.flags = Notification.FLAG_ONGOING_EVENT;
        manager.notify(1, no);
    }

    @SuppressWarnings("deprecation")
    private void updateNotificationDownLoadFinish() {
        builder.setProgress(0, 0, true);
        builder.setContentText(getString(R.string.download_finish));
        Notification no = builder.build();
        // Auto-cancel removes the notification when the user taps it, and DEFAULT_SOUND plays the
        // default sound.
        no.flags = Notification.FLAG_AUTO_CANCEL;
        no.defaults = Notification.DEFAULT_SOUND;
        manager.notify(1, no);
    }

    @SuppressWarnings("deprecation")
    private void updateNotificationDownLoadFailed() {
        builder.setProgress(0, 0, true);
        builder.setContentText(getString(R.string.download_failed));
        Notification no = builder.build();
        no.flags = Notification.FLAG_AUTO_CANCEL;
        no.defaults = Notification.DEFAULT_SOUND;
        manager.notify(1, no);
    }

    @SuppressWarnings("deprecation")
    private void updateNotificationInstall() {
        // Only the text changes; the builder still holds the finished state set just before by
        // updateNotificationDownLoadFinish.
        builder.setContentText(getString(R.string.installing));
        Notification no = builder.build();
        no.flags = Notification.FLAG_AUTO_CANCEL;
        no.defaults = Notification.DEFAULT_SOUND;
        manager.notify(1, no);
    }

    @Override
    public void onDestroy() {
        logger.i("销毁UpgradeService");
        super.onDestroy();
    }
}
