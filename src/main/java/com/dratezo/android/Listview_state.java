/*
 * Shows the posts of one category in a paged, pull-to-refresh list that stays usable offline. Each
 * server page is fetched through HttpConnection and its posts are written into MyDatabase. The
 * visible list is then rebuilt from the database rows, not from the parsed JSON. One list,
 * array_get_message, is shared by the activity, the adapter and the detail screen. A null entry at
 * its end stands for the loading footer. The isLoading flag in the adapter keeps scroll-triggered
 * page loads and pull-to-refresh from running at the same time.
 */
package com.dratezo.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import comman.Datas;
import comman.Method;

import connections.HttpConnection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that the launching Intent must start with extras; TITLE, SLUG and CAT_ID are read from
 * them here and again in every load path, so a missing bundle fails at the first getExtras() call.
 */
public class Listview_state extends Activity implements SwipeRefreshLayout.OnRefreshListener {


    LinearLayoutManager linearLayoutManager;
    SharedPreferences sp;
    RecyclerView recyclerView;
    Cursor c;
    TextView txt_no_data;
    SampleAdapter sampleAdapter;
    MyDatabase db;
    /**
     * Backs the adapter directly. Real posts are followed by at most one null footer entry while a
     * request runs; fillCatData and the response handler are the only places that remove that
     * footer.
     */
    ArrayList<get_message> array_get_message = new ArrayList<get_message>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Comes from the response's "pages" field and is set to 0 when that field is absent, which
     * stops further paging because 0 is never greater than currentPageLoaded.
     */
    private int totalPageCount = 1;
    /**
     * Page number used in the next URL. It is incremented before a next-page request and
     * decremented again if that request fails.
     */
    private int currentPageLoaded = 1;
    /**
     * Row offset handed to retrievePostsByCatId, so an appending fillCatData reads only rows past
     * those already shown.
     */
    private int loadFrom = 0;
    private boolean isRefeshingORLoading = false;

