/*
 * Generic base for events: status code, message, a typed data payload and an event code, all
 * public fields. The constants are shared event codes for the loading stages of local and server
 * data.
 */
package cn.pelnevik.www.covermedia.event;

/**
 * 事件基础类
 */

public abstract class BaseEvent<T> {
    //event的状态码：一般和服务器返回的status_code一致
    public int status_code;
    //传递信息
    public String msg;
    //数据
    public T data;
    //事件编码
    public int event_code;

    //事件并未定义
    public static final int EVENT_UNDEFINED = 0x00;
    //正在读取本地数据
    public static final int EVENT_LOCAL_LOADING = 0x01;
    //本地数据读取完成
    public static final int EVENT_LOCAL_FINISHED = 0x02;
    //正在读取服务器数据
    public static final int EVENT_SERVER_LOADING = 0x03;
    //服务器数据已经全部获取
    public static final int EVENT_SERVER_FINISHED = 0x04;
    //服务器数据获取失败
    public static final int EVENT_SERVER_FAILURE = 0x05;
    //服务器数据获取成功
    public static final int EVENT_SERVER_SUCCESS = 0x06;

    /**
     * Returns data as stored, null until set.
     */
    public T getData(){
        return data;
    }

    public void setData(T data){
        this.data = data;
    }
}
