/*
 * Handles sign-in by typed username and password, by Facebook, or by Google. Every path ends in a
 * GET request through HttpConnection, whose handler messages show and cancel a shared progress
 * dialog and then parse the JSON reply. On a successful reply, the user id, first name, last name
 * and email go into the default SharedPreferences, and Home is started with finishAffinity.
 * Facebook and Google results come back through onActivityResult, which sends them on to the
 * callback manager or to handleSignInResult. Both social paths then meet in commonSocialLogin.
 */
package com.dratezo.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import comman.Datas;
import comman.Method;

import connections.HttpConnection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connection-failed listener because processGplus passes this activity to
 * enableAutoManage as both the lifecycle owner and the listener.
 */
public class Login extends FragmentActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Shared by both request handlers. A new dialog is made on each DID_START message and
     * cancelled on DID_ERROR or DID_SUCCEED, so those two cases rely on DID_START having come
     * first for the same request.
     */
    ProgressDialog loaddialog;
    /**
     * Set only in processFacebook when no access token exists yet; onActivityResult hands Facebook
     * login results to it.
     */
    private CallbackManager callbackManager;
    /**
     * Built on the first Google sign-in tap and reused after that, so enableAutoManage is
     * registered with this activity only once.
     */
    private GoogleApiClient googleApiClient;


    /**
     * Bound in findViewByIds; the click handlers read their text when a tap happens, not at
     * startup.
     */
    EditText txt_id, txt_pass;
    TextView txt_new_ac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the layout is inflated, so it is ready before any Facebook
        // button can be tapped.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Android requires window features to be requested before setContentView adds content, so
        // this line must stay above the next one.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        // Must run before the listener setup below, which dereferences txt_new_ac right away.
        findViewByIds();

        txt_new_ac.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Sign_up.class);
                startActivity(i);
            }
        });

        findViewById(R.id.imageview_facebook).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked at tap time, so the Facebook flow never starts while offline; the user
                // only sees the toast.
                if (Method.isNetworkAvaliable(getApplicationContext())) {
                    processFacebook();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_unable_connect), Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.imageview_gplus).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same connectivity gate as the Facebook button, applied before any Google client
                // is built.
                if (Method.isNetworkAvaliable(getApplicationContext())) {
                    processGplus();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_unable_connect), Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.img_send).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                String value_uname = txt_id.getText().toString();
                String value_pass = txt_pass.getText().toString();
                // The checks run in order, so when both fields are empty only the username message
                // is shown.
                if (TextUtils.isEmpty(value_uname)) {
                    Toast.makeText(getApplicationContext(), "Username can't be empty", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(value_pass)) {
                    Toast.makeText(getApplicationContext(), "Password can't be empty", Toast.LENGTH_LONG).show();
                } else {
                    if (Method.isNetworkAvaliable(getApplicationContext())) {

                        // Both values are URL-encoded and added straight after Datas.url_login.
                        // For example, username "a b" and password "p&q" become
                        // username=a+b&password=p%26q.
                        sendAsyncdataLogin(Datas.url_login + "username=" + encodeParam(value_uname) + "&password=" + encodeParam(value_pass));
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_unable_connect), Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

        // Runs the same validation and login request as the send button, so tapping this view
        // signs in with the typed credentials.
        findViewById(R.id.lv_sign_up).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                String value_uname = txt_id.getText().toString();
                String value_pass = txt_pass.getText().toString();
                if (TextUtils.isEmpty(value_uname)) {
                    Toast.makeText(getApplicationContext(), "Username can't be empty", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(value_pass)) {
                    Toast.makeText(getApplicationContext(), "Password can't be empty", Toast.LENGTH_LONG).show();
                } else {
                    if (Method.isNetworkAvaliable(getApplicationContext())) {

                        sendAsyncdataLogin(Datas.url_login + "username=" + encodeParam(value_uname) + "&password=" + encodeParam(value_pass));
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_unable_connect), Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

    }

    /**
     * Encodes a query value as UTF-8 form data. A null value becomes the text "null" through
     * String.valueOf. Java requires every platform to support UTF-8, so the catch only turns the
     * checked exception into an unchecked one.
     */
    static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Caches the three views that onCreate's listeners use; it must run after setContentView, or
     * findViewById returns null.
     */
    public void findViewByIds() {

        txt_new_ac = (TextView) findViewById(R.id.txt_new_ac);
        txt_id = (EditText) findViewById(R.id.txt_id);
        txt_pass = (EditText) findViewById(R.id.txt_pass);

    }


    /**
     * Sends the login GET request and handles its outcome on the thread that called this method.
     * The no-argument Handler binds to that thread's looper, which is the main thread when called
     * from a click.
     */
    public void sendAsyncdataLogin(String txturl) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HttpConnection.DID_START:
                        // A fresh dialog is created for each request and overwrites the field. It
                        // cannot be dismissed by tapping outside, so it stays up until the handler
                        // cancels it.
                        loaddialog = new ProgressDialog(Login.this, ProgressDialog.THEME_HOLO_LIGHT);
                        loaddialog.setCanceledOnTouchOutside(false);
                        loaddialog.setIndeterminate(true);
                        loaddialog.setMessage("Loading..."); // Setting Message
                        loaddialog.show(); // Display Progress Dialog
                        break;
                    case HttpConnection.DID_ERROR:
                        // On DID_ERROR, msg.obj carries the exception that HttpConnection met; it
                        // is logged and the user sees the server-down text.
                        Exception e = (Exception) msg.obj;
                        e.printStackTrace();
                        Log.e("EXCEtpion", "" + e);
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_server_down), Toast.LENGTH_LONG).show();
                        loaddialog.cancel();
                        break;
                    case HttpConnection.DID_SUCCEED:
                        String response = (String) msg.obj;
                        Log.e("RES_sendAsyncdataLogin", response);
                        loaddialog.cancel();
                        try {
                            // The reply must be an object whose "response" array has the result as
                            // its first element. A missing key or an empty array throws and lands
                            // in the catch below.
                            JSONObject j = new JSONObject(response);
                            JSONObject jj = j.getJSONArray("response").getJSONObject(0);
                            String return_status = jj.getString("status");
                            // Only the exact string "one" counts as success. The four profile
                            // fields are then stored one after another, each with its own commit.
                            if (return_status.equals("one")) {
                                String id = jj.getString("ID");
                                String name = jj.getString("first_name");
                                String lname = jj.getString("last_name");
                                String email = jj.getString("user_email");
                                savePreferences(Datas.PREF_user_id, id);
                                savePreferences(Datas.PREF_name, name);
                                savePreferences(Datas.PREF_lname, lname);
                                savePreferences(Datas.PREF_EMAIL, email);
                                // Finishes every activity in this task below and including this
                                // one, then opens Home as the only screen.
                                finishAffinity();
                                Toast.makeText(getApplicationContext(), "Successfully Login", Toast.LENGTH_LONG).show();
                                Intent i = new Intent(getApplicationContext(), Home.class);
                                startActivity(i);

                            } else if (return_status.equals("zero")) {

                                Toast.makeText(getApplicationContext(), "Sorry! Login is incorrect ", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e3) {

                            Toast.makeText(getApplicationContext(), "Error occurs" + e3.toString(), Toast.LENGTH_LONG).show();
                            Log.e("Exception", e3.toString());
                            e3.printStackTrace();

                        }
                        break;

                    default:
                        break;
                }
            }
        };
        // HttpConnection reports back only through the handler, so the dialog and the parsing
        // above run when its messages arrive, not when this call returns.
        new HttpConnection(handler).get(txturl);
    }

    /**
     * Writes one string into the app's default preferences. commit writes synchronously before
     * returning, so the values are stored before Home starts.
     */
    private void savePreferences(String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Starts the Facebook path. An existing access token skips the login dialog and goes straight
     * to fetching the profile and email.
     */
    private void processFacebook() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null) {
            isLoginWithFb(accessToken);

        } else {
            // The callback is registered on the shared LoginManager each time this branch runs,
            // before logInWithReadPermissions starts the flow.
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            // Right after login the Profile may not be loaded yet, so a tracker
                            // waits for the next profile change before asking for the email.
                            ProfileTracker profileTracker = new ProfileTracker() {

                                @Override
                                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                    // Tracking stops on the first change, so each login fetches
                                    // the email and signs in only once.
                                    this.stopTracking();
                                    Profile.setCurrentProfile(currentProfile);
                                    isLoginWithFb(AccessToken.getCurrentAccessToken());
                                }
                            };
                            profileTracker.startTracking();

                            // Shown as soon as Facebook login succeeds, before the profile and
                            // email fetch has finished.
                            Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText(getApplicationContext(), "Cancel", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            Log.e("Facebook", "" + exception.getMessage());
                            Toast.makeText(getApplicationContext(), "Error,Try again", Toast.LENGTH_LONG).show();
                        }
                    });

            // Opens Facebook's login screen; its result comes back through onActivityResult and
            // from there to the callback registered above.
            LoginManager.getInstance().logInWithReadPermissions(this,
                    Arrays.asList("public_profile", "email", "user_birthday", "user_friends", "user_birthday", "user_location"));
        }
    }

    /**
     * Fetches the email for the current Facebook user and passes it on to the social sign-in.
     * Without a token nothing happens; without a loaded Profile it only logs.
     */
    private void isLoginWithFb(AccessToken accessToken) {

        if (accessToken != null) {

            final Profile currentProfile = Profile.getCurrentProfile();
            if (currentProfile != null) {

                // Large profile-picture address built from the profile id, sent to the server as
                // the user's image.
                final String profilePicUrl = "https://graph.facebook.com/"
                        + currentProfile.getId() + "/picture?type=large";

                GraphRequest request = GraphRequest.newMeRequest(accessToken,
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                String email = "";
                                // A failed request (no network, expired token) has no object.
                                if (object == null) {
                                    Toast.makeText(getApplicationContext(), "Error,Try again", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                try {
                                    // getString throws when the reply has no email, for example
                                    // when the account hides it. The catch asks the user to add an
                                    // email on Facebook.
                                    email = object.getString("email");
                                    // The Facebook id is sent as facebook_id with an empty
                                    // google_id, so the server can tell which provider was used.
                                    commonSocialLogin(currentProfile.getName(), email, "", currentProfile.getId()
                                            , profilePicUrl);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Set Email In facebook account", Toast.LENGTH_LONG).show();

                                }
                            }
                        });
                // Limits the Graph "me" request to id, name and email; the callback above reads
                // only email.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            } else {
                Log.e("Profile ", "null");
            }
        }
    }

    /**
     * Starts Google sign-in, asking for the email on top of the default id and basic profile.
     */
    private void processGplus() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }


        // Request code 2 must match the branch in onActivityResult that turns the returned intent
        // into a sign-in result.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, 2);
    }


    /**
     * Passes a successful Google account to commonSocialLogin. A failed result or a null account
     * is dropped silently.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                // String concatenation turns a missing photo Uri into the text "null" instead of
                // throwing.
                String profilePicUrl = "" + acct.getPhotoUrl();
                // Mirrors the Facebook call: the Google id goes in google_id and facebook_id is
                // left empty.
                commonSocialLogin(acct.getDisplayName(), acct.getEmail(), acct.getId(), "", profilePicUrl);
            }
        }
    }

    /**
     * Sends activity results to the right provider by request code. Other codes only reach the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 64206 is the Facebook login request code, 2 the Google sign-in one
        if (requestCode == 64206) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 2) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Builds the social sign-up URL from the five encoded values and sends it, or shows the
     * offline toast. For example, name "Ann Lee" is encoded as Ann+Lee.
     */
    private void commonSocialLogin(String name, String email_id, String google_id, String facebook_id, String image) {
        if (Method.isNetworkAvaliable(getApplicationContext())) {
            String url = Datas.url_SocialSignUp + "name=" + encodeParam(name) + "&email_id=" + encodeParam(email_id) + "&google_id=" + encodeParam(google_id) + "&facebook_id=" + encodeParam(facebook_id) + "&image=" + encodeParam(image);
            // After encoding, the parameters contain no spaces because URLEncoder turns them into
            // '+', so this replacement can only change spaces in the base URL.
            url = url.replaceAll(" ", "%20");
            sendAsyncdataLoginWithSocialMedia(url);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_unable_connect), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    /**
     * Same message flow as sendAsyncdataLogin, but the reply holds the result under a "data"
     * object with a numeric-text status.
     */
    public void sendAsyncdataLoginWithSocialMedia(String txturl) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HttpConnection.DID_START:
                        loaddialog = new ProgressDialog(Login.this, ProgressDialog.THEME_HOLO_LIGHT);
                        loaddialog.setCanceledOnTouchOutside(false);
                        loaddialog.setIndeterminate(true);
                        loaddialog.setMessage("Loading..."); // Setting Message
                        loaddialog.show(); // Display Progress Dialog
                        break;
                    case HttpConnection.DID_ERROR:
                        Exception e = (Exception) msg.obj;
                        e.printStackTrace();
                        Log.e("EXCEtpion", "" + e);
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_server_down), Toast.LENGTH_LONG).show();
                        loaddialog.cancel();
                        break;
                    case HttpConnection.DID_SUCCEED:
                        String response = (String) msg.obj;
                        Log.e("RES_sendAsyncdataLogin", response + "...");
                        loaddialog.cancel();

                        try {
                            JSONObject jobj = new JSONObject(response);
                            Log.d("Social Signup response", jobj.toString() + " \n");
                            // getJSONObject throws when "data" is missing or is not an object,
                            // which sends control to the catch below.
                            JSONObject data = jobj.getJSONObject("data");

                            String status = data.getString("status");
                            // "1" is treated as a newly registered account: the same four
                            // preferences are saved, and then Home is opened and the task
                            // finished.
                            if (status.equals("1")) {
                                String id = data.getString("id");
                                String fname = data.getString("first_name");
                                String lname = data.getString("last_name");
                                String email = data.getString("user_email");
                                savePreferences(Datas.PREF_user_id, id);
                                savePreferences(Datas.PREF_name, fname);
                                savePreferences(Datas.PREF_lname, lname);
                                savePreferences(Datas.PREF_EMAIL, email);
                                Toast.makeText(getApplicationContext(), "Successfully registered", Toast.LENGTH_LONG).show();
                                Intent i = new Intent(getApplicationContext(), Home.class);
                                startActivity(i);
                                finishAffinity();

                            } else if (status.equals("0")) {

                                String id = data.getString("id");
                                String fname = data.getString("first_name");
                                String lname = data.getString("last_name");

                                String email = data.getString("user_email");
                                savePreferences(Datas.PREF_user_id, id);
                                savePreferences(Datas.PREF_name, fname);
                                savePreferences(Datas.PREF_lname, lname);
                                savePreferences(Datas.PREF_EMAIL, email);
                                Toast.makeText(getApplicationContext(), "Login Successfully", Toast.LENGTH_LONG).show();
                                Intent i = new Intent(getApplicationContext(), Home.class);
                                startActivity(i);
                                finishAffinity();
                            } else {
                                Toast.makeText(getApplicationContext(), "Unable to register", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e2) {
                            Log.e("JSon excception", e2.toString());
                            e2.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Newtwork Error", Toast.LENGTH_LONG).show();

                        }
                        break;

                    default:
                        break;
                }
            }
        };
        new HttpConnection(handler).get(txturl);
    }


}
