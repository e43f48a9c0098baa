/*
 * Shows the posts in the shared static list Datas.temp_array_list as swipeable pages. Each page
 * has a header image, an HTML body, a date and time, four reaction counts and a comment list, and
 * the user can react, comment, resize the text, view or download the image and share the post.
 * onCreate builds the toolbar and pager, then ImageAdapter inflates each page on demand and wires
 * its buttons to the activity's methods. The toolbar background is shared state: every page's
 * scroll listener and the page-change listener rewrite its alpha. Network calls go through
 * HttpConnection with Handlers whose messages drive toasts, a progress dialog and the comment list
 * rebuild, while MyDatabase supplies like counts and stores posted comments.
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
import android.view.View.OnClickListener;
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
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import comman.Datas;
import comman.Method;

import connections.HttpConnection;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.UnsupportedEncodingException;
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

/**
 * Implements OnClickListener so the five toolbar share icons all route to one onClick switch.
 * Pages and share actions index Datas.temp_array_list by pager position, so what they show and
 * share follows that list's current contents.
 */
public class Detail_view extends AppCompatActivity implements OnClickListener {
    /**
     * Set in findViewByIds. Its current item is the post that the toolbar share actions act on.
     */
    AutoNotifyViewPager post_pager;


    /**
     * Replaced by a new ImageAdapter in findViewByIds on every onCreate.
     */
    ImageAdapter adaptor;
    /**
     * Toolbar background whose alpha is rewritten by each page's scroll callback and by the
     * page-change listener. It starts fully transparent.
     */
    private RelativeLayout toolbarRelative;


    Cursor c;

    String path_direcory = Environment.getExternalStorageDirectory().getPath()
            + "/Newsline";


    /**
     * Opened in onCreate. It is read for like counts when a page is built and written when a
     * comment post succeeds.
     */
    MyDatabase db;
    /**
     * Created when sendComment receives DID_START and cancelled on DID_ERROR or DID_SUCCEED, so
     * those later messages rely on DID_START having set it first.
     */
    ProgressDialog dialog;

    public AdView adView;


