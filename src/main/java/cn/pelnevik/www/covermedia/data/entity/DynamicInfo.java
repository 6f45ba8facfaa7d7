/*
 * Plain holder of booking, praise and collect flags, several counts and a nested
 * NewsListItemEntity.
 */
package cn.pelnevik.www.covermedia.data.entity;

public class DynamicInfo {
    public boolean is_booked;
    public int collect_count;//收藏数
    public int forward_count;//转发数
    public int reply_count;
    public int review_count;
    public boolean is_praise;//是否赞
    public boolean is_collect;//是否被收藏
    public int praise_count;//点赞总量
    public NewsListItemEntity sub_info;
}
