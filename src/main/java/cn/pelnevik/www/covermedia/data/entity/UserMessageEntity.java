/*
 * Models one entry in the user's message feed, with fields for replies to me, praises of my
 * comments and system notices, and type to say which kind it is, though nothing in this class
 * reads type. Each field has a plain getter and setter, but several accessor names differ from
 * their fields: getOtherReply reads replyme_content, getMyComment reads my_content and
 * getNewsImageUrl reads img_url. The praise_list, sys_list and reply_list fields hold more
 * instances of this same class, so one entry can nest others. Those lists stay null until set.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.util.List;

public class UserMessageEntity {
    private String child_nickname;//二级评论子回复者的昵称
    private long child_userid;//二级评论子回复者的id
    private long first_id;//母回复的id
    private String hyperlink;//系统消息的链接
    private String img_url;//系统消息的图片url

    private String my_content;//我的评论（某条评论我赞和某条评论我回复的内容）
    private long my_replyid;//我的评论id（某条评论我赞和某条评论我回复的id）

    private long news_id;//新闻id,长整型

    private String news_title;//新闻标题
    private long notice_time;//通知时间
    /**
     * Set apart from praise_list; nothing here keeps the count equal to that list's size.
     */
    private int praise_count;//点赞数
    /**
     * Nested entries of this same class, one per praising user; null until setPraise_list.
     */
    private List<UserMessageEntity> praise_list;//点赞用户列表
    private String praiseme_avatar;//点赞用户的头像url
    private String praiseme_content;//点赞用户的评论内容
    private long praiseme_id;//点赞用户的评论id
    private String praiseme_nickname;//点赞用户的昵称
    private long praiseme_time;//点赞谁的时间
    private long praiseme_userid;//点赞用户的id

    private String replyme_avatar;//回复用户的头像URL
    private String replyme_content;//回复用户的评论内容
    private long replyme_id;//回复用户评论的id
    private String replyme_nickname;//回复用户的昵称
    private long replyme_time;//回复用户的时间
    private long replyme_userid;//回复用户的id

    private String sys_avatar;//系统消息的头像url
    private String sys_content;//系统消息的内容
    /**
     * Like praise_count, set by itself and not derived from sys_list.
     */
    private int sys_count;//系统消息的数量
    private long sys_id;//系统消息的id
    /**
     * Nested entries of this same class; null until setSys_list.
     */
    private List<UserMessageEntity> sys_list;//系统消息列表
    private String sys_name;//系统消息发布方的名称
    /**
     * No constants for its values are defined in this class; it is stored and returned unchanged.
     */
    private int type;//消息类型
    /**
     * Set by itself, not derived from reply_list's size.
     */
    private int reply_count;
    /**
     * Nested entries of this same class; null until setReply_list.
     */
    private List<UserMessageEntity> reply_list;
    /**
     * Starts at 1 rather than Java's default 0; setFlag overwrites it.
     */
    private int flag = 1;

    public int getType() {
        return type;
    }

    public long getSys_id() {
        return sys_id;
    }

    public long getNews_id() {
        return news_id;
    }

    public int getReply_count() {
        return reply_count;
    }

    public long getMy_replyid() {
        return my_replyid;
    }

    public long getReplyme_userid() {
        return replyme_userid;
    }

    public long getReplyme_id() {
        return replyme_id;
    }

    public long getPraiseme_time() {
        return praiseme_time;
    }

    public long getNotice_time() {
        return notice_time;
    }

    public long getPraiseme_id() {
        return praiseme_id;
    }

    public List<UserMessageEntity> getSys_list() {
        return sys_list;
    }

    public void setSys_list(List<UserMessageEntity> sys_list) {
        this.sys_list = sys_list;
    }

    public int getSys_count() {
        return sys_count;
    }

    /**
     * Reads replyme_time under a camel-case name; the matching setter is setReplyMeTime.
     */
    public long getReplyMeTime() {
        return replyme_time;
    }

    public long getPraiseme_userid() {
        return praiseme_userid;
    }

    /**
     * Reads replyme_nickname; its setter is setReplyNickName, without "Me" in the name.
     */
    public String getReplyMeNickName() {
        return replyme_nickname;
    }

    public List<UserMessageEntity> getPraise_list() {
        return praise_list;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public String getSys_name() {
        return sys_name;
    }

    /**
     * Reads replyme_avatar, the replying user's avatar URL; set through setReplyMeAvatarUrl.
     */
    public String getReplyMeAvatarUrl() {
        return replyme_avatar;
    }

    public List<UserMessageEntity> getReply_list() {
        return reply_list;
    }

    public long getFirst_id() {
        return first_id;
    }

    public long getChild_userid() {
        return child_userid;
    }

    public String getSys_content() {
        return sys_content;
    }

    /**
     * Reads replyme_content, the replying user's comment text; its setter is setOtherReply.
     */
    public String getOtherReply() {
        return replyme_content;
    }

    /**
     * Reads news_title; set through setNewsTitle.
     */
    public String getNewsTitle() {
        return news_title;
    }

    /**
     * Reads img_url, which the field comment gives as a system message's image URL; set through
     * setNewsImageUrl.
     */
    public String getNewsImageUrl() {
        return img_url;
    }

    public String getHyperlink() {
        return hyperlink;
    }

    public String getChild_nickname() {
        return child_nickname;
    }

    public String getPraiseme_content() {
        return praiseme_content;
    }

    /**
     * Reads my_content, my own comment that was praised or replied to; set through setMyComment.
     */
    public String getMyComment() {
        return my_content;
    }

    public String getSys_avatar() {
        return sys_avatar;
    }

    public String getPraiseme_nickname() {
        return praiseme_nickname;
    }

    public int getFlag() {
        return flag;
    }

    public String getPraiseme_avatar() {
        return praiseme_avatar;
    }

    public void setMy_replyid(long my_replyid) {
        this.my_replyid = my_replyid;
    }

    public void setReplyme_userid(long replyme_userid) {
        this.replyme_userid = replyme_userid;
    }

    public void setReplyme_id(long replyme_id) {
        this.replyme_id = replyme_id;
    }

    public void setPraiseme_time(long praiseme_time) {
        this.praiseme_time = praiseme_time;
    }

    public void setNotice_time(long notice_time) {
        this.notice_time = notice_time;
    }

    public void setPraiseme_id(long praiseme_id) {
        this.praiseme_id = praiseme_id;
    }

    public void setSys_count(int sys_count) {
        this.sys_count = sys_count;
    }

    public void setReplyMeTime(long replyMeTime) {
        this.replyme_time = replyMeTime;
    }

    public void setPraiseme_userid(long praiseme_userid) {
        this.praiseme_userid = praiseme_userid;
    }

    /**
     * Writes replyme_nickname, the value getReplyMeNickName returns.
     */
    public void setReplyNickName(String replyNickName) {
        this.replyme_nickname = replyNickName;
    }

    public void setPraise_list(List<UserMessageEntity> praise_list) {
        this.praise_list = praise_list;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public void setSys_name(String sys_name) {
        this.sys_name = sys_name;
    }

    public void setReplyMeAvatarUrl(String replyMeAvatarUrl) {
        this.replyme_avatar = replyMeAvatarUrl;
    }

    public void setReply_list(List<UserMessageEntity> reply_list) {
        this.reply_list = reply_list;
    }

    public void setFirst_id(long first_id) {
        this.first_id = first_id;
    }

    public void setChild_userid(long child_userid) {
        this.child_userid = child_userid;
    }

    /**
     * Writes replyme_content, so getOtherReply returns the value given here.
     */
    public void setOtherReply(String otherReply) {
        this.replyme_content = otherReply;
    }

    public void setSys_content(String sys_content) {
        this.sys_content = sys_content;
    }

    public void setNewsTitle(String newsTitle) {
        this.news_title = newsTitle;
    }

    public void setNewsImageUrl(String newsImageUrl) {
        this.img_url = newsImageUrl;
    }

    public void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }

    public void setChild_nickname(String child_nickname) {
        this.child_nickname = child_nickname;
    }

    public void setPraiseme_content(String praiseme_content) {
        this.praiseme_content = praiseme_content;
    }

    public void setMyComment(String myComment) {
        this.my_content = myComment;
    }

    public void setSys_avatar(String sys_avatar) {
        this.sys_avatar = sys_avatar;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNews_id(long news_id) {
        this.news_id = news_id;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public void setPraiseme_nickname(String praiseme_nickname) {
        this.praiseme_nickname = praiseme_nickname;
    }

    public void setSys_id(long sys_id) {
        this.sys_id = sys_id;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setPraiseme_avatar(String praiseme_avatar) {
        this.praiseme_avatar = praiseme_avatar;
    }
}