    /**
     * The steps run in order: Fabric gets the Twitter keys before any tweet share can run, the
     * database exists before pages query it, and the adapter exists before it is attached and the
     * start page is chosen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_view);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();


        adView.loadAd(adRequest);

        TwitterAuthConfig authConfig = new TwitterAuthConfig(getResources().getString(R.string.twitter_consumer_key), getResources().getString(R.string.twitter_secret_key));
        // The TweetComposer kit registered here is what shareWith uses when apptype is 1.
        Fabric.with(this, new TwitterCore(authConfig), new TweetComposer());

        db = new MyDatabase(getApplicationContext());

        Toolbar toolbarView = (Toolbar) findViewById(R.id.toolbarView);
        setSupportActionBar(toolbarView);
        TextView title_text = (TextView) toolbarView
                .findViewById(R.id.title_text);
        title_text.setText("");
        toolbarRelative = (RelativeLayout) toolbarView
                .findViewById(R.id.toolbarRelative);

        // An alpha of 0 keeps the toolbar fully transparent over the header image until the page
        // is scrolled.
        int baseColor = getResources().getColor(R.color.primary);
        float alpha = 0;
        toolbarRelative.setBackgroundDrawable(new ColorDrawable(ScrollUtils
                .getColorWithAlpha(alpha, baseColor)));


        ImageView img_menu = (ImageView) toolbarView
                .findViewById(R.id.img_login);
        img_menu.setImageResource(R.drawable.left);
        // The back arrow closes this screen and returns to whatever started it.
        img_menu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        ImageView img_whtsapp = (ImageView) toolbarView
                .findViewById(R.id.img_whtsapp);

        ImageView img_facebook = (ImageView) toolbarView
                .findViewById(R.id.img_facebook);
        ImageView img_tweeter = (ImageView) toolbarView
                .findViewById(R.id.img_tweeter);
        ImageView img_google = (ImageView) toolbarView
                .findViewById(R.id.img_google);
        ImageView img_share = (ImageView) toolbarView
                .findViewById(R.id.img_share);
        // All five icons share this activity's onClick, which dispatches on the view id.
        img_whtsapp.setOnClickListener(this);
        img_facebook.setOnClickListener(this);
        img_tweeter.setOnClickListener(this);
        img_google.setOnClickListener(this);
        img_share.setOnClickListener(this);


        // findViewByIds sets the pager reference and creates a new adapter, so it must run before
        // the adapter is notified and attached below. The adapter is replaced each time this
        // activity is created.
        findViewByIds();
        adaptor.notifyDataSetChanged();
        post_pager.setAdapter(adaptor);

        // Pages away from the centre shrink and fade. The scale is 1 minus the distance from
        // centre, floored at 0.85, and the alpha maps that scale range onto 0.5 to 1.
        post_pager
                .setPageTransformer(true, new AutoNotifyViewPager.PageTransformer() {

                    @Override
                    public void transformPage(View view, float position) {
                        if (position >= -1 || position <= 1) {
                            float scale;
                            float myOffset = 0.85f;

                            float imageheight = view.getHeight();

                            // For position 0.1 the scale is max(0.85, 0.9) = 0.9. For position 0.5
                            // or further out it stays at the 0.85 floor.
                            scale = Math.max(myOffset,
                                    1 - Math.abs(position));
                            // With width 1000, height 800 and scale 0.9, horzMargin is 50 and
                            // vertMargin is 40.
                            float vertMargin = (imageheight * (1 - scale)) / 2;
                            float horzMargin = (view.getWidth() * (1 - scale))
                                    / 2;

                            view.setPivotY(0.5f * imageheight);

                            // With those numbers, a page left of centre moves right by 50 - 20 =
                            // 30 and a page right of centre moves left by 30, which pulls the side
                            // pages toward the middle.
                            if (position < 0) {
                                view.setTranslationX(horzMargin - vertMargin / 2);

                            } else {
                                view.setTranslationX(-horzMargin + vertMargin / 2);

                            }

                            // Scale the page down (between the minimum scale and 1)
                            view.setScaleX(scale);
                            view.setScaleY(scale);
                            float MIN_ALPHA = 0.5f;
                            // At scale 0.9 the alpha is 0.5 + (0.05 / 0.15) * 0.5, about 0.67. At
                            // the 0.85 floor it is 0.5, and at scale 1 it is 1.
                            view.setAlpha(MIN_ALPHA
                                    + (scale - myOffset) / (1 - myOffset)
                                    * (1 - MIN_ALPHA));
                        }

                    }

                });

        // The start page comes from the POS extra, which is sent as a string. A missing extras
        // bundle or a non-numeric value throws here, before the page-change listener below is set.
        post_pager.setCurrentItem(
                Integer.parseInt(getIntent().getExtras().getString("POS")),
                true);

        post_pager
                .setOnPageChangeListener(new AutoNotifyViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int pos) {

                        // Every page change resets the toolbar to transparent, whatever the new
                        // page's scroll position is. It becomes opaque again only when that page
                        // is scrolled.
                        int baseColor = getResources().getColor(R.color.primary);
                        float alpha = 0;

                        toolbarRelative.setBackgroundDrawable(new ColorDrawable(
                                ScrollUtils.getColorWithAlpha(alpha, baseColor)));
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
     * Builds one page per entry of Datas.temp_array_list. Views are not recycled: each
     * instantiateItem call inflates a fresh layout and ViewHolder, and that page's listeners
     * capture them.
     */
    public class ImageAdapter extends PagerAdapter {
        Context context;

        LayoutInflater inflater;

        /**
         * Scroll distance in pixels over which the toolbar goes from transparent to opaque. The
         * constructor fixes it at 500.
         */
        private int mParallaxImageHeight;

        public ImageAdapter(Context context) {
            this.context = context;
            mParallaxImageHeight =
                    500;

        }

