/*
 * Shows a paged list of posts in a RecyclerView. The rows come from a local database, which is
 * refreshed from a JSON web feed. On creation the fragment shows the cached rows for its category
 * and, when online, also requests page one; each successful response is parsed, written to the
 * database, and the list is then rebuilt from the database by fillCatData. Scrolling near the end
 * asks for the next page while pages remain, and a swipe refresh starts again from page one. The
 * fragment and adapter share array_get_message, where a null element is the loading row, and the
 * adapter's isLoading flag gates new requests until setLoaded is called after each request
 * settles.
 */
package com.dratezo.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import comman.Datas;
import comman.Method;

import connections.HttpConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sample_fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    SampleAdapter sampleAdapter;
    LinearLayoutManager linearLayoutManager;
    View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Database helper that every parsed post is written to and every displayed row is read back
     * from.
     */
    MyDatabase db;
    Cursor c;
    SharedPreferences sp;
    /**
     * Holds the rows in display order and is shared with both adapters. On an item click this same
     * list object is handed to Detail_view through Datas.temp_array_list.
     */
    ArrayList<get_message> array_get_message = new ArrayList<get_message>();
    /**
     * Taken from the "pages" field of the latest response. It starts at 1, so no next page is
     * requested before a response arrives, and it is set to 0 when the field is missing, which
     * stops paging.
     */
    private int totalPageCount = 1;
    /**
     * The page most recently requested. It is rolled back by one when a next-page request fails,
     * so the same page is requested again on the next scroll.
     */
    private int currentPageLoaded = 1;
    /**
     * Set to the number of rows already shown before a next page is requested. It is passed to
     * retrievePostsByCatId so the rows read back are appended after those on screen; a reset or
     * clear puts it back to 0.
     */
    private int loadFrom = 0;

    /**
     * Packs the tab position, slug and category id into the arguments as strings; a null slug or
     * id becomes the text "null" through string concatenation. A position of "0" later selects the
     * recent-posts feed instead of the slug-based category feed.
     */
    public static Sample_fragment newInstance(int postion, String slug, String cat_id) {
        Bundle bundle = new Bundle();
        bundle.putString("POS", "" + postion);
        bundle.putString("SLUG", "" + slug);
        bundle.putString("CAT_ID", "" + cat_id);
        Sample_fragment fragment = new Sample_fragment();
        fragment.setArguments(bundle);

        return fragment;

    }

    /**
     * Builds the list and wires the paging and click callbacks, then loads the data. The
     * SampleAdapter constructor registers a scroll listener on recyclerView and reads
     * linearLayoutManager, so both must be assigned before it is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sample_fragment_1, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.lv_sliding_tab);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        db = new MyDatabase(getActivity().getApplicationContext());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        sampleAdapter = new SampleAdapter(getActivity());
        // Called by the adapter's scroll listener when the last visible row is near the end and no
        // load is flagged.
        sampleAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only requests while pages remain: with pages = 3 and page 1 loaded, it requests
                // page 2, and once currentPageLoaded reaches 3 it stops.
                if (totalPageCount > currentPageLoaded) {
                    // Captured before getAsyncdataPostWithPaging appends the null loading row, so
                    // the offset counts real rows only.
                    loadFrom = array_get_message.size();
                    currentPageLoaded = currentPageLoaded + 1;
                    Log.e("Paging ", "call");
                    if (getArguments().getString("POS").equals("0")) {
                        // Position 0 reads the recent-posts feed and stores its posts under the
                        // fixed key "2525"; the other positions use the slug feed and their own
                        // category id.
                        getAsyncdataPostWithPaging(Datas.url_recent + "page=" + currentPageLoaded, "2525", false);
                    } else {
                        getAsyncdataPostWithPaging(Datas.url_post + getArguments().getString("SLUG") + "&page=" + currentPageLoaded, getArguments().getString("CAT_ID"), false);
                    }
                    // The request returns before its Handler runs, since the Handler delivers on
                    // this thread's queue, so the flag is set before any response can clear it.
                    sampleAdapter.setLoadding();
                }
            }
        });
        recyclerView.setAdapter(sampleAdapter);

        // The position passed on is the adapter position, which matches the index in the shared
        // list handed over just before.
        sampleAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Datas.temp_array_list = array_get_message;
                Intent i = new Intent(getActivity().getApplicationContext(), Detail_view.class);
                i.putExtra("POS", "" + position);
                startActivity(i);
            }
        });

        // Online, the cached rows are shown at once, and then page one is requested with clearOld
        // true so that its result replaces them. Offline, only the cached rows are shown.
        if (Method.isNetworkAvaliable(getActivity().getApplicationContext())) {
            if (getArguments().getString("POS").equals("0")) {
                fillCatData("2525", true);
            } else {
                fillCatData(getArguments().getString("CAT_ID"), true);
            }
            if (getArguments().getString("POS").equals("0")) {
                getAsyncdataPostWithPaging(Datas.url_recent + "page=" + currentPageLoaded, "2525", true);
            } else {
                getAsyncdataPostWithPaging(Datas.url_post + getArguments().getString("SLUG") + "&page=" + currentPageLoaded, getArguments().getString("CAT_ID"), true);
            }
            sampleAdapter.setLoadding();
        } else {
            if (getArguments().getString("POS").equals("0")) {
                fillCatData("2525", true);
            } else {
                fillCatData(getArguments().getString("CAT_ID"), true);
            }
        }

        return rootView;
    }


    /**
     * Swipe-to-refresh handler. Online, it restarts paging from page one and replaces the list
     * with the response; offline, it reloads only the cached rows, and fillCatData then stops the
     * spinner.
     */
    public void onRefresh() {
        if (Method.isNetworkAvaliable(getActivity().getApplicationContext())) {
            // While a load is in progress, the refresh gesture only stops the spinner and starts
            // nothing new.
            if (sampleAdapter.isLoading()) {
                swipeRefreshLayout.setRefreshing(false);
            } else {
                // Page and offset are reset so that onLoadMore counts from page one again after
                // the replacing response.
                currentPageLoaded = 1;
                loadFrom = 0;
                if (getArguments().getString("POS").equals("0")) {
                    getAsyncdataPostWithPaging(Datas.url_recent + "page=" + currentPageLoaded, "2525", true);
                } else {
                    getAsyncdataPostWithPaging(Datas.url_post + getArguments().getString("SLUG") + "&page=" + currentPageLoaded, getArguments().getString("CAT_ID"), true);
                }
                sampleAdapter.setLoadding();
            }

        } else {
            // Resetting here keeps paging consistent with the freshly reloaded cache when the
            // network returns.
            currentPageLoaded = 1;
            loadFrom = 0;
            if (getArguments().getString("POS").equals("0")) {
                fillCatData("2525", true);
            } else {
                fillCatData(getArguments().getString("CAT_ID"), true);
            }

        }
    }


    /**
     * Appends a loading row, starts a GET request and handles its result on the Handler. With
     * clearOld true the result replaces the list and the cached posts for catid; with clearOld
     * false it is appended as the next page. In each shown outcome the loading row is removed and
     * the adapter is marked loaded.
     */
    public void getAsyncdataPostWithPaging(String txturl, final String catid, final boolean clearOld) {
        // The custom field is requested so that each post can carry a featured video URL, which is
        // parsed further down.
        String url = txturl + "&custom_fields=_mp_featured_video";
        Log.d("Parsing  TESTING ", "" + url);
        // a null entry is shown as the loading row
        array_get_message.add(null);
        try {
            sampleAdapter.notifyItemInserted(array_get_message.size() - 1);
        } catch (Exception e) {
            Log.e("Error ", e.getLocalizedMessage());
        }
        // A Handler built without a Looper binds to the calling thread's Looper, so handleMessage
        // runs on that thread along with all the list and adapter changes below.
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HttpConnection.DID_ERROR:
                        // On a failed request the trailing loading row is dropped, the spinner
                        // stopped and paging unblocked. The rows already shown stay as they are,
                        // and a failed next page is asked for again.
                        array_get_message.remove(array_get_message.size() - 1);
                        // After the removal the size equals the index that was removed: with 11
                        // entries, index 10 goes and item 10 is reported removed.
                        sampleAdapter.notifyItemRemoved(array_get_message.size());
                        sampleAdapter.notifyDataSetChanged();
                        sampleAdapter.setLoaded();
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed first-page or refresh request leaves the page at 1; only a
                        // failed next page is rolled back.
                        if (!clearOld) {
                            currentPageLoaded = currentPageLoaded - 1;
                        }
                        Exception ex = (Exception) msg.obj;
                        ex.printStackTrace();
                        Log.d("Parsing ", " Error " + ex.getLocalizedMessage());
                        break;
                    case HttpConnection.DID_SUCCEED:
                        swipeRefreshLayout.setRefreshing(false);
                        String data = (String) msg.obj;
                        try {
                            JSONObject jobj = new JSONObject(data);
                            // The category object is optional; when it is absent, the parsed
                            // cat_id stays unset, while the database row is still stored under the
                            // catid argument.
                            JSONObject j_cat_obj = null;
                            try {
                                j_cat_obj = jobj.getJSONObject("category");
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                            try {
                                // Missing "pages" sets the count to 0, so onLoadMore's check fails
                                // and no further pages are requested.
                                totalPageCount = jobj.getInt("pages");
                            } catch (Exception ee) {
                                totalPageCount = 0;
                                ee.printStackTrace();
                            }
                            // Getting JSON Array from the response
                            JSONArray json = jobj.getJSONArray("posts");
                            // The cached posts for the category are cleared only on a first-page
                            // or refresh load that actually returned posts, so an empty response
                            // keeps the old cache.
                            if (json != null) {
                                if (json.length() > 0) {
                                    if (clearOld) {
                                        if (catid != null) {
                                            db.clearPostWithId(catid);
                                        }
                                    }

                                }

                            }

                            Log.e("URL  TESTING SIZE POST ", "" + json.length() + "  ");
                            Log.e("URL  TESTING SIZE PAGE ", "" + totalPageCount + "  ");
                            // Any required field missing from a post makes getString throw, which
                            // sends the whole response to the JSONException branch. Posts inserted
                            // before that point stay in the database.
                            for (int i = 0; i < json.length(); i++) {
                                JSONObject j = json.getJSONObject(i);
                                get_message cc = new get_message();
                                if (j_cat_obj != null) {
                                    cc.cat_id = j_cat_obj.getString("id");
                                }
                                cc.post_id = j.getString("id");
                                cc.slug = j.getString("slug");
                                cc.title = j.getString("title");
                                cc.date = j.getString("date");
                                cc.content = j.getString("content");
                                cc.url = j.getString("url");
                                cc.comments = j.getJSONArray("comments").toString();
                                JSONObject jauthor = j.getJSONObject("author");
                                cc.author_name = jauthor.getString("name");
                                // The image comes from the first attachment's "full" image;
                                // failing that, from thumbnail_images.full; and failing both, it
                                // is set to the text "fail".
                                try {
                                    JSONArray thumbnail_images = j.getJSONArray("attachments");
                                    JSONObject full = thumbnail_images.getJSONObject(0);
                                    JSONObject images = full.getJSONObject("images");
                                    JSONObject fillimages = images.getJSONObject("full");
                                    cc.img_url = fillimages.getString("url");
                                    Log.e("JSON IMG URL...", cc.img_url + "..." + cc.post_id);
                                } catch (Exception ee) {
                                    try {
                                        JSONObject thumbnail_images = j.getJSONObject("thumbnail_images");
                                        JSONObject full = thumbnail_images.getJSONObject("full");

                                        cc.img_url = full.getString("url");
                                        Log.e("JSON IMG URL...", cc.img_url + "..." + cc.post_id);
                                    } catch (Exception e2) {
                                        cc.img_url = "fail";
                                    }
                                }
                                // A post counts as a video only when custom_fields holds the
                                // _mp_featured_video array, whose first entry becomes the video
                                // URL; otherwise the flag is "0" and the URL empty.
                                try {
                                    JSONObject videoObject = j.getJSONObject("custom_fields");
                                    JSONArray videoArray = videoObject.getJSONArray("_mp_featured_video");
                                    cc.isvideo = "1";
                                    cc.videourl = videoArray.getString(0);
                                } catch (Exception excepEF) {
                                    cc.isvideo = "0";
                                    cc.videourl = "";
                                }
                                // A failed insert is logged and skipped, so one bad post does not
                                // stop the rest of the page.
                                try {
                                    db.insertPost(cc.title, cc.date, cc.img_url, cc.content, cc.slug, catid, cc.post_id, cc.author_name, cc.url, cc.comments, cc.isvideo, cc.videourl);
                                } catch (Exception e) {
                                    Log.e("ERRORRRRR>>>in insert", e.toString() + "..." + cc.post_id + "..." + Html.fromHtml(cc.slug));
                                    e.printStackTrace();
                                }
                            }
                            // The list is rebuilt from the database rather than from the parsed
                            // objects; on appends, fillCatData also removes the loading row and
                            // clears the loading flag.
                            fillCatData(catid, clearOld);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            array_get_message.remove(array_get_message.size() - 1);
                            sampleAdapter.notifyItemRemoved(array_get_message.size());
                            sampleAdapter.notifyDataSetChanged();
                            sampleAdapter.setLoaded();
                            if (!clearOld) {
                                currentPageLoaded = currentPageLoaded - 1;
                            }
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
        // Starts the request; its DID_ERROR or DID_SUCCEED message is handled by the Handler
        // above.
        new HttpConnection(mHandler).get(url);
    }


    /**
     * Reads the category's cached posts into the shared list and ends the loading state. With
     * clearOld true it replaces the whole list, loading row included, reading from offset 0. With
     * clearOld false it expects the last entry to be the loading row, removes it, and appends rows
     * read from loadFrom.
     */
    public void fillCatData(final String cat_id, boolean clearOld) {
        if (clearOld) {
            array_get_message.clear();
            sampleAdapter.notifyDataSetChanged();
            loadFrom = 0;
        } else {
            // drop the loading row before appending the next page
            array_get_message.remove(array_get_message.size() - 1);
            sampleAdapter.notifyItemRemoved(array_get_message.size());
        }
        // The offset is passed as text; on a clear it is 0, and on a next page it is the count of
        // rows shown before the request.
        c = db.retrievePostsByCatId(cat_id, loadFrom + "");
        // An empty cursor adds nothing, but the notify, spinner stop and setLoaded below still
        // run.
        if (c.moveToFirst()) {
            do {
                get_message cc = new get_message();
                cc.title = c.getString(c.getColumnIndex(Datas.TABLENAME_post_title));
                cc.date = c.getString(c.getColumnIndex(Datas.TABLENAME_post_date));
                cc.img_url = c.getString(c.getColumnIndex(Datas.TABLENAME_post_img_url));
                cc.post_id = c.getString(c.getColumnIndex(Datas.TABLENAME_post_post_id));
                cc.content = c.getString(c.getColumnIndex(Datas.TABLENAME_post_content));
                cc.slug = c.getString(c.getColumnIndex(Datas.TABLENAME_post_slug));
                cc.cat_id = c.getString(c.getColumnIndex(Datas.TABLENAME_post_cat_id));
                cc.author_name = c.getString(c.getColumnIndex(Datas.TABLENAME_post_author_name));
                cc.url = c.getString(c.getColumnIndex(Datas.TABLENAME_short_url));
                cc.comments = c.getString(c.getColumnIndex(Datas.TABLENAME_post_comments));
                cc.isvideo = c.getString(c.getColumnIndex(Datas.TABLENAME_post_isvideo));
                cc.videourl = c.getString(c.getColumnIndex(Datas.TABLENAME_post_videourl));
                array_get_message.add(cc);
                Log.d("comments fill", "Load" + cc.comments);
            } while (c.moveToNext());
        }
        // Closed here because every row has been copied into plain objects.
        c.close();
        sampleAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        // Clears the gate set by setLoadding, letting the scroll listener request again.
        sampleAdapter.setLoaded();
    }

    /**
     * Plain record for one post, filled from either the JSON feed or a database row; every field
     * is a String, and isvideo holds "1" or "0".
     */
    public static class get_message {
        public String cat_id, post_id;
        public String slug;
        public String date;
        public String title;
        public String txt_1;
        public String content;
        public String img_url;
        public String author_img;
        public String author_name;
        public String url;
        public String comments;
        public String isvideo;
        public String videourl;
    }

    /**
     * List-view adapter over the same shared list. Row 0 uses the big layout and every other row
     * the small one; views are recycled through a ViewHolder stored as the row's tag.
     */
    final class ListAdaptor extends BaseAdapter {
        private final List<String> urls = new ArrayList<String>();
        private final Context context;

        public ListAdaptor(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return array_get_message.size();
        }

        @Override
        public String getItem(int position) {

            // Returns the category id of the row rather than the row itself.
            return array_get_message.get(position).cat_id;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates the row and finds its views only when there is no recycled view; otherwise it
         * reuses the holder stored in the tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.final_row_post, parent, false);
                holder = new ViewHolder();
                holder.txt_des = (TextView) convertView.findViewById(R.id.txt_des);
                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
                holder.txt_author_name_big = (TextView) convertView.findViewById(R.id.txt_author_name_big);
                holder.img_author_img_big = (ImageView) convertView.findViewById(R.id.img_author_img_big);
                holder.txt_des_small = (TextView) convertView.findViewById(R.id.txt_des_small);
                holder.txt_title_small = (TextView) convertView.findViewById(R.id.txt_title_small);
                holder.txt_author_name_small = (TextView) convertView.findViewById(R.id.txt_author_name_small);
                holder.img_author_img_small = (ImageView) convertView.findViewById(R.id.img_author_img_small);
                holder.img_logo_small = (ImageView) convertView.findViewById(R.id.img_logo_small);
                holder.big_layout = (RelativeLayout) convertView.findViewById(R.id.big_layout);
                holder.small_layout = (RelativeLayout) convertView.findViewById(R.id.small_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position != 0) {
                holder.big_layout.setVisibility(View.GONE);
                holder.small_layout.setVisibility(View.VISIBLE);
            } else {
                holder.big_layout.setVisibility(View.VISIBLE);
                holder.small_layout.setVisibility(View.GONE);
            }

            holder.txt_title.setText(Html.fromHtml(array_get_message.get(position).title));
            holder.txt_des.setText(Html.fromHtml(array_get_message.get(position).content));
            holder.txt_author_name_big.setText(array_get_message.get(position).author_name);
            // If building the image request throws, the placeholder drawable is loaded instead; a
            // URL that loads but fails shows the same placeholder through error().
            try {
                Picasso.with(context)
                        .load(array_get_message.get(position).img_url)
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(holder.img_logo);
            } catch (Exception ee) {
                Picasso.with(context)
                        .load(R.drawable.image_place_holder)
                        .into(holder.img_logo);
            }

            holder.txt_title_small.setText(Html.fromHtml(array_get_message.get(position).title));
            holder.txt_des_small.setText(Html.fromHtml(array_get_message.get(position).content));
            holder.txt_author_name_small.setText(array_get_message.get(position).author_name);
            try {
                Picasso.with(context)
                        .load(array_get_message.get(position).img_url)
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(holder.img_logo_small);
            } catch (Exception ee) {
                Picasso.with(context)
                        .load(R.drawable.image_place_holder)
                        .into(holder.img_logo_small);
            }
            return convertView;
        }

        /**
         * Caches the lookups for both the big and the small variant of the row.
         */
        class ViewHolder {
            TextView txt_des;
            TextView txt_title;
            ImageView img_logo;
            TextView txt_author_name_big;
            ImageView img_author_img_big;
            TextView txt_des_small;
            TextView txt_title_small;
            TextView txt_author_name_small;
            ImageView img_author_img_small;
            ImageView img_logo_small;
            RelativeLayout big_layout, small_layout;
        }
    }

    /**
     * RecyclerView adapter over the shared list with two view types: posts and the null loading
     * row. It watches scrolling to trigger onLoadMore and forwards item clicks to an
     * AdapterView.OnItemClickListener.
     */
    public class SampleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public AdapterView.OnItemClickListener onItemClickListener;
        Context context;
        private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
        private OnLoadMoreListener mOnLoadMoreListener;
        /**
         * Refreshed on every scroll event for the load-more check.
         */
        private int lastVisibleItem, totalItemCount;
        /**
         * Set by setLoadding when a request starts and cleared by setLoaded when it settles; while
         * it is true, scrolling requests nothing and a refresh only stops its spinner.
         */
        private boolean isLoading = false;
        /**
         * How many rows from the end the last visible row may be before the next page is
         * requested.
         */
        private int visibleThreshold = 5;

        /**
         * Registers its scroll listener on the fragment's recyclerView, so that view and
         * linearLayoutManager must already be set.
         */
        public SampleAdapter(Context context) {
            this.context = context;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Loading starts when the last visible row is within 5 of the end. With 20
                    // items and row 15 the last visible, 20 <= 15 + 5 triggers it. The flag is set
                    // by the callback only when it requests a page.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                    }
                }
            });
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the placeholder added in getAsyncdataPostWithPaging.
            return array_get_message.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return array_get_message == null ? 0 : array_get_message.size();
        }

        @SuppressLint("InflateParams")
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder vh = null;
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(context).inflate(R.layout.final_row_post, viewGroup, false);
                vh = new UserViewHolder(v, sampleAdapter);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View v = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, viewGroup, false);
                vh = new LoadingViewHolder(v);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder userViewHolder, int i) {
            if (userViewHolder instanceof UserViewHolder) {
                UserViewHolder viewHolder = (UserViewHolder) userViewHolder;

                // the first row uses the big layout, the rest the small one
                if (i != 0) {
                    viewHolder.big_layout.setVisibility(View.GONE);
                    viewHolder.small_layout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.big_layout.setVisibility(View.VISIBLE);
                    viewHolder.small_layout.setVisibility(View.GONE);
                }

                // A video post at row 0 shows the big play badge, a video post at any other row
                // shows the small badge, and a non-video post or a missing flag hides both.
                if (array_get_message.get(i).isvideo!=null)
                    if(array_get_message.get(i).isvideo.equalsIgnoreCase("1")&&i==0)
                        viewHolder.videoImageBig.setVisibility(View.VISIBLE);
                    else if(array_get_message.get(i).isvideo.equalsIgnoreCase("1"))
                        viewHolder.videoImage.setVisibility(View.VISIBLE);
                    else{
                        viewHolder.videoImage.setVisibility(View.GONE);
                        viewHolder.videoImageBig.setVisibility(View.GONE);
                    }
                else {
                    viewHolder.videoImage.setVisibility(View.GONE);
                    viewHolder.videoImageBig.setVisibility(View.GONE);
                }
                // Both the big and the small views are filled every time, so a recycled holder is
                // ready whichever layout is visible.
                viewHolder.txt_title.setText(Html.fromHtml(array_get_message.get(i).title));
                viewHolder.txt_des.setText(Html.fromHtml(array_get_message.get(i).content));
                viewHolder.txt_author_name_big.setText(array_get_message.get(i).author_name);
                try {
                    Picasso.with(context)
                            .load(array_get_message.get(i).img_url)
                            .placeholder(R.drawable.image_place_holder)
                            .error(R.drawable.image_place_holder)
                            .into(viewHolder.img_logo);
                } catch (Exception ee) {
                    Picasso.with(context)
                            .load(R.drawable.image_place_holder)
                            .into(viewHolder.img_logo);
                }
                viewHolder.txt_title_small.setText(Html.fromHtml(array_get_message.get(i).title));
                viewHolder.txt_des_small.setText(Html.fromHtml(array_get_message.get(i).content));
                viewHolder.txt_author_name_small.setText(array_get_message.get(i).author_name);
                try {
                    Picasso.with(context)
                            .load(array_get_message.get(i).img_url)
                            .placeholder(R.drawable.image_place_holder)
                            .error(R.drawable.image_place_holder)
                            .into(viewHolder.img_logo_small);
                } catch (Exception ee) {
                    Picasso.with(context)
                            .load(R.drawable.image_place_holder)
                            .into(viewHolder.img_logo_small);
                }
            } else if (userViewHolder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) userViewHolder;
                // The loading row has no data; it only shows an indeterminate progress bar.
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        public void setLoaded() {
            isLoading = false;
        }

        public void setLoadding() {
            isLoading = true;
        }

        public boolean isLoading() {
            return isLoading;
        }

        public void setItemClick(UserViewHolder userViewHolder) {
            // Passes a null AdapterView and the holder's adapter position, which RecyclerView
            // reports as -1 when the click lands during an adapter update.
            onItemClickListener.onItemClick(null, userViewHolder.itemView, userViewHolder.getAdapterPosition(), userViewHolder.getItemId());
        }

        /**
         * Holds both layout variants of a post row and the two video badges. A click goes through
         * the adapter's setItemClick to the fragment's listener.
         */
        public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView txt_des;
            TextView txt_title;
            ImageView img_logo;
            TextView txt_des_small;
            ImageView videoImageBig;
            ImageView videoImage;
            TextView txt_author_name_big;
            ImageView img_author_img_big;
            TextView txt_title_small;
            SampleAdapter sampleAdapter;
            ImageView img_logo_small;
            TextView txt_author_name_small;
            ImageView img_author_img_small;
            RelativeLayout big_layout, small_layout;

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
                // Each post row's whole view is clickable.
                itemView.setOnClickListener(this);
            }
            @Override
            public void onClick(View v) {
                sampleAdapter.setItemClick(this);
            }
        }

        /**
         * Holder for the trailing loading row shown while a page request is in flight.
         */
        class LoadingViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public LoadingViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
            }
        }

    }

}
