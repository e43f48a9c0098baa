/*
 * Starts Home against the test server and checks its six category tabs, the Sample_fragment lists
 * behind them and the MyDatabase post cache. Tabs are found through the fragment manager by their
 * "POS" argument. Rows are compared by reading each row's public post_id field through reflection,
 * so the checks work on any row type that has that field. listRules is static and takes the rows,
 * the list and a refresh action, so a list on another screen can be held to the same paging and
 * refresh checks. It rewrites the static Datas.url_post and stops the server, and restoreUrl puts
 * the URL back after each test.
 */
package com.dratezo.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import comman.Datas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

/** Home's news tabs (Sample_fragment), the list rules they share with Listview_state, the cache. */
public class NewsTabsTest extends AppTestSupport {
    /**
     * Page 1 of valsad-news as the tab shows it; the offline restart must bring back these same
     * ids from the cache.
     */
    static final List<String> VALSAD_1 = Arrays.asList("101", "102", "103", "104", "105");
    /**
     * Both pages: page 1's five ids, then page 2's 106 and 107, after which listRules expects no
     * page 3.
     */
    static final List<String> VALSAD = Arrays.asList("101", "102", "103", "104", "105", "106", "107");
    /**
     * Read when the test instance is built, before any test body changes the static field.
     */
    private final String urlPost = Datas.url_post;

    @After
    public void restoreUrl() {
        // Runs after every test, including one that fails partway through listRules, so a changed
        // URL never reaches the next test through the static field.
        Datas.url_post = urlPost;
    }

    @Test
    public void eachTabListsItsPostsAndKeepsThemForOffline() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The tab layout's first child holds one view per tab in order, so child i lines up with
        // Datas.Array_cat entry i.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.my_tab_layout)).getChildAt(0);
        assertEquals(6, strip.getChildCount());
        for (int i = 0; i < 6; i++)
            assertEquals(Datas.Array_cat.get(i).title, ((TextView) strip.getChildAt(i)).getText().toString());
        Sample_fragment recent = tab(home, 0), valsad = tab(home, 1), vapi = tab(home, 2);
        // Waits for all three tabs' first replies; the first tab mixes categories, so its order
        // 101, 113, 108, 102, 115 is checked exactly.
        idleUntil(() -> ids(vapi.array_get_message).size() == 2 && ids(valsad.array_get_message).size() == 5
                && ids(recent.array_get_message).equals(Arrays.asList("101", "113", "108", "102", "115")));
        assertEquals(VALSAD_1, ids(valsad.array_get_message));
        assertEquals(Arrays.asList("108", "109"), ids(vapi.array_get_message));
        assertEquals("वापी जीआईडीसी में आग पर काबू", rowTitle(vapi.recyclerView, 0, R.id.txt_title));
        assertEquals("वलसाड में भारी बारिश की चेतावनी", rowTitle(valsad.recyclerView, 0, R.id.txt_title));
        // One valsad-news request, so the tab did not fetch its first page twice.
        assertEquals(1, requestsTo("/").stream().filter(r -> "valsad-news".equals(r.params.get("category_slug"))).count());
        // Page 1 was written to the cache: five rows under this id, which the offline restart
        // below reads back.
        assertEquals(5, new MyDatabase(home).retrievePostsByCatId("2525", "0").getCount());

