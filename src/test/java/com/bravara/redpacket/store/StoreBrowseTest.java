/*
 * Drives the store screens under Robolectric against a seeded backend. Each test builds an
 * activity, clicks, scrolls or pulls its views, waits for adapters to fill, then checks counts,
 * texts and the intents the app started. The StoreCase helpers supply the scrolling, pulling,
 * timing and intent inspection, and count reads an adapter's size so waits can be written over any
 * list or grid. The assertions rest on the seed's numbers: 36 store products paged by 10, 8 hot
 * ones on the store tab, and 5 categories, the first holding 22 products paged by 20.
 */
package com.bravara.redpacket.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.BaseApplication;
import com.bravara.redpacket.activity.MainActivity;
import com.bravara.redpacket.activity.store.CatalogProductListActivity;
import com.bravara.redpacket.activity.store.ProductDetailActivity;
import com.bravara.redpacket.activity.store.ProductListActivity;
import com.bravara.redpacket.activity.store.ProductSearchActivity;
import com.bravara.redpacket.activity.store.StoreCatalogActivity;
import com.bravara.redpacket.database.RedPacketDatabase;
import com.bravara.redpacket.networking.entity.ProductCatalogEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

/** H1 store tab, H2 categories and a category's products, H3 search. */
public class StoreBrowseTest extends StoreCase {

    /**
     * Returns -1 while the view has no adapter yet, so a wait for a count above zero cannot pass
     * before data arrive. A wait for exactly zero only passes once an adapter exists. The cast
     * throws if the view is not an AdapterView.
     */
    private static int count(View list) {
        android.widget.Adapter adapter = ((android.widget.AdapterView<?>) list).getAdapter();
        return adapter == null ? -1 : adapter.getCount();
    }

