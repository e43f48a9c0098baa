/*
 * Tests the member screens: feedback, publishing a post, editing the profile, and the grid of
 * registered users. Each screen is built directly with an explicit intent rather than reached
 * through navigation. Each test first steps through the empty-field toasts, which appear at once
 * and send no request, then checks the server side. That side is a stored row in server.store, a
 * refusal toast that keeps the screen open, or the screen finishing on success. User id 99 is the
 * id whose requests are refused in these tests.
 */
package com.dratezo.android;

import static com.dratezo.android.LoginTest.assertUser;
import static com.dratezo.android.LoginTest.idleForToast;
import static com.dratezo.android.LoginTest.next;
import static com.dratezo.android.LoginTest.text;
import static com.dratezo.android.LoginTest.toast;
import static com.dratezo.android.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import comman.Datas;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Feedback, publishing news, editing the profile and the registered users' grid. */
public class MemberScreensTest extends AppTestSupport {

    /**
     * Builds the screen with a plain explicit intent carrying no extras.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void feedbackPrefillsTheUserAndReachesTheServer() throws Exception {
        logIn("1");
        // Stored before the screen is built, so ActivityFeedback can prefill its fields when it is
        // created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Datas.PREF_name, "Ramesh").putString(Datas.PREF_lname, "Patel")
                .putString(Datas.PREF_EMAIL, "ramesh@example.com").commit();
        ActivityFeedback feedback = open(ActivityFeedback.class);
        assertEquals("Ramesh", text(feedback, R.id.edtName));
        assertEquals("Patel", text(feedback, R.id.edtLName));
        assertEquals("ramesh@example.com", text(feedback, R.id.edtEMail));
        // The prefilled e-mail field cannot take focus.
        assertFalse(feedback.findViewById(R.id.edtEMail).isFocusable());
        type(feedback, R.id.edtContact, "9876543210");
        // Hindi text and an ampersand check that the message reaches the server's store unchanged.
        type(feedback, R.id.edtMessage, "वापी की और खबरें & वीडियो");
        click(feedback, R.id.btnSendFeedback);
        assertEquals(Home.class.getName(), next(feedback));
        assertEquals("Feedback Submitted Successfully", toast());
        synchronized (server.store) {
            JSONObject sent = server.store.feedback.get(0);
            // The server stores first and last name joined by a space.
            assertEquals("Ramesh Patel", sent.getString("name"));
            assertEquals("ramesh@example.com", sent.getString("email_id"));
            assertEquals("9876543210", sent.getString("contactno"));
            assertEquals("वापी की और खबरें & वीडियो", sent.getString("message"));
        }
    }

    @Test
    public void feedbackNamesTheFirstEmptyFieldAndShowsTheServerRefusal() {
        int[] fields = {R.id.edtName, R.id.edtLName, R.id.edtEMail, R.id.edtContact, R.id.edtMessage};
        String[] names = {"Firstname", "LastName", "Email", "Contact", "Message"};
        // The message of only spaces is typed after the last toast and gets no empty-field toast,
        // so the final click reaches the server, which refuses and stores nothing.
        String[] values = {"Asha", "Mehta", "asha@example.com", "99", "   "};
        ActivityFeedback feedback = open(ActivityFeedback.class);
        for (int i = 0; i < fields.length; i++) {
            click(feedback, R.id.btnSendFeedback);
            assertEquals(names[i] + " can't be empty", toast());
            type(feedback, fields[i], values[i]);
        }
        assertEquals(0, requestsTo("/api/feedback.php").size());
        click(feedback, R.id.btnSendFeedback);
        idleForToast("Error in  Submitted Feedback");
        synchronized (server.store) {
            assertTrue(server.store.feedback.isEmpty());
        }
    }

    /**
     * Selects the spinner position whose slug matches. If none matches, the selection is left
     * unchanged; if several match, the last one wins.
     */
    private static void chooseState(Post post, String slug) {
        for (int i = 0; i < Datas.Array_cat_state.size(); i++)
            if (Datas.Array_cat_state.get(i).slug.equals(slug))
                ((Spinner) post.findViewById(R.id.spinnerState)).setSelection(i);
    }

