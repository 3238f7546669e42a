package com.bravara.redpacket;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravara.redpacket.activity.BaseApplication;
import com.bravara.redpacket.activity.LoginActivity;
import com.bravara.redpacket.database.RedPacketDatabase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

/**
 * Base of the job tests: the app runs under Robolectric against the backend stand-in (stubs/server).
 * A task works on a background thread and answers on the main looper, so waiting means idling the
 * main looper until the screen shows what the job expects.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Each test is a fresh device: the database singleton would keep the previous test's application
     * and its logged-in users (the first of which then gives its key to every call), and the token is static.
     */
    @Before
    public void newDevice() {
        ReflectionHelpers.setStaticField(RedPacketDatabase.class, "mRedPacketDatabase", null);
        BaseApplication.AUTHOR = "";
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onActivityCreated")) {
                        screens.add((Activity) args[0]);
                    }
                    return null;
                }));
    }

    private static final ProxySelector DIRECT = ProxySelector.getDefault();

    /** Takes the network away as a dead Wi-Fi does (the device still reports it, but no server answers), or gives it back. */
    public static void networkDown(boolean down) {
        ProxySelector.setDefault(down ? ProxySelector.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9)) : DIRECT);
    }

    @After
    public void networkBack() {
        networkDown(false);
    }

    /** The network drops and comes back: the screen loads again. */
    public static void reconnect() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(manager).setActiveNetworkInfo(network);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The screens this test created. */
    private final List<Activity> screens = new ArrayList<Activity>();

    /**
     * A test's screens stay alive, and work they left running would post into the next test's set-up, where
     * laying out a view throws (there is no application yet): an SMS code's countdown ticks for 60 s, and a
     * task may still be on its way. Stops the countdowns and waits for the tasks and their answers.
     */
    @After
    public void stopBackgroundWork() throws Exception {
        for (Activity screen : screens) {
            for (Field field : screen.getClass().getDeclaredFields()) {
                if (field.getType() == Timer.class) {
                    field.setAccessible(true);
                    Timer countdown = (Timer) field.get(screen);
                    if (countdown != null) {
                        countdown.cancel();
                    }
                }
            }
        }
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil("the tasks' answers", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Idles the main looper until the condition holds (or fails after 15 s). */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for: " + what);
    }

    private static int accounts;

    /**
     * A fresh account, registered at the stand-in as RegisterActivity does (SMS code, then register),
     * not yet logged in on the device. Its password is "123456".
     */
    public static String newAccount() throws Exception {
        String phone = String.format("136%04d%04d", (int) (System.nanoTime() % 10000), ++accounts);
        post("/redpacket/user/getvaildate", "phoneno=" + phone + "&business=REGIST");
        post("/redpacket/user/register", "account=" + phone + "&password=123456&validate=" + Backend.smsCode(phone));
        return phone;
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.shopapp.example" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        if (c.getResponseCode() != 200 || !new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":1")) {
            fail(path + " refused " + form);
        }
    }

    /** Set-up another screen would do, straight at the stand-in as the logged-in user; must answer status 1. */
    public static JSONObject api(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.shopapp.example" + path).openConnection();
        c.setRequestProperty("Authorization", BaseApplication.AUTHOR);
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        if (reply.getInt("status") != 1) {
            fail(path + " " + reply);
        }
        return reply;
    }

    /** A recharge the logged-in user paid at Alipay: the provider's notice raises the cash account. */
    public static void recharge(String amount) throws Exception {
        String order = api("/redpacket/wallet/createRechargeOrder", "pay_type=-1&client_ip=&price=" + amount).getString("order_number");
        if (!Backend.notifyPaid(order)) {
            fail("recharge " + order + " not paid");
        }
    }

    /** Logs the account in through the app's own login screen, as a user would, and waits for it to close. */
    public static void logIn(String account, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.signin).performClick();
        waitUntil("login of " + account, login::isFinishing);
    }

    /** A fresh account, logged in on the device. */
    public static String logInNewAccount() throws Exception {
        String account = newAccount();
        logIn(account, "123456");
        return account;
    }

    /** Starts the activity the last started intent names and brings it to the resumed state. */
    public static <A extends Activity> A startNext(Class<A> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            fail("expected a start of " + type.getSimpleName() + ", got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Drags a finger dy pixels down (positive: pull to refresh) or up (negative: load more) over the view. */
    public static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = dy > 0 ? 10 : layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
