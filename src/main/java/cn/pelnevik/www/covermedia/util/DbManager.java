/*
 * Stores three kinds of local data in SQLite through one shared DbManager: user action records in
 * record_list, channel lists in channel_list, and cached news items in news_list. Callers get the
 * instance and call init with a Context. After that, every method that touches the database checks
 * isReady first, so before init reads return null and writes do nothing. Channel rows are split by
 * an owner column (0 or 1) and news rows by a news_from column; channel news is also keyed by
 * channel, channel_id and type. Nested news fields are stored as Gson JSON text and parsed back
 * when read.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.pelnevik.www.covermedia.data.database.DatabaseHelper;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.entity.RecordItemEntity;
import cn.pelnevik.www.covermedia.data.entity.TopicListEntity;
import cn.pelnevik.www.covermedia.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DbManager {
    /**
     * The nested holder class is loaded only when getInstance first reads INSTANCE. The single
     * instance is therefore created lazily, and class initialization ensures it is created once
     * even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final DbManager INSTANCE = new DbManager();
    }

    private DbManager() {
    }

    public static DbManager getInstance() {
        return DbManager.SingletonHolder.INSTANCE;
    }

    /**
     * Null until init runs, and isReady tests exactly this. Calling init again replaces the helper
     * with one built from the new Context.
     */
    private DatabaseHelper dbHelper;


    /**
     * Every database method below asks this helper for a writable database on each call, so
     * nothing is opened here beyond constructing the helper.
     */
    public void init(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Gate used before each database access. When init has not run, it logs a warning and returns
     * false, and the caller then returns null or false, or skips its write.
     */
    public boolean isReady() {
        if (dbHelper == null) {
            LogUtil.logWarning("DbManager没有初始化");
            return false;
        }
        return true;
    }

    /**
     * Appends one row to record_list. A null o is stored as an empty string, and t is the current
     * time in milliseconds since the epoch, taken from Date.getTime.
     */
    public void insertRecord(int w, int a, String o) {
        if (o == null) o = "";
        if (isReady()) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("t", (new Date().getTime()));
            values.put("w", w);
            values.put("a", a);
            values.put("o", o);
            // The null checks run left to right and stop at the first missing link (login manager,
            // platform, or login result), so anonymous use writes 0 for u instead of throwing.
            values.put("u", LoginManager.getInstance() != null && LoginManager.getInstance().getPlatform() != null && LoginManager.getInstance().getPlatform().loginResult != null ? LoginManager.getInstance().getPlatform().loginResult.user_id : 0L);
            db.insert("record_list", null, values);
        }
    }

    /**
     * Reads every row of record_list with no filter and no ordering. Returns null before init, or
     * an empty list when the table has no rows.
     */
    public List<RecordItemEntity> getRecords() {
        List<RecordItemEntity> result = null;
        if (isReady()) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = db.query("record_list", null, null, null, null, null, null);
            result = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    RecordItemEntity recordItemEntity = new RecordItemEntity();
                    recordItemEntity.setT(cursor.getLong(cursor.getColumnIndex("t")));
                    recordItemEntity.setW(cursor.getInt(cursor.getColumnIndex("w")));
                    recordItemEntity.setA(cursor.getInt(cursor.getColumnIndex("a")));
                    recordItemEntity.setO(cursor.getString(cursor.getColumnIndex("o")));
                    recordItemEntity.setU(cursor.getLong(cursor.getColumnIndex("u")));
                    result.add(recordItemEntity);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }

        }
        return result;
    }

    /**
     * A null where clause makes delete match every row, so the whole record table is emptied.
     */
    public void clearRecords() {
        if (isReady()) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("record_list", null, null);
        }
    }


    /**
     * Owner 0 rows are the only ones that addChannel, removeChannel and hasChannel work on, and
     * the ones saveChannels rewrites.
     */
    public List<ChannelEntity> getMyChannels() {
        return queryChannels(0);
    }

    /**
     * Owner 1 rows are written only by saveOtherChannels.
     */
    public List<ChannelEntity> getSavedChannels() {
        return queryChannels(1);
    }

    /**
     * Returns null before init; otherwise returns the rows with the given owner in storage order,
     * possibly an empty list. The owner value is not copied onto the entities, so the two lists
     * cannot be told apart from their items.
     */
    private List<ChannelEntity> queryChannels(int owner) {
        List<ChannelEntity> result = null;
        if (isReady()) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            String selection = "owner=?";
            String[] selectionArgs = new String[]{String.valueOf(owner)};
            String orderBy = null;
            String groupBy = null;
            Cursor cursor = db.query("channel_list", null, selection, selectionArgs, groupBy, null, orderBy);
            result = new ArrayList<>();
            // The finally block closes the cursor even when building an entity throws partway
            // through the rows.
            try {
                if (cursor.moveToFirst()) {
                    do {
                        ChannelEntity channelEntity = new ChannelEntity();
                        channelEntity.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
                        channelEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        channelEntity.setChannel_id(cursor.getInt(cursor.getColumnIndex("channel_id")));
                        channelEntity.setAction_url(cursor.getString(cursor.getColumnIndex("action_url")));
                        channelEntity.setAttribute(cursor.getInt(cursor.getColumnIndex("attribute")));
                        channelEntity.setLabel(cursor.getInt(cursor.getColumnIndex("label")));
                        result.add(channelEntity);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return result;
    }

    /**
     * Searches only owner 0 rows, and channel_id, channel name and type must all be equal. Returns
     * false before init or for a null entity.
     */
    public boolean hasChannel(ChannelEntity channelEntity) {
        if (isReady() && channelEntity != null) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            String selection = "owner=? AND channel_id=? AND channel=? AND type=?";
            String[] selectionArgs = new String[]{String.valueOf(0), String.valueOf(channelEntity.getChannel_id()), channelEntity.getChannel(), String.valueOf(channelEntity.getType())};
            String orderBy = null;
            String groupBy = null;
            Cursor cursor = db.query("channel_list", null, selection, selectionArgs, groupBy, null, orderBy);
            // getCount runs the query and counts the matching rows; any count above zero means the
            // channel is already stored.
            final boolean result = cursor.getCount() > 0;
            if (cursor != null) {
                cursor.close();
            }
            return result;
        }
        return false;
    }

    /**
     * The hasChannel check means repeated adds of the same channel_id, name and type leave a
     * single owner 0 row. action_url, attribute and label are not part of that match, so a channel
     * that differs only in those counts as present and is not updated.
     */
    public void addChannel(ChannelEntity channelEntity) {
        if (isReady() && channelEntity != null) {
            if (hasChannel(channelEntity)) return;
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("channel", channelEntity.getChannel());
            values.put("type", channelEntity.getType());
            values.put("channel_id", channelEntity.getChannel_id());
            values.put("action_url", channelEntity.getAction_url());
            values.put("attribute", channelEntity.getAttribute());
            // New channels always join the owner 0 list, the one hasChannel just searched.
            values.put("owner", 0);
            values.put("label", channelEntity.getLabel());
            db.insert("channel_list", null, values);
        }
    }

    /**
     * Deletes every owner 0 row with the same name, channel_id and type. Owner 1 rows and any news
     * cached for the channel stay in place.
     */
    public void removeChannel(ChannelEntity channelEntity) {
        if (isReady() && channelEntity != null) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            String whereClause = "owner=? AND channel=? AND channel_id=? AND type=?";
            String[] whereArgs = new String[]{String.valueOf(0), channelEntity.getChannel(), String.valueOf(channelEntity.getChannel_id()), String.valueOf(channelEntity.getType())};
            db.delete("channel_list", whereClause, whereArgs);
        }
    }

    public void saveChannels(List<ChannelEntity> newItems) {
        writeChannels(newItems, 0);
    }

    public void saveOtherChannels(List<ChannelEntity> newItems) {
        writeChannels(newItems, 1);
    }


    /**
     * Sets label to 0 on every channel row with this channel_id, name and type. There is no owner
     * filter, so the same channel is cleared in both the owner 0 and owner 1 lists.
     */
    public synchronized void clearChannelLabel(ChannelEntity channelEntity) {
        if (isReady()) {
            if (channelEntity == null) return;
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("label", 0);
            String whereClause = "channel_id=? AND channel=? AND type=?";
            String[] whereArgs = new String[]{String.valueOf(channelEntity.getChannel_id()), channelEntity.getChannel(), String.valueOf(channelEntity.getType())};
            db.update("channel_list", values, whereClause, whereArgs);
        }
    }

    /**
     * Replaces the whole list for one owner. When ListUtils.isListEmpty reports the list empty,
     * the stored rows stay as they are. Otherwise every row of that owner is deleted, and the
     * non-null items are inserted in list order with no duplicate check, unlike addChannel.
     */
    private synchronized void writeChannels(List<ChannelEntity> newItems, int owner) {
        if (isReady()) {
            if (ListUtils.isListEmpty(newItems)) return;
            // The loop walks this copy, so the caller changing its own list while the inserts run
            // does not affect what is written.
            final List<ChannelEntity> channels = new ArrayList<>(newItems);

            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            // All rows of this owner are removed first, so channels missing from the new list
            // disappear from storage. Rows of the other owner are untouched.
            db.delete("channel_list", "owner=?", new String[]{String.valueOf(owner)});

            for (ChannelEntity entity : channels) {
                if (entity != null) {
                    ContentValues values = new ContentValues();
                    values.put("channel", entity.getChannel());
                    values.put("type", entity.getType());
                    values.put("channel_id", entity.getChannel_id());
                    values.put("action_url", entity.getAction_url());
                    values.put("attribute", entity.getAttribute());
                    values.put("owner", owner);
                    values.put("label", entity.getLabel());
                    db.insert("channel_list", null, values);
                }
            }
        }
    }

    /**
     * Appends to the cached news of one channel under news_from 0 without removing older rows.
     * replaceNewsForChannel clears that channel first.
     */
    public void saveNewsForChannel(List<NewsListItemEntity> newItems, ChannelEntity channelEntity) {
        writeNewsList(newItems, 0, channelEntity);
    }

    public void replaceNewsForChannel(List<NewsListItemEntity> newItems, ChannelEntity channelEntity) {
        replaceNewsList(newItems, 0, channelEntity);
    }

    /**
     * Each getNewsFromN and replaceNewsFromN pair below uses the fixed news_from value N. Only 2
     * and 3 also have append and clear methods.
     */
    public void replaceNewsFrom1(List<NewsListItemEntity> newItems) {
        replaceNewsByFrom(newItems, 1);
    }

    public List<NewsListItemEntity> getNewsFrom1() {
        return queryNewsByFrom(1);
    }

    /**
     * A null channel falls through to the news_from-only query, which returns the cached news of
     * every channel stored under news_from 0.
     */
    public List<NewsListItemEntity> getNewsByChannel(ChannelEntity channelEntity) {
        return queryNewsList(0, channelEntity);
    }

    public void replaceNewsFrom2(List<NewsListItemEntity> newItems) {
        replaceNewsByFrom(newItems, 2);
    }

    public List<NewsListItemEntity> getNewsFrom2() {
        return queryNewsByFrom(2);
    }

    public void saveNewsFrom2(List<NewsListItemEntity> newItems) {
        saveNewsByFrom(newItems, 2);
    }

    public void saveNewsFrom3(List<NewsListItemEntity> newItems) {
        saveNewsByFrom(newItems, 3);
    }

    public List<NewsListItemEntity> getNewsFrom3() {
        return queryNewsByFrom(3);
    }

    public void replaceNewsFrom3(List<NewsListItemEntity> newItems) {
        replaceNewsByFrom(newItems, 3);
    }

    public List<NewsListItemEntity> getNewsFrom5() {
        return queryNewsByFrom(5);
    }

    public void replaceNewsFrom5(List<NewsListItemEntity> newItems) {
        replaceNewsByFrom(newItems, 5);
    }

    public List<NewsListItemEntity> getNewsFrom6() {
        return queryNewsByFrom(6);
    }

    public void replaceNewsFrom6(List<NewsListItemEntity> newItems) {
        replaceNewsByFrom(newItems, 6);
    }

    public List<NewsListItemEntity> getNewsFrom7() {
        return queryNewsByFrom(7);
    }

    public void replaceNewsFrom7(List<NewsListItemEntity> newItems) {
        replaceNewsByFrom(newItems, 7);
    }

    private List<NewsListItemEntity> queryNewsByFrom(int from) {
        return queryNewsList(from, null);

    }

    /**
     * Builds items from news_list rows with the given news_from, narrowed to one channel when
     * channelEntity is given. Returns null before init and an empty list when nothing matches.
     * Rows come back in storage order because no ORDER BY is passed. One Gson instance parses all
     * JSON columns for the call.
     */
    private List<NewsListItemEntity> queryNewsList(int from, ChannelEntity channelEntity) {
        List<NewsListItemEntity> result = null;
        if (isReady()) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = null;
            if (channelEntity == null) {
                String selection = "news_from=?";
                String[] selectionArgs = new String[]{String.valueOf(from)};
                String orderBy = null;
                String groupBy = null;
                cursor = db.query("news_list", null, selection, selectionArgs, groupBy, null, orderBy);
            } else {
                String selection = "news_from=? AND channel_id=? AND channel=? AND type=?";
                // The key uses the same three columns that writeNewsList copies from the channel,
                // so a read finds only rows written with an equal channel_id, name and type.
                String[] selectionArgs = new String[]{String.valueOf(from), String.valueOf(channelEntity.getChannel_id()), channelEntity.getChannel(), String.valueOf(channelEntity.getType())};
                String orderBy = null;
                String groupBy = null;
                cursor = db.query("news_list", null, selection, selectionArgs, groupBy, null, orderBy);
            }
            result = new ArrayList<>();
            if (cursor.moveToFirst()) {
                Gson jsonParser = new Gson();
                do {
                    NewsListItemEntity newsListItemEntity = new NewsListItemEntity();
                    newsListItemEntity.setNews_id(cursor.getLong(cursor.getColumnIndex("news_id")));
                    newsListItemEntity.setNews_title(cursor.getString(cursor.getColumnIndex("news_title")));
                    newsListItemEntity.setImg_url(cursor.getString(cursor.getColumnIndex("img_url")));
                    newsListItemEntity.setBrief(cursor.getString(cursor.getColumnIndex("brief")));
                    newsListItemEntity.setReply_count(cursor.getString(cursor.getColumnIndex("reply_count")));
                    newsListItemEntity.setReview_count(cursor.getString(cursor.getColumnIndex("review_count")));
                    newsListItemEntity.setHappen_time(cursor.getLong(cursor.getColumnIndex("happen_time")));
                    newsListItemEntity.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    newsListItemEntity.setSource_url(cursor.getString(cursor.getColumnIndex("sourceUrl")));
                    newsListItemEntity.setKind(cursor.getInt(cursor.getColumnIndex("kind")));
                    newsListItemEntity.setLabel(cursor.getInt(cursor.getColumnIndex("label")));
                    newsListItemEntity.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
                    newsListItemEntity.setDay(cursor.getString(cursor.getColumnIndex("day")));
                    newsListItemEntity.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    newsListItemEntity.setPosition(cursor.getString(cursor.getColumnIndex("position")));
                    newsListItemEntity.setFace_label(cursor.getInt(cursor.getColumnIndex("face_label")));
                    newsListItemEntity.setVideo_url(cursor.getString(cursor.getColumnIndex("video_url")));
                    newsListItemEntity.setVideo_time(cursor.getInt(cursor.getColumnIndex("video_time")));
                    newsListItemEntity.setSubject_id(cursor.getInt(cursor.getColumnIndex("subject_id")));
                    newsListItemEntity.setSubject_type(cursor.getInt(cursor.getColumnIndex("subject_type")));
                    newsListItemEntity.setSubject_name(cursor.getString(cursor.getColumnIndex("subject_name")));


                    newsListItemEntity.setShare_url(cursor.getString(cursor.getColumnIndex("share_url")));

                    newsListItemEntity.setDate_update(cursor.getLong(cursor.getColumnIndex("date_update")));
                    // writeNewsList stores this and the next four fields as Gson JSON. Gson writes
                    // a missing list or object as the text null, which is why that text is treated
                    // as absent.
                    String sub_data_string = cursor.getString(cursor.getColumnIndex("sub_list"));
                    // An empty column, or one holding the text "null", leaves the sub list unset,
                    // so that text is never passed to jsonParser.fromJson.
                    if (!isNullOrEmpty(sub_data_string)) {
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds NewsListItemEntity items instead of untyped maps.
                        List<NewsListItemEntity> subData = jsonParser.fromJson(sub_data_string, new TypeToken<List<NewsListItemEntity>>() {
                        }.getType());
                        newsListItemEntity.setSub_list(subData);
                    }

                    String guess_list_string = cursor.getString(cursor.getColumnIndex("guess_list"));
                    if (!isNullOrEmpty(guess_list_string)) {
                        List<NewsListItemEntity> guessList = jsonParser.fromJson(guess_list_string, new TypeToken<List<NewsListItemEntity>>() {
                        }.getType());
                        newsListItemEntity.setGuess_list(guessList);
                    }


                    String guess_cover_list_string = cursor.getString(cursor.getColumnIndex("guess_cover_list"));
                    if (!isNullOrEmpty(guess_cover_list_string)) {
                        TopicListEntity guessCoverList = jsonParser.fromJson(guess_cover_list_string, new TypeToken<TopicListEntity>() {
                        }.getType());
                        newsListItemEntity.setGuess_cover_list(guessCoverList);
                    }


                    String guess_topic_list_string = cursor.getString(cursor.getColumnIndex("guess_topic_list"));
                    if (!isNullOrEmpty(guess_topic_list_string)) {
                        TopicListEntity guesstopicList = jsonParser.fromJson(guess_topic_list_string, new TypeToken<TopicListEntity>() {
                        }.getType());
                        newsListItemEntity.setGuess_topic_list(guesstopicList);
                    }


                    String my_list_string = cursor.getString(cursor.getColumnIndex("my_list"));
                    if (!isNullOrEmpty(my_list_string)) {
                        List<NewsListItemEntity> myList = jsonParser.fromJson(my_list_string, new TypeToken<List<NewsListItemEntity>>() {
                        }.getType());
                        newsListItemEntity.setMy_list(myList);
                    }

                    newsListItemEntity.setNews_flag(cursor.getInt(cursor.getColumnIndex("news_flag")));
                    newsListItemEntity.setShare_title(cursor.getString(cursor.getColumnIndex("share_title")));
                    // Each write stores 0 here, so an item reads as read only if markNewsRead ran
                    // after its last write.
                    newsListItemEntity.setIsRead(cursor.getInt(cursor.getColumnIndex("isRead")));
                    newsListItemEntity.setFrom(cursor.getInt(cursor.getColumnIndex("news_from")));
                    // writeNewsList and updateSubscribed store 1 or 0; any value other than 1
                    // reads as false.
                    newsListItemEntity.setSubscribed((cursor.getInt(cursor.getColumnIndex("isSubscribed")) == 1));
                    newsListItemEntity.setSubject_icon(cursor.getString(cursor.getColumnIndex("subject_icon")));
                    newsListItemEntity.setOwnType(cursor.getInt(cursor.getColumnIndex("own_type")));
                    newsListItemEntity.setAuthor(cursor.getString(cursor.getColumnIndex("qm_author")));
                    result.add(newsListItemEntity);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * True for null, an empty string, or the literal text null. A string of spaces is not treated
     * as empty and goes on to Gson.
     */
    private boolean isNullOrEmpty(String string) {
        return TextUtils.isEmpty(string) || "null".equals(string);
    }

    /**
     * Sets the flag on every cached news row with this subject_id, in every feed and channel, so
     * all copies of a subject show the same state.
     */
    public synchronized void updateSubscribed(long subject_id, boolean subscribed) {
        if (isReady()) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (subscribed) {
                values.put("isSubscribed", 1);
            } else {
                values.put("isSubscribed", 0);
            }

            String whereClause = "subject_id=?";
            String[] whereArgs = new String[]{String.valueOf(subject_id)};
            db.update("news_list", values, whereClause, whereArgs);
        }
    }

    private void saveNewsByFrom(List<NewsListItemEntity> newItems, int from) {
        writeNewsList(newItems, from, null);
    }

    /**
     * Appends one row per non-null item, with no delete and no check for an existing news_id, so
     * writing the same item twice stores two rows. A null list does nothing. Each row gets the
     * given news_from, and when channelEntity is given, its channel name, id and type; otherwise
     * those three columns are left out of the insert.
     */
    private synchronized void writeNewsList(List<NewsListItemEntity> newItems, int from, ChannelEntity channelEntity) {
        if (isReady()) {
            if (newItems != null) {
                final SQLiteDatabase db = dbHelper.getWritableDatabase();

                // Iterating over a copy keeps the inserts independent of later changes the caller
                // makes to its own list.
                final List<NewsListItemEntity> writeItems = new ArrayList<>(newItems);
                Gson jsonParser = new Gson();
                for (NewsListItemEntity entity : writeItems) {
                    if (entity != null) {
                        ContentValues values = new ContentValues();
                        values.put("news_id", entity.getNews_id());
                        values.put("news_title", entity.getNews_title());
                        values.put("img_url", entity.getImg_url());
                        values.put("brief", entity.getBrief());
                        values.put("reply_count", entity.getReply_count());
                        values.put("review_count", entity.getReview_count());
                        values.put("happen_time", entity.getHappen_time());
                        values.put("source", entity.getSource());
                        values.put("sourceUrl", entity.getSource_url());
                        values.put("kind", entity.getKind());
                        values.put("label", entity.getLabel());
                        values.put("flag", entity.getFlag());
                        values.put("day", entity.getDay());
                        values.put("time", entity.getTime());
                        values.put("position", entity.getPosition());
                        values.put("face_label", entity.getFace_label());
                        values.put("video_url", entity.getVideo_url());
                        values.put("video_time", entity.getVideo_time());
                        values.put("subject_id", entity.getSubject_id());
                        values.put("subject_type", entity.getSubject_type());
                        values.put("subject_name", entity.getSubject_name());
                        values.put("sub_list", jsonParser.toJson(entity.getSub_list(), new TypeToken<List<NewsListItemEntity>>() {
                        }.getType()));


                        values.put("share_url", entity.getShare_url());
                        values.put("date_update", entity.getDate_update());

                        values.put("guess_list", jsonParser.toJson(entity.getGuess_list(), new TypeToken<List<NewsListItemEntity>>() {
                        }.getType()));
                        values.put("guess_cover_list", jsonParser.toJson(entity.getGuess_cover_list(), new TypeToken<TopicListEntity>() {
                        }.getType()));
                        values.put("guess_topic_list", jsonParser.toJson(entity.getGuess_topic_list(), new TypeToken<TopicListEntity>() {
                        }.getType()));
                        values.put("my_list", jsonParser.toJson(entity.getMy_list(), new TypeToken<List<NewsListItemEntity>>() {
                        }.getType()));
                        values.put("news_flag", entity.getNews_flag());
                        if (entity.isSubscribed()) {
                            values.put("isSubscribed", 1);
                        } else {
                            values.put("isSubscribed", 0);
                        }
                        values.put("subject_icon", entity.getSubject_icon());
                        values.put("share_title", entity.getShare_title());
                        if (channelEntity != null) {
                            values.put("channel", channelEntity.getChannel());
                            values.put("channel_id", channelEntity.getChannel_id());
                            values.put("type", channelEntity.getType());
                        }
                        // Every write resets the read flag, so a replaced list loses the marks
                        // that markNewsRead had set on the old rows.
                        values.put("isRead", 0);
                        values.put("news_from", from);
                        values.put("own_type", entity.getOwnType());
                        values.put("qm_author", entity.getAuthor());
                        db.insert("news_list", null, values);

                    }
                }
            }

        }
    }

    private void replaceNewsByFrom(List<NewsListItemEntity> newItems, int from) {
        replaceNewsList(newItems, from, null);
    }

    /**
     * Deletes the rows that this list replaces and then appends the new items. A null list keeps
     * the stored rows, but an empty list clears them and writes nothing, unlike writeChannels.
     * With no channel given, every row with this news_from is removed, including rows that carry a
     * channel.
     */
    private synchronized void replaceNewsList(List<NewsListItemEntity> newItems, int from, ChannelEntity channelEntity) {
        if (isReady()) {
            if (newItems != null) {
                final SQLiteDatabase db = dbHelper.getWritableDatabase();

                if (channelEntity == null) {
                    db.delete("news_list", "news_from=?", new String[]{String.valueOf(from)});
                    // saveNewsByFrom leads into writeNewsList, which is also synchronized. Java
                    // monitors are reentrant, so the thread already holding this lock enters it
                    // without blocking.
                    saveNewsByFrom(newItems, from);
                } else {
                    String whereClause = "news_from=? AND channel_id=? AND channel=? AND type=?";
                    String[] whereArgs = new String[]{String.valueOf(from), String.valueOf(channelEntity.getChannel_id()), channelEntity.getChannel(), String.valueOf(channelEntity.getType())};
                    db.delete("news_list", whereClause, whereArgs);
                    writeNewsList(newItems, from, channelEntity);
                }
            }
        }
    }

    /**
     * Marks every row with this news_id as read in every feed and channel, because writeNewsList
     * can store the same item more than once.
     */
    public void markNewsRead(long news_id) {
        if (isReady()) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("isRead", 1);
            String whereClause = "news_id=?";
            String[] whereArgs = new String[]{String.valueOf(news_id)};
            db.update("news_list", values, whereClause, whereArgs);
        }
    }

    /**
     * entity is read without a null check, so callers must pass a non-null item. Every row with
     * its news_id is deleted, across feeds and channels.
     */
    public void deleteNews(NewsListItemEntity entity) {
        if (isReady()) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            String whereClause = "news_id=?";
            String[] whereArgs = new String[]{String.valueOf(entity.getNews_id()) };
            db.delete("news_list", whereClause, whereArgs);
        }
    }

    /**
     * Empties feed 2 without writing anything, which has the same effect as replaceNewsFrom2 with
     * an empty list.
     */
    public void clearNewsFrom2() {
        if (isReady()) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("news_list", "news_from=?", new String[]{String.valueOf(2)});
        }
    }

    /**
     * Same as clearNewsFrom2, but for feed 3.
     */
    public void clearNewsFrom3() {
        if (isReady()) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("news_list", "news_from=?", new String[]{String.valueOf(3)});
        }
    }

    /**
     * Rewrites one JSON column of every row with this news_id. Kind 20 updates guess_cover_list,
     * kind 21 updates guess_topic_list, and any other kind returns before the update. Example: a
     * kind 21 item whose topic list is null stores the text null, which queryNewsList then reads
     * back as an unset list.
     */
    public synchronized void updateNewsExtras(NewsListItemEntity newsListItemEntity) {
        if (newsListItemEntity != null && isReady()) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            switch (newsListItemEntity.getKind()) {
                case 20:
                    Gson jsonParser = new Gson();
                    values.put("guess_cover_list", jsonParser.toJson(newsListItemEntity.getGuess_cover_list(), new TypeToken<TopicListEntity>() {
                    }.getType()));
                    break;
                case 21:
                    Gson jsonParser2 = new Gson();
                    values.put("guess_topic_list", jsonParser2.toJson(newsListItemEntity.getGuess_topic_list(), new TypeToken<TopicListEntity>() {
                    }.getType()));
                    break;
                default:
                    return;
            }

            String whereClause = "news_id=?";
            String[] whereArgs = new String[]{String.valueOf(newsListItemEntity.getNews_id())};
            db.update("news_list", values, whereClause, whereArgs);
        }
    }
}
