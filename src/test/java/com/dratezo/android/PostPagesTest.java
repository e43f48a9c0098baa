/*
 * Opens posts from Home's first tab or from a category list into a ViewPager of posts. It checks
 * what each page shows, what reaction and comment taps send to the test server and the cache, and
 * which intents the share buttons start. openFromHome and open keep the activity and its pager in
 * the detail and pager fields, which swipe, next and the checks use, so one of them must run
 * first. swipe picks the page on screen by matching a child's left edge to the pager's scroll,
 * since the pager also keeps neighbouring pages as children. LegacyStorageRequest replaces the
 * download destination call for the one test that downloads a header picture.
 */
package com.dratezo.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.internal.FacebookInitProvider;

import comman.Datas;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Post pages (Detail_view, Listdetail): reading, comments, likes and sharing. */
public class PostPagesTest extends AppTestSupport {
    /**
     * Titles of posts 101 and 113, the first two pages when opened from Home's first tab.
     */
    static final String T101 = "वलसाड में भारी बारिश की चेतावनी", T113 = "मानसून केरल पहुँचा";
    Activity detail;
    ViewPager pager;

    /** Home's first tab; a tap on its first row (post 101) opens Detail_view as Sample_fragment does. */
    private void openFromHome() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // A one-slot array, so the lambda below can store the list it finds.
        RecyclerView[] list = new RecyclerView[1];
        idleUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                Sample_fragment s = (Sample_fragment) f;
                // Waits for a full first page, five rows and no loading row, laid out on screen,
                // and for post 115's likes to reach the local table.
                if ("0".equals(s.getArguments().getString("POS")) && s.array_get_message.size() == 5
                        && !s.array_get_message.contains(null))
                    list[0] = (RecyclerView) s.getView().findViewById(R.id.lv_sliding_tab);
            }
            return list[0] != null && list[0].getChildCount() > 0
                    && new MyDatabase(home).retrieveLikes("115").getCount() == 1;
        });
        // The first child is row 0, post 101.
        list[0].getChildAt(0).performClick();
        open(Detail_view.class, shadowOf(home).getNextStartedActivity());
    }

    private void open(Class<? extends Activity> type, Intent intent) {
        // Checks the started intent names the expected activity before building it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        detail = Robolectric.buildActivity(type, intent).setup().get();
        pager = (ViewPager) detail.findViewById(R.id.post_pager);
    }

    /** The page on screen: the pager's child at its scroll position. */
    private View swipe(int item) {
        // No smooth scroll, and the main looper is idled, so the pager has laid out the new page
        // before it is searched.
        pager.setCurrentItem(item, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                return pager.getChildAt(i);
        throw new AssertionError("no page shown");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Intent next() {
        return shadowOf(detail).getNextStartedActivity();
    }

    /** Apps that take a text/plain share. */
    private void shareApps(String... packages) {
        for (String p : packages) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = p;
            info.activityInfo.name = p + ".Share";
            // Every ResolveInfo is added for the same ACTION_SEND text/plain intent, so all of
            // them answer it.
            shadowOf(detail.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
    }

    /** A copy of the server's post. */
    private JSONObject post(int id) {
        synchronized (server.store) {
            for (JSONObject p : server.store.posts)
                if (p.optInt("id") == id)
                    try {
                        // A copy through toString, made under the lock, so later use never touches
                        // the store while the server may be writing to it.
                        return new JSONObject(p.toString());
                    } catch (JSONException e) {
                        throw new AssertionError(e);
                    }
        }
        // Null when no post has this id.
        return null;
    }

    /** The app targets SDK 25, for which a device keeps legacy storage and takes its own folder. */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The Request this shadow stands behind.
         */
        @RealObject DownloadManager.Request request;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // Turns the call into setDestinationUri with a plain file URI under the public folder
            // of dirType, as legacy storage resolves it.
            return request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(dirType), subPath)));
        }
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void detailViewShowsPostsFontHeaderAndVideo() {
        openFromHome();
        View page = swipe(0);
        assertEquals(T101, text(page, R.id.txt_title));
        assertEquals("Jun 20,2024", text(page, R.id.txt_date));
        assertEquals("09:15 AM", text(page, R.id.txt_time));
        WebView web = (WebView) page.findViewById(R.id.txt_des);
        // The description is loaded as HTML, its bold tag kept.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<b>वलसाड</b>"));
        for (int i = 0; i < 20; i++)
            page.findViewById(R.id.imageIncreaseFont).performClick();
        assertEquals(25, web.getSettings().getDefaultFontSize());
        for (int i = 0; i < 20; i++)
            page.findViewById(R.id.imageDecreaseFont).performClick();
        assertEquals(10, web.getSettings().getDefaultFontSize());

        page = swipe(1);
        assertEquals(T113, text(page, R.id.txt_title));
        ViewGroup comments = (ViewGroup) page.findViewById(R.id.linearListOffComments);
        // Post 113's one comment is the second child of the comments layout.
        assertEquals(2, comments.getChildCount());
        assertEquals("Finally!", text(comments.getChildAt(1), R.id.tvCommentUserComment));
        assertEquals("Ramesh Patel", text(comments.getChildAt(1), R.id.tvCommentUserName));

        // Tapping the header picture opens a dialog with share and download buttons.
        page.findViewById(R.id.img_header).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shareApps("com.example.mail");
        dialog.findViewById(R.id.imageShareImage).performClick();
        // The started intent is a chooser; the share itself is its EXTRA_INTENT.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(T113 + "\n\nRead Full Story Here\n"
                + server.baseUrl() + "monsoon-reaches-kerala/"));
        // Download queues a DownloadManager request for the header picture; this is why the test
        // runs with LegacyStorageRequest.
        dialog.findViewById(R.id.imageDownload).performClick();
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(server.baseUrl() + "images/monsoon.png",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // Page 4 is a video post: its header tap starts ActivityVideoView with the video's URL.
        page = swipe(4);
        assertEquals("नई फिल्म का ट्रेलर रिलीज", text(page, R.id.txt_title));
        page.findViewById(R.id.img_header).performClick();
        Intent video = next();
        assertEquals(ActivityVideoView.class.getName(), video.getComponent().getClassName());
        VideoView player = (VideoView) Robolectric.buildActivity(ActivityVideoView.class, video).setup().get()
                .findViewById(R.id.videoView);
        assertEquals(server.baseUrl() + "videos/film-trailer.mp4", shadowOf(player).getVideoURIString());
    }

    @Test
    public void pagesFollowTheListWhenItsNextPageLands() {
        Sample_fragment valsad = NewsTabsTest.tab(Robolectric.buildActivity(Home.class).setup().get(), 1);
        // The same check on Home's Valsad tab, into Detail_view, and on the category screen, into
        // Listdetail.
        openWhileNextPageLoads(valsad.array_get_message, valsad.recyclerView, Detail_view.class, valsad.getActivity());
        Listview_state state = CategoryListTest.open("valsad-news", "वलसाड", "58");
        openWhileNextPageLoads(state.array_get_message, state.recyclerView, Listdetail.class, state);
    }

    /** Valsad's page 2 is asked for, and held at the server while its first post opens and swipes to the end. */
    private void openWhileNextPageLoads(List<?> rows, RecyclerView list, Class<? extends Activity> type, Activity from) {
        idleUntil(() -> NewsTabsTest.VALSAD_1.equals(NewsTabsTest.ids(rows)) && list.getChildCount() > 0);
        synchronized (server.store) {
            // Scrolling to the end asks for page 2; scrolling back puts row 0 on screen for the
            // click.
            list.scrollBy(0, 10000);
            list.scrollBy(0, -10000);
            list.getChildAt(0).performClick();
            open(type, shadowOf(from).getNextStartedActivity());
            // Six pages: the five posts plus a loader page at the end while page 2 is pending.
            assertEquals(6, pager.getAdapter().getCount());
            assertEquals("Blood donation camp in Valsad", text(swipe(4), R.id.txt_title)); // beside the loader page
        }
        // Outside the block, page 2 can land and the list grows to seven rows.
        idleUntil(() -> NewsTabsTest.VALSAD.equals(NewsTabsTest.ids(rows)));
        // The pager has followed the list: pages 5 and 6 now hold posts 106 and 107.
        assertEquals("तीथल बीच पर पर्यटकों की भीड़", text(swipe(5), R.id.txt_title));
        assertEquals("वलसाड में पानी की आपूर्ति बाधित", text(swipe(6), R.id.txt_title));
    }

    @Test
    public void likesAreSyncedShownAndSent() {
        openFromHome();
        // Opening the post fetched the likes once.
        assertEquals(1, requestsTo("/api/getlikes.php").size());
        // Writes counts for post 102 straight into the cache, to show on its page below.
        new MyDatabase(detail).insertLikes("102", "4", "3", "2", "1");
        View page = swipe(0);
        int[] counts = {R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4};
        int[] likes = {R.id.ly_1, R.id.ly_2, R.id.ly_3, R.id.ly_4};
        String shown = "";
        for (int i = 0; i < 4; i++) {
            // Each count is read before its tap: 5, 2, 1 and 0 for post 101.
            shown += text(page, counts[i]);
            page.findViewById(likes[i]).performClick();
        }
        assertEquals("5210", shown);
        // each reaction of post 101 went up by one on the server
        idleUntil(() -> post(101).optJSONObject("likes").toString().equals("{\"sa\":6,\"j\":3,\"bkt\":2,\"bf\":1}"));
        // One like request per tap.
        assertEquals(4, requestsTo("/api/like.php").size());
        // 108 is not in the likes table (its counts stay as laid out), 102 is
        shown = "";
        // Pages 2 and 3 are posts 108 and 102, in Home's order.
        for (int item = 2; item < 4; item++) {
            page = swipe(item);
            for (int id : counts)
                shown += text(page, id);
        }
        // 108 shows 0000; 102 shows the 4, 3, 2, 1 written above.
        assertEquals("00004321", shown);
    }

    @Test
    public void commentChecksNetworkThenLoginThenTextThenPosts() {
        openFromHome();
        View page = swipe(0);
        EditText box = (EditText) page.findViewById(R.id.txt_comment);
        View send = page.findViewById(R.id.buttonSendComment);
        ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept to put the network back after the offline check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        send.performClick();
        assertEquals(detail.getString(R.string.toast_unable_connect), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        // Offline, nothing starts and the box gets no error, so the network check runs before the
        // login and text checks.
        assertNull(box.getError());

        shadowOf(cm).setActiveNetworkInfo(network);
        // The logged-in user's name then appears on the posted comment.
        logIn("2");
        send.performClick();
        // Logged in, an empty comment is stopped with "Required".
        assertEquals("Required", box.getError().toString());
        box.setText("बहुत अच्छी खबर");
        send.performClick();
        ViewGroup comments = (ViewGroup) page.findViewById(R.id.linearListOffComments);
        idleUntil(() -> comments.getChildCount() == 2);
        assertEquals("Priya Shah", text(comments.getChildAt(1), R.id.tvCommentUserName));
        assertEquals("बहुत अच्छी खबर", text(comments.getChildAt(1), R.id.tvCommentUserComment));
        assertEquals(1, requestsTo("/api/insertpostcomment.php").size());
        assertEquals("बहुत अच्छी खबर", post(101).optJSONArray("comments").optJSONObject(1).optString("content"));
        // Every cached row of post 101 must carry the new comment in its comments column; the
        // do-while checks each row after moveToFirst.
        Cursor stored = new MyDatabase(detail).getReadableDatabase()
                .rawQuery("select comments from post where post_id = ?", new String[]{"101"});
        assertTrue(stored.moveToFirst());
        do {
            assertTrue(stored.getString(0).contains("बहुत अच्छी खबर"));
        } while (stored.moveToNext());

        // Clearing the preferences logs the user out.
        PreferenceManager.getDefaultSharedPreferences(detail).edit().clear().commit();
        box.setText("");
        send.performClick();
        assertEquals(Login.class.getName(), next().getComponent().getClassName());
        assertNull(box.getError());
        // With empty text, the tap goes to Login rather than "Required", so login is checked
        // before text, and the post page closes.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void sharesTheShownPost() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // The INTERNET permission and this provider are needed by the Facebook share below.
        Robolectric.setupContentProvider(FacebookInitProvider.class); // the manifest's, run at app start on a device
        openFromHome();
        swipe(1);
        // The text every share starts with: title, blank line, "Read Full Story Here", then the
        // post's link.
        String text = T113 + "\n\nRead Full Story Here\n" + server.baseUrl() + "monsoon-reaches-kerala/";
        Uri image = Uri.parse(server.baseUrl() + "images/monsoon.png");
        PackageInfo whatsappApp = new PackageInfo();
        whatsappApp.packageName = "com.whatsapp";
        // A package by this name is installed, so the WhatsApp button finds it and sends through a
        // chooser aimed at it.
        shadowOf(detail.getPackageManager()).installPackage(whatsappApp);
        detail.findViewById(R.id.img_whtsapp).performClick();
        Intent whatsapp = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));

        detail.findViewById(R.id.img_tweeter).performClick();
        Intent tweet = next();
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
        // The tweet intent is started directly and carries the header picture's URL as its stream.
        assertEquals(image, tweet.getParcelableExtra(Intent.EXTRA_STREAM));

        detail.findViewById(R.id.img_google).performClick();
        // The Google button starts its intent for a result.
        Intent plus = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertTrue(plus.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
        assertEquals(image, plus.getParcelableExtra(Intent.EXTRA_STREAM));

        detail.findViewById(R.id.img_facebook).performClick();
        Intent facebook = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // The Facebook button starts FacebookActivity with the feed action.
        assertEquals("feed", facebook.getStringExtra("com.facebook.platform.protocol.PROTOCOL_ACTION"));

        shareApps("com.example.mail", "com.facebook.katana");
        detail.findViewById(R.id.img_share).performClick();
        Intent chooser = next();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", mail.getPackage());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
        // The chooser's first extra intent is the Facebook app's, and its text is the link alone.
        Intent fb = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(server.baseUrl() + "monsoon-reaches-kerala/", fb.getStringExtra(Intent.EXTRA_TEXT));

        // From a category list: Listdetail shares the picture of the post it shows
        Listview_state state = CategoryListTest.open("valsad-news", "वलसाड", "58");
        RecyclerView list = (RecyclerView) state.findViewById(R.id.lv_sliding_tab);
        idleUntil(() -> state.array_get_message.size() >= 5 && !state.array_get_message.contains(null)
                && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Two blank rows are put here after the click; the title check below shows Listdetail
        // takes its pages from the category list, not from this list.
        Datas.temp_array_list = Arrays.asList(new Sample_fragment.get_message(), new Sample_fragment.get_message());
        open(Listdetail.class, shadowOf(state).getNextStartedActivity());
        assertEquals("Valsad mango market opens", text(swipe(1), R.id.txt_title));
        detail.findViewById(R.id.img_tweeter).performClick();
        // The tweet carries the picture of the post on screen, page 1, not that of the first post.
        assertEquals(Uri.parse(server.baseUrl() + "images/valsad-mango.png"),
                next().getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
