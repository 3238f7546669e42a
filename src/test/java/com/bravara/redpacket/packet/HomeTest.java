/*
 * Drives MainActivity's home tab through the PacketTestCase helpers against the test backend. Once
 * the banner, activity grid and merchant list have adapters, each is clicked in turn; the intent
 * it starts is checked and then launched with startNext. Pulling the content layout down starts a
 * refresh whose header hint must reach the success text. The second test cuts the network with
 * networkDown, expects the refresh to end with the failure hint and the no_merchant view, then
 * restores the network and expects six merchants listed again.
 */
package com.bravara.redpacket.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.BrowserActivity;
import com.bravara.redpacket.activity.MainActivity;
import com.bravara.redpacket.activity.merchant.MerchantDetailActivity;
import com.bravara.redpacket.activity.packethall.PacketHallActivity;
import com.bravara.redpacket.activity.store.CatalogProductListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** G1: the home tab's banner, activities, function menu, merchants and pull to refresh. */
public class HomeTest extends PacketTestCase {

    @Test
    public void homeTabOpensAdsCategoriesMenuAndMerchantsAndRefreshes() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager banner = (ViewPager) main.findViewById(R.id.idx_ad_pager);
        final GridView activities = (GridView) main.findViewById(R.id.activitie_grid);
        final ListView merchants = (ListView) main.findViewById(R.id.merchant_list);
        // The three adapters are set only after their loads answer, so the test waits on all of
        // them before clicking anything.
        waitUntil("home filled", () -> banner.getAdapter() != null && activities.getAdapter() != null
                && merchants.getAdapter() != null);

        // a banner ad opens its link in the in-app browser
        banner.getChildAt(0).performClick();
        // started() only peeks at the intent, so startNext on the next line can still launch it.
        assertEquals("http://www.redpacket.example/ad/1.html", started().getStringExtra("adv_link"));
        assertEquals("新用户注册送米币", text(startNext(BrowserActivity.class), R.id.browser_title));

        // an activity opens its category's products
        activities.performItemClick(null, 1, 0);
        // Position 1 of the grid must carry catalog 2 and its title. The null view is accepted
        // because the click listener is driven by position.
        Intent category = started();
        assertEquals(2, category.getIntExtra("catalog_id", 0));
        assertEquals("水果生鲜专场", category.getStringExtra("title"));
        startNext(CatalogProductListActivity.class);

        // the function menu opens the micro packet hall
        GridView menu = (GridView) main.findViewById(R.id.main_function_grid);
        // Position 2 of the function menu is the packet hall entry.
        menu.performItemClick(null, 2, 0);
        startNext(PacketHallActivity.class);

        // a recommended merchant opens its detail
        merchants.performItemClick(null, 2, 0);
        // startNext launches the intent the merchant click started; the detail then loads its own
        // data.
        final MerchantDetailActivity merchant = startNext(MerchantDetailActivity.class);
        waitUntil("merchant detail", () -> text(merchant, R.id.merchant_name).equals("晨光面包坊"));

        // pull to refresh loads the three parts again
        pull(main.findViewById(R.id.layout_content), 600);
        // The header hint belongs to the pull layout library, so its id comes from that library's
        // R.
        final TextView hint = (TextView) main.findViewById(com.galvono.plug_in.R.id.lt_header_hint_textview);
        // The hint reaching refresh_succeed shows that all three parts answered again.
        waitUntil("refreshed", () -> hint.getText().toString().equals(main.getString(R.string.refresh_succeed)));
    }

    @Test
    public void aRefreshWithNoNetworkEndsAndTheNextOneShowsTheMerchantsAgain() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView merchants = (ListView) main.findViewById(R.id.merchant_list);
        // Only the merchant list is awaited here; it is the part this test checks after the failed
        // refresh.
        waitUntil("home filled", () -> merchants.getAdapter() != null);
        View layout = main.findViewById(R.id.layout_content);
        final TextView hint = (TextView) main.findViewById(com.galvono.plug_in.R.id.lt_header_hint_textview);

        // all three loads fail: the pull ends, and no merchant is listed
        networkDown(true);
        // A positive distance pulls down to refresh; the negative distances in the other tests
        // pull up for more.
        pull(layout, 600);
        waitUntil("refresh failed", () -> hint.getText().toString().equals(main.getString(R.string.refresh_fail))
                && shown(main, R.id.no_merchant));
        // After the failure, the merchant list is hidden in favour of the no_merchant view.
        assertFalse(shown(main, R.id.merchant_list));
        // Lets the pull layout's delayed finish hint run before the next pull starts.
        settle();

        // the next refresh lists them again
        networkDown(false);
        pull(layout, 600);
        waitUntil("merchants again", () -> shown(main, R.id.merchant_list) && !shown(main, R.id.no_merchant));
        // Six merchants are expected back.
        assertEquals(6, merchants.getAdapter().getCount());
    }
}