    @Test
    public void publishedNewsListsFirstInItsState() {
        logIn("1");
        Post post = open(Post.class);
        type(post, R.id.edtTitle, "Surat diamond fair opens");
        type(post, R.id.edtContent, "<p>Traders from 20 countries.</p>");
        chooseState(post, "gujrat");
        click(post, R.id.btnPost);
        // The screen finishes only after a successful post, so this waits for the server's reply.
        idleUntil(post::isFinishing);
        assertEquals("News posted successfully", toast());
        // Choosing "gujrat" sends cat_id "35", the same CAT_ID the list below is opened with.
        assertEquals("35", requestsTo("/api/newpost.php").get(0).params.get("cat_id"));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), Listview_state.class)
                .putExtra("SLUG", "gujrat").putExtra("TITLE", "गुजरात").putExtra("CAT_ID", "35");
        List<Listview_state.get_message> listed =
                Robolectric.buildActivity(Listview_state.class, open).setup().get().array_get_message;
        // Waits for three posts with a non-null first entry; the new post must sort first, ahead
        // of the seeded one.
        idleUntil(() -> listed.size() == 3 && listed.get(0) != null);
        assertEquals("Surat diamond fair opens", listed.get(0).title);
        assertEquals("Ramesh Patel", listed.get(0).author_name);
        assertEquals("वलसाड में भारी बारिश की चेतावनी", listed.get(1).title);
    }

    @Test
    public void publishChecksTitleContentStateThenTheServer() {
        logIn("99");
        Post post = open(Post.class);
        int[] fields = {R.id.edtTitle, R.id.edtContent};
        // The third toast has no text field to fill, so the index guard below skips typing for it,
        // and the state is chosen after the loop.
        String[] toasts = {"Title can't be empty", "Content can't be empty", "Please select state"};
        for (int i = 0; i < toasts.length; i++) {
            click(post, R.id.btnPost);
            assertEquals(toasts[i], toast());
            if (i < fields.length)
                type(post, fields[i], "Text");
        }
        assertEquals(0, requestsTo("/api/newpost.php").size());
        chooseState(post, "gujrat");
        click(post, R.id.btnPost);
        idleForToast("Unable to post");
        // A refused post leaves the screen open.
        assertFalse(post.isFinishing());
    }

    @Test
    public void editedProfileReachesServerPrefsAndTheDrawer() throws Exception {
        logIn("1");
        ActivityEditProfile edit = open(ActivityEditProfile.class);
        // The form is filled from the server's reply, so the test waits for the first name before
        // reading the other fields.
        idleUntil(() -> "Ramesh".equals(text(edit, R.id.edtFirstName)));
        assertEquals("Patel", text(edit, R.id.edtLastName));
        assertEquals("ramesh@example.com", text(edit, R.id.edtEmail));
        type(edit, R.id.edtFirstName, "Rameshbhai");
        type(edit, R.id.edtLastName, "Patil");
        type(edit, R.id.edtEmail, "rp@example.com");
        click(edit, R.id.btnSave);
        idleUntil(edit::isFinishing);
        assertEquals("Profile updated", toast());
        assertUser("1", "Rameshbhai", "Patil", "rp@example.com");
        synchronized (server.store) {
            // Index 0 is user 1, whose stored row must now hold the edited values.
            JSONObject user = server.store.users.get(0);
            assertEquals("Rameshbhai Patil rp@example.com", user.getString("first_name") + " "
                    + user.getString("last_name") + " " + user.getString("user_email"));
        }
        Home home = open(Home.class);
        // A new Home shows the edited first and last name joined by a space.
        idleUntil(() -> "Rameshbhai Patil".equals(home.txt_ls.getText().toString()));
    }

    @Test
    public void editProfileChecksFieldsAndShowsTheServerRefusal() {
        logIn("99");
        ActivityEditProfile edit = open(ActivityEditProfile.class);
        // Waits for the load dialog to close before clicking, so the click follows the load.
        idleUntil(() -> !edit.loaddialog.isShowing());
        click(edit, R.id.btnSave);
        assertEquals("Firstname can't be empty", toast());
        type(edit, R.id.edtFirstName, "A");
        type(edit, R.id.edtLastName, "B");
        type(edit, R.id.edtEmail, "ab@example.com");
        click(edit, R.id.btnSave);
        idleForToast("Unable to update");
        assertFalse(edit.isFinishing());
    }

    @Test
    public void registeredUsersGridShowsEveryUser() {
        GridView grid = (GridView) open(ActivityUserRegisterd.class).findViewById(R.id.gridViewItems);
        // Waits until the grid is visible and has bound two rows, one for each seeded user, in
        // seed order.
        idleUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() == 2);
        String[][] users = {{"Ramesh Patel", "ramesh@example.com"}, {"Priya Shah", "priya@example.com"}};
        for (int i = 0; i < users.length; i++) {
            View row = grid.getChildAt(i);
            assertEquals(users[i][0], ((TextView) row.findViewById(R.id.tvUserName)).getText().toString());
            assertEquals(users[i][1], ((TextView) row.findViewById(R.id.tvUserEmail)).getText().toString());
        }
    }
}
