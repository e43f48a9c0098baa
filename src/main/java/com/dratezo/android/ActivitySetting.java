/*
 * Shows one checkbox mirroring the NOTIFICATION_ONOFF string preference, where "1" means on and
 * "0" means off, and an unset preference reads as "1". Each click flips the stored value and then
 * sets the checkbox to match it. The preference, not the checkbox's own state, decides the new
 * value.
 */
package com.dratezo.android;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import comman.Datas;

public class ActivitySetting extends Activity {
	private CheckBox onOFfNotification;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		final ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);

		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_actionbar_new,
				null);
		TextView title_text = (TextView) mCustomView
				.findViewById(R.id.title_text);
		title_text.setText("Settiing");

		ImageView img_menu = (ImageView) mCustomView
				.findViewById(R.id.img_menu);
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
		onOFfNotification = (CheckBox) findViewById(R.id.onOFfNotification);
		// Any stored value other than "1" (ignoring case) shows the box unchecked.
		if(getNotificationOnOffPreferences().equalsIgnoreCase("1")){
			onOFfNotification.setChecked(true);
		}else{
			onOFfNotification.setChecked(false);
		}
		onOFfNotification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a stored "0" switches to "1". Every other value, including the default "1"
				// when unset, writes "0". For example, on a fresh install the read returns "1", so
				// the click writes "0" and unchecks the box.
				if(getNotificationOnOffPreferences().equalsIgnoreCase("0")){
					savePreferences(Datas.NOTIFICATION_ONOFF, "1");
					onOFfNotification.setChecked(true);
				}else{
					savePreferences(Datas.NOTIFICATION_ONOFF, "0");
					onOFfNotification.setChecked(false);
				}
			}
		});
	}
	private void savePreferences(String key, String value) {
		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		// commit is synchronous, so the next click reads the value written here.
		edit.commit();
	}

	private String getNotificationOnOffPreferences() {
		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		return sp.getString(Datas.NOTIFICATION_ONOFF, "1");

	}

}
