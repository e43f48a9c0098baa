/*
 * Video screen with the shared custom action bar, whose back arrow closes it; playback starts as
 * soon as the screen is created, with standard media controls over the video.
 */
package com.dratezo.android;

import android.app.ActionBar;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays the post's video, given as the String extra "video_url" by Detail_view and Listdetail.
 */
public class ActivityVideoView extends Activity {

	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_view);

		final ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);

		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_actionbar_new, null);
		TextView title_text = (TextView) mCustomView.findViewById(R.id.title_text);
		title_text.setText("Video");

		ImageView img_menu = (ImageView) mCustomView.findViewById(R.id.img_menu);
		img_menu.setImageResource(R.drawable.left);

		img_menu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				finish();
			}
		});
		mActionBar.setCustomView(mCustomView);

		// The custom view was inflated without a parent, so its width is widened here to fill the
		// action bar.
		View v = mActionBar.getCustomView();
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		v.setLayoutParams(lp);

		videoView = (VideoView) findViewById(R.id.videoView);
		MediaController mediaController = new MediaController(this);
		// Anchoring to the video view places the play, pause and seek controls over it.
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video_url")));
		// Called right after setVideoURI; VideoView waits until the stream is prepared and then
		// begins playing.
		videoView.start();
	}

}
