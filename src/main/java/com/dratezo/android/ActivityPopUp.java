package com.dratezo.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import module.ApplicationPrefs;

/**
 * The rate prompt RateUs.showRateDialog opens; the manifest gives it a dialog theme.
 */
public class ActivityPopUp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pop_up);

		findViewById(R.id.btnRateNow).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				processToRate();
				finish();
			}
		});

		findViewById(R.id.btnLater).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.btnNever).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ApplicationPrefs.getInstance(ActivityPopUp.this).setDontshowagain(true);
				finish();
			}
		});
	}

	/**
	 * Same as Home.processToRate: the store app's market URI first, the web page when no
	 * activity handles it.
	 */
	private void processToRate() {
		final Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
		final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
		}
	}

}
