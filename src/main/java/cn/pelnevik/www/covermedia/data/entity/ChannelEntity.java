/*
 * Serializable description of one channel, with public fields, bean-style getters and setters, and
 * equality defined by name, id and type. Numeric fields start at -1 and strings start empty until
 * set, so unset values can be told apart from real ones. The two refresh flags are plain held
 * booleans: one starts false and the other starts true.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.io.Serializable;

public class ChannelEntity implements Serializable {

    public String channel = "";
    public String action_url = "";
    protected boolean isRefreshFromServer;
    public int type = -1;
    public long channel_id = -1;
    public int attribute = -1;
    public int label;
    public boolean is_subscribed;

    public String channel_icon = "";

    public boolean isOffline = false;
    protected boolean isFirstRefreshFromServer = true;

    public ChannelEntity() {
    }

    /**
     * Leaves channel_id, type and attribute at -1.
     */
    public ChannelEntity(String channel) {
        this.channel = channel;
    }

    /**
     * Leaves channel_id and type at -1, and equals compares both of them.
     */
    public ChannelEntity(String channel, int attribute) {
        this.channel = channel;
        this.attribute = attribute;
    }

    /**
     * Sets exactly the three fields that equals compares, so two instances built this way with the
     * same arguments are equal.
     */
    public ChannelEntity(long channel_id, String channel, int type) {
        this.channel_id = channel_id;
        this.channel = channel;
        this.type = type;
    }

    public String getAction_url() {
        return action_url;
    }

    public int getAttribute() {
        return attribute;
    }

    public String getChannel() {
        return channel;
    }

    public long getChannel_id() {
        return channel_id;
    }

    public boolean getIs_subscribed() {
        return is_subscribed;
    }

    public int getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public void setAction_url(String action_url) {
        this.action_url = action_url;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannel_id(long channel_id) {
        this.channel_id = channel_id;
    }

    public void setIs_subscribed(boolean is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRefreshFromServer() {
        return isRefreshFromServer;
    }

    public void setRefreshFromServer(boolean refreshFromServer) {
        isRefreshFromServer = refreshFromServer;
    }

    /**
     * Compares channel text, channel_id and type only, ignoring attribute, label, subscription and
     * the flags. For example, "News", 5, 1 equals "News", 5, 1 even if only one of them is
     * subscribed.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ChannelEntity) {
            ChannelEntity targetEntity = (ChannelEntity) o;
            if (getChannel().equals(targetEntity.getChannel()) && getChannel_id() == targetEntity.getChannel_id() && getType() == targetEntity.getType()) {
                return true;
            }
        }
        return false;
    }

    public boolean isFirstRefreshFromServer() {
        return isFirstRefreshFromServer;
    }

    public void setFirstRefreshFromServer(boolean firstRefreshFromServer) {
        isFirstRefreshFromServer = firstRefreshFromServer;
    }
}
