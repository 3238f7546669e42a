/*
 * Checks that CallUtil's action sheet numbers its items in the order they were added. Calling
 * CallUtil.callPhone shows a sheet with one item per number. Tapping a child of its content layout
 * dismisses the sheet and starts an ACTION_CALL intent for that item's number. Child index 0 must
 * dial the first number, so an off-by-one in which - 1 would dial the wrong phone.
 */
package com.galvono.plug_in.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.bravara.redpacket.utils.CallUtil;
import com.galvono.plug_in.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sheet items are numbered from 1 in the order they were added: the wallet screens and CallUtil
 * pick their entry with list.get(which - 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionSheetDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void tapItem(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.lLayout_content)).getChildAt(index).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachItemDialsItsOwnNumber() {
        String[] phones = {"0571-1111", "0571-2222"};

        CallUtil.callPhone(activity, phones);
        tapItem(1);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dash is dropped from the dialled number: "0571-2222" becomes "tel:05712222".
        assertEquals("tel:05712222", call.getDataString());

        // The sheet was dismissed by the last tap, so a new one is shown before tapping again.
        CallUtil.callPhone(activity, phones);
        tapItem(0);
        assertEquals("tel:05711111", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