        @Override
        public int getCount() {
            // Null entries are counted too; their pages show the loader instead of details.
            return Datas.temp_array_list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the inflated root itself.
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // One holder per page, captured by the listeners below so each button acts only on its
            // own page's views.
            final ViewHolder viewHolder = new ViewHolder();

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(
                    R.layout.custom_item_detail_post, container, false);
            viewHolder.relativeProcess = (RelativeLayout) itemView
                    .findViewById(R.id.relativeProcess);
            viewHolder.relativeDetail = (RelativeLayout) itemView
                    .findViewById(R.id.relativeDetail);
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
            viewHolder.scrollView1 = (ObservableScrollView) itemView
                    .findViewById(R.id.scrollView1);
            viewHolder.txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            viewHolder.txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
            viewHolder.txt_3 = (TextView) itemView.findViewById(R.id.txt_3);
            viewHolder.txt_4 = (TextView) itemView.findViewById(R.id.txt_4);
            viewHolder.ly_1 = (LinearLayout) itemView.findViewById(R.id.ly_1);
            viewHolder.ly_2 = (LinearLayout) itemView.findViewById(R.id.ly_2);
            viewHolder.ly_3 = (LinearLayout) itemView.findViewById(R.id.ly_3);
            viewHolder.ly_4 = (LinearLayout) itemView.findViewById(R.id.ly_4);
            viewHolder.img_header = (ImageView)
                    itemView.findViewById(R.id.img_header);

            viewHolder.scrollView1
                    .setScrollViewCallbacks(new ObservableScrollViewCallbacks() {

                        @Override
                        public void onScrollChanged(int scrollY, boolean firstScroll,
                                                    boolean dragging) {

                            float alpha;

                            // Fade the toolbar in as the content scrolls over the header image
                            if (scrollY == 0) {
                                alpha = 0f;
                            } else {
                                // A scrollY of 250 gives alpha 250 / 500 = 0.5, and any scroll of
                                // 500 or more clamps to 1.
                                alpha = Math.min(1,
                                        (float) scrollY / mParallaxImageHeight);

                            }

                            int baseColor = getResources().getColor(R.color.primary);
                            Log.e("Scroll Change", baseColor + " ");

                            // Every page writes to the one shared toolbar, so the page scrolled
                            // last sets its colour.
                            toolbarRelative.setBackgroundDrawable(new ColorDrawable(
                                    ScrollUtils.getColorWithAlpha(alpha, baseColor)));
                            // The header moves down by half the scroll distance, so it rises at
                            // half the speed of the content; scrollY 300 shifts it by 150.
                            ViewHelper.setTranslationY(viewHolder.img_header, scrollY / 2);


                        }

                        @Override
                        public void onDownMotionEvent() {

                        }

                        @Override
                        public void onUpOrCancelMotionEvent(
                                ScrollState scrollState) {

                        }
                    });


            // linearDetail is hidden on every page, whether or not its item is loaded.
            viewHolder.linearDetail.setVisibility(View.GONE);

            if (Datas.temp_array_list.get(position) == null) {
                // Item not loaded yet: show the loader
                viewHolder.relativeProcess.setVisibility(View.VISIBLE);
                viewHolder.relativeDetail.setVisibility(View.GONE);
            } else {
                // Item loaded: show the details
                viewHolder.relativeProcess.setVisibility(View.GONE);
                viewHolder.relativeDetail.setVisibility(View.VISIBLE);
                // Like counts come from the local database by post_id. The cursor is kept in field
                // c, replaced for every page built and closed once read.
                c = db.retrieveLikes(Datas.temp_array_list
                        .get(position).post_id);

                // When the post has no like row, the four count labels keep the text from the
                // layout.
                if (c.getCount() != 0) {
                    viewHolder.txt_1.setText(c.getString(c.getColumnIndex(Datas.TABLENAME_like_sa)));
                    viewHolder.txt_2.setText(c.getString(c.getColumnIndex(Datas.TABLENAME_like_j)));
                    viewHolder.txt_3.setText(c.getString(c.getColumnIndex(Datas.TABLENAME_like_bkt)));
                    viewHolder.txt_4.setText(c.getString(c.getColumnIndex(Datas.TABLENAME_like_bf)));

                }
                c.close();

                // A tap on ly_1..ly_4 sends that reaction (sa, j, bkt, bf) of this post.
                final String[] reactions = {Datas.TABLENAME_like_sa, Datas.TABLENAME_like_j, Datas.TABLENAME_like_bkt, Datas.TABLENAME_like_bf};
                LinearLayout[] likeLayouts = {viewHolder.ly_1, viewHolder.ly_2, viewHolder.ly_3, viewHolder.ly_4};
                for (int i = 0; i < likeLayouts.length; i++) {
                    final String reaction = reactions[i];
                    likeLayouts[i].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The server response is only logged, so a tap does not change the
                            // counts shown on the page.
                            sendAsyncdataaddlikes(Datas.url_addlike + "postid=" + Datas.temp_array_list.get(position).post_id + "&type=" + reaction);
                        }
                    });
                }

