package cn.pelnevik.www.covermedia.data.entity;

/**
 * 邀请实体类
 */

public class InviteInfoEntity {
    /**
     * 是否激活 false： 未激活  true：已激活
     */
    public boolean have_activate;

    /**
     * 条件
     */
    public String invite_code_info;

    /**
     * 分享内容
     */
    public String share_content;

    /**
     * 图片URL
     */
    public String img_url;

    /**
     * 分享 激活用户需要的数量
     */
    public int invite_code_share;

    /**
     * The share fields have no default, so each one stays null when it is never set.
     */
    public String share_title;
    public String  share_pic;
    public String  share_url;
}
