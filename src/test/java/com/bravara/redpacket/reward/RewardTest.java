/*
 * Tests the share task list and the sign-in ladder against the Backend's mibi balance. shareTasks
 * opens the list from home menu position 0, waits for it and empties the application's queue of
 * started activities, so the next getNextStartedActivity returns only what a tap starts. Each test
 * reads the balance before acting and compares it after: +10 for a shared task, nothing for a
 * failed share, +5 for the first sign-in and nothing for a second one.
 */
package com.bravara.redpacket.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.MainActivity;
import com.bravara.redpacket.activity.reward.ShareRewardActivity;
import com.bravara.redpacket.activity.reward.SigninRewardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** G11 daily share tasks and their reward; G12 the daily sign-in ladder. */
public class RewardTest extends RewardTestCase {

    private static ListView shareTasks(ShadowApplication app) throws Exception {
        menu(home(), 0);
        ShareRewardActivity tasks = startNext(ShareRewardActivity.class);
        final ListView list = (ListView) tasks.findViewById(R.id.share_listview);
        waitUntil("share tasks", () -> list.getAdapter() != null);
        // Without this clear, an intent queued while opening the screen could be taken for the
        // share.
        app.clearNextStartedActivities();
        return list;
    }

    @Test
    public void sharingATaskClaimsItsMibiReward() throws Exception {
        String account = logInNewAccount();
        int mibi = Backend.mibi(account);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final ListView list = shareTasks(app);
        // Four tasks; the first rewards 10 mibi and starts unclaimed.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(List.of("分享到 QQ 空间", "+10", "未领取"), texts(list.getChildAt(0)));

        list.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent shared = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The claim follows the share, so the row is awaited before the balance is checked at
        // exactly 10 more.
        waitUntil("task claimed", () -> texts(list.getChildAt(0)).contains("已领取"));
        assertEquals(mibi + 10, Backend.mibi(account));

        // a claimed task is not shared again
        list.getChildAt(0).findViewById(R.id.layout).performClick();
        // A null from the queue shows that the second tap started no share.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void aShareThatFailsClaimsNothing() throws Exception {
        String account = logInNewAccount();
        int mibi = Backend.mibi(account);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final ListView list = shareTasks(app);

        // no app on the device takes the share
        app.checkActivities(true);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves an intent, so the share cannot start; the third task stays unclaimed
        // and the balance unchanged.
        list.getChildAt(2).findViewById(R.id.layout).performClick();
        waitUntil("share failed", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(mibi, Backend.mibi(account));
        assertEquals("未领取", texts(list.getChildAt(2)).get(2));
    }

    @Test
    public void signingInAddsTheDaysMibiOncePerDay() throws Exception {
        String account = logInNewAccount();
        int mibi = Backend.mibi(account);
        menu(home(), 4);
        SigninRewardActivity sign = startNext(SigninRewardActivity.class);
        final ListView ladder = (ListView) sign.findViewById(R.id.signin_listview);
        waitUntil("sign-in ladder", () -> ladder.getAdapter() != null);
        // Seven rungs; day one rewards 5 mibi.
        assertEquals(7, ladder.getAdapter().getCount());
        assertEquals(List.of("1", "累计签到1天", "+5米币", "未签到"), texts(ladder.getChildAt(0)));

        sign.findViewById(R.id.sign_button).performClick();
        waitUntil("signed in", () -> texts(ladder.getChildAt(0)).contains("已签到"));
        // Only the first rung changes; the second stays unsigned.
        assertEquals("未签到", texts(ladder.getChildAt(1)).get(3));
        assertEquals(mibi + 5, Backend.mibi(account));

        // a second sign-in the same day is refused
        sign.findViewById(R.id.sign_button).performClick();
        // The second tap is refused with a toast and the balance stays at +5, not +10.
        waitUntil("refused", () -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(mibi + 5, Backend.mibi(account));

        // 去商城逛逛 goes back to the main screen, on its store tab alone
        sign.findViewById(R.id.to_store_button).performClick();
        MainActivity main = startNext(MainActivity.class);
        // The new main screen has the shop tab checked, the catalog present and the home function
        // grid absent, so only the store content is built.
        assertEquals(R.id.tab_shop, ((RadioGroup) main.findViewById(R.id.tab_group)).getCheckedRadioButtonId());
        assertNotNull(main.findViewById(R.id.store_product_catalog));
        assertNull(main.findViewById(R.id.main_function_grid));
    }
}
