/*
 * One comment with its author, reply target, time, praise state and an optional nested list of
 * replies.
 */
package cn.pelnevik.www.covermedia.data.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Comment {
    public long reply_id;
    public long user_id;
    public String avatar;
    public String nickname;
    public String reply_nickname;
    public long reply_user_id;
    public long happen_time;
    public String content;
    public long first_id = -1;
    public List<Comment> second_list;
    public boolean is_praise;
    public int praise_count;

    @Expose
    public boolean local = false;

    public Comment() {

    }

    public Comment(boolean isLocal) {
        local = isLocal;
    }

    /**
     * True only when first_id is set and points at the comment itself, for example reply_id 42
     * with first_id 42. A reply carries its parent's id instead.
     */
    public boolean isFirstComment() {
        return (first_id != -1 && first_id == reply_id);
    }
}
