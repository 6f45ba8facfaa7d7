/*
 * Keeps comments as one flat list in which each top-level comment is followed by its replies,
 * grouped by a shared first_id. norm turns parents with a nested second_list into that flat form.
 * add, push and remove then keep the grouping and total in step, and get5Parent and push cut the
 * list to the first five top-level groups.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommentList {
    public long first_size;
    public long total;
    public List<Comment> list = new CopyOnWriteArrayList<>();

    public void add(Comment comment) {
        if (list == null) {
            list = new ArrayList<>();
        }

        // A comment with first_id -1 is new and is treated as top-level. Setting both ids to the
        // current time makes isFirstComment true for it, so replies can later group under it.
        if (comment.isFirstComment() || comment.first_id == -1) {
            //一级回复
            if (comment.first_id == -1) {
                comment.first_id = comment.reply_id = System.currentTimeMillis();
            }
            // Top-level comments go to the front, so the newest group comes first.
            list.add(0, comment);
        } else {
            //子评论，插在同一父评论的最后一条之后
            for (int i = list.size() - 1; i >= 0; i--) {
                Comment next = list.get(i);
                if (next.first_id == comment.first_id) {
                    list.add(i + 1, comment);
                    break;
                }
            }
        }
        total++;
    }

    public void addAll(List<Comment> list) {
        this.list.addAll(list);
    }

    /**
     * Returns null instead of throwing for an index at or past the end.
     */
    public Comment get(int i) {
        return i < size() ? list.get(i) : null;
    }

    /**
     * 获取5个parent评论及其回复
     */
    public CommentList get5Parent() {
        // Copies items in order until a sixth top-level comment appears and leaves that one out.
        // first_size then holds the count reached, which is 6 in that case, or otherwise the full
        // parent count.
        CommentList result = new CommentList();
        result.total = this.total;
        if (list != null) {
            int count = 0;
            for (int p = 0; p < list.size(); p++) {
                Comment comment = list.get(p);
                if (comment.isFirstComment()) {
                    count++;
                }

                result.first_size = count;
                if (count > 5) {
                    return result;
                }
                result.list.add(comment);
            }
        }
        return result;
    }


    public long getFirstSize() {
        return first_size;
    }

    /**
     * Each parent becomes its own group root, and its replies move right after it with the
     * parent's reply_id as their first_id. Clearing second_list keeps each comment in one place
     * only.
     */
    public void norm() {
        List<Comment> list = new ArrayList<>();
        first_size = 0;
        if (this.list != null) {
            for (int p = 0; p < this.list.size(); p++) {
                Comment parent = this.list.get(p);
                parent.first_id = parent.reply_id;

                list.add(parent);
                final long first_id = parent.reply_id;
                first_size++;
                if (parent.second_list != null) {
                    for (int s = 0; s < parent.second_list.size(); s++) {
                        Comment second = parent.second_list.get(s);
                        second.first_id = first_id;
                    }
                    list.addAll(parent.second_list);
                    parent.second_list.clear();
                    parent.second_list = null;
                }
            }
        }
        this.list = list;
    }

    public void push(Comment comment) {
        add(comment);

        // 只保留前5个一级评论及其回复
        int level = 0;
        // Counts parents as it goes, and i advances only past kept items, so everything from the
        // sixth group onward is removed. After add puts a new parent first, this drops the last
        // group.
        for (int i = 0; i < list.size(); ) {
            Comment parent = list.get(i);
            if (parent.isFirstComment()) {
                level++;
            }
            if (level > 5) {
                list.remove(i);
            } else {
                i++;
            }
        }
    }

    /**
     * Removing a top-level comment also removes the following items that share its first_id, and
     * total drops once per item. Example: for [P10, R10, R10, P20], remove(0) deletes three items.
     */
    public void remove(int position) {
        if (total > 0) {
            Comment comment = list.get(position);
            long first_id = comment.first_id;
            list.remove(position);
            total--;

            if (comment.isFirstComment()) {
                while (position < list.size() && list.get(position).first_id == first_id) {
                    list.remove(position);
                    total--;
                }
            }
        }
    }

    public int size() {
        return list == null ? 0 : list.size();
    }

    /**
     * first_size takes the item count before trimming, replies included. The list is then cut to a
     * view of its first l - 1 items, so l = 4 keeps 3.
     */
    public void trimLength(int l) {
        first_size = list.size();

        if (list != null && list.size() > l - 1) {
            list = list.subList(0, l - 1);
        }
    }

}
