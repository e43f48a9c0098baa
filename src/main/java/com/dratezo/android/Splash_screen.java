/*
 * Shows the splash layout, makes sure READ_PHONE_STATE is granted, and then sends the Firebase
 * token and device ID to the push-registration URL before moving on to Home. Control enters
 * through onCreate, which calls init. While the permission is missing, init only requests it, and
 * onRequestPermissionsResult calls init again once the grant arrives. After registration, init
 * fills the shared static category list in Datas. A background thread then waits two seconds,
 * opens Home and finishes this screen. The other two static fill methods build the state and
 * union-territory lists in Datas. Nothing in this class calls them.
 */
package com.dratezo.android;

import static android.Manifest.permission.READ_PHONE_STATE;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import comman.Datas;
import comman.Datas.CatClassstate;
import comman.Method;

import connections.HttpConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Splash_screen extends Activity {

	/**
	 * Holds this activity so the dialog, toasts and the background thread can use it as their
	 * Context. It is set in onCreate before init runs.
	 */
	Activity activity;
	/**
	 * Ties the permission request to its answer: onRequestPermissionsResult only acts when
	 * requestCode equals this value.
	 */
	private static final int PERMISSION_REQUEST_CODE = 200;
	/**
	 * Assigned in init from the default shared preferences after registration is attempted;
	 * nothing further in this class reads it.
	 */
	SharedPreferences sp;
	Cursor c;
	MyDatabase db;

	/**
	 * The answer arrives asynchronously in onRequestPermissionsResult, so init returns right after
	 * this call without scheduling navigation.
	 */
	private void requestPermission() {
		ActivityCompat.requestPermissions(this,
				new String[]{READ_PHONE_STATE},
				PERMISSION_REQUEST_CODE);
	}

	// True while the phone state permission is still missing
	private boolean checkPermission() {
		int result = ContextCompat.checkSelfPermission(getApplicationContext(), READ_PHONE_STATE);
		return (result != PackageManager.PERMISSION_GRANTED);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Any other request code falls out of the switch with no effect.
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				// An empty result array, which the system can deliver when the request is
				// interrupted, skips every branch and leaves the splash screen waiting.
				if (grantResults.length > 0) {

					// Only index 0 is checked because the request asked for exactly one
					// permission.
					boolean readPhoneStat = grantResults[0] == PackageManager.PERMISSION_GRANTED;

					if (readPhoneStat) {
						// Re-enters init; checkPermission now reports the permission as present,
						// so registration and the delayed move to Home proceed.
						init();
					} else {
						// shouldShowRequestPermissionRationale and requestPermissions are only
						// called on API 23 and above. Below that, a denial ends here with no
						// navigation.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// The rationale check returns false when the user chose not to be
							// asked again. In that case no dialog appears and the screen stays on
							// the splash with nothing scheduled.
							if (shouldShowRequestPermissionRationale(READ_PHONE_STATE)) {
								showMessageOKCancel(new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										// The new answer comes back to this same method. The cycle
										// repeats until the user grants, cancels or permanently
										// denies.
										requestPermissions(new String[]{READ_PHONE_STATE},
												PERMISSION_REQUEST_CODE);
									}
								});
								// Returns at once so control does not fall through to the break
								// while the dialog is pending.
								return;
							}
						}
					}
				}


				break;
		}
	}

	/**
	 * Cancel has no listener, so it only dismisses the dialog. No further request or navigation
	 * follows.
	 */
	private void showMessageOKCancel(DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(Splash_screen.this)
				.setMessage("Please allow Permission")
				.setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", null)
				.create()
				.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before init, because init and the thread it starts use this field as their
		// Context.
		activity = Splash_screen.this;
		setContentView(R.layout.splash_screen);

		db = new MyDatabase(activity);


		// Runs on the main thread, so the Handler created later in getAsyncdata_gcm_reg is bound
		// to the main looper.
		init();
	}

	public void init() {
		// The registration needs the device ID, which requires this permission, so everything else
		// waits for the permission path to call init again.
		if (checkPermission()) {
			requestPermission();

		} else {
			try {
				// Stored in the shared Datas field. getToken can return null before a token has
				// been issued. The log line records only whether the token is present, not its
				// value.
				Datas.GCM_Id = FirebaseInstanceId.getInstance().getToken();
				Log.e("GCM...", (Datas.GCM_Id != null ? "token present" : "null") + "...");
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// Allowed here only because the branch above confirmed the permission. If
				// getDeviceId throws, the catch below handles it and the rest of init still runs.
				String IMEI = tm.getDeviceId();
				Log.d("IMEI" , (IMEI != null ? "present" : "null") + "DATA");
				ArrayList<NameValuePair> params = new ArrayList<>();
				// The token is sent twice: as the gcm_regid form field in the POST body and as the
				// regId query parameter. A null token or device ID is concatenated into the URL as
				// the text "null".
				params.add(new BasicNameValuePair("gcm_regid", Datas.GCM_Id));
				getAsyncdata_gcm_reg(Datas.url_push_register + "regId=" + Datas.GCM_Id+"&imei="+IMEI, params);
			} catch (Exception e1) {
				// Any failure while fetching the token, reading the device ID or starting the
				// request shows its text in a toast. Execution then continues to the category fill
				// and navigation.
				Toast.makeText(activity, "Exception" + e1.toString(), Toast.LENGTH_LONG).show();
				e1.getStackTrace();
			}

			sp = PreferenceManager.getDefaultSharedPreferences(activity);

			// Both branches make the same call, so the category list is filled the same way
			// whether or not the network is reachable.
			if (Method.isNetworkAvaliable(activity)) {
				fillStaticCat();
			} else {
				fillStaticCat();
			}



			// The two-second sleep runs off the main thread, so the splash layout stays visible
			// without blocking the UI.
			Thread background = new Thread() {

				@Override
				public void run() {

					try {

						// Thread will sleep for 2 seconds

						sleep(2 * 1000);

						// Home is started first and this activity is finished afterwards, so
						// pressing back from Home does not return to the splash. If the sleep is
						// interrupted, the empty catch swallows it and neither step runs.
						Intent i = new Intent(activity, Home.class);
						startActivity(i);

						// Remove activity

						finish();

					} catch (Exception e) {
					}
				}
			};
			background.start();
		}
	}
	/**
	 * Builds Datas.Array_cat_state with a placeholder first entry, then 29 states and 8 union
	 * territories, 38 entries in all. The 8 territories are also appended to
	 * Datas.Array_cat_UT_NEWS.
	 */
	public static void fillStaticCatWithoutRecentHolder() {

        // Only the state list is cleared here. Datas.Array_cat_UT_NEWS is not cleared, so each
        // further call appends another 8 entries to it.
        Datas.Array_cat_state.clear();
        CatClassstate cc1012 = new Datas.CatClassstate();
        // The placeholder with id "s" stays at index 0, so real entries in this list start at
        // index 1.
        cc1012.id = "s";
        cc1012.slug = "select-you-state";
        cc1012.title = "Select Your State";
        Datas.Array_cat_state.add(cc1012);

        CatClassstate cc76 = new Datas.CatClassstate();
        cc76.id = "22";
        cc76.slug = "andhra-pradesh";
        cc76.title = "आंध्र प्रदेश";
        Datas.Array_cat_state.add(cc76);

        CatClassstate cc77 = new Datas.CatClassstate();
        cc77.id = "23";
        cc77.slug = "arunachal-pradesh";
        cc77.title = "अरुणाचल प्रदेश";
        Datas.Array_cat_state.add(cc77);

        CatClassstate cc78 = new Datas.CatClassstate();
        cc78.id = "24";
        cc78.slug = "assam";
        cc78.title = "असम";
        Datas.Array_cat_state.add(cc78);

        CatClassstate cc = new Datas.CatClassstate();
        cc.id = "26";
        cc.slug = "bihar";
        cc.title = "बिहार";
        Datas.Array_cat_state.add(cc);

        CatClassstate cc1 = new Datas.CatClassstate();
        cc1.id = "29";
        cc1.slug = "chhattisgarh";
        cc1.title = "छत्तीसगढ़";
        Datas.Array_cat_state.add(cc1);

        CatClassstate cc87 = new Datas.CatClassstate();
        cc87.id = "34";
        cc87.slug = "goa";
        cc87.title = "गोवा";
        Datas.Array_cat_state.add(cc87);

        CatClassstate cc2 = new Datas.CatClassstate();
        cc2.id = "35";
        cc2.slug = "gujrat";
        cc2.title = "गुजरात";
        Datas.Array_cat_state.add(cc2);

        CatClassstate cc89 = new Datas.CatClassstate();
        cc89.id = "36";
        cc89.slug = "haryana";
        cc89.title = "हरियाणा";
        Datas.Array_cat_state.add(cc89);

        CatClassstate cc4 = new Datas.CatClassstate();
        cc4.id = "38";
        cc4.slug = "himachal-pradesh";
        cc4.title = "हिमाचल प्रदेश";
        Datas.Array_cat_state.add(cc4);

        CatClassstate cc5 = new Datas.CatClassstate();
        cc5.id = "40";
        cc5.slug = "jammu-news";
        cc5.title = "जम्मू कश्मीर";
        Datas.Array_cat_state.add(cc5);

        CatClassstate cc6 = new Datas.CatClassstate();
        cc6.id = "41";
        cc6.slug = "jharkhand";
        cc6.title = "झारखंड";
        Datas.Array_cat_state.add(cc6);

        CatClassstate cc7 = new Datas.CatClassstate();
        cc7.id = "42";
        cc7.slug = "karnataka";
        cc7.title = "कर्नाटक";
        Datas.Array_cat_state.add(cc7);

        CatClassstate cc8 = new Datas.CatClassstate();
        cc8.id = "43";
        cc8.slug = "kerala";
        cc8.title = "केरल";
        Datas.Array_cat_state.add(cc8);

        CatClassstate cc9 = new Datas.CatClassstate();
        cc9.id = "46";
        cc9.slug = "madhya-pradesh";
        cc9.title = "मध्य प्रदेश";
        Datas.Array_cat_state.add(cc9);

        CatClassstate cc10 = new Datas.CatClassstate();
        cc10.id = "47";
        cc10.slug = "maharashtra";
        cc10.title = "महाराष्ट्र";
        Datas.Array_cat_state.add(cc10);

        CatClassstate cc100 = new Datas.CatClassstate();
        cc100.id = "48";
        cc100.slug = "manipur";
        cc100.title = "मणिपुर";
        Datas.Array_cat_state.add(cc100);

        CatClassstate cc101 = new Datas.CatClassstate();
        cc101.id = "49";
        cc101.slug = "meghalaya";
        cc101.title = "मेघालय";
        Datas.Array_cat_state.add(cc101);

        CatClassstate cc102 = new Datas.CatClassstate();
        cc102.id = "50";
        cc102.slug = "mizoram";
        cc102.title = "मिजोरम";
        Datas.Array_cat_state.add(cc102);

        CatClassstate cc103 = new Datas.CatClassstate();
        cc103.id = "51";
        cc103.slug = "nagaland";
        cc103.title = "नगालैंड";
        Datas.Array_cat_state.add(cc103);

        CatClassstate cc104 = new Datas.CatClassstate();
        cc104.id = "52";
        cc104.slug = "odisha";
        cc104.title = "ओडिशा";
        Datas.Array_cat_state.add(cc104);

        CatClassstate cc11 = new Datas.CatClassstate();
        cc11.id = "54";
        cc11.slug = "punjab";
        cc11.title = "पंजाब";
        Datas.Array_cat_state.add(cc11);

        CatClassstate cc12 = new Datas.CatClassstate();
        cc12.id = "55";
        cc12.slug = "rajasthan";
        cc12.title = "राजस्थान";
        Datas.Array_cat_state.add(cc12);

        CatClassstate cc13 = new Datas.CatClassstate();
        cc13.id = "56";
        cc13.slug = "sikkim";
        cc13.title = "सिक्किम";
        Datas.Array_cat_state.add(cc13);

        CatClassstate cc14 = new Datas.CatClassstate();
        cc14.id = "13";
        cc14.slug = "tamil-nadu";
        cc14.title = "तमिलनाडु";
        Datas.Array_cat_state.add(cc14);

        CatClassstate cc67 = new Datas.CatClassstate();
        cc67.id = "14";
        cc67.slug = "telangana";
        cc67.title = "तेलंगाना";
        Datas.Array_cat_state.add(cc67);

        CatClassstate cc68 = new Datas.CatClassstate();
        cc68.id = "16";
        cc68.slug = "tripura";
        cc68.title = "त्रिपुरा";
        Datas.Array_cat_state.add(cc68);

        CatClassstate cc15 = new Datas.CatClassstate();
        cc15.id = "18";
        cc15.slug = "up";
        cc15.title = "उत्तर प्रदेश";
        Datas.Array_cat_state.add(cc15);

        CatClassstate cc16 = new Datas.CatClassstate();
        cc16.id = "19";
        cc16.slug = "uttarakhand";
        cc16.title = "उत्तराखंड";
        Datas.Array_cat_state.add(cc16);

        CatClassstate cc17 = new Datas.CatClassstate();
        cc17.id = "20";
        cc17.slug = "west-bengal";
        cc17.title = "पश्चिम बंगाल";
        Datas.Array_cat_state.add(cc17);

        CatClassstate cc75 = new Datas.CatClassstate();
        cc75.id = "21";
        cc75.slug = "andaman-nicobar";
        cc75.title = "अंडमान निकोबार";
        Datas.Array_cat_state.add(cc75);
        // The same CatClassstate object is added to both lists, so a later change to a field shows
        // up in both.
        Datas.Array_cat_UT_NEWS.add(cc75);

        CatClassstate cc81 = new Datas.CatClassstate();
        cc81.id = "28";
        cc81.slug = "chandigarh";
        cc81.title = "चंडीगढ़";
        Datas.Array_cat_state.add(cc81);
        Datas.Array_cat_UT_NEWS.add(cc81);

        CatClassstate cc84 = new Datas.CatClassstate();
        cc84.id = "31";
        cc84.slug = "daman-and-diu";
        cc84.title = "दमन";
        Datas.Array_cat_state.add(cc84);
        Datas.Array_cat_UT_NEWS.add(cc84);

        CatClassstate cc105 = new Datas.CatClassstate();
        cc105.id = "105";
        cc105.slug = "diu-news";
        cc105.title = "दीव";
        Datas.Array_cat_state.add(cc105);
        Datas.Array_cat_UT_NEWS.add(cc105);

        CatClassstate cc85 = new Datas.CatClassstate();
        cc85.id = "32";
        cc85.slug = "delhi";
        cc85.title = "दिल्ली मेट्रो";
        Datas.Array_cat_state.add(cc85);
        Datas.Array_cat_UT_NEWS.add(cc85);

        CatClassstate cc97 = new Datas.CatClassstate();
        cc97.id = "44";
        cc97.slug = "lakshadweep";
        cc97.title = "लक्षद्वीप";
        Datas.Array_cat_state.add(cc97);
        Datas.Array_cat_UT_NEWS.add(cc97);

        CatClassstate cc1015 = new Datas.CatClassstate();
        cc1015.id = "53";
        cc1015.slug = "puducherry-news";
        cc1015.title = "पुडुचेरी";
        Datas.Array_cat_state.add(cc1015);
        Datas.Array_cat_UT_NEWS.add(cc1015);

        CatClassstate cc71 = new Datas.CatClassstate();
        cc71.id = "57";
        cc71.slug = "silvassa-news";
        cc71.title = "सिलवासा";
        Datas.Array_cat_state.add(cc71);
        Datas.Array_cat_UT_NEWS.add(cc71);


    }
	/**
	 * Rebuilds three shared lists from scratch. Array_cat_state gets all 37 entries with no
	 * placeholder. Array_cat_STATE_NEWS gets the first 29, the states. Array_cat_UT_NEWS gets the
	 * last 8, the union territories.
	 */
	public static void fillStaticCatWithoutRecent() {


		// Clearing all three lists first makes repeated calls produce the same contents instead of
		// adding duplicates.
		Datas.Array_cat_state.clear();
		Datas.Array_cat_STATE_NEWS.clear();
		Datas.Array_cat_UT_NEWS.clear();


		Datas.CatClassstate cc76 = new Datas.CatClassstate();
		cc76.id = "22";
		cc76.slug = "andhra-pradesh";
		cc76.title = "आंध्र प्रदेश";
		Datas.Array_cat_state.add(cc76);
		// Each state object is shared by Array_cat_state and Array_cat_STATE_NEWS rather than
		// copied.
		Datas.Array_cat_STATE_NEWS.add(cc76);

		Datas.CatClassstate cc77 = new Datas.CatClassstate();
		cc77.id = "23";
		cc77.slug = "arunachal-pradesh";
		cc77.title = "अरुणाचल प्रदेश";
		Datas.Array_cat_state.add(cc77);
		Datas.Array_cat_STATE_NEWS.add(cc77);

		Datas.CatClassstate cc78 = new Datas.CatClassstate();
		cc78.id = "24";
		cc78.slug = "assam";
		cc78.title = "असम";
		Datas.Array_cat_state.add(cc78);
		Datas.Array_cat_STATE_NEWS.add(cc78);

		Datas.CatClassstate cc = new Datas.CatClassstate();
		cc.id = "26";
		cc.slug = "bihar";
		cc.title = "बिहार";
		Datas.Array_cat_state.add(cc);
		Datas.Array_cat_STATE_NEWS.add(cc);

		Datas.CatClassstate cc1 = new Datas.CatClassstate();
		cc1.id = "29";
		cc1.slug = "chhattisgarh";
		cc1.title = "छत्तीसगढ़";
		Datas.Array_cat_state.add(cc1);
		Datas.Array_cat_STATE_NEWS.add(cc1);

		Datas.CatClassstate cc87 = new Datas.CatClassstate();
		cc87.id = "34";
		cc87.slug = "goa";
		cc87.title = "गोवा";
		Datas.Array_cat_state.add(cc87);
		Datas.Array_cat_STATE_NEWS.add(cc87);

		Datas.CatClassstate cc2 = new Datas.CatClassstate();
		cc2.id = "35";
		cc2.slug = "gujrat";
		cc2.title = "गुजरात";
		Datas.Array_cat_state.add(cc2);
		Datas.Array_cat_STATE_NEWS.add(cc2);

		Datas.CatClassstate cc89 = new Datas.CatClassstate();
		cc89.id = "36";
		cc89.slug = "haryana";
		cc89.title = "हरियाणा";
		Datas.Array_cat_state.add(cc89);
		Datas.Array_cat_STATE_NEWS.add(cc89);

		Datas.CatClassstate cc4 = new Datas.CatClassstate();
		cc4.id = "38";
		cc4.slug = "himachal-pradesh";
		cc4.title = "हिमाचल प्रदेश";
		Datas.Array_cat_state.add(cc4);
		Datas.Array_cat_STATE_NEWS.add(cc4);

		Datas.CatClassstate cc5 = new Datas.CatClassstate();
		cc5.id = "40";
		cc5.slug = "jammu-news";
		cc5.title = "जम्मू कश्मीर";
		Datas.Array_cat_state.add(cc5);
		Datas.Array_cat_STATE_NEWS.add(cc5);

		Datas.CatClassstate cc6 = new Datas.CatClassstate();
		cc6.id = "41";
		cc6.slug = "jharkhand";
		cc6.title = "झारखंड";
		Datas.Array_cat_state.add(cc6);
		Datas.Array_cat_STATE_NEWS.add(cc6);

		Datas.CatClassstate cc7 = new Datas.CatClassstate();
		cc7.id = "42";
		cc7.slug = "karnataka";
		cc7.title = "कर्नाटक";
		Datas.Array_cat_state.add(cc7);
		Datas.Array_cat_STATE_NEWS.add(cc7);

		Datas.CatClassstate cc8 = new Datas.CatClassstate();
		cc8.id = "43";
		cc8.slug = "kerala";
		cc8.title = "केरल";
		Datas.Array_cat_state.add(cc8);
		Datas.Array_cat_STATE_NEWS.add(cc8);

		Datas.CatClassstate cc9 = new Datas.CatClassstate();
		cc9.id = "46";
		cc9.slug = "madhya-pradesh";
		cc9.title = "मध्य प्रदेश";
		Datas.Array_cat_state.add(cc9);
		Datas.Array_cat_STATE_NEWS.add(cc9);

		Datas.CatClassstate cc10 = new Datas.CatClassstate();
		cc10.id = "47";
		cc10.slug = "maharashtra";
		cc10.title = "महाराष्ट्र";
		Datas.Array_cat_state.add(cc10);
		Datas.Array_cat_STATE_NEWS.add(cc10);

		Datas.CatClassstate cc100 = new Datas.CatClassstate();
		cc100.id = "48";
		cc100.slug = "manipur";
		cc100.title = "मणिपुर";
		Datas.Array_cat_state.add(cc100);
		Datas.Array_cat_STATE_NEWS.add(cc100);

		Datas.CatClassstate cc101 = new Datas.CatClassstate();
		cc101.id = "49";
		cc101.slug = "meghalaya";
		cc101.title = "मेघालय";
		Datas.Array_cat_state.add(cc101);
		Datas.Array_cat_STATE_NEWS.add(cc101);

		Datas.CatClassstate cc102 = new Datas.CatClassstate();
		cc102.id = "50";
		cc102.slug = "mizoram";
		cc102.title = "मिजोरम";
		Datas.Array_cat_state.add(cc102);
		Datas.Array_cat_STATE_NEWS.add(cc102);

		Datas.CatClassstate cc103 = new Datas.CatClassstate();
		cc103.id = "51";
		cc103.slug = "nagaland";
		cc103.title = "नगालैंड";
		Datas.Array_cat_state.add(cc103);
		Datas.Array_cat_STATE_NEWS.add(cc103);

		Datas.CatClassstate cc104 = new Datas.CatClassstate();
		cc104.id = "52";
		cc104.slug = "odisha";
		cc104.title = "ओडिशा";
		Datas.Array_cat_state.add(cc104);
		Datas.Array_cat_STATE_NEWS.add(cc104);

		Datas.CatClassstate cc11 = new Datas.CatClassstate();
		cc11.id = "54";
		cc11.slug = "punjab";
		cc11.title = "पंजाब";
		Datas.Array_cat_state.add(cc11);
		Datas.Array_cat_STATE_NEWS.add(cc11);

		Datas.CatClassstate cc12 = new Datas.CatClassstate();
		cc12.id = "55";
		cc12.slug = "rajasthan";
		cc12.title = "राजस्थान";
		Datas.Array_cat_state.add(cc12);
		Datas.Array_cat_STATE_NEWS.add(cc12);

		Datas.CatClassstate cc13 = new Datas.CatClassstate();
		cc13.id = "56";
		cc13.slug = "sikkim";
		cc13.title = "सिक्किम";
		Datas.Array_cat_state.add(cc13);
		Datas.Array_cat_STATE_NEWS.add(cc13);

		Datas.CatClassstate cc14 = new Datas.CatClassstate();
		cc14.id = "13";
		cc14.slug = "tamil-nadu";
		cc14.title = "तमिलनाडु";
		Datas.Array_cat_state.add(cc14);
		Datas.Array_cat_STATE_NEWS.add(cc14);

		Datas.CatClassstate cc67 = new Datas.CatClassstate();
		cc67.id = "14";
		cc67.slug = "telangana";
		cc67.title = "तेलंगाना";
		Datas.Array_cat_state.add(cc67);
		Datas.Array_cat_STATE_NEWS.add(cc67);

		Datas.CatClassstate cc68 = new Datas.CatClassstate();
		cc68.id = "16";
		cc68.slug = "tripura";
		cc68.title = "त्रिपुरा";
		Datas.Array_cat_state.add(cc68);
		Datas.Array_cat_STATE_NEWS.add(cc68);

		Datas.CatClassstate cc15 = new Datas.CatClassstate();
		cc15.id = "18";
		cc15.slug = "up";
		cc15.title = "उत्तर प्रदेश";
		Datas.Array_cat_state.add(cc15);
		Datas.Array_cat_STATE_NEWS.add(cc15);

		Datas.CatClassstate cc16 = new Datas.CatClassstate();
		cc16.id = "19";
		cc16.slug = "uttarakhand";
		cc16.title = "उत्तराखंड";
		Datas.Array_cat_state.add(cc16);
		Datas.Array_cat_STATE_NEWS.add(cc16);

		Datas.CatClassstate cc17 = new Datas.CatClassstate();
		cc17.id = "20";
		cc17.slug = "west-bengal";
		cc17.title = "पश्चिम बंगाल";
		Datas.Array_cat_state.add(cc17);
		Datas.Array_cat_STATE_NEWS.add(cc17);

		Datas.CatClassstate cc75 = new Datas.CatClassstate();
		cc75.id = "21";
		cc75.slug = "andaman-nicobar";
		cc75.title = "अंडमान निकोबार";
		Datas.Array_cat_state.add(cc75);
		// From this entry onward, items go to the UT list instead of the STATE_NEWS list. Both
		// lists still share these objects with Array_cat_state.
		Datas.Array_cat_UT_NEWS.add(cc75);

		Datas.CatClassstate cc81 = new Datas.CatClassstate();
		cc81.id = "28";
		cc81.slug = "chandigarh";
		cc81.title = "चंडीगढ़";
		Datas.Array_cat_state.add(cc81);
		Datas.Array_cat_UT_NEWS.add(cc81);

		Datas.CatClassstate cc84 = new Datas.CatClassstate();
		cc84.id = "31";
		cc84.slug = "daman-and-diu";
		cc84.title = "दमन";
		Datas.Array_cat_state.add(cc84);
		Datas.Array_cat_UT_NEWS.add(cc84);

		Datas.CatClassstate cc105 = new Datas.CatClassstate();
		cc105.id = "105";
		cc105.slug = "diu-news";
		cc105.title = "दीव";
		Datas.Array_cat_state.add(cc105);
		Datas.Array_cat_UT_NEWS.add(cc105);

		Datas.CatClassstate cc85 = new Datas.CatClassstate();
		cc85.id = "32";
		cc85.slug = "delhi";
		cc85.title = "दिल्ली मेट्रो";
		Datas.Array_cat_state.add(cc85);
		Datas.Array_cat_UT_NEWS.add(cc85);

		Datas.CatClassstate cc97 = new Datas.CatClassstate();
		cc97.id = "44";
		cc97.slug = "lakshadweep";
		cc97.title = "लक्षद्वीप";
		Datas.Array_cat_state.add(cc97);
		Datas.Array_cat_UT_NEWS.add(cc97);

		Datas.CatClassstate cc1015 = new Datas.CatClassstate();
		cc1015.id = "53";
		cc1015.slug = "puducherry-news";
		cc1015.title = "पुडुचेरी";
		Datas.Array_cat_state.add(cc1015);
		Datas.Array_cat_UT_NEWS.add(cc1015);

		Datas.CatClassstate cc71 = new Datas.CatClassstate();
		cc71.id = "57";
		cc71.slug = "silvassa-news";
		cc71.title = "सिलवासा";
		Datas.Array_cat_state.add(cc71);
		Datas.Array_cat_UT_NEWS.add(cc71);


	}


	/**
	 * Rebuilds Datas.Array_cat with 6 CatClass entries in a fixed order: a "recent" entry first,
	 * then 5 local areas. Clearing first keeps repeated calls from init free of duplicates.
	 */
	public static void fillStaticCat() {

		Datas.Array_cat.clear();

		Datas.CatClass cc0 = new Datas.CatClass();
		// Unlike the other ids, this one is not numeric, and the entry sits at index 0 ahead of
		// the place entries.
		cc0.id = "1s1s";
		cc0.slug = "recent";
		cc0.title = "नवीनतम";
		Datas.Array_cat.add(cc0);

		Datas.CatClass cc = new Datas.CatClass();
		cc.id = "58";
		cc.slug = "valsad-news";
		cc.title = "वलसाड";
		Datas.Array_cat.add(cc);


		Datas.CatClass cc65 = new Datas.CatClass();
		cc65.id = "59";
		cc65.slug = "vapi-news";
		cc65.title = "वापी";
		Datas.Array_cat.add(cc65);


		Datas.CatClass cc31 = new Datas.CatClass();
		// Shares id 31 with the daman-and-diu entry in the state lists but uses a different slug,
		// "daman-news". A lookup by id and a lookup by slug can therefore give different matches.
		cc31.id = "31";
		cc31.slug = "daman-news";
		cc31.title = "दमन";
		Datas.Array_cat.add(cc31);

		Datas.CatClass cc6 = new Datas.CatClass();
		cc6.id = "105";
		cc6.slug = "diu-news";
		cc6.title = "दीव";
		Datas.Array_cat.add(cc6);


		Datas.CatClass cc2 = new Datas.CatClass();
		cc2.id = "57";
		cc2.slug = "silvassa-news";
		cc2.title = "सिलवासा";
		Datas.Array_cat.add(cc2);


	}


	/**
	 * Posts the registration and reports only failures; a successful response is discarded.
	 */
	public void getAsyncdata_gcm_reg(final String txturl, List<NameValuePair> params) {
		// Created without an explicit Looper, so it uses the calling thread's looper. That is the
		// main thread when called from init, which lets the toast below run on the UI thread.
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case HttpConnection.DID_ERROR:
						// Error messages from HttpConnection carry the exception in obj. The stack
						// trace is printed and a generic connection message is shown.
						Exception error = (Exception) msg.obj;
						error.printStackTrace();
						Toast.makeText(activity, "Please check your intenet connection", Toast.LENGTH_LONG).show();
						break;
					// Any message code other than the two handled here is ignored as well.
					case HttpConnection.DID_SUCCEED:
						return;
				}
			}
		};
		// The request runs through HttpConnection, and its result is delivered back only as
		// messages to mHandler. The caller gets no return value and continues at once.
		new HttpConnection(mHandler).post(txturl, params);
	}

}
