/*
 * Local SQLite store opened from a packaged asset database named by Datas.DB_name through
 * SQLiteAssetHelper. Posts are cached per category and skipped when a row with the same post id
 * and category already exists. Like rows are keyed by post id. Query methods return cursors
 * already moved to their first row, and getData runs any raw SQL and reports success or the error
 * text in a second cursor.
 */
package com.dratezo.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import comman.Datas;

import java.util.ArrayList;

public class MyDatabase extends SQLiteAssetHelper {
    /**
     * Version handed to SQLiteAssetHelper together with the asset database name on every open.
     */
    private static final int DATABASE_VERSION = 1;


    public MyDatabase(Context context) {
        super(context, Datas.DB_name, null, DATABASE_VERSION);
    }

    /**
     * Inserts one post row unless isadded finds the same post_id and cat_id pair. Returns 0 for a
     * skipped duplicate, and otherwise the value of db.insert, which is the new row id or -1 if
     * the insert fails.
     */
    public long insertPost(String title, String date, String img_url, String content, String slug, String cat_id,
                           String post_id, String author_name, String short_url, String comments, String isvideo, String videourl) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(Datas.TABLENAME_post_title, title);
        contentValues.put(Datas.TABLENAME_post_date, date);
        contentValues.put(Datas.TABLENAME_post_img_url, img_url);
        contentValues.put(Datas.TABLENAME_post_content, content);
        contentValues.put(Datas.TABLENAME_post_slug, slug);
        contentValues.put(Datas.TABLENAME_post_cat_id, cat_id);
        contentValues.put(Datas.TABLENAME_post_post_id, post_id);
        contentValues.put(Datas.TABLENAME_post_author_name, author_name);
        contentValues.put(Datas.TABLENAME_short_url, short_url);
        contentValues.put(Datas.TABLENAME_post_comments, comments);
        contentValues.put(Datas.TABLENAME_post_isvideo, isvideo);
        contentValues.put(Datas.TABLENAME_post_videourl, videourl);

