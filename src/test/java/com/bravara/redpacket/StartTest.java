/*
 * Drives the app from its launcher intent as a home screen would, then checks that the home screen
 * fills from the backend and captures what it shows. The launch intent's component is resolved to
 * an Activity class and built. That activity must finish at once after starting the guide, and the
 * next started screen is then built as MainActivity. The test waits for the banner pager and the
 * merchant list to get items, checks the function grid, prints every visible text and renders the
 * whole window into a PNG file.
 */
package com.bravara.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.bravara.redpacket.activity.GuideActivity;
import com.bravara.redpacket.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: the launcher intent, as a device's home screen sends it, leads to MainActivity showing the
 * home tab filled from the backend. Also the README's start command: it prints the screen's texts and
 * saves a screenshot to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestCase {

    @Test
    public void launcherOpensTheHomeTabFilledFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName loads the component named by the launch intent, and asSubclass narrows it
        // so buildActivity accepts it; asSubclass throws ClassCastException if that class is not
        // an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume in order, so the launcher must already have called
        // finish by the end of its first resume for isFinishing to be true here.
        assertTrue(Robolectric.buildActivity(launcher, launch).setup().get().isFinishing());

        // the first start shows the guide over the home screen
        Intent guide = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns from the recorded queue, so the
        // guide's intent is consumed before the main screen is taken next.
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        final MainActivity main = startNext(MainActivity.class);
        final ViewPager banner = (ViewPager) main.findViewById(R.id.idx_ad_pager);
        final ListView merchants = (ListView) main.findViewById(R.id.merchant_list);
        final GridView menu = (GridView) main.findViewById(R.id.main_function_grid);
        // Both adapters are filled from network answers after setup, so the test waits for a
        // non-null adapter with at least one item in each instead of checking right away.
        waitUntil("banner and merchants", () -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0
                && merchants.getAdapter() != null && merchants.getAdapter().getCount() > 0);
        // The function grid is filled locally, so its count of 8 is checked without waiting.
        assertEquals(8, menu.getAdapter().getCount());

        View screen = main.getWindow().getDecorView();
        System.out.println("Screen texts: " + texts(screen));
        // The bitmap takes the decor view's laid-out width and height; a view that had not been
        // laid out would report 0, and createBitmap would then throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the file written.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
