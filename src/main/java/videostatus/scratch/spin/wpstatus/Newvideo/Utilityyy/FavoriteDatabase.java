/*
 * Stores, in a SQLite database named videos at schema version 1, the video, DP, joke and status
 * items a user marks as favorite or downloads. One static handle, opened by the first constructor
 * call, is shared by every instance and used by all the add, delete and lookup methods. Each add
 * method copies fields from a model object into one table and only logs the returned row id.
 * deleteRow and hasRow work on any table and column passed in by name.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import videostatus.scratch.spin.wpstatus.Newvideo.model.JokesListModel.JokesItem;
import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list.DpItem;
import videostatus.scratch.spin.wpstatus.Newvideo.model.status_list.Statusitem;
import videostatus.scratch.spin.wpstatus.Newvideo.model.video_list.ModelVideo;

public class FavoriteDatabase extends SQLiteOpenHelper {

    /**
     * Shared by all instances and set only once, so a later instance built with another Context
     * still uses the handle from the first. getReadableDatabase normally returns a writable
     * connection, which the inserts and deletes rely on.
     */
    private static SQLiteDatabase database;

    public FavoriteDatabase(Context context) {
        super(context, "videos", null, 1);
        if (database == null) {
            // Opening it here runs onCreate when the database file does not exist yet, so every
            // table exists before any add method runs.
            database = getReadableDatabase();
        }
    }

    /**
     * Writes a row to Favorite_Video, leaving download_counter null. No unique column is supplied,
     * so adding the same video twice stores two rows; hasRow can check first.
     */
    public void addFavoriteVideo(ModelVideo video) {
        ContentValues values = new ContentValues();
        values.put("video_id", video.getId());
        values.put("video", video.getVideo());
        values.put("name", video.getName());
        values.put("thumb", video.getThumb());
        values.put("file_size", video.getFileSize());
        values.put("view_counter", video.getViewCounter());
        // Returns the new row id, or -1 if the insert did not happen; the value is only logged.
        long myInsertId = database.insertWithOnConflict("Favorite_Video", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
        Log.d("myInsertId", myInsertId + "");
    }

    /**
     * Writes to the separate fav_video table with other column names: the name goes to
     * video_title, the video value to video_path, the view counter to tag_id, and the video column
     * stays null.
     */
    public void addFavVideo(ModelVideo video) {
        ContentValues values = new ContentValues();
        values.put("video_id", video.getId());
        values.put("video_title", video.getName());
        values.put("thumb_image", video.getThumb());
        values.put("video_path", video.getVideo());
        values.put("tag_id", video.getViewCounter());
        long myInsertId = database.insertWithOnConflict("fav_video", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
        Log.d("myInsertId", myInsertId + "");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the file is first created. Every table's only key is its autoincrement id, so
        // item ids such as video_id or dp_id may repeat.
        db.execSQL("CREATE TABLE fav_video(id INTEGER PRIMARY KEY AUTOINCREMENT , video_id INTEGER , video TEXT , video_title TEXT , thumb_image TEXT , video_path TEXT ,tag_id TEXT )");

        db.execSQL("CREATE TABLE Favorite_Video(id INTEGER PRIMARY KEY AUTOINCREMENT , video_id INTEGER , name TEXT , video TEXT , thumb TEXT , file_size INTEGER , view_counter INTEGER , download_counter INTEGER )");

        db.execSQL("CREATE TABLE Favorite_DP(id INTEGER PRIMARY KEY AUTOINCREMENT , dp_id INTEGER , name TEXT , thumb TEXT , image TEXT , download_counter INTEGER )");
        db.execSQL("CREATE TABLE Favorite_DP_Download(id INTEGER PRIMARY KEY AUTOINCREMENT , dp_id INTEGER , name TEXT , thumb TEXT , image TEXT , download_counter INTEGER )");

        db.execSQL("CREATE TABLE Favorite_Jokes(id INTEGER PRIMARY KEY AUTOINCREMENT , jokes_id INTEGER , name TEXT , thumb TEXT , image TEXT , download_counter INTEGER )");
        db.execSQL("CREATE TABLE Favorite_Jokes_Download(id INTEGER PRIMARY KEY AUTOINCREMENT , jokes_id INTEGER , name TEXT , thumb TEXT , image TEXT , download_counter INTEGER )");

        db.execSQL("CREATE TABLE Favorite_Status(id INTEGER PRIMARY KEY AUTOINCREMENT , status_id INTEGER , text TEXT , download_counter INTEGER )");
        db.execSQL("CREATE TABLE Favorite_Status_Download(id INTEGER PRIMARY KEY AUTOINCREMENT , status_id INTEGER , text TEXT , download_counter INTEGER )");


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS fav_video");
        onCreate(db);
    }


    /**
     * Downloads and favorites of statuses live in two tables with the same columns, so one item
     * can be in either list, or both, independently.
     */
    public void addStatusDownload(Statusitem statusitem) {
        ContentValues values = new ContentValues();
        values.put("status_id", statusitem.getId());
        values.put("text", statusitem.getText());
        values.put("download_counter", statusitem.getDownloadCounter());
        long myInsertId = database.insertWithOnConflict("Favorite_Status_Download", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
        Log.d("myInsertId", myInsertId + "");
    }

    public void addFavoriteStatus(Statusitem statusitem) {
        ContentValues values = new ContentValues();
        values.put("status_id", statusitem.getId());
        values.put("text", statusitem.getText());
        values.put("download_counter", statusitem.getDownloadCounter());
        long myInsertId = database.insertWithOnConflict("Favorite_Status", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
        Log.d("myInsertId", myInsertId + "");
    }

    /**
     * The single image value is written to both thumb and image.
     */
    public void addJokesDownload(JokesItem item) {
        ContentValues values = new ContentValues();
        values.put("jokes_id", item.getId());
        values.put("name", item.getName());
        values.put("thumb", item.getImage());
        values.put("image", item.getImage());
        values.put("download_counter", item.getDownloadCounter());
        long myInsertId = database.insertWithOnConflict("Favorite_Jokes_Download", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
        Log.d("myInsertId", myInsertId + "");
    }

    public void addFavoriteJokes(JokesItem item) {
        ContentValues values = new ContentValues();
        values.put("jokes_id", item.getId());
        values.put("name", item.getName());
        values.put("thumb", item.getImage());
        values.put("image", item.getImage());
        values.put("download_counter", item.getDownloadCounter());
        long myInsertId = database.insertWithOnConflict("Favorite_Jokes", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
        Log.d("myInsertId", myInsertId + "");
    }

    /**
     * Called by VideoDownloadManager after a DP download succeeds; like the other adds it appends
     * a row even if the same dp_id is already present.
     */
    public void addDpDownload(DpItem item) {
        ContentValues values = new ContentValues();
        values.put("dp_id", item.getId());
        values.put("name", item.getName());
        values.put("thumb", item.getImage());
        values.put("image", item.getImage());
        values.put("download_counter", item.getDownloadCounter());
        long myInsertId = database.insertWithOnConflict("Favorite_DP_Download", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
        Log.d("myInsertId", myInsertId + "");
    }

    public void addFavoriteDp(DpItem item) {
        ContentValues values = new ContentValues();
        values.put("dp_id", item.getId());
        values.put("name", item.getName());
        values.put("thumb", item.getImage());
        values.put("image", item.getImage());
        values.put("download_counter", item.getDownloadCounter());
        long myInsertId = database.insertWithOnConflict("Favorite_DP", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
        Log.d("myInsertId", myInsertId + "");
    }


    /**
     * Deletes every row of tableName whose columnName equals rowId, so an item added twice is
     * removed at once. The table and column are joined into the SQL text unquoted and must be real
     * names; only the value is bound. A null rowId becomes the text null.
     */
    public void deleteRow(String rowId, String tableName, String columnName) {
        Log.d("tag", "tablename : " + tableName + "dbcolumnname : " + columnName + " id : " + rowId);
        database.delete(tableName, columnName + " = ?",
                new String[]{String.valueOf(rowId)});


    }

    public boolean hasRow(String rowId, String tableName, String columnName) {
        // Matches rows the same way as deleteRow. The value is bound as text, and SQLite converts
        // it to a number when it is compared with an INTEGER column such as dp_id, so "42" matches
        // a stored 42.
        String query = "Select * from " + tableName + " where " + columnName + " = ?";
        Log.d("tag", "query : " + query);
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(rowId)});

        // The cursor is closed on both branches before returning.
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }


}
