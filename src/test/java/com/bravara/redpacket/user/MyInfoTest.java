/*
 * Tests the my-info screen and its two editors under Robolectric for a freshly logged-in account.
 * The info screen is kept alive through its ActivityController while the nickname and profession
 * editors are started from it, edited and saved; each editor finishes once its save completes.
 * Cycling the info screen through stop and restart then makes it show the new values, and the
 * backend is checked for the new nickname. A second test checks that an empty nickname is refused
 * before any request.
 */
package com.bravara.redpacket.user;

import static com.bravara.redpacket.user.UserSteps.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bravara.redpacket.AppTestCase;
import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.usercenter.ModifyJobActivity;
import com.bravara.redpacket.activity.usercenter.ModifyNicknameActivity;
import com.bravara.redpacket.activity.usercenter.MyInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** J2: my info shows the profile; nickname and profession are changed in their editors and shown on return. */
public class MyInfoTest extends AppTestCase {

    @Test
    public void changeNicknameAndProfession() throws Exception {
        String account = logInNewAccount();
        ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class).setup();
        MyInfoActivity info = controller.get();
        final TextView nickname = (TextView) info.findViewById(R.id.info_nickname);
        final TextView profession = (TextView) info.findViewById(R.id.info_profession);
        final String oldName = Backend.user(account).getString("nickname");
        // The profile loads from the network, so the test waits for the backend's nickname to
        // appear before reading other fields.
        waitUntil("the profile", () -> oldName.equals(nickname.getText().toString()));
        // The phone field shows the account, which is the phone number the user logged in with.
        assertEquals(account, ((TextView) info.findViewById(R.id.info_phone)).getText().toString());

        info.findViewById(R.id.info_nickname_item).performClick();
        ModifyNicknameActivity nameEditor = startNext(ModifyNicknameActivity.class);
        EditText name = (EditText) nameEditor.findViewById(R.id.new_nickname);
        // The editor opens prefilled with the current nickname.
        assertEquals(oldName, name.getText().toString());
        name.setText("新昵称");
        nameEditor.findViewById(R.id.modify_nickname_save).performClick();
        waitUntil("the nickname saved", nameEditor::isFinishing);

        info.findViewById(R.id.info_profession_item).performClick();
        ModifyJobActivity jobEditor = startNext(ModifyJobActivity.class);
        ((EditText) jobEditor.findViewById(R.id.new_job)).setText("设计师");
        jobEditor.findViewById(R.id.modify_job_save).performClick();
        waitUntil("the profession saved", jobEditor::isFinishing);

        // The full stop and restart cycle matches returning from the editors; the new values are
        // expected to appear only after it.
        controller.pause().stop().restart().start().resume();
        waitUntil("the new profile", () -> "新昵称".equals(nickname.getText().toString())
                && "设计师".equals(profession.getText().toString()));
        assertEquals("新昵称", Backend.user(account).getString("nickname"));
    }

    @Test
    public void emptyNicknameIsNotSent() throws Exception {
        String account = logInNewAccount();
        String nickname = Backend.user(account).getString("nickname");
        ModifyNicknameActivity nameEditor = Robolectric.buildActivity(ModifyNicknameActivity.class).setup().get();
        nameEditor.findViewById(R.id.modify_nickname_save).performClick();
        // An empty nickname is refused locally with a toast.
        assertEquals("昵称不能为空！", lastToast());
        // After the posted work has run, the editor must still be open and the backend nickname
        // unchanged, so no request was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(nameEditor.isFinishing());
        assertEquals(nickname, Backend.user(account).getString("nickname"));
    }
}
