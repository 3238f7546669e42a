package com.bravara.redpacket.account;

import static org.junit.Assert.assertEquals;

import com.bravara.redpacket.activity.BaseApplication;
import com.bravara.redpacket.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

/** F8: the push service starts with the app, and its client id is reported for the user who logs in. */
public class PushTest extends AccountCase {

    @Test
    public void pushClientIdIsReportedForTheLoggedInUser() throws Exception {
        final String account = newAccount();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final BaseApplication app = (BaseApplication) main.getApplication();
        waitUntil("the client id", () -> !app.getGetui_push_client_id().isEmpty());
        assertEquals("", Backend.user(account).getString("push_client_id"));

        logIn(account, "123456");
        waitUntil("the report", () -> app.getGetui_push_client_id().equals(Backend.user(account).getString("push_client_id")));
    }
}
