/*
 * Tests Login's own, Facebook and Google sign-in and Sign_up against the server stub. Each test
 * checks toasts, the stored preferences, the next screen, and what the server received or stored.
 * The external sign-in screens never run: the test reads the intent Login starts for a result and
 * answers it with receiveResult. The static helpers are also used by MemberScreensTest. Reads of
 * server.store hold the store's monitor.
 */
package com.dratezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import comman.Datas;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Login (own, Facebook, Google) and Sign_up. Its static helpers serve the other screens' tests. */
public class LoginTest extends AppTestSupport {

    /**
     * Replaces the whole text with setText; no key events are sent.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /**
     * Only the latest toast is kept, so each assertion must follow its action before the next
     * toast appears; returns null if none was shown.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Used where the toast follows a server reply and so appears only after the looper has run.
     */
    static void idleForToast(String text) {
        idleUntil(() -> text.equals(toast()));
    }

    /**
     * Returns null when the key is absent, which the tests use to mean no user is logged in.
     */
    static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    /** Waits for the next started activity and returns its class name. */
    static String next(Activity a) {
        // Same one-element holder as in AppStart; the intent is consumed as it is read.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    static void assertUser(String id, String first, String last, String email) {
        assertEquals(id, pref(Datas.PREF_user_id));
        assertEquals(first, pref(Datas.PREF_name));
        assertEquals(last, pref(Datas.PREF_lname));
        assertEquals(email, pref(Datas.PREF_EMAIL));
    }

    private static Login login() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    /**
     * Clicks the send button and returns at once, without waiting for the server's reply.
     */
    private Login logInAs(String user, String password) {
        Login login = login();
        type(login, R.id.txt_id, user);
        type(login, R.id.txt_pass, password);
        login.findViewById(R.id.img_send).performClick();
        return login;
    }

