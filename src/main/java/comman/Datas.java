/*
 * Holds the app's shared static configuration and state: server endpoint strings built from two
 * base addresses, preference keys, lists that screens fill and read, table and column name
 * strings, two category record types and three fixed category records. Every field is public,
 * static and reassignable, so any class may change it and the change is seen across the whole
 * process.
 */
package comman;

import com.dratezo.android.Listview_state;
import com.dratezo.android.Sample_fragment;

import java.util.ArrayList;
import java.util.List;

public class Datas {
    public static String URL = "http://news.example/?json=";
    public static String URL_CUSTOM = "http://news.example/api/";

    /**
     * Each derived address is concatenated once, when the class initializes; reassigning URL or
     * URL_CUSTOM later leaves these strings unchanged.
     */
    public static String url_cat = Datas.URL + "get_category_index";
    /**
     * Ends in "category_slug=", so a slug such as "national" from getNationalDetails can be
     * appended directly.
     */
    public static String url_post = Datas.URL + "get_category_posts&category_slug=";
    public static String url_recent = Datas.URL + "get_recent_posts&";
    /**
     * Custom endpoints end in '?' so query parameters can be appended without a separator.
     */
    public static String url_reg = Datas.URL_CUSTOM + "register.php?";
    public static String url_login = Datas.URL_CUSTOM + "login.php?";
    public static String url_getlikes = Datas.URL_CUSTOM + "getlikes.php?";
    public static String url_addlike = Datas.URL_CUSTOM + "like.php?";
    public static String url_push_register = Datas.URL_CUSTOM + "pushregister.php?";
    public static String url_gcm_engine = Datas.URL_CUSTOM + "gcm_engine.php?";
    public static String url_newpost = Datas.URL_CUSTOM + "newpost.php?";
    public static String url_SocialSignUp = Datas.URL_CUSTOM + "social_registration.php?";
    public static String url_AddComment = Datas.URL_CUSTOM + "insertpostcomment.php?";
    public static String url_FetchComment = Datas.URL_CUSTOM + "fetchcomment.php?";
    public static String url_registerUserCount = Datas.URL_CUSTOM + "fetchregusers.php?";
    public static String url_userProfileSelect = Datas.URL_CUSTOM + "tmp_updateprofile.php?";
    public static String url_userProfile = Datas.URL_CUSTOM + "tmp_updateprofiledata.php?";
    public static String url_Feedback = Datas.URL_CUSTOM + "feedback.php?";
    public static String url_RegisterdUser = Datas.URL_CUSTOM + "fetchreguserdata.php?";

    public static String PREF_otp = "OTP";
    public static String PREF_user_id = "USER_ID";
    public static String PREF_name = "FNAME";
    public static String PREF_lname = "LNAME";
    public static String PREF_EMAIL = "email";
    public static String PREF_image = "profile_images";
    public static String PREF_cat = "CAT";
    public static String GCM_Id = "";
    /**
     * Key read by MyFirebaseMessagingService: a stored value of "0" silences push notifications,
     * and an unset key counts as "1".
     */
    public static String NOTIFICATION_ONOFF = "nitification_onoff";


    /**
     * Mutable lists that live for the whole process and are shared without synchronization; each
     * holds a different element type.
     */
    public static ArrayList<Listview_state.get_message> temp_array_list_new = new ArrayList<>();
    public static List<Sample_fragment.get_message> temp_array_list= new ArrayList<>();

    /**
     * Category lists: the first holds CatClass, the other three hold CatClassstate.
     */
    public static ArrayList<CatClass> Array_cat = new ArrayList<>();
    public static ArrayList<CatClassstate> Array_cat_state = new ArrayList<>();
    public static ArrayList<CatClassstate> Array_cat_STATE_NEWS = new ArrayList<>();
    public static ArrayList<CatClassstate> Array_cat_UT_NEWS = new ArrayList<>();

    public static String DB_name="bhuchal.txt";
    /**
     * Name strings grouped by prefix: the TABLENAME_post_* strings sit next to "post" and the
     * TABLENAME_like_* strings next to "likes". Both groups use "_id" for their id constant.
     */
    public static String TABLENAME_post="post";
    public static String TABLENAME_likes="likes";
    public static String TABLENAME_post_id="_id";
    public static String TABLENAME_post_title="title";
    public static String TABLENAME_post_date="date";
    public static String TABLENAME_post_img_url="img_url";
    public static String TABLENAME_post_content="content";
    public static String TABLENAME_post_slug="slug";
    public static String TABLENAME_post_cat_id="cat_id";
    public static String TABLENAME_post_post_id="post_id";
    public static String TABLENAME_post_author_name="author_name";
    public static String TABLENAME_short_url="short_url";
    public static String TABLENAME_post_comments="comments";
    public static String TABLENAME_post_isvideo="isvideo";
    public static String TABLENAME_post_videourl="videourl";

    public static String TABLENAME_like_id="_id";
    public static String TABLENAME_like_post_id="postid";
    public static String TABLENAME_like_sa="sa";
    public static String TABLENAME_like_j="j";
    public static String TABLENAME_like_bkt="bkt";
    public static String TABLENAME_like_bf="bf";




    /**
     * Plain category record with every field a string, post_count included. CatClassstate below
     * has the same fields but is a separate type, so the two cannot be mixed in the typed lists
     * above.
     */
    public static class CatClass {
        public String id;
        public String slug;
        public String title;
        public String parent;
        public String post_count;

    }

    public static class CatClassstate {
        public String id;
        public String slug;
        public String title;
        public String parent;
        public String post_count;

    }


    /**
     * Each call returns a new record with id, slug and title set and with parent and post_count
     * left null, so a caller can change it without affecting other callers.
     */
    public static CatClass getNationalDetails()
    {
        CatClass details= new CatClass();
        details.id="8";
        details.slug="national";
        details.title="राष्ट्रीय";
        return details;
    }

    public static CatClass getMovieMasti()
    {
        CatClass details= new CatClass();
        details.id="3";
        details.slug="entertainment";
        details.title="मूवी मस्ती";
        return details;
    }

    public static CatClass getCricket()
    {
        CatClass details= new CatClass();
        details.id="11";
        details.slug="sport";
        details.title="खेल क्रिकेट";
        return details;
    }
}
