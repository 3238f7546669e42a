package com.bravara.redpacket.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import com.bravara.redpacket.AppTestCase;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

/**
 * Tasks an earlier test left running end before the device is made fresh again: a late login would
 * otherwise set its token, key and stored user in this test.
 */
abstract class AccountCase extends AppTestCase {

    @Before
    public void settleEarlierTasks() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) break;
        }
        newDevice();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The password reset at the stand-in, as ForgotPasswordActivity does it (on some other device). */
    static void resetPassword(String account, String password) throws Exception {
        post("/redpacket/user/getvaildate", "phoneno=" + account + "&business=FIND_PASSWORD");
        post("/redpacket/user/find_password", "account=" + account + "&new_password=" + password + "&validate=" + Backend.smsCode(account));
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.shopapp.example" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        if (!new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":1")) {
            throw new AssertionError(path + " refused " + form);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
