/*
 * Declares the upgrade service's commands in AIDL form, with a Binder Stub for an in-process
 * service to extend. The Stub registers itself under its descriptor, so a client that gets its
 * IBinder in onServiceConnected can recover the service object through asInterface.
 */
package com.bravara.redpacket.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 升级服务的接口 (AIDL 的形式, 手写).
 * UpgradeService 与界面在同一进程, 所以 Stub 只做本地绑定, 没有跨进程的 Proxy.
 */
public interface IUpgradeService extends IInterface {

    void registerCallback(IUpgradeServiceCallBack cb) throws RemoteException;

    void unRegisterCallback(IUpgradeServiceCallBack cb) throws RemoteException;

    void stopUpgrade() throws RemoteException;

    void startUpgrade(boolean isAutoMount) throws RemoteException;

    void checkVersion() throws RemoteException;

    abstract class Stub extends Binder implements IUpgradeService {
        private static final String DESCRIPTOR = "com.bravara.redpacket.service.IUpgradeService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * 把 onServiceConnected 得到的 IBinder 转成接口, null 得到 null
         */
        public static IUpgradeService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // For a binder from the same process, queryLocalInterface returns the attached Stub;
            // for any other binder it returns null, and so does this method.
            return (IUpgradeService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
