/*
 * Tests the real-name authentication screen under Robolectric against the backend, always for a
 * freshly logged-in account. openForm builds the screen and waits until its status content is
 * showing. pickPhoto fills one photo slot by tapping it, choosing the album item on the action
 * sheet, returning a picked image and waiting for the upload. The main test fills the form,
 * attaches both photos and submits, then checks the backend status, the masked summary on a
 * reopened screen and the badge on the my tab. The other tests check local refusals and the
 * confirmation dialog the back key raises.
 */
package com.bravara.redpacket.user;

import static com.bravara.redpacket.user.UserSteps.confirmAlert;
import static com.bravara.redpacket.user.UserSteps.lastToast;
import static com.bravara.redpacket.user.UserSteps.tapSheetItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravara.redpacket.AppTestCase;
import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.MainActivity;
import com.bravara.redpacket.activity.usercenter.MyAuthenActivity;
import com.bravara.redpacket.component.PutImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** J3: real-name authentication with the ID number checked and two ID photos uploaded; the status is shown after. */
public class MyAuthenTest extends AppTestCase {

    /**
     * An ID number the form accepts; the refusal test changes only its last character.
     */
    private static final String VALID_ID = "440106198805121232";

    /** Picks an album photo for the slot, as a user does through its action sheet, and waits for its upload. */
    private static void pickPhoto(MyAuthenActivity auth, int slot) throws Exception {
        final PutImageView view = (PutImageView) auth.findViewById(slot);
        view.performClick();
        // The action sheet item is found by its label text.
        tapSheetItem("相册选取");
        Intent pick = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivering the result starts the upload; the slot has an image URL only once the upload
        // returned one, which is what the wait checks.
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(UserSteps.albumPhoto(auth)));
        waitUntil("the photo uploaded", () -> view.getImageUrl() != null);
    }

    private static MyAuthenActivity openForm() throws Exception {
        final MyAuthenActivity auth = Robolectric.buildActivity(MyAuthenActivity.class).setup().get();
        // The screen first fetches the current status from the server; layout_content turns
        // visible once that answer is shown, so callers get a settled screen.
        waitUntil("the status", () -> auth.findViewById(R.id.layout_content).getVisibility() == View.VISIBLE);
        return auth;
    }

    private static void fill(MyAuthenActivity auth, String name, String id) {
        ((EditText) auth.findViewById(R.id.auth_user_name)).setText(name);
        ((EditText) auth.findViewById(R.id.auth_card_number)).setText(id);
    }

    @Test
    public void authenticateWithNameIdNumberAndPhotos() throws Exception {
        String account = logInNewAccount();
        final MyAuthenActivity auth = openForm();
        // A new account has not authenticated yet, so the form is shown and the summary is hidden.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.auth_layout).getVisibility());
        assertEquals(View.GONE, auth.findViewById(R.id.auth_content).getVisibility());

        fill(auth, "张三", VALID_ID);
        pickPhoto(auth, R.id.auth_card_image_1);
        pickPhoto(auth, R.id.auth_card_image_2);
        auth.findViewById(R.id.auth_submit).performClick();
        waitUntil("the submission", auth::isFinishing);
        assertEquals(auth.getString(R.string.auth_success_hint), lastToast());
        // The backend stores status 1 after this submission, in place of the -1 a new account
        // starts with.
        assertEquals(1, Backend.user(account).getInt("auth_status"));

        MyAuthenActivity summary = openForm();
        assertEquals(View.VISIBLE, summary.findViewById(R.id.auth_content).getVisibility());
        assertEquals("认证成功", ((TextView) summary.findViewById(R.id.auth_status_text)).getText().toString());
        assertEquals("张三", ((TextView) summary.findViewById(R.id.auth_name_text)).getText().toString());
        // The summary masks the ID number: the first and last characters stay and the sixteen
        // between them become asterisks.
        assertEquals("4****************2", ((TextView) summary.findViewById(R.id.auth_ID_num_text)).getText().toString());
        // Re-authentication is not offered once authentication has succeeded.
        assertEquals(View.GONE, summary.findViewById(R.id.re_auth).getVisibility());

        // the my tab shows the authenticated badge
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new MainActivity reads the updated user; the badge appears only after the network
        // answers, hence the wait.
        main.findViewById(R.id.tab_my).performClick();
        waitUntil("the auth badge", () -> main.findViewById(R.id.me_auth_type).getVisibility() == View.VISIBLE);
    }

    @Test
    public void formIsRefusedWithoutNameValidIdNumberOrBothPhotos() throws Exception {
        String account = logInNewAccount();
        MyAuthenActivity auth = openForm();
        View submit = auth.findViewById(R.id.auth_submit);

        fill(auth, "", VALID_ID);
        submit.performClick();
        assertEquals(auth.getString(R.string.auth_input_name), lastToast());

        // Differs from VALID_ID only in its last character, and the form rejects it with this
        // message.
        fill(auth, "张三", "440106198805121233");
        submit.performClick();
        assertEquals("身份证无效，不是合法的身份证号码", lastToast());

        fill(auth, "张三", VALID_ID);
        // Only the first photo is attached, so the submit is refused for lack of the second.
        pickPhoto(auth, R.id.auth_card_image_1);
        submit.performClick();
        assertEquals(auth.getString(R.string.auth_put_card_image), lastToast());
        // Running posted main-thread work gives any request the click might have started a chance
        // to finish the screen before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(auth.isFinishing());
        // Still -1: nothing reached the server.
        assertEquals(-1, Backend.user(account).getInt("auth_status"));
    }

    @Test
    public void theBackKeyOnTheFormAsksBeforeLeaving() throws Exception {
        logInNewAccount();
        MyAuthenActivity auth = openForm();
        fill(auth, "张三", VALID_ID);
        // With data entered, the back key does not leave the screen but raises a confirmation
        // dialog.
        backKey(auth);
        assertFalse(auth.isFinishing());
        assertEquals(auth.getString(R.string.auth_out_notify),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(com.galvono.plug_in.R.id.txt_msg)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(com.galvono.plug_in.R.id.btn_neg).performClick(); // 继续认证
        // The negative button keeps the user on the form with the input intact.
        assertFalse(auth.isFinishing());
        assertEquals("张三", ((EditText) auth.findViewById(R.id.auth_user_name)).getText().toString());
        backKey(auth);
        confirmAlert(); // 放弃
        // Confirming the dialog is what finishes the screen.
        assertTrue(auth.isFinishing());
    }

    /** The system back key: pressed and let go. */
    private static void backKey(Activity screen) {
        // Both DOWN and UP are sent because an Activity acts on the back key when it is released,
        // not when it is pressed.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