                // The video badge shows only when isvideo equals "1", ignoring case. A null or any
                // other value hides it.
                if (Datas.temp_array_list.get(position).isvideo != null) {
                    if (Datas.temp_array_list.get(position).isvideo.equalsIgnoreCase("1")) {
                        viewHolder.videoImage.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.videoImage.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.videoImage.setVisibility(View.GONE);
                }

                String date_format = null, time_formtat = null;
                String strCurrentDate = Datas.temp_array_list.get(position).date;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date newDate = null;
                // The stored value must match yyyy-MM-dd HH:mm:ss. It is shown as short month, day
                // and year, plus a 12-hour time with AM/PM. If parsing fails, date_format and
                // time_formtat stay null and both labels are set to null.
                try {
                    newDate = format.parse(strCurrentDate);

                    format = new SimpleDateFormat("MMM dd,yyyy");
                    date_format = format.format(newDate);

                    // In an English locale, a stored time of 14:05:00 shows as 02:05 PM.
                    format = new SimpleDateFormat("hh:mm a");
                    time_formtat = format.format(newDate);

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                // Posting checks three things in order: network access, a stored login id and a
                // comment that is not blank. Each failed check gives its own feedback and stops
                // there.
                viewHolder.buttonSendComment.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.d("BTN CLICK", "Comment");

                        if (Method.isNetworkAvaliable(getApplicationContext())) {
                            viewHolder.txt_comment.setError(null);
                            String user_id = getLoginUserIDPreferences();
                            // An empty user id, which is the default when none is stored, counts
                            // as logged out.
                            if (user_id.length() > 0) {

                                String comment = viewHolder.txt_comment.getText().toString();
                                if ((comment.trim().length() > 0)) {
                                    Log.d("BTN CLICK", "commet");
                                    try {
                                        // URL-encoding turns spaces into + and escapes characters
                                        // such as & and =, so the comment text cannot break the
                                        // query string.
                                        comment = URLEncoder.encode(comment, "utf-8");

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    String urlQuery = Datas.url_AddComment +
                                            "post_id=" + Datas.temp_array_list
                                            .get(position).post_id +
                                            "&user_id=" + user_id +
                                            "&comment=" + comment + "&weburl=";
                                    // Spaces still left in the query, such as any inside post_id
                                    // or user_id, become %20.
                                    urlQuery = urlQuery.replaceAll(" ", "%20");
                                    sendComment(viewHolder.linearListOffComments, viewHolder.llCommentTitle, urlQuery, Datas.temp_array_list.get(position).post_id);
                                } else {
                                    // A comment made only of whitespace is non-empty, so it
                                    // reaches this branch, gets no error mark and is only logged.
                                    if (comment.length() <= 0) {

                                        Log.d("BTN CLICK", "else if ");
                                        viewHolder.txt_comment.setError("Required");
                                    } else {
                                        Log.d("BTN CLICK", "else");
                                    }
                                }


                            } else {
                                // When the user is not logged in, this opens Login and finishes
                                // this activity. The toast uses the application context, so it
                                // still shows after finish.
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


                // Both values are null when parsing failed above, which leaves the date and time
                // labels empty.
                viewHolder.txt_date.setText(date_format);
                viewHolder.txt_time.setText(time_formtat);

                // Titles may hold HTML markup or entities, so they are rendered through
                // Html.fromHtml.
                viewHolder.txt_title.setText(Html
                        .fromHtml(Datas.temp_array_list.get(position).title));


                // The body is HTML shown in a WebView; the two font buttons below change that
                // WebView's default font size.
                viewHolder.txt_des.loadDataWithBaseURL(null, Datas
                        .temp_array_list.get(position).content, "text/html", "utf-8", null);

                viewHolder.imageDecreaseFont = (ImageView) itemView
                        .findViewById(R.id.imageDecreaseFont);
                viewHolder.imageIncreaseFont = (ImageView) itemView
                        .findViewById(R.id.imageIncreaseFont);


                // The comments field holds this post's JSON array of comments, which
                // setCommentList turns into rows.
                String commentListString = Datas.temp_array_list.get(position).comments;

                setCommentList(viewHolder.linearListOffComments, viewHolder.llCommentTitle, commentListString);

                viewHolder.imageDecreaseFont.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        WebSettings webSettings = viewHolder.txt_des.getSettings();
                        int size = webSettings.getDefaultFontSize();
                        // Decreasing stops at 10: a size of 11 becomes 10, and a size of 10 is set
                        // to 10 again.
                        if (size > 10) {
                            webSettings.setDefaultFontSize(size - 1);
                        } else {
                            webSettings.setDefaultFontSize(10);
                        }


                    }
                });
                viewHolder.imageIncreaseFont.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        WebSettings webSettings = viewHolder.txt_des.getSettings();
                        int size = webSettings.getDefaultFontSize();
                        // Increasing stops at 25, matching the lower bound that the decrease
                        // button keeps.
                        if (size < 25) {
                            webSettings.setDefaultFontSize(size + 1);

                        } else {
                            webSettings.setDefaultFontSize(25);
                        }
                    }
                });


                // Tapping the header either opens the video player or shows the full-screen image
                // dialog; viewImage chooses which.
                viewHolder.img_header
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                viewImage(position);
                            }
                        });
                // Picasso shows image_place_holder while loading and placeholder after a failed
                // load. The catch covers exceptions thrown while building the request, which fall
                // back to the placeholder too.
                try {
                    Picasso.with(context)
                            .load(Datas.temp_array_list.get(position).img_url)
                            .placeholder(R.drawable.image_place_holder)
                            .noFade()
                            .fit()
                            .error(R.drawable.placeholder)
                            .into(viewHolder.img_header);


                } catch (Exception e) {
                    Picasso.with(context)
                            .load(R.drawable.placeholder)
                            .into(viewHolder.img_header);
                }

            }

            // The page is added to the container before it is returned, and isViewFromObject
            // matches on this same root view.
            container.addView(itemView);

            return itemView;
        }

        /**
         * Plain holder for one page's views. It is filled in instantiateItem and never reused for
         * another page.
         */
        private class ViewHolder {

            RelativeLayout relativeProcess;

            RelativeLayout relativeDetail;

            ImageView img_header;


            ImageView videoImage, imageDecreaseFont, imageIncreaseFont;


            LinearLayout linearDetail, linearListOffComments, llCommentTitle;

            ObservableScrollView scrollView1;
            TextView txt_date, txt_time, txt_title, buttonSendComment;
            WebView txt_des;

            EditText txt_uname, txt_email, txt_comment;

            TextView txt_1, txt_2, txt_3, txt_4;


            LinearLayout ly_1, ly_2, ly_3, ly_4;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page root that instantiateItem added and returned as the page object.
            container.removeView((View) object);

        }
    }


    @Override
    public void onClick(View v) {
        // Maps each share icon to a shareWith code, and img_share to the system chooser. Any other
        // id does nothing.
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

            default:
                break;
        }


    }

    /**
     * Shares the current pager item through a chooser listing every app that accepts a plain-text
     * ACTION_SEND. The com.facebook.katana package gets only the decoded story URL; every other
     * app gets the title, the story link and the store link.
     */
    public void shareApplicationWithOther() {

        int position = post_pager.getCurrentItem();
        String share_Text = "";
        // Html.fromHtml(...).toString() strips the markup, so the shared title is plain text.
        String title = Html.fromHtml(Datas.temp_array_list.get(position).title).toString();
        try {
            // If decoding throws, share_Text stays empty and the non-Facebook intents carry an
            // empty body.
            share_Text = title + "\n\nRead Full Story Here\n" + URLDecoder.decode(Datas.temp_array_list.get(position).url, "UTF-8") + "\n\nDownload Daily Digest App to read Latest News\n"
                    + "https://play.google.com/store/apps/details?id=" + getPackageName();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);

        // When no app handles plain-text sends, nothing is shown at all.
        if (!resInfo.isEmpty()) {
            // One share intent per app; Facebook only gets the story link
            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                targetedShareIntent.setType("text/plain");
                targetedShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Newsline");
                if (TextUtils.equals(packageName, "com.facebook.katana")) {

                    targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, URLDecoder.decode(Datas.temp_array_list.get(position).url));
                } else {

                    targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, share_Text);
                }
                targetedShareIntent.setPackage(packageName);
                targetedShareIntents.add(targetedShareIntent);
            }
            // The first intent becomes the chooser's main target and the rest go into
            // EXTRA_INITIAL_INTENTS, so each app appears once. With three matching apps, one is
            // removed here and two are passed as extras.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));

            startActivity(chooserIntent);
        }
    }

    /**
     * apptype picks a single target app. share_Text is built as in shareApplicationWithOther, but
     * any exception silently leaves it empty.
     */
    private void shareWith(int apptype) {
        final PackageManager pm = getPackageManager();
        int position = post_pager.getCurrentItem();
        String share_Text = "";
        String title = Html.fromHtml(Datas.temp_array_list.get(position).title).toString();
        try {
            share_Text = title + "\n\nRead Full Story Here\n" + URLDecoder.decode(Datas.temp_array_list.get(position).url, "UTF-8") + "\n\nDownload Daily Digest App to read Latest News\n"
                    + "https://play.google.com/store/apps/details?id=" + getPackageName();
        } catch (Exception e1) {
        }
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, share_Text);


        // 0: WhatsApp, 1: Twitter, 2: Google+, 3: Facebook
        if (apptype == 0) {
            try {
                // getPackageInfo throws when the package is not installed, which serves as the
                // installed check. The method then shows a toast and returns without sharing.
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "whatapp not installed", Toast.LENGTH_SHORT).show();
                return;
            }

            waIntent.setPackage("com.whatsapp");

            waIntent.putExtra(Intent.EXTRA_TEXT, share_Text);
            startActivity(Intent.createChooser(waIntent, "Share with"));
        } else if (apptype == 1) {
            // The tweet carries the share text plus the post's image URL, parsed as a Uri.
            Uri myImageUri = Uri.parse(Datas.temp_array_list.get(position).img_url);
            new TweetComposer.Builder(this).text(share_Text).image(myImageUri).show();
        } else if (apptype == 3) {
            // The link content uses share_Text as its description and the post image as its
            // picture. Its content URL is fixed and is not the post's own url.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://newsline.example"))
                    .setContentDescription(share_Text)
                    .setContentTitle("Newsline News")
                    .setImageUrl(Uri.parse(Datas.temp_array_list.get(position).img_url))
                    .build();

            ShareDialog.show(this, content);
        } else if (apptype == 2) {
            // For apptype 2, the content URL passed is the post image rather than the story link.
            // The intent is started for a result with request code 0.
            Intent shareGoogle = new PlusShare.Builder(this)
                    .setType("text/plain")
                    .setText(share_Text)
                    .setContentUrl(Uri.parse(Datas.temp_array_list.get(position).img_url))
                    .getIntent();

            startActivityForResult(shareGoogle, 0);
        }

    }

    /**
     * Video posts (isvideo "1", ignoring case) open ActivityVideoView with the post's videourl.
     * All other posts open a full-screen translucent dialog with the image and its download and
     * share buttons.
     */
    private void viewImage(final int position) {
        if ("1".equalsIgnoreCase(Datas.temp_array_list.get(position).isvideo)) {
            Intent intent = new Intent(getApplicationContext(), ActivityVideoView.class);
            intent.putExtra("video_url", Datas.temp_array_list.get(position).videourl);
            startActivity(intent);
        } else {

            final Dialog nagDialog = new Dialog(this,
                    android.R.style.Theme_Translucent_NoTitleBar);
            nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back button or a tap outside dismisses the preview.
            nagDialog.setCancelable(true);
            nagDialog.setContentView(R.layout.dialog_wrap_image);
            ImageView ivPreview = (ImageView) nagDialog
                    .findViewById(R.id.imageView1);

            ImageView imageDownload = (ImageView) nagDialog.findViewById(R.id.imageDownload);
            ImageView imageShareImage = (ImageView) nagDialog.findViewById(R.id.imageShareImage);

            imageShareImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareImage(position);

                }
            });


            imageDownload.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Saves the header image using the post's raw title as the file name.
                    downloadFile(Datas.temp_array_list.get(position).img_url, Datas.temp_array_list.get(position).title);
                }
            });
            try {

                Picasso.with(getApplicationContext())
                        .load(Datas.temp_array_list.get(position).img_url)
                        .placeholder(R.drawable.image_place_holder)
                        .noFade()
                        .fit()
                        .error(R.drawable.placeholder)
                        .into(ivPreview);


            } catch (Exception e) {

                Picasso.with(getApplicationContext())
                        .load(R.drawable.placeholder)
                        .into(ivPreview);
            }

            nagDialog.show();
        }
    }

    /**
     * Runs the same chooser flow as shareApplicationWithOther, but for the position the image
     * dialog was opened with rather than the pager's current item.
     */
    private void shareImage(int position) {

        String share_Text = "";
        String title = Html.fromHtml(Datas.temp_array_list.get(position).title).toString();
        try {
            share_Text = title + "\n\nRead Full Story Here\n" + URLDecoder.decode(Datas.temp_array_list.get(position).url, "UTF-8") + "\n\nDownload Daily Digest App to read Latest News\n"
                    + "https://play.google.com/store/apps/details?id=" + getPackageName();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);

        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                targetedShareIntent.setType("text/plain");
                targetedShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Newsline");
                if (TextUtils.equals(packageName, "com.facebook.katana")) {

                    targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, URLDecoder.decode(Datas.temp_array_list.get(position).url));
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
     * Queues a DownloadManager request for uRl over wifi or mobile data, but not while roaming.
     * The file goes to the public Newsline directory as name plus .jpg; a title of Storm saves as
     * Storm.jpg.
     */
    public void downloadFile(String uRl, String name) {

        File direct = new File(Environment.getExternalStorageDirectory()
                + "/Newsline");

        // mkdirs creates the folder along with any missing parent folders.
        if (!direct.exists()) {
            direct.mkdirs();
        }
        DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        Uri downloadUri = Uri.parse(uRl);
        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false)
                .setTitle("Newsline")
                .setDescription("Newsline Downloading")
                .setDestinationInExternalPublicDir(
                        "/Newsline", name + ".jpg");

        // enqueue returns at once. The system download manager then runs the download and shows
        // its progress.
        mgr.enqueue(request);

    }

    /**
     * Returns the stored login id, or an empty string when none is stored; callers treat the empty
     * string as logged out.
     */
    private String getLoginUserIDPreferences() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        return sp.getString(Datas.PREF_user_id, "");
    }

    /**
     * Must run before the adapter is used, because it sets post_pager and replaces adaptor.
     */
    public void findViewByIds() {

        post_pager = (AutoNotifyViewPager) findViewById(R.id.post_pager);

        adaptor = new ImageAdapter(getApplicationContext());


    }

    /**
     * Rebuilds the comment rows from a JSON array string. Old rows are cleared first, so repeated
     * calls never stack duplicates.
     */
    private void setCommentList(final LinearLayout linearListOffComments, LinearLayout llCommentTitle, String commentListString) {

        linearListOffComments.removeAllViews();

        try {
            // Text that is not a JSON array jumps to the outer catch. The list then stays empty
            // and the title keeps its previous visibility.
            JSONArray commentList = new JSONArray(commentListString);

            llCommentTitle.setVisibility(View.VISIBLE);


            // An empty array hides the comment title; a non-empty one keeps it visible, as set
            // just above.
            if (commentList.length() > 0) {

                for (int i = 0; i < commentList.length(); i++) {
                    try {

                        // Each row needs name, content and date. A row missing any of them is
                        // skipped and the loop continues with the next.
                        JSONObject jsonObject = commentList.getJSONObject(i);
                        String commentuser = jsonObject.getString("name"),
                                comment = jsonObject.getString("content"),
                                date = jsonObject.getString("date");

                        // Inflated with no parent, so the layout attributes on the row's root in
                        // the XML are not applied.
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
        }

    }

    /**
     * Sends a like request without waiting on the result. An error shows the server-down toast,
     * and a success only logs the response.
     */
    public void sendAsyncdataaddlikes(String txturl) {
        // The Handler is created on the calling thread, which is the UI thread for the click
        // listeners, so its messages run there and may show toasts.
        Handler h = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case HttpConnection.DID_ERROR:
                        Exception e = (Exception) msg.obj;
                        e.printStackTrace();

                        Toast.makeText(getApplicationContext(),
                                getString(R.string.toast_server_down),
                                Toast.LENGTH_LONG).show();

                        break;

                    case HttpConnection.DID_SUCCEED:
                        String response = (String) msg.obj;

                        Log.e("RES_likescount......", response + "...");

                        break;
                }
            }
        };
        new HttpConnection(h).get(txturl);

    }

    /**
     * Posts a comment. When the response has a success flag of "1", it clears the input, stores
     * the returned comment array for post_id and redraws the list from that array.
     */
    public void sendComment(final LinearLayout linearListOffComments
            , final LinearLayout llCommentTitle, String txturl, final String post_id) {
        Handler h = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // DID_START opens the Sending dialog, which cannot be dismissed by touching
                    // outside it; the error and success branches cancel it.
                    case HttpConnection.DID_START:
                        dialog = new ProgressDialog(Detail_view.this, ProgressDialog.THEME_HOLO_LIGHT);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setIndeterminate(true);
                        dialog.setMessage("Sending...");
                        dialog.show();
                        break;

                    case HttpConnection.DID_ERROR:
                        Exception e = (Exception) msg.obj;
                        e.printStackTrace();
                        Log.e("EXCEtpion", "" + e);
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.toast_server_down),
                                Toast.LENGTH_LONG).show();

                        dialog.cancel();

                        break;

                    case HttpConnection.DID_SUCCEED:
                        String response = (String) msg.obj;

                        Log.e("RES_sendAsyncdataReg", response + "...");
                        dialog.cancel();

                        try {
                            JSONObject jobj = new JSONObject(response);
                            Log.d("Comment response", jobj.toString() + " \n");

                            // A response with no success key throws and ends in the catch, which
                            // shows the network-error toast. On success, the comment field is
                            // found through the parent of the comment list, so it must sit inside
                            // that parent for the lookup to work.
                            if (jobj.getString("success").equalsIgnoreCase("1")) {

                                ((TextView) ((View) linearListOffComments.getParent()).findViewById(R.id.txt_comment)).setText("");
                                JSONArray commentList = jobj.getJSONArray("data");
                                // The server's array replaces the stored comments for this post,
                                // and the same string then redraws the visible list.
                                db.addComment(commentList.toString(), post_id);
                                setCommentList(linearListOffComments, llCommentTitle, commentList.toString());

                                Toast.makeText(getApplicationContext(), "Comment Posted Successfully", Toast.LENGTH_LONG).show();


                            } else {
                                Toast.makeText(getApplicationContext(), "Unable to post commect", Toast.LENGTH_LONG).show();

                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Newtwork Error", Toast.LENGTH_LONG).show();
                        }


                        break;
                }
            }
        };
        new HttpConnection(h).get(txturl);

    }


}
