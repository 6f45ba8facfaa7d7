/*
 * One entry of four kinds: empty, an emoji string, an image with a value and a resource id, or a
 * delete key. Each static factory sets the type and only the fields that kind uses.
 */
package cn.pelnevik.www.covermedia.data.entity;

import android.content.Context;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.util.NightModeUtil;

public class EmotionEntity {

    public final static int TYPE_EMPTY = 0;
    public final static int TYPE_EMOJI = 1;
    public final static int TYPE_IMAGE = 2;
    public final static int TYPE_DELETE = 3;
    /**
     * Equals the number of type values, 0 to 3.
     */
    public final static int TYPE_COUNT = 4;


    public static EmotionEntity makeEmpty() {
        EmotionEntity self = new EmotionEntity();
        self.setType(TYPE_EMPTY);
        return self;
    }

    /**
     * Emoji entries keep res at 0.
     */
    public static EmotionEntity makeEmoji(String emoji) {
        EmotionEntity self = new EmotionEntity();
        self.setType(TYPE_EMOJI);
        self.setValue(emoji);
        return self;
    }

    public static EmotionEntity makeImage(String value, int res) {
        EmotionEntity self = new EmotionEntity();
        self.setType(TYPE_IMAGE);
        self.setRes(res);
        self.setValue(value);
        return self;
    }

    /**
     * The icon follows the night mode in effect when the entity is made, so an entity created
     * before a mode change keeps the old icon.
     */
    public static EmotionEntity makeDelete(Context context) {
        EmotionEntity self = new EmotionEntity();
        self.setType(TYPE_DELETE);
        if(NightModeUtil.isNightMode(context)){
            self.setRes(R.mipmap.emotion_delete_night);
        }else {
            self.setRes(R.mipmap.emotion_delete_day);
        }

        return self;
    }

    private int type;
    private String value;
    private int res;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
