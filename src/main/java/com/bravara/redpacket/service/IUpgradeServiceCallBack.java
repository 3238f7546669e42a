/*
 * Declares the callbacks the upgrade service makes to a screen, in AIDL form, with a Binder Stub
 * that screens extend. The Stub attaches itself under its descriptor, so asInterface on its own
 * IBinder returns the same object; asInterface returns null for a null binder.
 */
package com.bravara.redpacket.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 升级服务回调给界面的接口 (AIDL 的形式, 手写, 只做本地绑定).
 */
public interface IUpgradeServiceCallBack extends IInterface {

    void upgradeFinish() throws RemoteException;

    void progress(int progress) throws RemoteException;

    void onError(int ret) throws RemoteException;

    void needUpgrade(boolean need, int newCode, String newVer, String locVer,
                     String newNote, int level) throws RemoteException;

    void onDownloadError() throws RemoteException;

    abstract class Stub extends Binder implements IUpgradeServiceCallBack {
        private static final String DESCRIPTOR = "com.bravara.redpacket.service.IUpgradeServiceCallBack";

        public Stub() {
            // Without attachInterface, queryLocalInterface would have nothing to return and
            // asInterface would yield null.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUpgradeServiceCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (IUpgradeServiceCallBack) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
