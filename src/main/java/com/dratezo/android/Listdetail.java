/*
 * Shows a swipeable pager of article detail pages drawn from the shared static list
 * Datas.temp_array_list_new, opening at the index passed in the "POS" intent extra. The inner
 * ImageAdapter builds each page with a header image, date, title, HTML body in a WebView,
 * font-size buttons, a comment list parsed from JSON and a comment form that posts through
 * HttpConnection and saves the returned list with MyDatabase. The toolbar starts transparent,
 * fades toward the primary color as a page scrolls, and is reset to transparent on every page
 * change. Toolbar icons share the current page's article, and tapping a page's header opens either
 * a video activity or a full-screen image dialog with download and share actions.
 */
package com.dratezo.android;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.plus.PlusShare;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import comman.Datas;
import comman.Method;

import connections.HttpConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vee.android.lib.AutoNotifyViewPager;

public class Listdetail extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Pager holding one page per list entry; its current item is the article that every toolbar
	 * share action uses.
	 */
	AutoNotifyViewPager post_pager;
	ImageAdapter adaptor;
	/**
	 * Single toolbar background shared by all pages, so whichever page scrolls last decides its
	 * transparency.
	 */
	private RelativeLayout toolbarRelative;
	public AdView adView;
	/**
	 * Receives the comment list returned after a successful post, keyed by post id.
	 */
	MyDatabase db;
	Cursor c;

	/**
	 * Wires ads, the toolbar and its share icons, then the pager. The order matters: the adapter
	 * must exist before setAdapter, and setCurrentItem only works once the adapter supplies a
	 * count.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_view);
		db = new MyDatabase(getApplicationContext());
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		Toolbar toolbarView = (Toolbar) findViewById(R.id.toolbarView);
		setSupportActionBar(toolbarView);
		TextView textView = (TextView) toolbarView.findViewById(R.id.title_text);
		textView.setText("");
		toolbarRelative = (RelativeLayout) toolbarView.findViewById(R.id.toolbarRelative);
		int baseColor = getResources().getColor(R.color.primary);
		// Alpha 0 gives a fully transparent toolbar, so the header image shows through until the
		// page is scrolled.
		toolbarRelative.setBackgroundDrawable(new ColorDrawable(ScrollUtils.getColorWithAlpha(0, baseColor)));

		ImageView img_menu = (ImageView) toolbarView.findViewById(R.id.img_login);
		img_menu.setImageResource(R.drawable.left);
		img_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView img_whtsapp = (ImageView) toolbarView.findViewById(R.id.img_whtsapp);
		ImageView img_facebook = (ImageView) toolbarView.findViewById(R.id.img_facebook);
		ImageView img_tweeter = (ImageView) toolbarView.findViewById(R.id.img_tweeter);
		ImageView img_google = (ImageView) toolbarView.findViewById(R.id.img_google);
		ImageView img_share = (ImageView) toolbarView.findViewById(R.id.img_share);

		img_whtsapp.setOnClickListener(this);
		img_facebook.setOnClickListener(this);
		img_tweeter.setOnClickListener(this);
		img_google.setOnClickListener(this);
		img_share.setOnClickListener(this);
		findViewByIds();
		// findViewByIds must run first, because it creates the adapter in the field on every
		// onCreate.
		adaptor.notifyDataSetChanged();
		post_pager.setAdapter(adaptor);

		// For pages within one width of the center, the scale shrinks linearly with distance but
		// never below 0.85, and the alpha maps that scale from 0.5 to 1. For example, position 0.1
		// gives scale 0.9 and alpha 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.67. Position 0.5 already hits
		// the 0.85 floor, giving alpha 0.5.
		post_pager.setPageTransformer(true, new AutoNotifyViewPager.PageTransformer() {
			@Override
			public void transformPage(View view, float position) {
				// Pages farther out than one page keep whatever transform they were last given.
				if (position >= -1 && position <= 1) {
					float height = view.getHeight();
					float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
					float vertMargin = height * (1 - scaleFactor) / 2;
					float horzMargin = view.getWidth() * (1 - scaleFactor) / 2;

					view.setPivotY(0.5f * height);
					// The translation pulls shrunken pages back toward the center so the gap left
					// by the scale-down is partly closed from either side.
					if (position < 0) {
						view.setTranslationX(horzMargin - vertMargin / 2);
					} else {
						view.setTranslationX(-horzMargin + vertMargin / 2);
					}
					view.setScaleX(scaleFactor);
					view.setScaleY(scaleFactor);
					view.setAlpha(0.5f + (((scaleFactor - 0.85f) / (1 - 0.85f)) * (1 - 0.5f)));
				}
			}
		});
		// The start index arrives as a string extra and is parsed here. A missing or non-numeric
		// value throws and ends onCreate.
		post_pager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString("POS")), true);
		post_pager.setOnPageChangeListener(new AutoNotifyViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				int baseColor = getResources().getColor(R.color.primary);
				// Resets the toolbar to transparent whatever the newly selected page's scroll
				// offset is, until that page reports its next scroll.
				toolbarRelative.setBackgroundDrawable(new ColorDrawable(ScrollUtils.getColorWithAlpha(0, baseColor)));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Maps each toolbar icon to a shareWith code, or to the generic chooser for the plain
		// share icon. Views with other ids are ignored.
		switch (v.getId()) {
			case R.id.img_google:
				shareWith(2);
				break;
			case R.id.img_tweeter:
				shareWith(1);
				break;
			case R.id.img_facebook:
				shareWith(3);
				break;
			case R.id.img_whtsapp:
				shareWith(0);
				break;
			case R.id.img_share:
				shareApplicationWithOther();
				break;
		}
	}


	/**
	 * Builds one explicit ACTION_SEND intent per installed app that accepts plain text, so each
	 * target can get its own extras. The first intent becomes the chooser's main entry and the
	 * rest are passed as initial intents. If no app matches, nothing is started.
	 */
	public void shareApplicationWithOther() {
		int position = post_pager.getCurrentItem();
		String title = Html.fromHtml(Datas.temp_array_list_new.get(position).title).toString();
		String share_Text = "";
		try {
			// Share text is the title with its HTML stripped, the decoded article URL and a store
			// link built from this package name. If decoding throws, the text stays empty.
			share_Text = title + "\n\nRead Full Story Here\n" + URLDecoder.decode(Datas.temp_array_list_new.get(position).url, "UTF-8") + "\n\nDownload Daily Ledger App to read Latest News\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		List<Intent> targetedShareIntents = new ArrayList<>();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo resolveInfo : resInfo) {
				String packageName = resolveInfo.activityInfo.packageName;
				Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
				targetedShareIntent.setType("text/plain");
				targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, "NewsHub");

				// The Facebook app receives only the decoded article URL, while every other target
				// gets the full composed text.
				if (android.text.TextUtils.equals(packageName, "com.facebook.katana")) {
					// This single-argument decode uses the platform default charset rather than
					// the explicit UTF-8 used above.
					targetedShareIntent.putExtra(Intent.EXTRA_TEXT, URLDecoder.decode(Datas.temp_array_list_new.get(position).url));
				} else {
					targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, share_Text);
				}
				targetedShareIntent.setPackage(packageName);
				targetedShareIntents.add(targetedShareIntent);

			}
			// remove(0) takes the first intent out of the list so that it is not offered twice,
			// once as the main intent and again among the initial intents.
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
			startActivity(chooserIntent);

		}
	}

	// 0 = WhatsApp, 1 = Twitter, 2 = Google+, 3 = Facebook
	private void shareWith(int apptype) {
		// Text is composed as in shareApplicationWithOther. Then only the branch for the given
		// code runs, and a code outside 0 to 3 does nothing.
		PackageManager pm = getPackageManager();
		int position = post_pager.getCurrentItem();
		String title = Html.fromHtml(Datas.temp_array_list_new.get(position).title).toString();
		String share_Text = "";
		try {
			share_Text = title + "\n\nRead Full Story Here\n" + URLDecoder.decode(Datas.temp_array_list_new.get(position).url, "UTF-8") + "\n\nDownload Daily Ledger App to read Latest News\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
		} catch (Exception e) {
		}
		Intent waIntent = new Intent(Intent.ACTION_SEND);
		waIntent.setType("text/plain");
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		shareIntent.putExtra(Intent.EXTRA_TEXT, share_Text);
		if (apptype == 0) {
			try {
				// getPackageInfo throws when the package is absent, which turns into a toast and
				// an early return instead of an unresolvable intent.
				pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "whatapp not installed", Toast.LENGTH_SHORT).show();
				return;
			}
			waIntent.setPackage("com.whatsapp");
			waIntent.putExtra(android.content.Intent.EXTRA_TEXT, share_Text);
			// The intent is limited to one package, yet it still goes through a chooser titled
			// "Share with".
			startActivity(Intent.createChooser(waIntent, "Share with"));
		} else if (apptype == 1) {
			// The tweet image is the article's remote image URL, passed to the composer as a
			// parsed Uri.
			Uri myImageUri = Uri.parse(Datas.temp_array_list_new.get(position).img_url);
			new TweetComposer.Builder(this).text(share_Text).image(myImageUri).show();
		} else if (apptype == 3) {
			// The link content uses a fixed content URL and puts the composed text into the
			// description, with the article image as the preview.
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse("https://newshub.example"))
					.setContentDescription(share_Text)
					.setContentTitle("NewsHub News")
					.setImageUrl(Uri.parse(Datas.temp_array_list_new.get(position).img_url))
					.build();
			ShareDialog.show(this, content);
		} else if (apptype == 2) {
			Intent shareGoogle = new PlusShare.Builder(this).setType("text/plain")
					.setText(share_Text)
					.setContentUrl(Uri.parse(Datas.temp_array_list_new.get(position).img_url)).getIntent();

			// Launched with request code 0, using the intent built by PlusShare from the text and
			// the image URL.
			startActivityForResult(shareGoogle, 0);
		}
	}


	/**
	 * Looks up the pager and replaces the adapter field with a new one on each call, bound to the
	 * application context.
	 */
	public void findViewByIds() {
		post_pager = (AutoNotifyViewPager) findViewById(R.id.post_pager);
		adaptor = new ImageAdapter(getApplicationContext());
	}

	/**
	 * Page count follows the static list's size. Each page is inflated fresh in instantiateItem
	 * and removed in destroyItem, with no view reuse, and the inflated root view itself is the key
	 * object, which is why isViewFromObject compares by identity.
	 */
	public class ImageAdapter extends PagerAdapter {
		LayoutInflater inflater;
		Context context;
		private int mParallaxImageHeight;

		public ImageAdapter(Context context) {
			this.context = context;
			// Scroll distance in pixels at which the toolbar becomes fully opaque.
			mParallaxImageHeight = 500;
		}

		@Override
		public int getCount() {
			return Datas.temp_array_list_new.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			final ViewHolder viewHolder = new ViewHolder();
			// The inflater is fetched again for every page; the field only holds the latest one.
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.custom_item_detail_post, container, false);

			viewHolder.relativeProcess = (RelativeLayout) itemView.findViewById(R.id.relativeProcess);
			viewHolder.relativeDetail = (RelativeLayout) itemView.findViewById(R.id.relativeDetail);

			viewHolder.videoImage = (ImageView) itemView.findViewById(R.id.videoImage);

			viewHolder.txt_date = (TextView) itemView.findViewById(R.id.txt_date);
			viewHolder.txt_time = (TextView) itemView.findViewById(R.id.txt_time);
			viewHolder.txt_title = (TextView) itemView.findViewById(R.id.txt_title);
			viewHolder.txt_des = (WebView) itemView.findViewById(R.id.txt_des);
			viewHolder.buttonSendComment = (TextView) itemView.findViewById(R.id.buttonSendComment);

			viewHolder.txt_uname = (EditText) itemView.findViewById(R.id.txt_uname);
			viewHolder.txt_email = (EditText) itemView.findViewById(R.id.txt_email);
			viewHolder.txt_comment = (EditText) itemView.findViewById(R.id.txt_comment);

			viewHolder.linearDetail = (LinearLayout) itemView.findViewById(R.id.linearDetail);
			viewHolder.linearListOffComments = (LinearLayout) itemView.findViewById(R.id.linearListOffComments);
			viewHolder.llCommentTitle = (LinearLayout) itemView.findViewById(R.id.llCommentTitle);
			viewHolder.scrollView1 = (ObservableScrollView) itemView.findViewById(R.id.scrollView1);
			viewHolder.img_header = (ImageView) itemView.findViewById(R.id.img_header);
			// Ties this page's scroll to the shared toolbar and the header parallax. For example,
			// scrollY 250 gives alpha 250 / 500 = 0.5, and any scroll of 500 or more is capped at
			// 1.
			viewHolder.scrollView1.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
				@Override
				public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
					int baseColor = getResources().getColor(R.color.primary);
					float alpha = 0;
					if (scrollY == 0) {
						alpha = 0;
					} else {
						alpha = Math.min(1, (float) scrollY / mParallaxImageHeight);
					}
					Log.e("Scroll Change", baseColor + " ");
					toolbarRelative.setBackgroundDrawable(new ColorDrawable(ScrollUtils.getColorWithAlpha(alpha, baseColor)));
					// The header moves at half the scroll speed. This is integer division, so
					// scrollY 301 shifts it 150 px.
					ViewHelper.setTranslationY(viewHolder.img_header, scrollY / 2);
				}

				@Override
				public void onDownMotionEvent() {

				}

				@Override
				public void onUpOrCancelMotionEvent(ScrollState scrollState) {

				}
			});

			// The detail block is hidden on every page, whatever the entry holds.
			viewHolder.linearDetail.setVisibility(View.GONE);
			// A null entry shows only the progress layout and skips all content and listeners, so
			// that page stays in its loading state.
			if (Datas.temp_array_list_new.get(position) == null) {
				viewHolder.relativeProcess.setVisibility(View.VISIBLE);
				viewHolder.relativeDetail.setVisibility(View.GONE);
			} else {

				viewHolder.relativeProcess.setVisibility(View.GONE);
				viewHolder.relativeDetail.setVisibility(View.VISIBLE);
				String strCurrentDate = Datas.temp_array_list_new.get(position).date;
				// Dates must match "yyyy-MM-dd HH:mm:ss" and are re-rendered as "MMM dd,yyyy" and
				// a 12-hour "hh:mm a" time. On a parse failure both strings stay null and the date
				// and time views show nothing.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String date_format = null;
				String time_formtat = null;
				try {
					Date newDate = format.parse(strCurrentDate);

					format = new SimpleDateFormat("MMM dd,yyyy");
					date_format = format.format(newDate);
					format = new SimpleDateFormat("hh:mm a");
					time_formtat = format.format(newDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Posting requires network access and a stored user id. With no user id, the Login
				// screen opens and this activity finishes. A comment made only of spaces is not
				// sent: trim() empties it, but its raw length is above zero, so it skips the
				// "Required" branch and reaches the last one, which only logs.
				viewHolder.buttonSendComment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d("BTN CLICK", "Comment");
						if (Method.isNetworkAvaliable(getApplicationContext())) {

							viewHolder.txt_comment.setError(null);


							String user_id = getLoginUserIDPreferences();
							if (user_id.length() > 0) {
								String comment = viewHolder.txt_comment.getText().toString();

								if (comment.trim().length() > 0) {
									Log.d("BTN CLICK", "commet");
									try {
										// URL-encoding turns spaces and reserved characters in the
										// comment into escapes, so the later replaceAll only
										// affects spaces left in the other parts of the URL. If
										// encoding throws, the raw text is used.
										comment = URLEncoder.encode(comment, "utf-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}

									// Query parameters are appended to the base comment URL in the
									// order post_id, user_id, comment, with weburl left empty.
									final String restUrl = (Datas.url_AddComment + "post_id=" + Datas.temp_array_list_new.get(position).post_id + "&user_id=" + user_id + "&comment=" + comment + "&weburl=").replaceAll(" ", "%20");
									// Passes this page's comment container and heading so that the
									// response can redraw the list in place.
									sendComment(viewHolder.linearListOffComments, viewHolder.llCommentTitle, restUrl, Datas.temp_array_list_new.get(position).post_id);
								} else if (comment.length() <= 0) {
									Log.d("BTN CLICK", "else if ");
									viewHolder.txt_comment.setError("Required");
								} else {
									Log.d("BTN CLICK", "else");
								}
							} else {
								Intent intent = new Intent(getApplicationContext(), Login.class);
								startActivity(intent);
								finish();
								Toast.makeText(getApplicationContext(), "Require to login First", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), getString(R.string.toast_unable_connect), Toast.LENGTH_LONG).show();
						}
					}
				});


				viewHolder.txt_date.setText(date_format);
				viewHolder.txt_time.setText(time_formtat);
				viewHolder.txt_title.setText(Html.fromHtml(Datas.temp_array_list_new.get(position).title));
				// Article content is raw HTML rendered with no base URL, in UTF-8.
				viewHolder.txt_des.loadDataWithBaseURL(null, Datas.temp_array_list_new.get(position).content, "text/html", "utf-8", null);
				viewHolder.imageDecreaseFont = (ImageView) itemView.findViewById(R.id.imageDecreaseFont);
				viewHolder.imageIncreaseFont = (ImageView) itemView.findViewById(R.id.imageIncreaseFont);


					// An isvideo value of "1", in any case, shows the video overlay icon;
					// viewImage uses the same test to choose between the video player and the
					// image dialog.
					if(Datas.temp_array_list_new.get(position).isvideo.equalsIgnoreCase("1"))
					{
						viewHolder.videoImage.setVisibility(View.VISIBLE);
					}
					else
					{
						viewHolder.videoImage.setVisibility(View.GONE);
					}

					// The entry's comments field is expected to be a JSON array string;
					// setCommentList clears and rebuilds the list from it.
					setCommentList(viewHolder.linearListOffComments, viewHolder.llCommentTitle, Datas.temp_array_list_new.get(position).comments);

				viewHolder.imageDecreaseFont.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WebSettings webSettings = viewHolder.txt_des.getSettings();

						int size = webSettings.getDefaultFontSize();
						// Each tap shrinks this page's WebView default font by one point, clamped
						// at 10; for example 16 becomes 15. Settings belong to each page's own
						// WebView, so other pages are unaffected.
						if (size <= 10) {
							webSettings.setDefaultFontSize(10);
						} else {
							webSettings.setDefaultFontSize(size - 1);
						}
					}
				});
				viewHolder.imageIncreaseFont.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WebSettings webSettings = viewHolder.txt_des.getSettings();

						int size = webSettings.getDefaultFontSize();
						// Growth is clamped at 25, so a size of 25 stays 25 and 24 becomes 25.
						if (size >= 25) {
							webSettings.setDefaultFontSize(25);
						} else {
							webSettings.setDefaultFontSize(size + 1);
						}
					}
				});
				viewHolder.img_header.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewImage(position);
					}
				});

				// fit() resizes the image to the header's measured size. If building the request
				// throws, a plain placeholder load is used instead.
				try {
					Picasso.with(context).load(Datas.temp_array_list_new.get(position).img_url).placeholder(R.drawable.image_place_holder).noFade().fit()
							.error(R.drawable.placeholder).into(viewHolder.img_header);
				} catch (Exception e) {
					Picasso.with(context).load(R.drawable.placeholder).into(viewHolder.img_header);
				}


			}
			// The page must be attached to the container before it is returned, because
			// destroyItem later removes this same view.
			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		private class ViewHolder {
			RelativeLayout relativeProcess;
			RelativeLayout relativeDetail;

			TextView txt_date;
			TextView txt_time;
			TextView txt_title;
			TextView buttonSendComment;
			WebView txt_des;
			EditText txt_uname;
			EditText txt_email;
			EditText txt_comment;


			ImageView imageIncreaseFont;
			ImageView videoImage;
			ImageView imageDecreaseFont;
			LinearLayout linearDetail;
			LinearLayout linearListOffComments;
			LinearLayout llCommentTitle;
			ObservableScrollView scrollView1;
			ImageView img_header;
		}
	}

	/**
	 * Returns an empty string when no user id is stored; the comment handler treats an empty id as
	 * logged out.
	 */
	private String getLoginUserIDPreferences() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		return sp.getString(Datas.PREF_user_id, "");
	}

	/**
	 * Video entries open ActivityVideoView with the entry's video URL. All others show the image
	 * in a cancelable full-screen translucent dialog, whose buttons download the image or share
	 * the article text.
	 */
	private void viewImage(final int position) {

					if(Datas.temp_array_list_new.get(position).isvideo.equalsIgnoreCase("1"))
					{
						Intent intent=new Intent(getApplicationContext(),ActivityVideoView.class);
						intent.putExtra("video_url",Datas.temp_array_list_new.get(position).videourl);
						startActivity(intent);
					}
					else
					{
						final Dialog nagDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
						nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						nagDialog.setCancelable(true);
						nagDialog.setContentView(R.layout.dialog_wrap_image);
						ImageView ivPreview = (ImageView) nagDialog.findViewById(R.id.imageView1);
						ImageView imageDownload = (ImageView) nagDialog.findViewById(R.id.imageDownload);
						ImageView imageShareImage = (ImageView) nagDialog.findViewById(R.id.imageShareImage);
						imageShareImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								shareImage(position);
							}
						});
						imageDownload.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								downloadFile(Datas.temp_array_list_new.get(position).img_url, Datas.temp_array_list_new.get(position).title);
							}
						});
						try {
							Picasso.with(getApplicationContext()).load(Datas.temp_array_list_new.get(position).img_url).placeholder(R.drawable.image_place_holder).error(R.drawable.icon_logo).into(ivPreview);
						} catch (Exception e) {
							Picasso.with(getApplicationContext()).load(R.drawable.placeholder).into(ivPreview);
						}
						nagDialog.show();
					}

	}

	/**
	 * Creates the folder on external storage if needed and queues the image with DownloadManager
	 * over Wi-Fi or mobile data, but not while roaming. The file name is the title plus ".jpg"
	 * with any path part dropped by getName(), so a title "a/b" is saved as "b.jpg".
	 */
	public void downloadFile(String uRl, String name) {
		File direct = new File(Environment.getExternalStorageDirectory()
				+ "/NewsHub");

		if (!direct.exists()) {
			direct.mkdirs();
		}

		DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);


		Uri downloadUri = Uri.parse(uRl);
		DownloadManager.Request request = new DownloadManager.Request(
				downloadUri);


		request.setAllowedNetworkTypes(
				DownloadManager.Request.NETWORK_WIFI
						| DownloadManager.Request.NETWORK_MOBILE)
				.setAllowedOverRoaming(false).setTitle("Demo")
				.setDescription("NewsHub Downloading")
				.setDestinationInExternalPublicDir("/NewsHub", new File(name + ".jpg").getName());

		mgr.enqueue(request);

	}

	/**
	 * Uses the same per-app targeted chooser as shareApplicationWithOther for the given index.
	 * Only text extras are set, so no image is attached.
	 */
	private void shareImage(int position) {
		String title = Html.fromHtml(Datas.temp_array_list_new.get(position).title).toString();
		String share_Text = "";
		try {
			share_Text = title + "\n\nRead Full Story Here\n" + URLDecoder.decode(Datas.temp_array_list_new.get(position).url, "UTF-8") + "\n\nDownload Daily Ledger to read Latest News\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		List<Intent> targetedShareIntents = new ArrayList<>();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo resolveInfo : resInfo) {
				String packageName = resolveInfo.activityInfo.packageName;
				Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
				targetedShareIntent.setType("text/plain");
				targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, "NewsHub");

				if (android.text.TextUtils.equals(packageName, "com.facebook.katana")) {
					targetedShareIntent.putExtra(Intent.EXTRA_TEXT, URLDecoder.decode(Datas.temp_array_list_new.get(position).url));
				} else {
					targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, share_Text);
				}
				targetedShareIntent.setPackage(packageName);
				targetedShareIntents.add(targetedShareIntent);

			}
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
			startActivity(chooserIntent);

		}
	}

	/**
	 * Clears the container, then adds one comment_row per array element using its "name",
	 * "content" and "date" strings. An element missing a key is skipped with the others kept. An
	 * empty array hides the heading. Text that is not a JSON array leaves the list empty and the
	 * heading's visibility unchanged.
	 */
	private void setCommentList(LinearLayout linearListOffComments, LinearLayout llCommentTitle, String s) {
		linearListOffComments.removeAllViews();
		try {

			JSONArray jarray = new JSONArray(s);
			llCommentTitle.setVisibility(View.VISIBLE);
			if (jarray.length() > 0) {

				for (int i = 0; i < jarray.length(); i++) {
					try {
						JSONObject job = jarray.getJSONObject(i);
						String commentuser = job.getString("name");
						String comment = job.getString("content");
						String date = job.getString("date");

						// Inflating with a null parent drops the row layout's root parameters, so
						// addView gives it the container's default LinearLayout parameters.
						View layoutInflater = LayoutInflater.from(getApplicationContext()).inflate(R.layout.comment_row, null);
						TextView tvCommentUserName = (TextView) layoutInflater.findViewById(R.id.tvCommentUserName);
						TextView tvCommentUserComment = (TextView) layoutInflater.findViewById(R.id.tvCommentUserComment);
						TextView tvCommentDate = (TextView) layoutInflater.findViewById(R.id.tvCommentDate);
						tvCommentUserName.setText(Html.fromHtml(commentuser));
						tvCommentUserComment.setText(Html.fromHtml(comment));
						tvCommentDate.setText(Html.fromHtml(date));
						linearListOffComments.addView(layoutInflater);


					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			} else {
				llCommentTitle.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("comment Error", e.getLocalizedMessage());
		}
	}

	/**
	 * Sends a GET and only reacts by logging the reply or showing a server-down toast. The
	 * no-argument Handler binds to the calling thread's Looper, so this must be called from a
	 * thread that has one, such as the main thread.
	 */
	public void sendAsyncdataaddlikes(final String txturl) {

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

					case HttpConnection.DID_ERROR: {
						Exception e = (Exception) msg.obj;
						e.printStackTrace();
						Log.e("EXCEtpion", e + "");

						Toast.makeText(getApplicationContext(), getString(R.string.toast_server_down), Toast.LENGTH_LONG).show();
						break;
					}
					case HttpConnection.DID_SUCCEED: {
						String response = (String) msg.obj;
						Log.e("RES_sendAsyncdataReg", response + "...");
						break;
					}
				}
			}

		};

		new HttpConnection(handler).get(txturl);
	}

	/**
	 * One progress dialog shared by sendComment and ShareFileFromURL; each start replaces the
	 * previous reference.
	 */
	ProgressDialog dialog;

	/**
	 * The error and success branches cancel the dialog created on DID_START, so they depend on
	 * HttpConnection sending that message first.
	 */
	public void sendComment(final LinearLayout linearListOffComments, final LinearLayout llcommenttitle, final String txturl, final String post_id) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

					case HttpConnection.DID_START: {
						dialog = new ProgressDialog(Listdetail.this, ProgressDialog.THEME_HOLO_LIGHT);

						dialog.setCanceledOnTouchOutside(false);
						dialog.setIndeterminate(true);
						dialog.setMessage("Sending...");

						dialog.show();
						break;
					}
					case HttpConnection.DID_ERROR: {
						Exception e = (Exception) msg.obj;
						e.printStackTrace();
						Log.e("EXCEtpion", e + "");

						Toast.makeText(getApplicationContext(), getString(R.string.toast_server_down), Toast.LENGTH_LONG).show();
						dialog.cancel();

						break;
					}
					case HttpConnection.DID_SUCCEED: {
						String response = (String) msg.obj;
						Log.e("RES_sendAsyncdataReg", response + "...");
						dialog.cancel();
						JSONObject jobj = null;
						try {
							jobj = new JSONObject(response);
							Log.d("Comment response", jobj.toString() + " \n");
							// A "success" value of "1" clears the comment field, found through the
							// list's parent view, then saves the returned "data" array for this
							// post and redraws the list from it.
							if (jobj.getString("success").equalsIgnoreCase("1")) {
								((TextView) ((View) linearListOffComments.getParent()).findViewById(R.id.txt_comment)).setText("");

								JSONArray jarray = jobj.getJSONArray("data");
								db.addComment(jarray.toString(), post_id);
								setCommentList(linearListOffComments, llcommenttitle, jarray.toString());
								Toast.makeText(getApplicationContext(), "Comment Posted Successfully", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(getApplicationContext(), "Unable to post commect", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {

							e.printStackTrace();

							Toast.makeText(getApplicationContext(), "Newtwork Error", Toast.LENGTH_LONG).show();
						}
						break;
					}
				}
			}

		};

		new HttpConnection(handler).get(txturl);
	}

	/**
	 * Resolved once per activity instance, at field initialization, from the external storage
	 * root.
	 */
	String path_direcory = Environment.getExternalStorageDirectory().getPath() + "/NewsHub";

	/**
	 * The first parameter is the image URL. The second is used both as the file name and, after
	 * parseInt, as the list index of the article, so "3" saves a file named "3" and shares article
	 * 3's title and content. Any exception is swallowed and the task returns null.
	 */
	class ShareFileFromURL extends AsyncTask<String, String, String> {

		String fileName, pos;

		@Override
		protected String doInBackground(String... f_url) {
			try {
				URL url = new URL(f_url[0]);
				fileName = new File(f_url[1]).getName();
				pos = f_url[1];
				// A connection is opened and connected, but the bytes are read from a separate
				// stream opened with url.openStream().
				URLConnection connection = url.openConnection();

				publishProgress("0");
				connection.connect();

				// input stream to read file - with 8k buffer
				InputStream input = new BufferedInputStream(url.openStream(), 8192);

				// Output stream to write file
				File file = new File(path_direcory, fileName);
				file.createNewFile();

				OutputStream output = new FileOutputStream(file);

				byte data[] = new byte[1024];

				// Copies in 1 KB chunks, using the count field declared below, until read returns
				// -1 at end of stream.
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
				dialog.dismiss();
				String imagePath = "file://" + path_direcory + "/" + fileName;
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/png");

				share.putExtra(
						Intent.EXTRA_TEXT,
						"Share by\nNewsHub\n"
								+ Html.fromHtml(Datas.temp_array_list_new
								.get(Integer.parseInt(pos)).title)
								+ "\n"
								+ Html.fromHtml(Datas.temp_array_list_new
								.get(Integer.parseInt(pos))
								.content));
				share.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(share, "Send"));
			} catch (Exception e) {
			}
			return null;
		}

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 */
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground and stores a new dialog in the shared
			// field that the background step and onPostExecute dismiss.
			super.onPreExecute();
			dialog = new ProgressDialog(Listdetail.this);
			dialog.setMessage("Preparing for share....");

			dialog.show();
		}

		int count;

		/**
		 * After completing background task Dismiss the progress dialog
		 */
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			super.onPostExecute(file_url);
			// Dismisses the shared dialog again after the task ends, whether or not the download
			// succeeded.
			dialog.dismiss();

		}
	}
}
