/*
 * Collects a first name, last name, email, contact number and message, checks that none is empty,
 * and sends them as URL-encoded query parameters of a GET request through HttpConnection. When a
 * user id is stored in the default SharedPreferences, the name and email come from the stored
 * profile and are locked. The response Handler shows a progress dialog on DID_START and reads a
 * JSON "result" field on DID_SUCCEED. On "success" it opens Home and closes this screen.
 * findViewByIds must run before the send button is clicked, because the click listener reads the
 * EditText fields it fills.
 */
package com.dratezo.android;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import comman.Datas;
import comman.Method;

import connections.HttpConnection;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ActivityFeedback extends Activity {

	/**
	 * Filled by findViewByIds and read by the send button's click listener.
	 */
	EditText edtName, edtLName, edtEMail, edtContact, edtMessage;
	Button btnSendFeedback;
	/**
	 * Created in the DID_START case and cancelled in the DID_SUCCEED and DID_ERROR cases, so it is
	 * shared across separate handler calls.
	 */
	ProgressDialog loaddialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		// The default title and home icon are hidden, and an inflated custom view supplies the
		// title text and a back arrow that finishes the activity.
		final ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);

		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_actionbar_new,
				null);
    	TextView title_text = (TextView) mCustomView.findViewById(R.id.title_text);
		title_text.setText("Add Feedback");

		ImageView img_menu = (ImageView) mCustomView.findViewById(R.id.img_menu);
		img_menu.setImageResource(R.drawable.left);

		img_menu.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				finish();
			}
		});
		mActionBar.setCustomView(mCustomView);

		// A view inflated with a null root has no layout params until setCustomView gives it some,
		// so its width is widened to MATCH_PARENT only after that call.
		View v = mActionBar.getCustomView();
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		v.setLayoutParams(lp);
		findViewByIds();

		findViewById(R.id.btnSendFeedback).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String value_edtName = edtName.getText().toString();
						String value_edtLName = edtLName.getText().toString();
						String value_edtEMail = edtEMail.getText().toString();
						String value_edtContact = edtContact.getText()
								.toString();
						String value_edtMessage = edtMessage.getText()
								.toString();
						// Fields are checked in form order and only the first empty one is
						// reported. For example, name "Ann" with an empty last name shows
						// "LastName can't be empty" and sends nothing. A field holding only spaces
						// counts as filled.
						if (TextUtils.isEmpty(value_edtName)) {
							Toast.makeText(getApplicationContext(),
									"Firstname can't be empty",
									Toast.LENGTH_LONG).show();
						} else if (TextUtils.isEmpty(value_edtLName)) {
							Toast.makeText(getApplicationContext(),
									"LastName can't be empty",
									Toast.LENGTH_LONG).show();
						} else if (TextUtils.isEmpty(value_edtEMail)) {
							Toast.makeText(getApplicationContext(),
									"Email can't be empty", Toast.LENGTH_LONG)
									.show();
						} else if (TextUtils.isEmpty(value_edtContact)) {
							Toast.makeText(getApplicationContext(),
									"Contact can't be empty", Toast.LENGTH_LONG)
									.show();
						} else if (TextUtils.isEmpty(value_edtMessage)) {
							Toast.makeText(getApplicationContext(),
									"Message can't be empty", Toast.LENGTH_LONG)
									.show();
						} else {

							if (Method.isNetworkAvaliable(getApplicationContext())) {

								// First and last name are joined by a space and encoded as one
								// "name" parameter, so "Ann" and "Lee" become name=Ann+Lee. The
								// base URL is joined to "name=" directly, with no separator added
								// here.
								sendAsyncdataFeedback(Datas.url_Feedback
										+ "name="
										+ URLEncoder.encode(value_edtName
										+ " "
										+ value_edtLName)
										+ "&contactno="
										+ URLEncoder.encode(value_edtContact)
										+ "&email_id="
										+ URLEncoder.encode(value_edtEMail)
										+ "&message="
										+ URLEncoder.encode(value_edtMessage));
							} else {
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.toast_unable_connect),
										Toast.LENGTH_LONG).show();
							}

						}

					}
				});

	}

	public void findViewByIds() {

		edtName = (EditText) findViewById(R.id.edtName);
		edtLName = (EditText) findViewById(R.id.edtLName);
		edtEMail = (EditText) findViewById(R.id.edtEMail);
		edtContact = (EditText) findViewById(R.id.edtContact);
		edtMessage = (EditText) findViewById(R.id.edtMessage);
		btnSendFeedback = (Button) findViewById(R.id.btnSendFeedback);
		// A non-empty stored user id is treated as a logged-in user.
		if (getLoginUserIDPreferences().length() > 0) {
			final SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(this);
			final String fname = sp.getString(Datas.PREF_name, "");
			final String lname = sp.getString(Datas.PREF_lname, "");
			final String email = sp.getString(Datas.PREF_EMAIL, "");
			edtName.setText(fname);
			edtLName.setText(lname);
			edtEMail.setText(email);

			// With focus turned off, the prefilled fields can't be edited from the keyboard, and
			// input starts at the contact field.
			edtName.setFocusable(false);
			edtLName.setFocusable(false);
			edtEMail.setFocusable(false);
			edtContact.requestFocus();
		} else {
			edtName.setFocusable(true);
			edtLName.setFocusable(true);
			edtEMail.setFocusable(true);
		}
		
	}

	public void sendAsyncdataFeedback(String txturl) {
		// The no-argument Handler binds to the looper of the calling thread. Because this is
		// called from a click listener on the UI thread, the dialog and toast calls below run on
		// the UI thread.
		Handler h = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HttpConnection.DID_START: {
					loaddialog = new ProgressDialog(ActivityFeedback.this, ProgressDialog.THEME_HOLO_LIGHT);
					loaddialog.setCanceledOnTouchOutside(false);
					loaddialog.setIndeterminate(true);
					loaddialog.setMessage("Loading...");
					loaddialog.show();
					break;
				}
				case HttpConnection.DID_SUCCEED: {
					String responseStr = (String) msg.obj;
					Log.e("RES_sendAsyncdataReg", responseStr + "...");
					loaddialog.cancel();

					try {
						JSONObject jsonobj = new JSONObject(responseStr);
						// A body that is not JSON or has no "result" key throws. It is caught below,
						// logged and toasted as not submitted.
						String result = jsonobj.getString("result");
						// "success" is matched ignoring case, but "fail" is matched exactly. For
						// example, "SUCCESS" counts as success, while "FAIL" falls through to the
						// generic "Unable to Submitted" toast.
						if (result.equalsIgnoreCase("success")) {
							Toast.makeText(getApplicationContext(),
									"Feedback Submitted Successfully",
									Toast.LENGTH_LONG).show();
							Intent i = new Intent(getApplicationContext(),
									Home.class);
							startActivity(i);
							// finishAffinity closes this activity and those below it in the task
							// with the same affinity. Home was started on top of them, so it
							// stays.
							finishAffinity();
						} else if (result.equals("fail")) {
							Toast.makeText(getApplicationContext(),
									"Error in  Submitted Feedback",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getApplicationContext(),
									"Unable to Submitted", Toast.LENGTH_LONG)
									.show();
						}
					} catch (Exception e) {

						Log.e("JSon excception", e.toString());
						e.printStackTrace();
						Toast.makeText(getApplicationContext(),
								"Unable to Submitted", Toast.LENGTH_LONG)
								.show();
					}

					break;
				}
				case HttpConnection.DID_ERROR: {
					// For DID_ERROR the message object is cast to an Exception.
					Exception e = (Exception) msg.obj;
					e.printStackTrace();
					Log.e("EXCEtpion", "" + e);
					Toast.makeText(getApplicationContext(),
							getString(R.string.toast_server_down),
							Toast.LENGTH_LONG).show();
					loaddialog.cancel();
					break;
				}
				}

			}
		};
		new HttpConnection(h).get(txturl);
	}

	private void savePreferences(String key, String value) {
		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		// commit writes synchronously, so a read right afterwards sees the new value.
		edit.commit();
	}

	private String getLoginUserIDPreferences() {
		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Returns "" when no user id is stored, which findViewByIds treats as logged out.
		return sp.getString(Datas.PREF_user_id, "");

	}

}
