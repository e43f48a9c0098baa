/*
 * Builds the app's main screen: a tabbed ViewPager of category fragments, a left sliding drawer
 * with the user's profile, counters and an expandable category menu, and a banner ad. onCreate
 * first calls findViewByIds, which fills the category list, copies its titles into TITLES and
 * attaches the pager adapter; it then builds the drawer and the action bar and hooks the tab strip
 * to the pager. onResume reloads the like table, rebuilds the drawer's child lists and refreshes
 * the profile. Each network request goes through HttpConnection with its own Handler, which gets a
 * DID_SUCCEED or DID_ERROR message and then updates views, the like table in MyDatabase or the
 * default SharedPreferences. A user counts as logged in when PREF_user_id holds a non-empty string
 * in the default preferences.
 */
package com.dratezo.android;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eftimoff.viewpagertransformers.StackTransformer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.picasso.Picasso;

import comman.CircleTransform;
import comman.Datas;
import comman.Method;
import comman.RateUs;
import comman.SlidingTabLayout;

import connections.HttpConnection;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends FragmentActivity {

	/**
	 * Tab titles copied from Datas.Array_cat in findViewByIds before the adapter is attached;
	 * ViewPagerAdapter takes its page count and titles from this array.
	 */
	String[] TITLES;
	private ViewPagerAdapter pagerAdapter;

	public AdView adView;

	// *** CALLED TO MARK THE TABS MORE ATTRACTIVE ***
	private SlidingTabLayout tabLayout;

	// INITIATE VIEWPAGER
	private ViewPager viewPager;

	/**
	 * Default preferences, set in findViewByIds. The post button and drawer group 5 read
	 * PREF_user_id with "F" as the default, so an absent id sends the user to Login.
	 */
	SharedPreferences sp;

	// ARRAYLIST WHICH CONTAINS CATEGORIES ONLY FOR FRAGMENT PAGER ADAPTER
	ArrayList<String> temp_cat_array;

	ArrayList<Sample_fragment.get_message> array_get_message = new ArrayList<Sample_fragment.get_message>();

	/**
	 * Created in findViewByIds; sendAsyncdatgetLikes empties its like table and refills it on
	 * every successful response.
	 */
	MyDatabase db;
	NotificationCompat.Builder builder;
	NotificationManager manager;
	PendingIntent pendingIntent;

	public SlidingMenu slidingMenu;

	TextView txt_ls, textAuthor;

	Activity activity;
	TextView tvTotalUserRegistered;
	/**
	 * Holds a reference to listDataHeader and listDataChild rather than copies, so onResume can
	 * change the map and then call notifyDataSetChanged.
	 */
	ListAdaptor cat_adaptor;

	private ImageView tvDrawerRate, tvDrawerShare;
	private ImageView imageUserImage, img_edit, tvEditProfile, txtLogout;
	private TextView tvCommentCount, tvPostCount, tvViewCount, txtlogin;

	private RelativeLayout llUserProfile;
	private ImageView tvDrawerFeedback;
	Cursor c;
	/**
	 * Eight drawer group titles in a fixed order; the group click handler and getGroupView pick
	 * behaviour by position 0 to 7, so reordering this list changes what each row does.
	 */
	List<String> listDataHeader;
	/**
	 * Maps each header title to its child rows; only headers 1 and 2 get non-empty lists, from
	 * Datas.Array_cat_STATE_NEWS and Datas.Array_cat_UT_NEWS.
	 */
	HashMap<String, List<Datas.CatClassstate>> listDataChild;
	ExpandableListView lv_statelist;

	/**
	 * Starts the like download, or shows a toast when offline, then rebuilds the drawer data and
	 * refreshes the profile before handing over to super.onResume.
	 */
	@Override
	protected void onResume() {

		if (Method.isNetworkAvaliable(getApplicationContext()))
			sendAsyncdatgetLikes(Datas.url_getlikes);
		else
			Toast.makeText(getApplicationContext(),getString(R.string.toast_unable_connect), Toast.LENGTH_LONG).show();

		if (cat_adaptor != null) {
			// Runs before the map is rebuilt, so the lists put below are the ones Datas holds
			// after this call.
			Splash_screen.fillStaticCatWithoutRecent();
			// The keys are the same eight titles each time; clearing and re-putting drops the old
			// list references and gives groups 0 and 3 to 7 fresh empty lists.
			listDataChild.clear();

			listDataChild.put(listDataHeader.get(0), new ArrayList<Datas.CatClassstate>());
			listDataChild.put(listDataHeader.get(1), Datas.Array_cat_STATE_NEWS); // Child data
			listDataChild.put(listDataHeader.get(2), Datas.Array_cat_UT_NEWS);
			listDataChild.put(listDataHeader.get(3), new ArrayList<Datas.CatClassstate>());
			listDataChild.put(listDataHeader.get(4), new ArrayList<Datas.CatClassstate>());
			listDataChild.put(listDataHeader.get(5), new ArrayList<Datas.CatClassstate>());
			listDataChild.put(listDataHeader.get(6), new ArrayList<Datas.CatClassstate>());
			listDataChild.put(listDataHeader.get(7), new ArrayList<Datas.CatClassstate>());
			// The adapter reads the same map object, so this notification is what makes the
			// expandable list redraw with the new children.
			cat_adaptor.notifyDataSetChanged();
		}
		// Runs on every resume, so a login or profile edit done in another activity shows up when
		// the user comes back.
		updateProfile();
		super.onResume();
	}

	/**
	 * The order matters: findViewByIds must run first because viewPager, tabLayout, sp and db are
	 * used further down and by the listeners.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.home);

		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Loads the banner with a default ad request.
		adView.loadAd(adRequest);

		findViewByIds();
		RateUs.app_launched(getApplicationContext());

		// Fills the Datas state lists before the drawer map below is built from them.
		Splash_screen.fillStaticCatWithoutRecent();

		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// With TOUCHMODE_NONE the drawer cannot be swiped open from the content; img_menu toggles
		// it and hideDrawer closes it.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);

		slidingMenu.setMenu(R.layout.slidingmenu);

		// Replaces the standard title and home icon with a custom layout that carries the app
		// name, the menu button and the post button.
		final ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);

		mActionBar.setDisplayShowCustomEnabled(true);

		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.custom_actionbar_latest_new, null);
		final TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
		mTitleTextView.setText(getResources().getString(R.string.app_name));

		imageUserImage = (ImageView) findViewById(R.id.imageUserImage);
		img_edit = (ImageView) findViewById(R.id.img_edit);
		tvEditProfile = (ImageView) findViewById(R.id.tvEditProfile);

		tvDrawerShare = (ImageView) findViewById(R.id.tvDrawerShare);
		tvDrawerRate = (ImageView) findViewById(R.id.tvDrawerRate);

		tvDrawerShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				processToShare();
			}
		});

		tvDrawerRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				processToRate(Home.this);
			}
		});

		txtLogout = (ImageView) findViewById(R.id.txtLogout);
		txtlogin = (TextView) findViewById(R.id.txtlogin);
		txtlogin.setTypeface(null, Typeface.BOLD);

		tvCommentCount = (TextView) findViewById(R.id.tvCommentCount);
		tvPostCount = (TextView) findViewById(R.id.tvPostCount);
		tvViewCount = (TextView) findViewById(R.id.tvViewCount);

		tvDrawerFeedback = (ImageView) findViewById(R.id.tvDrawerFeedback);

		llUserProfile = (RelativeLayout) findViewById(R.id.llUserProfile);
		txt_ls = (TextView) findViewById(R.id.txt_ls);
		textAuthor = (TextView) findViewById(R.id.textAuthor);

		tvTotalUserRegistered = (TextView) findViewById(R.id.tvTotalUserRegistered);
		// The counter and the profile block start hidden, as does the login link; updateProfile
		// then shows either the profile or the login link.
		tvTotalUserRegistered.setVisibility(View.GONE);

		llUserProfile.setVisibility(View.GONE);
		txtlogin.setVisibility(View.GONE);

		// When logged out the id is empty, so the URL ends in "id="; when logged in, updateProfile
		// below sends the same request a second time.
		if (Method.isNetworkAvaliable(getApplicationContext())) {
			getRegisteredUserCount(Datas.url_registerUserCount + "id=" + getLoginUserIDPreferences());
		}

		updateProfile();

		tvDrawerFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Home.this, ActivityFeedback.class);
				startActivity(intent);

			}
		});

		tvEditProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-empty user id opens the profile editor; otherwise the user goes to Login
				// first.
				if (getLoginUserIDPreferences().length() > 0) {
					Intent intent = new Intent(Home.this, ActivityEditProfile.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(Home.this, Login.class);
					startActivity(intent);
				}

			}
		});

		txtlogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Login.class);
				startActivity(i);
			}
		});

		// Does nothing unless a user id is stored; otherwise asks for confirmation, and the dialog
		// cannot be dismissed by tapping outside it.
		txtLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (getLoginUserIDPreferences().length() > 0) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this);
					alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
					alertDialogBuilder.setMessage("Do you really want to logout?");
					alertDialogBuilder
							.setCancelable(false)
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							})

							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
									SharedPreferences.Editor editor = prefs.edit();
									// clear removes every key in the default preferences,
									// including the cached profile and RegUsers written by
									// savePreferences, and commit writes synchronously before the
									// views are reset.
									editor.clear();
									editor.commit();

									txt_ls.setText("");
									textAuthor.setText("");
									dialog.cancel();
									// With the id gone, updateProfile hides the profile block and
									// shows the login link.
									updateProfile();

								}
							});

					AlertDialog alertDialog = alertDialogBuilder.create();

					// show alert
					alertDialog.show();
				}
			}
		});

		ImageView img_menu = (ImageView) mCustomView.findViewById(R.id.img_menu);
		img_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slidingMenu.toggle();
			}
		});

		LinearLayout lyediter = (LinearLayout) mCustomView.findViewById(R.id.lyediter);
		lyediter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An absent id gives "F" and opens Login; any other stored value opens the Post
				// screen.
				if (!sp.getString(Datas.PREF_user_id, "F").equals("F")) {
					Intent i = new Intent(getApplicationContext(), Post.class);
					startActivity(i);
				} else {
					Intent i = new Intent(getApplicationContext(), Login.class);
					startActivity(i);
				}
			}
		});

		// Header positions 0 to 7 here must match the position checks in onGroupClick and
		// getGroupView.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<Datas.CatClassstate>>();

		listDataHeader.add("राष्ट्रीय");
		listDataHeader.add("राज्य");
		listDataHeader.add("संध प्रदेश");
		listDataHeader.add("मूवी मस्ती");
		listDataHeader.add("खेल क्रिकेट");
		listDataHeader.add("प्रकाशित मेरी खबर");
		listDataHeader.add("सेटिंग्स");
		listDataHeader.add("ब्राउज़र");

		listDataChild.put(listDataHeader.get(0), new ArrayList<Datas.CatClassstate>());
		listDataChild.put(listDataHeader.get(1), Datas.Array_cat_STATE_NEWS); // Child data
		listDataChild.put(listDataHeader.get(2), Datas.Array_cat_UT_NEWS);
		listDataChild.put(listDataHeader.get(3), new ArrayList<Datas.CatClassstate>());
		listDataChild.put(listDataHeader.get(4), new ArrayList<Datas.CatClassstate>());
		listDataChild.put(listDataHeader.get(5), new ArrayList<Datas.CatClassstate>());
		listDataChild.put(listDataHeader.get(6), new ArrayList<Datas.CatClassstate>());
		listDataChild.put(listDataHeader.get(7), new ArrayList<Datas.CatClassstate>());
		cat_adaptor = new ListAdaptor(getApplicationContext(), listDataHeader, listDataChild);
		lv_statelist = (ExpandableListView) findViewById(R.id.lv_statelist);
		lv_statelist.setAdapter(cat_adaptor);

		// Positions 0, 3 and 4 open Listview_state for a fixed category; 5 opens Post or Login; 6
		// opens settings; 7 opens a web page in the browser. Positions 1 and 2 set nothing and
		// only expand to show their state lists.
		lv_statelist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				boolean requireToStartNewActivity = false;
				Datas.CatClass details = null;
				if (groupPosition == 0) {
					requireToStartNewActivity = true;
					details = Datas.getNationalDetails();
				} else if (groupPosition == 3) {
					requireToStartNewActivity = true;
					details = Datas.getMovieMasti();
				} else if (groupPosition == 4) {
					requireToStartNewActivity = true;
					details = Datas.getCricket();
				} else if (groupPosition == 5) {
					requireToStartNewActivity = true;
					if (!sp.getString(Datas.PREF_user_id, "F").equals("F")) {
						Intent i = new Intent(getApplicationContext(), Post.class);
						startActivity(i);
					} else {
						Intent i = new Intent(getApplicationContext(), Login.class);
						startActivity(i);
					}
				} else if (groupPosition == 6) {
					requireToStartNewActivity = true;
					Intent i = new Intent(getApplicationContext(), ActivitySetting.class);
					startActivity(i);
				} else if (groupPosition == 7) {
					requireToStartNewActivity = true;

					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.news-portal.example/"));
					startActivity(browserIntent);
				}
				// For example, tapping group 4 sets details from Datas.getCricket(), closes the
				// drawer and starts Listview_state with that category's SLUG, TITLE and CAT_ID;
				// tapping group 6 leaves details null and only closes the drawer.
				if (requireToStartNewActivity && details != null) {
					hideDrawer();
					startActivity(new Intent(getApplicationContext(), Listview_state.class).putExtra("SLUG", details.slug).putExtra("TITLE", details.title).putExtra("CAT_ID", details.id));
				} else if (requireToStartNewActivity) {
					hideDrawer();
				}

				// Returning false lets ExpandableListView do its usual expand or collapse for
				// every group; the groups that start an activity have no children, so nothing
				// opens under them.
				return false;
			}

		});

		mActionBar.setCustomView(mCustomView);

		// The custom view's layout params are read back after setCustomView and set to
		// MATCH_PARENT so the bar spans the full width.
		View v = mActionBar.getCustomView();
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		v.setLayoutParams(lp);

		// SETTING OFFSCREEN PAGE LIMIT
		viewPager.setOffscreenPageLimit(Datas.Array_cat_state.size());

		// TABS ARE NOT STRETCHED TO FILL THE SCREEN
		tabLayout.setDistributeEvenly(false);

		// Ading Animation for viewpager
		viewPager.setPageTransformer(true, new StackTransformer());

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// When swiping between pages, select the
				// corresponding tab.
				mActionBar.setSelectedNavigationItem(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return getResources().getColor(R.drawable.tab_selector);

			}
		});

		// Attached after findViewByIds has set the pager adapter, so the strip builds its tabs
		// from getPageTitle.
		tabLayout.setViewPager(viewPager);
		tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Toggles only when the menu is open, so calling this never opens the drawer.
	 */
	private void hideDrawer() {
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
		}
	}

	/**
	 * Static, so it works for any Activity. It tries the market: scheme first and, if no app can
	 * handle it, opens the web store page for the same package.
	 */
	static void processToRate(Activity activity) {
		// INTENT FOR MARKET LAUNCH
		final Uri uri = Uri.parse("market://details?id=" + activity.getApplicationContext().getPackageName());

		final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

		// ADD ANOTHER FLAG
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

		try {
			// LAUNCH THE GOOGLE PLAY
			activity.startActivity(goToMarket);

		} catch (ActivityNotFoundException e) {

			// IF GOOGLE PLAY IS NOT INSTALLED
			activity.startActivity(new Intent(Intent.ACTION_VIEW,

			Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName())));

		}
	}

	/**
	 * Sends a text/plain store link for this package through a chooser, so the user picks the
	 * target app.
	 */
	private void processToShare() {

		String shareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download News Reader app, to read latest news ");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));

	}

	/**
	 * Logged in and online, it fetches both profile details and counters. Logged in and offline,
	 * it shows the name, email and image cached by getRegisteredUserDetail. Logged out, it hides
	 * the profile and shows the login link.
	 */
	private void updateProfile() {
		if (getLoginUserIDPreferences().length() > 0) {

			llUserProfile.setVisibility(View.VISIBLE);
			txtlogin.setVisibility(View.GONE);
			if (Method.isNetworkAvaliable(getApplicationContext())) {
				getRegisteredUserDetail(Datas.url_userProfileSelect + "ID=" + getLoginUserIDPreferences());
				getRegisteredUserCount(Datas.url_registerUserCount + "id=" + getLoginUserIDPreferences());
			} else {
				// offline: show the profile saved last time
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Home.this);

				String name = sp.getString(Datas.PREF_name, "");
				String lname = sp.getString(Datas.PREF_lname, "");
				String email = sp.getString(Datas.PREF_EMAIL, "");
				String image = sp.getString(Datas.PREF_image, "");

				txt_ls.setText(name + " " + lname);
				textAuthor.setText(email);

				// An empty cached image URL skips loading and leaves the current picture.
				// Otherwise Picasso shows user_reg while loading or on failure and crops the
				// picture to a circle.
				if (image.length() > 0)
					Picasso.with(getApplicationContext()).load(image).placeholder(R.drawable.user_reg).error(R.drawable.user_reg).transform(new CircleTransform()).into(imageUserImage);

			}
		} else {
			llUserProfile.setVisibility(View.GONE);
			txtlogin.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Returns "" when no user is stored, which is why callers test length() > 0.
	 */
	private String getLoginUserIDPreferences() {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Home.this);
		return sp.getString(Datas.PREF_user_id, "");
	}

	/**
	 * Array_cat must be filled and TITLES built before setAdapter, because the adapter's getCount
	 * and getPageTitle read TITLES as soon as it is attached.
	 */
	public void findViewByIds() {
		viewPager = (ViewPager) findViewById(R.id.my_pager);
		tabLayout = (SlidingTabLayout) findViewById(R.id.my_tab_layout);
		temp_cat_array = new ArrayList<String>();
		sp = PreferenceManager.getDefaultSharedPreferences(this);

		pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		Splash_screen.fillStaticCat();
		for (int i = 0; i < Datas.Array_cat.size(); i++) {
			temp_cat_array.add(Datas.Array_cat.get(i).title);
		}

		TITLES = temp_cat_array.toArray(new String[temp_cat_array.size()]);
		viewPager.setAdapter(pagerAdapter);
		db = new MyDatabase(getApplicationContext());
	}

	/**
	 * Shows the same logout confirmation as the drawer button, but both of its buttons only
	 * dismiss the dialog.
	 */
	public void message() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home.this);
		alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
		alertDialogBuilder.setMessage("Do you really want to logout?");
		alertDialogBuilder
				.setCancelable(false)
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})

				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		// show alert
		alertDialog.show();

	}

	/**
	 * The Handler is created on the calling thread, which is the main thread when called from
	 * onResume, so handleMessage can touch views and show toasts.
	 */
	public void sendAsyncdatgetLikes(String txturl) {
		Handler handler = new Handler() {
			public void handleMessage(Message message) {
				switch (message.what) {
				case HttpConnection.DID_ERROR: {
					Exception e = (Exception) message.obj;
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), getString(R.string.toast_server_down), Toast.LENGTH_LONG).show();
					break;
				}
				case HttpConnection.DID_SUCCEED: {
					String response = (String) message.obj;
					Log.e("RES_getLikes", response + "...");
					// The table is emptied before parsing, so a response that fails to parse
					// leaves the like table empty until the next successful call.
					db.deletelikeTable();
					try {

						JSONObject jobj = new JSONObject(response);
						JSONArray jarray = jobj.getJSONArray("response");

						for (int i = 0; i < jarray.length(); i++) {

							JSONObject jj = jarray.getJSONObject(i);
							// The one-argument decode uses the platform default charset, turning
							// "+" into a space and %xx sequences into characters; postid, sa, j,
							// bkt and bf are stored in the form they arrive in.
							String postid = URLDecoder.decode(jj.getString("postid"));
							String sa = URLDecoder.decode(jj.getString("sa"));
							String j = URLDecoder.decode(jj.getString("j"));
							String bkt = URLDecoder.decode(jj.getString("bkt"));
							String bf = URLDecoder.decode(jj.getString("bf"));

							// A failed insert is logged and skipped, so the remaining rows are
							// still stored; a JSONException stops the loop and leaves the rows
							// inserted so far.
							try {
								db.insertLikes(postid, sa, j, bkt, bf);
							} catch (Exception e) {

								e.printStackTrace();
							}

						}

					} catch (JSONException e1) {

						e1.printStackTrace();
					}

					break;
				}
				}
			}
		};
		new HttpConnection(handler).get(txturl);
	}

	/**
	 * On error it only logs, and the counters keep their old text.
	 */
	public void getRegisteredUserCount(String txturl) {
		Handler handler = new Handler() {
			public void handleMessage(Message message) {
				switch (message.what) {
				case HttpConnection.DID_ERROR: {
					Exception e = (Exception) message.obj;
					e.printStackTrace();
					break;
				}
				case HttpConnection.DID_SUCCEED: {
					String response = (String) message.obj;
					Log.e("RES_getLikes", response + "...");

					try {

						JSONObject jobj = new JSONObject(response);

						String userCount = jobj.getString("response");
						String postcount = jobj.getString("postcount");
						String commentcount = jobj.getString("commentcount");
						// All four keys are read before any view changes, so a missing key sets
						// all three counters to "0" instead of updating only some of them.
						String postviewcount = jobj.getString("postviewcount");

						tvViewCount.setText(postviewcount);
						tvPostCount.setText(postcount);
						tvCommentCount.setText(commentcount);

						// Stores the total user count under "RegUsers"; logout clears it together
						// with the other preferences.
						savePreferences("RegUsers", userCount);

					} catch (JSONException e1) {
						Log.e("JSON EXCEPTION", e1.toString());
						e1.printStackTrace();
						tvViewCount.setText("0");
						tvPostCount.setText("0");
						tvCommentCount.setText("0");

					}

					break;
				}
				}
			}
		};
		new HttpConnection(handler).get(txturl);
	}

	/**
	 * Shows the user's name and email from the "data" object, loads the picture, and caches all
	 * four values for updateProfile's offline branch.
	 */
	public void getRegisteredUserDetail(String txturl) {
		Handler handler = new Handler() {
			public void handleMessage(Message message) {
				switch (message.what) {
				case HttpConnection.DID_ERROR: {
					Exception e = (Exception) message.obj;
					e.printStackTrace();
					break;
				}
				case HttpConnection.DID_SUCCEED: {
					String response = (String) message.obj;
					Log.e("RES_sendAsyncdataLogin", response + "...");
					try {
						JSONObject jobj = new JSONObject(response);
						JSONObject data = jobj.getJSONObject("data");
						txt_ls.setText(data.getString("first_name") + " " + data.getString("last_name"));
						// If "image" is missing, the name and email are already on screen but
						// nothing is cached, because the exception comes before the
						// savePreferences calls.
						textAuthor.setText(data.getString("user_email"));
						String image = data.getString("image");

						savePreferences(Datas.PREF_EMAIL, data.getString("user_email"));
						savePreferences(Datas.PREF_name, data.getString("first_name"));
						savePreferences(Datas.PREF_lname, data.getString("last_name"));
						savePreferences(Datas.PREF_image, data.getString("image"));
						if (image.length() > 0)
							Picasso.with(getApplicationContext()).load(image).placeholder(R.drawable.user_reg).error(R.drawable.user_reg).transform(new CircleTransform()).into(imageUserImage);

					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					break;
				}
				}
			}
		};
		new HttpConnection(handler).get(txturl);
	}

	/**
	 * Each call opens its own editor and commits synchronously, so getRegisteredUserDetail's four
	 * saves mean four separate writes.
	 */
	private void savePreferences(String key, String value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * Builds the same share chooser as processToShare, but from a broadcast receiver. Being
	 * static, it has no reference to a Home instance.
	 */
	public static class switchButtonListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			Log.d("Here", "I am here");

			String shareBody = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");

			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download News Reader app, to read latest news ");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

			// started from a non-activity context, so it needs its own task
			Intent chooser = Intent.createChooser(sharingIntent, "Share via");
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(chooser);
		}
	}

	/**
	 * Groups come from the header list and children from the map looked up by header title; every
	 * header must have a map entry, or getChild and getChildrenCount get a null list.
	 */
	final class ListAdaptor extends BaseExpandableListAdapter {
		private final Context context;
		private List<String> _listDataHeader; // header titles
													// child data in format of header title, child title
		private HashMap<String, List<Datas.CatClassstate>> _listDataChild;

		public ListAdaptor(Context context, List<String> listDataHeader, HashMap<String, List<Datas.CatClassstate>> listChildData) {
			this.context = context;
			this._listDataHeader = listDataHeader;
			this._listDataChild = listChildData;
		}

		@Override
		public Object getChild(int groupPosition, int childPosititon) {
			return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Reuses recycled rows through ViewHolder but sets a new click listener on every bind, so
		 * the captured childdetail always belongs to the row being shown.
		 */
		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.custom_row_statelist, parent, false);
				holder = new ViewHolder();

				holder.txt_des = (TextView) convertView.findViewById(R.id.txt_statename);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Datas.CatClassstate childdetail = (Datas.CatClassstate) getChild(groupPosition, childPosition);
			// Titles are parsed as HTML, so entities and simple tags in a state name are displayed
			// as rendered text.
			holder.txt_des.setText(Html.fromHtml(childdetail.title));
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hideDrawer();
					// Closes the drawer and opens Listview_state with the tapped child's slug,
					// title and id, the same extras used for the fixed groups.
					startActivity(new Intent(getApplicationContext(), Listview_state.class).putExtra("SLUG", childdetail.slug).putExtra("TITLE", childdetail.title).putExtra("CAT_ID", childdetail.id));

				}
			});

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Returns 0 for groups 0 and 3 to 7, which have empty lists, so those groups never
			// show an expanded list.
			return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return this._listDataHeader.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return this._listDataHeader.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Inflates list_group only when there is no recycled view, and sets the icon and
		 * visibility on every call so a recycled view never keeps another group's icon.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			String headerTitle = (String) getGroup(groupPosition);
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) Home.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.list_group, null);
			}

			ImageView indicator = (ImageView) convertView.findViewById(R.id.indicator);
			// Positions 5, 6 and 7 get the publish, settings and browser icons; every other group
			// gets drawer_icon.
			if (groupPosition == 5) {
				indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.publish));
				indicator.setVisibility(View.VISIBLE);
			} else if (groupPosition == 6) {
				indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.settings));
				indicator.setVisibility(View.VISIBLE);
			} else if (groupPosition == 7) {
				indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.browser));
				indicator.setVisibility(View.VISIBLE);
			} else {
				indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.drawer_icon));
				indicator.setVisibility(View.VISIBLE);
			}
			TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
			lblListHeader.setTypeface(null, Typeface.BOLD);
			lblListHeader.setText(headerTitle);

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// The ids are just positions, so they are not declared stable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class ViewHolder {
			TextView txt_des;

		}
	}

	/**
	 * Each page is a new Sample_fragment built from Datas.Array_cat at the same position, while
	 * the count and titles come from TITLES; both were filled together in findViewByIds, so their
	 * lengths match.
	 */
	class ViewPagerAdapter extends FragmentStatePagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// GETTING THE ITEM AT THE POSITION
		@Override
		public Fragment getItem(int position) {
			return Sample_fragment.newInstance(position, Datas.Array_cat.get(position).slug, Datas.Array_cat.get(position).id);
		}

		// GETTING THE POSITION TITLE
		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		// GETTING COUNT OF TABS
		@Override
		public int getCount() {
			return TITLES.length;
		}

		// SETTING NEW DATA TO THE ADAPTER
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE MEANS INTERFACE WILL SET TO NEW ONE'S
			return POSITION_NONE;
		}
	}

}
