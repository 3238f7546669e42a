/*
 * Checks that the invite screen and the app code screen each render a QR image that decodes to
 * ServiceConfiguration.APP_DOWN_URL, and that their share buttons start an ACTION_SEND intent.
 * scan reads the ImageView's bitmap into pixels and hands them to ZXing, which binarises and
 * decodes them. shared takes the next started intent off the Robolectric application shadow and
 * checks its action, so it must be called after the share click.
 */
package com.bravara.redpacket.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.MainActivity;
import com.bravara.redpacket.activity.TwoCodeActivity;
import com.bravara.redpacket.activity.usercenter.InviteFriendActivity;
import com.bravara.redpacket.networking.utils.ServiceConfiguration;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** G14: invite friends with the download QR code and a share; the app QR screen. */
public class InviteTest extends RewardTestCase {

    /** What the screen's QR image reads, as a phone's camera would. */
    private static String scan(Activity screen, int imageId) throws Exception {
        // The image must hold a BitmapDrawable; getPixels fills the array row by row with a stride
        // of the width, the layout RGBLuminanceSource reads.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(imageId)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    private static Intent shared() {
        // getNextStartedActivity removes the intent from the queue, so each call yields the next
        // one; with none queued, getAction would throw a NullPointerException.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share;
    }

    @Test
    public void inviteShowsTheDownloadCodeAndShares() throws Exception {
        MainActivity main = home();
        // The home screen's shared button opens the invite screen.
        main.findViewById(R.id.shared).performClick();
        InviteFriendActivity invite = startNext(InviteFriendActivity.class);
        assertEquals(ServiceConfiguration.APP_DOWN_URL, scan(invite, R.id.qr_image));

        invite.findViewById(R.id.share_invite_wx).performClick();
        // Only a prefix is checked: the share text starts with the shared_content string and may
        // carry more after it.
        assertTrue(shared().getStringExtra(Intent.EXTRA_TEXT).startsWith(invite.getString(R.string.shared_content)));
        // Idling the main looper runs what the click posted before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // the my tab opens the same screen
        main.findViewById(R.id.tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // startNext expects InviteFriendActivity as the next started screen, so this entry must
        // open the same screen as the home button.
        main.findViewById(R.id.user_invite_item).performClick();
        startNext(InviteFriendActivity.class);
    }

    @Test
    public void appCodeScreenShowsTheDownloadCodeAndShares() throws Exception {
        // The app code screen is built directly from an explicit intent instead of being reached
        // through the menus.
        TwoCodeActivity code = Robolectric.buildActivity(TwoCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TwoCodeActivity.class)).setup().get();
        assertEquals(ServiceConfiguration.APP_DOWN_URL, scan(code, R.id.tcode_image));

        code.findViewById(R.id.twocode_shared).performClick();
        // Here the share's subject is compared whole, unlike the invite text.
        assertEquals("红包客 - 一个躺着也能赚钱的平台", shared().getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