    public AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_state);
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Show Action Bar
        ActionBar mActionBar = getActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        mActionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar_new, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText(Html.fromHtml(getIntent().getExtras().getString("TITLE")));

        ImageView img_menu = (ImageView) mCustomView.findViewById(R.id.img_menu);
        img_menu.setImageResource(R.drawable.left);
        img_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mActionBar.setCustomView(mCustomView);
        // Widening the inflated custom view to MATCH_PARENT lets the title bar span the whole
        // action bar, since inflating with a null parent leaves it at its own wrapped size.
        View v = mActionBar.getCustomView();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        v.setLayoutParams(lp);

        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        txt_no_data = (TextView) findViewById(R.id.txt_no_data);

        db = new MyDatabase(getApplicationContext());

        recyclerView = (RecyclerView) findViewById(R.id.lv_sliding_tab);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built only after recyclerView and linearLayoutManager are assigned,
        // because its constructor adds a scroll listener to recyclerView that reads
        // linearLayoutManager.
        sampleAdapter = new SampleAdapter(getApplicationContext());
        sampleAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with pages = 3, scrolling requests page 2 and then page 3. After
                // that, currentPageLoaded equals totalPageCount and no further request is made.
                if (totalPageCount > currentPageLoaded) {
                    currentPageLoaded++;
                    // Taken before getAsyncdataPostWithPaging appends the footer, so it equals the
                    // number of posts shown. With 10 posts, loadFrom is 10 and the footer sits at
                    // index 10.
                    loadFrom = array_get_message.size();
                    Log.e("Paging ", "call");
                    getAsyncdataPostWithPaging(Datas.url_post + getIntent().getExtras().getString("SLUG") + "&page=" + currentPageLoaded, false);
                    // The flag is raised right after the asynchronous request starts. Further
                    // scroll events are ignored until fillCatData or an error path calls
                    // setLoaded.
                    sampleAdapter.setLoadding();
                }
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView.setAdapter(sampleAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Online, cached rows for the category are shown first. Page 1 is then fetched with
        // clearOld true, so its result replaces both the cache and the list.
        if (Method.isNetworkAvaliable(getApplicationContext())) {
            fillCatData(getIntent().getExtras().getString("CAT_ID"), true);
            getAsyncdataPostWithPaging(Datas.url_post + getIntent().getExtras().getString("SLUG") + "&page=" + currentPageLoaded, true);
            sampleAdapter.setLoadding();
        } else {
            // Offline, only the rows already stored for the category are shown, and no footer is
            // added.
            fillCatData(getIntent().getExtras().getString("CAT_ID"), true);
        }

        sampleAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The detail screen gets the same list instance through a static field plus the
                // tapped position as a string extra, so it sees exactly the rows shown here.
                Datas.temp_array_list_new = array_get_message;
                Log.e("POST ID///", array_get_message.get(position).post_id + "...");
                Intent i = new Intent(getApplicationContext(), Listdetail.class);
                i.putExtra("POS", "" + position);
                Listview_state.this.startActivity(i);

            }
        });
    }

    @Override
    public void onRefresh() {
        if (Method.isNetworkAvaliable(getApplicationContext())) {
            // A pull-to-refresh while a request is running only stops the spinner.
            if (sampleAdapter.isLoading()) {
                swipeRefreshLayout.setRefreshing(false);
            } else {
                // Refresh restarts paging at page 1 with offset 0, so the response rebuilds the
                // list from the first stored row.
                currentPageLoaded = 1;
                loadFrom = 0;
                getAsyncdataPostWithPaging(Datas.url_post + getIntent().getExtras().getString("SLUG") + "&page=" + currentPageLoaded, true);
                sampleAdapter.setLoadding();
            }

        } else {
            // Offline refresh reloads the cached rows. fillCatData also stops the spinner and
            // clears the loading flag.
            currentPageLoaded = 1;
            loadFrom = 0;
            fillCatData(getIntent().getExtras().getString("CAT_ID"), true);
        }
    }

    /**
     * Requests one page and, on success, stores its posts and redisplays the category. clearOld
     * true means page 1 replaces the cached rows and the list; false means the page is appended
     * after the rows already shown.
     */
    public void getAsyncdataPostWithPaging(String txturl, final boolean clearOld) {

        // Asks the server to include the featured-video custom field, which the success branch
        // reads to set isvideo and videourl.
        String url = txturl + "&custom_fields=_mp_featured_video";
        // Appends the null footer that getItemViewType shows as a progress row. Every outcome
        // removes it again: the error and JSON-failure branches remove the last element, and
        // fillCatData either removes it or clears the whole list.
        array_get_message.add(null);
        try {
            sampleAdapter.notifyItemInserted(array_get_message.size() - 1);
        } catch (Exception e) {

        }

        // Created on the calling thread, the UI thread for all callers here, so handleMessage runs
        // there and may touch views. Message codes other than the two handled cases do nothing.
        Handler h = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Request failed: msg.obj is the Exception. The footer is removed, the spinner
                    // stopped and paging re-enabled without changing the list otherwise; a failed
                    // next page is asked for again.
                    case HttpConnection.DID_ERROR:
                        // Removes the last element, which is expected to be the footer appended
                        // above.
                        array_get_message.remove(array_get_message.size() - 1);
                        sampleAdapter.notifyItemRemoved(array_get_message.size());
                        sampleAdapter.notifyDataSetChanged();
                        sampleAdapter.setLoaded();
                        swipeRefreshLayout.setRefreshing(false);
                        if (!clearOld) {
                            // With pages 1 and 2 shown, a failed page 3 puts currentPageLoaded
                            // back to 2. The next onLoadMore therefore builds &page=3 again.
                            currentPageLoaded--;
                        }
                        Exception e8 = (Exception) msg.obj;
                        e8.printStackTrace();
                        Log.e("TESTTING e8 ", "Error " + e8.getLocalizedMessage());
                        break;
                    case HttpConnection.DID_SUCCEED:
                        // The pull-to-refresh spinner is stopped on every successful response,
                        // before parsing, so a later JSON failure does not need to stop it.
                        swipeRefreshLayout.setRefreshing(false);
                        Log.e("TESTTING ", "RES");
                        String response = (String) msg.obj;
                        try {
                            JSONObject jobj = new JSONObject(response);
                            JSONObject j_cat_obj = null;
                            // The category object is optional. Without it, each post's cat_id
                            // stays null.
                            try {
                                j_cat_obj = jobj.getJSONObject("category");
                            } catch (Exception e11) {
                                Log.e("TESTTING e1 ", "Error " + e11.getLocalizedMessage());
                                e11.printStackTrace();
                            }
                            try {
                                // A missing or non-integer "pages" value sets the count to 0 and
                                // disables further scroll paging.
                                totalPageCount = jobj.getInt("pages");
                            } catch (Exception e2) {
                                totalPageCount = 0;
                                Log.e("TESTTING e2 ", "Error " + e2.getLocalizedMessage());
                                e2.printStackTrace();
                            }
                            // "posts" is required. If it is absent, a JSONException skips all
                            // storing and goes to the failure branch below.
                            JSONArray jarry = jobj.getJSONArray("posts");
                            Log.e("Paging..data", (jarry.length()) + "==>" + getIntent().getExtras().getString("CAT_ID"));
                            // Cached rows for the category are deleted only on a clearOld load
                            // that returned at least one post. An empty page 1 therefore keeps the
                            // old cache, and fillCatData shows it again.
                            if (jarry.length() > 0) {
                                if (clearOld) {
                                    if (getIntent().getExtras().getString("CAT_ID") != null) {
                                        db.clearPostWithId(getIntent().getExtras().getString("CAT_ID"));
                                    }
                                }
                            }
                            for (int i = 0; i < jarry.length(); i++) {
                                JSONObject j = jarry.getJSONObject(i);
                                get_message cc = new get_message();

                                // The category id stored with each post comes from the response,
                                // not from the CAT_ID extra used to read rows back.
                                if (j_cat_obj != null) {
                                    cc.cat_id = j_cat_obj.getString("id");
                                }

                                // The numeric id is kept as text, matching the string post_id
                                // column read in fillCatData.
                                cc.post_id = "" + j.getInt("id");
                                cc.slug = j.getString("slug");

                                cc.title = j.getString("title");
                                cc.date = j.getString("date");
                                cc.content = j.getString("content");
                                cc.url = j.getString("url");
                                //Comment
                                JSONArray jcomofobj = j.getJSONArray("comments");
                                // The comments array is stored as its raw JSON text for the detail
                                // screen to parse.
                                cc.comments = jcomofobj.toString();
                                //author
                                JSONObject jauthor = j.getJSONObject("author");
                                cc.author_name = jauthor.getString("name");
                                JSONObject images;
                                JSONObject full;
                                // The image is taken from the first attachment's images.full.url.
                                // If any step is missing, thumbnail_images.full.url is tried next.
                                // If both fail, the value is stored as "fail".
                                try {
                                    JSONArray thumbnail_images = j.getJSONArray("attachments");
                                    full = thumbnail_images.getJSONObject(0);
                                    images = full.getJSONObject("images");
                                    JSONObject fillimages = images.getJSONObject("full");
                                    cc.img_url = fillimages.getString("url");
                                    Log.e("JSON IMG URL...", cc.img_url + "..." + cc.post_id);
                                } catch (Exception e3) {
                                    Log.e("TESTTING e3 ", "Error " + e3.getLocalizedMessage());
                                    try {
                                        JSONObject thumbnail_images = j.getJSONObject("thumbnail_images");
                                        full = thumbnail_images.getJSONObject("full");
                                        cc.img_url = full.getString("url");
                                        Log.e("JSON IMG URL...", cc.img_url + "..." + cc.post_id);
                                    } catch (Exception e4) {
                                        cc.img_url = "fail";
                                        Log.e("TESTTING e4 ", "Error " + e4.getLocalizedMessage());
                                    }
                                }

                                // The post counts as a video only when custom_fields has a
                                // _mp_featured_video array. Its first entry becomes videourl; any
                                // missing piece gives isvideo "0" and an empty URL.
                                try {
                                    JSONObject videoObject;
                                    JSONArray videoArray;
                                    videoObject = j.getJSONObject("custom_fields");
                                    videoArray = videoObject.getJSONArray("_mp_featured_video");

                                    cc.isvideo = "1";
                                    cc.videourl = videoArray.getString(0);
                                } catch (Exception e5) {
                                    cc.isvideo = "0";
                                    cc.videourl = "";
                                    Log.e("TESTTING e5 ", "Error " + e5.getLocalizedMessage());
                                }
                                Log.d("TESTTING DATA ", cc.toString());
                                try {
                                    // A failed insert is logged and the loop moves on, so one bad
                                    // row does not drop the rest of the page.
                                    db.insertPost(cc.title, cc.date, cc.img_url, cc.content, cc.slug, cc.cat_id, cc.post_id, cc.author_name, cc.url, cc.comments, cc.isvideo, cc.videourl);
                                } catch (Exception e6) {
                                    e6.printStackTrace();
                                    Log.e("TESTTING e6 ", "Error " + e6.getLocalizedMessage());
                                }

                            }

                            // The displayed rows are read back from the database. With clearOld
                            // true, the whole category is reread from offset 0; otherwise only
                            // rows from loadFrom on are appended.
                            fillCatData(getIntent().getExtras().getString("CAT_ID"), clearOld);
                            Log.e("TESTTING ", "fillCatDataMore");
                        } catch (JSONException e7) {
                            Log.e("TESTTING ", "" + e7.toString());
                            Log.e("TESTTING e7 ", "Error " + e7.getLocalizedMessage());
                            array_get_message.remove(array_get_message.size() - 1);
                            sampleAdapter.notifyItemRemoved(array_get_message.size());
                            sampleAdapter.notifyDataSetChanged();
                            sampleAdapter.setLoaded();
                            e7.printStackTrace();
                            if (!clearOld) {
                                currentPageLoaded--;
                            }
                        }
                        break;
                }
            }
        };
        new HttpConnection(h).get(url);
    }

    /**
     * Fills array_get_message from stored rows for cat_id. clearOld true empties the list and
     * resets the offset to 0. With false, the last element is removed, so that call must follow a
     * request that appended the footer.
     */
    public void fillCatData(String cat_id, boolean clearOld) {
        if (clearOld) {
            array_get_message.clear();
            loadFrom = 0;
        } else {
            array_get_message.remove(array_get_message.size() - 1);
            sampleAdapter.notifyItemRemoved(array_get_message.size());
        }
        // The cursor starts at loadFrom, passed as text. For example, loadFrom 10 returns rows
        // after the first ten already in the list.
        c = db.retrievePostsByCatId(cat_id, "" + loadFrom);
        Log.e("TESTTING CAT ", cat_id + "====" + loadFrom + " SIZE  " + array_get_message.size());
        // An empty cursor leaves the list as it is: empty after a clear, or the existing posts
        // without their footer.
        if (c.moveToFirst()) {
            do {
                get_message cc = new get_message();
                cc.title = c.getString(c
                        .getColumnIndex(Datas.TABLENAME_post_title));
                cc.date = c.getString(c
                        .getColumnIndex(Datas.TABLENAME_post_date));
                cc.img_url = c.getString(c
                        .getColumnIndex(Datas.TABLENAME_post_img_url));
                cc.post_id = c.getString(c
                        .getColumnIndex(Datas.TABLENAME_post_post_id));

                cc.content = c.getString(c
                        .getColumnIndex(Datas.TABLENAME_post_content));

                cc.slug = c.getString(c
                        .getColumnIndex(Datas.TABLENAME_post_slug));

                cc.cat_id = c.getString(c
                        .getColumnIndex(Datas.TABLENAME_post_cat_id));

                cc.author_name = c.getString(c
                        .getColumnIndex(Datas.TABLENAME_post_author_name));

                cc.url = c.getString(c
                        .getColumnIndex(Datas.TABLENAME_short_url));

                cc.comments = c.getString(c
                        .getColumnIndex(Datas.TABLENAME_post_comments));

                cc.isvideo = c.getString(c
                        .getColumnIndex(Datas.TABLENAME_post_isvideo));

                cc.videourl = c.getString(c
                        .getColumnIndex(Datas.TABLENAME_post_videourl));
                array_get_message.add(cc);
                Log.e("Paging ary size", "" + array_get_message.size());
            } while (c.moveToNext());
        }

        c.close();
        Log.e("TESTTING CAT A", cat_id + "====" + loadFrom + " SIZE  " + array_get_message.size());
        // A full refresh is used because this call may have removed the footer, cleared the list
        // and appended rows all at once.
        sampleAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        // Clearing the flag here lets scrolling request the next page, and lets onRefresh start a
        // new load.
        sampleAdapter.setLoaded();
    }

    /**
     * Plain row model, filled from JSON in the response handler and from cursor columns in
     * fillCatData. toString prints only some fields, for log output.
     */
    public class get_message {
        public String title;
        public String date;
        public String img_url;
        public String author_name;
        public String slug;
        public String author_img;
        public String cat_id;
        public String post_id;
        public String content;
        public String url;
        public String comments;
        public String isvideo;
        public String videourl;

        @Override
        public String toString() {
            return "get_message{" +
                    "title='" + title + '\'' +
                    ", date='" + date + '\'' +
                    ", img_url='" + img_url + '\'' +
                    ", slug='" + slug + '\'' +
                    ", cat_id='" + cat_id + '\'' +
                    ", post_id='" + post_id + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Renders the activity's array_get_message directly rather than a copy, so every change to
     * that list must be followed by a notify call here.
     */
    public class SampleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        public AdapterView.OnItemClickListener onItemClickListener;
        public AdapterView.OnItemLongClickListener itemLongClickListener;
        Context context;
        private OnLoadMoreListener mOnLoadMoreListener;
        private boolean isLoading = false;
        private int totalItemCount;
        private int lastVisibleItem;
        /**
         * Paging starts when the last visible position comes within 2 of the item count. For
         * example, with 20 items, a last visible position of 18 gives 20 <= 20 and triggers
         * onLoadMore.
         */
        private int visibleThreshold = 2;
        ArrayList<String> arrayList = new ArrayList<>();

        public SampleAdapter(Context context) {
            this.context = context;
            // The listener is attached to the activity's recyclerView field, not to a view passed
            // in, so that field must already be set when the adapter is built.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The count includes the footer entry when one is present.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // isLoading blocks repeated calls while one load is running. The callback sets
                    // it when it requests a page, and setLoaded clears it.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                    }
                }
            });
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }

        public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
            this.itemLongClickListener = listener;
        }

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the only thing that produces the loading row.
            return array_get_message.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return array_get_message == null ? 0 : array_get_message.size();
        }

        @SuppressLint("InflateParams")
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Only the two view types from getItemViewType reach here; any other value would
            // return a null holder.
            RecyclerView.ViewHolder viewHolder = null;
            View view;
            if (i == VIEW_TYPE_ITEM) {
                view = LayoutInflater.from(Listview_state.this).inflate(R.layout.final_row_post, viewGroup, false);
                viewHolder = new UserViewHolder(view, sampleAdapter);
            } else if (i == VIEW_TYPE_LOADING) {
                view = LayoutInflater.from(Listview_state.this).inflate(R.layout.layout_loading_item, viewGroup, false);
                viewHolder = new LoadingViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof UserViewHolder) {
                final UserViewHolder userViewHolder = (UserViewHolder) viewHolder;

                // Row 0 uses the large layout and every other row the small one. Because holders
                // are recycled, both visibility states are set on every bind.
                if (i != 0) {
                    userViewHolder.big_layout.setVisibility(View.GONE);
                    userViewHolder.small_layout.setVisibility(View.VISIBLE);
                } else {
                    userViewHolder.big_layout.setVisibility(View.VISIBLE);
                    userViewHolder.small_layout.setVisibility(View.GONE);
                }
                // An isvideo value of "1" shows the large badge on row 0 and the small badge on
                // other rows. A null or any other value hides both badges.
                if (array_get_message.get(i).isvideo != null) {
                    if (array_get_message.get(i).isvideo.equalsIgnoreCase("1") && i == 0) {
                        userViewHolder.videoImageBig.setVisibility(View.VISIBLE);
                    } else if (array_get_message.get(i).isvideo.equalsIgnoreCase("1")) {
                        userViewHolder.videoImage.setVisibility(View.VISIBLE);
                    } else {
                        userViewHolder.videoImage.setVisibility(View.GONE);
                        userViewHolder.videoImageBig.setVisibility(View.GONE);
                    }
                } else {
                    userViewHolder.videoImage.setVisibility(View.GONE);
                    userViewHolder.videoImageBig.setVisibility(View.GONE);
                }

                // Both the large and the small views are filled on each bind, whichever layout is
                // visible, so a recycled holder can switch layouts without stale text.
                userViewHolder.txt_title.setText(Html.fromHtml(array_get_message.get(i).title));
                userViewHolder.txt_des.setText(Html.fromHtml(array_get_message.get(i).content));
                userViewHolder.txt_author_name_big.setText(array_get_message.get(i).author_name);
                try {
                    // Placeholder and error drawables cover slow or failed loads. If building the
                    // request itself throws, the catch loads the placeholder resource instead.
                    Picasso.with(context).load(array_get_message.get(i).img_url).placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(userViewHolder.img_logo);
                } catch (Exception e) {
                    Picasso.with(context).load(R.drawable.image_place_holder).into(userViewHolder.img_logo);
                }


                userViewHolder.txt_title_small.setText(Html.fromHtml(array_get_message.get(i).title));
                userViewHolder.txt_des_small.setText(Html.fromHtml(array_get_message.get(i).content));
                userViewHolder.txt_author_name_small.setText(array_get_message.get(i).author_name);
                try {
                    Picasso.with(context).load(array_get_message.get(i).img_url).placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(userViewHolder.img_logo_small);
                } catch (Exception e) {
                    Picasso.with(context).load(R.drawable.image_place_holder).into(userViewHolder.img_logo_small);
                }
            } else if (viewHolder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }

        }

        /**
         * Lowered by fillCatData and the failure branches. It is read by the scroll listener and
         * by onRefresh.
         */
        public void setLoaded() {
            isLoading = false;
        }

        public void setLoadding() {
            isLoading = true;
        }

        /**
         * Returns true while a load is in progress.
         */
        public boolean isLoading() {
            return isLoading;
        }

        /**
         * Reports the click with a null parent and the holder's current adapter position.
         * onItemClickListener must have been set, as onCreate does.
         */
        private void setItemClick(UserViewHolder viewHolder) {
            onItemClickListener.onItemClick(null, viewHolder.itemView, viewHolder.getAdapterPosition(), viewHolder.getItemId());
        }

        /**
         * Holder for the null footer entry; its progress bar is made indeterminate on bind.
         */
        class LoadingViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public LoadingViewHolder(View view) {
                super(view);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
            }

        }

        /**
         * Holds both the large and the small sub-layouts of one row, and passes clicks to the
         * adapter so that positions come from the adapter.
         */
        class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView txt_des, txt_title;
            ImageView img_author_img_big, img_logo;
            TextView txt_author_name_big;

            RelativeLayout big_layout, small_layout;
            ImageView img_logo_small, img_author_img_small;
            TextView txt_author_name_small, txt_title_small, txt_des_small;
            ImageView videoImage, videoImageBig;
            SampleAdapter sampleAdapter;

            public UserViewHolder(View itemView, SampleAdapter sampleAdapter) {
                super(itemView);
                txt_des = (TextView) itemView.findViewById(R.id.txt_des);
                txt_title = (TextView) itemView.findViewById(R.id.txt_title);
                img_logo = (ImageView) itemView.findViewById(R.id.img_logo);
                txt_author_name_big = (TextView) itemView.findViewById(R.id.txt_author_name_big);
                img_author_img_big = (ImageView) itemView.findViewById(R.id.img_author_img_big);

                txt_des_small = (TextView) itemView.findViewById(R.id.txt_des_small);
                txt_title_small = (TextView) itemView.findViewById(R.id.txt_title_small);
                txt_author_name_small = (TextView) itemView.findViewById(R.id.txt_author_name_small);
                img_author_img_small = (ImageView) itemView.findViewById(R.id.img_author_img_small);
                img_logo_small = (ImageView) itemView.findViewById(R.id.img_logo_small);
                big_layout = (RelativeLayout) itemView.findViewById(R.id.big_layout);
                small_layout = (RelativeLayout) itemView.findViewById(R.id.small_layout);

                videoImageBig = (ImageView) itemView.findViewById(R.id.videoImageBig);
                videoImage = (ImageView) itemView.findViewById(R.id.videoImage);
                this.sampleAdapter = sampleAdapter;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                sampleAdapter.setItemClick(this);
            }
        }
    }

}
