/*
 * Shows the signed-in user's first name, last name and e-mail for editing and sends the changes to
 * the server. On creation it fetches the current profile with a GET whose only parameter is the
 * stored user ID, and fills the three fields from the reply. The Save button checks the fields and
 * sends a second GET carrying the ID and all three values. Both requests go through
 * sendAsyncdataProfile, whose flag decides whether the reply fills the form or, after a save the
 * server reports as a success, copies the returned values into the default shared preferences and
 * closes the screen.
 */
package com.dratezo.android;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import comman.Datas;
import comman.Method;

import connections.HttpConnection;


import org.json.JSONObject;

public class ActivityEditProfile extends Activity {

	/**
	 * Filled by the load reply and read again on Save, so a save sends whatever the user has
	 * changed since the load.
	 */
	EditText edtFirstName, edtLastName, edtEmail;
	/**
	 * Created on each DID_START and cancelled on the success or error message of the same request,
	 * which the handler receives after DID_START.
	 */
	ProgressDialog loaddialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);

		final ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);

		LayoutInflater mInflater = LayoutInflater.from(this);
		// Inflated with no parent, so the layout's own width is dropped; the lines after
		// setCustomView set it to MATCH_PARENT so the custom bar spans the whole action bar.
		View mCustomView = mInflater.inflate(R.layout.custom_actionbar_new, null);
		TextView title_text = (TextView) mCustomView.findViewById(R.id.title_text);
		title_text.setText("Edit Profile");

		ImageView img_menu = (ImageView) mCustomView.findViewById(R.id.img_menu);
		img_menu.setImageResource(R.drawable.left);

		img_menu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				finish();
			}
		});
		mActionBar.setCustomView(mCustomView);

		View v = mActionBar.getCustomView();
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		v.setLayoutParams(lp);

		edtFirstName = (EditText) findViewById(R.id.edtFirstName);
		edtLastName = (EditText) findViewById(R.id.edtLastName);
		edtEmail = (EditText) findViewById(R.id.edtEmail);

		// Without a connection the fields stay empty and only a toast is shown; nothing in this
		// screen retries the load later.
		if (Method.isNetworkAvaliable(getApplicationContext())) {
			sendAsyncdataProfile(Datas.url_userProfileSelect + "ID=" + Login.encodeParam(getLoginUserIDPreferences()), false);
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.toast_unable_connect), Toast.LENGTH_LONG).show();
		}

		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String value_fname = edtFirstName.getText().toString();
				String value_lname = edtLastName.getText().toString();
				String value_email = edtEmail.getText().toString();
				// Checks run in order and stop at the first empty field; TextUtils.isEmpty counts
				// only zero length, so a value of spaces passes.
				if (TextUtils.isEmpty(value_fname)) {
					Toast.makeText(getApplicationContext(), "Firstname can't be empty", Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(value_lname)) {
					Toast.makeText(getApplicationContext(), "LastName can't be empty", Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(value_email)) {
					Toast.makeText(getApplicationContext(), "Email can't be empty", Toast.LENGTH_LONG).show();
				} else if (Method.isNetworkAvaliable(getApplicationContext())) {
					sendAsyncdataProfile(Datas.url_userProfile + "ID=" + Login.encodeParam(getLoginUserIDPreferences())
							+ "&first_name=" + Login.encodeParam(value_fname)
							+ "&last_name=" + Login.encodeParam(value_lname)
							+ "&user_email=" + Login.encodeParam(value_email), true);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.toast_unable_connect), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Loads the profile into the fields (save false) or saves it (save true). Both replies carry
	 * the profile under "data"; a save also carries "result".
	 */
	public void sendAsyncdataProfile(String txturl, final boolean save) {
		Handler h = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HttpConnection.DID_START: {
					loaddialog = new ProgressDialog(ActivityEditProfile.this, ProgressDialog.THEME_HOLO_LIGHT);
					loaddialog.setCanceledOnTouchOutside(false);
					loaddialog.setIndeterminate(true);
					loaddialog.setMessage("Loading...");
					loaddialog.show();
					break;
				}
				case HttpConnection.DID_SUCCEED: {
					String responseStr = (String) msg.obj;
					Log.e("RES_sendAsyncdataProfile", responseStr + "...");
					// Cancelled before parsing, so a reply that fails to parse still removes the
					// dialog; the parse exception is then only logged.
					loaddialog.cancel();
					try {
						JSONObject jobj = new JSONObject(responseStr);
						// A load takes the profile from "data" without checking "result"; a
						// missing key throws, is caught below and leaves the fields as they were.
						if (!save) {
							JSONObject data = jobj.getJSONObject("data");
							edtFirstName.setText(data.getString("first_name"));
							edtLastName.setText(data.getString("last_name"));
							edtEmail.setText(data.getString("user_email"));
						} else if (jobj.getString("result").equalsIgnoreCase("success")) {
							// Reached only when a save's "result" equals "success" ignoring case,
							// so "Success" also counts; any other value keeps the screen open with
							// a toast.
							JSONObject data = jobj.getJSONObject("data");
							savePreferences(Datas.PREF_name, data.getString("first_name"));
							savePreferences(Datas.PREF_lname, data.getString("last_name"));
							savePreferences(Datas.PREF_EMAIL, data.getString("user_email"));
							Toast.makeText(getApplicationContext(), "Profile updated", Toast.LENGTH_LONG).show();
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "Unable to update", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Log.e("JSon excception", e.toString());
						e.printStackTrace();
					}
					break;
				}
				case HttpConnection.DID_ERROR: {
					Exception e = (Exception) msg.obj;
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), getString(R.string.toast_server_down), Toast.LENGTH_LONG).show();
					loaddialog.cancel();
					break;
				}
				}
			}
		};
		new HttpConnection(h).get(txturl);
	}

	/**
	 * commit writes synchronously, so the stored values are on disk before finish() closes the
	 * screen; its boolean result is not checked.
	 */
	private void savePreferences(String key, String value) {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}

	private String getLoginUserIDPreferences() {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Returns an empty string when no user ID has been stored, and that empty value is what
		// gets sent.
		return sp.getString(Datas.PREF_user_id, "");
	}

}
