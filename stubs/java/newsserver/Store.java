// Stand-in for the app's news server: its data (seeded from stubs/seed.json) and the answers of
// its WordPress JSON API methods and PHP endpoints, computed from that data.
package newsserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every entry is a JSONObject in the seed's shape. Categories: id, slug, title, parent. Posts: id,
 * slug, title, date, content, author, user_id (optional), categories (slugs), image or thumbnail
 * (optional image name), video (optional), views, comments [{name, content, date}], likes
 * {sa, j, bkt, bf} (optional). Users: ID, username, password, first_name, last_name, user_email,
 * image, google_id, facebook_id. Feedback: name, contactno, email_id, message. Registrations: the
 * pushregister.php parameters.
 */
public class Store {
    private static final int PAGE_SIZE = 5;
    private static final int USER_PAGE_SIZE = 20;
    private static final String[] REACTIONS = {"sa", "j", "bkt", "bf"};
    private static final Comparator<JSONObject> NEWEST_FIRST = (a, b) -> {
        int byDate = b.optString("date").compareTo(a.optString("date"));
        return byDate != 0 ? byDate : Integer.compare(b.optInt("id"), a.optInt("id"));
    };

    public final List<JSONObject> categories = new ArrayList<>();
    public final List<JSONObject> posts = new ArrayList<>();
    public final List<JSONObject> users = new ArrayList<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    public final List<JSONObject> registrations = new ArrayList<>();

    Store(JSONObject seed) throws JSONException {
        addAll(categories, seed.getJSONArray("categories"));
        addAll(posts, seed.getJSONArray("posts"));
        addAll(users, seed.getJSONArray("users"));
    }

    /** The answer (JSONObject or JSONArray) to a request, or null for an unknown one. */
    Object answer(String path, Map<String, String> p, String base) throws JSONException {
        if (path.equals("/") && p.containsKey("json")) {
            switch (p.get("json")) {
                case "get_recent_posts": return postList(null, p, base);
                // Only category_slug selects the category here. A request that names the category
                // by id alone is ignored, even though the WordPress JSON API plugin also accepts
                // an id. Without a slug, arg gives "" and the reply is the Not found error.
                case "get_category_posts": return postList(arg(p, "category_slug"), p, base);
                case "get_category_index": return categoryIndex();
                default: return null;
            }
        }
        if (!path.startsWith("/api/") || !path.endsWith(".php"))
            return null;
        switch (path.substring("/api/".length(), path.length() - ".php".length())) {
            case "pushregister":
                registrations.add(new JSONObject(p));
                return new JSONObject().put("success", "1");
            case "login": return login(p);
            case "register": return register(p);
            case "social_registration": return socialRegistration(p);
            case "tmp_updateprofile": return profile(p, base);
            case "tmp_updateprofiledata": return updateProfile(p, base);
            case "fetchregusers": return userCounts(p);
            case "fetchreguserdata": return userPage(p, base);
            case "insertpostcomment": return comment(p, true);
            case "fetchcomment": return comment(p, false);
            case "getlikes": return likes();
            case "like": return like(p);
            case "feedback": return feedback(p);
            case "newpost": return newPost(p);
            default: return null;
        }
    }

    // ---- WordPress JSON API ----