        long id = 0;
        // Because the duplicate check uses both ids, the same post can be stored once for each
        // category.
        if (!isadded(post_id, cat_id)) {
            id = db.insert(Datas.TABLENAME_post, null, contentValues);
            Log.e("TESTTING ", "Added" + id);
        } else {
            Log.e("TESTTING ", "Added NOT" + id);

        }
        return id;
    }

    /**
     * Replaces the comments text on every row with this post id, across all categories that hold
     * the post.
     */
    public void addComment(String commentList, String post_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Datas.TABLENAME_post_comments, commentList);

        db.update(Datas.TABLENAME_post, cv, Datas.TABLENAME_post_post_id + "=?", new String[]{post_id});
    }

    /**
     * Deletes every post whose category column equals the given id, so it clears one category at a
     * time.
     */
    public void clearPostWithId(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(Datas.TABLENAME_post, Datas.TABLENAME_post_cat_id + "=? ", new String[]{id});
    }

    /**
     * Adds a like row for a post without checking for an existing row, so repeated calls add more
     * rows for the same post.
     */
    public long insertLikes(String postid, String sa, String j, String bkt, String bf) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(Datas.TABLENAME_like_post_id, postid);
        contentValues.put(Datas.TABLENAME_like_sa, sa);
        contentValues.put(Datas.TABLENAME_like_j, j);
        contentValues.put(Datas.TABLENAME_like_bkt, bkt);
        contentValues.put(Datas.TABLENAME_like_bf, bf);

        return db.insert(Datas.TABLENAME_likes, null, contentValues);
    }

    /**
     * Returns the like columns for one post id. The cursor is moved to its first row, and the
     * caller must close it.
     */
    public Cursor retrieveLikes(String postid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // then you need a query builder
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect =
                {
                        Datas.TABLENAME_like_bf, Datas.TABLENAME_like_bkt, Datas.TABLENAME_like_id, Datas.TABLENAME_like_j, Datas.TABLENAME_like_sa
                };


        qb.setTables(Datas.TABLENAME_likes);
        Cursor c = qb.query(db, sqlSelect, Datas.TABLENAME_like_post_id + "=?", new String[]{postid}, null, null, null);
        c.moveToFirst();

        return c;
    }

    /**
     * Returns up to 100 posts of one category, ordered by the row-id column and skipping the first
     * start rows. For example, start "100" yields rows 101 to 200.
     */
    public Cursor retrievePostsByCatId(String cat_id, String start) {

        String numberoffRecored = "100";
        SQLiteDatabase db = this.getWritableDatabase();

        // then you need a query builder
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect =
                {
                        Datas.TABLENAME_post_title, Datas.TABLENAME_post_date, Datas.TABLENAME_post_img_url, Datas.TABLENAME_post_content, Datas.TABLENAME_post_slug,
                        Datas.TABLENAME_post_cat_id, Datas.TABLENAME_post_author_name, Datas.TABLENAME_short_url, Datas.TABLENAME_post_post_id, Datas.TABLENAME_post_comments,
                        Datas.TABLENAME_post_isvideo, Datas.TABLENAME_post_videourl
                };


        qb.setTables(Datas.TABLENAME_post);
        Cursor c;
        if (cat_id.equals("2525")) {
            // The LIMIT offset and count are added to the ORDER BY text because the query method
            // has no separate limit argument here; start is inserted as it is, not bound as a
            // parameter.
            c = qb.query(db, sqlSelect, Datas.TABLENAME_post_cat_id + "=?", new String[]{cat_id}, null, null, Datas.TABLENAME_post_id + " ASC LIMIT " + start + " , " + numberoffRecored);
        } else {
            c = qb.query(db, sqlSelect, Datas.TABLENAME_post_cat_id + "=?", new String[]{cat_id}, null, null, Datas.TABLENAME_post_id + " ASC LIMIT " + start + " , " + numberoffRecored);
        }
        // Moves to the first row before returning; on an empty result this returns false and the
        // cursor stays before the first row.
        c.moveToFirst();

        return c;
    }

    /**
     * Empties the whole post table with a single statement.
     */
    public void deleteAllData(String postid) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("delete from " + Datas.TABLENAME_post);
    }

    /**
     * Empties the whole likes table.
     */
    public void deletelikeTable() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("delete from " + Datas.TABLENAME_likes);
    }

    /**
     * Counts posts matching both the post id and the category id, closing the cursor before it
     * returns whether any exist.
     */
    public Boolean isadded(String post_id, String cat_id) {
        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "select * from " + Datas.TABLENAME_post + " where " + Datas.TABLENAME_post_post_id + " = ? and " + Datas.TABLENAME_post_cat_id + " = ?";
        Cursor c = db.rawQuery(sql, new String[]{post_id, cat_id});
        Log.e("TESTTING ", "Count " + c.getCount());
        int count = c.getCount();
        c.close();
        return count > 0;
    }

    /**
     * Runs any SQL and returns a list of two cursors. Slot 0 holds the result cursor only when it
     * has rows and is otherwise null. Slot 1 holds a single-column cursor with "Success" or the
     * exception message.
     */
    public ArrayList<Cursor> getData(String query) {
        SQLiteDatabase sqlDB = this.getWritableDatabase();
        String[] columns = new String[]{"mesage"};
        ArrayList<Cursor> cursors = new ArrayList<Cursor>(2);
        MatrixCursor messageCursor = new MatrixCursor(columns);
        // Both slots are filled with null first, so the set calls below can replace them by index.
        cursors.add(null);
        cursors.add(null);

        try {
            // Execute SQL query.
            Cursor c = sqlDB.rawQuery(query, null);

            messageCursor.addRow(new Object[]{"Success"});

            cursors.set(1, messageCursor);
            // A result with rows is handed to the caller still open and already moved to its first
            // row.
            if (null != c && c.getCount() > 0) {
                cursors.set(0, c);
                c.moveToFirst();

                return cursors;
            }
            // An empty result is closed here, and slot 0 stays null.
            c.close();
            return cursors;
        } catch (SQLException sqlEx) {

            // The message cursor holds the SQL error text, and slot 0 stays null.
            messageCursor.addRow(new Object[]{"" + sqlEx.getMessage()});
            cursors.set(1, messageCursor);
            return cursors;
        } catch (Exception ex) {

            messageCursor.addRow(new Object[]{"" + ex.getMessage()});
            cursors.set(1, messageCursor);
            return cursors;
        }
    }
}
