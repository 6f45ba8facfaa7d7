/*
 * Holds one card: its speaker, a timestamp, an avatar and content made of image URLs and HTML.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.util.List;

public class CardEntity {

    public static class Content {
        public List<String> img;
        public String html;
    }

    public long id;
    public long timestamp;
    public int speaker_type;
    public String speaker_name;
    public String avatar;
    public Content content;

    /**
     * Two cards are equal when their id fields match, whatever their other fields hold. Null and
     * other types are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o == this) {
            return true;
        }

        if (o instanceof CardEntity) {
            CardEntity target = (CardEntity) o;
            return target.id == id;
        }

        return false;
    }

}
