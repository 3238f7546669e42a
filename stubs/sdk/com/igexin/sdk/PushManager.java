/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), which no package registry serves.
 * Only what com.bravara.redpacket.push.PushProxy calls. initialize() makes a client id on the first
 * run, keeps it in the app's SharedPreferences and hands it to the receiver. No push server is
 * contacted and no push message ever arrives.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private static final String PREFS = "getui_push";
    private static final String KEY_CLIENT_ID = "clientid";

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts push for this app: makes the client id once, keeps it, and hands it to the receiver.
     */
    public void initialize(Context context, ClientIdReceiver receiver) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        receiver.onReceiveClientId(context, clientId);
    }

    /**
     * Told the client id once push has started.
     */
    public interface ClientIdReceiver {
        void onReceiveClientId(Context context, String clientId);
    }
}
