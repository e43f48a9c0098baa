/*
 * Three-button rate prompt: Rate Now hands over to Home.processToRate and closes, Later just
 * closes, and Never records the don't-show-again flag before closing.
 */
package com.dratezo.android;

import android.app.Activity;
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
				Home.processToRate(ActivityPopUp.this);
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
				// Only this button sets the flag; Later records nothing.
				ApplicationPrefs.getInstance(ActivityPopUp.this).setDontshowagain(true);
				finish();
			}
		});
	}

}
