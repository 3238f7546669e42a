/*
 * Checks that several screens open their web links in the in-app browser. The helper opens is run
 * once per link. It builds the source screen, clicks the link view and takes the started browser
 * screen. It then compares the shown title and the URL the WebView last loaded, fetches that URL
 * over HTTP expecting an HTML page with status 200, and finally presses the browser's back
 * control, which must finish it.
 */
package com.bravara.redpacket.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.BrowserActivity;
import com.bravara.redpacket.activity.RegisterActivity;
import com.bravara.redpacket.activity.usercenter.MyAboutActivity;
import com.bravara.redpacket.activity.wallet.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;

/** F9: the in-app web pages (user agreement, about pages, wallet help) open in BrowserActivity. */
public class BrowserTest extends AccountCase {

    /**
     * Each call builds a fresh source screen, so the four checks do not share activity state, only
     * the device state the suite keeps.
     */
    private static void opens(Class<? extends Activity> from, int link, String title, String url) throws Exception {
        Robolectric.buildActivity(from).setup().get().findViewById(link).performClick();
        BrowserActivity browser = startNext(BrowserActivity.class);
        assertEquals(title, ((TextView) browser.findViewById(R.id.browser_title)).getText().toString());
        // The shadow records the last URL passed to the WebView, so this checks what the browser
        // was told to load, not what a page rendered.
        assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.browser_web)).getLastLoadedUrl());
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        // The content type can carry a charset suffix after a semicolon, so only its start is
        // compared.
        assertTrue(page.getContentType().startsWith("text/html"));
        browser.findViewById(R.id.browser_back).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void webPagesOpenInTheAppBrowser() throws Exception {
        opens(RegisterActivity.class, R.id.user_agreement, "用户使用协议", "http://api.app.example/redpacket/other/agreement");
        opens(MyAboutActivity.class, R.id.about_function_sub, "功能介绍", "http://api.app-site.example/redpacket/other/about_app");
        opens(MyAboutActivity.class, R.id.about_company_sub, "公司介绍", "http://api.app-site.example/redpacket/other/about_company");
        // The wallet's help link is expected to use the same title string as the about screen's
        // function page but a different host.
        opens(WalletActivity.class, R.id.wallet_more_help, "功能介绍", "http://api.sample-wallet.example/redpacket/other/about_app");
    }
}
