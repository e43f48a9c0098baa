package com.dratezo.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The notification's Share action (MyFirebaseMessagingService): hands the message and its link
 * to a share chooser and closes. It shows no view of its own.
 */
public class ActivityNotificationShare extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String name = getIntent().getStringExtra("name");
		String link = getIntent().getStringExtra("link");

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, name + "\n" + link);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
		finish();
	}

}
