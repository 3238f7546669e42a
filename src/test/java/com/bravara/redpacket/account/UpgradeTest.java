/*
 * Checks the version check at start, the upgrade prompt and the download through UpgradeService.
 * device binds the service's binder for bind calls, makes the activity manager report a given top
 * activity and registers a callback. The callback records the check result and the finish, and
 * throws on its first progress call. The first test expects the prompt, clicks OK and waits for an
 * install intent for a 256 KiB file, with full progress, the finish callback despite the failing
 * client, and a notification. The second makes the prompt the top activity so that no prompt is
 * started, and checks cancel's result code.
 */
package com.bravara.redpacket.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.ProgressBar;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.MainActivity;
import com.bravara.redpacket.activity.UpgradeActivity;
import com.bravara.redpacket.service.IUpgradeService;
import com.bravara.redpacket.service.IUpgradeServiceCallBack;
import com.bravara.redpacket.service.UpgradeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * F7: the check at start finds the stand-in's newer version (1.1 over the manifest's 1) and opens the
 * upgrade screen; OK downloads the APK and hands it to the installer; cancel returns.
 */
public class UpgradeTest extends AccountCase {

    /**
     * JUnit makes a new instance for each test, so the flags start false and the counter 0 in
     * every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private boolean checked, finished;
    /**
     * Counts progress callbacks so that only the first one throws.
     */
    private int progressCalls;

    /** The upgrade service as a device binds it, and the top activity the device reports. */
    private void device(Class<?> top) throws Exception {
        // onBind with a null intent returns the service's binder, which is then handed to any
        // bindService call for that component.
        IBinder binder = Robolectric.setupService(UpgradeService.class).onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpgradeService.class), binder);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, top);
        // The reported task list holds one task whose top activity is the given class; the second
        // test shows that with the prompt on top no new prompt is started.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Registering through the stub's interface puts the test in the service's callback list
        // the same way as any other client.
        IUpgradeService.Stub.asInterface(binder).registerCallback(new IUpgradeServiceCallBack.Stub() {
            public void needUpgrade(boolean need, int code, String ver, String local, String notes, int level) {
                checked = true;
            }

            public void upgradeFinish() {
                finished = true;
            }

            /** A client that fails once while the download reports progress. */
            public void progress(int progress) {
                // Post-increment means the first call sees 0 and throws, while later calls only
                // count, so exactly one progress broadcast fails for this client.
                if (progressCalls++ == 0) throw new IllegalStateException("client failed");
            }

            public void onError(int ret) {
            }

            public void onDownloadError() {
            }
        });
    }

    @Test
    public void upgradeDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        device(MainActivity.class);
        Robolectric.buildActivity(MainActivity.class).setup();
        // checked is set by needUpgrade when the service reports its check, which happens after
        // the start, so the test waits for it.
        waitUntil("the check", () -> checked);
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), prompt.getComponent().getClassName());

        final UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, prompt).setup().get();
        // The prompt must show the new version line and both release notes among its texts.
        assertTrue(texts(upgrade.getWindow().getDecorView()).containsAll(Arrays.asList("最新版本：1.1", "新增米币商城", "修复已知问题")));
        upgrade.findViewById(R.id.upgrade_ok).performClick();
        final ProgressBar progress = (ProgressBar) upgrade.findViewById(R.id.upgrade_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // INVISIBLE hides the buttons while keeping their space in the layout.
        assertEquals(View.INVISIBLE, upgrade.findViewById(R.id.upgrade_btn_layout).getVisibility());

        // peek leaves the installer intent queued, so the next line can take it.
        waitUntil("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // 256 * 1024 is 262144 bytes, the size of the file the intent points to.
        assertEquals(256 * 1024, new File(install.getData().getPath()).length());
        assertEquals(100, progress.getProgress());
        // finished being true shows that the broadcasts went on after this client's first progress
        // call threw.
        assertTrue("a failed client keeps the others' broadcasts going", finished);
        assertTrue(upgrade.isFinishing());
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // Notification 1 must end with the installing text.
        assertEquals(app.getString(R.string.installing), done.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void thePromptIsNotOpenedOverItselfAndCancelReturns() throws Exception {
        device(UpgradeActivity.class);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("the check", () -> checked);
        // With the prompt already on top, the check starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The prompt is built directly with the extras it reads: a new version string, level 0 and
        // an empty note list.
        Intent prompt = new Intent(app, UpgradeActivity.class).putExtra("newVer", "1.1").putExtra("level", 0)
                .putStringArrayListExtra("newNote", new java.util.ArrayList<String>());
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, prompt).setup().get();
        upgrade.findViewById(R.id.upgrade_cancel).performClick();
        assertTrue(upgrade.isFinishing());
        // Cancel finishes the prompt with 2622 as its result code.
        assertEquals(2622, shadowOf(upgrade).getResultCode());
    }
}
