/*
 * Drives the about screen and the feedback screen under Robolectric and checks their effects
 * against the backend. The about test reads the installed version name from the package manager
 * and checks the version label and the QR bitmap. It then taps two page entries, follows each into
 * a browser screen, and fetches the URL that screen loaded, expecting HTTP 200. It ends by tapping
 * the feedback entry. The feedback test first submits an empty form and expects a toast with the
 * screen still open, then submits unique text and finds it stored on the backend.
 */
package com.bravara.redpacket.user;

import static com.bravara.redpacket.user.UserSteps.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravara.redpacket.AppTestCase;
import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.BrowserActivity;
import com.bravara.redpacket.activity.usercenter.MyAboutActivity;
import com.bravara.redpacket.activity.usercenter.MyFeedBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;

import backend.Backend;

/** J5 feedback and J6 about: version, QR code, its pages in the browser. */
public class AboutAndFeedbackTest extends AppTestCase {

    @Test
    public void aboutShowsVersionQrCodeAndPages() throws Exception {
        MyAboutActivity about = Robolectric.buildActivity(MyAboutActivity.class).setup().get();
        // The expected label is built from the running package's own version name, so the
        // assertion holds whatever version the build sets.
        String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("当前版本：" + versionName, ((TextView) about.findViewById(R.id.version)).getText().toString());
        // The cast throws if the QR image is not a BitmapDrawable, and the assertion then requires
        // an actual bitmap behind it.
        assertNotNull(((BitmapDrawable) ((ImageView) about.findViewById(R.id.about_tcode)).getDrawable()).getBitmap());

        for (int id : new int[]{R.id.about_function_sub, R.id.about_company_sub}) {
            about.findViewById(id).performClick();
            BrowserActivity page = startNext(BrowserActivity.class);
            // Robolectric renders nothing here; the WebView shadow only records the last URL
            // passed to loadUrl, which is the link the screen chose.
            String link = shadowOf((WebView) page.findViewById(R.id.browser_web)).getLastLoadedUrl();
            // The browser title must echo the adv_name extra that the about screen put into the
            // starting intent.
            assertEquals(page.getIntent().getStringExtra("adv_name"),
                    ((TextView) page.findViewById(R.id.browser_title)).getText().toString());
            // A real HTTP request proves the link is served; passing the link as the failure
            // message makes a broken page name itself.
            HttpURLConnection served = (HttpURLConnection) new URL(link).openConnection();
            assertEquals(link, 200, served.getResponseCode());
        }
        about.findViewById(R.id.about_feedback).performClick();
        startNext(MyFeedBackActivity.class);
    }

    @Test
    public void sendFeedbackWithoutLoggingIn() throws Exception {
        MyFeedBackActivity feedback = Robolectric.buildActivity(MyFeedBackActivity.class).setup().get();
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals(feedback.getString(R.string.feedback_error), lastToast());
        assertFalse(feedback.isFinishing());

        // System.nanoTime makes the text unique per run, so Backend.lastFeedback cannot match
        // feedback left by an earlier run.
        String text = "希望增加夜间模式 " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(text);
        feedback.findViewById(R.id.feedback_submit).performClick();
        // Sending is asynchronous and the screen finishes only once the server has answered, so
        // the test polls instead of asserting at once.
        waitUntil("the feedback sent", feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_submit_result), lastToast());
        assertEquals(text, Backend.lastFeedback());
    }
}