    @Test
    public void loginStoresTheUserAndOpensHome() {
        Login login = logInAs("ramesh", "ramesh123");
        assertEquals(Home.class.getName(), next(login));
        assertEquals("Successfully Login", toast());
        assertUser("1", "Ramesh", "Patel", "ramesh@example.com");
        // The server records request parameters; the first request to login.php must carry the
        // typed username.
        assertEquals("ramesh", requestsTo("/api/login.php").get(0).params.get("username"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        // Empty-field checks give their toast right away, so toast() is read without idling;
        // username is checked before password, and no request is sent.
        Login login = login();
        login.findViewById(R.id.lv_sign_up).performClick();
        assertEquals("Username can't be empty", toast());
        type(login, R.id.txt_id, "ramesh");
        login.findViewById(R.id.lv_sign_up).performClick();
        assertEquals("Password can't be empty", toast());
        assertEquals(0, requestsTo("/api/login.php").size());

        // A fresh Login instance. The refusal comes from the server, so the test waits for its
        // toast.
        login = logInAs("ramesh", "wrong");
        idleForToast("Sorry! Login is incorrect ");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(pref(Datas.PREF_user_id));
    }

    /**
     * The SDK's own result (profile and Graph e-mail) needs Facebook's servers; its screen, the
     * permissions asked for, cancel and a failed Graph request are observable.
     */
    @Test
    public void facebookOpensItsLoginScreenAndReportsCancel() throws Exception {
        Login login = login();
        login.findViewById(R.id.imageview_facebook).performClick();
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(64206, started.requestCode);
        // The SDK's request object is taken from the bundle extra; getPermissions is not public,
        // so it is called through reflection with setAccessible.
        Object request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        Method permissions = request.getClass().getDeclaredMethod("getPermissions");
        permissions.setAccessible(true);
        assertTrue(((Set<?>) permissions.invoke(request)).containsAll(Arrays.asList("public_profile", "email")));
        // A cancel result with no data makes Login show "Cancel" and store nothing.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Cancel", toast());
        assertNull(pref(Datas.PREF_user_id));

        // Logged in to Facebook already: the Graph request for the e-mail fails (a closed local port)
        try {
            // The domain, token and profile are SDK-wide statics, so the finally block restores
            // them to keep later tests unaffected.
            FacebookSdk.setFacebookDomain("@127.0.0.1:1"); // https://graph.@127.0.0.1:1/...
            AccessToken.setCurrentAccessToken(new AccessToken("token", FacebookSdk.getApplicationId(), "42",
                    null, null, null, null, null, null));
            Profile.setCurrentProfile(new Profile("42", "Asha", null, "Mehta", "Asha Mehta", null));
            // A second click on the same Login, now with a current token and profile set; the
            // failure toast comes after the request, hence idleForToast.
            login.findViewById(R.id.imageview_facebook).performClick();
            idleForToast("Error,Try again");
            assertNull(pref(Datas.PREF_user_id));
        } finally {
            FacebookSdk.setFacebookDomain("facebook.com");
            AccessToken.setCurrentAccessToken(null);
            Profile.setCurrentProfile(null);
        }
    }

    /** Signs in with Google, answering the sign-in screen with the account extra it returns. */
    private Login googleSignIn(String id, String email, String name) throws Exception {
        Login login = login();
        login.findViewById(R.id.imageview_gplus).performClick();
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The request code 2 is the one Login used, and the reply below must be given under the
        // same intent.
        assertEquals(SignInHubActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.requestCode);
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", id).put("email", email)
                .put("displayName", name).put("expirationTime", "9999999999").put("obfuscatedIdentifier", id)
                .put("grantedScopes", new org.json.JSONArray()).toString());
        // Returned with RESULT_OK under the extra name the sign-in library reads from result data.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        return login;
    }

    @Test
    public void googleSignInRegistersANewUserAndLogsInAKnownOne() throws Exception {
        // An unknown Google id registers a new user. The seed holds two users, so this one becomes
        // user 3, and "Neha Joshi" is split into first and last name.
        Login login = googleSignIn("g-3003", "neha@example.com", "Neha Joshi");
        assertEquals(Home.class.getName(), next(login));
        assertEquals("Successfully registered", toast());
        assertUser("3", "Neha", "Joshi", "neha@example.com");
        // Index 2 is the third user, the one just added, and it keeps the Google id.
        synchronized (server.store) {
            assertEquals("g-3003", server.store.users.get(2).getString("google_id"));
        }

        login = googleSignIn("g-1002", "priya.s@example.com", "Priya S");
        assertEquals(Home.class.getName(), next(login));
        assertEquals("Login Successfully", toast());
        assertUser("2", "Priya", "Shah", "priya@example.com");
    }

    /**
     * Order matches both signUp's argument order and the order in which Sign_up names empty
     * fields.
     */
    private static final int[] SIGN_UP_FIELDS = {R.id.edtFirstName, R.id.edtLastName, R.id.edtEmail,
            R.id.edtUserName, R.id.edtPassword};

    /**
     * Passing fewer values leaves the remaining fields empty; passing more than five throws
     * ArrayIndexOutOfBoundsException.
     */
    private Sign_up signUp(String... values) {
        Login login = login();
        login.findViewById(R.id.txt_new_ac).performClick();
        Sign_up signUp = Robolectric.buildActivity(Sign_up.class, shadowOf(login).getNextStartedActivity()).setup().get();
        for (int i = 0; i < values.length; i++)
            type(signUp, SIGN_UP_FIELDS[i], values[i]);
        signUp.findViewById(R.id.btnSignUp).performClick();
        return signUp;
    }

    @Test
    public void signedUpUserIsStoredAndCanLogIn() {
        Sign_up signUp = signUp("Neha", "Joshi", "neha@example.com", "neha", "neha123");
        assertEquals(Home.class.getName(), next(signUp));
        assertEquals("Successfully registered", toast());
        assertUser("3", "Neha", "Joshi", "neha@example.com");

        // Clearing every preference logs the user out, so the next login shows that the server
        // stored the new password.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        assertEquals(Home.class.getName(), next(logInAs("neha", "neha123")));
        assertUser("3", "Neha", "Joshi", "neha@example.com");
    }

    @Test
    public void signUpNamesTheFirstEmptyFieldAndRefusesATakenName() {
        String[] toasts = {"Firstname", "LastName", "Email", "Username", "Password"};
        String[] values = {"Ramesh", "P", "other@example.com", "ramesh", "x"};
        Sign_up signUp = signUp();
        // Each click names the first empty field, which is then filled; for example, at i = 0 the
        // toast is "Firstname can't be empty" and "Ramesh" is typed.
        for (int i = 0; i < values.length; i++) {
            signUp.findViewById(R.id.btnSignUp).performClick();
            assertEquals(toasts[i] + " can't be empty", toast());
            type(signUp, SIGN_UP_FIELDS[i], values[i]);
        }
        assertEquals(0, requestsTo("/api/register.php").size());
        signUp.findViewById(R.id.btnSignUp).performClick();
        // "ramesh" is already a seeded username, so the server refuses it and no third user is
        // stored.
        idleForToast("User already exists");
        assertNull(shadowOf(signUp).getNextStartedActivity());
        synchronized (server.store) {
            assertEquals(2, server.store.users.size());
        }
    }
}
