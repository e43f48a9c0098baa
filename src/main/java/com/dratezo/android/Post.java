/*
 * Lets the signed-in user publish a news item with a title, content and state. onCreate asks
 * Splash_screen to fill Datas.Array_cat_state and copies its titles into the spinner in list
 * order, so a spinner position is also an index into that list. Publish checks the inputs and
 * hands a form of user ID, title, content and the chosen state's id to sendAsyncdataPost. That
 * method POSTs the form, shows a progress dialog while the request runs, and closes the screen
 * when the server reports success.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import comman.Datas;
import comman.Method;

import connections.HttpConnection;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Post extends Activity {

	EditText edtTitle, edtContent;
	Spinner spinnerState;
	/**
	 * Set on DID_START and cancelled on the later success or error message of the same request.
	 */
	ProgressDialog loaddialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post);

		final ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);

		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_actionbar_new, null);
		TextView title_text = (TextView) mCustomView.findViewById(R.id.title_text);
		title_text.setText("Publish My News");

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

		edtTitle = (EditText) findViewById(R.id.edtTitle);
		edtContent = (EditText) findViewById(R.id.edtContent);
		spinnerState = (Spinner) findViewById(R.id.spinnerState);

		// Entry 0 ("Select Your State", id "s") means no state is chosen.
		Splash_screen.fillStaticCatWithoutRecentHolder();
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < Datas.Array_cat_state.size(); i++) {
			titles.add(Datas.Array_cat_state.get(i).title);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, titles);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerState.setAdapter(adapter);

		findViewById(R.id.btnPost).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String value_title = edtTitle.getText().toString();
				String value_content = edtContent.getText().toString();
				// The spinner reports -1 when it has no items, so the state check below covers an
				// empty list as well as the placeholder at 0.
				int position = spinnerState.getSelectedItemPosition();
				// Only the first failed check is reported; TextUtils.isEmpty lets a title made
				// only of spaces through.
				if (TextUtils.isEmpty(value_title)) {
					Toast.makeText(getApplicationContext(), "Title can't be empty", Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(value_content)) {
					Toast.makeText(getApplicationContext(), "Content can't be empty", Toast.LENGTH_LONG).show();
				} else if (position <= 0) {
					Toast.makeText(getApplicationContext(), "Please select state", Toast.LENGTH_LONG).show();
				} else if (Method.isNetworkAvaliable(getApplicationContext())) {
					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("user_id", getLoginUserIDPreferences()));
					params.add(new BasicNameValuePair("title", value_title));
					params.add(new BasicNameValuePair("content", value_content));
					// Valid because position is at least 1 and the spinner holds one title per
					// list entry, in the same order.
					params.add(new BasicNameValuePair("cat_id", Datas.Array_cat_state.get(position).id));
					// Values go as a form body, which HttpConnection.post URL-encodes, so they are
					// added here without encoding.
					sendAsyncdataPost(Datas.url_newpost, params);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.toast_unable_connect), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	public void sendAsyncdataPost(String txturl, ArrayList<NameValuePair> params) {
		Handler h = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HttpConnection.DID_START: {
					loaddialog = new ProgressDialog(Post.this, ProgressDialog.THEME_HOLO_LIGHT);
					loaddialog.setCanceledOnTouchOutside(false);
					loaddialog.setIndeterminate(true);
					loaddialog.setMessage("Loading...");
					loaddialog.show();
					break;
				}
				case HttpConnection.DID_SUCCEED: {
					String responseStr = (String) msg.obj;
					Log.e("RES_sendAsyncdataPost", responseStr + "...");
					// Dismissed before parsing so a malformed reply still clears the dialog; the
					// parse error is only logged and the screen stays open.
					loaddialog.cancel();
					try {
						String result = new JSONObject(responseStr).getString("result");
						// Compared ignoring case; any other result, such as "failed", shows a
						// toast and leaves the inputs in place for another try.
						if (result.equalsIgnoreCase("success")) {
							Toast.makeText(getApplicationContext(), "News posted successfully", Toast.LENGTH_LONG).show();
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "Unable to post", Toast.LENGTH_LONG).show();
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
		new HttpConnection(h).post(txturl, params);
	}

	private String getLoginUserIDPreferences() {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// An empty string when no ID is stored; it is sent in the form as is.
		return sp.getString(Datas.PREF_user_id, "");
	}

}