    private JSONObject postList(String slug, Map<String, String> p, String base) throws JSONException {
        JSONObject category = slug == null ? null : find(categories, "slug", slug);
        if (slug != null && category == null)
            return new JSONObject().put("status", "error").put("error", "Not found");
        List<JSONObject> list = postsIn(slug);
        // Pages always hold PAGE_SIZE (5) posts, and any count parameter is ignored, unlike the
        // WordPress JSON API plugin, which honours count. For example, page 2 of 7 posts covers
        // indexes 5 and 6, with pages = (7 + 4) / 5 = 2.
        int page = Math.max(1, number(arg(p, "page"), 1));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++)
            out.put(wirePost(list.get(i), base));
        JSONObject reply = new JSONObject().put("status", "ok").put("count", out.length())
                .put("count_total", list.size()).put("pages", (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        if (category != null)
            reply.put("category", new JSONObject().put("id", category.getInt("id"))
                    .put("slug", slug).put("title", category.getString("title")).put("post_count", list.size()));
        return reply.put("posts", out);
    }

    private JSONObject categoryIndex() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : categories)
            out.put(new JSONObject().put("id", c.getInt("id")).put("slug", c.getString("slug"))
                    .put("title", c.getString("title")).put("parent", c.optInt("parent"))
                    .put("post_count", postsIn(c.getString("slug")).size()));
        return new JSONObject().put("status", "ok").put("count", out.length()).put("categories", out);
    }

    /** Posts of the category with that slug (all posts for null), newest first. */
    private List<JSONObject> postsIn(String slug) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : posts) {
            JSONArray slugs = post.getJSONArray("categories");
            for (int i = 0; i < slugs.length(); i++)
                if (slug == null || slug.equals(slugs.getString(i))) {
                    list.add(post);
                    break;
                }
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    private JSONObject wirePost(JSONObject post, String base) throws JSONException {
        JSONObject out = new JSONObject().put("id", post.getInt("id")).put("slug", post.getString("slug"))
                .put("url", base + post.getString("slug") + "/").put("title", post.getString("title"))
                .put("content", post.getString("content")).put("date", post.getString("date"))
                .put("author", new JSONObject().put("name", post.getString("author")))
                .put("comments", post.getJSONArray("comments"));
        JSONArray attachments = new JSONArray();
        if (post.has("image"))
            attachments.put(new JSONObject().put("images", fullImage(base, post.getString("image"))));
        out.put("attachments", attachments);
        if (post.has("thumbnail"))
            out.put("thumbnail_images", fullImage(base, post.getString("thumbnail")));
        if (post.has("video")) {
            String video = post.getString("video");
            out.put("custom_fields", new JSONObject().put("_mp_featured_video",
                    new JSONArray().put(video.startsWith("http") ? video : base + video)));
        }
        return out;
    }

    private static JSONObject fullImage(String base, String name) throws JSONException {
        return new JSONObject().put("full", new JSONObject().put("url", imageUrl(base, name)));
    }

    /** A seed image name is served by this server; a full URL (from social login) stays. */
    private static String imageUrl(String base, String image) {
        return image.isEmpty() || image.startsWith("http") ? image : base + "images/" + image + ".png";
    }

    // ---- users ----

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject user = null;
        for (JSONObject u : users)
            if (u.getString("username").equals(arg(p, "username")) && u.getString("password").equals(arg(p, "password")))
                user = u;
        JSONObject row = user == null ? new JSONObject().put("status", "zero") : names(user, "ID").put("status", "one");
        return new JSONObject().put("response", new JSONArray().put(row));
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        JSONObject row = new JSONObject().put("status", "zero");
        if (find(users, "username", arg(p, "username")) == null && find(users, "user_email", arg(p, "user_email")) == null)
            row = names(newUser(arg(p, "first_name"), arg(p, "last_name"), arg(p, "user_email"),
                    arg(p, "username"), arg(p, "password"), ""), "ID").put("status", "one");
        return new JSONObject().put("response", new JSONArray().put(row));
    }

    private JSONObject socialRegistration(Map<String, String> p) throws JSONException {
        String email = arg(p, "email_id"), google = arg(p, "google_id"), facebook = arg(p, "facebook_id");
        JSONObject user = null;
        for (JSONObject u : users)
            if ((!email.isEmpty() && email.equalsIgnoreCase(u.getString("user_email")))
                    || (!google.isEmpty() && google.equals(u.optString("google_id")))
                    || (!facebook.isEmpty() && facebook.equals(u.optString("facebook_id"))))
                user = u;
        String status = "0";
        if (user == null) {
            status = "1";
            String name = arg(p, "name").trim();
            int space = name.indexOf(' ');
            user = newUser(space < 0 ? name : name.substring(0, space), space < 0 ? "" : name.substring(space + 1),
                    email, email, "", arg(p, "image")).put("google_id", google).put("facebook_id", facebook);
        }
        return new JSONObject().put("data", names(user, "id").put("status", status));
    }

    private JSONObject profile(Map<String, String> p, String base) throws JSONException {
        JSONObject user = user(arg(p, "ID"));
        if (user == null)
            return new JSONObject().put("result", "fail");
        return new JSONObject().put("data", profileData(user, base));
    }

    private JSONObject updateProfile(Map<String, String> p, String base) throws JSONException {
        JSONObject user = user(arg(p, "ID"));
        if (user == null)
            return new JSONObject().put("result", "fail");
        for (String key : new String[]{"first_name", "last_name", "user_email"})
            if (p.containsKey(key))
                user.put(key, p.get(key));
        return new JSONObject().put("result", "success").put("data", profileData(user, base));
    }

    private JSONObject userCounts(Map<String, String> p) throws JSONException {
        JSONObject user = user(arg(p, "id"));
        String name = user == null ? null : displayName(user);
        int postCount = 0, commentCount = 0, views = 0;
        for (JSONObject post : posts) {
            if (user != null && post.optInt("user_id", -1) == user.getInt("ID")) {
                postCount++;
                views += post.optInt("views");
            }
            JSONArray comments = post.getJSONArray("comments");
            for (int i = 0; i < comments.length(); i++)
                if (comments.getJSONObject(i).getString("name").equals(name))
                    commentCount++;
        }
        return new JSONObject().put("response", String.valueOf(users.size())).put("postcount", String.valueOf(postCount))
                .put("commentcount", String.valueOf(commentCount)).put("postviewcount", String.valueOf(views));
    }

    /** ActivityUserRegisterd parses the whole body as a JSON array. */
    private JSONArray userPage(Map<String, String> p, String base) throws JSONException {
        int page = Math.max(1, number(arg(p, "page"), 1));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * USER_PAGE_SIZE; i < Math.min(users.size(), page * USER_PAGE_SIZE); i++) {
            JSONObject user = users.get(i);
            out.put(new JSONObject().put("display_name", displayName(user))
                    .put("image", imageUrl(base, user.getString("image"))).put("user_email", user.getString("user_email")));
        }
        return out;
    }

    private JSONObject newUser(String first, String last, String email, String username, String password, String image)
            throws JSONException {
        int id = 0;
        for (JSONObject u : users)
            id = Math.max(id, u.getInt("ID"));
        JSONObject user = new JSONObject().put("ID", id + 1).put("username", username).put("password", password)
                .put("first_name", first).put("last_name", last).put("user_email", email).put("image", image)
                .put("google_id", "").put("facebook_id", "");
        users.add(user);
        return user;
    }

    private static JSONObject names(JSONObject user, String idKey) throws JSONException {
        return new JSONObject().put(idKey, String.valueOf(user.getInt("ID"))).put("first_name", user.getString("first_name"))
                .put("last_name", user.getString("last_name")).put("user_email", user.getString("user_email"));
    }

    private static JSONObject profileData(JSONObject user, String base) throws JSONException {
        return new JSONObject().put("first_name", user.getString("first_name")).put("last_name", user.getString("last_name"))
                .put("user_email", user.getString("user_email")).put("image", imageUrl(base, user.getString("image")));
    }

    /** The name comments and posts carry: first and last name, or the user name if both are empty. */
    private static String displayName(JSONObject user) throws JSONException {
        String name = (user.getString("first_name") + " " + user.getString("last_name")).trim();
        return name.isEmpty() ? user.getString("username") : name;
    }

    private JSONObject user(String id) throws JSONException {
        for (JSONObject u : users)
            if (String.valueOf(u.getInt("ID")).equals(id))
                return u;
        return null;
    }

    // ---- posts: comments, likes, publishing, feedback ----

    /** insertpostcomment.php?post_id=&user_id=&comment= (insert) and fetchcomment.php?post_id=. */
    private JSONObject comment(Map<String, String> p, boolean insert) throws JSONException {
        JSONObject post = post(arg(p, "post_id"));
        JSONObject user = user(arg(p, "user_id"));
        if (post == null || (insert && (user == null || arg(p, "comment").trim().isEmpty())))
            return new JSONObject().put("success", "0");
        if (insert)
            post.getJSONArray("comments").put(new JSONObject().put("name", displayName(user))
                    .put("content", arg(p, "comment")).put("date", now()));
        return new JSONObject().put("success", "1").put("data", post.getJSONArray("comments"));
    }

    private JSONObject likes() throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject post : posts)
            if (post.has("likes"))
                rows.put(likeRow(post));
        return new JSONObject().put("response", rows);
    }

    /** like.php?postid=&type=sa|j|bkt|bf (post_id is taken for postid too). */
    private JSONObject like(Map<String, String> p) throws JSONException {
        JSONObject post = post(p.containsKey("postid") ? p.get("postid") : arg(p, "post_id"));
        String type = arg(p, "type");
        if (post == null || !Arrays.asList(REACTIONS).contains(type))
            return new JSONObject().put("success", "0");
        if (!post.has("likes"))
            post.put("likes", new JSONObject().put("sa", 0).put("j", 0).put("bkt", 0).put("bf", 0));
        JSONObject counts = post.getJSONObject("likes");
        counts.put(type, counts.getInt(type) + 1);
        return new JSONObject().put("success", "1").put("response", new JSONArray().put(likeRow(post)));
    }

    private static JSONObject likeRow(JSONObject post) throws JSONException {
        JSONObject counts = post.getJSONObject("likes");
        JSONObject row = new JSONObject().put("postid", String.valueOf(post.getInt("id")));
        for (String reaction : REACTIONS)
            row.put(reaction, String.valueOf(counts.optInt(reaction)));
        return row;
    }

    private JSONObject feedback(Map<String, String> p) throws JSONException {
        JSONObject entry = new JSONObject();
        for (String key : new String[]{"name", "contactno", "email_id", "message"}) {
            if (arg(p, key).trim().isEmpty())
                return new JSONObject().put("result", "fail");
            entry.put(key, arg(p, key));
        }
        feedback.add(entry);
        return new JSONObject().put("result", "success");
    }

    /** newpost.php, form fields user_id, title, content, cat_id: a post by that user, dated now. */
    private JSONObject newPost(Map<String, String> p) throws JSONException {
        JSONObject user = user(arg(p, "user_id"));
        JSONObject category = null;
        for (JSONObject c : categories)
            if (String.valueOf(c.getInt("id")).equals(arg(p, "cat_id")))
                category = c;
        if (user == null || category == null)
            return new JSONObject().put("result", "fail");
        int id = 0;
        for (JSONObject post : posts)
            id = Math.max(id, post.getInt("id"));
        id++;
        posts.add(new JSONObject().put("id", id).put("slug", "post-" + id).put("title", arg(p, "title"))
                .put("content", arg(p, "content")).put("date", now()).put("author", displayName(user))
                .put("user_id", user.getInt("ID")).put("categories", new JSONArray().put(category.getString("slug")))
                .put("views", 0).put("comments", new JSONArray()));
        return new JSONObject().put("result", "success");
    }

    private JSONObject post(String id) throws JSONException {
        for (JSONObject post : posts)
            if (String.valueOf(post.getInt("id")).equals(id))
                return post;
        return null;
    }

    // ---- helpers ----

    private static String arg(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list)
            if (value.equals(o.optString(key)))
                return o;
        return null;
    }

    private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++)
            list.add(array.getJSONObject(i));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
