/*
 * Tests Listview_state, the list of one category's posts. It opens the list from Home's first
 * drawer group, checks the action-bar title and row titles, and follows a tapped row into
 * Listdetail. It also runs NewsTabsTest's shared list rules against a category list.
 * Datas.url_post is a static, so it is saved when each test instance is created and restored after
 * the test, so that a change made during one test does not reach the next.
 */
package com.dratezo.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import comman.Datas;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Listview_state: one category's posts, opened from Home's drawer; a tap opens Listdetail. */
public class CategoryListTest extends AppTestSupport {
    /**
     * JUnit creates a new instance for each test, so this captures the value before every test
     * body runs.
     */
    private final String urlPost = Datas.url_post;

    @After
    public void restoreUrl() {
        Datas.url_post = urlPost;
    }

    /** A category list with the extras Home's drawer passes. */
    static Listview_state open(String slug, String title, String catId) {
        // Passes the same SLUG, TITLE and CAT_ID extras the drawer intent carries in DrawerTest;
        // for example, ("national", "राष्ट्रीय", "8").
        return Robolectric.buildActivity(Listview_state.class, new Intent(RuntimeEnvironment.getApplication(),
                Listview_state.class).putExtra("SLUG", slug).putExtra("TITLE", title).putExtra("CAT_ID", catId)).setup().get();
    }

    @Test
    public void listsTheCategoryAndOpensTheTappedPost() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((ExpandableListView) home.findViewById(R.id.lv_statelist)).performItemClick(null, 0, 0);
        Intent fromDrawer = shadowOf(home).getNextStartedActivity();
        assertEquals("national", fromDrawer.getStringExtra("SLUG"));
        Listview_state list = Robolectric.buildActivity(Listview_state.class, fromDrawer).setup().get();
        // Waits until the posts are 113 then 114, in that order, which shows the server reply has
        // been handled.
        idleUntil(() -> NewsTabsTest.ids(list.array_get_message).equals(Arrays.asList("113", "114")));
        assertEquals("राष्ट्रीय", ((TextView) list.getActionBar().getCustomView().findViewById(R.id.title_text)).getText().toString());
        assertEquals("मानसून केरल पहुँचा", NewsTabsTest.rowTitle(list.recyclerView, 0, R.id.txt_title));
        assertEquals("Railways revise sleeper fares", NewsTabsTest.rowTitle(list.recyclerView, 1, R.id.txt_title_small));

        // Clicks the row's item view directly. Listdetail then receives the position as the string
        // "1" and looks the post up in the static Datas.temp_array_list_new, which must hold 114
        // at index 1.
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Listdetail.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("POS"));
        assertEquals("114", Datas.temp_array_list_new.get(1).post_id);
    }

    @Test
    public void categoryListFollowsTheListRules() {
        Listview_state list = open("valsad-news", "वलसाड", "58");
        // The refresh callback is passed as a method reference so the shared rules can trigger a
        // reload themselves.
        NewsTabsTest.listRules(this, list.array_get_message, list.recyclerView, list::onRefresh);
        // offline now: a new list shows the cached rows
        assertEquals(NewsTabsTest.VALSAD_1, NewsTabsTest.ids(open("valsad-news", "वलसाड", "58").array_get_message));
    }
}
