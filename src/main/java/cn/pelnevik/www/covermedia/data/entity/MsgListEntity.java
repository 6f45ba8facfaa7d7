/*
 * List of messages, each with content text and a long action_date, exposed as public fields with
 * getters.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.util.List;

public class MsgListEntity {
    public List<MyMsgEntity> list;

    public static class MyMsgEntity {
        public String content;
        public long action_date;

        public String getContent() {
            return content;
        }

        public long getAction_date() {
            return action_date;
        }
    }
}
