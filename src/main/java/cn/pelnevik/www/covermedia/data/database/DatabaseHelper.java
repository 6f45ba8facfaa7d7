/*
 * Creates and versions a local SQLite database with the tables channel_list, news_list and
 * record_list. SQLiteOpenHelper opens it lazily and calls onCreate on first use, or onUpgrade or
 * onDowngrade when the stored version differs from the one given in the constructor. Both of those
 * paths drop every table and rebuild the schema, so stored rows do not survive any version change.
 */
package cn.pelnevik.www.covermedia.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // The file name and schema version 17 are fixed here. Changing the version in either
        // direction, for example 16 to 17 or 18 to 17, triggers the drop-and-rebuild.
        super(context, "PelneVik.db", null, 17);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when an
        // insert leaves it out.
        db.execSQL("CREATE TABLE "
                + "channel_list" + " ("
                + "_id" + " INTEGER PRIMARY KEY,"
                + "channel" + " TEXT,"
                + "type" + " INTEGER,"
                + "channel_id" + " INTEGER,"
                + "attribute" + " INTEGER,"
                + "owner" + " INTEGER,"
                + "label" + " INTEGER,"
                + "action_url" + " TEXT )");

        // news_list repeats the channel, type and channel_id columns of channel_list, so each news
        // row carries its channel's identity itself.
        db.execSQL("CREATE TABLE "
                + "news_list" + " ("
                + "_id" + " INTEGER PRIMARY KEY,"
                + "news_id" + " INTEGER,"
                + "news_title" + " TEXT,"
                + "img_url" + " TEXT,"
                + "brief" + " TEXT,"
                + "reply_count" + " TEXT,"
                + "review_count" + " TEXT,"
                + "happen_time" + " INTEGER,"
                + "source" + " TEXT,"
                + "sourceUrl" + " TEXT,"
                + "kind" + " INTEGER,"
                + "label" + " INTEGER,"
                + "flag" + " INTEGER,"
                + "video_url" + " TEXT,"
                + "video_time" + " INTEGER,"
                + "channel" + " TEXT,"
                + "type" + " INTEGER,"
                + "channel_id" + " INTEGER,"
                + "subject_name" + " TEXT,"
                + "subject_type" + " INTEGER,"
                + "subject_id" + " INTEGER,"
                + "sub_list" + " TEXT,"
                + "share_url" + " TEXT,"
                + "isSubscribed" + " INTEGER,"
                + "subject_icon" + " TEXT,"
                + "guess_list" + " TEXT,"
                + "guess_cover_list" + " TEXT,"
                + "guess_topic_list" + " TEXT,"
                + "my_list" + " TEXT,"
                + "news_flag" + " INTEGER,"
                + "share_title" + " TEXT,"
                + "day" + " TEXT,"
                + "time" + " TEXT,"
                + "position" + " TEXT,"
                + "face_label" + " INTEGER,"
                + "own_type" + " INTEGER,"
                + "qm_author" + " TEXT,"
                + "isRead" + " INTEGER,"
                + "date_update" + " INTEGER,"
                + "news_from" + " INTEGER"
                + " )");

        db.execSQL("CREATE TABLE "
                + "record_list" + " ("
                + "_id" + " INTEGER PRIMARY KEY,"
                + "t" + " INTEGER,"
                + "w" + " INTEGER,"
                + "a" + " INTEGER,"
                + "u" + " INTEGER,"
                + "o" + " TEXT )");

        // The composite index helps queries that filter on news_from first and then on channel_id,
        // channel and type. A query without news_from gains little from it.
        db.execSQL("CREATE INDEX channel_index ON " + "news_list"
                + " (" + "news_from" + ","
                + "channel_id" + ","
                + "channel" + ","
                + "type" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping all three tables before onCreate keeps old column layouts from clashing with
        // the new schema, and any data in them is lost.
        db.execSQL("DROP TABLE IF EXISTS " + "channel_list");
        db.execSQL("DROP TABLE IF EXISTS " + "news_list");
        db.execSQL("DROP TABLE IF EXISTS " + "record_list");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade is handled like an upgrade, so opening the file with a lower version wipes
        // and recreates it. Without this, SQLiteOpenHelper's default downgrade throws.
        onUpgrade(db, oldVersion, newVersion);
    }
}