    @Test
    public void storeTabShowsBannerCategoriesHotAndPagedProducts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_shop).performClick();
        // Runs the work posted by the tab click so the store's views exist before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        final ViewPager banner = (ViewPager) main.findViewById(R.id.store_product_pager);
        final View hot = main.findViewById(R.id.store_hot_product), more = main.findViewById(R.id.store_more_product);
        final View drawerList = main.findViewById(R.id.cate_listview);
        // All four must be filled before asserting; an earlier count would read -1.
        waitUntil("the store", () -> banner.getAdapter() != null && count(hot) > 0 && count(more) > 0 && count(drawerList) > 0);
        assertEquals(4, banner.getAdapter().getCount()); // the seed's rotation products
        assertEquals(8, count(hot)); // limit=8
        assertEquals(10, count(more)); // a page
        assertTrue(texts(hot).contains("铁观音 礼盒装"));

        // load more: 36 products in 4 pages, then an empty page says there is no more
        ViewGroup refresh = (ViewGroup) main.findViewById(R.id.refresh_layout);
        // Each pull-up adds a page of 10, capped by the 36 products: 10 to 20, 20 to 30, then the
        // last page adds only 6, giving 36.
        for (final int n : new int[]{20, 30, 36}) {
            pullUp(refresh);
            waitUntil("page of " + n, () -> count(more) == n);
            // Lets the one-second pull-to-refresh hint finish so the next pull-up starts from a
            // settled layout.
            later();
        }
        // A fifth pull-up gets an empty page: the tip switches to the no-more text and the count
        // stays at 36.
        pullUp(refresh);
        waitUntil("no more", () -> main.getString(R.string.no_more).equals(text(main, R.id.load_more_tip)));
        assertEquals(36, count(more));

        // the category drawer opens a category's products
        main.findViewById(R.id.store_product_catalog).performClick();
        // The drawer's slide only advances when time passes and the window is drawn, so
        // isDrawerOpen is false without this.
        animate(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals("[茶叶, 水果生鲜, 数码家电, 米币兑换, 生活用品]", texts(drawerList).toString());
        // Position 1 is the second category. Its intent carries catalog_id 2 and that row's name,
        // so positions map to ids in the seed.
        shadowOf((ListView) drawerList).performItemClick(1);
        // getNextStartedActivity takes the intent off the list, so the call after the product
        // click sees only the product's intent.
        Intent category = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CatalogProductListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(2, category.getIntExtra("catalog_id", 0));
        assertEquals("水果生鲜", category.getStringExtra("title"));

        // a product opens its detail; the search box opens the search
        shadowOf((GridView) hot).performItemClick(0);
        // The first hot product in the seed has id 3.
        assertEquals(3, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("pro_id", 0));
        main.findViewById(R.id.store_search).performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductSearchActivity.class.getName(), search.getComponent().getClassName());
        // Masking checks that the reorder flag is set whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, search.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    @Test
    public void aRefreshWithNoHotProductsLeavesTheShownOnesOpening() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_shop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final View hot = main.findViewById(R.id.store_hot_product), none = main.findViewById(R.id.no_hot_goods);
        waitUntil("the hot products", () -> count(hot) == 8);
        // Asks for up to 100 hot products so every hot one is switched off, not only the 8 shown.
        org.json.JSONArray hotIds = api("/redpacket/store/hotproduct", "limit=100").getJSONArray("goods");
        // Every product is switched back on in the finally block, so later tests see the seed's
        // hot products even if the wait times out.
        try {
            for (int i = 0; i < hotIds.length(); i++) {
                Backend.hot(hotIds.getJSONObject(i).getInt("id"), false);
            }
            // The refresh's reply has no hot products, so the empty notice must show.
            pull(main.findViewById(R.id.refresh_layout), 600);
            waitUntil("no hot products", () -> none.getVisibility() == View.VISIBLE);
        } finally {
            for (int i = 0; i < hotIds.length(); i++) {
                Backend.hot(hotIds.getJSONObject(i).getInt("id"), true);
            }
        }
        // The grid still opens product 3 after the empty refresh: the products shown before are
        // kept while the notice is visible.
        shadowOf((GridView) hot).performItemClick(0);
        assertEquals(3, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("pro_id", 0));
    }

    @Test
    public void categoriesListTheirProductsPageByPage() throws Exception {
        StoreCatalogActivity catalogs = Robolectric.buildActivity(StoreCatalogActivity.class).setup().get();
        final ListView list = (ListView) catalogs.findViewById(R.id.layout_content);
        waitUntil("the categories", () -> count(list) == 5);
        shadowOf(list).performItemClick(0); // 茶叶: 22 products, 20 a page
        // Builds the screen from the intent the category click started.
        final ProductListActivity products = startNext(ProductListActivity.class);
        final View grid = products.findViewById(R.id.products_gridlist);
        waitUntil("page 1", () -> count(grid) == 20);
        // Each scroll starts from the top, so reaching the bottom again counts as a new request
        // for the next page.
        scrollToBottom((ScrollView) products.findViewById(R.id.products_scroll));
        waitUntil("page 2", () -> count(grid) == 22);
        scrollToBottom((ScrollView) products.findViewById(R.id.products_scroll));
        waitUntil("no more", () -> products.findViewById(R.id.products_no_more).getVisibility() == View.VISIBLE);
        // Position 21 is the 22nd product, whose id is 22, so the second page was appended after
        // the first in order.
        shadowOf((GridView) grid).performItemClick(21);
        assertEquals(22, startNext(ProductDetailActivity.class).getIntent().getIntExtra("pro_id", 0));

        // a category as the store drawer and the home activities open it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogProductListActivity.class)
                .putExtra("catalog_id", 1).putExtra("title", "茶叶");
        // Opened directly with the same extras the drawer passes, catalog_id and title.
        final CatalogProductListActivity category = Robolectric.buildActivity(CatalogProductListActivity.class, intent).setup().get();
        final View categoryGrid = category.findViewById(R.id.product_gridlist);
        waitUntil("page 1", () -> count(categoryGrid) == 20);
        assertEquals("茶叶", text(category, R.id.product_title));
        scrollToBottom((ScrollView) category.findViewById(R.id.product_scroll));
        waitUntil("page 2", () -> count(categoryGrid) == 22);
        scrollToBottom((ScrollView) category.findViewById(R.id.product_scroll));
        waitUntil("no more", () -> category.findViewById(R.id.product_no_more).getVisibility() == View.VISIBLE);
    }

    /**
     * 茶叶's products (22, 20 a page) on a list screen: the bottom reached twice while page 2 loads asks for it
     * once; page 2 failing (no network) keeps page 1 shown and is asked for again; after the end, the bottom
     * asks for nothing.
     */
    private static void pagesOnceEachThroughAFailure(Activity screen, int gridId, int scrollId, int loadingId, int noMoreId)
            throws Exception {
        // Works for both list screens because only the view ids differ; the paging rules checked
        // are the same.
        final View grid = screen.findViewById(gridId), loading = screen.findViewById(loadingId), noMore = screen.findViewById(noMoreId);
        final ScrollView scroll = (ScrollView) screen.findViewById(scrollId);
        waitUntil("page 1", () -> count(grid) == 20);
        // While the flag is false, the request for page 2 fails.
        BaseApplication.dNetworkConnected = false;
        try {
            scrollToBottom(scroll);
            // Stops waiting either when loading ends or when the list is hidden. The second case
            // means the failure replaced the products, which the assertions below reject.
            waitUntil("the failed page", () -> loading.getVisibility() == View.GONE || !scroll.isShown());
        } finally {
            // Restored even if the wait fails, so the rest of the run is connected.
            BaseApplication.dNetworkConnected = true;
        }
        assertTrue(scroll.isShown());
        assertEquals(20, count(grid));

        // The bottom is reached, left and reached again while page 2 is loading; only one request
        // may result.
        scrollToBottom(scroll);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // The wait also needs the AsyncTask pool to be idle, so any second request has finished
        // before the check. A second request would have loaded page 3 and shown the end notice.
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil("page 2", () -> count(grid) == 22 && tasks.getActiveCount() == 0);
        later();
        assertEquals(View.GONE, noMore.getVisibility()); // page 3 not asked for yet
        scrollToBottom(scroll);
        waitUntil("no more", () -> noMore.getVisibility() == View.VISIBLE);
        // Past the end, reaching the bottom starts no load, so the loading view stays hidden.
        scrollToBottom(scroll);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void productListsAskForEachPageOnceAndKeepTheirProductsWhenAPageFails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class).putExtra("catalog_id", 1);
        ProductListActivity products = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        pagesOnceEachThroughAFailure(products, R.id.products_gridlist, R.id.products_scroll, R.id.products_loading_more, R.id.products_no_more);
        // The empty-search notice stays hidden when the list comes from a category rather than a
        // search.
        assertEquals(View.GONE, products.findViewById(R.id.none_searched).getVisibility());
    }

    /** The same on the category screen (a test of its own: the pages a test loaded are served offline from its cache). */
    @Test
    public void categoryListsAskForEachPageOnceAndKeepTheirProductsWhenAPageFails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogProductListActivity.class).putExtra("catalog_id", 1);
        CatalogProductListActivity category = Robolectric.buildActivity(CatalogProductListActivity.class, intent).setup().get();
        pagesOnceEachThroughAFailure(category, R.id.product_gridlist, R.id.product_scroll, R.id.product_loading_more, R.id.product_no_more);
    }

    @Test
    public void aCategoryReloadedOnReconnectingStartsAgainFromPageOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogProductListActivity.class).putExtra("catalog_id", 1);
        CatalogProductListActivity category = Robolectric.buildActivity(CatalogProductListActivity.class, intent).setup().get();
        final GridView grid = (GridView) category.findViewById(R.id.product_gridlist);
        final ScrollView scroll = (ScrollView) category.findViewById(R.id.product_scroll);
        waitUntil("page 1", () -> count(grid) == 20);
        scrollToBottom(scroll);
        waitUntil("page 2", () -> count(grid) == 22);
        scrollToBottom(scroll);
        waitUntil("no more", () -> category.findViewById(R.id.product_no_more).getVisibility() == View.VISIBLE);

        // Reconnecting reloads the screen, so the grid drops from 22 back to a single page of 20.
        reconnect();
        waitUntil("page 1 again", () -> count(grid) == 20);
        // Position 19 opening id 20 shows the grid holds page one afresh, not page two's rows.
        shadowOf(grid).performItemClick(19);
        assertEquals(20, startNext(ProductDetailActivity.class).getIntent().getIntExtra("pro_id", 0));
        // Paging starts over, so the next bottom-reach loads page 2 again.
        scrollToBottom(scroll);
        waitUntil("page 2 again", () -> count(grid) == 22);
    }

    @Test
    public void categoriesAreKeptInTheDatabaseAfterTheFirstLoad() throws Exception {
        RedPacketDatabase database = RedPacketDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Empty because the database singleton is reset before each test.
        assertEquals(0, database.getProductCatalogs().size());
        StoreCatalogActivity first = Robolectric.buildActivity(StoreCatalogActivity.class).setup().get();
        final ListView list = (ListView) first.findViewById(R.id.layout_content);
        waitUntil("the categories", () -> count(list) == 5);
        assertEquals(5, database.getProductCatalogs().size());

        // from now on the stored rows are shown, whatever the server has
        ProductCatalogEntity kept = new ProductCatalogEntity();
        kept.setCatalogId(9);
        kept.setCatalogName("本机分类");
        ArrayList<ProductCatalogEntity> rows = new ArrayList<ProductCatalogEntity>();
        rows.add(kept);
        // Adds one local row. The next screen shows six rows, the five kept plus this one last, so
        // it lists the stored rows.
        database.setProductCatalog(rows);
        StoreCatalogActivity again = Robolectric.buildActivity(StoreCatalogActivity.class).setup().get();
        final ListView list2 = (ListView) again.findViewById(R.id.layout_content);
        waitUntil("the stored categories", () -> count(list2) == 6);
        assertEquals("本机分类", texts(list2).get(5));
    }

    @Test
    public void searchSuggestsAsYouTypeThenListsByKeyword() throws Exception {
        ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        final ListView tips = (ListView) search.findViewById(R.id.search_tip);
        ((EditText) search.findViewById(R.id.search_keyword)).setText("红茶");
        // Typing alone fetches suggestions; no search button is pressed.
        waitUntil("suggestions", () -> count(tips) > 0);
        assertEquals("[祁门红茶 礼盒装]", texts(tips).toString());
        shadowOf(tips).performItemClick(0);
        final ProductListActivity results = startNext(ProductListActivity.class);
        // The tapped suggestion's full name becomes the keyword shown on the results screen.
        assertEquals("祁门红茶 礼盒装", text(results, R.id.products_search));
        final View grid = results.findViewById(R.id.products_gridlist);
        waitUntil("results", () -> count(grid) == 1);
        // Each grid cell yields two texts, the name and a price line in yuan plus 米币.
        assertEquals("[祁门红茶 礼盒装, ¥80.00+20米币]", texts(grid).toString());
        // The results screen's search field opens the search screen again rather than editing in
        // place.
        results.findViewById(R.id.products_search).performClick();
        assertTrue(started(ProductSearchActivity.class));
    }

    @Test
    public void searchRefusesAnEmptyBoxAndShowsWhenNothingMatches() throws Exception {
        ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        // With an empty box the search shows the prompt toast and starts no screen.
        search.findViewById(R.id.to_search).performClick();
        assertEquals(search.getString(R.string.search_tip), toast());
        assertEquals(null, peekStarted());

        // suggestions go when nothing matches any more
        final ListView tips = (ListView) search.findViewById(R.id.search_tip);
        EditText box = (EditText) search.findViewById(R.id.search_keyword);
        box.setText("茶");
        // The one character matches six names.
        waitUntil("suggestions", () -> count(tips) == 6);
        box.setText("茶咖啡");
        // A longer keyword matching nothing empties the list. The adapter remains, so the count is
        // 0, not -1.
        waitUntil("no suggestions", () -> count(tips) == 0);

        // A keyword with no suggestions still opens the results screen.
        search.findViewById(R.id.to_search).performClick();
        final ProductListActivity results = startNext(ProductListActivity.class);
        // With no results, the notice shows and the product scroll view is hidden.
        waitUntil("nothing found", () -> results.findViewById(R.id.none_searched).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.findViewById(R.id.products_scroll).getVisibility());
    }
}
