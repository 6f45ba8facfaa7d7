/*
 * Carries either an action on the daily or its data, told apart by type; action holds one of the
 * PRE, NEXT or REPICK codes.
 */
package cn.pelnevik.www.covermedia.event;

/**
 * 关于日报的Event信息
 */

public class CoverDailyEvent extends BaseEvent {
    //对于日报的操作
    public static final int EVENT_TYPE_ACTION = 0x00;
    // 表示获取日报的数据
    public static final int EVENT_TYPE_DATA = 0x01;

    public int type;
    public int action;
    //日报左翻面
    public static final int EVENT_TYPE_ACTION_PRE = 0x00;
    //日报右翻面
    public static final int EVENT_TYPE_ACTION_NEXT = 0x01;
    //日报重选
    public static final int EVENT_TYPE_ACTION_REPICK = 0x02;
}
