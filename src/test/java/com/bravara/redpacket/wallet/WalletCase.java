package com.bravara.redpacket.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bravara.redpacket.AppTestCase;
import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.BaseApplication;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

/**
 * What the wallet tests share. The set-up other screens would do (real-name authentication, a pay password,
 * a recharge paid at Alipay) goes straight to the stand-in with the logged-in user's token; the jobs
 * themselves run through the app's screens.
 */
abstract class WalletCase extends AppTestCase {

    /** A call of the stand-in as the logged-in user; an API call must answer status 1. */
    static JSONObject call(String method, String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", BaseApplication.AUTHOR);
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (method.equals("PUT")) {
            return null;
        }
        JSONObject json = new JSONObject(reply);
        assertEquals(url + " " + reply, 1, json.getInt("status"));
        return json;
    }

    /** A fresh logged-in account, authenticated, with pay password 123456 and the cash recharged (null: none). */
    static String walletAccount(String cash) throws Exception {
        String account = logInNewAccount();
        String front = "http://oss.redpacket.example/test/" + account + "-1.png", back = front.replace("-1", "-2");
        call("PUT", front, "png");
        call("PUT", back, "png");
        api("/redpacket/user/auth", "real_name=张三&id_card_num=11010519491231002X&ID_card_front=" + front + "&ID_card_back=" + back);
        api("/redpacket/user/getvaildate", "phoneno=" + account + "&business=SET_PAY_PASSWORD");
        api("/redpacket/wallet/setPayPassword", "pay_password=123456&validate=" + Backend.smsCode(account));
        if (cash != null) {
            recharge(cash);
        }
        return account;
    }

    /** Taps the keys of the custom keyboard (the view reports a tap to its listener): digits, or Keyboard.KEYCODE_CANCEL / KEYCODE_DELETE. */
    static void press(KeyboardView keyboard, int... codes) {
        for (int code : codes) {
            KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(keyboard, "getOnKeyboardActionListener");
            keys.onKey(code, new int[]{code});
        }
    }

    static int[] keys(String digits) {
        return digits.chars().toArray();
    }

    /** The pay-password sheet (the dialog shown last). */
    static Dialog sheet() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types the password on the sheet's keyboard. */
    static Dialog typePayPassword(String password) {
        Dialog sheet = sheet();
        press((KeyboardView) sheet.findViewById(R.id.keyboardView), keys(password));
        return sheet;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Scrolls the list to its end (1) or top (-1), as a finger would before pulling for more or to refresh. */
    static void scroll(AbsListView list, int direction) {
        while (list.canScrollVertically(direction)) {
            list.scrollListBy(direction * list.getHeight() / 2);
        }
    }

}
