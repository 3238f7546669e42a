package com.bravara.redpacket.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

/** Steps the user-centre tests share: results between screens, dialog taps, an album photo. */
final class UserSteps {

    private UserSteps() {
    }

    /** Hands the result the finished child set back to the screen that started it for result. */
    static void returnResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the item of the open action sheet (com.galvono.plug_in ActionSheetDialog) that reads text. */
    static void tapSheetItem(String text) {
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.galvono.plug_in.R.id.lLayout_content);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text.equals(String.valueOf(((TextView) items.getChildAt(i)).getText()))) items.getChildAt(i).performClick();
        }
    }

    /** Taps the positive button of the open alert dialog (com.galvono.plug_in AlertDialog). */
    static void confirmAlert() {
        ShadowDialog.getLatestDialog().findViewById(com.galvono.plug_in.R.id.btn_pos).performClick();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A PNG in the album, as a file URI (the stand-in's placeholder image). */
    static Uri albumPhoto(Context activity) throws Exception {
        File photo = new File(activity.getCacheDir(), "album_" + System.nanoTime() + ".png");
        try (InputStream in = new URL("http://img.redpacket.example/album/photo.png").openStream();
             FileOutputStream out = new FileOutputStream(photo)) {
            out.write(in.readAllBytes());
        }
        return Uri.fromFile(photo);
    }

    /** What another device does for this account, straight at the stand-in with its own login token; must answer status 1. */
    static JSONObject api(String account, String path, String form) throws Exception {
        HttpURLConnection login = post(null, "/redpacket/user/login", "account=" + account + "&password=123456");
        String token = login.getHeaderField("Authorization");
        HttpURLConnection c = post(token, path, form);
        JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        if (reply.getInt("status") != 1) throw new AssertionError(path + " " + reply);
        return reply;
    }

    private static HttpURLConnection post(String token, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.shopapp.example" + path).openConnection();
        if (token != null) c.setRequestProperty("Authorization", token);
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return c;
    }

    /** A wallet recharge the account paid at Alipay: its cash account rises by the amount. */
    static void giveCash(String account, String amount) throws Exception {
        String order = api(account, "/redpacket/wallet/createRechargeOrder", "pay_type=-1&client_ip=&price=" + amount).getString("order_number");
        if (!Backend.notifyPaid(order)) throw new AssertionError("recharge not paid");
    }
}