        offline();
        // Requests so far, to show the restarted Home sends none.
        int before = requestsTo("/").size();
        // A second Home builds new fragments; with no network their rows can only come from
        // MyDatabase.
        Home again = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(VALSAD_1, ids(tab(again, 1).array_get_message));
        assertEquals(Arrays.asList("108", "109"), ids(tab(again, 2).array_get_message));
        assertEquals(before, requestsTo("/").size());
    }

    @Test
    public void tabListFollowsTheListRules() {
        Sample_fragment valsad = tab(Robolectric.buildActivity(Home.class).setup().get(), 1);
        // valsad::onRefresh stands in for a pull to refresh.
        listRules(this, valsad.array_get_message, valsad.recyclerView, valsad::onRefresh);
    }

    /** Paging, refresh, empty, unparsable and failed replies, offline refresh, on a valsad-news list. */
    static void listRules(AppTestSupport test, List<?> rows, RecyclerView list, Runnable refresh) {
        idleUntil(() -> VALSAD_1.equals(ids(rows)));
        // Kept locally because the loop below replaces url_post twice.
        String urlPost = Datas.url_post;
        for (String failing : new String[]{test.server.baseUrl() + "images/x.png?", "http://127.0.0.1:1/?"}) {
            Datas.url_post = failing; // page 2 fails, unparsable then refused, and is asked for again
            // Scrolling up and then fully down brings the list to its last row again, which is
            // what asks for the next page.
            list.scrollBy(0, -500);
            list.scrollBy(0, 10000);
            // A null row is the loading row added at the end while page 2 is fetched.
            assertTrue(rows.contains(null));
            idleUntil(() -> !rows.contains(null));
            // After the failure the loading row goes and the five rows stay, so the next scroll
            // can ask for page 2 again.
            assertEquals(VALSAD_1, ids(rows));
        }
        Datas.url_post = urlPost;
        list.scrollBy(0, -500);
        list.scrollBy(0, 10000);
        idleUntil(() -> VALSAD.equals(ids(rows)));
        // The list stays at two pages: 5 plus 2 rows and no loading row.
        list.scrollBy(0, 10000); // last page reached: no page 3, no loading row
        assertFalse(rows.contains(null));
        list.scrollBy(0, -10000);
        refresh.run(); // replaces the 7 rows with page 1
        // The refresh is the second page 1 request. The failing attempts went to another path or
        // to no server, so page 2 counts once.
        idleUntil(() -> pageRequests(test, "1") == 2 && VALSAD_1.equals(ids(rows)));
        assertEquals(1, pageRequests(test, "2"));
        assertEquals(0, pageRequests(test, "3"));

        synchronized (test.server.store) {
            // Under the store's lock, removes every post whose categories mention valsad, so the
            // next refresh gets an empty reply.
            test.server.store.posts.removeIf(p -> p.optJSONArray("categories").toString().contains("valsad"));
        }
        refreshKeeps(rows, list, refresh); // empty reply
        Datas.url_post = test.server.baseUrl() + "images/x.png?";
        refreshKeeps(rows, list, refresh); // not JSON
        // From here nothing answers at the server's address.
        test.server.stop();
        refreshKeeps(rows, list, refresh); // connection refused
        offline();
        refresh.run();
        // Offline, the refresh shows no loading row, so the rows are checked at once, without
        // waiting.
        assertEquals(VALSAD_1, ids(rows));
    }

    /** A pull to refresh whose reply changes nothing: the rows stay, the spinner stops. */
    private static void refreshKeeps(List<?> rows, RecyclerView list, Runnable refresh) {
        // The list's parent must be the SwipeRefreshLayout; the cast fails otherwise.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // Turned on by hand, as a pull would, so the last check can see the reply turned it off.
        swipe.setRefreshing(true);
        refresh.run();
        assertTrue(rows.contains(null));
        idleUntil(() -> !rows.contains(null));
        assertEquals(VALSAD_1, ids(rows));
        assertFalse(swipe.isRefreshing());
    }

    /**
     * Only valsad-news requests to "/" with this page value are counted; other tabs' requests are
     * left out.
     */
    private static long pageRequests(AppTestSupport test, String page) {
        return test.requestsTo("/").stream().filter(r -> page.equals(r.params.get("page"))
                && "valsad-news".equals(r.params.get("category_slug"))).count();
    }

    @Test
    public void cacheKeepsOnePostPerCategory() {
        MyDatabase db = new MyDatabase(RuntimeEnvironment.getApplication());
        // Cleared first so only cursors left open by the inserts below are seen.
        ShadowCloseGuard.reset();
        // 101 goes twice into 58 and once into 59: duplicates are judged per category, so 58 keeps
        // one copy and 59 gets its own.
        for (String cat : new String[]{"58", "58", "59"})
            db.insertPost("t", "d", "i", "c", "s", cat, "101", "a", "u", "[]", "0", "");
        db.insertPost("t", "d", "i", "c", "s", "58", "102", "a", "u", "[]", "0", "");
        // Any leaked-cursor record whose stack passes through isadded fails the test.
        for (Throwable open : ShadowCloseGuard.getErrors()) // the duplicate checks close their cursors
            for (StackTraceElement frame : open.getStackTrace())
                assertNotEquals("isadded", frame.getMethodName());
        // 101 once plus 102 gives two rows.
        assertEquals(2, db.retrievePostsByCatId("58", "0").getCount());
        // Takes a category id here; only category 58's rows go and 59's row stays.
        db.clearPostWithId("58");
        assertEquals(0, db.retrievePostsByCatId("58", "0").getCount());
        assertEquals(1, db.retrievePostsByCatId("59", "0").getCount());
    }

    @Test
    public void tabsAndPagerFollowEachOther() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.my_pager);
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.my_tab_layout)).getChildAt(0);
        strip.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(2);
        // Exactly one tab, index 2, is selected after the pager moves.
        for (int i = 0; i < 6; i++)
            assertEquals(i == 2, strip.getChildAt(i).isSelected());
    }

    static void offline() {
        // With a null active network, getActiveNetworkInfo returns null; the application's manager
        // is changed, so this holds for the rest of the test.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static String rowTitle(RecyclerView list, int row, int id) {
        // Until the row is laid out, findViewHolderForAdapterPosition returns null.
        idleUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    static List<String> ids(List<?> rows) {
        List<String> out = new ArrayList<>();
        for (Object row : rows)
            try {
                // A null loading row stays null in the output; a row with no public post_id field
                // fails as an AssertionError.
                out.add(row == null ? null : (String) row.getClass().getField("post_id").get(row));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        return out;
    }

    static Sample_fragment tab(Home home, int pos) {
        // The first fragment whose POS argument equals pos as a string is returned.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (String.valueOf(pos).equals(f.getArguments().getString("POS")))
                return (Sample_fragment) f;
        throw new AssertionError("no tab " + pos);
    }
}
