package core.app.video.status.landscape.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import core.app.video.status.landscape.data.SuggestionItem;
import core.app.video.status.landscape.data.VideoLoader;

import videostatus.scratch.spin.wpstatus.LandScape_Video.Util_l.VideoTypes;

/**
 * Local copy of the landscape-hub videos, one set per video type, with the server's data version
 * of each set. Search suggestions are looked up here, without the network.
 */
public class VideoDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "landscape_videos.db";
    /**
     * onUpgrade does nothing. Raising this number alone keeps the existing tables unchanged.
     */
    private static final int DATABASE_VERSION = 1;

    public VideoDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key is (id, type), so one id may be stored once per type. An id repeated within a
        // type replaces the earlier row in saveVideos.
        db.execSQL("CREATE TABLE videos (id INTEGER, title TEXT, video TEXT, image TEXT, created_at TEXT, "
                + "downloads INTEGER, category_id INTEGER, type INTEGER, PRIMARY KEY (id, type))");
        db.execSQL("CREATE TABLE versions (type INTEGER PRIMARY KEY, version TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean hasVideos() {
        // This is true when a row of any type exists; it does not say which type.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM videos LIMIT 1", null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * The stored data version of one type; empty while nothing of that type is stored.
     */
    public String getVersion(int type) {
        String version = "";
        Cursor cursor = getReadableDatabase().rawQuery("SELECT version FROM versions WHERE type = ?",
                new String[]{String.valueOf(type)});
        if (cursor.moveToFirst())
            version = cursor.getString(0);
        cursor.close();
        return version;
    }

    /**
     * Creates the empty store and fills it with the videos of both types from the server.
     */
    public void prepare() {
        // Opening the database first runs onCreate on first use, before the syncs need the tables.
        // The syncs are asynchronous, so prepare returns before any video is stored.
        getWritableDatabase();
        // Each sync gets the stored version, so a type that is already up to date is not
        // downloaded again.
        new VideoLoader().sync(this, VideoTypes.gridType, getVersion(VideoTypes.gridType));
        new VideoLoader().sync(this, VideoTypes.listType, getVersion(VideoTypes.listType));
    }

    /**
     * Replaces the stored videos of one type and its version in one transaction.
     */
    public void saveVideos(int type, String version, ArrayList<SuggestionItem> videos) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting first drops videos the server no longer lists. Rows of the other type are
            // kept.
            db.delete("videos", "type = ?", new String[]{String.valueOf(type)});
            for (SuggestionItem video : videos) {
                ContentValues values = new ContentValues();
                values.put("id", video.getId());
                values.put("title", video.getTitle());
                values.put("video", video.getVideo());
                values.put("image", video.getImage());
                values.put("created_at", video.getCreatedAt());
                values.put("downloads", video.getDownloads());
                values.put("category_id", video.getCategoryId());
                values.put("type", type);
                // When the list repeats an id, REPLACE keeps one row, and the later item wins.
                db.insertWithOnConflict("videos", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("version", version);
            db.insertWithOnConflict("versions", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // Without this call endTransaction rolls back. An exception partway through the list
            // then leaves the old videos and version in place, never a half set.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Up to 20 videos of one type whose title contains the query, one per title, newest first.
     */
    public ArrayList<SuggestionItem> searchVideos(String query, int videoType) {
        ArrayList<SuggestionItem> videos = new ArrayList<>();
        // GROUP BY title keeps one row per title. Which duplicate's other columns come back is
        // left to SQLite.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, title, video, image, created_at, downloads, "
                        + "category_id, type FROM videos WHERE type = ? AND title LIKE ? GROUP BY title "
                        + "ORDER BY created_at DESC LIMIT 20",
                new String[]{String.valueOf(videoType), "%" + query + "%"});
        while (cursor.moveToNext())
            videos.add(new SuggestionItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7)));
        cursor.close();
        return videos;
    }
}
