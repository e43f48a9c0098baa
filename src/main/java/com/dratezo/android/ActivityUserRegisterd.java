/*
 * Requests page 1 of the registered-user list with a GET and parses the response as a JSON array
 * of objects. Each object's display_name, image and user_email go into a UserDetail appended to a
 * list owned by the activity. The inner adapter reads that same list, so notifyDataSetChanged
 * after parsing is what makes the grid show the users. The grid stays hidden and the progress bar
 * stays visible until parsing finishes without error.
 */
package com.dratezo.android;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import comman.CircleTransform;
import comman.Datas;

import connections.HttpConnection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUserRegisterd extends Activity{
	
	/**
	 * Written by the response handler and read by the adapter. Entries are only appended.
	 */
	ArrayList<UserDetail> userDetailArrayList = new ArrayList<ActivityUserRegisterd.UserDetail>();
	private AdapterRegisterdUser  adapterRegisterdUser;
	private GridView gridViewItems;
	private ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_userlist);
		
		final ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);

		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_actionbar_new, null);
		TextView title_text = (TextView) mCustomView.findViewById(R.id.title_text);
		title_text.setText("User Registered");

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
		
		// Kept hidden until a parsed response is ready, while the progress bar shows.
		gridViewItems = (GridView)findViewById(R.id.gridViewItems);
		gridViewItems.setVisibility(View.GONE);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		adapterRegisterdUser = new AdapterRegisterdUser(getApplicationContext());
		gridViewItems.setAdapter(adapterRegisterdUser);
		// Only the first page is requested here.
		getRegisteredUserList(Datas.url_RegisterdUser+"page=1");
		
	}
	
	public void getRegisteredUserList(String txturl) {
		Log.e("URL", txturl);
		// Created on the UI thread in onCreate, so the view and toast calls in handleMessage run
		// on that thread.
		Handler h = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HttpConnection.DID_SUCCEED: {
					String responseStr = (String) msg.obj;
					Log.e("User Responce ", responseStr + "DEMO");
					try {
						// A missing key throws JSONException and stops the loop. Entries added
						// before that stay in the list, but the notify and visibility changes
						// below are skipped.
						JSONArray postArray = new JSONArray(responseStr);
						for (int i = 0; i < postArray.length(); i++) {
							JSONObject j = postArray.getJSONObject(i);
							UserDetail userDetail = new UserDetail();
							userDetail.display_name = j.getString("display_name");
							userDetail.image = j.getString("image");
							userDetail.user_email = j.getString("user_email");
							userDetailArrayList.add(userDetail);
						}
						// Called once after all entries are added, so the grid redraws one time
						// per response.
						adapterRegisterdUser.notifyDataSetChanged();
						progressBar.setVisibility(View.GONE);
						gridViewItems.setVisibility(View.VISIBLE);
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(),"Parsing Error", Toast.LENGTH_LONG).show();
					}
					break;
				}
				// The progress bar is left visible and the grid stays hidden on a network error.
				case HttpConnection.DID_ERROR: {
					Toast.makeText(getApplicationContext(), "Network  Error", Toast.LENGTH_LONG).show();
					Exception e = (Exception) msg.obj;
					e.printStackTrace();
					Log.e("User ERROR ", e.getLocalizedMessage() + "DEMO");
					break;
				}
				}
			}
		};
		new HttpConnection(h).get(txturl);
	}
	public class AdapterRegisterdUser extends BaseAdapter {
		Context context;
		public AdapterRegisterdUser(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			// Counts the outer activity's list directly, so the adapter holds no copy of the data.
			return userDetailArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the UserDetail at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			UserViewHolder holder;
			// A fresh row is inflated only when no recycled view is given. Recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				holder = new UserViewHolder();
				LayoutInflater vi = LayoutInflater.from(context);
				v = vi.inflate(R.layout.user_list, parent, false);
				holder.tvUserEmail = (TextView) v.findViewById(R.id.tvUserEmail);

				holder.tvUserName = (TextView)v.findViewById(R.id.tvUserName);
				holder.imageViewUser = (ImageView) v.findViewById(R.id.imageViewUser);
				v.setTag(holder);
			} else
				holder = (UserViewHolder) v.getTag();

			// Name and email are passed through Html.fromHtml, so HTML entities or tags in the
			// response are rendered, not shown raw.
			holder.tvUserName.setText(Html.fromHtml(userDetailArrayList.get(position).display_name));
			
			holder.tvUserEmail.setText(Html.fromHtml(userDetailArrayList.get(position).user_email));

			try {
				// A non-empty image URL loads with a circle transform and the user_reg drawable as
				// placeholder and error image. A null or empty URL, or any exception while setting
				// up the load, shows user_reg without the transform.
				if (userDetailArrayList.get(position).image != null
						&& userDetailArrayList.get(position).image.length() > 0) {
					Picasso.with(context).load(userDetailArrayList.get(position).image)
							.transform(new CircleTransform()).placeholder(R.drawable.user_reg)
							.error(R.drawable.user_reg).into(holder.imageViewUser);
				} else {
					Picasso.with(context).load(R.drawable.user_reg).into(holder.imageViewUser);
				}
			} catch (Exception e) {
				Picasso.with(context).load(R.drawable.user_reg).into(holder.imageViewUser);
			}

			return v;
		}
		
		public class UserViewHolder {
			TextView tvUserName;
			TextView tvUserEmail;
			ImageView imageViewUser;
		}

	}

	/**
	 * Static, so it holds no reference to the activity. Its fields are filled from the JSON keys
	 * of the same names.
	 */
	public static class UserDetail {
			public String display_name;
			public String user_email;
			public String image;
	}
	
}
