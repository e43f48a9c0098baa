/*
 * Registers a new account from five fields and, on success, signs the user in locally. The Sign Up
 * button checks the fields, builds a GET URL with each value passed through Login.encodeParam and
 * calls sendAsyncdataReg. The reply is read as the first object of the "response" array. Its
 * "status" decides between saving the new ID, names and e-mail to the default shared preferences
 * and opening Home, or reporting that the user already exists.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import comman.Datas;
import comman.Method;

import connections.HttpConnection;


import org.json.JSONObject;

public class Sign_up extends Activity {

	EditText edtFirstName, edtLastName, edtEmail, edtUserName, edtPassword;
	/**
	 * Created on DID_START, which the handler receives before the result of the same request.
	 */
	ProgressDialog loaddialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_up);

		final ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);

		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_actionbar_new, null);
		TextView title_text = (TextView) mCustomView.findViewById(R.id.title_text);
		title_text.setText("Sign Up");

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
		edtUserName = (EditText) findViewById(R.id.edtUserName);
		edtPassword = (EditText) findViewById(R.id.edtPassword);

		findViewById(R.id.btnSignUp).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String value_fname = edtFirstName.getText().toString();
				String value_lname = edtLastName.getText().toString();
				String value_email = edtEmail.getText().toString();
				String value_uname = edtUserName.getText().toString();
				String value_pass = edtPassword.getText().toString();
				// Only the first empty field is reported.
				if (TextUtils.isEmpty(value_fname)) {
					Toast.makeText(getApplicationContext(), "Firstname can't be empty", Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(value_lname)) {
					Toast.makeText(getApplicationContext(), "LastName can't be empty", Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(value_email)) {
					Toast.makeText(getApplicationContext(), "Email can't be empty", Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(value_uname)) {
					Toast.makeText(getApplicationContext(), "Username can't be empty", Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(value_pass)) {
					Toast.makeText(getApplicationContext(), "Password can't be empty", Toast.LENGTH_LONG).show();
				} else if (Method.isNetworkAvaliable(getApplicationContext())) {
					// Reached only when all five fields are filled and a network is up; offline
					// with every field filled shows the connection toast instead of a field error.
					sendAsyncdataReg(Datas.url_reg + "first_name=" + Login.encodeParam(value_fname)
							+ "&last_name=" + Login.encodeParam(value_lname)
							+ "&user_email=" + Login.encodeParam(value_email)
							+ "&username=" + Login.encodeParam(value_uname)
							+ "&password=" + Login.encodeParam(value_pass));
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.toast_unable_connect), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	public void sendAsyncdataReg(String txturl) {
		Handler h = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HttpConnection.DID_START: {
					loaddialog = new ProgressDialog(Sign_up.this, ProgressDialog.THEME_HOLO_LIGHT);
					loaddialog.setCanceledOnTouchOutside(false);
					loaddialog.setIndeterminate(true);
					loaddialog.setMessage("Loading...");
					loaddialog.show();
					break;
				}
				case HttpConnection.DID_SUCCEED: {
					String responseStr = (String) msg.obj;
					Log.e("RES_sendAsyncdataReg", responseStr + "...");
					// Cancelled before parsing so a reply that is not valid JSON still dismisses
					// the dialog.
					loaddialog.cancel();
					try {
						// Only the first element is read; an empty or missing array throws, is
						// logged below and leaves the form as it was with no message.
						JSONObject jj = new JSONObject(responseStr).getJSONArray("response").getJSONObject(0);
						String status = jj.getString("status");
						// Compared case-sensitively; a status other than "one" or "zero" falls
						// through with no toast and the screen stays open.
						if (status.equals("one")) {
							// The ID is written first and each call commits at once, so the values
							// are stored before Home is started.
							savePreferences(Datas.PREF_user_id, jj.getString("ID"));
							savePreferences(Datas.PREF_name, jj.getString("first_name"));
							savePreferences(Datas.PREF_lname, jj.getString("last_name"));
							savePreferences(Datas.PREF_EMAIL, jj.getString("user_email"));
							Toast.makeText(getApplicationContext(), "Successfully registered", Toast.LENGTH_LONG).show();
							// Clears Login and the screens under it, so Back from Home does not
							// return to the form.
							finishAffinity();
							Intent i = new Intent(getApplicationContext(), Home.class);
							startActivity(i);
						} else if (status.equals("zero")) {
							// The user name or the e-mail is taken.
							Toast.makeText(getApplicationContext(), "User already exists", Toast.LENGTH_LONG).show();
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
	 * Each call opens its own editor and commits at once, so the four calls after a successful
	 * sign-up make four synchronous writes.
	 */
	private void savePreferences(String key, String value) {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}

}
