/*
 * Starts the Getui push SDK and hands the client id it reports to whichever screen is currently
 * registered as the listener. The id stays in mClientId until a listener exists. Setting a
 * listener and receiving an id both post the same delivery to the main thread, so whichever
 * happens last triggers it. Each id is delivered at most once.
 */
package com.bravara.redpacket.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;

/**
 * 个推推送的封装: 启动推送服务, 把得到的 client id 交给当前界面的监听
 */
public class PushProxy {

    private static PushProxy sInstance;

    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetuiPushListener mListener;

    /**
     * 已得到但还没交给任何界面的 client id
     */
    private String mClientId;

    private PushProxy(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the first
        // caller's Activity.
        this.mContext = context.getApplicationContext();
    }

    public static synchronized PushProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushProxy(context);
        }
        return sInstance;
    }

    /**
     * 每个界面在 setContentView 时把自己设为监听; 之前没交出去的 client id 交给它
     */
    public void setOnGetuiPushListener(OnGetuiPushListener listener) {
        this.mListener = listener;
        postDeliver();
    }

    public void unRegistPushListener(OnGetuiPushListener listener) {
        // Clears the listener only when the caller is still the current one, so a screen that
        // leaves after a newer one registered does not drop the newer listener.
        if (this.mListener == listener) {
            this.mListener = null;
        }
    }

    public void startPushService() {
        PushManager.getInstance().initialize(mContext, new PushManager.ClientIdReceiver() {
            @Override
            public void onReceiveClientId(Context context, String clientId) {
                mClientId = clientId;
                postDeliver();
            }
        });
    }

    /**
     * 在主线程回调界面 (界面里会显示和启动 task)
     */
    private void postDeliver() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null || mClientId == null) {
                    return;
                }
                OnGetuiPushListener listener = mListener;
                String clientId = mClientId;
                mClientId = null;
                // An empty id is reported as a failed start.
                if (TextUtils.isEmpty(clientId)) {
                    listener.onPushStartFailed();
                } else {
                    listener.onPushStartComplete(clientId);
                }
            }
        });
    }

    public interface OnGetuiPushListener {
        void onPushStartComplete(String clientId);

        void onPushStartFailed();
    }
}
