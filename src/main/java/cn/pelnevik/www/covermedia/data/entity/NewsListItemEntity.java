/*
 * Models one entry of a news feed. An entry can also hold nested entries in several child lists
 * and topic-list fields. The TYPE_* and COVER_LIST_ITEM_* constants tag kinds of rows. Several int
 * fields, such as kind, flag and label, start at -1 so that an unset value differs from 0.
 * Identity is news_id alone: equals and hashCode both come from it, so entries with the same id
 * merge in sets and maps whatever their other fields hold. Entries are built from nothing, from an
 * id, from an id and a flag, or from a MessageEntity. newDeleteInstance makes a marker entry with
 * kind 100.
 */
package cn.pelnevik.www.covermedia.data.entity;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class NewsListItemEntity extends VideoItem implements Serializable {
    /**
     * The COVER_LIST_ITEM_* values run from 10000 to 10003. They lie far above every TYPE_* value
     * (0 to 5, 30 to 34, 100, 101 and -10000), so the two groups never overlap.
     */
    public static final int COVER_LIST_ITEM_ARTICLE = 10003;
    public static final int COVER_LIST_ITEM_COVER = 10002;
    public static final int COVER_LIST_ITEM_LABEL = 10001;
    public static final int COVER_LIST_ITEM_TYPE = 10000;
    // 直播
    public static final int TYPE_LIVE_MORE = 100;       // 直播更多
    public static final int TYPE_LIVE_BANNER = 101;     // 直播幻灯片
    /**
     * TYPE_NONE is 0, the same value any int field holds when it is left unset.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_BANNER = 1;            // 幻灯片
    public static final int TYPE_SEARCH = 2;
    public static final int TYPE_REFRESH = 3;           // 刷新
    public static final int TYPE_ROLE = 4;
    public static final int TYPE_SUBSCRIBE_MORE = 5;    // "订阅"下面的"更多"

    /**
     * TYPE_TITLE is negative, so it stays apart from every other constant in this class.
     */
    public static final int TYPE_TITLE = -10000;
    /**
     * The cover row types form the block 30 to 34.
     */
    public static final int TYPE_COVER = 30;
    public static final int TYPE_COVER_BANNER = 31;
    public static final int TYPE_COVER_HOT_ARTICLE = 32;
    public static final int TYPE_COVER_NORMAL_ARTICLE = 33;
    public static final int TYPE_COVER_LABEL = 34;

    /**
     * The String fields set to "" start non-null. title, channel, day, time, position, reply_count
     * and review_count have no initializer and start null.
     */
    protected String brief = "";
    protected String title;
    protected String channel;
    protected int channel_id;
    protected List<NewsListItemEntity> channel_list1;
    protected List<NewsListItemEntity> channel_list2;
    protected int channel_type;
    protected long date_update;
    protected String day;
    /**
     * flag and kind start at -1, so an entry whose flag or kind was never set reads -1 rather than
     * 0.
     */
    protected int flag = -1;
    protected long happen_time;
    protected String head_img = "";
    protected String img_url = "";
    protected TopicListEntity guess_cover_list;
    /**
     * isRead is an int, not a boolean; getIsRead and isRead() both return it unchanged.
     */
    protected int isRead;
    protected int kind = -1;
    protected List<NewsListItemEntity> list;
    protected long news_id;
    protected String news_title = "";
    protected long open_date;
    protected String share_title = "";
    protected String share_url = "";
    protected String source = "";
    protected String source_url = "";
    protected String subject_desc = "";
    /**
     * subject_id starts at -1 while news_id starts at 0.
     */
    protected long subject_id = -1L;
    protected String subject_name = "";
    protected String time;

    /**
     * from is returned by both getFrom and isFromNewsBox.
     */
    protected int from;
    protected int sharp;
    protected String position;
    protected boolean isNextToTime;

    /**
     * label starts at -1, like flag and kind.
     */
    protected int label = -1;
    protected int video_time;
    protected String reply_count;
    protected String review_count;

    protected boolean is_booked;
    protected boolean is_hot;
    protected boolean is_last_article;
    protected int ownType;
    protected int index;
    protected TopicListEntity guess_topic_list;
    protected List<NewsListItemEntity> guess_list;

    protected boolean is_subject;
    protected List<NewsListItemEntity> sub_list;
    protected List<NewsListItemEntity> subject_list;
    protected List<NewsListItemEntity> my_list;
    protected String big_img = "";
    /**
     * subject_type starts at 5, not 0.
     */
    protected int subject_type =5;
    protected long last_sub_id;

    /**
     * face_label, news_flag and flag_bak start at -1. topicStayFirst starts true.
     */
    protected int face_label = -1;
    protected String subject_icon = "";
    protected boolean topicStayFirst = true;
    protected int news_flag =-1;
    protected int flag_bak = -1;


    /**
     * Holds an Android Parcelable given through setLayoutManagerParcelable, and the getter returns
     * that same reference.
     */
    protected Parcelable layoutManagerParcelable;
    /**
     * fromForTopicAndCover is -1 until it is set.
     */
    protected int fromForTopicAndCover = -1;
    protected String author="";
    protected boolean is_subscribe;
    /**
     * all_read and single_read start true, as topicStayFirst does; the other boolean fields start
     * false.
     */
    protected boolean all_read=true;
    protected boolean single_read=true;



    /**
     * Leaves every field at its declared default, so news_id is 0, flag and kind are -1 and the ""
     * strings are empty.
     */
    public NewsListItemEntity() {

    }

    /**
     * Sets only news_id. That is enough for equals and hashCode to match any entry with that id.
     */
    public NewsListItemEntity(long newsId) {
        this.news_id = newsId;
    }

    /**
     * Sets news_id and flag; kind and every other field keep their defaults.
     */
    public NewsListItemEntity(long newsId, int newsFlag) {
        this.news_id = newsId;
        this.flag = newsFlag;
    }

    /**
     * 消息处理
     */
    public NewsListItemEntity(MessageEntity entity) {
        // A null message leaves the entry with its defaults: news_id 0, flag -1 and an empty
        // news_title.
        if (entity != null) {
            // detail_id becomes news_id, so this entry equals any feed entry carrying the same id.
            this.news_id = entity.getDetail_id();
            this.flag = entity.getFlag();
            // The message title goes into news_title, not title, so getTitle still returns null.
            this.setNews_title(entity.getTitle());
        }
    }

    /**
     * 创建删除的新闻对象
     */
    public static NewsListItemEntity newDeleteInstance(NewsListItemEntity entity) {
        // Returns null for null input. Otherwise it returns a fresh entry that holds only the
        // input's news id and kind 100; no other field is copied.
        NewsListItemEntity item = null;
        if (entity != null) {
            item = new NewsListItemEntity();
            // Because equality uses news_id only, the new entry equals its input. For example, an
            // input with id 42 gives a kind-100 entry that also has id 42 and equals it.
            item.kind = 100;
            item.setNews_id(entity.getNews_id());
        }
        return item;
    }

    /**
     * Flags, kind and titles play no part in equality. A subclass instance passes the instanceof
     * check, so it equals a base entry with the same id, and a null argument returns false.
     */
    @Override
    public boolean equals(Object entity) {
        if (this == entity) {
            return true;
        }
        // 只比较新闻 id
        if (entity instanceof NewsListItemEntity) {
            if (((NewsListItemEntity) entity).news_id == news_id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Folds the 64-bit id into 32 bits by XORing its high and low halves, so equal ids always give
     * equal hashes. For example, news_id 1 gives 1, and news_id 4294967297 (2^32+1) gives
     * 0x100000001 ^ 1 = 0x100000000, whose low 32 bits are 0.
     */
    @Override
    public int hashCode() {
        return (int) (news_id ^ (news_id >>> 32));
    }

    public String getAuthor() {
        return author;
    }

    public String getBig_img() {
        return big_img;
    }

    public String getBrief() {
        return brief;
    }

    public String getChannel() {
        return channel;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public List<NewsListItemEntity> getChannel_list1() {
        return channel_list1;
    }

    public List<NewsListItemEntity> getChannel_list2() {
        return channel_list2;
    }

    public int getChannel_type() {
        return channel_type;
    }

    public long getDate_update() {
        return date_update;
    }

    public String getDay() {
        return day;
    }

    public int getFace_label() {
        return face_label;
    }

    public int getFlag() {
        return flag;
    }

    public int getFlag_bak() {
        return flag_bak;
    }

    public int getFrom() {
        return from;
    }

    public int getFromForTopicAndCover() {
        return fromForTopicAndCover;
    }

    public TopicListEntity getGuess_cover_list() {
        return guess_cover_list;
    }

    public List<NewsListItemEntity> getGuess_list() {
        return guess_list;
    }

    public TopicListEntity getGuess_topic_list() {
        return guess_topic_list;
    }

    public long getHappen_time() {
        return happen_time;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getIndex() {
        return index;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getKind() {
        return kind;
    }

    public int getLabel() {
        return label;
    }

    public long getLast_sub_id() {
        return last_sub_id;
    }

    public Parcelable getLayoutManagerParcelable() {
        return layoutManagerParcelable;
    }

    /**
     * Returns the stored list reference itself, so adding to or removing from it changes this
     * entry; the other list getters do the same.
     */
    public List<NewsListItemEntity> getList() {
        return this.list;
    }

    public List<NewsListItemEntity> getMy_list() {
        return my_list;
    }

    public int getNews_flag() {
        return news_flag;
    }

    public long getNews_id() {
        return news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public long getOpen_date() {
        return open_date;
    }

    public int getOwnType() {
        return ownType;
    }

    public String getPosition() {
        return position;
    }

    public String getReply_count() {
        return reply_count;
    }

    public String getReview_count() {
        return review_count;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getSharp() {
        return sharp;
    }

    public String getSource() {
        return source;
    }

    public String getSource_url() {
        return source_url;
    }

    public List<NewsListItemEntity> getSub_list() {
        return sub_list;
    }

    public String getSubject_desc() {
        return subject_desc;
    }

    public String getSubject_icon() {
        return subject_icon;
    }

    public long getSubject_id() {
        return subject_id;
    }

    public List<NewsListItemEntity> getSubject_list() {
        return subject_list;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public int getSubject_type() {
        return subject_type;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getVideo_time() {
        return video_time;
    }

    /**
     * video_url is not declared in this class; it comes down through VideoItem.
     */
    public String getVideo_url() {
        return video_url;
    }

    public boolean isAll_read() {
        return all_read;
    }

    /**
     * Returns the int from, the same value getFrom gives, not a boolean.
     */
    public int isFromNewsBox() {
        return from;
    }

    public boolean isNextToTime() {
        return isNextToTime;
    }


    /**
     * Gives the same value as getIsRead.
     */
    public int isRead() {
        return this.isRead;
    }

    public boolean isSingle_read() {
        return single_read;
    }

    /**
     * Reads is_subscribe; the matching setter is setSubscribed.
     */
    public boolean isSubscribed() {
        return this.is_subscribe;
    }

    public boolean isTopicStayFirst() {
        return topicStayFirst;
    }

    public boolean is_booked() {
        return is_booked;
    }

    public boolean is_hot() {
        return is_hot;
    }

    public boolean is_last_article() {
        return is_last_article;
    }

    public boolean is_subject() {
        return is_subject;
    }

    public void setAll_read(boolean all_read) {
        this.all_read = all_read;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_list1(List<NewsListItemEntity> channel_list1) {
        this.channel_list1 = channel_list1;
    }

    public void setChannel_list2(List<NewsListItemEntity> channel_list2) {
        this.channel_list2 = channel_list2;
    }

    public void setChannel_type(int channel_type) {
        this.channel_type = channel_type;
    }

    public void setDate_update(long date_update) {
        this.date_update = date_update;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setFace_label(int face_label) {
        this.face_label = face_label;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFlag_bak(int flag_bak) {
        this.flag_bak = flag_bak;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setFromForTopicAndCover(int fromForTopicAndCover) {
        this.fromForTopicAndCover = fromForTopicAndCover;
    }

    public void setGuess_cover_list(TopicListEntity guess_cover_list) {
        this.guess_cover_list = guess_cover_list;
    }

    public void setGuess_list(List<NewsListItemEntity> guess_list) {
        this.guess_list = guess_list;
    }

    public void setGuess_topic_list(TopicListEntity guess_topic_list) {
        this.guess_topic_list = guess_topic_list;
    }

    public void setHappen_time(long happen_time) {
        this.happen_time = happen_time;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIs_booked(boolean is_booked) {
        this.is_booked = is_booked;
    }

    public void setIs_hot(boolean is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_last_article(boolean is_last_article) {
        this.is_last_article = is_last_article;
    }

    public void setIs_subject(boolean is_subject) {
        this.is_subject = is_subject;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public void setLast_sub_id(long last_sub_id) {
        this.last_sub_id = last_sub_id;
    }

    public void setLayoutManagerParcelable(Parcelable layoutManagerParcelable) {
        this.layoutManagerParcelable = layoutManagerParcelable;
    }

    public void setList(List<NewsListItemEntity> list) {
        this.list = list;
    }

    public void setMy_list(List<NewsListItemEntity> my_list) {
        this.my_list = my_list;
    }

    public void setNews_flag(int news_flag) {
        this.news_flag = news_flag;
    }

    public void setNews_id(long news_id) {
        this.news_id = news_id;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    /**
     * Writes the field that isNextToTime() returns.
     */
    public void setNextToTime(boolean nextToTime) {
        isNextToTime = nextToTime;

    }

    public void setOwnType(int ownType) {
        this.ownType = ownType;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    public void setReview_count(String review_count) {
        this.review_count = review_count;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setSharp(int sharp) {
        this.sharp = sharp;
    }

    public void setSingle_read(boolean single_read) {
        this.single_read = single_read;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public void setSub_list(List<NewsListItemEntity> sub_list) {
        this.sub_list = sub_list;
    }

    public void setSubject_desc(String subject_desc) {
        this.subject_desc = subject_desc;
    }

    public void setSubject_icon(String subject_icon) {
        this.subject_icon = subject_icon;
    }

    public void setSubject_id(long subject_id) {
        this.subject_id = subject_id;
    }

    public void setSubject_list(List<NewsListItemEntity> subject_list) {
        this.subject_list = subject_list;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public void setSubject_type(int subject_type) {
        this.subject_type = subject_type;
    }

    public void setSubscribed(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicStayFirst(boolean topicStayFirst) {
        this.topicStayFirst = topicStayFirst;
    }

    public void setVideo_time(int video_time) {
        this.video_time = video_time;
    }

    /**
     * Writes the inherited video_url field that getVideo_url reads.
     */
    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
